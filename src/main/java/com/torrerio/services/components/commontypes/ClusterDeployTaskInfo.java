package com.torrerio.services.components.commontypes;

/**
 * 集群数据部署任务的信息（由 DataDeploy 的实现给出）。
 */
public class ClusterDeployTaskInfo {
}
