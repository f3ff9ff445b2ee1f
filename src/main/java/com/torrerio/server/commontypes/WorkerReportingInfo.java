/*
 * A serializable report a worker makes about itself. It holds a clone of the given WorkerInfo, not
 * the caller's object, stamped with the construction time in epoch milliseconds.
 */
package com.torrerio.server.commontypes;

import java.io.Serializable;

/**
 * Worker 上报自身信息负载类
 */
public class WorkerReportingInfo implements Serializable {
    private static final long serialVersionUID = 844204131470035133L;

    public long timestamp;
    public WorkerInfo info;

    public WorkerReportingInfo(WorkerInfo info) {
        this.info = info.clone();
        this.timestamp = System.currentTimeMillis();
    }
}
