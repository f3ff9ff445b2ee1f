package com.torrerio.server.commontypes;

/**
 * 监控异常信息的查询参数（交给 MonitorRecordManager 的实现）。
 */
public class MonitorExceptionQueryParameter {
}
