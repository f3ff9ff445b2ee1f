/*
 * Serializable value holding an access type, public unless changed, and the roles allowed in;
 * instances compare and hash by both fields, and the role array is compared by its elements rather
 * than by reference.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 服务实例的授权设置。
 */
public class AuthorizeSetting implements Serializable {
    private static final long serialVersionUID = -2469132807716574912L;

    /**
     * 授权类型，默认公开
     */
    public AuthorizeType type = AuthorizeType.PUBLIC;

    /**
     * 允许访问的角色
     */
    public String[] permittedRoles;

    /**
     * 默认构造函数
     */
    public AuthorizeSetting() {
    }

    /**
     * 拷贝构造函数
     *
     * @param setting 需要拷贝信息的对象
     */
    public AuthorizeSetting(AuthorizeSetting setting) {
        if (setting == null) {
            throw new IllegalArgumentException();
        }
        this.type = setting.type;
        // The role array is cloned so later changes to the source's array don't reach this copy;
        // the role Strings themselves stay shared.
        this.permittedRoles = setting.permittedRoles == null ? null : setting.permittedRoles.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AuthorizeSetting)) {
            return false;
        }
        AuthorizeSetting rhs = (AuthorizeSetting) obj;
        // EqualsBuilder compares arrays element by element, so two settings with separately built
        // but equal role lists are equal; hashCode hashes the array the same way to stay
        // consistent.
        return new EqualsBuilder().append(type, rhs.type).append(permittedRoles, rhs.permittedRoles).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(type).append(permittedRoles).toHashCode();
    }
}
