/*
 * Public-field rule set for proxied URIs: include and exclude lists, LAN white and black lists
 * grouped in LanConfig, and a flag for denying proxying within the same domain. The copy
 * constructor assigns references. The new config therefore shares the same lists and LanConfig
 * object with its source, and a change to one of them shows in both. Equality and hashing use
 * commons-lang builders over these four fields.
 */
package com.torrerio.server.config;

import java.util.List;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class ProxyUriRuleConfig {

    /**
     * hashCode mixes this constant in. equals leaves it out because the value is the same for
     * every instance.
     */
    public static final String ROOTALIASNAME = "proxyUriRuleConfig";

    public static class LanConfig {
        public List<String> whiteList;
        public List<String> blackList;

        public LanConfig() {
        }

        @Override
        public int hashCode() {
            // Uses the builder's default constants and covers the same two lists that equals
            // compares.
            return new HashCodeBuilder().append(this.whiteList).append(this.blackList)
                .toHashCode();
        }

        @Override
        public boolean equals(Object object) {
            if (object == null) {
                return false;
            }
            if (object == this) {
                return true;
            }
            // The class check is exact, so a LanConfig subclass never equals a plain LanConfig.
            if (object.getClass() != getClass()) {
                return false;
            }
            LanConfig rhs = (LanConfig) object;

            EqualsBuilder equalsBuilder = new EqualsBuilder();
            equalsBuilder.append(this.whiteList, rhs.whiteList).append(this.blackList, rhs.blackList);
            return equalsBuilder.isEquals();
        }
    }

    public List<String> includes;
    public List<String> excludes;
    public LanConfig lanConfig;
    // 是否禁止同源域代理
    public boolean denyProxySameDomain;

    public ProxyUriRuleConfig() {
        // False is already the field's Java default; the constructor only states it explicitly.
        this.denyProxySameDomain = false;
    }

    /**
     * A null argument throws NullPointerException on the first field read.
     */
    public ProxyUriRuleConfig(ProxyUriRuleConfig config) {
        this.includes = config.includes;
        this.excludes = config.excludes;
        this.lanConfig = config.lanConfig;
        this.denyProxySameDomain = config.denyProxySameDomain;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(1400000001, 1400000003);
        // The fields are appended in a different order than in equals. This keeps the two
        // consistent, since only the set of fields has to match.
        builder.append(ROOTALIASNAME).append(this.includes).append(this.excludes).append(this.denyProxySameDomain)
            .append(this.lanConfig);
        return builder.toHashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (object.getClass() != getClass()) {
            return false;
        }

        ProxyUriRuleConfig rhs = (ProxyUriRuleConfig) object;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.includes, rhs.includes).append(this.excludes, rhs.excludes)
            .append(this.denyProxySameDomain, rhs.denyProxySameDomain).append(this.lanConfig, rhs.lanConfig);
        return equalsBuilder.isEquals();
    }

    public void setDenyProxySameDomain(boolean denyProxySameDomain) {
        this.denyProxySameDomain = denyProxySameDomain;
    }
}
