/*
 * Small bridges between arrays and collections, with a null array treated as empty.
 */
package com.torrerio.services.util;

import java.util.Collection;
import java.util.Collections;

/**
 * 集合工具。
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * 将数组中的元素加入集合，数组为 null 时不做任何事。
     *
     * @return 集合是否改变
     */
    public static <T> boolean addAll(Collection<? super T> collection, T[] elements) {
        // The short-circuit keeps a null array from reaching Collections.addAll; false then means
        // nothing was added.
        return elements != null && Collections.addAll(collection, elements);
    }

    /**
     * 字符串集合转为字符串数组。
     */
    public static String[] toArray(Collection<String> collection) {
        // Passing an array of exactly the right size lets toArray fill it in place instead of
        // allocating another.
        return collection.toArray(new String[collection.size()]);
    }
}
