/*
 * User registration options: whether sign-up is open, whether an administrator must audit new
 * users, whether email notices are sent, whether a data center role is allowed, extra user fields
 * and a default role. The copy constructor reads each value from its source and accepts null.
 * Equality and hashing cover all six fields.
 */
package com.torrerio.server.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RegisterSetting {
    /**
     * 是否允许注册
     */
    public boolean allowRegister = true;
    /**
     * 是否允许管理员审核
     */
    public boolean allowUserAudit = false;
    /**
     * 是否发送邮件通知
     */
    public boolean sendEmailNotification = false;

    /**
     * 是否允许数据中心角色
     */
    public boolean allowDataCenterRole = false;

    /**
     * 扩展用户字段
     */
    public List<IportalExtendUserField> extendUserFields = null;

    /**
     * 默认角色
     */
    public String defaultRole;

    public RegisterSetting() {
    }

    /**
     * A null source leaves every field at its initializer value, so the result matches the
     * no-argument constructor.
     */
    public RegisterSetting(RegisterSetting registerSetting) {
        if (registerSetting != null) {
            allowRegister = registerSetting.allowRegister;
            allowUserAudit = registerSetting.allowUserAudit;
            sendEmailNotification = registerSetting.sendEmailNotification;
            allowDataCenterRole = registerSetting.allowDataCenterRole;
            // Only a non-empty list is copied into a new ArrayList. An empty source list leaves
            // extendUserFields null here, so equals treats that copy as different from its source.
            if (CollectionUtils.isNotEmpty(registerSetting.extendUserFields)) {
                extendUserFields = new ArrayList<>();
                for (IportalExtendUserField extendUserField : registerSetting.extendUserFields) {
                    // The list is new, but its IportalExtendUserField elements are the same
                    // objects as in the source.
                    extendUserFields.add(extendUserField);
                }
            }
            defaultRole = registerSetting.defaultRole;
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        // The class check is exact, so a subclass instance never equals a plain RegisterSetting.
        if ((objToEqual == null) || (objToEqual.getClass() != getClass())) {
            return false;
        }
        if (objToEqual == this) {
            return true;
        }
        RegisterSetting sourceConfig = (RegisterSetting) objToEqual;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.allowRegister, sourceConfig.allowRegister);
        equalsBuilder.append(this.allowUserAudit, sourceConfig.allowUserAudit);
        equalsBuilder.append(this.extendUserFields, sourceConfig.extendUserFields);
        equalsBuilder.append(this.sendEmailNotification, sourceConfig.sendEmailNotification);
        equalsBuilder.append(this.defaultRole, sourceConfig.defaultRole);
        equalsBuilder.append(this.allowDataCenterRole, sourceConfig.allowDataCenterRole);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1405800025, 1406900027);
        hashCodeBuilder.append(this.allowRegister).append(this.allowUserAudit)
            .append(this.extendUserFields).append(this.sendEmailNotification)
            .append(this.defaultRole).append(this.allowDataCenterRole);
        return hashCodeBuilder.toHashCode();
    }
}
