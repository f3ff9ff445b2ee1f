package com.torrerio.services.cluster.api;

import com.torrerio.server.config.Config;
import com.torrerio.services.components.commontypes.ClusterDeployTaskInfo;

import java.util.Collection;
import java.util.List;

/**
 * 实现分布式部署的核心接口，主要功能有：
 * <p/>
 * 1、实现集群部署，即支持添加服务成员，并将工作空间及其相关资源部署到新的成员。
 * 2、能够根据新的工作空间更新各成员，允许更换工作空间，同 {@link #updateWorkspace(String)}。
 * 3、允许为集群的某一个成员单独部署资源，如某一个或多个地图，详见 {@link #deployInstance(String, String[])}。
 */
public interface DataDeploy extends Deploy
{
    /**
     * 获取所有正在进行的部署任务
     */
    List<ClusterDeployTaskInfo> getDeployInfos();

    /**
     * 根据 member ID 获取当前节点的部署任务
     *
     * @param memberId 部署任务对应的目标节点id
     */
    ClusterDeployTaskInfo getDeployInfo(String memberId);

    /**
     * 用新的工作空间相关信息更新各个成员，允许更换工作空间
     *
     * @param workspace 新的工作空间
     */
    void updateWorkspace(String workspace);

    /**
     * 根据服务的实例名为指定成员进行资源同步
     *
     * @param serviceInstanceName
     *            服务实例名
     *
     * @param destMembers
     *            资源要同步的目标成员
     */
    void deployInstance(String serviceInstanceName, String[] destMembers);
    /**
     * Targets only the members whose ids are listed, unlike updateWorkspace, which updates every
     * member.
     */
    void synchronizeConfig(Config config, Collection<String> memberIds);
}
