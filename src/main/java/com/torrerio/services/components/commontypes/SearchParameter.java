package com.torrerio.services.components.commontypes;

/**
 * 查询参数。
 */
public class SearchParameter {

    /**
     * 排序方式
     */
    public enum OrderType {
        /** 升序 */
        ASC,
        /** 降序 */
        DESC
    }
}
