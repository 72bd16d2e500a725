/*
 * Finds where a class was loaded from and tests the decoded location with a regex to tell whether
 * it is a jar and which directory holds it.
 */
package com.calmenia.utils.archivetools.util;

import java.io.File;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 统一路径处理方法。
 */
public class PathUtil {
    /**
     * 匹配路径中jar包文件名及其后部分的正则表达式。
     */
    private static final Pattern JAR_PATH_REG = Pattern.compile("/[^/]+\\.jar.*$");

    /**
     * 判断该类是否位于jar包中。
     */
    public static boolean isInJar(Class cls) {
        String path = getPath(cls);
        Matcher matcher = JAR_PATH_REG.matcher(path);
        return matcher.find();
    }

    /**
     * 获得该类所在Jar包路径。
     *
     * @param cls 用于定位jar包的类。
     * @return jar包所在目录的绝对路径
     */
    public static String getJarHome(Class cls) {
        String path = getPath(cls);
        // Example: /opt/app/lib/tool.jar loses /tool.jar and becomes /opt/app/lib, and the second
        // replace drops a leading file: scheme if one remains.
        File dir = new File(path.replaceAll(JAR_PATH_REG.pattern(), "").replaceAll("^file:", ""));
        return dir.getAbsolutePath();
    }

    private static String getPath(Class cls) {
        // URL中的路径经过编码（如空格为%20），解码后才是真实路径
        return URI.create(cls.getProtectionDomain().getCodeSource().getLocation().toString()).getSchemeSpecificPart();
    }
}
