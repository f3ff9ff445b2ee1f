package com.torrerio.server.config;

/**
 * 主机类型，对应 &lt;hosts&gt;&lt;host type&gt; 的大写形式
 */
public enum HostType {
    /** Web 应用主机 */
    WEBAPP
}
