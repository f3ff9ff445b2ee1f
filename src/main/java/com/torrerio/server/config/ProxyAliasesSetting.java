/*
 * Holds one aliases string. The setter never stores a blank value, and a blank or unset value is
 * read back as an empty string.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.StringUtils;

public class ProxyAliasesSetting implements Serializable{
	
	private static final long serialVersionUID = 272103738331416172L;
	private String aliases;

	public String getAliases() {
		// StringUtils.isBlank covers null, "" and whitespace, so callers never receive null.
		if (StringUtils.isBlank(aliases)) {
			return "";
		}
		return aliases;
	}

	public void setAliases(String aliases) {
		// Blank input is ignored and the earlier value stays; for example, setAliases("a")
		// followed by setAliases(" ") leaves "a".
		if (StringUtils.isNotBlank(aliases)) {
			this.aliases = aliases;
		}
	}
	
	/**
	 * Copies the raw field, so a copy of a never-set instance also holds null.
	 */
	public ProxyAliasesSetting copy() {
		ProxyAliasesSetting proxyAliasesSetting = new ProxyAliasesSetting();
		proxyAliasesSetting.aliases = this.aliases;
		return proxyAliasesSetting;
	}
	
	@Override
	public boolean equals(Object obj) {		
		if (!(obj instanceof ProxyAliasesSetting)) {
			return false;
		}
		
		ProxyAliasesSetting other = (ProxyAliasesSetting) obj;
		
		return new EqualsBuilder().append(this.aliases, other.aliases).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(1113, 1115).append(this.aliases).toHashCode();
	}
	
}
