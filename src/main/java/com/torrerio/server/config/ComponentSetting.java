/*
 * Describes one component: the inherited name, alias, type and config, plus providers, an enabled
 * flag, interface name lists, an instance count and an init priority. copy() goes through the copy
 * constructor. equals requires AbstractServiceSetting.equals to agree before it compares every
 * field.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ComponentSetting extends AbstractServiceSetting implements
		Serializable {
	private static final long serialVersionUID = -4380629756958339490L;
	public String providers;
	public boolean enabled = true;
	public String interfaceNames;
	public String disabledInterfaceNames;
	public int instanceCount;
	public int initPriority;

	public ComponentSetting() {
	}

	/**
	 * A null template throws NullPointerException on the first read. config is assigned, not
	 * copied, so the copy and the template share that object.
	 */
	public ComponentSetting(ComponentSetting template) {
		this.name = template.name;
		this.alias = template.alias;
		this.type = template.type;
		this.providers = template.providers;
		this.enabled = template.enabled;
		this.config = template.config;
		this.interfaceNames = template.interfaceNames;
		this.disabledInterfaceNames = template.disabledInterfaceNames;
		this.instanceCount = template.instanceCount;
		this.initPriority = template.initPriority;
	}

	public final ComponentSetting copy() {
		return new ComponentSetting(this);
	}

	@Override
	public final boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		// Still needed after super.equals, because the cast below requires a ComponentSetting.
		if (!(obj instanceof ComponentSetting)) {
			return false;
		}
		ComponentSetting objToEqual = (ComponentSetting) obj;

		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.name, objToEqual.name)
				.append(this.alias, objToEqual.alias)
				.append(this.providers, objToEqual.providers)
				.append(this.interfaceNames, objToEqual.interfaceNames)
				.append(this.type, objToEqual.type)
				.append(this.enabled, objToEqual.enabled)
				.append(this.disabledInterfaceNames,
						objToEqual.disabledInterfaceNames)
				.append(this.config, objToEqual.config)
				.append(this.instanceCount, objToEqual.instanceCount)
				.append(this.initPriority, objToEqual.initPriority);
		return builder.isEquals();
	}

	@Override
	public final int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(11, 19);
		// Starts from the superclass hash and then adds this class's own fields, so name, alias,
		// type and config enter only through super.hashCode().
		builder.append(super.hashCode()).append(disabledInterfaceNames)
				.append(enabled).append(interfaceNames).append(providers)
				.append(instanceCount).append(initPriority);

		return builder.toHashCode();
	}
}
