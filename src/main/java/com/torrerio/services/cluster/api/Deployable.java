/*
 * Implemented by components that hand out their DataDeploy object.
 */
package com.torrerio.services.cluster.api;

public interface Deployable
{
    /**
     * @return 获取针对工作空间和文件型数据的相关数据部署操作对象
     */
    public DataDeploy getDeploy();
}
