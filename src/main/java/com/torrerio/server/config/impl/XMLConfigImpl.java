/*
 * Loads a server configuration from a directory of XML files into one in-memory object and serves
 * it through the Config interface. The public constructor checks the directory, clears two control
 * files once per JVM and runs the single-file adapter, then loadConfig reads the system file,
 * every service file, and the optional iportal, monitor and storage files into the fields. Service
 * lists are merged across files, and then each component and provider set is rewritten to hold
 * copies of the global settings carrying the set's own enabled flag. reload and refurbish take a
 * ReentrantLock that is also handed to the writer, and refurbish passes this instance to every
 * registered listener. Getters return either fresh shallow copies or the live objects, depending
 * on the member.
 */
package com.torrerio.server.config.impl;

import com.google.common.base.MoreObjects;
import com.torrerio.server.config.AlarmConfig;
import com.torrerio.server.config.ClusterControllableSetting;
import com.torrerio.server.config.ClusterMemberInfo;
import com.torrerio.server.config.ClusterServiceConfig;
import com.torrerio.server.config.ClusterServiceFilterTypeInfo;
import com.torrerio.server.config.ClusterSetting;
import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.Config;
import com.torrerio.server.config.ConfigListener;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.DataStorageSetting;
import com.torrerio.server.config.DistributeAnalysisSetting;
import com.torrerio.server.config.EmailNotifierSetting;
import com.torrerio.server.config.HarLogConfig;
import com.torrerio.server.config.HostInfo;
import com.torrerio.server.config.IExpressServerInfo;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.IportalCloudNodeSelectStrategy;
import com.torrerio.server.config.IportalSetting;
import com.torrerio.server.config.LicenseSetting;
import com.torrerio.server.config.MQInfo;
import com.torrerio.server.config.MessageQueueConfig;
import com.torrerio.server.config.MetaInfo;
import com.torrerio.server.config.MobileAccessInfo;
import com.torrerio.server.config.MonitorNodeInfo;
import com.torrerio.server.config.MonitorReceiverConfig;
import com.torrerio.server.config.MonitorSenderConfig;
import com.torrerio.server.config.MultiWorkerSetting;
import com.torrerio.server.config.OAuthConfig;
import com.torrerio.server.config.OAuthMeta;
import com.torrerio.server.config.PerformanceStatisticsSetting;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.server.config.ProxyAliasesSetting;
import com.torrerio.server.config.ProxyNetworkSegmentConfig;
import com.torrerio.server.config.QueryFilterConfig;
import com.torrerio.server.config.RelayServiceSetting;
import com.torrerio.server.config.ReporterSetting;
import com.torrerio.server.config.RepositoryConfig;
import com.torrerio.server.config.ScheduledRestartSetting;
import com.torrerio.server.config.SecuritySetting;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.server.config.StorageSetting;
import com.torrerio.server.config.WebappHostInfo;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.server.config.singlefile.SingleFileConfigAdapter;
import com.torrerio.services.components.commontypes.CloudLicenseSetting;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.components.commontypes.EduLicenseSetting;
import com.torrerio.services.components.commontypes.LicenseMode;
import com.torrerio.services.components.commontypes.WebLicenseInfo;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.util.AESCipher;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ProductTypeUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.slf4j.cal10n.LocLogger;

/**
 * 使用xml作为配置文件的配置信息类<br/>
 */
public class XMLConfigImpl implements Config {

    /**
     * Free-form key/value properties from the system file. Each load replaces the map with the
     * parser's map, and getProperties and copy hand out new maps filled from it.
     */
    private Map<String, String> properties = new HashMap<>();
    // 组件信息
    private List<ComponentSetting> componentSettings = new ArrayList<>();
    // 提供者配置集信息
    private List<ProviderSettingSet> providerSettingSets = new ArrayList<>();
    // 组件配置集信息
    private List<ComponentSettingSet> componentSettingSets = new ArrayList<>();
    // 提供者信息
    private List<ProviderSetting> providerSettings = new ArrayList<>();
    // 接口配置信息
    private List<InterfaceSetting> interfaceSettings = new ArrayList<>();
    // 系统级信息
    private MetaInfo metaInfo;
    // 主机信息
    private List<HostInfo> hostInfos = new ArrayList<>();
    // 集群成员信息
    private List<ClusterMemberInfo> clusterMemberInfos = new ArrayList<>();
    // 集群上报器
    private List<ReporterSetting> clusterReporters = new ArrayList<>();
    // 集群服务认证码
    private String serviceToken;
    // 集群配置信息
    private ClusterServiceConfig clusterServiceConfig = null;
    // 集群服务器节点信息
    private ClusterSetting clusterSetting = null;
    // 集群默认服务过滤器
    private List<ClusterServiceFilterTypeInfo> defaultServiceFilterTypeInfos = new ArrayList<>();
    // 集群服务过滤器
    private List<ClusterServiceFilterTypeInfo> serviceFilterTypeInfos = new ArrayList<>();
    // 监听器列表
    private List<ConfigListener> listeners = new ArrayList<>();
    // 表示从哪获取的配置
    private String configPath;
    // 安全性设置
    private SecuritySetting securitySetting;
    // 对象存储配置信息列表
    private List<StorageSetting> storageSettings = new ArrayList<>();

    // OAuth2Config
    private List<OAuthConfig> oAuthConfigs = new ArrayList<>();
    /**
     * Raw text holding one or more meta tags, kept as read. listOAuthMetas splits it into
     * OAuthMeta objects on every call rather than caching the result.
     */
    private String oAuthMetas;
    // 移动端的访问信息
    private MobileAccessInfo mobileAccessInfo;
    /**
     * Read through getiExpressLicenseServer, which notifies the listeners before it returns this
     * field.
     */
    private IExpressServerInfo iExpressServerInfo;

    private HarLogConfig harLogConfig;

    private QueryFilterConfig queryFilterConfig;
    // 单文件配置支持
    private InstanceInfoManager instanceInfoManager = new InstanceInfoManager();

    // 配置写入器
    private XMLConfigWriter writer;

    // 可控模式设置
    private ClusterControllableSetting clusterControllableSetting;
    // 邮件配置信息
    private EmailNotifierSetting emailNotifierSetting = new EmailNotifierSetting();
    // 代理服务转换配置
    private ProxyAliasesSetting proxyAliasesSetting = new ProxyAliasesSetting();
    /**
     * Connection string taken from the system file and passed on unchanged by its getter and by
     * copy.
     */
    private String instanceAccessDBConnectString;

    // 自动重启设置
    private ScheduledRestartSetting scheduledRestartSetting;
    // 消息队列设置
    private MessageQueueConfig messageQueueConfig;
    // 门户设置
    private IportalSetting iportalSetting;

    // 中继服务设置
    private RelayServiceSetting relayServiceSetting;
    /**
     * 代理服务配置信息
     */
    private ProxyNetworkSegmentConfig proxyNetworkSegmentConfig;
    // 节点监控
    private List<MonitorNodeInfo> monitorNodeInfos = new ArrayList<>();
    // 告警策略
    private List<AlarmConfig> alarmConfigs = new ArrayList<>();
    /**
     * The receiver settings are taken from the monitor file only when the product type is iPortal,
     * while the sender settings on the next line are taken for any product type.
     */
    private MonitorReceiverConfig monitorReceiverConfig;
    private MonitorSenderConfig monitorSenderConfig;
    /**
     * Both lists are filled from the monitor file only for iPortal and are handed out as shallow
     * copies.
     */
    private List<TileSourceInfo> iportalTileSourceInfos = new ArrayList<>();
    private List<IportalCloudNodeSelectStrategy> iportalCloudNodeSelectStrategies = new ArrayList<>();
    // 监控记录信息表连接信息
    private DataSourceConnectionPoolInfo monitorRecordDSCPInfo;
    private PerformanceStatisticsSetting performanceStatisticsSetting;
    // 多 worker 设置
    private MultiWorkerSetting multiWorkerSetting;
    // 云授权配置
    private CloudLicenseSetting cloudLicenseSetting;
    // 授权配置
    private LicenseSetting licenseSetting;

    // 分布式分析设置
    private DistributeAnalysisSetting distributeAnalysisSetting;
    // Spark 服务器设置
    private SparkServerSetting sparkServerSetting;

    private RepositoryConfig repositoryConfig;

    /**
     * Shared by every instance in the JVM. It starts true and is set to false by the first
     * deleteControlFiles call, so the two control files are removed at most once per loaded class,
     * not on each construction or reload.
     */
    private static volatile boolean controlFilesCleaned = true;

    /**
     * One lock per instance, given to the writer in the constructor and taken by reload and
     * refurbish. Because it is reentrant, a thread that already holds it can take it again, for
     * example a listener calling reload from inside refurbish.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Set only when the storage file exists, so a later load without that file keeps the old
     * value.
     */
    private DataStorageSetting dataStorageSetting;

    /**
     * Its connection password is decrypted in place during loading when a token key is configured.
     */
    private ServiceStorageInfo serviceStorageInfo;
    private MQInfo mqInfo;
    /**
     * Read from the system file, but together with licenseMode it can be overridden during loading
     * by the BSLICENSE_SERVER environment variable.
     */
    private WebLicenseInfo webLicenseInfo;
    private LicenseMode licenseMode;
    private EduLicenseSetting eduLicenseSetting;
    private String serviceLanguage;

    /**
     * Message bundle used for every exception and warning text in this class; the logger localizes
     * through the same bundle.
     */
    private static final ResourceManager resourceManager = new ResourceManager("resource.serverConfig");
    private static final LocLogger logger = LogUtil.getLocLogger(XMLConfigImpl.class, resourceManager);

    /**
     * Bare instance for copy(). It does no disk access, its fields keep their initializers, and
     * its writer stays null because only the public constructor creates one.
     */
    XMLConfigImpl() {
    }

    /**
     * 从配置列表文件和提供者特别配置文件进行配置信息组织 <br>
     * 
     * @param configPath
     *            配置文件所在的文件夹路径
     * @throws InvalidConfigException
     *             配置无效
     */
    public XMLConfigImpl(String configPath) throws InvalidConfigException {

        // A null path is a caller error and raises IllegalArgumentException, while a missing
        // directory or system file below raises InvalidConfigException.
        if (configPath == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(
                    ServerConfigResource.XMLCONFIGIMPL_CREAT_CONFIGPATH_NULL));
        }

        File dir = new File(configPath);
        if (!dir.exists()) {
            throw new InvalidConfigException(
                    resourceManager.getMessage(ServerConfigResource.XMLCONFIGIMPL_CREAT_CONFIGPATH_NOTEXIT, configPath));
        }
        // Cheap read of the volatile flag before calling the synchronized method, which checks the
        // flag again under the class lock. This step runs before the isDirectory test, so the
        // deletion is tried against whatever path exists.
        if (controlFilesCleaned) {
            deleteControlFiles(dir);
        }
        if (!dir.isDirectory()) {
            throw new InvalidConfigException(resourceManager
                    .getMessage(ServerConfigResource.XMLCONFIGIMPL_CREAT_CONFIGPATH_NOTDIRECTORY, configPath));
        }

        // 尝试从单文件配置适配
        SingleFileConfigAdapter adapter = new SingleFileConfigAdapter(configPath);
        // The adapter works on the same directory before the system file is checked and before
        // loadConfig lists the service files.
        adapter.adapte();

        File systemFile = new File(dir, "iserver-system.xml");
        // Checked here before loading. loadConfig repeats the check and also requires a regular
        // file, because reload reaches it without going through this constructor.
        if (!systemFile.exists()) {
            throw new InvalidConfigException(
                    resourceManager.getMessage(ServerConfigResource.XMLCONFIGIMPL_SYSTEMFILE_NOTEXIST));
        }

        // 加载配置文件
        loadConfig(dir);
        this.configPath = configPath;
        this.writer = new XMLConfigWriter(configPath, this);
        // Gives the writer the same lock object that reload and refurbish take.
        this.writer.setLock(lock);

    }

    /**
     * 清理那些控制服务状态的文件
     * 
     * @param dir
     *            配置所在的目录
     */
    private static synchronized void deleteControlFiles(File dir) {
        if (!controlFilesCleaned) {
            return;
        }
        controlFilesCleaned = false;
        FileUtils.deleteQuietly(new File(dir, "iserver-services-interfaces-controler.xml"));
        FileUtils.deleteQuietly(new File(dir, "iserver-services-controler.xml"));
    }


    /**
     * 解析服务配置，验证服务配置的合法性以及合并特别的提供者配置到全局提供者配置
     * 
     * @throws InvalidConfigException
     *             配置无效
     */
    private void resolveProviderSettings() throws InvalidConfigException {
        // Rewrites each provider set in place. Every named entry is replaced by a copy of the
        // global provider setting of the same name, keeping only the set's own enabled flag. Null,
        // unnamed or unknown entries are dropped, and unknown ones are logged as a warning.
        // Example: a set entry {name "p1", enabled false} with a global "p1" that is enabled gives
        // a copy of global "p1" whose enabled is false.
        if (null == this.providerSettingSets) {
            return;
        }
        // 遍历组件配置集合，比对启用的组件列表
        for (ProviderSettingSet serviceSet : providerSettingSets) {
            if (null == serviceSet) {
                continue;
            }

            if (null == serviceSet.settings) {
                continue;
            }
            // 遍历组件配置集合启用组件
            List<ProviderSetting> enableComponentSettings = new ArrayList<>();
            for (ProviderSetting serviceProviderSettings : serviceSet.settings) {
                if (serviceProviderSettings == null || serviceProviderSettings.name == null) {
                    continue;
                }
                // Looks up the name in the merged global list; when names repeat, the entry from
                // the earliest file wins.
                ProviderSetting providerSetting = findProviderSetting(serviceProviderSettings.name, this);
                if (null == providerSetting) {
                    logger.warn(resourceManager.getMessage(
                            ServerConfigResource.XMLCONFIGIMPL_LOADPROVIDERSET_PROVIDERSETTING_NOTEXIST,
                            serviceProviderSettings.name));
                    continue;
                }
                // Copying leaves the global setting unchanged, so one provider can be enabled in
                // one set and disabled in another.
                ProviderSetting copySetting = providerSetting.copy();
                copySetting.enabled = serviceProviderSettings.enabled;
                enableComponentSettings.add(copySetting);
            }
            // Replaces the set's list, so getProviderSettings later returns the resolved copies
            // rather than the parsed entries.
            serviceSet.settings = enableComponentSettings;
        }
    }

    /**
     * 根据名称从全局提供者中获取指定的配置 <br>
     * 
     * @param name
     *            提供者的名称
     * @param config
     *            使用的配置信息类
     * @return 提供者配置，如不存在则返回 null
     * @throws InvalidConfigException
     *             配置无效
     */
    private ProviderSetting findProviderSetting(String name, Config config) throws InvalidConfigException {
        // With this as config, listProviderSettings builds a fresh list, so the lookup walks a
        // snapshot. The list is built twice per lookup, once for this check and once for the loop.
        if (null == config.listProviderSettings()) {
            return null;
        }
        ProviderSetting providerSetting = null;
        for (ProviderSetting tempProviderSetting : config.listProviderSettings()) {
            if (tempProviderSetting == null || tempProviderSetting.name == null) {
                continue;
            }
            if (tempProviderSetting.name.equals(name)) {
                providerSetting = tempProviderSetting;
                break;
            }
        }
        return providerSetting;
    }

    /**
     * With no listeners it returns at once without taking the lock. Otherwise each listener's
     * handleChange receives this instance, in registration order, while the lock is held. An
     * exception from one listener stops the rest and propagates after the lock is released.
     */
    @Override public void refurbish() throws InvalidConfigException {
        if (this.listeners.size() == 0) {
            return;
        }

        lock.lock();

        try {
            // 通知所有监听器
            for (ConfigListener listener : this.listeners) {
                if (listener == null) {
                    continue;
                }
                listener.handleChange(this);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Re-reads the whole directory under the lock but does not notify listeners; callers that need
     * them informed call refurbish afterwards. It does not rerun the single-file adapter or the
     * control-file cleanup done by the constructor.
     */
    @Override public void reload() throws InvalidConfigException {
        lock.lock();
        try {
            loadConfig(new File(this.configPath));
        } finally {
            lock.unlock();
        }
    }


    /**
     * The list methods return new ArrayLists. Callers may add or remove entries freely, but the
     * setting objects inside are the live ones.
     */
    @Override public List<ComponentSetting> listComponentSettings() {
        return new ArrayList<>(this.componentSettings);
    }


    @Override public List<ComponentSettingSet> listComponentSettingSets() {
        return new ArrayList<>(this.componentSettingSets);
    }


    @Override public List<ProviderSetting> listProviderSettings() {
        return new ArrayList<>(this.providerSettings);
    }


    @Override public List<ProviderSettingSet> listProviderSettingSets() {
        return new ArrayList<>(this.providerSettingSets);
    }


    @Override public List<InterfaceSetting> listInterfaceSettings() {
        return new ArrayList<>(this.interfaceSettings);
    }


    /**
     * Returns the live list, unlike the list methods above, so a caller's changes show up in this
     * instance.
     */
    @Override public List<ClusterMemberInfo> getClusterMemberInfos() {
        return this.clusterMemberInfos;
    }

    @Override public List<StorageSetting> getStorageSettings() {
        return this.storageSettings;
    }

    /**
     * Linear search by id: the first match wins and null means none was found.
     */
    @Override public StorageSetting getStorageSetting(String id) {
        for (StorageSetting storageSetting : this.storageSettings) {
            if (storageSetting.id.equals(id)) {
                return storageSetting;
            }
        }
        return null;
    }

    @Override public List<HostInfo> getHostInfos() {
        return new ArrayList<>(this.hostInfos);
    }


    /**
     * The lookups below are linear scans that return the first entry whose name equals the
     * argument, or null when none does; entries with a null name are skipped here.
     */
    @Override public ComponentSettingSet getComponentSettingSet(String componentSetName) {
        ComponentSettingSet resultComponentSettingSet = null;
        for (ComponentSettingSet componentSettingSet : componentSettingSets) {
            if (componentSettingSet.name != null && componentSettingSet.name.equals(componentSetName)) {
                resultComponentSettingSet = componentSettingSet;
                break;
            }
        }
        return resultComponentSettingSet;
    }

    @Override public ProviderSetting getProviderSetting(String providerSettingName) {
        ProviderSetting result = null;
        for (ProviderSetting providerSetting : providerSettings) {
            if (providerSetting.name.equals(providerSettingName)) {
                result = providerSetting;
                break;
            }
        }
        return result;
    }


    @Override public ProviderSettingSet getProviderSettingSet(String providerSettingSetName) {
        ProviderSettingSet result = null;
        for (ProviderSettingSet providerSettingSet : providerSettingSets) {
            if (providerSettingSet.name.equals(providerSettingSetName)) {
                result = providerSettingSet;
                break;
            }
        }
        return result;
    }


    /**
     * The argument is used as the name of a provider set. The result is a new list, empty rather
     * than null when the set is missing or has no entries.
     */
    @Override public List<ProviderSetting> getProviderSettings(String componentSettingSet) {
        List<ProviderSetting> result = new ArrayList<>();
        ProviderSettingSet providerSettingSet = getProviderSettingSet(componentSettingSet);
        if (providerSettingSet != null && providerSettingSet.settings != null) {
            result.addAll(providerSettingSet.settings);
        }
        return result;
    }

    @Override public InterfaceSetting getInterfaceSetting(String interfaceName) {
        InterfaceSetting result = null;
        for (InterfaceSetting interfaceSetting : interfaceSettings) {
            if (interfaceSetting.name != null && interfaceSetting.name.equals(interfaceName)) {
                result = interfaceSetting;
                break;
            }
        }
        return result;
    }

    @Override public ComponentSetting getComponentSetting(String componentSettingName) {
        ComponentSetting result = null;
        for (ComponentSetting componentSetting : componentSettings) {
            if (componentSetting.name != null && componentSetting.name.equals(componentSettingName)) {
                result = componentSetting;
                break;
            }
        }
        return result;
    }

    /**
     * Unlike getProviderSettings, this returns null when no set matches. A matching set whose
     * settings are null is passed over, and the scan goes on to later sets with the same name.
     */
    @Override public List<ComponentSetting> getComponentSettings(String componentSettingSetName) {
        List<ComponentSetting> result = null;
        for (ComponentSettingSet componentSettingSet : componentSettingSets) {
            if ((componentSettingSet.name != null && componentSettingSet.name.equals(componentSettingSetName))
                    && (componentSettingSet.settings != null)) {
                result = new ArrayList<>();
                result.addAll(componentSettingSet.settings);
                break;
            }
        }
        return result;
    }


    /**
     * Returns the live object, not a copy.
     */
    @Override public MetaInfo getConfigMetaInfo() {
        return this.metaInfo;
    }


    /**
     * Null is rejected but duplicates are not, so a listener added twice gets handleChange twice
     * per refurbish. The list is changed without taking the lock.
     */
    @Override public void addListener(ConfigListener configListener) {
        if (configListener == null) {
            throw new IllegalArgumentException(
                    resourceManager.getMessage(ServerConfigResource.XMLCONFIGIMPL_ADDLISTENER_LISTENER_NULL));
        }
        this.listeners.add(configListener);
    }


    public String getConfigPath() {
        return this.configPath;
    }


    @Override public ClusterServiceConfig getClusterServiceConfig() {
        return this.clusterServiceConfig;
    }


    @Override public List<ReporterSetting> getRepoterSettings() {
        return new ArrayList<>(this.clusterReporters);
    }


    @Override public String getServiceToken() {
        return this.serviceToken;
    }


    @Override public ClusterSetting getClusterSetting() {
        return this.clusterSetting;
    }

    /**
     * Builds a new ClusterControllableSetting from the field on every call; copy() uses this
     * getter to get its own object.
     */
    @Override public ClusterControllableSetting getClusterControllableSetting() {
        return new ClusterControllableSetting(this.clusterControllableSetting);
    }

    @Override public Map<String, String> getProperties() {
        Map<String, String> properties = new HashMap<>();
        properties.putAll(this.properties);
        return properties;
    }


    @Override public List<ClusterServiceFilterTypeInfo> getClusterServiceFilterTypeInfos() {
        return new ArrayList<>(this.serviceFilterTypeInfos);
    }


    @Override public List<ClusterServiceFilterTypeInfo> getDefaultClusterServiceFilterTypeInfos() {
        return new ArrayList<>(this.defaultServiceFilterTypeInfos);
    }


    /**
     * Hands out the setting's copy(), or null when none has been loaded.
     */
    @Override public SecuritySetting getSecuritySetting() {
        return this.securitySetting == null ? null : this.securitySetting.copy();
    }


    @Override public MobileAccessInfo getMobileAccessInfo() {
        return this.mobileAccessInfo;
    }


    /**
     * Each call notifies all listeners, taking the lock, before reading the field. A failing
     * listener is only logged, and the field is returned anyway.
     */
    @Override public IExpressServerInfo getiExpressLicenseServer() {
        try {
            refurbish();
        } catch (InvalidConfigException e) {
            logger.warn("Exception", e);
        }
        return this.iExpressServerInfo;
    }


    @Override public HarLogConfig getHarLogConfig() {
        return harLogConfig;
    }


    @Override public QueryFilterConfig getQueryFilterConfig() {
        return queryFilterConfig;
    }


    /**
     * Builds an unloaded instance and fills it field by field. Lists are copied shallowly, some
     * settings through their own copy(), and the rest are shared by reference. The copy gets its
     * own lock, a null writer and the same configPath. It shares the listeners, which receive the
     * copy when its refurbish runs.
     */
    @Override public Config copy() {
        XMLConfigImpl xmlConfigImpl = new XMLConfigImpl();

        xmlConfigImpl.alarmConfigs = new ArrayList<>(this.alarmConfigs);
        // Goes through the getter, so the copy gets its own ClusterControllableSetting object; the
        // SecuritySetting further down is taken the same way.
        xmlConfigImpl.clusterControllableSetting = this.getClusterControllableSetting();
        xmlConfigImpl.clusterSetting = this.clusterSetting == null ? null : this.clusterSetting.copy();
        xmlConfigImpl.clusterServiceConfig = this.clusterServiceConfig == null ? null : this.clusterServiceConfig.copy();
        xmlConfigImpl.clusterReporters = new ArrayList<>(this.clusterReporters);
        xmlConfigImpl.serviceToken = this.serviceToken;
        xmlConfigImpl.clusterMemberInfos = new ArrayList<>(this.clusterMemberInfos);
        xmlConfigImpl.componentSettings = new ArrayList<>(this.componentSettings);
        xmlConfigImpl.componentSettingSets = new ArrayList<>(this.componentSettingSets);
        xmlConfigImpl.configPath = this.configPath;
        xmlConfigImpl.dataStorageSetting = this.dataStorageSetting;
        xmlConfigImpl.defaultServiceFilterTypeInfos = new ArrayList<>(this.defaultServiceFilterTypeInfos);
        xmlConfigImpl.emailNotifierSetting = this.emailNotifierSetting.copy();
        xmlConfigImpl.harLogConfig = this.getHarLogConfig();
        xmlConfigImpl.hostInfos = new ArrayList<>(this.hostInfos);
        xmlConfigImpl.instanceAccessDBConnectString = this.getInstanceAccessDBConnectString();
        // Built with the InstanceInfoManager constructor that takes the current manager, instead
        // of sharing the reference.
        xmlConfigImpl.instanceInfoManager = new InstanceInfoManager(this.instanceInfoManager);
        xmlConfigImpl.interfaceSettings = new ArrayList<>(this.interfaceSettings);
        xmlConfigImpl.iportalCloudNodeSelectStrategies = new ArrayList<>(this.iportalCloudNodeSelectStrategies);
        xmlConfigImpl.iportalSetting = this.iportalSetting;
        xmlConfigImpl.iportalTileSourceInfos = new ArrayList<>(this.iportalTileSourceInfos);
        xmlConfigImpl.listeners = new ArrayList<>(this.listeners);
        xmlConfigImpl.listeners = new ArrayList<>(this.listeners);
        xmlConfigImpl.messageQueueConfig = this.messageQueueConfig.copy();
        xmlConfigImpl.metaInfo = this.metaInfo == null ? null : this.metaInfo.copy();
        xmlConfigImpl.mobileAccessInfo = this.getMobileAccessInfo();
        xmlConfigImpl.monitorReceiverConfig = this.monitorReceiverConfig;
        xmlConfigImpl.monitorSenderConfig = this.monitorSenderConfig;
        xmlConfigImpl.monitorRecordDSCPInfo = this.monitorRecordDSCPInfo;
        xmlConfigImpl.monitorNodeInfos = new ArrayList<>(this.monitorNodeInfos);
        xmlConfigImpl.multiWorkerSetting = this.multiWorkerSetting;
        xmlConfigImpl.cloudLicenseSetting = this.cloudLicenseSetting;
        xmlConfigImpl.distributeAnalysisSetting = this.distributeAnalysisSetting;
        xmlConfigImpl.sparkServerSetting = this.sparkServerSetting;
        xmlConfigImpl.licenseSetting = this.licenseSetting;
        xmlConfigImpl.performanceStatisticsSetting = this.getPerformanceStatisticsSetting();
        // The no-arg instance already holds an empty HashMap, so the entries are added to that
        // map.
        xmlConfigImpl.properties.putAll(this.properties);
        xmlConfigImpl.providerSettings = new ArrayList<>(this.providerSettings);
        xmlConfigImpl.providerSettingSets = new ArrayList<>(this.providerSettingSets);
        xmlConfigImpl.queryFilterConfig = this.getQueryFilterConfig();
        xmlConfigImpl.repositoryConfig = this.getRepositoryConfig();
        xmlConfigImpl.relayServiceSetting = this.relayServiceSetting;
        xmlConfigImpl.proxyNetworkSegmentConfig = this.proxyNetworkSegmentConfig;
        xmlConfigImpl.scheduledRestartSetting = this.scheduledRestartSetting.copy();
        xmlConfigImpl.securitySetting = this.getSecuritySetting();
        xmlConfigImpl.serviceFilterTypeInfos = new ArrayList<>(this.serviceFilterTypeInfos);
        xmlConfigImpl.serviceLanguage = this.serviceLanguage;
        xmlConfigImpl.storageSettings = new ArrayList<>(this.storageSettings);
        xmlConfigImpl.oAuthConfigs = new ArrayList<>(this.oAuthConfigs);
        xmlConfigImpl.oAuthMetas = this.oAuthMetas;
        xmlConfigImpl.iExpressServerInfo = this.iExpressServerInfo;
        xmlConfigImpl.proxyAliasesSetting = this.proxyAliasesSetting;
        xmlConfigImpl.serviceStorageInfo = this.serviceStorageInfo;
        xmlConfigImpl.mqInfo = this.mqInfo;
        xmlConfigImpl.webLicenseInfo = this.webLicenseInfo;
        xmlConfigImpl.licenseMode = this.licenseMode;
        xmlConfigImpl.eduLicenseSetting = this.eduLicenseSetting;
        return xmlConfigImpl;
    }

    /**
     * These package-private setters store the caller's list itself, not a copy, so later changes
     * by the caller show through until the next load replaces the list.
     */
    void setComponentSettings(List<ComponentSetting> componentSettings) {
        this.componentSettings = componentSettings;
    }

    void setProviderSettingSets(List<ProviderSettingSet> providerSettingSets) {
        this.providerSettingSets = providerSettingSets;
    }

    void setComponentSettingSets(List<ComponentSettingSet> componentSettingSets) {
        this.componentSettingSets = componentSettingSets;
    }

    void setProviderSettings(List<ProviderSetting> providerSettings) {
        this.providerSettings = providerSettings;
    }

    void setInterfaceSettings(List<InterfaceSetting> interfaceSettings) {
        this.interfaceSettings = interfaceSettings;
    }

    void setMetaInfo(MetaInfo serverMetaInfo) {
        this.metaInfo = serverMetaInfo;
    }

    void setHostInfos(List<HostInfo> hostInfos) {
        this.hostInfos = hostInfos;
    }

    /**
     * Parses the system file into the system-level fields, then all service files into the
     * component, provider and interface lists. It then resolves the sets against those lists and
     * finally reads the optional iportal, monitor and storage files. Called by the constructor and
     * by reload, which holds the lock.
     */
    private void loadConfig(File dir) throws InvalidConfigException {
        // Built aside and installed only after the service files parse and resolve, so an
        // exception before that point leaves the previous manager in place. The system-level
        // fields below, by contrast, are assigned one by one as they are read.
        InstanceInfoManager newInstanceInfoManager = new InstanceInfoManager();
        // 加载系统级配置
        File systemFile = new File(dir, "iserver-system.xml");
        if (!systemFile.exists() || !systemFile.isFile()) {
            throw new InvalidConfigException(
                    resourceManager.getMessage(ServerConfigResource.XMLCONFIGIMPL_SYSTEMFILE_NOTEXIST));
        }

        SystemConfigParser systemConfigParser = new SystemConfigParser(systemFile);
        systemConfigParser.parse();
        metaInfo = systemConfigParser.getMetaInfo();
        hostInfos = systemConfigParser.getHostInfos();

        securitySetting = systemConfigParser.getSecuritySetting();
        serviceStorageInfo = systemConfigParser.getServiceStorageInfo();
        // 解密
        if (securitySetting != null && StringUtils.isNotBlank(securitySetting.tokenKey)) {
            if (serviceStorageInfo.connInfo != null && StringUtils.isNotBlank(serviceStorageInfo.connInfo.password)) {
                AESCipher aesCipher;
                try {
                    aesCipher = new AESCipher(securitySetting.tokenKey, true);
                    serviceStorageInfo.connInfo.password = aesCipher
                            .decrypt(serviceStorageInfo.connInfo.password);
                } catch (SecurityException | UnsupportedEncodingException e) {
                    logger.warn(e.getMessage(), e);
                }
            }
        }
        mqInfo = systemConfigParser.getMQInfo();
        webLicenseInfo = systemConfigParser.getWebLicenseInfo();
        licenseMode = systemConfigParser.getLicenseMode();
        String bsLicenseServer = System.getenv("BSLICENSE_SERVER");// 如果有该环境变量则优先取该环境变量
        if (StringUtils.isNotBlank(bsLicenseServer)) {
            licenseMode = LicenseMode.WebLicense;
            if (webLicenseInfo == null) {
                webLicenseInfo = new WebLicenseInfo();
            }
            webLicenseInfo.url = bsLicenseServer;
        }

        eduLicenseSetting = systemConfigParser.getEduLicenseSetting();
        clusterServiceConfig = systemConfigParser.getClusterServiceConfig();
        clusterSetting = systemConfigParser.getClusterSetting();
        // 如果配置文件本身没有配置 useLocalCluster，则根据 address 和 this 的关系分析是否使用本地集群
        if (clusterSetting.useLocalCluster == null && hostInfos.size() > 0) {
            try {
                WebappHostInfo currentHostInfo = (WebappHostInfo)hostInfos.get(0);
                if (clusterSetting.address != null) {
                    URL clusterURL = new URL(clusterSetting.address);
                    String clusterURLHost = clusterURL.getHost();
                    if ((((clusterURLHost.equals("localhost") || clusterURLHost.equals("127.0.0.1")) || clusterURLHost
                            .equals(Tool.getLocalHostIP())) && clusterSetting.address
                            .endsWith(currentHostInfo.uriBase + "/cluster")) && clusterURL.getPort() == currentHostInfo.port) {
                        clusterSetting.useLocalCluster = true;
                    } else {
                        clusterSetting.useLocalCluster = false;
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as a malformed address or a first host that is not a
                // WebappHostInfo, sets the flag false and logs a warning instead of failing the
                // load.
                clusterSetting.useLocalCluster = false;
                logger.warn(resourceManager.getMessage(
                        ServerConfigResource.XMLCONFIGIMPL_LOADCONFIG_CLUSTERSETTING_ADDRESS_INVALID));
            }
        }
        clusterReporters = systemConfigParser.getClusterReporters();
        // The token is overwritten only by a non-blank value, so a blank entry in the file keeps
        // the token from the previous load.
        if (StringUtils.isNotBlank(systemConfigParser.getClusterServiceToken())) {
            this.serviceToken = systemConfigParser.getClusterServiceToken();
        }
        clusterMemberInfos = systemConfigParser.getClusterMemberInfos();
        serviceFilterTypeInfos = systemConfigParser.getServiceFilters();
        defaultServiceFilterTypeInfos = systemConfigParser.getDefaultServiceFilters();

        properties = systemConfigParser.getProperties();

        // 储存对象
        this.storageSettings = systemConfigParser.getStorageSettings();

        // OAuth2
        oAuthConfigs = systemConfigParser.getOAuthConfigs();
        oAuthMetas = systemConfigParser.getOAuthMetas();

        // 移动数据访问
        mobileAccessInfo = systemConfigParser.getMobileAccessInfo();
        iExpressServerInfo = systemConfigParser.getIExpressServerInfo();
        // 保存日志
        harLogConfig = systemConfigParser.getHarLogConfig();
        // 查询过滤
        queryFilterConfig = systemConfigParser.getQueryFilterConfig();
        // 获取是否开启可控状态
        String originControlToken = null;
        // The control token is read from the old setting before that setting is replaced, so
        // reloads while controllable mode is on keep the same token.
        if (this.clusterControllableSetting != null) {
            originControlToken = this.clusterControllableSetting.controlToken;
        }
        this.clusterControllableSetting = systemConfigParser.getControllableSetting();
        if (clusterControllableSetting.enabled) {
            // 开启可控模式时沿用已有的控制令牌，没有则新生成
            if (StringUtils.isBlank(originControlToken)) {
                // A fresh UUID with its four dashes removed gives a 32-character hex token. When
                // the mode is off, the new setting keeps whatever token the parser gave it.
                originControlToken = UUID.randomUUID().toString().replace("-", "");
            }
            clusterControllableSetting.controlToken = originControlToken;
        }
        serviceLanguage = systemConfigParser.getServiceLanguage();
        // 自动重启设置
        scheduledRestartSetting = systemConfigParser.getScheduledRebootSetting();
        messageQueueConfig = systemConfigParser.getMessageQueueConfig();
        emailNotifierSetting = systemConfigParser.getEmailNotifierSetting();
        // 性能统计
        performanceStatisticsSetting = systemConfigParser.getPerformanceStatisticsSetting();
        // 代理服务转换
        proxyAliasesSetting = systemConfigParser.getProxyAliasesSetting();
        // 实例管理连接信息
        instanceAccessDBConnectString = systemConfigParser.getInstanceAccessDBConnectString();
        // 中继服务
        relayServiceSetting = systemConfigParser.getRelayServiceSetting();
        // 代理网段
        proxyNetworkSegmentConfig = systemConfigParser.getProxyNetworkSegmentConfig();

        multiWorkerSetting = systemConfigParser.getMultiWorkerSetting();
        cloudLicenseSetting = systemConfigParser.getCloudLicenseSetting();
        // Stored as the distribute analysis setting and handed out by getProcessingSetting.
        distributeAnalysisSetting = systemConfigParser.getSparkJobSetting();
        sparkServerSetting = systemConfigParser.getSparkServerSetting();
        licenseSetting = systemConfigParser.getLicenseSetting();
        // 仓库设置
        this.repositoryConfig = systemConfigParser.getRepositoryConfig();

        // 加载组件与提供者配置
        List<ProviderSetting> newProviderSettings = new ArrayList<>();
        List<ProviderSettingSet> newProviderSettingSets = new ArrayList<>();
        List<ComponentSetting> newComponentSettings = new ArrayList<>();
        List<ComponentSettingSet> newComponentSettingSets = new ArrayList<>();
        List<InterfaceSetting> newInterfaceSettings = new ArrayList<>();

        // Controllable mode uses its own finder to choose which service files are read; both
        // finders scan the same directory.
        File[] serviceFiles = (clusterControllableSetting.enabled ? new ControllableModeServiceFilesFinder()
                : new DefaultServiceFilesFinder()).listServiceFiles(dir);
        for (File file : serviceFiles) {
            if (!file.isFile()) {
                continue;
            }

            ServiceConfigParser serviceConfigParser = new ServiceConfigParser(file);
            serviceConfigParser.parse();

            // Lists are merged in file order with duplicates kept, so the name lookups find the
            // entry from the earliest file. mergeLists may append into a list that a parser
            // returned.
            newProviderSettings = mergeLists(newProviderSettings, serviceConfigParser.getProviderSettings());
            newInterfaceSettings = mergeLists(newInterfaceSettings, serviceConfigParser.getInterfaceSettings());

            newComponentSettings = mergeLists(newComponentSettings, serviceConfigParser.getComponentSettings());
            newProviderSettingSets = mergeLists(newProviderSettingSets, serviceConfigParser.getProviderSettingSets());
            newComponentSettingSets = mergeLists(
                    newComponentSettingSets, serviceConfigParser.getComponentSettingSets());
        }

        this.providerSettings = newProviderSettings;
        this.providerSettingSets = newProviderSettingSets;
        this.componentSettings = newComponentSettings;
        this.componentSettingSets = newComponentSettingSets;
        this.interfaceSettings = newInterfaceSettings;

        // 支持单文件格式内容，进行合并处理
        for (File file : serviceFiles) {
            // A second pass over the same files feeds the instance manager the merged lists. It
            // runs before the resolve steps, so the set entries it sees are still the ones parsed
            // from the files.
            newInstanceInfoManager.addFromFile(file, this.componentSettings, this.componentSettingSets, this.interfaceSettings);
        }
        // 单文件配置聚类处理
        newInstanceInfoManager.addInstancesFromSettings(componentSettings, componentSettingSets, interfaceSettings);

        // 解析组件集合中启用的组件列表
        this.resolveComponentSettings();

        resolveProviderSettings();
        this.instanceInfoManager = newInstanceInfoManager;

        File iportalSettingFile = new File(dir, "iportal.xml");
        IportalSettingParser iportalSettingParser = null;
        // Runs only for the iPortal product type. If the file is missing, a warning is logged and
        // the bundled default is written to that path and parsed. If writing fails, the default is
        // parsed straight from the classpath through a second stream.
        if (ProductTypeUtil.getProductType() == ProductTypeUtil.ProductType.iPortal) {
            if (iportalSettingFile.exists() && iportalSettingFile.isFile()) {
                iportalSettingParser = new IportalSettingParser(iportalSettingFile);
            } else {
                logger.warn(resourceManager.getMessage(ServerConfigResource.XMLCONFIGIMPL_IPORTALFILE_NOTEXIST,
                        iportalSettingFile));
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                InputStream inputStream = classLoader
                        .getResourceAsStream("com/torrerio/server/config/default_iportal.xml");
                try {
                    FileUtils.writeByteArrayToFile(iportalSettingFile, IOUtils.toByteArray(inputStream));
                    iportalSettingParser = new IportalSettingParser(iportalSettingFile);
                } catch (IOException e) {
                    InputStream defaultStream = classLoader
                            .getResourceAsStream("com/torrerio/server/config/default_iportal.xml");
                    iportalSettingParser = new IportalSettingParser(defaultStream,
                            "com/torrerio/server/config/default_iportal.xml");
                } finally {
                    // Closes the stream that was read for writing; the second stream, opened on
                    // failure, is handed to the parser.
                    IOUtils.closeQuietly(inputStream);
                }
            }
            iportalSettingParser.parse();
            iportalSetting = iportalSettingParser.getIportalSetting();
        }

        // Parsed whenever the file is present, but most of its values are kept only for iPortal,
        // and the sender config for any product. If the file is missing, these fields keep their
        // earlier values, including across reloads.
        File monitorConfigFile = new File(dir, "iportal-monitor.xml");
        if (monitorConfigFile.exists() && monitorConfigFile.isFile()) {
            MonitorConfigParse monitorConfigParse = new MonitorConfigParse(monitorConfigFile);
            monitorConfigParse.parse();
            if (ProductTypeUtil.getProductType() == ProductTypeUtil.ProductType.iPortal) {
                monitorRecordDSCPInfo = monitorConfigParse.getMonitorRecordDSCPInfo();
                monitorNodeInfos = monitorConfigParse.getMonitorNodeInfos();
                alarmConfigs = monitorConfigParse.getAlarmConfigs();
                monitorReceiverConfig = monitorConfigParse.getMonitorReceiverConfig();

                iportalTileSourceInfos = monitorConfigParse.getIportalTileSourceInfos();
                iportalCloudNodeSelectStrategies = monitorConfigParse.getIportalCloudNodeSelectStrategies();
            }
            monitorSenderConfig = monitorConfigParse.getMonitorSenderConfig();
        }

        // iportal-storage.xml
        File iportalStorageFile = new File(dir, "iportal-storage.xml");
        // As with the monitor file, dataStorageSetting changes only when the storage file is
        // present.
        if (iportalStorageFile.exists() && iportalStorageFile.isFile()) {
            DataStorageSettingParser iportalStorageSettingParser = new DataStorageSettingParser(iportalStorageFile);
            iportalStorageSettingParser.parse();
            dataStorageSetting = iportalStorageSettingParser.getDataStorageSetting();
        }
    }

    /**
     * 合并约定格式的配置列表(多个单文件配置合并)
     * 
     * @param oldList
     *            已合并的列表
     * @param newList
     *            待合并的列表
     * @return 旧列表非空时为追加后的旧列表，否则为新列表
     */
    @SuppressWarnings("unchecked") private <T> List<T> mergeLists(List<T> oldList, List<T> newList) {
        // Appends into oldList when it has entries, otherwise adopts newList. Example: ([], [a,b])
        // returns the parser's own [a,b]; then ([a,b], [c]) adds c to that same object and returns
        // [a,b,c].
        if (oldList != null && oldList.size() > 0) {
            oldList.addAll(newList);
        } else {
            oldList = newList;
        }
        return oldList;
    }

    void setSecuritySetting(SecuritySetting securitySetting) {
        this.securitySetting = securitySetting;
    }

    void setMobileAccessInfo(MobileAccessInfo mobileAccessInfo) {
        this.mobileAccessInfo = mobileAccessInfo;
    }

    void setIExpressServerInfo(IExpressServerInfo iExpressServerInfo) {
        this.iExpressServerInfo = iExpressServerInfo;
    }

    /**
     * 解析组件配置集合中的启用组件列表，验证合法性
     * 
     * @throws InvalidConfigException
     *             配置无效
     */
    private void resolveComponentSettings() throws InvalidConfigException {
        // Applies the same rewrite as resolveProviderSettings to component sets. Each named entry
        // becomes a copy of the global component setting of that name with the set's enabled flag,
        // and null, unnamed or unknown entries are dropped, unknown ones with a warning. Example:
        // a set entry {name "c1", enabled true} with a disabled global "c1" yields an enabled
        // copy, while global "c1" stays disabled.
        if (null == componentSettingSets) {
            return;
        }
        for (ComponentSettingSet serviceSet : componentSettingSets) {
            if (null == serviceSet) {
                continue;
            }
            if (null == serviceSet.settings) {
                continue;
            }

            List<ComponentSetting> enableComponentSettings = new ArrayList<>();
            // 验证组件合法性并添加到最终列表
            for (ComponentSetting serviceComponentSetting : serviceSet.settings) {
                // 服务/组件为空或者名称为空那么直接跳过
                if (serviceComponentSetting == null || serviceComponentSetting.name == null) {
                    continue;
                }
                ComponentSetting componentSetting = findComponentSetting(serviceComponentSetting.name, this);
                if (null == componentSetting) {
                    logger.warn(
                            resourceManager.getMessage(
                                    ServerConfigResource.XMLCONFIGIMPL_LOADCOMPONENTSET_COMPONENTSETTING_NOTEXIST,
                                    serviceComponentSetting.name));
                    continue;
                }

                ComponentSetting newComponentSetting = componentSetting.copy();
                newComponentSetting.enabled = serviceComponentSetting.enabled;
                enableComponentSettings.add(newComponentSetting);
            }

            // Replacing the list means getComponentSettings later returns these copies, not the
            // parsed entries.
            serviceSet.settings = enableComponentSettings;
        }
    }


    /**
     * 根据组件名称从给定的配置中获取组件配置 <br>
     * 
     * @param componentSettingName
     *            组件配置的名称
     * @param config
     *            使用的配置信息类
     * @return 组件配置，如不存在则返回 null
     * @throws InvalidConfigException
     *             配置无效
     */
    private ComponentSetting findComponentSetting(String componentSettingName, Config config)
            throws InvalidConfigException {
        // With this as config, a fresh snapshot list is built for the check and again for the
        // loop. Null entries and null names are skipped, and the first match wins.
        if (null == config.listComponentSettings()) {
            return null;
        }
        ComponentSetting componentSetting = null;
        for (ComponentSetting tempComponentSetting : config.listComponentSettings()) {
            if (tempComponentSetting == null) {
                continue;
            }
            if (tempComponentSetting.name == null) {
                continue;
            }
            if (tempComponentSetting.name.equals(componentSettingName)) {
                componentSetting = tempComponentSetting;
                break;
            }
        }
        return componentSetting;
    }

    @Override public boolean equals(Object obj) {
        // Returns true at once for the same object; otherwise both helpers must hold.
        return this == obj || (equalsSuper(obj)) && (equalsFields(obj));
    }

    private boolean equalsSuper(Object obj) {
        // The superclass is Object, so this always returns true without calling Object.equals, and
        // the result rests on equalsFields alone.
        return XMLConfigImpl.class.getSuperclass().equals(Object.class) || super.equals(obj);
    }

    /**
     * Compares only the loaded settings. configPath, listeners, writer, lock, serviceToken, the
     * storage settings, mobile access, HAR log, query filter, the license fields and several
     * others are left out, so two instances loaded from different directories can be equal.
     */
    private boolean equalsFields(Object obj) {
        if (!(obj instanceof XMLConfigImpl)) {
            return false;
        }
        XMLConfigImpl that = (XMLConfigImpl)obj;

        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.properties, that.properties);
        equalsBuilder.append(this.componentSettings, that.componentSettings);
        equalsBuilder.append(this.providerSettingSets, that.providerSettingSets);
        equalsBuilder.append(this.componentSettingSets, that.componentSettingSets);
        equalsBuilder.append(this.providerSettings, that.providerSettings);
        equalsBuilder.append(this.interfaceSettings, that.interfaceSettings);
        equalsBuilder.append(this.metaInfo, that.metaInfo);
        equalsBuilder.append(this.hostInfos, that.hostInfos);
        equalsBuilder.append(this.clusterMemberInfos, that.clusterMemberInfos);
        equalsBuilder.append(this.clusterReporters, that.clusterReporters);
        equalsBuilder.append(this.clusterServiceConfig, that.clusterServiceConfig);
        equalsBuilder.append(this.clusterSetting, that.clusterSetting);
        equalsBuilder.append(this.defaultServiceFilterTypeInfos, that.defaultServiceFilterTypeInfos);
        equalsBuilder.append(this.serviceFilterTypeInfos, that.serviceFilterTypeInfos);
        equalsBuilder.append(this.securitySetting, that.securitySetting);
        equalsBuilder.append(this.iExpressServerInfo, that.iExpressServerInfo);
        equalsBuilder.append(this.scheduledRestartSetting, that.scheduledRestartSetting);

        equalsBuilder.append(this.messageQueueConfig, that.messageQueueConfig);
        equalsBuilder.append(this.emailNotifierSetting, that.emailNotifierSetting);
        equalsBuilder.append(this.proxyAliasesSetting, that.proxyAliasesSetting);
        equalsBuilder.append(this.iportalSetting, that.iportalSetting);

        equalsBuilder.append(this.relayServiceSetting, that.relayServiceSetting);
        equalsBuilder.append(this.proxyNetworkSegmentConfig, that.proxyNetworkSegmentConfig);
        equalsBuilder.append(this.oAuthConfigs, that.oAuthConfigs);
        equalsBuilder.append(this.oAuthMetas, that.oAuthMetas);

        equalsBuilder.append(this.monitorNodeInfos, that.monitorNodeInfos);
        equalsBuilder.append(this.monitorReceiverConfig, that.monitorReceiverConfig);
        equalsBuilder.append(this.monitorSenderConfig, that.monitorSenderConfig);
        equalsBuilder.append(this.alarmConfigs, that.alarmConfigs);
        equalsBuilder.append(this.iportalCloudNodeSelectStrategies, that.iportalCloudNodeSelectStrategies);
        equalsBuilder.append(this.iportalTileSourceInfos, that.iportalTileSourceInfos);

        equalsBuilder.append(this.monitorRecordDSCPInfo, that.monitorRecordDSCPInfo);
        equalsBuilder.append(this.dataStorageSetting, that.dataStorageSetting);
        return equalsBuilder.isEquals();
    }

    /**
     * Hashes the same fields that equalsFields compares, in a different order, so equal instances
     * get equal hashes.
     */
    @Override public final int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();

        builder.append(properties);
        builder.append(componentSettings);
        builder.append(providerSettingSets);
        builder.append(componentSettingSets);
        builder.append(providerSettings);
        builder.append(interfaceSettings);
        builder.append(metaInfo);
        builder.append(hostInfos);
        builder.append(clusterMemberInfos);
        builder.append(clusterReporters);
        builder.append(clusterServiceConfig);
        builder.append(clusterSetting);
        builder.append(defaultServiceFilterTypeInfos);
        builder.append(serviceFilterTypeInfos);
        builder.append(securitySetting);
        builder.append(iExpressServerInfo);
        builder.append(scheduledRestartSetting);

        builder.append(messageQueueConfig);
        builder.append(emailNotifierSetting);
        builder.append(proxyAliasesSetting);
        builder.append(iportalSetting);

        builder.append(relayServiceSetting);
        builder.append(proxyNetworkSegmentConfig);
        builder.append(oAuthConfigs);
        builder.append(oAuthMetas);
        builder.append(monitorNodeInfos);
        builder.append(monitorReceiverConfig);
        builder.append(monitorSenderConfig);
        builder.append(alarmConfigs);
        builder.append(monitorRecordDSCPInfo);
        builder.append(dataStorageSetting);
        builder.append(iportalCloudNodeSelectStrategies);
        builder.append(iportalTileSourceInfos);
        return builder.toHashCode();
    }

    @Override public String toString() {
        // Lists most fields, including the service token, listeners, writer and lock; the license
        // settings, service storage, MQ info and service language are not included.
        return MoreObjects.toStringHelper(this).add("properties", this.properties)
                .add("components", this.componentSettings).add("providerSets", this.providerSettingSets)
                .add("componentSets", this.componentSettingSets).add("providers", this.providerSettings)
                .add("interfaces", this.interfaceSettings).add("metaInfo", this.metaInfo)
                .add("hostInfos", this.hostInfos).add("clusterMemberInfos", this.clusterMemberInfos)
                .add("clusterReporters", this.clusterReporters).add("clusterServiceToken", this.serviceToken)
                .add("clusterServiceConfig", this.clusterServiceConfig).add("clusterSetting", this.clusterSetting)
                .add("defaultServiceFilters", this.defaultServiceFilterTypeInfos)
                .add("serviceFilters", this.serviceFilterTypeInfos).add("listeners", this.listeners)
                .add("configPath", this.configPath).add("securitySetting", this.securitySetting)
                .add("storages", this.storageSettings).add("oAuthConfigs", oAuthConfigs).add("oAuthMetas", oAuthMetas)
                .add("mobileAccessInfo", this.mobileAccessInfo).add("iExpressLicenseServer", this.iExpressServerInfo)
                .add("harLogConfig", this.harLogConfig).add("queryFilterConfig", this.queryFilterConfig)
                .add("instanceInfoManager", this.instanceInfoManager).add("writer", this.writer)
                .add("clusterControllableSetting", this.clusterControllableSetting)
                .add("emailNotifierSetting", this.emailNotifierSetting)
                .add("proxyAliasesSetting", this.proxyAliasesSetting)
                .add("instanceAccessDBConnectString", this.instanceAccessDBConnectString)
                .add("scheduledRestartSetting", this.scheduledRestartSetting)
                .add("messageQueueConfig", this.messageQueueConfig).add("iportalSetting", iportalSetting)
                .add("relayServiceSetting", this.relayServiceSetting)
                .add("proxyNetworkSegmentConfig", this.proxyNetworkSegmentConfig)
                .add("monitorNodeInfos", this.monitorNodeInfos).add("alarmConfigs", this.alarmConfigs)
                .add("monitorReceiverConfig", this.monitorReceiverConfig)
                .add("monitorSenderConfig", this.monitorSenderConfig)
                .add("monitorRecordDSCPInfo", this.monitorRecordDSCPInfo)
                .add("performanceStatisticsSetting", this.performanceStatisticsSetting)
                .add("multiWorkerSetting", this.multiWorkerSetting)
                // 仓库设置
                .add("repositoryConfig", this.repositoryConfig).add("lock", lock)
                .add("dataStorageSetting", this.dataStorageSetting)
                .add("iportalCloudNodeSelectStrategies", this.iportalCloudNodeSelectStrategies)
                .add("iportalTileSourceInfos", this.iportalTileSourceInfos)
                .toString();
    }

    /**
     * Null for instances made by copy(), since only the public constructor creates a writer.
     */
    @Override public ConfigWriter getWriter() {
        return this.writer;
    }

    /**
     * Returns the live manager, which each load replaces as a whole.
     */
    @Override public InstanceInfoManager getInstanceInfoManager() {
        return this.instanceInfoManager;
    }

    @Override public ScheduledRestartSetting getScheduledRestartSetting() {
        return this.scheduledRestartSetting;
    }

    @Override public MessageQueueConfig getMessageQueueConfig() {
        return this.messageQueueConfig;
    }

    @Override public EmailNotifierSetting getEmailNotifierSetting() {
        return emailNotifierSetting;
    }

    @Override public ProxyAliasesSetting getProxyAliasesSetting() {
        return proxyAliasesSetting;
    }

    @Override public String getInstanceAccessDBConnectString() {
        return this.instanceAccessDBConnectString;
    }

    @Override public IportalSetting getIportalSetting() {
        return iportalSetting;
    }

    @Override public List<OAuthConfig> getOAuthConfigs() {
        return oAuthConfigs;
    }

    @Override public String getOAuthMetas() {
        return oAuthMetas;
    }

    /**
     * Splits the raw text at each "<meta" and keeps segments that contain "property" in any letter
     * case, so text before the first tag is dropped. Each kept segment is split on spaces, and
     * pieces holding "=" give a key before the first "=" and a value after it. Values keep their
     * quotes: <meta property="a" content="b"/> gives property value "a" and content value "b"/>,
     * quotes included.
     */
    @Override public List<OAuthMeta> listOAuthMetas() {
        List<OAuthMeta> oAuthMetas = new ArrayList<>();
        if (StringUtils.isBlank(this.oAuthMetas)) {
            return oAuthMetas;
        }

        String[] metaArray = StringUtils.splitByWholeSeparator(this.oAuthMetas, "<meta");
        for (String meta : metaArray) {
            if (StringUtils.containsIgnoreCase(meta, "property")) {
                OAuthMeta oAuthMeta = new OAuthMeta();

                // A value containing a space is cut at that space, because the pieces are split on
                // single spaces.
                String[] propertys = StringUtils.splitByWholeSeparator(meta, " ");
                for (String pro : propertys) {
                    if (StringUtils.contains(pro, "=")) {
                        String k = StringUtils.trim(StringUtils.substringBefore(pro, "="));
                        String v = StringUtils.trim(StringUtils.substringAfter(pro, "="));
                        if (k.equalsIgnoreCase("property")) {
                            oAuthMeta.property = v;
                        } else if (k.equalsIgnoreCase("content")) {
                            oAuthMeta.content = v;
                        }
                    }
                }
                // Added even when no property key was found, in which case its fields stay null.
                oAuthMetas.add(oAuthMeta);
            }
        }
        return oAuthMetas;
    }

    @Override public PerformanceStatisticsSetting getPerformanceStatisticsSetting() {
        return this.performanceStatisticsSetting;
    }

    @Override public RelayServiceSetting getRelayServiceSetting() {
        return this.relayServiceSetting;
    }

    @Override public ProxyNetworkSegmentConfig getProxyNetworkSegmentConfig() {
        return proxyNetworkSegmentConfig;
    }

    /**
     * Returns a shallow copy of the list; the node objects inside are shared.
     */
    @Override public List<MonitorNodeInfo> getMonitorNodeInfos() {
        return new ArrayList<>(this.monitorNodeInfos);
    }

    @Override public MonitorReceiverConfig getMonitorReceiverConfig() {
        return this.monitorReceiverConfig;
    }

    @Override public MonitorSenderConfig getMonitorSenderConfig() {
        return monitorSenderConfig;
    }

    @Override public DataSourceConnectionPoolInfo getMonitorRecordDSCPInfo() {
        return this.monitorRecordDSCPInfo;
    }

    @Override public MultiWorkerSetting getMultiWorkerSetting() {
        return this.multiWorkerSetting;
    }

    @Override public CloudLicenseSetting getCloudLicenseSetting() {
        return this.cloudLicenseSetting;
    }

    @Override public List<AlarmConfig> getAlarmConfigs() {
        return new ArrayList<>(this.alarmConfigs);
    }

    @Override public List<TileSourceInfo> getIportalTileSourceInfos() {
        return new ArrayList<>(iportalTileSourceInfos);
    }

    @Override public List<IportalCloudNodeSelectStrategy> getIportalCloudNodeSelectStrategies() {
        return new ArrayList<>(iportalCloudNodeSelectStrategies);
    }

    @Override public RepositoryConfig getRepositoryConfig() {
        return this.repositoryConfig;
    }

    @Override public DataStorageSetting getDataStorageSetting() {
        return this.dataStorageSetting;
    }

    @Override public LicenseSetting getLicenseSetting() {
        return this.licenseSetting;
    }

    /**
     * Returns the setting read through the parser's getSparkJobSetting.
     */
    @Override public DistributeAnalysisSetting getProcessingSetting() {
        return this.distributeAnalysisSetting;
    }

    @Override public SparkServerSetting getSparkServerSetting() {
        return this.sparkServerSetting;
    }

    @Override public String getServiceLanguage() {
        return this.serviceLanguage;
    }

    /**
     * The password inside is in decrypted form when decryption ran during the load.
     */
    @Override public ServiceStorageInfo getServiceStorageConfigInfo() {
        return this.serviceStorageInfo;
    }

    @Override public MQInfo getMQInfo() {
        return mqInfo;
    }

    @Override public WebLicenseInfo getWebLicenseInfo() {
        return this.webLicenseInfo;
    }

    @Override public LicenseMode getLicenseMode() {
        return this.licenseMode;
    }

    @Override public EduLicenseSetting getEduLicenseSetting() {
        return this.eduLicenseSetting;
    }
}
