/*
 * Read-only view of the monitoring and statistics settings: email notification, performance
 * statistics, monitored nodes, MQ receiver and sender, the monitor record data source, alarms,
 * tile sources and cloud node selection strategies.
 */
package com.torrerio.server.config;

import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.tilesource.TileSourceInfo;

import java.util.List;

public interface MonitorAndStaticsConfig {
    /**
     * Interface fields are implicitly public static final, so these two strings are shared
     * constants for every implementation.
     */
    String SYSTEM_ALARM_CONFIG_ID = "SYSTEM";

    /** 监控文件名 */
    String MONITOR_FILE_NAME = "iportal-monitor.xml";

    /** 邮件通知设置 */
    EmailNotifierSetting getEmailNotifierSetting();

    /** 实例数据库连接地址 */
    String getInstanceAccessDBConnectString();

    /** 性能统计设置 */
    PerformanceStatisticsSetting getPerformanceStatisticsSetting();

    /** 获取监控节点配置信息*/
    List<MonitorNodeInfo> getMonitorNodeInfos();

    /** mq 接收队列配置 */
    MonitorReceiverConfig getMonitorReceiverConfig();
    
    /** mq sender 相关配置信息 */
    MonitorSenderConfig getMonitorSenderConfig();

    /** 监控记录数据库连接配置信息 */
    DataSourceConnectionPoolInfo getMonitorRecordDSCPInfo();

    /** 告警配置 */
    List<AlarmConfig> getAlarmConfigs();

    List<TileSourceInfo> getIportalTileSourceInfos();

    List<IportalCloudNodeSelectStrategy> getIportalCloudNodeSelectStrategies();
}
