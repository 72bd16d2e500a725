/*
 * Packs the files named on the command line into one archive, then unpacks that archive and prints
 * each path it reports.
 */
import com.calmenia.utils.archivetools.ArchiveTools;
import com.calmenia.utils.archivetools.enums.ArchiveType;

import java.util.Arrays;

/**
 * 示例：将命令行中的文件压缩为指定类型的压缩包，再解压到指定目录
 *
 * <p>
 * 参数：压缩包名称 压缩类型(DEFAULT|ZIP|TAR) 解压目录 文件...
 * </p>
 */
public class ArchiveToolsExample {
    public static void main(String[] args) {
        if (args.length < 4) {
            System.err.println("用法：ArchiveToolsExample 压缩包名称 DEFAULT|ZIP|TAR 解压目录 文件...");
            System.exit(1);
        }
        long timeout = 60 * 1000L;
        // valueOf must match an ArchiveType constant name exactly, case included, or it throws;
        // subList(3, ...) takes every argument after the output directory as an input file.
        String archive = ArchiveTools.compress(args[0], ArchiveType.valueOf(args[1]),
                Arrays.asList(args).subList(3, args.length), timeout);
        System.out.println("压缩包：" + archive);
        for (String file : ArchiveTools.decompress(archive, args[2], timeout)) {
            System.out.println("解压文件：" + file);
        }
    }
}
