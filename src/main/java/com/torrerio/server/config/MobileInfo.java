package com.torrerio.server.config;

import java.util.Date;

/**
 * 客户端连接信息
 */
public class MobileInfo {
    
    /**
     * 客户端上次连接的时间
     */
    private Date lastConnectTime;
    
    /**
     * 客户端类型
     */
    private ClientType type;
    
    /**
     * @return 获取客户端上次连接的时间
     */
    public Date getLastConnectTime() {
        // This returns the stored Date object itself, so changing it changes this record.
        return lastConnectTime;
    }
    
    /**
     * 设置客户端上次连接的时间
     * @param lastConnectTime 客户端上次连接的时间
     */
    public void setLastConnectTime(Date lastConnectTime) {
        // The caller's Date is stored without copying, so later changes to it show up here.
        this.lastConnectTime = lastConnectTime;
    }
    
    /**
     * @return 获取客户端类型
     */
    public ClientType getType() {
        return type;
    }
    
    /**
     * 设置客户端类型
     * @param type 客户端类型
     */
    public void setType(ClientType type) {
        this.type = type;
    }
}
