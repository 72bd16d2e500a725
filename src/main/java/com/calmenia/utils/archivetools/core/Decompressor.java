/*
 * Fluent contract for unpacking: setters chain, and decompress() runs the job and returns a
 * collection of extracted file paths.
 */
package com.calmenia.utils.archivetools.core;

import java.util.Collection;

/**
 * 解压缩（解包）工具
 * 
 */
public interface Decompressor {
    Collection<String> decompress();

    /**
     * 压缩包名称
     */
    Decompressor archiveName(String archiveName);

    /**
     * 解压缩后文件存储目录
     */
    Decompressor outputDir(String outputDir);

    /**
     * 解压缩可选参数
     */
    Decompressor options(String[] options);

    /**
     * 超时时间
     */
    Decompressor timeout(long timeout);
}
