package com.torrerio.services.util;

/**
 * 参数检查工具。
 */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * 确保值不为空。
     *
     * @param value 待检查的值
     * @param message 为空时异常的消息
     * @return 原值
     * @throws IllegalArgumentException 值为空
     */
    public static <T> T ensureNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
