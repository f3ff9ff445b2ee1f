/*
 * Value object naming one cluster service filter by four strings, with a copy constructor and
 * field-by-field equality.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ClusterServiceFilterSetting {
	public String name;
	public String componentName;
	public String interfaceName;
	public String filterType;

	public ClusterServiceFilterSetting() {
	}

	/**
	 * Rejects a null source with IllegalArgumentException.
	 */
	public ClusterServiceFilterSetting(ClusterServiceFilterSetting filterSetting) {
		if (null == filterSetting) {
			throw new IllegalArgumentException();
		}
		this.name = filterSetting.name;
		this.componentName = filterSetting.componentName;
		this.filterType = filterSetting.filterType;
		this.interfaceName = filterSetting.interfaceName;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal objects get equal hashes.
		return new HashCodeBuilder().append(name).append(componentName).append(interfaceName).append(filterType).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because this compares getClass(), a subclass instance never equals an instance of this
		// class, even when all four strings match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ClusterServiceFilterSetting filterSetting = (ClusterServiceFilterSetting) obj;

		return new EqualsBuilder().append(this.name, filterSetting.name).append(this.componentName, filterSetting.componentName).append(this.interfaceName, filterSetting.interfaceName).append(this.filterType, filterSetting.filterType).build();
	}
}
