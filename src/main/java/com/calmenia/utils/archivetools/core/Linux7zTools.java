/*
 * Locates the bundled Linux 7z binary once, when the class is initialized, and gives its path to
 * the base class through exec(). Inside a jar, the binary and its libraries are copied from
 * classpath resources next to the jar. Otherwise the folder under the classpath root is used
 * directly. On non-Linux systems the path stays null.
 */
package com.calmenia.utils.archivetools.core;

import com.calmenia.utils.archivetools.exception.ArchiveToolsException;
import com.calmenia.utils.archivetools.util.CommandLineUtil;
import com.calmenia.utils.archivetools.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.lang3.SystemUtils;

/**
 * 7z实现的打包工具（直接执行命令）
 * 
 */
public class Linux7zTools extends Abstract7zTools {
    private static final String RELATIVE_PATH = "archive-tools/linux";
    /**
     * These resources are copied beside the jar. The Rar codec sits in a subdirectory, which is
     * why parent directories are created for each file.
     */
    private static final String[] FILES = {"7z", "7z.so", "Codecs/Rar.so"};
    private static String exec;

    /**
     * 操作系统：linux 
     * 
     * <p>
     * 使用的7z可执行文件：jar所在目录或classpath根目录下archive-tools/linux中的<code>7z</code>
     * </p>
     */
    static {
        if (SystemUtils.IS_OS_LINUX) {
            // 运行于jar中时，将7z程序复制到jar所在目录
            if (PathUtil.isInJar(Linux7zTools.class)) {
                String dest = PathUtil.getJarHome(Linux7zTools.class) + "/" + RELATIVE_PATH;
                exec = dest + "/7z";
                for (String file : FILES) {
                    String target = dest + "/" + file;
                    File targetFile = new File(target);
                    // Files already present are kept and not overwritten, so a later run reuses
                    // them.
                    if (!targetFile.exists()) {
                        File targetDir = targetFile.getParentFile();
                        if (!targetDir.exists()) {
                            targetDir.mkdirs();
                        }
                        try (InputStream in = Linux7zTools.class.getResourceAsStream("/" + RELATIVE_PATH + "/" + file)) {
                            Files.copy(in, Paths.get(target));
                        } catch (IOException e) {
                            throw new ArchiveToolsException("复制7z程序失败！", e);
                        }
                    }
                }
            } else {
                exec = new File(URI.create(Linux7zTools.class.getResource("/").toString())).getPath() + "/" + RELATIVE_PATH
                        + "/7z";
            }

            // 添加可执行权限
            CommandLine commandLine = new CommandLine("chmod");
            commandLine.addArgument("+x");
            commandLine.addArgument(exec, false);
            try {
                CommandLineUtil.executeCommandLine(commandLine, 60 * 1000L);
            } catch (Exception e) {
                throw new ArchiveToolsException("添加可执行权限出错！", e);
            }
        }
    }

    @Override
    protected String exec() {
        return exec;
    }

}
