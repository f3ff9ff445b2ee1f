package com.torrerio.services.util;

/**
 * 可复制对象，{@link #clone()} 返回本类型。扩展 {@link java.lang.Cloneable}，实现类可直接调用 Object.clone()。
 *
 * @param <T> 复制结果的类型
 */
public interface Cloneable<T> extends java.lang.Cloneable {
    /**
     * 复制当前对象。
     */
    T clone();
}
