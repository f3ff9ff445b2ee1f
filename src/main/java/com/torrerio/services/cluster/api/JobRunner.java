/*
 * Declares a single Spark job submission: it holds the job id and setting, launches and kills the
 * job, tracks a settable SparkJobState, and keeps any IOException thrown during launch.
 */
package com.torrerio.services.cluster.api;

import com.torrerio.services.components.commontypes.SparkJobSetting;
import com.torrerio.services.components.commontypes.SparkJobState;

import java.io.IOException;

/**
 * 作业提交管理接口
 *
 */
public interface JobRunner
{
    /**
     * 获取lanuch 抛出的异常。如果执行是成功，则返回 null
     */
    IOException getLanuchEx();

    boolean lanuch();

    void kill();

    /**
     * 获取当前 JobRunner 的状态
     */
    SparkJobState state();

    /**
     * 修改当前 JobRunner 的状态
     */
    void state(SparkJobState jobState);

    String getJobID();

    SparkJobSetting getSetting();

    /**
     * 释放资源，请在该方法中进行资源的释放。
     */
    void dispose();
}
