/*
 * The base for named service settings. It adds a free-form type string and an arbitrary config
 * object to the name from NamedSetting. Each shorter constructor passes null for the arguments it
 * omits down to the three-argument form, so an omitted type or config is null. equals and hashCode
 * both use name, type and config.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 只是表一类服务配置信息。
 */
public abstract class AbstractServiceSetting extends NamedSetting implements Serializable {
	private static final long serialVersionUID = 7352994315037768615L;

	public Object config;
	public String type;

	public AbstractServiceSetting() {
	}

	/**
	 * The no-name constructor above leaves name, type and config all unset (null).
	 */
	public AbstractServiceSetting(String name) {
		this(name, null);
	}

	public AbstractServiceSetting(String name, String type) {
		this(name, type, null);
	}

	public AbstractServiceSetting(String name, String type, Object config) {
		this.name = name;
		this.type = type;
		this.config = config;
	}

	/**
	 * The instanceof test lets two different subclasses with equal name, type and config compare
	 * equal. For config, the result depends on how the config object's own class implements
	 * equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof AbstractServiceSetting)) {
			return false;
		}

		AbstractServiceSetting param = (AbstractServiceSetting) obj;
		return new EqualsBuilder().append(this.name, param.name).append(type, param.type)
				.append(config, param.config).isEquals();
	}

	@Override
	public int hashCode() {
		// 101 and 103 are the odd seed and multiplier that HashCodeBuilder expects. The fields are
		// appended in a different order than in equals, but the hash covers the same three fields.
		return new HashCodeBuilder(101, 103).append(config).append(name)
                .append(type).toHashCode();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
