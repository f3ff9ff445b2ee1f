/*
 * Value object of three strings, alias, type and configType, with a copy constructor that rejects
 * null and with equality and hashing over all three.
 */
package com.torrerio.server.config;

import com.torrerio.services.util.CommonResource;
import com.torrerio.services.util.Preconditions;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class TypeDefinition {
	public String alias;
	public String type;
	public String configType;

	public TypeDefinition() {

	}
	/**
	 * 复制
	 * @param definition
	 */
	public TypeDefinition(TypeDefinition definition) {
		// Checked through Preconditions.ensureNotNull before any field of definition is read.
		Preconditions.ensureNotNull(definition, CommonResource.nullArg("TypeDefinition"));
		this.alias = definition.alias;
		this.type = definition.type;
		this.configType = definition.configType;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(alias).append(type).append(configType).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TypeDefinition other = (TypeDefinition) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		// In lang3, build returns the same result as isEquals, as a Boolean that is unboxed for
		// the return.
		return equalsBuilder.append(alias, other.alias).append(type, other.type).append(configType, other.configType)
				.build();

	}
}
