package com.torrerio.services.components.commontypes;

/**
 * 分页查询的结果（由 MonitorRecordManager 的实现给出）。
 *
 * @param <T> 记录类型
 */
public class Page<T> {
}
