/*
 * Checked exception for invalid configuration; it carries a message and no cause.
 */
package com.torrerio.services.components.spi;

/**
 * 配置无效（缺失、无法解析或内容不合法）时抛出的异常。
 */
public class InvalidConfigException extends Exception {
    private static final long serialVersionUID = -2309563462810372154L;

    public InvalidConfigException(String message) {
        super(message);
    }
}
