package com.torrerio.services.util.log;

/**
 * 日志级别。
 */
public enum Level {
    ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF;

    /**
     * 级别名称，即常量名。
     */
    public String getName() {
        return name();
    }
}
