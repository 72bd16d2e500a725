package com.calmenia.utils.archivetools.enums;

/**
 * 操作系统的类型
 *
 */
public enum OsType {
    /**
     * Windows系统
     */
    WINDOWS,
    /**
     * Linux系统
     */
    LINUX,
    /**
     * 其他
     */
    OTHER,
}
