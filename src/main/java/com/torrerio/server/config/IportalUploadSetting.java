/*
 * Holds the per-user upload capacity as a string, with copying, equality and hashing over that one
 * value.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

/**
 * iportal的文件上传配置
 */
public class IportalUploadSetting {
    /**
     * 每个用户在平台中能够上传的最大容量
     */
    public String userMaxCapacity;

    public IportalUploadSetting() {
    }

    public IportalUploadSetting(IportalUploadSetting iportalUploadSetting) {
        // A null source leaves userMaxCapacity null. The string is kept unparsed, so its format is
        // up to whoever reads it.
        if (iportalUploadSetting != null) {
            this.userMaxCapacity = iportalUploadSetting.userMaxCapacity;
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        // getClass rules out subclasses before the identity shortcut.
        if (objToEqual == null || objToEqual.getClass() != this.getClass()) {
            return false;
        }
        if (objToEqual == this) {
            return true;
        }
        IportalUploadSetting other = (IportalUploadSetting) objToEqual;
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.userMaxCapacity, other.userMaxCapacity);
        return eb.isEquals();
    }

    @Override
    public int hashCode() {
        int oddNum1 = 1400000005;
        int oddNum2 = 1400000007;
        // This is the commons-lang builder with odd, non-zero seeds. A null capacity contributes
        // nothing beyond one multiplication by 1400000007.
        HashCodeBuilder hcb = new HashCodeBuilder(oddNum1, oddNum2);
        hcb.append(this.userMaxCapacity);
        return hcb.toHashCode();
    }
}
