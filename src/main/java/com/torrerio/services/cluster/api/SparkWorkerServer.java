package com.torrerio.services.cluster.api;

import com.torrerio.services.components.spi.Disposable;

public interface SparkWorkerServer extends Disposable
{
    /**
     * 请求spark master服务启动spark worker服务
     *
     * @param sparkMasterAddress spark master 的地址
     */
    void startWorkerService(String sparkMasterAddress);

    /**
     * 停止工作的worker节点
     *
     * @param reason 停止 Worker 服务的原因
     */
    void stopWorkerService(String reason);

    /**
     * Redeclared from Disposable; the Spark Worker service is stopped separately through
     * stopWorkerService.
     */
    @Override
    void dispose();
}
