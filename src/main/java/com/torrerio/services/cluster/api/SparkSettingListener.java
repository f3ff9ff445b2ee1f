/*
 * Callback that receives a replaced SparkServerSetting, registered through SparkServerManager.
 */
package com.torrerio.services.cluster.api;

import com.torrerio.server.config.SparkServerSetting;

public interface SparkSettingListener
{
    void onSettingUpdated(SparkServerSetting sparkSetting);
}
