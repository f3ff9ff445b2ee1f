/*
 * Settings for relaying to remote services: an enabled flag, a local-priority flag that defaults
 * to true, a list of remote services, and an update interval of 60 * 1000 by default. The copy
 * constructor builds a new list with a fresh RemoteService for each entry, so edits to the copy's
 * entries do not reach the source. equals and hashCode cover all four fields.
 */
package com.torrerio.server.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class RelayServiceSetting {
    public boolean enabled;

    public boolean isLocalPriority = true;

    public List<RemoteService> remoteServices;

    public int updateInterval = 60 * 1000;

    public RelayServiceSetting() {
    }

    /**
     * A null argument throws NullPointerException on the first read. A null entry in the remote
     * list makes RemoteService's copy constructor throw IllegalArgumentException.
     */
    public RelayServiceSetting(RelayServiceSetting relayServiceSetting) {
        this.enabled = relayServiceSetting.enabled;
        this.isLocalPriority = relayServiceSetting.isLocalPriority;
        this.updateInterval = relayServiceSetting.updateInterval;

        // A null list stays null instead of becoming empty, so the copy stays equal to its source.
        if (relayServiceSetting.remoteServices == null) {
            this.remoteServices = null;
        } else {
            this.remoteServices = new ArrayList<>();

            for (RemoteService remoteService : relayServiceSetting.remoteServices) {
                this.remoteServices.add(new RemoteService(remoteService));
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RelayServiceSetting)) {
            return false;
        }
        final RelayServiceSetting that = (RelayServiceSetting) obj;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.enabled, that.enabled);
        builder.append(this.isLocalPriority, that.isLocalPriority);
        builder.append(this.remoteServices, that.remoteServices);
        builder.append(this.updateInterval, that.updateInterval);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(313, 315);
        builder.append(this.enabled);
        builder.append(this.isLocalPriority);
        builder.append(this.remoteServices);
        builder.append(this.updateInterval);
        return builder.toHashCode();
    }
}
