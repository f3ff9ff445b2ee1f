/*
 * Serialises objects to fastjson text that carries class names, so they can be deserialised back
 * into their types.
 */
package com.torrerio.services.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * fastjson 序列化工具。
 */
public final class FastJSONUtils {
    private FastJSONUtils() {
    }

    /**
     * 对象转为带类型信息（"@type"）的 fastjson 文本，供以 application/fastjson 发送。
     */
    public static String toFastJson(Object object) {
        // WriteClassName adds an "@type" field naming each object's class, so the receiver can
        // rebuild the same types.
        return JSON.toJSONString(object, SerializerFeature.WriteClassName);
    }
}
