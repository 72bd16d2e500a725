/*
 * Builds and runs 7z command lines for packing and unpacking, then parses the tool's text output
 * into result values. Setters validate input and accumulate state, chiefly an options array that
 * starts as -y and grows with type, output-directory and caller switches, so all setters must run
 * before compress or decompress. Subclasses only supply the executable path through exec().
 * Decompress runs two processes: an extract, whose output is discarded, then a listing whose table
 * is parsed into extracted paths.
 */
package com.calmenia.utils.archivetools.core;

import com.calmenia.utils.archivetools.enums.ArchiveType;
import com.calmenia.utils.archivetools.exception.ArchiveToolsException;
import com.calmenia.utils.archivetools.util.CommandLineUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.exec.CommandLine;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 7z实现的打包工具（直接执行命令）
 * <p>
 * 不同的操作系统需要相应的命令，但7z保持了相同的参数
 * </p>
 */
public abstract class Abstract7zTools implements Compressor, Decompressor {
    private static final String COMPRESS_COMMAND = "a";
    private static final String DECOMPRESS_COMMAND = "x";
    private static final String LIST_COMMAND = "l";

    private String archiveName;
    private Collection<String> fileNames;
    /**
     * Starts with -y so 7z answers yes to every prompt. Setters only append, so calling one twice
     * adds its switch twice.
     */
    private String[] options = {"-y"};
    private long timeout;
    private String outputDir;

    /**
     * 解压缩client
     */
    protected abstract String exec();

    // compress
    @Override
    public String compress() {
        // Arguments follow 7z order: command, switches, archive, then files. Quoting is disabled
        // for each argument.
        CommandLine compressCommandLine = new CommandLine(exec());
        compressCommandLine.addArgument(COMPRESS_COMMAND, false);
        for (String option : options) {
            compressCommandLine.addArgument(option, false);
        }
        compressCommandLine.addArgument(archiveName, false);
        fileNames.forEach(fileName -> compressCommandLine.addArgument(fileName, false));
        String compressResult = CommandLineUtil.executeCommandLine(compressCommandLine, timeout);
        return resolveCompressResult(compressResult);
    }

    // decompress
    @Override
    public Collection<String> decompress() {
        CommandLine decompressCommandLine = new CommandLine(exec());
        decompressCommandLine.addArgument(DECOMPRESS_COMMAND, false);
        for (String option : options) {
            decompressCommandLine.addArgument(option, false);
        }
        decompressCommandLine.addArgument(archiveName, false);
        // The extraction's output is not used. The file list comes from a separate l run on the
        // same archive, which gets none of the switches, including -o and -y.
        CommandLineUtil.executeCommandLine(decompressCommandLine, timeout);

        CommandLine listCommandLine = new CommandLine(exec());
        listCommandLine.addArgument(LIST_COMMAND, false);
        listCommandLine.addArgument(archiveName, false);
        String listResult = CommandLineUtil.executeCommandLine(listCommandLine, timeout);
        return resolveListResult(listResult);
    }

    private static final Pattern COMPRESS_RESULT_REG = Pattern
            .compile("^Creating\\sarchive:\\s|^Updating\\sarchive:\\s");

    /**
     * Returns the first non-blank line beginning with the creating or updating prefix, with that
     * prefix removed; for example, "Creating archive: out.7z" gives "out.7z". Reaching the end of
     * the output without such a line throws.
     */
    private String resolveCompressResult(String result) {
        BufferedReader reader = new BufferedReader(new StringReader(result));
        String line;
        do {
            try {
                line = reader.readLine();
            } catch (IOException e) {
                throw new ArchiveToolsException("分析压缩结果出错！", e);
            }
            if (StringUtils.isNotBlank(line)) {
                Matcher matcher = COMPRESS_RESULT_REG.matcher(line);
                if (matcher.find()) {
                    return matcher.replaceAll(StringUtils.EMPTY);
                }
            }
        } while (line != null);
        throw new ArchiveToolsException("分析压缩结果出错！");
    }

    // ------ list
    private static final Pattern LIST_RESULT_REG = Pattern
            .compile("^\\s*Date\\s*Time\\s*Attr\\s*Size\\s*Compressed\\s*Name$");
    /**
     * A separator line made only of dashes and spaces. The first one after the header opens the
     * entry rows, and the next one closes them.
     */
    private static final Pattern LIST_RESULT_FLAG_REG = Pattern.compile("^(-|\\s)+$");
    /**
     * Matches the leading date, time, attribute, size and compressed-size columns, where exactly
     * 13 spaces stand in for a missing compressed size. Attributes must be dots optionally
     * followed by A, so directory rows do not match and are skipped.
     */
    private static final Pattern FILE_LIST_REG = Pattern
            .compile("^\\s*\\d+-\\d+-\\d+\\s+\\d+:\\d+:\\d+\\s+\\.+A?\\s+\\d+(\\s{13}|\\s+\\d+)");

    /**
     * Makes three passes over one reader: it finds the header, skips to the first separator, then
     * collects entries until the next separator. If no header appears, every pass reads null, n
     * stays 0 and an empty list is returned.
     */
    private List<String> resolveListResult(String result) {
        int n = 0;
        BufferedReader reader = new BufferedReader(new StringReader(result));
        String line;
        do {
            try {
                line = reader.readLine();
            } catch (IOException e) {
                throw new ArchiveToolsException("分析浏览结果出错！", e);
            }
            if (StringUtils.isNotBlank(line)) {
                Matcher matcher = LIST_RESULT_REG.matcher(line);
                if (matcher.find()) {
                    // 获得相对文件路径中需要排除的前置目录长度
                    // 将获取的文件名（相对路径）中的前N个字符截取，即可获得真实的相对路径
                    n = line.indexOf("Name") - (line.indexOf("Compressed") + "Compressed".length());
                    break;
                }
            }
        } while (line != null);

        do {
            try {
                line = reader.readLine();
            } catch (IOException e) {
                throw new ArchiveToolsException("分析浏览结果出错！", e);
            }
            if (StringUtils.isNotBlank(line)) {
                Matcher matcher = LIST_RESULT_FLAG_REG.matcher(line);
                if (matcher.find()) {
                    break;
                }
            }
        } while (line != null);

        List<String> list = new ArrayList<>();
        do {
            try {
                line = reader.readLine();
            } catch (IOException e) {
                throw new ArchiveToolsException("分析浏览结果出错！", e);
            }
            if (StringUtils.isNotBlank(line)) {
                Matcher endMatcher = LIST_RESULT_FLAG_REG.matcher(line);
                if (endMatcher.find()) {
                    break;
                } else {
                    Matcher fileMatcher = FILE_LIST_REG.matcher(line);
                    if (fileMatcher.find()) {
                        // Removing the matched columns leaves the gap plus the name. For a row
                        // ending "....A   120   64  a/b.txt" with n of 2, the rest is "  a/b.txt",
                        // which is cut to a/b.txt and prefixed with outputDir.
                        String relativePath = fileMatcher.replaceAll(StringUtils.EMPTY);
                        list.add(outputDir + relativePath.substring(n));
                    }
                }
            }
        } while (line != null);
        return list;
    }

    // param
    @Override
    public Abstract7zTools archiveName(String archiveName) {
        if (StringUtils.isBlank(archiveName)) {
            throw new ArchiveToolsException("压缩包名称不能为空！");
        }
        this.archiveName = archiveName;
        return this;
    }

    @Override
    public Abstract7zTools archiveType(ArchiveType archiveType) {
        // Null or DEFAULT adds no switch and leaves the archive type to 7z. A blank option from
        // the enum is skipped as well.
        if (archiveType != null && !ArchiveType.DEFAULT.equals(archiveType)) {
            String typeOption = archiveType.getOption();
            if (StringUtils.isNotBlank(typeOption)) {
                this.options = ArrayUtils.add(this.options, typeOption);
            }
        }
        return this;
    }

    @Override
    public Abstract7zTools fileNames(Collection<String> fileNames) {
        if (CollectionUtils.isEmpty(fileNames)) {
            throw new ArchiveToolsException("待压缩文件不能为空！");
        }
        this.fileNames = fileNames;
        return this;
    }

    @Override
    public Abstract7zTools outputDir(String outputDir) {
        if (StringUtils.isBlank(outputDir)) {
            throw new ArchiveToolsException("输出目录不能为空！");
        }
        // 确保输出目录以分隔符结尾
        if (!outputDir.endsWith("/") && !outputDir.endsWith("\\")) {
            outputDir += File.separator;
        }
        String outputOption = String.format("-o%s", outputDir);
        this.options = ArrayUtils.add(this.options, outputOption);
        this.outputDir = outputDir;
        return this;
    }

    @Override
    public Abstract7zTools options(String[] options) {
        // Null or empty arrays are ignored. Otherwise caller options go after the ones already
        // collected.
        if (ArrayUtils.isNotEmpty(options)) {
            this.options = ArrayUtils.addAll(this.options, options);
        }
        return this;
    }

    @Override
    public Abstract7zTools timeout(long timeout) {
        // Zero and negative values are rejected. The value is passed to each command run.
        if (timeout <= 0) {
            throw new ArchiveToolsException("timeout必须大于0！");
        }
        this.timeout = timeout;
        return this;
    }

}
