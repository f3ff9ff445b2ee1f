/*
 * Carries what a client sends to request an offline authorization: an identifier, the requested
 * license period, a description and the client type. Accessors pass values through unchanged, and
 * equals and hashCode use the same four fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 请求离线授权需要提供的信息
 */
public class MobileOffLineRequestInfo {
    
    /**
     * 授权标识
     */
    private String uuid;
    
    /**
     * 授权期限
     */
    private String licensePeriod;

    /**
     * 描述
     */
    private String clientDesc;

    /**
     * 离线组件已启用终端客户端类型
     */
    private ClientType type;
    
    /**
     * @return 获取类型
     */
    public ClientType getType() {
        return type;
    }

    /**
     * @param type 设置离线终端客户端类型
     */
    public void setType(ClientType type) {
        this.type = type;
    }

    /**
     * @return 获取描述信息
     */
    public String getClientDesc() {
        return clientDesc;
    }

    /**
     * 设置描述信息
     * @param clientDesc 描述信息
     */
    public void setClientDesc(String clientDesc) {
        this.clientDesc = clientDesc;
    }

    /**
     * @return 获取授权标识
     */
    public String getUUID() {
        return uuid;
    }

    /**
     * @param uuid 设置授权标识
     */
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * @return 获取请求的授权期限
     */
    public String getLicensePeriod() {
        return licensePeriod;
    }

    /**
     * @param licensePeriod 设置请求的授权期限
     */
    public void setLicensePeriod(String licensePeriod) {
        // Kept as a string; no parsing or range handling happens here.
        this.licensePeriod = licensePeriod;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        
        if (!(obj instanceof MobileOffLineRequestInfo)) {
            return false;
        }
        
        // Reached only for a non-null MobileOffLineRequestInfo or subclass instance, because
        // instanceof fails on null and on other types.
        MobileOffLineRequestInfo mobileOffLineRequestinfo = (MobileOffLineRequestInfo) obj;
        
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // Compares all four fields; two null values count as equal, and a null against a non-null
        // value makes the objects unequal.
        equalsBuilder.append(this.uuid, mobileOffLineRequestinfo.uuid).append(this.clientDesc, mobileOffLineRequestinfo.clientDesc)
        .append(this.licensePeriod, mobileOffLineRequestinfo.licensePeriod).append(this.type, mobileOffLineRequestinfo.type);
        
        return equalsBuilder.isEquals();
    }
    
    @Override
    public final int hashCode() {
        // Same seeds as MobileOffLineInfo, so the two types can produce equal hash codes, but
        // equals never matches across them since each checks its own type.
        HashCodeBuilder builder = new HashCodeBuilder(101, 103);
        builder.append(uuid).append(licensePeriod).append(type).
        append(clientDesc);
        return builder.toHashCode();
    }
}
