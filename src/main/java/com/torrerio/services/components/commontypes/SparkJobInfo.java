/*
 * Bundles a Spark job's id, its current state and the setting it was submitted with, filled
 * through setters that return this so calls can chain. Equality and hashing use all three fields,
 * so two infos with the same id but different states are unequal.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 提交 Spark 任务所需要的信息和设置
 */
public class SparkJobInfo implements Serializable {
    private static final long serialVersionUID = 5833463519082236064L;
    /**
     * 当前任务的唯一标识
     */
    public String id;
    /**
     * 当前任务的状态
     */
    public SparkJobState state;
    /**
     * 提交任务的配置。
     */
    public SparkJobSetting setting;

    /**
     * Returns this, so calls chain, e.g. new SparkJobInfo().id("a").state(s).setting(t).
     */
    public SparkJobInfo id(String id) {
        this.id = id;
        return this;
    }

    public SparkJobInfo state(SparkJobState state) {
        this.state = state;
        return this;
    }

    public SparkJobInfo setting(SparkJobSetting setting) {
        this.setting = setting;
        return this;
    }

    public SparkJobInfo() {
    }

    /**
     * Shallow copy: the state and setting objects are shared with jobInfo, which must not be null.
     */
    public SparkJobInfo(SparkJobInfo jobInfo){
        this.id = jobInfo.id;
        this.state = jobInfo.state;
        this.setting = jobInfo.setting;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(id)
                .append(state)
                .append(setting)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SparkJobInfo)) {
            return false;
        }
        SparkJobInfo jobInfo = (SparkJobInfo) obj;
        // state and setting are compared through their own equals methods.
        return new EqualsBuilder().append(id, jobInfo.id)
                .append(state, jobInfo.state)
                .append(setting, jobInfo.setting)
                .isEquals();
    }
}
