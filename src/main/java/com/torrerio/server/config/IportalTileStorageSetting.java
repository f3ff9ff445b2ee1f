/*
 * Plain holder for a service address, account, password and token, with no equals or hashCode, so
 * instances compare by identity.
 */
package com.torrerio.server.config;

/**
 * 切片缓存存储
 */
public class IportalTileStorageSetting {
    public static final String ROOTALIASNAME = "tileStorage";
    /**
     * 服务链接地址
     */
    public String address;
    /**
     * 连接服务使用的用户名。
     */
    public String serverAccount;
    /**
     * 连接服务使用的密码。
     */
    public String serverPassword;
    /**
     * 服务访问密钥值。
     */
    public String serverToken;
}
