/*
 * Describes one service as public mutable fields: identity, address, protocol, credentials,
 * connection extras, load and weight for balancing, rank, validity, statistics, digests and a
 * token. The copy constructor and copy() give the copy its own additions and historicalCounts
 * arrays, while digests and all strings are shared with the source. equals and hashCode use the
 * same fields, every one except historicalCounts, so two instances that differ only in statistics
 * are equal and hash alike.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 服务的属性描述类。
 */
public class ServiceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 其所描述服务的用户连接信息（如数据库连接等）<br>
     * 具体内容请看各类型服务。
     */
    public String[] additions;

    /**
     * 验证用户名
     */
    public String username;

    /**
     * 验证用户密码
     */
    public String password;

    /**
     * 服务名
     */
    public String name;

    /**
     * 服务类型
     */
    public String type;

    /**
     * 服务地址
     */
    public volatile String address;

    /**
     * 服务应用协议
     */
    public String protocol;

    /**
     * 服务负载
     */
    public long load;
    
    /**
     * 服务负载均衡时的权重
     */
    public double weight;


    /**
     * 服务是否是本地服务
     */
    public boolean isLocal = false;

    /**
     * 服务是否有效
     */
    public boolean isValid = true;

    /**
     * 服务排序值
     */
    public long rank;

    /**
     * 统计信息
     */
    public int[] historicalCounts;

    /**
     * 数字签名
     */
    public String[] digests;
    
    /**
     * 服务令牌
     */
    public String serviceToken;

    /**
     * 拷贝构造函数
     * <p>
     * 将对象 serviceInfo 中的信息拷贝到当前对象中。
     *
     * @param serviceInfo 需要拷贝信息的对像
     */
    public ServiceInfo(ServiceInfo serviceInfo) {
        // A null source is rejected with IllegalArgumentException before any field is read.
        if (serviceInfo == null) {
            throw new IllegalArgumentException();
        }
        // additions goes into a new array of the same length, so later element writes on either
        // object stay separate; a null source array leaves this one null.
        if (serviceInfo.additions != null) {
            this.additions = new String[serviceInfo.additions.length];
            System.arraycopy(serviceInfo.additions, 0, additions, 0, this.additions.length);
        }
        this.username = serviceInfo.username;
        this.password = serviceInfo.password;
        this.name = serviceInfo.name;
        this.type = serviceInfo.type;
        // address is volatile, so this read sees the latest write made to the source from any
        // thread.
        this.address = serviceInfo.address;
        this.protocol = serviceInfo.protocol;
        this.load = serviceInfo.load;
        this.weight = serviceInfo.weight;
        this.rank = serviceInfo.rank;
        this.isLocal = serviceInfo.isLocal;
        this.isValid = serviceInfo.isValid;
        // digests is assigned by reference, so the copy and the source share one array.
        this.digests = serviceInfo.digests;

        // historicalCounts gets its own array of the full length, e.g. {3, 5} becomes a separate
        // {3, 5}.
        if (serviceInfo.historicalCounts != null) {
            int length = serviceInfo.historicalCounts.length;
            this.historicalCounts = Arrays.copyOf(serviceInfo.historicalCounts, length);
        }

        this.serviceToken = serviceInfo.serviceToken;
    }

    /**
     * 默认构造函数
     */
    public ServiceInfo() {

    }

    /**
     * Delegates to the copy constructor; this is never null, so that constructor's null check
     * cannot fire from here.
     */
    public ServiceInfo copy() {
        return new ServiceInfo(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity returns true at once; otherwise both the superclass check and the
        // field-by-field comparison must pass.
        return obj == this || preEqual(obj) && equalTo(obj);
    }

    private boolean preEqual(Object obj) {
        // The direct superclass is Object, so the first test is true and super.equals is never
        // reached.
        return ServiceInfo.class.getSuperclass().equals(Object.class) || super.equals(obj);
    }

    private boolean equalTo(Object objToEqual) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(objToEqual instanceof ServiceInfo))
            return false;
        ServiceInfo serviceInfo = (ServiceInfo) objToEqual;
        EqualsBuilder builder = new EqualsBuilder();
        // EqualsBuilder compares arrays element by element, not by reference; historicalCounts is
        // left out of the comparison.
        builder.append(this.additions, serviceInfo.additions);
        builder.append(this.username, serviceInfo.username);
        builder.append(this.password, serviceInfo.password);
        builder.append(this.name, serviceInfo.name);
        builder.append(this.type, serviceInfo.type);
        builder.append(this.address, serviceInfo.address);
        builder.append(this.protocol, serviceInfo.protocol);
        builder.append(this.load, serviceInfo.load);
        builder.append(this.weight, serviceInfo.weight);
        builder.append(this.rank, serviceInfo.rank);
        builder.append(this.isLocal, serviceInfo.isLocal);
        builder.append(this.isValid, serviceInfo.isValid);
        builder.append(this.digests, serviceInfo.digests);
        builder.append(this.serviceToken, serviceInfo.serviceToken);
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, in another order, so equal objects get
        // equal hashes; array contents, not array identities, go into the hash.
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(this.load);
        builder.append(this.rank);
        builder.append(this.weight);
        builder.append(this.additions);
        builder.append(this.address);
        builder.append(this.name);
        builder.append(this.password);
        builder.append(this.protocol);
        builder.append(this.type);
        builder.append(this.username);
        builder.append(this.isLocal);
        builder.append(this.isValid);
        builder.append(this.digests);
        builder.append(this.serviceToken);
        return builder.toHashCode();
    }


}
