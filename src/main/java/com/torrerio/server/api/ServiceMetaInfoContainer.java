/*
 * Supplies service metadata selected by a service type string, and lists the configured instance
 * info entries.
 */
package com.torrerio.server.api;

import com.torrerio.server.commontypes.ServiceMetaInfo;
import com.torrerio.server.config.InstanceInfo;

import java.util.List;

/**
 * 服务元信息
 *
 */
public interface ServiceMetaInfoContainer {
	List<ServiceMetaInfo> getAllServiceMetaInfos(String serviceType);
	List<InstanceInfo> listInstanceInfos();
}
