/*
 * Settings of one service interface, compared by name, alias, implementation type and config
 * object. equals and hashCode are final, so subclasses keep this field-based equality. Config
 * equality relies on the config class's own equals.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 服务接口配置信息，对应 &lt;interface name class&gt;&lt;config class&gt;
 */
public class InterfaceSetting extends AbstractServiceSetting implements Serializable {
	private static final long serialVersionUID = 2187766381410458243L;

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof InterfaceSetting)) {
			return false;
		}
		InterfaceSetting that = (InterfaceSetting) obj;
		return new EqualsBuilder().append(this.name, that.name).append(this.alias, that.alias)
				.append(this.type, that.type).append(this.config, that.config).isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(107, 109).append(name).append(alias).append(type).append(config).toHashCode();
	}
}
