/*
 * Holds the settings for an asynchronous client: a timeout, overall and per-route request limits,
 * a master address and a base URI. It has a copy constructor and value equality over all five
 * fields.
 */
package com.torrerio.server.commontypes;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AsyncClientConfig {
	/**
	 * All three numeric limits default to 1000 until set.
	 */
	public int connectTimeOut = 1000;
	public int maxRequestCount = 1000;
	public int maxRequestCountPerRoute = 1000;
	public String masterAddress;
	public String baseUri;

	public AsyncClientConfig() {

	}

	public AsyncClientConfig(AsyncClientConfig asyncClientConfig) {
		if(asyncClientConfig == null){
			// A null source is rejected rather than yielding a default config.
			throw new IllegalArgumentException("config cannot be null.");
		}
		this.connectTimeOut = asyncClientConfig.connectTimeOut;
		this.maxRequestCount = asyncClientConfig.maxRequestCount;
		this.maxRequestCountPerRoute = asyncClientConfig.maxRequestCountPerRoute;
		this.masterAddress = asyncClientConfig.masterAddress;
		this.baseUri = asyncClientConfig.baseUri;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null|| !(obj instanceof AsyncClientConfig)) {
			return false;
		}

		if (this == obj) {
			return true;
		}
		AsyncClientConfig other = (AsyncClientConfig)obj;
		// Compares the same five fields that hashCode mixes, so equal configs always hash alike,
		// and two null strings count as equal.
		return new EqualsBuilder().append(this.connectTimeOut, other.connectTimeOut)
				.append(this.maxRequestCount, other.maxRequestCount)
				.append(this.maxRequestCountPerRoute, other.maxRequestCountPerRoute)
				.append(this.masterAddress, other.masterAddress)
				.append(this.baseUri, other.baseUri)
				.build();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.connectTimeOut)
				.append(this.maxRequestCount).append(this.maxRequestCountPerRoute)
				.append(this.masterAddress).append(this.baseUri).toHashCode();
	}
}
