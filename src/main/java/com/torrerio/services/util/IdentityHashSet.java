/*
 * Provides a Set that compares elements by reference rather than equals and keeps insertion order.
 * Each element is wrapped in an Identity key whose equals and hashCode use == and
 * System.identityHashCode, and the element itself is stored as the map value. Iteration therefore
 * walks the LinkedHashMap's values in the order of first addition. No synchronisation is done.
 */
package com.torrerio.services.util;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按对象引用（==）而非 equals 判断元素是否相同的集合（同 {@link IdentityHashMap}），按加入的先后次序遍历。
 *
 * @param <E> 元素类型
 */
public class IdentityHashSet<E> extends AbstractSet<E> {
    /**
     * The key wraps the element for identity comparison; the value is the element itself, which
     * the iterator returns.
     */
    private final Map<Identity, E> map = new LinkedHashMap<Identity, E>();

    /**
     * 构造空集合
     */
    public IdentityHashSet() {
    }

    /**
     * 构造包含给定元素的集合
     */
    public IdentityHashSet(Collection<? extends E> elements) {
        // AbstractCollection.addAll calls the overridden add, which works here because the map
        // field is initialised before the constructor body runs.
        addAll(elements);
    }

    @Override
    public boolean add(E element) {
        Identity key = new Identity(element);
        // Two equal but distinct objects are both added; only the same reference counts as a
        // duplicate.
        if (this.map.containsKey(key)) {
            return false;
        }
        this.map.put(key, element);
        return true;
    }

    @Override
    public boolean contains(Object element) {
        return this.map.containsKey(new Identity(element));
    }

    @Override
    public boolean remove(Object element) {
        // Removing the key through keySet also drops its value, and the call returns whether the
        // reference was present.
        return this.map.keySet().remove(new Identity(element));
    }

    @Override
    public Iterator<E> iterator() {
        // The values iterator supports remove, which deletes the whole entry from the map.
        return this.map.values().iterator();
    }

    @Override
    public int size() {
        return this.map.size();
    }

    /**
     * 以引用相等（==）作为相等的键
     */
    private static final class Identity {
        private final Object ref;

        /**
         * A null reference is allowed, so the set can hold one null.
         */
        Identity(Object ref) {
            this.ref = ref;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Identity && ((Identity) obj).ref == this.ref;
        }

        @Override
        public int hashCode() {
            // identityHashCode ignores any overridden hashCode, which matches the == test in
            // equals; it returns 0 for null.
            return System.identityHashCode(this.ref);
        }
    }
}
