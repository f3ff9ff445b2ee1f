/*
 * Provides visitor-style iteration in which the callback returns true to stop early. The second
 * variant hands the callback the live iterator so it can remove elements during the walk. Both
 * treat a null iterable as empty.
 */
package com.torrerio.services.util;

import java.util.Iterator;

/**
 * 遍历工具。访问者返回 true 时停止遍历。
 */
public final class IterableUtil {
    /**
     * 元素访问者
     */
    public interface Visitor<T> {
        /**
         * @return true 表示停止遍历
         */
        boolean visit(T element);
    }

    /**
     * 可修改集合的元素访问者，可通过迭代器删除当前元素
     */
    public interface ModifVisitor<T> {
        /**
         * @return true 表示停止遍历
         */
        boolean visit(Iterator<T> iter, T element);
    }

    private IterableUtil() {
    }

    /**
     * 依次访问元素，iterable 为 null 时不做任何事。
     */
    public static <T> void iterate(Iterable<T> iterable, Visitor<? super T> visitor) {
        if (iterable == null) {
            return;
        }
        // Removing elements through the collection itself here would throw
        // ConcurrentModificationException on fail-fast collections.
        for (T element : iterable) {
            if (visitor.visit(element)) {
                return;
            }
        }
    }

    /**
     * 依次访问元素，访问者可通过迭代器删除元素；iterable 为 null 时不做任何事。
     */
    public static <T> void iterate(Iterable<T> iterable, ModifVisitor<T> visitor) {
        if (iterable == null) {
            return;
        }
        // The iterator is explicit so that the visitor can call iter.remove() on the element just
        // returned.
        Iterator<T> iter = iterable.iterator();
        while (iter.hasNext()) {
            // next() is evaluated before visit runs, so iter.remove() inside visit removes exactly
            // the element that was passed.
            if (visitor.visit(iter, iter.next())) {
                return;
            }
        }
    }
}
