/*
 * Wraps a list of network segment mappings and bases equality and hashing on that list.
 */
package com.torrerio.server.config;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProxyNetworkSegmentConfig implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private List<ProxyNetworkSegmentMapping> mappingList;

	/**
	 * Returns the stored list itself, so changes made through it alter this config and its
	 * equality.
	 */
	public List<ProxyNetworkSegmentMapping> getMappingList() {
		return mappingList;
	}

	public void setMappingList(List<ProxyNetworkSegmentMapping> mappingList) {
		this.mappingList = mappingList;
	}
	
	@Override
	public boolean equals(Object obj) {

		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Comparing classes makes an instance of a subclass unequal to this class even when the
		// lists match.
		if (obj.getClass() != getClass()) {
			return false;
		}
		ProxyNetworkSegmentConfig rhs = (ProxyNetworkSegmentConfig) obj;
		// List equality is order-sensitive, so the same mappings in a different order compare
		// unequal.
		return new EqualsBuilder().append(this.mappingList, rhs.mappingList).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(611331, 611333).append(this.mappingList).toHashCode();
	}
	
}
