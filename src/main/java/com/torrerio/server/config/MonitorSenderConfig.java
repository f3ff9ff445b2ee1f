/*
 * Holds a sender's flag, queue, local address and log setting. The copy constructor rebuilds the
 * log setting as a new MonitorLogSetting and shares the immutable strings. equals and hashCode
 * cover the same four fields, so a copy compares equal to its source.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MonitorSenderConfig {

    public boolean enabled = false;
    public String queue;
    public MonitorLogSetting logSetting;
    public String localAddress;

    // 复制构造函数
    public MonitorSenderConfig(MonitorSenderConfig senderConfig) {

        // A null source returns early and keeps the defaults: enabled false and every reference
        // null.
        if (senderConfig == null) {
            return;
        }
        this.enabled = senderConfig.enabled;
        this.queue = senderConfig.queue;
        this.localAddress = senderConfig.localAddress;
        // Only a non-null log setting is rebuilt through MonitorLogSetting's copy constructor, so
        // the copy does not share that object with its source; a null stays null.
        if (senderConfig.logSetting != null) {
            this.logSetting = new MonitorLogSetting(senderConfig.logSetting);
        }

    }

    public MonitorSenderConfig() {

    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MonitorSenderConfig)) {
            return false;
        }

        MonitorSenderConfig senderConfig = (MonitorSenderConfig) obj;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(enabled, senderConfig.enabled);
        builder.append(queue, senderConfig.queue);
        builder.append(localAddress, senderConfig.localAddress);
        builder.append(logSetting, senderConfig.logSetting);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {

        HashCodeBuilder builder = new HashCodeBuilder(65421, 65423);
        builder.append(enabled);
        builder.append(queue);
        builder.append(localAddress);
        builder.append(logSetting);

        return builder.toHashCode();
    }
}
