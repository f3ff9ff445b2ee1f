/*
 * Hour and minute of a restart time, 3 and 0 by default. copy builds a new instance with both
 * values, and equality and hashing compare both.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestartTime {
    public int hour = 3;

    public int minute = 0;

    public RestartTime() {
    }

    /**
     * No range check is made: any int hour or minute is stored as given.
     */
    public RestartTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;

    }

    public final RestartTime copy() {
        RestartTime config = new RestartTime();
        config.hour = this.hour;
        config.minute = this.minute;
        return config;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hcb = new HashCodeBuilder(1385, 1387);
        hcb.append(hour);
        hcb.append(minute);
        return hcb.toHashCode();
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        // instanceof lets a subclass instance equal a plain RestartTime whenever the hour and
        // minute match.
        if (!(objToEqual instanceof RestartTime)) {
            return false;
        }

        RestartTime sourceConfig = (RestartTime) objToEqual;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.hour, sourceConfig.hour);
        equalsBuilder.append(this.minute, sourceConfig.minute);
        return equalsBuilder.isEquals();
    }
}
