/*
 * Serializable pair of a RepositoryProvider implementation class and its RepositorySetting. The
 * copy constructor and copy duplicate only the two references, so the copy shares the same setting
 * object with its source. Fluent impl and setting methods return this for chaining. equals,
 * hashCode and copy are final, and toString lists the fields by reflection.
 */
package com.torrerio.server.config;

import com.torrerio.services.repository.RepositoryProvider;
import com.torrerio.services.repository.RepositorySetting;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * <p>
 * 实现了 jdk 序列化接口
 */
public class RepositoryConfig implements Serializable {
    private static final long serialVersionUID = 5681021410452507854L;
    public Class<? extends RepositoryProvider> impl;

    public RepositorySetting setting;

    public RepositoryConfig() {
    }

    /**
     * A null argument throws NullPointerException.
     */
    public RepositoryConfig(RepositoryConfig config) {
        this.impl = config.impl;
        this.setting = config.setting;
    }

    public final RepositoryConfig copy() {
        return new RepositoryConfig(this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // instanceof lets a subclass instance equal a plain config; since equals is final, the
        // subclass cannot change that.
        if (!(obj instanceof RepositoryConfig)) {
            return false;
        }

        RepositoryConfig that = (RepositoryConfig) obj;
        EqualsBuilder builder = new EqualsBuilder();
        // Class objects compare by identity, and the setting compares through RepositorySetting's
        // own equals.
        builder.append(this.impl, that.impl);
        builder.append(this.setting, that.setting);

        return builder.isEquals();
    }

    @Override
    public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(101, 103);
        // The fields are appended in the reverse order from equals. This is consistent, since only
        // the same two fields have to be used.
        builder.append(this.setting);
        builder.append(this.impl);
        return builder.toHashCode();
    }

    public RepositoryConfig impl(Class<? extends RepositoryProvider> clazz) {
        this.impl = clazz;
        return this;
    }

    public RepositoryConfig setting(RepositorySetting setting) {
        this.setting = setting;
        return this;
    }

    @Override
    public String toString() {
        // Prints the simple class name and each field value, using the short prefix style.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
