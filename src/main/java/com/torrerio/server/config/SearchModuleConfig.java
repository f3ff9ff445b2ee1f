/*
 * Holds two search-module flags, with a null-tolerant copy constructor and value-based equality.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class SearchModuleConfig {
	/**
	 * An alias name for this config, exposed as a constant.
	 */
	public static final String ALIASNAME = "searchModuleConfig";

	public boolean enable;
	public boolean reindexAllResources;

	public SearchModuleConfig() {
	}

	public SearchModuleConfig(SearchModuleConfig searchModuleConfig) {
		// A null source leaves both flags at their default false instead of throwing.
		if (searchModuleConfig != null) {
			this.enable = searchModuleConfig.enable;
			this.reindexAllResources = searchModuleConfig.reindexAllResources;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Comparing `getClass()` rather than using `instanceof` means an instance of a subclass
		// never equals a plain `SearchModuleConfig`, even with the same flags.
		if (obj == null || obj.getClass() != this.getClass()) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		SearchModuleConfig that = (SearchModuleConfig) obj;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.enable, that.enable).append(this.reindexAllResources, that.reindexAllResources);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(2018220205, 2018220207);
		builder.append(this.enable).append(this.reindexAllResources);
		return builder.toHashCode();
	}
}
