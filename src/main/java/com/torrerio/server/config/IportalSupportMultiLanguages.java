/*
 * Holds a switch for multi-language support and a language list string, with copying, equality and
 * hashing over both fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 多语言支持设置
 */
public class IportalSupportMultiLanguages {

    /**
     * 是否启用多语言支持
     */
    public boolean enable;

    /**
     * 多语言，多种语言间使用逗号隔开，例如：zh,en
     */
    public String languages;

    public IportalSupportMultiLanguages() {
    }

    public IportalSupportMultiLanguages(IportalSupportMultiLanguages supportMultiLanguages) {
        // A null source leaves enable false and languages null.
        if (supportMultiLanguages != null) {
            this.enable = supportMultiLanguages.enable;
            this.languages = supportMultiLanguages.languages;
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        // instanceof allows subclass instances to compare equal. languages is compared as a plain
        // string, so "zh,en" and "en,zh" differ, and spacing or case differences also count.
        if (!(objToEqual instanceof IportalSupportMultiLanguages)) {
            return false;
        }
        final IportalSupportMultiLanguages other = (IportalSupportMultiLanguages) objToEqual;
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.enable, other.enable);
        eb.append(this.languages, other.languages);
        return eb.isEquals();
    }

    @Override
    public int hashCode() {
        int oddNum1 = 2017070401;
        int oddNum2 = 2017070403;
        HashCodeBuilder hcb = new HashCodeBuilder(oddNum1, oddNum2);
        // false adds 1 to the running total and true adds 0; the languages string then adds its
        // String hash, or nothing when null.
        hcb.append(this.enable);
        hcb.append(this.languages);
        return hcb.hashCode();
    }
}
