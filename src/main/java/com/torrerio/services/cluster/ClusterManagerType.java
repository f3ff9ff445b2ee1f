/*
 * Names the two cluster manager settings, YARN and Standalone.
 */
package com.torrerio.services.cluster;

/**
 * 集群环境支持的集群设置类型
 */
public enum ClusterManagerType {
	YARN,

	Standalone
}
