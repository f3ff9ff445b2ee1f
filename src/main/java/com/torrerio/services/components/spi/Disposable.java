package com.torrerio.services.components.spi;

/**
 * 可释放资源的对象。持有者不再使用该对象时调用 {@link #dispose()}。
 */
public interface Disposable {

    /**
     * 释放对象持有的资源。
     */
    void dispose();
}
