package com.torrerio.services.tilesource;

/**
 * 瓦片源信息的基类。
 * <p>
 * 具体的瓦片源类型由子类表示，配置中以 &lt;tileSourceInfo class="子类全名"&gt; 保存。
 * 子类按内容实现 equals 和 hashCode。
 */
public abstract class TileSourceInfo {

    /**
     * 返回内容相同的副本。
     */
    public abstract TileSourceInfo copy();
}
