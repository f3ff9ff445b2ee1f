package com.torrerio.services.util;

/**
 * 使用本地化消息的参数检查工具。
 *
 * @param <E> 消息键枚举
 */
public class TypedPreconditions<E extends Enum<E>> {
    private final TypedResourceManager<E> resourceManager;

    /**
     * 构造函数
     *
     * @param resourceManager 异常消息所在的资源
     */
    public TypedPreconditions(TypedResourceManager<E> resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * 确保条件成立。
     *
     * @param condition 条件
     * @param key 条件不成立时异常消息的键
     * @param args 消息参数
     * @throws IllegalArgumentException 条件不成立
     */
    public void ensureArgumentTrue(boolean condition, E key, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(this.resourceManager.getMessage(key, args));
        }
    }
}
