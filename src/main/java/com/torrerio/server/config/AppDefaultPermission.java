/*
 * Pairs a portal app type with the default permission (public search, view or edit) it is given.
 * equals and hashCode both cover the two fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AppDefaultPermission {
    public PortalAppType portalAppType;

    public PermissionType permissionType;

    public AppDefaultPermission() {
    }

    /**
     * Copies both enum references. A null argument throws NullPointerException on the first field
     * read.
     */
    public AppDefaultPermission(AppDefaultPermission appDefaultPermission) {
        this.portalAppType = appDefaultPermission.portalAppType;
        this.permissionType = appDefaultPermission.permissionType;
    }

    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.portalAppType);
        builder.append(this.permissionType);
        return builder.toHashCode();
    }

    /**
     * Requires exactly the same runtime class, so a subclass instance never equals a plain
     * AppDefaultPermission even when both fields match.
     */
    public boolean equals(Object obj) {
        // 类引用判断
        if ((obj == null) || (obj.getClass() != this.getClass()))
            return false;
        // self check
        if (obj == this)
            return true;
        AppDefaultPermission that = (AppDefaultPermission) obj;

        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.portalAppType, that.portalAppType);
        builder.append(this.permissionType, that.permissionType);
        return builder.isEquals();
    }

    /**
     * The three permission levels a default permission can take.
     */
    public enum PermissionType{PUBLIC_SEARCH, PUBLIC_VIEW, PUBLIC_EDIT}
}
