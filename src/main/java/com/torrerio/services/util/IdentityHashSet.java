package com.torrerio.services.util;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按对象引用（==）而非 equals 判断元素是否相同的集合，基于 {@link IdentityHashMap}。
 *
 * @param <E> 元素类型
 */
public class IdentityHashSet<E> extends AbstractSet<E> {
    private final Map<E, Boolean> map = new IdentityHashMap<E, Boolean>();

    /**
     * 构造空集合
     */
    public IdentityHashSet() {
    }

    /**
     * 构造包含给定元素的集合
     */
    public IdentityHashSet(Collection<? extends E> elements) {
        addAll(elements);
    }

    @Override
    public boolean add(E element) {
        return this.map.put(element, Boolean.TRUE) == null;
    }

    @Override
    public boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    @Override
    public boolean remove(Object element) {
        return this.map.remove(element) != null;
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public Iterator<E> iterator() {
        return this.map.keySet().iterator();
    }

    @Override
    public int size() {
        return this.map.size();
    }
}
