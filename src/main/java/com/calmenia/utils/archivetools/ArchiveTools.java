/*
 * Picks a 7z-backed tool for the current operating system and drives it through its chained
 * setters to pack or unpack files. Each call builds a fresh tool, so option arrays never carry
 * over between calls. Setter order decides argument order, so the type switch and the -o output
 * switch land before caller options.
 */
package com.calmenia.utils.archivetools;

import com.calmenia.utils.archivetools.core.Abstract7zTools;
import com.calmenia.utils.archivetools.core.Compressor;
import com.calmenia.utils.archivetools.core.Decompressor;
import com.calmenia.utils.archivetools.core.Linux7zTools;
import com.calmenia.utils.archivetools.core.Windows7zTools;
import com.calmenia.utils.archivetools.enums.ArchiveType;
import com.calmenia.utils.archivetools.exception.ArchiveToolsException;

import java.util.Collection;

import org.apache.commons.lang3.SystemUtils;

/**
 * 压缩（打包）及解压缩（解包）工具类
 * 
 * <p>
 * 用以打包和解包文件。<br/>
 * 目前仅提供了压缩和解压缩方法，暂未提供文件加密功能。<br/>
 * 
 */
public class ArchiveTools {

    public static String compress(String archiveName, ArchiveType archiveType, Collection<String> fileNames, long timeout, String... options) {
        Compressor compressor = getToolInstance()
                .archiveName(archiveName)
                .archiveType(archiveType)
                .fileNames(fileNames)
                .timeout(timeout)
                .options(options);
        return compressor.compress();
    }

    public static Collection<String> decompress(String archiveName, String outputDir, long timeout, String... options) {
        Decompressor decompressor = getToolInstance()
                .archiveName(archiveName)
                .outputDir(outputDir)
                .timeout(timeout)
                .options(options);
        return decompressor.decompress();
    }

    /**
     * Windows is checked before Linux, and any other system gets an ArchiveToolsException.
     * Creating a subclass instance here is what first runs its static setup of the 7z binary.
     */
    private static Abstract7zTools getToolInstance() {
        if (SystemUtils.IS_OS_WINDOWS) {
            return new Windows7zTools();
        }
        if (SystemUtils.IS_OS_LINUX) {
            return new Linux7zTools();
        }
        throw new ArchiveToolsException("暂不支持的操作系统");
    }
}
