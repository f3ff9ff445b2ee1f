package com.torrerio.services.util;

/**
 * 对象工厂。
 *
 * @param <T> 创建的对象类型
 */
@FunctionalInterface
public interface Factory<T> {
    /**
     * 创建一个新对象。
     */
    T create();
}
