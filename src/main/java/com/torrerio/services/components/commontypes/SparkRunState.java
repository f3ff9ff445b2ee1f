package com.torrerio.services.components.commontypes;

/**
 * Spark 任务状态
 */
public enum SparkRunState {
    /** 状态未知 */
    UNKNOWN,
    /** 已连接 spark 客户端。未真正提交给 spark*/
    CONNECTED,
    /** 已提交给 spark 集群*/
    SUBMITTED,
    /** 等待中 */
    WAITING,
    /** 正在运行 */
    RUNNING,
    /** 运行结束 */
    FINISHED,
    /** 运行失败 */
    FAILED,
    /** 已被终止 */
    KILLED,
    /** 状态丢失 */
    LOST,
}
