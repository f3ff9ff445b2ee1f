package com.torrerio.services.components.commontypes;

/**
 * Spark 任务的上下文（SparkContext）设置。
 */
public class ContextSetting {

    /**
     * 默认构造函数
     */
    public ContextSetting() {
    }

    /**
     * 拷贝构造函数
     *
     * @param setting 需要拷贝信息的对象
     */
    public ContextSetting(ContextSetting setting) {
    }
}
