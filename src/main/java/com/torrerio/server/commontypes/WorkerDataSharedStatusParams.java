/*
 * Result object pairing a worker's DataSharedStatus with its state string, compared by value. The
 * copy constructor copies both references. equals and hashCode cover the same two fields and leave
 * the status comparison to DataSharedStatus's own equals and hashCode.
 */
package com.torrerio.server.commontypes;

import com.torrerio.server.resource.DataSharedStatus;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 工作节点数据共享状态（SharedDataStatus）与状态（states）信息的返回结果
 * 
 */
public class WorkerDataSharedStatusParams implements Serializable {
    private static final long serialVersionUID = 8552548493975177334L;
    // 数据共享状态信息
    public DataSharedStatus sharedDataStatus;
    // 工作节点的状态
    public String states;

    public WorkerDataSharedStatusParams() {

    }

    public WorkerDataSharedStatusParams(
            WorkerDataSharedStatusParams workerDataSharedStatusParams) {
        this.sharedDataStatus = workerDataSharedStatusParams.sharedDataStatus; // 未做深复制
        // Strings are immutable, so sharing the states reference needs no copy.
        this.states = workerDataSharedStatusParams.states;
    }

    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof WorkerDataSharedStatusParams)) {
            return false;
        }

        WorkerDataSharedStatusParams paramsToEqual = (WorkerDataSharedStatusParams) obj;
        // Two nulls in the same field count as equal; anything else relies on the field's own
        // equals.
        return new EqualsBuilder()
                .append(this.sharedDataStatus,
                        paramsToEqual.sharedDataStatus)
                .append(this.states, paramsToEqual.states).isEquals();

    }

    @Override
    public int hashCode() {

        // Uses the same fields as equals, so equal objects hash alike.
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.sharedDataStatus);
        builder.append(this.states);
        return builder.hashCode();
    }
}
