package com.torrerio.services.cluster.api;

import com.torrerio.services.components.commontypes.SparkJobInfo;
import com.torrerio.services.components.commontypes.SparkJobSetting;

import java.util.List;

/**
 * 任务管理入口接口
 *
 */
public interface JobManager
{
    /**
     * 获取所有任务运行信息列表
     *
     * @return 作业任务 SparkJobInfo 列表
     */
    List<SparkJobInfo> jobs();

    /**
     * 获取满足 JobSettingSelecter 的 SparkJobInfo 列表
     *
     * @param selecter
     */
    List<SparkJobInfo> jobs(JobSettingSelecter selecter);

    /**
     * 新建JobRunner 并同步运行，不推荐使用
     *
     * @param setting
     *
     * @return 任务信息
     */
    SparkJobInfo addJobSync(SparkJobSetting setting);

    /**
     * 新建 JobRunner 并异步执行。
     *
     * @param setting
     *
     * @return jobID
     */
    String addJobAsync(SparkJobSetting setting);

    /**
     * 暂停指定 [jobID]的任务
     *
     * @param jobID
     *            工作 ID
     */
    boolean pauseJob(String jobID);

    /**
     * 删除指定 [jobID]的作业
     *
     * @param jobID
     *            工作 ID
     */
    boolean deleteJob(String jobID);

    /**
     * 关闭任务管理器资源
     */
    void dispose();

    /**
     * 杀死任务
     */
    void killJob(String jobId);
}
