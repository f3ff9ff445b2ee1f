package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 分页查询的结果（由 MonitorRecordManager 的实现给出）。
 *
 * @param <T> 记录类型
 */
public class Page<T> implements Serializable {
    private static final long serialVersionUID = 2908331790151733406L;
}
