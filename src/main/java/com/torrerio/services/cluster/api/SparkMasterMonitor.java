/*
 * Watches a Spark master: reports whether the master and any worker are alive, accepts
 * SparkMasterListener registrations, and is started and disposed explicitly.
 */
package com.torrerio.services.cluster.api;

import com.torrerio.services.components.spi.Disposable;

/**
 * 监视spark master的状态接口。
 *
 */
public interface SparkMasterMonitor extends Disposable
{
    boolean masterAlived();

    boolean hasAlivedWorker();

    @Override
    void dispose();

    void start();

    public void addListener(SparkMasterListener listener);
}
