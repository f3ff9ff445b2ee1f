/*
 * Carries one offline authorization created for a mobile client: its identifier, start and end
 * dates, authorization code, description and client type. Accessors read and write the private
 * fields unchanged. equals and hashCode both use all six fields, so two records match only when
 * every value matches.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 移动端已创建离线授权信息
 */
public class MobileOffLineInfo {

    /**
     * 授权标识
     */
    private String appId;

    /**
     * 授权开始时间
     */
    private String startDate;

    /**
     *授权截止时间
     */
    private String endDate;

    /**
     *授权码
     */
    private String authorityCode;

    /**
     * 描述
     */
    private String clientDesc;

    /**
     * 离线组件已启用终端客户端类型
     */
    private ClientType type;
    

    /**
     * @return 获取授权标识
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @param appId 设置授权标识
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return 获取授权开始时间
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * @param startDate 设置授权开始时间
     */
    public void setStartDate(String startDate) {
        // Stored as given; the class does no date parsing, so whatever format the caller uses is
        // kept.
        this.startDate = startDate;
    }

    /**
     * @return 获取授权截止时间
     */
    public String getEndDate() {
        return endDate;
    }
    
    /**
     * @param endDate 设置授权截止时间
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    
    /**
     * @return 获取授权码
     */
    public String getAuthorityCode() {
        return authorityCode;
    }
    
    /**
     * @param authorityCode 设置授权码
     */
    public void setAuthorityCode(String authorityCode) {
        this.authorityCode = authorityCode;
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
     * @return 获取终端客户端类型
     */
    public ClientType getType() {
        return type;
    }

    /**
     * @param type 设置终端客户端类型
     */
    public void setType(ClientType type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // instanceof also returns false for null, so the null check above only returns early.
        if (!(obj instanceof MobileOffLineInfo)) {
            return false;
        }

        MobileOffLineInfo mobileOffLineInfo = (MobileOffLineInfo) obj;

        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // Each pair is compared with its own equals, with two nulls counting as equal and a null
        // against a non-null value making the records unequal.
        equalsBuilder.append(this.appId, mobileOffLineInfo.appId).append(this.startDate, mobileOffLineInfo.startDate)
        .append(this.endDate, mobileOffLineInfo.endDate).append(this.authorityCode, mobileOffLineInfo.authorityCode)
        .append(this.clientDesc, mobileOffLineInfo.clientDesc).append(this.type, mobileOffLineInfo.type);

        return equalsBuilder.isEquals();
    }

    /**
     * Final, so a subclass cannot change it apart from equals. The append order differs from
     * equals, which alters the hash value but keeps equal records hashing equally, since the same
     * six fields are used.
     */
    @Override
    public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(101, 103);
        builder.append(endDate).append(appId).append(startDate).append(authorityCode).append(type).
        append(clientDesc);
        return builder.toHashCode();
    }
}
