/*
 * Makes a null-tolerant copy through a generic Cloneable type whose clone yields T, so callers
 * need no cast.
 */
package com.torrerio.services.util;

/**
 * 复制工具。
 */
public final class CloneableUtil {
    private CloneableUtil() {
    }

    /**
     * 复制对象，null 返回 null。
     */
    public static <T extends Cloneable<T>> T clone(T object) {
        return object == null ? null : object.clone();
    }
}
