/*
 * Groups ComponentSetting entries under a name and alias, together with interface name lists. The
 * copy constructor copies each entry through ComponentSetting.copy(). equals combines
 * NamedSetting's equals with a comparison of every field here, including the ordered settings
 * list.
 */
package com.torrerio.server.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ComponentSettingSet extends NamedSetting implements Serializable {
	private static final long serialVersionUID = -9019224024020374602L;
	public String interfaceNames;
	public String disabledInterfaceNames;
	public List<ComponentSetting> settings;

	public final ComponentSettingSet copy() {
		return new ComponentSettingSet(this);
	}

	public ComponentSettingSet() {
	}

	/**
	 * A null settings list stays null, but a null entry in it throws NullPointerException when
	 * copy() is called on it.
	 */
	public ComponentSettingSet(ComponentSettingSet template) {
		this.name = template.name;
		this.alias = template.alias;
		this.interfaceNames = template.interfaceNames;
		this.disabledInterfaceNames = template.disabledInterfaceNames;
		if (template.settings != null) {
			settings = new ArrayList<ComponentSetting>();
			for (ComponentSetting s : template.settings) {
				ComponentSetting setting = s.copy();
				this.settings.add(setting);
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this || (preEqual(obj) && equalTo(obj));
	}

	private boolean preEqual(Object obj) {
		// The superclass is NamedSetting, not Object, so this always defers to
		// NamedSetting.equals.
		return ComponentSettingSet.class.getSuperclass()
				.equals(Object.class) || super.equals(obj);
	}

	private boolean equalTo(Object objToEqual) {
		if (!(objToEqual instanceof ComponentSettingSet)) {
			return false;
		}

		ComponentSettingSet another = (ComponentSettingSet) objToEqual;
		
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.name, another.name);
		builder.append(this.alias, another.alias);
		builder.append(this.interfaceNames, another.interfaceNames);
		builder.append(this.disabledInterfaceNames,
				another.disabledInterfaceNames);
		// List equality is order-sensitive: [a, b] and [b, a] are not equal.
		builder.append(this.settings, another.settings);

		return builder.isEquals();
	}

	@Override
	public final int hashCode() {
		// Uses the builder's default seeds and does not include super.hashCode().
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.name);
		builder.append(this.alias);
		builder.append(this.interfaceNames);
		builder.append(this.disabledInterfaceNames);
		builder.append(this.settings);
		return builder.toHashCode();
	}
}
