/*
 * Locates the bundled Windows 7z program once, when the class is initialized, and returns that
 * path from exec() for the base class to run. From a jar, 7z.exe and 7z.dll are copied from
 * classpath resources into a folder beside the jar unless they are already present. Otherwise the
 * folder under the classpath root is used. Outside Windows the path stays null.
 */
package com.calmenia.utils.archivetools.core;

import com.calmenia.utils.archivetools.exception.ArchiveToolsException;
import com.calmenia.utils.archivetools.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.lang3.SystemUtils;

/**
 * 7z实现的打包工具（直接执行命令）
 * 
 * <p>
 * Windows中，命令<code>7z</code>携带的参数如下：
 * <ul>
 * <li>a：添加文件至压缩包中</li>
 * <li>x：从压缩包中提取文件</li>
 * <li>l：浏览压缩包文件列表</li>
 * <li>-t7z：压缩包为7z类型；-tzip：压缩包为zip类型</li>
 * <li>-mx=9（0~9）：设置压缩等级；0表示不压缩；9表示极限（耗时较长）；默认为5</li>
 * <li>-v1500m：将压缩包按照1500m分割</li>
 * <li>-y：所有Yes/No询问均回答Yes</li>
 * </ul>
 * </p>
 * 
 */
public class Windows7zTools extends Abstract7zTools {
    private static final String RELATIVE_PATH = "archive-tools/windows";
    private static final String[] FILES = {"7z.exe", "7z.dll"};
    private static String exec;

    /**
     * 操作系统：windows
     * 
     * <p>
     * 使用的7z可执行文件：jar所在目录或classpath根目录下archive-tools/windows中的<code>7z.exe</code>
     * </p>
     */
    static {
        if (SystemUtils.IS_OS_WINDOWS) {
            // 运行于jar中时，将7z程序复制到jar所在目录
            if (PathUtil.isInJar(Windows7zTools.class)) {
                String dest = PathUtil.getJarHome(Windows7zTools.class) + "/" + RELATIVE_PATH;
                exec = dest + "/7z";
                for (String file : FILES) {
                    String target = dest + "/" + file;
                    File targetFile = new File(target);
                    // Existing copies are left in place, and a missing folder is created first.
                    if (!targetFile.exists()) {
                        File targetDir = targetFile.getParentFile();
                        if (!targetDir.exists()) {
                            targetDir.mkdirs();
                        }
                        try (InputStream in = Windows7zTools.class.getResourceAsStream("/" + RELATIVE_PATH + "/" + file)) {
                            Files.copy(in, Paths.get(target));
                        } catch (IOException e) {
                            throw new ArchiveToolsException("复制7z程序失败！", e);
                        }
                    }
                }
            } else {
                // Outside a jar the program is used where the classpath root holds it, without
                // copying, and no permission step is run here.
                exec = new File(URI.create(Windows7zTools.class.getResource("/").toString())).getPath() + "/" + RELATIVE_PATH
                        + "/7z";
            }
        }
    }

    @Override
    protected String exec() {
        return exec;
    }

}
