/*
 * Lists the archive formats handled, each holding the 7z type switch it adds to a command line,
 * which is empty for default detection.
 */
package com.calmenia.utils.archivetools.enums;

/**
 * 压缩类型：[DEFAULT][TAR][ZIP]
 */
public enum ArchiveType {
    // 7z默认处理的压缩格式
    DEFAULT(""),
    // 处理tar包
    TAR("-tTAR"),
    // 处理zip包
    ZIP("-tZIP");

    private String option;

    ArchiveType(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }
}
