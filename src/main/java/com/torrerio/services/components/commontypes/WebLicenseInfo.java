/*
 * Serializable holder of the web license service URL, equal to another instance only when the URLs
 * match or are both null.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Web 许可设置，对应系统配置 &lt;webLicenseSetting&gt;。
 */
public class WebLicenseInfo implements Serializable {
    private static final long serialVersionUID = 5024938671250437190L;

    /**
     * 许可服务的地址
     */
    public String url;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WebLicenseInfo)) {
            return false;
        }
        // The URL is compared as exact text, so a trailing slash or a difference in case makes two
        // settings unequal.
        return new EqualsBuilder().append(url, ((WebLicenseInfo) obj).url).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(url).toHashCode();
    }
}
