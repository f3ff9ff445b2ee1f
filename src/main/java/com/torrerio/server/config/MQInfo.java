/*
 * Groups an enabled flag, the connection settings and the middleware type of a message queue.
 * equals and hashCode compare all three, and config is compared through MQConnectionConfig's own
 * equals.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * MQ配置信息类
 */
public class MQInfo {
    /**
     * MQ配置是否启用
     */
    public boolean enabled;
    /**
     * MQ配置信息
     */
    public MQConnectionConfig config;
    /**
     * MQ 中间件类型
     */
    public MQMiddlewType mqType;

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        if (!(objToEqual instanceof MQInfo)) {
            return false;
        }
        MQInfo mqInfo = (MQInfo) objToEqual;

        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // Enum constants compare by identity through equals, so mqType matches only the same
        // constant or both null.
        equalsBuilder.append(this.enabled, mqInfo.enabled).append(this.config, mqInfo.config).append(this.mqType, mqInfo.mqType);

        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hcb = new HashCodeBuilder(1383, 1385);
        hcb.append(this.enabled).append(this.config).append(this.mqType);

        return hcb.toHashCode();
    }
}
