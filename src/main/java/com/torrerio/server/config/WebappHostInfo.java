/*
 * Extends HostInfo with a port, a protocol scheme and a cache flag, and folds the HostInfo part
 * into equals, hashCode and toString. The defaults are port -1, scheme http and cache enabled.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class WebappHostInfo extends HostInfo {

    public int     port         = -1;
    public String  protocolScheme = "http";
    public boolean cacheEnabled = true;

    public WebappHostInfo() {
    }

    /**
     * cacheEnabled keeps its default of true.
     */
    public WebappHostInfo(String protocolScheme, int port) {
        this.protocolScheme = protocolScheme;
        this.port = port;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when obj is the same object, or when both the HostInfo part and the three fields
        // declared here match.
        return obj == this || (preEqual(obj) && equalTo(obj));
    }

    private boolean preEqual(Object obj) {
        // The superclass of WebappHostInfo is HostInfo, not Object, so the first test is false and
        // super.equals decides.
        return WebappHostInfo.class.getSuperclass().equals(Object.class) || super.equals(obj);
    }

    private boolean equalTo(Object obj) {
        if (!(obj instanceof WebappHostInfo)) {
            return false;
        }
        WebappHostInfo other = (WebappHostInfo) obj;
        final EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.port, other.port);
        builder.append(this.cacheEnabled, other.cacheEnabled);
        builder.append(this.protocolScheme, other.protocolScheme);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        final HashCodeBuilder builder = new HashCodeBuilder(1306151201, 1306151203);
        // Mixes in the HostInfo hash so that hashCode agrees with equals, which also requires the
        // HostInfo part to match.
        builder.append(super.hashCode());
        builder.append(this.port);
        builder.append(this.cacheEnabled);
        builder.append(this.protocolScheme);
        return builder.toHashCode();
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .appendSuper(super.toString())
                .append("port", this.port)
                .append("protocolScheme", this.protocolScheme)
                .append("cacheEnabled", this.cacheEnabled)
                .toString();
    }
}
