/*
 * Predicate over SparkJobSetting, used by JobManager.jobs to filter job lists.
 */
package com.torrerio.services.cluster.api;

import com.torrerio.services.components.commontypes.SparkJobSetting;

public interface JobSettingSelecter
{
    /**
     * 匹配 JobSetting 是否满足条件
     */
    boolean select(SparkJobSetting setting);
}
