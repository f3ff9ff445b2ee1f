package com.torrerio.services.components.spi;

import java.io.InputStream;

/**
 * 扩展描述文件的解析器，由 {@link ServiceDiscovery} 对找到的每个文件调用。
 *
 * @param <T> 解析结果的类型
 */
public interface Resolver<T> {

    /**
     * 解析一个扩展描述文件。
     *
     * @param in 文件内容，由调用者关闭
     * @return 解析结果；文件不是有效的描述时返回 null
     */
    T resolve(InputStream in);
}
