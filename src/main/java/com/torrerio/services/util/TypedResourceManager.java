package com.torrerio.services.util;

/**
 * 以 cal10n 枚举为键类型的消息资源管理器，基名取自枚举上的 {@link ch.qos.cal10n.BaseName} 注解。
 *
 * @param <E> 消息键枚举
 */
public class TypedResourceManager<E extends Enum<E>> extends ResourceManager {
    /**
     * 构造函数
     *
     * @param enumType 带 {@link ch.qos.cal10n.BaseName} 注解的消息键枚举
     */
    public TypedResourceManager(Class<E> enumType) {
        super(enumType);
    }
}
