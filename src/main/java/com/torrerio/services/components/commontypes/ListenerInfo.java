/*
 * Serializable plain data holder for one monitoring listener. It records the watched service
 * (address, type, protocol), the credentials for it, and numeric load, rank, period and weight
 * values. It defines no equals or hashCode, so instances compare by identity.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 集群监控的监听器信息，保存在监听器配置文件的 &lt;listener&gt; 节点中。
 */
public class ListenerInfo implements Serializable {
    private static final long serialVersionUID = -5197214634470082711L;

    /**
     * 监听器名称
     */
    public String name;

    /**
     * 被监听服务的地址
     */
    public String address;

    /**
     * 被监听服务的类型
     */
    public String type;

    /**
     * 被监听服务的协议
     */
    public String protocol;

    /**
     * 验证用户名
     */
    public String username;

    /**
     * 验证用户密码
     */
    public String password;

    /**
     * 附加信息
     */
    public String addition;

    /**
     * 服务负载
     */
    public long load;

    /**
     * 服务排序值
     */
    public long rank;

    /**
     * 监听周期
     */
    public long period;

    /**
     * 负载均衡时的权重
     */
    public double weight;

    /**
     * 是否启用
     */
    public boolean enabled;
}
