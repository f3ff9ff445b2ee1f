package com.torrerio.server.config;

import java.util.List;

/**
 * 集群相关配置
 */
public interface ClusterConfig {

    /** 集群成员信息 */
    List<ClusterMemberInfo> getClusterMemberInfos();

    /** 集群服务配置 */
    ClusterServiceConfig getClusterServiceConfig();

    /** 集群报告器配置 */
    List<ReporterSetting> getRepoterSettings();

    /** 集群服务令牌 */
    String getServiceToken();

    /** 集群配置 */
    ClusterSetting getClusterSetting();

    /** 受控集群配置 */
    ClusterControllableSetting getClusterControllableSetting();

    /** 已配置的集群服务过滤器类型信息 */
    List<ClusterServiceFilterTypeInfo> getClusterServiceFilterTypeInfos();

    /** 默认的集群服务过滤器类型信息 */
    List<ClusterServiceFilterTypeInfo> getDefaultClusterServiceFilterTypeInfos();
}
