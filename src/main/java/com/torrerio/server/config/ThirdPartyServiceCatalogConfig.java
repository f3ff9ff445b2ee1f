/*
 * Holds the root catalog URL of a third-party service catalog, with a copy constructor that
 * accepts null and equality over that one field.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ThirdPartyServiceCatalogConfig {

	public String rootCatalogUrl;

	public ThirdPartyServiceCatalogConfig() {

	}

	public ThirdPartyServiceCatalogConfig(ThirdPartyServiceCatalogConfig config) {
		if(config != null) {
			this.rootCatalogUrl = config.rootCatalogUrl;
		}
	}
	public boolean equals(Object obj) {
		if(obj == null || obj.getClass() != this.getClass()) {
			return false;
		}

		ThirdPartyServiceCatalogConfig rhs = (ThirdPartyServiceCatalogConfig)obj;
		final EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.rootCatalogUrl, rhs.rootCatalogUrl);
		return builder.isEquals();
	}

	public int hashCode() {
		final HashCodeBuilder builder = new HashCodeBuilder(2019112709, 2019112711);
		builder.append(this.rootCatalogUrl);
		return builder.toHashCode();
	}
}
