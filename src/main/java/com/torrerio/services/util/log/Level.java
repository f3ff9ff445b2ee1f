/*
 * Defines a one-constant log level enum whose getName returns the constant name.
 */
package com.torrerio.services.util.log;

/**
 * 日志级别（邮件通知默认关闭，只用到 OFF）。
 */
public enum Level {
    OFF;

    /**
     * 级别名称，即常量名。
     */
    public String getName() {
        return name();
    }
}
