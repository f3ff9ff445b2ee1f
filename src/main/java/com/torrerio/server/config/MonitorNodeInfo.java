/*
 * Describes one monitored server node: its id, display name, address, enabled flag, manager
 * credentials and token, publishing and precheck flags, cloud-native support and server type. It
 * is Serializable and has a shallow copy constructor. equals and hashCode cover all eleven fields,
 * so two entries with the same id but a different token or password are unequal.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 *
 * 监控运行节点配置信息。
 *
 */
public class MonitorNodeInfo implements Serializable{

    /**
     * Declared explicitly so the serialized form does not depend on a computed default; changing
     * it makes earlier serialized nodes fail to deserialize.
     */
    private static final long serialVersionUID = -1340948454385749859L;
    /**
     * 节点 ID
     */
    public String id;
    /**
     *  显示名称
     */
    public String alias;
    /**
     *  地址
     */
    public String address;
    /**
     *  是否启用
     */
    public boolean enabled = false;
    /**
     *  管理员名称
     */
    public String managerAccount;
    /**
     *  管理员密码
     */
    public String managerPassword;
    /**
     *  服务是否发布
     */
    public boolean servicePublishable;
    /**
     *  服务是否总是可用
     */
    public boolean servicePrecheckAvailable;
    /**
     *  manager 登录 token
     */
    public String managerToken;
    /**
     *  已添加的 iserver 是否开启云原生功能
     */
    public boolean supportCloudNative;
    /**
     * iServer节点类型
     */
    public ServerType serverType;

    public MonitorNodeInfo() {
    }

    /**
     * 浅拷贝
     */
    public MonitorNodeInfo(MonitorNodeInfo rhs) {
        // No null check: a null rhs throws NullPointerException on this first read. All
        // references, including the password and token strings, are shared with rhs.
        this.id = rhs.id;
        this.alias = rhs.alias;
        this.address = rhs.address;
        this.enabled = rhs.enabled;
        this.managerAccount = rhs.managerAccount;
        this.managerPassword = rhs.managerPassword;
        this.servicePublishable = rhs.servicePublishable;
        this.servicePrecheckAvailable = rhs.servicePrecheckAvailable;
        this.managerToken = rhs.managerToken;
        this.supportCloudNative = rhs.supportCloudNative;
        this.serverType = rhs.serverType;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof lets a MonitorNodeLiveInfo compare equal to a plain MonitorNodeInfo when the
        // eleven fields here match, since the live fields are not compared.
        if (o instanceof MonitorNodeInfo) {
            MonitorNodeInfo that = (MonitorNodeInfo) o;

            EqualsBuilder equalsBuilder = new EqualsBuilder();
            equalsBuilder.append(this.id, that.id);
            equalsBuilder.append(this.address, that.address);
            equalsBuilder.append(this.enabled, that.enabled);
            equalsBuilder.append(this.alias, that.alias);
            equalsBuilder.append(this.managerAccount, that.managerAccount);
            equalsBuilder.append(this.managerPassword, that.managerPassword);
            equalsBuilder.append(this.servicePublishable, that.servicePublishable);
            equalsBuilder.append(this.servicePrecheckAvailable, that.servicePrecheckAvailable);
            equalsBuilder.append(this.managerToken, that.managerToken);
            equalsBuilder.append(this.supportCloudNative, that.supportCloudNative);
            equalsBuilder.append(this.serverType, that.serverType);
            return equalsBuilder.isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals, so equal nodes always get equal hash codes; the
        // different append order only changes the value.
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(121, 123);
        hashCodeBuilder.append(this.id);
        hashCodeBuilder.append(this.enabled);
        hashCodeBuilder.append(this.address);
        hashCodeBuilder.append(this.alias);
        hashCodeBuilder.append(this.managerAccount);
        hashCodeBuilder.append(this.managerPassword);
        hashCodeBuilder.append(this.servicePublishable);
        hashCodeBuilder.append(this.servicePrecheckAvailable);
        hashCodeBuilder.append(this.managerToken);
        hashCodeBuilder.append(this.supportCloudNative);
        hashCodeBuilder.append(this.serverType);

        return hashCodeBuilder.toHashCode();
    }

    /**
     * iServer节点类型
     * ISERVER 普通iServer类型
     * ISERVER_DATA_SCIENCE 数据科学类型的iServer
     */
    public enum ServerType {
        /**
         * Adding a constant needs no change in equals or hashCode, which take serverType through
         * the enum's own equals and hashCode.
         */
        ISERVER,
        ISERVER_DATA_SCIENCE
    }
}
