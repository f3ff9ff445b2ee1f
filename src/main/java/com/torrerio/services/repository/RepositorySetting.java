package com.torrerio.services.repository;

import java.io.Serializable;

/**
 * 存储库的配置。配置中 &lt;repository&gt;&lt;config class="…"&gt; 指定的类须实现此接口，
 * 其内容由 XMLTransformUtils 从 &lt;config&gt; 节点绑定。
 */
public interface RepositorySetting extends Serializable {
}
