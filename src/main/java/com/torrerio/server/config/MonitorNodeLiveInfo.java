/*
 * Extends a node's configuration with live state: online flag, CPU ratio, used and total memory,
 * instance count and unread exception count. copy duplicates every inherited and live field into a
 * new object.
 */
package com.torrerio.server.config;

/**
 * 监控服务端模块节点实时状态信息
 */
public class MonitorNodeLiveInfo extends MonitorNodeInfo {

    private static final long serialVersionUID = 201506091023L;
    /**
     * 是否在线
     */
    public boolean isOnline;
    /**
     * cpu 使用占比
     */
    public double cpuRatio;
    /**
     * 已使用内存数
     */
    public double memUsed;
    /**
     * 总可用内存数
     */
    public double memTotal;

    /** iServer 接入实例总数 */
    public long instancesAccessCount = 0L;
    /** iServer 未读异常数 */
    public long unReadExceptionCount = 0L;

    public MonitorNodeLiveInfo() {
    }

    /**
     * Copies only the configuration fields through the parent constructor; live values start at
     * false, 0.0 and 0L.
     */
    public MonitorNodeLiveInfo(MonitorNodeInfo info) {
        super(info);
    }

    /**
     * equals and hashCode are inherited, so two live infos that differ only in live state, such as
     * cpuRatio, still compare equal.
     */
    public MonitorNodeLiveInfo copy() {
        MonitorNodeLiveInfo copy = new MonitorNodeLiveInfo();
        copy.id = this.id;
        copy.alias = this.alias;
        copy.address = this.address;
        copy.enabled = this.enabled;
        copy.servicePublishable = this.servicePublishable;
        copy.servicePrecheckAvailable = this.servicePrecheckAvailable;
        copy.cpuRatio = this.cpuRatio;
        copy.memTotal = this.memTotal;
        copy.memUsed = this.memUsed;
        copy.isOnline = this.isOnline;
        copy.managerAccount = this.managerAccount;
        copy.managerPassword = this.managerPassword;
        copy.managerToken = this.managerToken;
        copy.instancesAccessCount = this.instancesAccessCount;
        copy.unReadExceptionCount = this.unReadExceptionCount;
        copy.supportCloudNative = this.supportCloudNative;
        copy.serverType = this.serverType;
        return copy;
    }
}
