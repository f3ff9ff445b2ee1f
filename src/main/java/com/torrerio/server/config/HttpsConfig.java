/*
 * Wraps one flag for whether all HTTPS certificates are trusted, defaulting to false. Equality
 * requires the exact same class and an equal flag.
 */
package com.torrerio.server.config;

import com.torrerio.services.util.CommonResource;
import com.torrerio.services.util.Preconditions;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class HttpsConfig {

    public Boolean trustAllHttpsCertificates;

    public HttpsConfig() {
        trustAllHttpsCertificates = false;
    }

    /**
     * Rejects a null source through Preconditions; the flag is unboxed into a fresh Boolean, so a
     * source whose public flag was set to null throws at that point.
     */
    public HttpsConfig(HttpsConfig httpsConfig) {
        Preconditions.ensureNotNull(httpsConfig, CommonResource.nullArg("HttpsConfig"));
        this.trustAllHttpsCertificates = new Boolean(httpsConfig.trustAllHttpsCertificates);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals an HttpsConfig.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HttpsConfig that = (HttpsConfig) o;

        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.trustAllHttpsCertificates, that.trustAllHttpsCertificates);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        final int multiplier1 = 1011;
        final int multiplier2 = 1013;
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2);
        hashCodeBuilder.append(this.trustAllHttpsCertificates);
        return hashCodeBuilder.toHashCode();
    }
}
