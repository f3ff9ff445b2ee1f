/*
 * Starts and disposes a Spark master and reports its web UI port and start timestamp.
 */
package com.torrerio.services.cluster.api;

public interface SparkMasterServer
{
    /**
     * 启动 Spark Master 服务。
     */
    void startMaster();

    void dispose();

    int getWebUiPort();

    String getStartTimestamp();
}
