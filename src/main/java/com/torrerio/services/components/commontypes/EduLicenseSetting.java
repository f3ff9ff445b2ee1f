/*
 * Serializable settings for an education license service: its address plus the account's user name
 * and password, with all three taken into equality and hashing.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 教育许可设置，对应系统配置 &lt;edulicensesetting&gt;。
 */
public class EduLicenseSetting implements Serializable {
    private static final long serialVersionUID = 2318857924310651760L;

    /**
     * 教育许可服务的地址
     */
    public String address;

    /**
     * 教育许可的用户名
     */
    public String userName;

    /**
     * 教育许可的密码
     */
    public String password;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EduLicenseSetting)) {
            return false;
        }
        EduLicenseSetting rhs = (EduLicenseSetting) obj;
        // Two settings with the same credentials but different addresses are unequal; a null field
        // matches only null.
        return new EqualsBuilder().append(address, rhs.address).append(userName, rhs.userName)
                .append(password, rhs.password).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(address).append(userName).append(password).toHashCode();
    }
}
