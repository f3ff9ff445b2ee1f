package com.torrerio.services.rest.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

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
     * 将 JSON 对象文本转为指定类型的对象：用无参构造函数创建对象，再按同名键给公有字段赋值，JSON 中没有的键保持默认值。
     *
     * @param json JSON 对象文本
     * @param type 目标类型
     * @return 对象；json 为 null 或空白时返回 null
     * @throws JSONException json 不是合法的 JSON 对象，或值不能转为字段的类型，或目标类型无法实例化
     */
    public static <T> T parseJson(String json, Class<T> type) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return toObject(new JSONObject(json), type);
    }

    private static <T> T toObject(JSONObject jsonObject, Class<T> type) {
        T result;
        try {
            result = type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JSONException("cannot create " + type.getName() + ": " + e, e);
        }
        for (Field field : type.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !jsonObject.has(field.getName())) {
                continue;
            }
            try {
                field.set(result, toValue(jsonObject, field.getName(), field.getType()));
            } catch (IllegalAccessException e) {
                throw new JSONException("cannot set " + type.getName() + "." + field.getName() + ": " + e, e);
            }
        }
        return result;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object toValue(JSONObject jsonObject, String key, Class<?> type) {
        if (jsonObject.isNull(key)) {
            if (type.isPrimitive()) {
                throw new JSONException("null value for primitive field " + key);
            }
            return null;
        }
        if (type == String.class) {
            return jsonObject.get(key).toString();
        } else if (type == int.class || type == Integer.class) {
            return jsonObject.getInt(key);
        } else if (type == long.class || type == Long.class) {
            return jsonObject.getLong(key);
        } else if (type == double.class || type == Double.class) {
            return jsonObject.getDouble(key);
        } else if (type == float.class || type == Float.class) {
            return jsonObject.getFloat(key);
        } else if (type == boolean.class || type == Boolean.class) {
            return jsonObject.getBoolean(key);
        } else if (type.isEnum()) {
            return jsonObject.getEnum((Class) type, key);
        } else if (type == Object.class) {
            return jsonObject.get(key);
        }
        return toObject(jsonObject.getJSONObject(key), type);
    }
}
