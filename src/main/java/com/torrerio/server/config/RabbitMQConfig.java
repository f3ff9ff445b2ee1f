/*
 * Connection settings for a RabbitMQ broker: host, port, user name, password and virtual host. The
 * port defaults to 5672, the standard AMQP port. copy builds a new instance and assigns each field
 * from this one. Since the fields are strings and an int, the copy shares nothing mutable.
 * Equality and hashing cover all five fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RabbitMQConfig {
    public String host;

    public int port = 5672;

    public String userName;

    public String password;

    public String virtualHost;

    /**
     * Being final, copy always returns a plain RabbitMQConfig, even when called on a subclass.
     */
    public final RabbitMQConfig copy() {
        RabbitMQConfig config = new RabbitMQConfig();
        config.host = this.host;
        config.port = this.port;
        config.userName = this.userName;
        config.password = this.password;
        config.virtualHost = this.virtualHost;
        return config;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hcb = new HashCodeBuilder(1385, 1387);
        hcb.append(host);
        hcb.append(port);
        hcb.append(userName);
        hcb.append(password);
        hcb.append(virtualHost);
        return hcb.toHashCode();
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        // instanceof lets a subclass instance equal a plain config whenever the five fields match.
        if (!(objToEqual instanceof RabbitMQConfig)) {
            return false;
        }

        RabbitMQConfig sourceConfig = (RabbitMQConfig) objToEqual;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.host, sourceConfig.host);
        equalsBuilder.append(this.port, sourceConfig.port);
        equalsBuilder.append(this.userName, sourceConfig.userName);
        equalsBuilder.append(this.password, sourceConfig.password);
        equalsBuilder.append(this.virtualHost, sourceConfig.virtualHost);
        return equalsBuilder.isEquals();
    }
}
