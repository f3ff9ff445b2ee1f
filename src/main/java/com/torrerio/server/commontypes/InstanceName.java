/*
 * A two-part instance name plus its full string form. Equality, ordering and hashing use only the
 * full name field, and the hash is cached in hashValue.
 */
package com.torrerio.server.commontypes;

import com.torrerio.server.common.BeanNameUtils;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class InstanceName implements com.torrerio.services.util.Cloneable<InstanceName>, Serializable,Comparable<InstanceName> {
	private static final long serialVersionUID = 15200328180095598L;
	public String firstPart;
	public String secondPart;
	public String name;
	/**
	 * Cached hash where zero means not yet computed. name must not change once this is set, or the
	 * hash no longer matches equals.
	 */
	private int hashValue;

	public InstanceName() {

	}


	public InstanceName(String firstPart, String secondPart) {
		this.firstPart = firstPart;
		this.secondPart = secondPart;
		// The full name comes from BeanNameUtils and is not rebuilt if either part later changes.
		this.name = BeanNameUtils.getInstanceName(firstPart, secondPart);
		this.hashValue = new HashCodeBuilder().append(InstanceName.class.getName()).append(this.name).toHashCode();
	}
	
	public InstanceName(String name) {
		// Splits at the first '/': "svc/map/v1" gives firstPart "svc" and secondPart "map/v1".
		int indexOf = StringUtils.indexOf(name, '/');
		this.firstPart = StringUtils.substring(name, 0, indexOf);
		this.secondPart = StringUtils.substring(name, indexOf + 1);
		this.name = name;
		this.hashValue = new HashCodeBuilder().append(InstanceName.class.getName()).append(this.name).toHashCode();
	}
	
	@Override
	public String toString() {
		return this.name;
	}

	@Override
	public int hashCode() {
		if (this.hashValue == 0) {
			this.hashValue = new HashCodeBuilder().append(InstanceName.class.getName()).append(this.name).toHashCode();
		}
		return this.hashValue;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares only name, so objects with equal names but different parts are equal.
		return obj instanceof InstanceName && StringUtils.equals(this.name, ((InstanceName) obj).name);
	}
	
	@Override
	public int compareTo(InstanceName o) {
		// A null name on either side throws NullPointerException.
		return this.name.compareTo(o.name);
	}

	@Override
	public InstanceName clone() {
		try {
			// Field-by-field copy that shares the strings and keeps the cached hash.
			return (InstanceName) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

}
