/*
 * Holds the service proxy settings: switches, port, scheme, root URL and postfix, plus nested HTTP
 * connection pool, HTTPS and cache settings. The copy constructor copies booleans, ints and
 * strings directly and rebuilds the three nested objects through their own copy constructors.
 * equals and hashCode cover the same ten fields, so a new field has to be added in all three
 * places or copies and comparisons will ignore it.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 服务代理设置
 * 
 *
 */
public class IportalServiceProxy {
    
    /**
     * 是否开启服务代理。如果为  false，则不开启服务代理。<br/>
     * 默认为 false。 <br/>
     * 如果为 true，则开启服务代理。
     */
    public boolean enable;

    /**
     * 服务代理端口。
     */
    public int port;
    
    /**
     * Http 驱动配置对象。
     */
    public HttpConnPoolInfo httpConnPoolInfo;

    /**
     * 当前服务代理的访问地址（根地址）。
     */
    public String proxyServerRootUrl = null;

    /**
     * 是否启用访问统计功能。  <br/>
     * 默认为 false。
     */
    public boolean enableAccessStatistics;
    /**
     * 当前服务代理的访问scheme
     */
    public String scheme;
    /**
     * 是否开启内置代理
     */
    public boolean enableBuiltinProxy;
    
    /**
     * 统一代理根地址后置路径<br>
     * 如当前服务代理的访问地址（根地址）为 http://localhost:8668/，而后置路径设为 /rest。则最终的地址为http://localhost:8668/rest/。
     */
    public String rootUrlPostfix;
    
    /**
     * 内置代理的https配置
     */
    public IportalHttpsSetting httpsSetting;

    /**
     * 内置代理的缓存配置；
     */
    public IportalProxyCacheConfig cacheConfig;

    public IportalServiceProxy() {
    }

    public IportalServiceProxy(IportalServiceProxy serviceProxy) {
        // A null source leaves every field at its default: flags false, port 0, strings null and
        // the three nested objects null.
        if (serviceProxy != null) {
            this.enable = serviceProxy.enable;
            this.port = serviceProxy.port;
            // The nested objects are rebuilt even when the source field is null, so what the copy
            // then holds depends on how each copy constructor treats a null argument.
            this.httpConnPoolInfo = new HttpConnPoolInfo(serviceProxy.httpConnPoolInfo);
            this.proxyServerRootUrl = serviceProxy.proxyServerRootUrl;
            this.enableAccessStatistics = serviceProxy.enableAccessStatistics;
            this.scheme = serviceProxy.scheme;
            this.enableBuiltinProxy = serviceProxy.enableBuiltinProxy;
            this.httpsSetting = new IportalHttpsSetting(serviceProxy.httpsSetting);
            this.cacheConfig = new IportalProxyCacheConfig(serviceProxy.cacheConfig);
            this.rootUrlPostfix = serviceProxy.rootUrlPostfix;
        }
    }

    @Override
    public int hashCode() {
        int oddNum1 = 2015033101;
        int oddNum2 = 2015033103;
        HashCodeBuilder hcb = new HashCodeBuilder(oddNum1, oddNum2);
        // Each boolean adds 0 for true and 1 for false to the running total, ints add their value,
        // and a null object adds nothing beyond the multiplication step.
        hcb.append(this.enable).append(this.port).append(this.httpConnPoolInfo).append(this.proxyServerRootUrl).append(this.enableAccessStatistics)
                .append(this.scheme).append(this.enableBuiltinProxy).append(this.httpsSetting).append(this.cacheConfig).append(this.rootUrlPostfix);
        return hcb.toHashCode();
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        // This uses instanceof rather than getClass, so a subclass instance can compare equal. The
        // nested objects are compared with their own equals.
        if (!(objToEqual instanceof IportalServiceProxy)) {
            return false;
        }
        final IportalServiceProxy other = (IportalServiceProxy) objToEqual;
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.enable, other.enable);
        eb.append(this.port, other.port);
        eb.append(this.httpConnPoolInfo, other.httpConnPoolInfo);
        eb.append(this.proxyServerRootUrl, other.proxyServerRootUrl);
        eb.append(this.enableAccessStatistics, other.enableAccessStatistics);
        eb.append(this.scheme, other.scheme);
        eb.append(this.enableBuiltinProxy, other.enableBuiltinProxy);
        eb.append(this.httpsSetting, other.httpsSetting);
        eb.append(this.cacheConfig, other.cacheConfig);
        eb.append(this.rootUrlPostfix, other.rootUrlPostfix);
        return eb.isEquals();
    }
}
