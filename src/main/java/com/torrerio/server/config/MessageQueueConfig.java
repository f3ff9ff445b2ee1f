/*
 * Holds whether the message queue is used, its RabbitMQConfig settings, and the time and weekday
 * at which logs are committed. copy duplicates the object field by field, and equals and hashCode
 * cover all four fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MessageQueueConfig {

    public boolean enabled;
    
    public RabbitMQConfig rabbitMQConfig;

    /**
     * 提交日志的时间。
     */
    public String commitTime;
    
    /**
     * 提交日志的星期。
     */
    public String dayOfWeek;

    public MessageQueueConfig() {
    }
    
    /**
     * Declared final, so subclasses cannot replace it, and it always builds a plain
     * MessageQueueConfig.
     */
    public final  MessageQueueConfig copy() {
        MessageQueueConfig copy = new MessageQueueConfig();
        copy.enabled = enabled;
        // Only the reference is copied, so the copy and this object share one RabbitMQConfig, and
        // changes to that object's fields show through both.
        copy.rabbitMQConfig = rabbitMQConfig;
        copy.commitTime = commitTime;
        copy.dayOfWeek = dayOfWeek;
        return copy;
    }

        @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        if (!(objToEqual instanceof MessageQueueConfig)) {
            return false;
        }
        MessageQueueConfig messageQueueConfig = (MessageQueueConfig) objToEqual;

        EqualsBuilder equalsBuilder = new EqualsBuilder();
        // A result of copy always equals its source, since every field, including the shared
        // rabbitMQConfig reference, holds the same value.
        equalsBuilder.append(this.enabled, messageQueueConfig.enabled)
                .append(this.rabbitMQConfig, messageQueueConfig.rabbitMQConfig)
                .append(this.commitTime, messageQueueConfig.commitTime)
                .append(this.dayOfWeek, messageQueueConfig.dayOfWeek);

        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1285, 1287);
        hashCodeBuilder.append(this.enabled)
                .append(this.rabbitMQConfig)
                .append(this.commitTime)
                .append(this.dayOfWeek);
        return hashCodeBuilder.toHashCode();
    }
}
