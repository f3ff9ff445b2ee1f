/*
 * Records a Spark job's progress: run state, whether that state is final, the error message and
 * stack trace, and the start, end, run and publish times. The copy constructor copies every field
 * and gives errorStackTrace its own array.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

public class SparkJobState implements Serializable {
    private static final long serialVersionUID = -8602649288929535581L;
    /**
     *  Spark 任务的状态
     */
    public SparkRunState runState;
    /**
     * 是否最终状态
     */
    public boolean endState ;
    /**
     * 错误时的错误 msg。可能是异常时 e.getMessage 的值，也可能是用于描述错误信息的文本。
     */
    public String errorMsg;
    /**
     * 异常时的堆栈信息。
     */
    public StackTraceElement[] errorStackTrace;
    /**
     * 用于表示启动的时间，适用于计算任务运行时间。
     */
    public long startTime;
    /**
     * 用于表示结束的时间，适用于计算任务运行时间。
     */
    public long endTime;
    /**
     * 用于表示任务耗时。
     */
    public long elapsedTime;
    /**
     * 用于表示发布耗时。
     */
    public long publisherelapsedTime;

    public SparkJobState() {
    }

    /**
     * Only runState is set; endState starts false and every time field starts at 0.
     */
    public SparkJobState(SparkRunState runState) {
        this.runState = runState;
    }

    public SparkJobState(SparkJobState state) {
        this.runState = state.runState;
        this.endState = state.endState;
        this.errorMsg = state.errorMsg;
        // Cloning keeps the copy's array separate from the source; a null trace stays null.
        this.errorStackTrace = state.errorStackTrace == null ? null : state.errorStackTrace.clone();
        this.startTime = state.startTime;
        this.endTime = state.endTime;
        this.elapsedTime = state.elapsedTime;
        this.publisherelapsedTime = state.publisherelapsedTime;
    }
}
