/*
 * Stores a set of instance names for load balancing and answers whether a named instance supports
 * multiple instances.
 */
package com.torrerio.server.api;

import com.torrerio.server.commontypes.InstanceName;

import java.util.Set;

/**
 * 支持负载均衡的组件实例信息存储
 *
 */
public interface MultiInstanceInfoContainer {
	void setMultiInstanceNames(Set<InstanceName> serviceNames);

	boolean supportMultiInstance(String instanceName);
}
