package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * Spark 任务结果发布为服务后的结果。
 */
public class PublishServiceResult implements Serializable {
    private static final long serialVersionUID = -1129670258472063396L;

    /**
     * 是否发布成功
     */
    public boolean succeed;

    /**
     * 发布出的服务地址
     */
    public String[] serviceAddresses;

    /**
     * 发布失败时的错误信息
     */
    public String errorMsg;

    /**
     * 默认构造函数
     */
    public PublishServiceResult() {
    }
}
