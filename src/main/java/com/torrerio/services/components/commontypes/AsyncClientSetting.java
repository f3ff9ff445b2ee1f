/*
 * Settings for the cluster's asynchronous HTTP client: IO reactor timing, thread count and
 * keep-alive, connection limits and timeouts. A new instance starts with every field zero or
 * false, and createDefault fills in usable values. The copy constructor copies all seven fields,
 * and equality and hash code cover the same seven, so a copy equals its source.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 集群异步请求客户端（异步 HttpClient）的设置。
 */
public class AsyncClientSetting implements Serializable {
    private static final long serialVersionUID = 3318426650113872815L;

    /**
     * IO Reactor 的 select 间隔，单位毫秒
     */
    public long ioReactorSelectInterval;

    /**
     * IO Reactor 的 IO 线程数
     */
    public int ioReactorIoThreadCount;

    /**
     * IO Reactor 的连接是否保持 SO_KEEPALIVE
     */
    public boolean ioReactorSoKeepAlive;

    /**
     * 客户端的最大连接总数
     */
    public int clientMaxConnTotal;

    /**
     * 客户端每个路由的最大连接数
     */
    public int clientMaxConnPerRoute;

    /**
     * 连接超时时间，单位毫秒
     */
    public int connectTimeout;

    /**
     * 读超时时间，单位毫秒
     */
    public int soTimeout;

    /**
     * 默认构造函数
     */
    public AsyncClientSetting() {
    }

    /**
     * 拷贝构造函数
     *
     * @param setting 需要拷贝信息的对象
     */
    public AsyncClientSetting(AsyncClientSetting setting) {
        // A null source is rejected rather than producing a zeroed setting.
        if (setting == null) {
            throw new IllegalArgumentException();
        }
        this.ioReactorSelectInterval = setting.ioReactorSelectInterval;
        this.ioReactorIoThreadCount = setting.ioReactorIoThreadCount;
        this.ioReactorSoKeepAlive = setting.ioReactorSoKeepAlive;
        this.clientMaxConnTotal = setting.clientMaxConnTotal;
        this.clientMaxConnPerRoute = setting.clientMaxConnPerRoute;
        this.connectTimeout = setting.connectTimeout;
        this.soTimeout = setting.soTimeout;
    }

    /**
     * 创建默认设置：select 间隔 1 秒，IO 线程数为处理器个数，保持连接，最大连接总数与每路由最大连接数均为 1000，
     * 连接超时 20 秒，读超时 120 秒（与集群请求的默认超时一致）。
     */
    public static AsyncClientSetting createDefault() {
        AsyncClientSetting setting = new AsyncClientSetting();
        setting.ioReactorSelectInterval = 1000;
        // The thread count follows the processors visible to this JVM, so defaults made on
        // different machines can differ and compare unequal.
        setting.ioReactorIoThreadCount = Runtime.getRuntime().availableProcessors();
        setting.ioReactorSoKeepAlive = true;
        setting.clientMaxConnTotal = 1000;
        // The per-route limit equals the total, so a single route may use the whole pool.
        setting.clientMaxConnPerRoute = 1000;
        setting.connectTimeout = 20000;
        setting.soTimeout = 120000;
        return setting;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AsyncClientSetting)) {
            return false;
        }
        AsyncClientSetting rhs = (AsyncClientSetting) obj;
        return new EqualsBuilder().append(ioReactorSelectInterval, rhs.ioReactorSelectInterval)
                .append(ioReactorIoThreadCount, rhs.ioReactorIoThreadCount)
                .append(ioReactorSoKeepAlive, rhs.ioReactorSoKeepAlive)
                .append(clientMaxConnTotal, rhs.clientMaxConnTotal)
                .append(clientMaxConnPerRoute, rhs.clientMaxConnPerRoute)
                .append(connectTimeout, rhs.connectTimeout)
                .append(soTimeout, rhs.soTimeout).isEquals();
    }

    @Override
    public int hashCode() {
        // Uses HashCodeBuilder's default seeds. The fields are appended in the same order as in
        // equals, so equal settings always get equal hash codes.
        return new HashCodeBuilder().append(ioReactorSelectInterval).append(ioReactorIoThreadCount)
                .append(ioReactorSoKeepAlive).append(clientMaxConnTotal).append(clientMaxConnPerRoute)
                .append(connectTimeout).append(soTimeout).toHashCode();
    }
}
