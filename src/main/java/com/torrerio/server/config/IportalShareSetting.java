/*
 * Holds whether all users may be listed for sharing and an optional extra sharing scope. Copying
 * clones the scope, and equals and hashCode are value-based.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * iportal资源分享设置
 */
public class IportalShareSetting {
    /**
     * 是否允许列出所有用户进行分享。
     */
    public boolean allowListUsers;
    
    /**
     * 额外添加的分享范围。
     */
    public IportalShareScope scope;

    public IportalShareSetting() {
    }

    public IportalShareSetting(IportalShareSetting shareSetting) {
        if (shareSetting != null) {
            this.allowListUsers = shareSetting.allowListUsers;
            // A null scope stays null instead of becoming an all-false IportalShareScope, so the
            // copy keeps the source's null.
            this.scope = shareSetting.scope == null ? null : new IportalShareScope(shareSetting.scope);
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        // getClass rules out subclasses, and the scope is compared with IportalShareScope's
        // equals.
        if (objToEqual == null || objToEqual.getClass() != this.getClass()) {
            return false;
        }
        if (objToEqual == this) {
            return true;
        }
        IportalShareSetting other = (IportalShareSetting) objToEqual;
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.allowListUsers, other.allowListUsers);
        eb.append(this.scope, other.scope);
        return eb.isEquals();
    }

    @Override
    public int hashCode() {
        // With the default seeds 17 and 37, false and a null scope give (17*37+1)*37 = 23310. A
        // non-null scope adds its own hash instead of 0.
        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.append(this.allowListUsers);
        hcb.append(this.scope);
        return hcb.toHashCode();
    }
}
