/*
 * Manages the Spark server setting. It returns and replaces the SparkServerSetting, accepts
 * SparkSettingListener registrations, reports the web UI port and master availability, and gives
 * per-user master address information. Being Disposable, it is released by its owner through
 * dispose.
 */
package com.torrerio.services.cluster.api;

import com.torrerio.server.commontypes.SparkMasterAddressInfo;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.services.components.spi.Disposable;

public interface SparkServerManager extends Disposable
{
    /**
     * @return 当前spark master提供的web页面端口
     */
    int getWebUiPort();

    /**
     * @return 返回spark配置对象
     */
    SparkServerSetting getSparkServerSetting();

    /**
     * 更新spark配置对象
     */
    void updateSparkServerSetting(SparkServerSetting sparkSetting);

    /**
     * @return spark服务提供的地址信息
     */
    SparkMasterAddressInfo getSparkMasterAddress(String userName);

    /**
     * 添加监听spark配置修改事件
     *
     * @param listener spark配置监听器
     */
    void addSparkSettingUpdateListener(SparkSettingListener listener);

    boolean isSparkMasterAvaliable();
}
