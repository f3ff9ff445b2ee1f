/*
 * The session setting for the built-in session type. The constructor always sets the type to
 * BuildIn. copy transfers only the checkLoggedInAnotherPlace flag. equals and hashCode both use
 * the type and that flag.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class BuildInSessionSetting extends SessionSetting {
    private static final long serialVersionUID = -6696945742024980686L;

    public BuildInSessionSetting() {
        type = SessionType.BuildIn;
    }

    /**
     * The new instance gets its type from the constructor rather than from this object. Only the
     * checkLoggedInAnotherPlace flag is read from this object.
     */
    public SessionSetting copy() {
        BuildInSessionSetting setting = new BuildInSessionSetting();
        setting.setCheckLoggedInAnotherPlace(this.isCheckLoggedInAnotherPlace());
        return setting;
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) return false;
        // instanceof lets a subclass instance compare equal when its type and flag match.
        if (!((objToEqual instanceof BuildInSessionSetting))) return false;
        BuildInSessionSetting setting = (BuildInSessionSetting) objToEqual;
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.type, setting.type);
        builder.append(this.isCheckLoggedInAnotherPlace(), setting.isCheckLoggedInAnotherPlace());
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // 1400000003 and 1400000005 are the odd seed and multiplier, and type and flag are
        // appended in the same order as in equals.
        HashCodeBuilder builder = new HashCodeBuilder(1400000003, 1400000005);
        builder.append(this.type);
        builder.append(this.isCheckLoggedInAnotherPlace());
        return builder.toHashCode();
    }
}
