/*
 * Serves service settings (providers, components, their sets and interfaces) from a database table
 * through MyBatis, and forwards the remaining configuration getters to a wrapped Config.
 * Construction calls loadSettings, which creates the writer, takes the table location from it,
 * opens a SqlSession through DatabaseContextManager and caches all five setting lists in memory.
 * The name lookups search those caches, while querySetting queries the table on each call.
 * Subclasses supply the writer, the conversion of rows to objects and fresh instances for copy. A
 * ReentrantLock guards loading and reload, and dispose releases the database context tied to the
 * storage info.
 */
package com.torrerio.server.config.impl;

import com.alibaba.fastjson.parser.ParserConfig;
import com.google.common.collect.Lists;
import com.torrerio.server.common.DatabaseContextManager;
import com.torrerio.server.common.ServiceConfigQuery;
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
import com.torrerio.server.config.ServiceType;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.server.config.StorageSetting;
import com.torrerio.services.components.commontypes.CloudLicenseSetting;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.components.commontypes.EduLicenseSetting;
import com.torrerio.services.components.commontypes.LicenseMode;
import com.torrerio.services.components.commontypes.WebLicenseInfo;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.cal10n.LocLogger;

/**
 * Abstract base for database-backed configuration; a subclass decides how the writer is built and
 * how result rows become setting objects.
 */
public abstract class SQLConfigImpl implements ServiceConfigQuery, Config, Disposable {

    protected static final ResourceManager message = ResourceManager.getCommontypesResource();

    protected static final LocLogger locLogger = LogUtil.getLocLogger(SQLConfigImpl.class, message);

    /**
     * Shared with subclasses as a parameter key; nothing in this class reads it.
     */
    protected static final String SCHEMA_NAME = "schemaName";

    /**
     * The next three constants are the keys of the parameter map passed to the Service.selectItem
     * and Service.selectItems mapped statements.
     */
    private static final String tableNameKey = "tableName";

    private static final String typeKey = "type";

    private static final String nameKey = "name";

    // 设置以带 @type 的 JSON 存储：读取时用自己的解析配置打开 autoType（fastjson 自带的黑名单照旧生效），不打开全局的 autoType
    protected static final ParserConfig JSON_PARSER_CONFIG = new ParserConfig();

    static {
        JSON_PARSER_CONFIG.setAutoTypeSupport(true);
    }

    /**
     * Delegate for every setting that is not stored in the database table; it is an XMLConfigImpl
     * or a NoneConfigImpl depending on the constructor used.
     */
    protected Config config;

    /**
     * Created once by loadSettings and never replaced; its storage info also decides which table
     * is queried.
     */
    protected SQLConfigWriter writer;

    /**
     * Obtained once from DatabaseContextManager; copies made by copy share the same session.
     */
    protected SqlSession sqlSession;

    /**
     * In-memory caches of the table rows, replaced as a whole on each successful load and searched
     * by the get*Setting methods without touching the database.
     */
    protected List<ProviderSetting> providers = Lists.newArrayList();

    protected List<ComponentSetting> components = Lists.newArrayList();

    protected List<ProviderSettingSet> providerSets = Lists.newArrayList();

    protected List<ComponentSettingSet> componentSets = Lists.newArrayList();

    protected List<InterfaceSetting> interfaces = Lists.newArrayList();

    /**
     * Comes from the writer, not from the constructor argument, and supplies the tableName used in
     * every query.
     */
    protected ServiceStorageInfo serviceStorageInfo;

    /**
     * Reentrant, so reload can hold it while loadSettings takes it again on the same thread.
     */
    protected ReentrantLock lock = new ReentrantLock();

    /**
     * True only after a SqlSession was obtained; reload does nothing while it is false.
     */
    private boolean available = false;

    @Override
    public boolean isAvailable() {
        return available;
    }

    /**
     * Accepts only an XMLConfigImpl and throws IllegalArgumentException for any other type, then
     * loads the database settings described by that config's storage info.
     */
    public SQLConfigImpl(Config xmlConigImpl) {
        if (xmlConigImpl instanceof XMLConfigImpl) {
            this.config = (XMLConfigImpl) xmlConigImpl;
        } else {
            throw new IllegalArgumentException("Constructor parameter illegal, config's class type is not XMLConfigImpl.class");
        }
        ServiceStorageInfo serviceStorageConfigInfo = new ServiceStorageInfo(config.getServiceStorageConfigInfo());
        // Failures here do not escape the constructor; initialize logs them and leaves the object
        // unavailable.
        initialize(serviceStorageConfigInfo);
    }

    /**
     * Leaves config, writer and session unset and loads nothing.
     */
    public SQLConfigImpl() {
    }

    /**
     * Uses a NoneConfigImpl as delegate, so the non-database getters return whatever that class
     * provides.
     */
    public SQLConfigImpl(ServiceStorageInfo serviceStorageInfo) {
        this.config = new NoneConfigImpl();
        initialize(serviceStorageInfo);
    }

    /**
     * Swallows loading errors so construction always completes; callers must check isAvailable to
     * know whether the caches were filled.
     */
    private void initialize(ServiceStorageInfo serviceStorageInfo) {
        try {
            loadSettings(serviceStorageInfo);
        } catch (ClassNotFoundException | InvalidConfigException | IOException | SQLException e) {
            locLogger.warn(e.getMessage());
            available = false;
        }
    }

    /**
     * The order matters: the writer must exist before any query, because the queries read
     * serviceStorageInfo.tableName, which is only set from the writer.
     */
    private void loadSettings(ServiceStorageInfo serviceStorageInfo) throws InvalidConfigException, IOException,
            ClassNotFoundException, SQLException {
        try {
            lock.lock();
            // Writer and session are created only on the first load; later reloads reuse them and
            // only refresh the lists.
            if (writer == null) {
                this.writer = newWriter(config.getWriter(), serviceStorageInfo);
                this.serviceStorageInfo = this.writer.getServiceStorageInfo();
            }
            if (sqlSession == null) {
                this.sqlSession = DatabaseContextManager.getInstance().getSqlSession(serviceStorageInfo);
            }
            // When no session can be opened the method returns before the queries, so the lists
            // keep their previous contents (empty after construction).
            if (null == sqlSession) {
                available = false;
                return;
            } 
            available = true;
            // Five separate queries, one per ServiceType, each replacing its own cached list.
            components = getSettingsFromDatabase(ServiceType.Component);
            componentSets = getSettingsFromDatabase(ServiceType.ComponentSet);
            providers = getSettingsFromDatabase(ServiceType.Provider);
            providerSets = getSettingsFromDatabase(ServiceType.ProviderSet);
            interfaces = getSettingsFromDatabase(ServiceType.Interface);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds the database writer from the delegate's writer and the storage info; its
     * getServiceStorageInfo result becomes this object's storage info.
     */
    protected abstract SQLConfigWriter newWriter(ConfigWriter writer, ServiceStorageInfo serviceStorageInfo)
            throws InvalidConfigException, IOException, SQLException;

    /**
     * Turns one result row into an instance of clazz; used by selectSetting.
     */
    protected abstract <T> T toInstance(Map<String, Object> map, Class<T> clazz);

    /**
     * Reads one row straight from the table instead of from the caches. For Provider and name "p1"
     * the parameter map is tableName, name "p1" and type "Provider", and the row is converted to a
     * ProviderSetting. The cast to T is unchecked, so the caller's expected type must match the
     * ServiceType. A type not listed returns null.
     */
    private <T> T selectSetting(ServiceType serviceType, String name) {
        T t = null;
        Map<String, String> map = new HashMap<>();
        map.put(tableNameKey, serviceStorageInfo.tableName);
        map.put(nameKey, name);
        switch (serviceType) {
            case Provider:
                map.put(typeKey, ServiceType.Provider.name());
                t = (T) toInstance(sqlSession.selectOne("Service.selectItem", correctParameters(map)),
                        ProviderSetting.class);
                break;
            case Component:
                map.put(typeKey, ServiceType.Component.name());
                t = (T) toInstance(sqlSession.selectOne("Service.selectItem", correctParameters(map)),
                        ComponentSetting.class);
                break;
            case Interface:
                map.put(typeKey, ServiceType.Interface.name());
                t = (T) toInstance(sqlSession.selectOne("Service.selectItem", correctParameters(map)),
                        InterfaceSetting.class);
                break;
            case ProviderSet:
                map.put(typeKey, ServiceType.ProviderSet.name());
                t = (T) toInstance(sqlSession.selectOne("Service.selectItem", correctParameters(map)),
                        ProviderSettingSet.class);
                break;
            case ComponentSet:
                map.put(typeKey, ServiceType.ComponentSet.name());
                t = (T) toInstance(sqlSession.selectOne("Service.selectItem", correctParameters(map)),
                        ComponentSettingSet.class);
                break;
            default:
                break;
        }
        return t;
    }

    /**
     * Loads every row of one ServiceType from the table, keyed by table name and the type's enum
     * name, and converts them in one call to toInstances. Types not listed in the switch return
     * null rather than an empty list.
     */
    protected <T> List<T> getSettingsFromDatabase(ServiceType serviceType) {
        List settings = null;
        Map<String, String> map = new HashMap<>();
        map.put(tableNameKey, serviceStorageInfo.tableName);
        switch (serviceType) {
            case Provider:
                map.put(typeKey, ServiceType.Provider.name());
                settings = toInstances(sqlSession.selectList("Service.selectItems", correctParameters(map)),
                        ProviderSetting.class);
                break;
            case ProviderSet:
                map.put(typeKey, ServiceType.ProviderSet.name());
                settings = toInstances(sqlSession.selectList("Service.selectItems", correctParameters(map)),
                        ProviderSettingSet.class);
                break;
            case Component:
                map.put(typeKey, ServiceType.Component.name());
                settings = toInstances(sqlSession.selectList("Service.selectItems", correctParameters(map)),
                        ComponentSetting.class);
                break;
            case ComponentSet:
                map.put(typeKey, ServiceType.ComponentSet.name());
                settings = toInstances(sqlSession.selectList("Service.selectItems", correctParameters(map)),
                        ComponentSettingSet.class);
                break;
            case Interface:
                map.put(typeKey, ServiceType.Interface.name());
                settings = toInstances(sqlSession.selectList("Service.selectItems", correctParameters(map)),
                        InterfaceSetting.class);
                break;
            default:
                break;
        }
        return settings;
    }

    /**
     * 将 map 列表转为类对象列表, 由子类实现.
     * @param resource   待转换为类对象的 map
     */
    protected abstract <T> List<T> toInstances(List<Map<String, Object>> resource, Class<T> clazz);

    /**
     * 子类可修正查询参数, 默认原样返回.
     * @param resource
     */
    protected Map<String, String> correctParameters(Map<String, String> resource) {
        return resource;
    }

    /**
     * Always goes to the database, so it can see rows added after the last load, unlike the
     * get*Setting lookups.
     */
    @Override
    public <T> T querySetting(ServiceType serviceType, String name) {
        return selectSetting(serviceType, name);
    }

    /**
     * Refreshes the cached lists first and then asks the delegate to reload.
     * InvalidConfigException propagates to the caller; the other loading errors are only logged.
     * When the object is unavailable, neither the lists nor the delegate are reloaded.
     */
    @Override
    public void reload() throws InvalidConfigException {
        lock.lock();
        try {
            if (available) {
                // Passes the storage info taken from the writer, and since writer and session
                // already exist only the five queries run again.
                loadSettings(serviceStorageInfo);
                config.reload();
            }
        } catch (ClassNotFoundException | IOException | SQLException e) {
            locLogger.warn(e.getMessage());
        } finally {
            lock.unlock();
        }
    }

    /**
     * The copy gets a copied delegate and new list objects holding the same setting instances, so
     * adding or removing entries in one does not affect the other, while the setting objects
     * themselves and the SqlSession are shared.
     */
    @Override
    public Config copy() {
        SQLConfigImpl copy = newInstance();
        copy.config = config.copy();
        copy.sqlSession = sqlSession;
        copy.components = new ArrayList<>(components);
        copy.componentSets = new ArrayList<>(componentSets);
        copy.providers = new ArrayList<>(providers);
        copy.providerSets = new ArrayList<>(providerSets);
        copy.interfaces = new ArrayList<>(interfaces);
        return copy;
    }

    protected abstract SQLConfigImpl newInstance();

    @Override
    public ConfigWriter getWriter() {
        return this.writer;
    }

    /**
     * Returns the first cached set whose name equals the argument, or null if none matches.
     */
    @Override
    public ProviderSettingSet getProviderSettingSet(String name) {
        ProviderSettingSet providerSetting = null;
        for (ProviderSettingSet providerSet : providerSets) {
            if (providerSet.name.equals(name)) {
                providerSetting = providerSet;
                break;
            }
        }
        return providerSetting;
    }

    /**
     * Searches the cached providers only; a provider added to the table since the last load is not
     * found here.
     */
    @Override
    public ProviderSetting getProviderSetting(String name) {
        ProviderSetting providerSetting = null;
        for (ProviderSetting setting : providers) {
            if (setting.name.equals(name)) {
                providerSetting = setting;
                break;
            }
        }
        return providerSetting;
    }

    /**
     * Always returns a new list, which is empty when the set is unknown or has no settings.
     */
    @Override
    public List<ProviderSetting> getProviderSettings(String providerSet) {
        List<ProviderSetting> providerSettings = new ArrayList<ProviderSetting>();
        ProviderSettingSet settingSet = getProviderSettingSet(providerSet);
        if (settingSet != null && settingSet.settings != null) {
            providerSettings.addAll(settingSet.settings);
        }
        return providerSettings;
    }

    /**
     * Sets whose name is null are skipped; returns the first match or null.
     */
    @Override
    public ComponentSettingSet getComponentSettingSet(String name) {
        ComponentSettingSet cset = null;
        for (ComponentSettingSet componentSet : componentSets) {
            if (componentSet.name != null && componentSet.name.equals(name)) {
                cset = componentSet;
                break;
            }
        }
        return cset;
    }

    /**
     * Re-queries only when the cache field is null; the returned list is a copy, so callers can
     * change it without altering the cache.
     */
    @Override
    public List<ProviderSettingSet> listProviderSettingSets() {
        if (providerSets == null) {
            providerSets = getSettingsFromDatabase(ServiceType.ProviderSet);
        }
        return new ArrayList<>(providerSets);
    }

    @Override
    public ComponentSetting getComponentSetting(String name) {
        ComponentSetting cset = null;
        for (ComponentSetting componentSetting : components) {
            if (componentSetting.name != null && componentSetting.name.equals(name)) {
                cset = componentSetting;
                break;
            }
        }
        return cset;
    }

    /**
     * The local variable hides the field of the same name, so the cache is not changed. Unlike
     * getProviderSettings, this returns null when no set with that name has settings.
     */
    @Override
    public List<ComponentSetting> getComponentSettings(String name) {
        List<ComponentSetting> components = null;
        for (ComponentSettingSet componentSet : componentSets) {
            if (componentSet.name != null && componentSet.name.equals(name) && componentSet.settings != null) {
                components = new ArrayList<ComponentSetting>();
                components.addAll(componentSet.settings);
                break;
            }
        }
        return components;
    }

    /**
     * Same lazy reload and defensive copy as listProviderSettingSets.
     */
    @Override
    public List<ComponentSetting> listComponentSettings() {
        if (components == null) {
            components = getSettingsFromDatabase(ServiceType.Component);
        }
        return new ArrayList<>(components);
    }

    @Override
    public List<ComponentSettingSet> listComponentSettingSets() {
        if (componentSets == null) {
            componentSets = getSettingsFromDatabase(ServiceType.ComponentSet);
        }
        return new ArrayList<>(componentSets);
    }

    @Override
    public List<ProviderSetting> listProviderSettings() {
        if (providers == null) {
            providers = getSettingsFromDatabase(ServiceType.Provider);
        }
        return new ArrayList<>(providers);
    }

    /**
     * Looks up the cached interfaces by name, skipping entries without a name; null when none
     * match.
     */
    @Override
    public InterfaceSetting getInterfaceSetting(String name) {
        InterfaceSetting is = null;
        for (InterfaceSetting interfaceSetting : interfaces) {
            if (interfaceSetting.name != null && interfaceSetting.name.equals(name)) {
                is = interfaceSetting;
                break;
            }
        }
        return is;
    }

    @Override
    public List<InterfaceSetting> listInterfaceSettings() {
        if (interfaces == null) {
            interfaces = getSettingsFromDatabase(ServiceType.Interface);
        }
        return new ArrayList<>(interfaces);
    }

    @Override
    public void refurbish() throws InvalidConfigException {
    }

    /**
     * From here on, the getters and addListener forward to the delegate config unchanged; only the
     * service settings above come from the database.
     */
    @Override
    public MobileAccessInfo getMobileAccessInfo() {
        return config.getMobileAccessInfo();
    }

    @Override
    public IExpressServerInfo getiExpressLicenseServer() {
        return config.getiExpressLicenseServer();
    }

    @Override
    public InstanceInfoManager getInstanceInfoManager() {
        return config.getInstanceInfoManager();
    }

    @Override
    public MessageQueueConfig getMessageQueueConfig() {
        return config.getMessageQueueConfig();
    }

    @Override
    public ProxyAliasesSetting getProxyAliasesSetting() {
        return config.getProxyAliasesSetting();
    }

    @Override
    public RelayServiceSetting getRelayServiceSetting() {
        return config.getRelayServiceSetting();
    }

    @Override
    public ProxyNetworkSegmentConfig getProxyNetworkSegmentConfig() {
        return config.getProxyNetworkSegmentConfig();
    }

    @Override
    public IportalSetting getIportalSetting() {
        return config.getIportalSetting();
    }

    @Override
    public DataStorageSetting getDataStorageSetting() {
        return config.getDataStorageSetting();
    }

    @Override
    public CloudLicenseSetting getCloudLicenseSetting() {
        return config.getCloudLicenseSetting();
    }

    @Override
    public WebLicenseInfo getWebLicenseInfo() {
        return config.getWebLicenseInfo();
    }

    @Override
    public LicenseMode getLicenseMode() {
        return config.getLicenseMode();
    }

    @Override
    public EduLicenseSetting getEduLicenseSetting() {
        return config.getEduLicenseSetting();
    }

    @Override
    public DistributeAnalysisSetting getProcessingSetting() {
        return config.getProcessingSetting();
    }

    @Override
    public SparkServerSetting getSparkServerSetting() {
        return config.getSparkServerSetting();
    }

    @Override
    public String getServiceLanguage() {
        return config.getServiceLanguage();
    }

    @Override
    public ClusterServiceConfig getClusterServiceConfig() {
        return config.getClusterServiceConfig();
    }

    @Override
    public ClusterSetting getClusterSetting() {
        return config.getClusterSetting();
    }

    @Override
    public ClusterControllableSetting getClusterControllableSetting() {
        return config.getClusterControllableSetting();
    }

    @Override
    public List<ClusterServiceFilterTypeInfo> getClusterServiceFilterTypeInfos() {
        return config.getClusterServiceFilterTypeInfos();
    }

    @Override
    public List<ClusterServiceFilterTypeInfo> getDefaultClusterServiceFilterTypeInfos() {
        return config.getDefaultClusterServiceFilterTypeInfos();
    }

    @Override
    public List<ReporterSetting> getRepoterSettings() {
        return config.getRepoterSettings();
    }

    @Override
    public String getServiceToken() {
        return config.getServiceToken();
    }

    @Override
    public List<ClusterMemberInfo> getClusterMemberInfos() {
        return config.getClusterMemberInfos();
    }

    @Override
    public Map<String, String> getProperties() {
        return config.getProperties();
    }

    @Override
    public MetaInfo getConfigMetaInfo() {
        return config.getConfigMetaInfo();
    }

    @Override
    public List<HostInfo> getHostInfos() {
        return config.getHostInfos();
    }

    @Override
    public List<StorageSetting> getStorageSettings() {
        return config.getStorageSettings();
    }

    @Override
    public StorageSetting getStorageSetting(String name) {
        return config.getStorageSetting(name);
    }

    @Override
    public HarLogConfig getHarLogConfig() {
        return config.getHarLogConfig();
    }

    @Override
    public QueryFilterConfig getQueryFilterConfig() {
        return config.getQueryFilterConfig();
    }

    @Override
    public ScheduledRestartSetting getScheduledRestartSetting() {
        return config.getScheduledRestartSetting();
    }

    @Override
    public MultiWorkerSetting getMultiWorkerSetting() {
        return config.getMultiWorkerSetting();
    }

    @Override
    public RepositoryConfig getRepositoryConfig() {
        return config.getRepositoryConfig();
    }

    @Override
    public LicenseSetting getLicenseSetting() {
        return config.getLicenseSetting();
    }

    @Override
    public List<OAuthConfig> getOAuthConfigs() {
        return config.getOAuthConfigs();
    }

    @Override
    public SecuritySetting getSecuritySetting() {
        return config.getSecuritySetting();
    }

    @Override
    public String getOAuthMetas() {
        return config.getOAuthMetas();
    }

    @Override
    public List<OAuthMeta> listOAuthMetas() {
        return config.listOAuthMetas();
    }

    @Override
    public EmailNotifierSetting getEmailNotifierSetting() {
        return config.getEmailNotifierSetting();
    }

    @Override
    public String getInstanceAccessDBConnectString() {
        return config.getInstanceAccessDBConnectString();
    }

    @Override
    public PerformanceStatisticsSetting getPerformanceStatisticsSetting() {
        return config.getPerformanceStatisticsSetting();
    }

    @Override
    public List<MonitorNodeInfo> getMonitorNodeInfos() {
        return config.getMonitorNodeInfos();
    }

    @Override
    public MonitorReceiverConfig getMonitorReceiverConfig() {
        return config.getMonitorReceiverConfig();
    }

    @Override
    public MonitorSenderConfig getMonitorSenderConfig() {
        return config.getMonitorSenderConfig();
    }

    @Override
    public DataSourceConnectionPoolInfo getMonitorRecordDSCPInfo() {
        return config.getMonitorRecordDSCPInfo();
    }

    @Override
    public List<AlarmConfig> getAlarmConfigs() {
        return config.getAlarmConfigs();
    }

    @Override
    public void addListener(ConfigListener listener) {
        config.addListener(listener);
    }

    /**
     * Returns the delegate's storage info, which can differ from the serviceStorageInfo field
     * taken from the writer.
     */
    @Override
    public ServiceStorageInfo getServiceStorageConfigInfo() {
        return config.getServiceStorageConfigInfo();
    }

    @Override
    public List<TileSourceInfo> getIportalTileSourceInfos() {
        return config.getIportalTileSourceInfos();
    }

    @Override
    public List<IportalCloudNodeSelectStrategy> getIportalCloudNodeSelectStrategies() {
        return config.getIportalCloudNodeSelectStrategies();
    }

    @Override
    public MQInfo getMQInfo() {
        return config.getMQInfo();
    }

    /**
     * Releases the database context registered for the writer's storage info; when no writer was
     * ever created the field is null and nothing is released.
     */
    @Override
    public void dispose() {
        if (serviceStorageInfo != null) {
            DatabaseContextManager.getInstance().destroyAndRemove(serviceStorageInfo);
        }
    }

}
