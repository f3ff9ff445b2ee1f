/*
 * Holds the result of comparing two named collections as three public collections: added, removed
 * and updated elements. Callers fill the fields; nothing here computes them.
 */
package com.torrerio.server.commontypes;

import com.torrerio.server.config.Named;

import java.io.Serializable;

/**
 * 两个 {@link NamedCollection} 之间的差异：新增、删除和更新的元素。
 */
public class NamedCollectionDifference<T extends Named> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 新集合中新增的元素
     */
    public NamedCollection<T> added;

    /**
     * 新集合中已删除的元素
     */
    public NamedCollection<T> removed;

    /**
     * 同名但内容有变化的元素（取新集合中的值）
     */
    public NamedCollection<T> updated;
}
