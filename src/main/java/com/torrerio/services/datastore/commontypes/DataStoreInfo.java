package com.torrerio.services.datastore.commontypes;

/**
 * 数据存储信息的基类。
 * <p>
 * 具体的存储类型由子类表示，子类按内容实现 equals 和 hashCode。
 */
public abstract class DataStoreInfo {

    /**
     * 返回内容相同的副本。
     */
    public abstract DataStoreInfo copy();
}
