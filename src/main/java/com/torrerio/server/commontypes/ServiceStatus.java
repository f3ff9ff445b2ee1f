/*
 * Mutable, cloneable record of one service instance's deployment state: its Lifecycle stage,
 * instance name, worker, distribution path and any recorded exception.
 */
package com.torrerio.server.commontypes;

import java.io.Serializable;

public class ServiceStatus implements com.torrerio.services.util.Cloneable<ServiceStatus>, Serializable {

    private static final long serialVersionUID = -7147321254609047491L;

    public enum Lifecycle {
        /**
         * 未分发
         */
        PRE_DEPLOING,
        /**
         * 正在分发中
         */
        DEPLOYING,
        /**
         * 已分发到工作节点中
         */
        DISTRIBUTED_ON_WORKER,
        /**
         * 正在移除对象
         */
        REMOVEING,
        /**
         * 服务已经异常
         */
        EXCEPTION,
        /**
         * 服务正在恢复中
         */
        RECOVERING,
        /**
         * 更新中
         */
        UPDATING,
        /**
         * 进程崩溃
         */
        CRASHED
    }

    /**
     * Starts at PRE_DEPLOING until a caller moves it on.
     */
    public Lifecycle lifecycle = Lifecycle.PRE_DEPLOING;
    public InstanceName name;
    public WorkerId workerId;
    public String distributionPath;
    public Throwable exception;

    public void setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public ServiceStatus clone() {
        try {
            // Shallow copy: the clone shares the name, workerId and exception objects with the
            // original, so only reassigning fields on one side keeps the two apart.
            return (ServiceStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
