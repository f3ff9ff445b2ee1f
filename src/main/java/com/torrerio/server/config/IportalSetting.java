/*
 * Gathers the whole portal configuration into one object whose public fields each hold a nested
 * setting. The copy constructor rebuilds every nested setting through its own copy constructor.
 * equals compares each pair with the nested equals, and hashCode folds in the same fields, so
 * together the three methods define when two configurations match. A field added to the class has
 * to appear in all three, or copies and comparisons will silently ignore it. Equality and hashing
 * use the commons-lang builders rather than the lang3 ones used by most sibling classes.
 */
package com.torrerio.server.config;

import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * iportal的配置类
 */
public class IportalSetting {
    /**
     * iportal的根节点名称
     */
    public static final String ROOTALIASNAME = "IportalConfig";
    /**
     * iportal的数据库连接池配置
     */
    public DataSourceConnectionPoolInfo dataSourceConnectionPoolInfo;
    /**
     * iportal的上传设置
     */
    public IportalUploadSetting uploadSetting;
    /**
     * iportal的默认本地内置地图设置
     */
    public IportalDefaultLocalBuildinMapSetting defaultLocalBuildinMapSetting;
    // 服务检查设置
    public ServiceCheckSetting serviceCheckSetting;

    // 服务审核设置
    public ServiceAuditSetting serviceAuditSetting;
    /**
     * iportal的注册设置
     */
    public RegisterSetting registerSetting;
    /**
     * iportal的mapViewer相关设置
     */
    public MapViewerSetting mapViewerSetting;

    /**
     * iportal的资源分享设置
     */
    public IportalShareSetting shareSetting;

    /**
     * iportal的缩略图设置
     */
    public IportalThumbnailSetting thumbnailSetting;
    /**
     * iportal的地图设置
     */
    public IportalMapsSetting mapsSetting;

    /**
     * iportal服务代理设置
     */
    public IportalServiceProxy serviceProxy;
    /**
     * 自定义目录设置
     */
    public CustomDirectorySetting customDirectorySetting;
    /**
     * iportal的默认互联网内置地图设置
     */
    public IportalDefaultInternetBuildinMapSetting defaultInternetBuildinMapSetting;
    /**
     * iportal 自定义HTTP请求头
     */
    @Deprecated
    public IportalHttpHeaderSetting httpHeaderSetting;

    /**
     * iportal中门户配置
     *
     */
    public PortalCustomSetting portalCustomSetting = null;

    /**
     * iportal 部门设置配置
     */
    public IportalDepartmentSetting departmentSetting;
    /**
     * iportal 在线应用设置配置
     */
    public IportalMapAppsSetting mapApps;

    /**
     * iportal 服务设置
     */
    public IportalServiceSetting serviceSetting;
    /**
     * 组类型设置
     */
    public IportalGroupSetting groupSetting;
    /**
     * 邮件通知设置
     */
    public IportalEmailNotifierSetting emailNotifierSetting;

    /**
     * cookie sessionID 存储
     */
    public IportalProxyCacheConfig cookieStorage;
    /**
     * 代理透传过程中特殊路径特殊处理的处理器
     */
    public ProxyUriRuleConfig proxyUriRuleConfig;
    /**
     * 微应用
     */
    public AppsConfig appsConfig;

    /**
     * 模块配置
     */
    public ModulesConfig modulesConfig;

    /**
     * https 总开关配置
     */
    public HttpsConfig httpsConfig;

    /**
     * 第三方目录
     */
    public ThirdPartyServiceCatalogConfig thirdPartyServiceCatalogConfig;

    /**
     * Leaves every nested setting null.
     */
    public IportalSetting() {
    }

    public IportalSetting(IportalSetting iportalSetting) {
        // A null source gives the same all-null state as the no-argument constructor.
        if (iportalSetting != null) {
            // Each nested object is rebuilt even when its source field is null. For the types
            // shown here, such as IportalUploadSetting or IportalServiceProxy, a null argument
            // yields a default-filled object, so the copy holds non-null settings where the source
            // held nulls.
            this.dataSourceConnectionPoolInfo = new DataSourceConnectionPoolInfo(iportalSetting.dataSourceConnectionPoolInfo);
            this.defaultLocalBuildinMapSetting = new IportalDefaultLocalBuildinMapSetting(iportalSetting.defaultLocalBuildinMapSetting);
            this.uploadSetting = new IportalUploadSetting(iportalSetting.uploadSetting);
            this.serviceCheckSetting = new ServiceCheckSetting(iportalSetting.serviceCheckSetting);
            this.serviceAuditSetting = new ServiceAuditSetting(iportalSetting.serviceAuditSetting);
            this.registerSetting = new RegisterSetting(iportalSetting.registerSetting);
            this.shareSetting = new IportalShareSetting(iportalSetting.shareSetting);
            this.thumbnailSetting = new IportalThumbnailSetting(iportalSetting.thumbnailSetting);
            this.mapViewerSetting = new MapViewerSetting(iportalSetting.mapViewerSetting);
            this.mapsSetting = new IportalMapsSetting(iportalSetting.mapsSetting);
            // IportalServiceProxy's copy constructor in turn rebuilds its pool, HTTPS and cache
            // settings, so the copy goes more than one level deep.
            this.serviceProxy = new IportalServiceProxy(iportalSetting.serviceProxy);
            this.customDirectorySetting = new CustomDirectorySetting(iportalSetting.customDirectorySetting);
            this.defaultInternetBuildinMapSetting = new IportalDefaultInternetBuildinMapSetting(iportalSetting.defaultInternetBuildinMapSetting);
            // The deprecated header setting is still copied, compared and hashed like the others.
            this.httpHeaderSetting = new IportalHttpHeaderSetting(iportalSetting.httpHeaderSetting);
            this.portalCustomSetting = new PortalCustomSetting(iportalSetting.portalCustomSetting);
            this.departmentSetting = new IportalDepartmentSetting(iportalSetting.departmentSetting);
            this.mapApps = new IportalMapAppsSetting(iportalSetting.mapApps);
            this.serviceSetting = new IportalServiceSetting(iportalSetting.serviceSetting);
            this.groupSetting = new IportalGroupSetting(iportalSetting.groupSetting);
            this.emailNotifierSetting = new IportalEmailNotifierSetting(iportalSetting.emailNotifierSetting);
            // cookieStorage and serviceProxy.cacheConfig are separate IportalProxyCacheConfig
            // objects, and each is copied on its own.
            this.cookieStorage = new IportalProxyCacheConfig(iportalSetting.cookieStorage);
            this.proxyUriRuleConfig = new ProxyUriRuleConfig(iportalSetting.proxyUriRuleConfig);
            this.appsConfig = new AppsConfig(iportalSetting.appsConfig);
            this.modulesConfig = new ModulesConfig(iportalSetting.modulesConfig);
            this.httpsConfig = new HttpsConfig(iportalSetting.httpsConfig);
            // Each call receives only its own source field, so the order of these assignments
            // carries no dependency.
            this.thirdPartyServiceCatalogConfig = new ThirdPartyServiceCatalogConfig(iportalSetting.thirdPartyServiceCatalogConfig);
        }
    }

    /**
     * equals and hashCode use the same fields, which keeps equal configurations hashing alike as
     * long as every nested type does the same.
     */
    @Override
    public boolean equals(Object objToEqual) {
        // The class check runs before the identity check; either order gives the same result, and
        // getClass keeps subclass instances from being equal.
        if (objToEqual == null || objToEqual.getClass() != this.getClass()) {
            return false;
        }
        if (objToEqual == this) {
            return true;
        }
        IportalSetting other = (IportalSetting) objToEqual;
        EqualsBuilder eb = new EqualsBuilder();
        // The builder stops calling nested equals once a pair differs, so later fields are only
        // compared while all earlier ones have matched.
        eb.append(this.dataSourceConnectionPoolInfo, other.dataSourceConnectionPoolInfo).append(this.uploadSetting, other.uploadSetting)
                .append(this.defaultLocalBuildinMapSetting, other.defaultLocalBuildinMapSetting).append(this.serviceCheckSetting, other.serviceCheckSetting)
                .append(this.serviceAuditSetting, other.serviceAuditSetting).append(this.registerSetting, other.registerSetting)
                .append(this.shareSetting, other.shareSetting).append(this.thumbnailSetting, other.thumbnailSetting)
                .append(this.mapViewerSetting, other.mapViewerSetting).append(this.mapsSetting, other.mapsSetting)
                .append(this.serviceProxy, other.serviceProxy).append(this.customDirectorySetting, other.customDirectorySetting)
                .append(this.defaultInternetBuildinMapSetting, other.defaultInternetBuildinMapSetting)
                .append(this.httpHeaderSetting, other.httpHeaderSetting)
                .append(this.portalCustomSetting, other.portalCustomSetting)
                .append(this.departmentSetting, other.departmentSetting)
                .append(this.mapApps, other.mapApps)
                .append(this.serviceSetting, other.serviceSetting)
                .append(this.groupSetting, other.groupSetting)
                .append(this.emailNotifierSetting, other.emailNotifierSetting)
                .append(this.proxyUriRuleConfig, other.proxyUriRuleConfig)
                .append(this.cookieStorage, other.cookieStorage)
                .append(this.appsConfig, other.appsConfig)
                .append(this.modulesConfig, other.modulesConfig)
                .append(this.httpsConfig, other.httpsConfig)
                .append(this.thirdPartyServiceCatalogConfig, other.thirdPartyServiceCatalogConfig);
        return eb.isEquals();
    }

    @Override
    public int hashCode() {
        // Both seeds are odd and non-zero, as HashCodeBuilder requires. Changing them changes
        // every hash value but not equality.
        int oddNum1 = 1400000001;
        int oddNum2 = 1400000003;
        HashCodeBuilder hcb = new HashCodeBuilder(oddNum1, oddNum2);
        // ROOTALIASNAME adds the same term to every instance, so only the fields tell
        // configurations apart. With every field null, each append only multiplies the total by
        // 1400000003 in wrapping int arithmetic, so the result depends on the seeds and the
        // constant's hash alone.
        hcb.append(ROOTALIASNAME).append(this.dataSourceConnectionPoolInfo).append(this.uploadSetting).append(this.defaultLocalBuildinMapSetting)
                .append(this.serviceCheckSetting).append(this.serviceAuditSetting).append(this.registerSetting).append(this.shareSetting)
                .append(this.thumbnailSetting).append(this.mapViewerSetting).append(this.mapsSetting).append(this.serviceProxy)
                .append(this.customDirectorySetting).append(this.defaultInternetBuildinMapSetting).append(this.httpHeaderSetting)
                .append(this.portalCustomSetting).append(this.departmentSetting)
                .append(this.mapApps).append(this.serviceSetting).append(this.groupSetting).append(this.emailNotifierSetting)
                .append(this.cookieStorage)
                .append(this.proxyUriRuleConfig).append(this.appsConfig).append(this.modulesConfig).append(this.httpsConfig)
                .append(this.thirdPartyServiceCatalogConfig);
        return hcb.toHashCode();
    }
}
