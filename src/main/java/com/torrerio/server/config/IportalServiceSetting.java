/*
 * Holds the service options, a deprecated access mode enum and a showOffline flag, with copy,
 * equals and hashCode over both fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * iportal资源
 */
public class IportalServiceSetting {
    public enum AccessMode {
        V1, V2;
    }
    /**
     * 发布在iportal上的访问方式
     * @deprecated
     */
    @Deprecated
    public AccessMode accessMode;
    /**
     * iportal上发布的服务，启动不成功时是否显示到服务列表中。
     * 默认为关闭。
     */
    public boolean showOffline;

    public IportalServiceSetting() {
    }

    /**
     * The deprecated accessMode is still copied, compared and hashed, so removing it means editing
     * all three methods.
     */
    public IportalServiceSetting(IportalServiceSetting iportalServiceSetting) {
        if (iportalServiceSetting != null) {
            this.accessMode = iportalServiceSetting.accessMode;
            this.showOffline = iportalServiceSetting.showOffline;
        }
    }

    @Override
    public int hashCode() {
        // This HashCodeBuilder comes from commons-lang while EqualsBuilder comes from lang3. Both
        // seeds must be odd and non-zero. The enum's identity-based hash makes the result vary
        // between JVM runs.
        int odd1 = 1405800021, odd2 = 1406900023;
        HashCodeBuilder hcb = new HashCodeBuilder(odd1, odd2);
        hcb.append(this.accessMode).append(this.showOffline);
        return hcb.toHashCode();
    }

    @Override
    public boolean equals(Object objToEqual) {
        // The identity check short-circuits first, and the getClass comparison then rules out
        // subclasses.
        if (this == objToEqual)
            return true;
        if (objToEqual == null)
            return false;
        if (getClass() != objToEqual.getClass())
            return false;
        final IportalServiceSetting other = (IportalServiceSetting) objToEqual;
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.accessMode, other.accessMode).append(this.showOffline, other.showOffline);
        return eb.isEquals();
    }

}
