/*
 * Holds one data provider's connection setting: the inherited name, type and config, plus an array
 * of inner provider names and an enabled flag. copy() goes through the copy constructor, which
 * clones the array and clones config only when it implements the project's Cloneable. equals and
 * hashCode are final and cover name, type, inner providers, flag and config.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.ArrayUtils;

/**
 * 数据提供程序连接配置信息
 */
public class ProviderSetting extends AbstractServiceSetting implements Serializable {

	private static final long serialVersionUID = 505291072095180192L;

	public String[] innerProviders;

	/**
	 * Providers are enabled unless set otherwise, including those built by the name-only
	 * constructors.
	 */
	public boolean enabled = true;

	public ProviderSetting() {
	}


	public ProviderSetting(String name) {
		super(name);
	}

	public ProviderSetting(String name, String type) {
		super(name, type, null);
	}

	public ProviderSetting(String name, String type, Object config) {
		super(name, type, config);
	}

	/**
	 * The source must not be null, since its fields are read directly. ArrayUtils.clone returns
	 * null for a null array, so a missing array stays missing.
	 */
	public ProviderSetting(ProviderSetting providerSetting) {
		this.name = providerSetting.name;
		this.type = providerSetting.type;
		this.enabled = providerSetting.enabled;
		this.innerProviders = ArrayUtils.clone(providerSetting.innerProviders);
		// Any other config object is shared between source and copy, so mutating it affects both.
		if (providerSetting.config instanceof com.torrerio.services.util.Cloneable) {
			this.config = ((com.torrerio.services.util.Cloneable) providerSetting.config).clone();
		} else {
			this.config = providerSetting.config;
		}
	}

	public final ProviderSetting copy() {
		return new ProviderSetting(this);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ProviderSetting)) {
			return false;
		}

		ProviderSetting that = (ProviderSetting) obj;

		// EqualsBuilder compares the arrays element by element, so two settings with separate
		// arrays holding the same names in the same order are equal; HashCodeBuilder hashes the
		// array the same way.
		return new EqualsBuilder()
				.append(this.name, that.name)
				.append(this.type, that.type)
				.append(this.innerProviders, that.innerProviders)
				.append(this.enabled, that.enabled)
				.append(this.config, that.config)
				.isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(101, 103)
				.append(this.config)
				.append(this.enabled)
				.append(this.innerProviders)
				.append(this.name)
				.append(this.type)
				.toHashCode();
	}
}
