package com.torrerio.services.rest.util;

import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 与对象的转换。
 */
public final class JsonConverter {
    private JsonConverter() {
    }

    /**
     * 将 JSON 对象文本转为指定类型的对象：用无参构造函数创建对象，再按同名键给公有字段（字符串类型）赋值，
     * 值取 JSON 值的文本，JSON 中没有的键保持默认值。
     *
     * @param json JSON 对象文本
     * @param type 目标类型
     * @return 对象；json 为 null 或空白时返回 null
     * @throws JSONException json 不是合法的 JSON 对象，或目标类型无法实例化
     */
    public static <T> T parseJson(String json, Class<T> type) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        // Invalid text throws JSONException here, before the target type is instantiated.
        JSONObject jsonObject = new JSONObject(json);
        try {
            // Only a public no-argument constructor is found; any reflective failure is rethrown
            // as JSONException.
            T result = type.getConstructor().newInstance();
            for (Field field : type.getFields()) {
                String key = field.getName();
                // Non-string fields are skipped. A JSON number 5 becomes "5", and an explicit JSON
                // null sets the field to null.
                if (field.getType() == String.class && jsonObject.has(key)) {
                    field.set(result, jsonObject.isNull(key) ? null : jsonObject.get(key).toString());
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new JSONException("cannot create " + type.getName() + ": " + e, e);
        }
    }
}
