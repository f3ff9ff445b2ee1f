/*
 * Serializable credential pair for a cloud license account, compared and hashed by user name and
 * password together.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 云许可的用户信息，对应系统配置 &lt;cloudlicensesetting&gt;。
 */
public class CloudLicenseSetting implements Serializable {
    private static final long serialVersionUID = -7103396182716248835L;

    /**
     * 云许可账户的用户名
     */
    public String userName;

    /**
     * 云许可账户的密码
     */
    public String password;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CloudLicenseSetting)) {
            return false;
        }
        CloudLicenseSetting rhs = (CloudLicenseSetting) obj;
        // A null field equals only another null, so an unset password never matches a set one.
        return new EqualsBuilder().append(userName, rhs.userName).append(password, rhs.password).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(userName).append(password).toHashCode();
    }
}
