package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 向集群成员部署资源的任务信息。
 */
public class ClusterDeployTaskInfo implements Serializable {
    private static final long serialVersionUID = 4450713395873315290L;

    /**
     * 部署目标成员的标识
     */
    public String memberId;

    /**
     * 部署进度，百分比
     */
    public int progress;

    /**
     * 部署是否已结束
     */
    public boolean finished;

    /**
     * 默认构造函数
     */
    public ClusterDeployTaskInfo() {
    }
}
