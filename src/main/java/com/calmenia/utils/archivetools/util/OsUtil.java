/*
 * Classifies the running operating system by upper-casing the os.name property and
 * substring-matching it, throwing ArchiveToolsException when blank.
 */
package com.calmenia.utils.archivetools.util;

import com.calmenia.utils.archivetools.enums.OsType;
import com.calmenia.utils.archivetools.exception.ArchiveToolsException;

import org.apache.commons.lang3.StringUtils;

import java.util.Locale;

/**
 * 用于获取当前的操作系统类型
 *
 */
public class OsUtil {

    private static final String WINDOWS = "WINDOWS";
    private static final String LINUX = "LINUX";

    public static OsType getOsType() {
        // Locale.ROOT stops locale rules, such as Turkish dotted I, from breaking the WINDOWS
        // match.
        String osName = System.getProperty("os.name").toUpperCase(Locale.ROOT);
        if (StringUtils.isBlank(osName)) {
            throw new ArchiveToolsException("获取操作系统类型失败！");
        }
        // "Windows 10" yields WINDOWS; unmatched names like "Mac OS X" yield OTHER.
        if (osName.contains(WINDOWS)) {
            return OsType.WINDOWS;
        } else if (osName.contains(LINUX)) {
            return OsType.LINUX;
        } else {
            return OsType.OTHER;
        }
    }
}
