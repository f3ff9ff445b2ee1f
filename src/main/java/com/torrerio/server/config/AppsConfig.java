/*
 * Portal apps settings stored under the name "appsConfig": the app types whose editing is limited
 * to admins, and the default permissions for new resources. The copy constructor shares the
 * source's array and list rather than copying them. equals and hashCode compare both fields by
 * value.
 */
package com.torrerio.server.config;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AppsConfig {
    public final static String ROOT_NAME = "appsConfig";
    public PortalAppType[] editableAppsLimitToAdmin;

    public List<AppDefaultPermission> newResourceDefaultPermission;

    public AppsConfig() {
    }

    /**
     * A null source leaves both fields null. Otherwise the copy refers to the very same array and
     * list as the source.
     */
    public AppsConfig(AppsConfig appsConfig) {
        if (appsConfig != null) {
            this.editableAppsLimitToAdmin = appsConfig.editableAppsLimitToAdmin;
            this.newResourceDefaultPermission = appsConfig.newResourceDefaultPermission;
        }
    }

    /**
     * HashCodeBuilder hashes an array element by element, so two distinct arrays with the same app
     * types in the same order hash alike.
     */
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.editableAppsLimitToAdmin);
        builder.append(this.newResourceDefaultPermission);
        return builder.toHashCode();
    }

    public boolean equals(final Object obj) {
        // 类引用判断
        if ((obj == null) || (obj.getClass() != this.getClass()))
            return false;
        // self check
        if (obj == this)
            return true;
        AppsConfig that = (AppsConfig) obj;

        EqualsBuilder builder = new EqualsBuilder();
        // EqualsBuilder compares arrays element by element, not by reference, and compares the
        // list with List.equals. Order matters in both.
        builder.append(this.editableAppsLimitToAdmin, that.editableAppsLimitToAdmin);
        builder.append(this.newResourceDefaultPermission, that.newResourceDefaultPermission);
        return builder.isEquals();
    }
}
