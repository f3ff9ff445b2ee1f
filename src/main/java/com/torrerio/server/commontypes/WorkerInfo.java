package com.torrerio.server.commontypes;

import com.torrerio.services.util.ClassUtils;
import com.torrerio.services.util.CloneableUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * <b>此类不线程安全</B>
 * 
 * 
 */
public class WorkerInfo implements com.torrerio.services.util.Cloneable<WorkerInfo>, Serializable {
    private static final long serialVersionUID = 3848800886611490264L;

    private String id;
    private String ip;
    private int port;
    private String baseURL;
    private WorkerStatus status = new WorkerStatus();

    public WorkerInfo() {
        status.setStatus(WorkerStatus.Status.UNDEFINED);
    }

    public WorkerInfo(String id, String ip, int port, String baseURL) {
        this.id = id;
        this.ip = ip;
        this.port = port;
        this.baseURL = baseURL;
    }

    /**
     * the status to set
     * 
     */
    public void setWorkerStatus(WorkerStatus status) {
        // Stores the given instance itself, so later changes the caller makes to it are visible
        // here.
        this.status = status;
    }

    /**
     * WorkerStatus only as value type.
     * 
     * @return WorkerStatus
     */
    public WorkerStatus getWorkerStatus() {
        // Returns a copy, so changing the result does not affect this worker; call setWorkerStatus
        // to change the status.
        return CloneableUtil.clone(this.status);
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @return the baseURL
     */
    public String getBaseURL() {
        return baseURL;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param ip the ip to set
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @param baseURL the baseURL to set
     */
    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    @Override
    public WorkerInfo clone() {
        WorkerInfo workerInfo;
        try {
            // super.clone is shallow, so param and serviceStatuses stay shared with the original.
            workerInfo = ClassUtils.transform(super.clone());
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);// 理论上讲，这里不会发生。
        }
        // Gives the clone its own status so that status changes do not leak between the copies.
        workerInfo.status = CloneableUtil.clone(this.status);
        return workerInfo;
    }

    /**
     * 工作节点启动参数。
     */
    public WorkerStartParam       param;
    
    /**
     * 工作节点上的服务状态，表示该节点上分布的服务的状态。
     */
    public List<ServiceStatus> serviceStatuses = Collections.emptyList();
}
