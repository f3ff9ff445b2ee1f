/*
 * A remote service URL paired with its token, as listed in RelayServiceSetting. The copy
 * constructor rejects null with IllegalArgumentException, so one null entry in a relay list makes
 * the whole relay setting copy fail. Equality and hashing use both fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class RemoteService {
    public String serviceURL;
    public String token;

    public RemoteService() {
    }

    public RemoteService(RemoteService remoteService) {
        if (remoteService == null) {
            throw new IllegalArgumentException("cannot be null!");
        }
        this.serviceURL = remoteService.serviceURL;
        this.token = remoteService.token;
    }

    @Override
    public final boolean equals(Object obj) {
        // equals is final and uses instanceof, which also rejects null; a subclass cannot change
        // this comparison.
        if (!(obj instanceof RemoteService)) {
            return false;
        }
        final RemoteService that = (RemoteService) obj;

        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.serviceURL, that.serviceURL);
        builder.append(this.token, that.token);

        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(313, 315);
        builder.append(this.serviceURL);
        builder.append(this.token);
        return builder.toHashCode();
    }
}
