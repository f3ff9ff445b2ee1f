/*
 * Unchecked and checked casts for single objects and for collections; transform never fails by
 * itself, while transformToCollection checks each element against a Class.
 */
package com.torrerio.services.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 类型转换工具。
 */
public final class ClassUtils {
    private ClassUtils() {
    }

    /**
     * 将对象转为调用处需要的类型（未检查的转换）。
     */
    @SuppressWarnings("unchecked")
    public static <T> T transform(Object object) {
        // The cast is erased at runtime, so a wrong type shows up later as a ClassCastException at
        // the caller's assignment, not here.
        return (T) object;
    }

    /**
     * 将集合中的每个元素转为指定类型，返回新集合。
     *
     * @throws ClassCastException 有元素不是该类型
     */
    public static <T> Collection<T> transformToCollection(Collection<?> source, Class<T> type) {
        // Sized to the source so adding never reallocates; a null source throws
        // NullPointerException here.
        Collection<T> result = new ArrayList<T>(source.size());
        for (Object element : source) {
            // Class.cast passes null elements through and throws ClassCastException on the first
            // element of another type, dropping the partial result.
            result.add(type.cast(element));
        }
        return result;
    }
}
