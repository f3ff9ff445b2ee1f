/*
 * Deploy variant that, besides member add, delete and update, pushes a spatial repository
 * configuration to the service members.
 */
package com.torrerio.services.cluster.api;

import com.torrerio.server.config.RepositoryConfig;

public interface RepositoryConfigDeploy extends Deploy
{
    /**
     * 同步通过参数传入的空间库配置到各个服务成员中去。
     *
     * @param repositoryConfig
     *            空间库配置
     */
    void synchronize(RepositoryConfig repositoryConfig);
}
