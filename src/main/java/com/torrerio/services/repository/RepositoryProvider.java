package com.torrerio.services.repository;

/**
 * 存储库的实现。配置中 &lt;repository class="…"&gt; 指定的类须实现此接口。
 */
public interface RepositoryProvider {
}
