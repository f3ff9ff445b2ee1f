package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 集群数据部署任务的信息（由 DataDeploy 的实现给出）。
 */
public class ClusterDeployTaskInfo implements Serializable {
    private static final long serialVersionUID = 4450713395873315290L;
}
