/*
 * Fluent contract for packing: each setter returns the compressor for chaining, and compress()
 * runs the job once the setters are done and returns the archive name the tool reports.
 */
package com.calmenia.utils.archivetools.core;

import com.calmenia.utils.archivetools.enums.ArchiveType;

import java.util.Collection;

/**
 * 压缩（打包）工具
 * 
 */
public interface Compressor {
    String compress();

    /**
     * 压缩包名称
     */
    Compressor archiveName(String archiveName);

    /**
     * 压缩包类型
     */
    Compressor archiveType(ArchiveType archiveType);

    /**
     * 待压缩文件名称列表
     */
    Compressor fileNames(Collection<String> fileNames);

    /**
     * 压缩可选参数
     */
    Compressor options(String[] options);

    /**
     * 超时时间
     * 
     * <p>
     * 单位：毫秒
     * </p>
     */
    Compressor timeout(long timeout);
}
