/*
 * Holds a receiver's on/off flag and queue name. A copy constructor accepts null, and equals and
 * hashCode are value-based over both fields, so two instances with the same flag and queue compare
 * equal and hash alike.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MonitorReceiverConfig {

    public boolean enabled = false;
    public String queue;

    /**
     * A null source leaves the defaults in place, enabled false and queue null, instead of
     * throwing.
     */
    public MonitorReceiverConfig(MonitorReceiverConfig receiverConfig) {
        if (receiverConfig != null) {
            this.enabled = receiverConfig.enabled;
            this.queue = receiverConfig.queue;
        }
    }

    public MonitorReceiverConfig() {

    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        if (!(objToEqual instanceof MonitorReceiverConfig)) {
            return false;
        }
        MonitorReceiverConfig receiverConfig = (MonitorReceiverConfig) objToEqual;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(enabled, receiverConfig.enabled).append(queue, receiverConfig.queue);

        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1153, 1155).append(enabled).append(queue).toHashCode();
    }
}
