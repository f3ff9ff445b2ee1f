/*
 * Holds HTTP connection pool limits: total and per-route connection caps plus connection request,
 * connection and socket timeouts. Instances are copied field by field and compared on all five
 * values.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class HttpConnPoolInfo {
	public int maxTotal;
	public int defaultMaxPerRoute;
	public int connectionRequestTimeout;
	public int connectionTimeout;
	public int socketTimeout;

	public HttpConnPoolInfo() {
	}

	/**
	 * A null source leaves all five fields at 0, the same as the no-argument constructor.
	 */
	public HttpConnPoolInfo(HttpConnPoolInfo copy) {
		if (copy != null) {
			this.maxTotal = copy.maxTotal;
			this.defaultMaxPerRoute = copy.defaultMaxPerRoute;
			this.connectionRequestTimeout = copy.connectionRequestTimeout;
			this.connectionTimeout = copy.connectionTimeout;
			this.socketTimeout = copy.socketTimeout;
		}
	}

	@Override
	public int hashCode() {
		int multiplier1 = 201504271;
		int multiplier2 = 201504277;
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1,
				multiplier2);
		hashCodeBuilder
				.append(maxTotal)
				.append(defaultMaxPerRoute)
				.append(connectionRequestTimeout)
				.append(connectionTimeout)
				.append(socketTimeout);
		return hashCodeBuilder.toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Null and non-HttpConnPoolInfo arguments give false; subclass instances pass and are
		// compared on the same five fields.
		if (obj == null || !(obj instanceof HttpConnPoolInfo)) {
			return false;
		}
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		HttpConnPoolInfo rhs = (HttpConnPoolInfo) obj;
		equalsBuilder.append(maxTotal, rhs.maxTotal)
				.append(defaultMaxPerRoute, rhs.defaultMaxPerRoute)
				.append(connectionRequestTimeout, rhs.connectionRequestTimeout)
				.append(connectionTimeout, rhs.connectionTimeout)
				.append(socketTimeout, rhs.socketTimeout);
		return equalsBuilder.isEquals();
	}
}
