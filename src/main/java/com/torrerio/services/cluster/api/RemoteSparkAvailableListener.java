/*
 * Callback receiving remote Spark availability and whether user jars are enabled.
 */
package com.torrerio.services.cluster.api;

/**
 * 远程 spark 服务可用状态监听器。
 *
 */
public interface RemoteSparkAvailableListener
{
    void onAvailableStateChanged(boolean isRemoteSparkAvailable, boolean isUserJarEnable);
}
