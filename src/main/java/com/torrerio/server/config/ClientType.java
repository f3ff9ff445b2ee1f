package com.torrerio.server.config;

/**
 * 移动终端客户端类型，取值为离线授权文件中 &lt;member&gt;&lt;type&gt; 的文本
 */
public enum ClientType {
    /** Android 终端 */
    ANDROID,
    /** iOS 终端 */
    IOS
}
