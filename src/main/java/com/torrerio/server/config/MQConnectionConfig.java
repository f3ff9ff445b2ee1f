/*
 * Holds the host, port, user name, password and extra property names for connecting to a message
 * queue middleware. equals and hashCode cover all five fields.
 */
package com.torrerio.server.config;

import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * mq 中间件连接信息
 */
public class MQConnectionConfig {
    /**
     * 地址
     */
    public String host;
    /**
     * 端口
     */
    public int port;

    /**
     * 用户名
     */
    public String userName;

    /**
     * 密码
     */
    public String password;

    /**
     * Left null unless assigned. equals compares the set through the Set's own equals, so element
     * order does not matter.
     */
    public Set<String> extendProps;

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        if (!(objToEqual instanceof MQConnectionConfig)) {
            return false;
        }
        MQConnectionConfig mqConnectionConfig = (MQConnectionConfig) objToEqual;

        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.host, mqConnectionConfig.host).append(this.port, mqConnectionConfig.port)
                .append(this.password, mqConnectionConfig.password).append(this.userName, mqConnectionConfig.userName)
                .append(this.extendProps, mqConnectionConfig.extendProps);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        // Same seed pair as MQInfo; both numbers are odd, which HashCodeBuilder requires. The
        // append order differs from equals, which changes only the hash value, not which objects
        // match.
        HashCodeBuilder hcb = new HashCodeBuilder(1383, 1385);
        hcb.append(this.host).append(this.port).append(this.userName).append(this.password).append(this.extendProps);
        return hcb.toHashCode();
    }
}
