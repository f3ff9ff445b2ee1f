package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.List;

/**
 * 分页查询的结果：当前页的记录及满足条件的记录总数。
 *
 * @param <T> 记录类型
 */
public class Page<T> implements Serializable {
    private static final long serialVersionUID = 2908331790151733406L;

    /**
     * 当前页的记录
     */
    public List<T> content;

    /**
     * 满足查询条件的记录总数
     */
    public long totalCount;

    /**
     * 默认构造函数
     */
    public Page() {
    }
}
