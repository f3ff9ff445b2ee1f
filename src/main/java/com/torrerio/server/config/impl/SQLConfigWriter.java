/*
 * Stores provider, component and interface settings, and their sets, as rows of one database table
 * through a MyBatis SqlSession. All the other overridden ConfigWriter operations go straight to a
 * delegate, which is either the given XMLConfigWriter or a NoneConfigWriterImpl. The constructor
 * copies the storage info and fills defaults for blank table, meta table and schema names. It then
 * gets a session and creates the meta table and the services table when they are missing. Each
 * database write holds one shared lock and builds a parameter map, usually through
 * getSettingStorageMap. It passes the map through correctParameters, runs a named mapped
 * statement, and returns true only when exactly one row is affected; any failure is logged and
 * turned into false.
 */
package com.torrerio.server.config.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.torrerio.server.common.DatabaseContextManager;
import com.torrerio.server.config.AlarmConfig;
import com.torrerio.server.config.ClusterControllableSetting;
import com.torrerio.server.config.ClusterMemberInfo;
import com.torrerio.server.config.ClusterReporterConfig;
import com.torrerio.server.config.ClusterServiceConfig;
import com.torrerio.server.config.ClusterSetting;
import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.ConfigListener;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.CustomDirectorySetting;
import com.torrerio.server.config.DataStorageSetting;
import com.torrerio.server.config.DistributeAnalysisSetting;
import com.torrerio.server.config.EmailNotifierSetting;
import com.torrerio.server.config.HarLogConfig;
import com.torrerio.server.config.HostInfo;
import com.torrerio.server.config.IExpressServerInfo;
import com.torrerio.server.config.InstanceInfo;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.IportalDefaultInternetBuildinMapSetting;
import com.torrerio.server.config.IportalDefaultLocalBuildinMapSetting;
import com.torrerio.server.config.IportalDepartmentSetting;
import com.torrerio.server.config.IportalEmailNotifierSetting;
import com.torrerio.server.config.IportalGroupSetting;
import com.torrerio.server.config.IportalMapsSetting;
import com.torrerio.server.config.IportalRSStorageSetting;
import com.torrerio.server.config.IportalServiceSetting;
import com.torrerio.server.config.IportalSetting;
import com.torrerio.server.config.IportalShareSetting;
import com.torrerio.server.config.IportalTileStorageSetting;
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
import com.torrerio.server.config.PerformanceStatisticsSetting;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.server.config.ProxyAliasesSetting;
import com.torrerio.server.config.ProxyNetworkSegmentConfig;
import com.torrerio.server.config.RegisterSetting;
import com.torrerio.server.config.RelayServiceSetting;
import com.torrerio.server.config.RepositoryConfig;
import com.torrerio.server.config.ScheduledRestartSetting;
import com.torrerio.server.config.SecuritySetting;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.ServiceType;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.server.config.StorageSetting;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.components.commontypes.CloudLicenseSetting;
import com.torrerio.services.components.commontypes.EduLicenseSetting;
import com.torrerio.services.components.commontypes.LicenseMode;
import com.torrerio.services.components.commontypes.WebLicenseInfo;
import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.session.SqlSession;
import org.slf4j.cal10n.LocLogger;

public abstract class SQLConfigWriter implements ConfigWriter, Disposable {
    /**
     * Resource bundle of localised message texts; every log line in this class is built from it
     * with message.getMessage and a ServerConfigResource key.
     */
    protected static final ResourceManager message = new ResourceManager("resource.serverConfig");
    /**
     * Logger shared by this class and its subclasses; it writes the localised texts from message.
     */
    protected static final LocLogger locLogger = LogUtil.getLocLogger(SQLConfigWriter.class, message);

    /**
     * Pattern for the timestamp column: four-digit year, month, day, then 24-hour hour, minutes
     * and seconds, formatted in the JVM's default time zone.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Keys of the parameter maps passed to the mapped statements; the mapper reads the row columns
     * and the target table from these names.
     */
    private static final String TYPE_KEY = "type";
    private static final String NAME_KEY = "name";
    // 更新时按原名称查找，可同时改名
    private static final String OLD_NAME_KEY = "oldName";
    /**
     * Holds "true" or "false" as a string, because the parameter maps carry only String values.
     */
    private static final String ENABLED_KEY = "enabled";
    /**
     * Holds the whole setting as JSON text, written by getSettingStorageMap.
     */
    private static final String SETTING_KEY = "setting";
    private static final String TIMESTAMP_KEY = "timestamp";
    /**
     * Always written as an empty string by getSettingStorageMap.
     */
    private static final String EXTEND_KEY = "extend";

    /**
     * Meta key under which updateMetaInfos stores the version; DEFAULT_VERSION is used when the
     * storage info carries a blank version.
     */
    private static final String SPACE_VERSION_KEY = "spaceversion";
    private static final String DEFAULT_VERSION = "1.0";

    /**
     * Column keys for one key/value row of the meta table, plus the map keys that name the
     * services table and the meta table in each statement.
     */
    private static final String META_KEY_KEY = "metakey";
    private static final String META_VALUE_KEY = "metavalue";
    private static final String TABLE_NAME_KEY = "tableName";
    private static final String META_TABLE_NAME_KEY = "metaTableName";
    /**
     * Meta key whose value is the services table name; initTables looks for a row with this table
     * name to decide whether updateMetaInfos must run again.
     */
    private static final String SERVICES_TABLE_NAME_KEY = "services.table.name";
    /**
     * Schema name key for subclasses; the base class itself never puts it into a parameter map.
     */
    protected static final String SCHEMA_NAME = "schemaName";

    /**
     * Session used by every database statement. It stays null when DatabaseContextManager gives
     * none, and then checkAvailable fails every database write.
     */
    protected SqlSession sqlSession;
    /**
     * Copy of the constructor's storage info with the defaults filled in. Every statement takes
     * its table names from here, and dispose passes this object to DatabaseContextManager.
     */
    protected ServiceStorageInfo info;

    /**
     * Target of every non-database operation: the XMLConfigWriter given to the constructor, or a
     * NoneConfigWriterImpl when that argument is null.
     */
    private ConfigWriter delegate;
    /**
     * Serialises the add, update and remove methods that touch the database within one instance;
     * the delegated methods never take it.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * True only after initStorage has obtained a session; checkAvailable requires it together with
     * a non-null sqlSession.
     */
    protected boolean isAvailable = false;

    /**
     * Accepts only a null config or an XMLConfigWriter. Any other ConfigWriter type throws
     * IllegalArgumentException before storage is touched. A null info makes the copy and the
     * isBlank checks fail, because info is read directly.
     */
    public SQLConfigWriter(ConfigWriter config, ServiceStorageInfo info) {
        if (null == config) {
            delegate = new NoneConfigWriterImpl();
        } else {
            if (config instanceof XMLConfigWriter) {
                delegate = config;
            } else {
                throw new IllegalArgumentException(
                        "Constructor parameter illegal, config's class type is not XMLConfigWriter.class");
            }
        }
        // The defaults below go onto this new object, so the caller's ServiceStorageInfo keeps its
        // own blank names. Each check reads the argument, not the copy.
        this.info = new ServiceStorageInfo(info);
        // Blank means null, empty or only whitespace for StringUtils.isBlank. For example, a
        // tableName of "  " becomes "iserver_v1_services", while "myservices" is kept as it is.
        this.info.tableName = StringUtils.isBlank(info.tableName) ? "iserver_v1_services" : info.tableName;
        this.info.metaTableName = StringUtils.isBlank(info.metaTableName) ? "iserver_v1_metaInfos" : info.metaTableName;
        this.info.schemaName = StringUtils.isBlank(info.schemaName) ? "public" : info.schemaName;
        // Runs while the object is still being constructed. An override of initStorage, initTables
        // or correctParameters therefore runs before the subclass's own field initialisers, and an
        // uncaught SQL failure in initTables escapes from the constructor.
        initStorage(this.info);
    }

    /**
     * Builds the column map for insertItem and updateItem. The caller adds the table name, and the
     * update methods also add the old name. The setting's runtime class must match type, or the
     * cast throws ClassCastException; callers catch it and return false. For a ServiceType outside
     * the five cases, the map gets no type, name or enabled entry.
     */
    protected Map<String, String> getSettingStorageMap(Object setting, ServiceType type) {
        // Serialised first, before the switch, so a fastjson failure throws before any column is
        // filled. WriteClassName makes fastjson write the class name into the JSON text.
        String json = JSON.toJSONString(setting, SerializerFeature.WriteClassName);

        Map<String, String> mapper = new HashMap<String, String>();
        // For example, a ComponentSetting named "m" with enabled false gives type "Component",
        // name "m", enabled "false", plus setting, timestamp and an empty extend. A
        // ProviderSettingSet always gets enabled "true".
        switch (type) {
            case Provider:
                mapper.put(TYPE_KEY, ServiceType.Provider.name());
                mapper.put(NAME_KEY, ((ProviderSetting) setting).name);
                mapper.put(ENABLED_KEY, String.valueOf(((ProviderSetting) setting).enabled));
                break;
            case ProviderSet:
                mapper.put(TYPE_KEY, ServiceType.ProviderSet.name());
                mapper.put(NAME_KEY, ((ProviderSettingSet) setting).name);
                // ProviderSettingSet, ComponentSettingSet and InterfaceSetting have no enabled
                // field read here, so their rows are always stored as enabled "true".
                mapper.put(ENABLED_KEY, "true");
                break;
            case Component:
                mapper.put(TYPE_KEY, ServiceType.Component.name());
                mapper.put(NAME_KEY, ((ComponentSetting) setting).name);
                mapper.put(ENABLED_KEY, String.valueOf(((ComponentSetting) setting).enabled));
                break;
            case ComponentSet:
                mapper.put(TYPE_KEY, ServiceType.ComponentSet.name());
                mapper.put(NAME_KEY, ((ComponentSettingSet) setting).name);
                mapper.put(ENABLED_KEY, "true");
                break;
            case Interface:
                mapper.put(TYPE_KEY, ServiceType.Interface.name());
                mapper.put(NAME_KEY, ((InterfaceSetting) setting).name);
                mapper.put(ENABLED_KEY, "true");
                break;
            default:
                break;
        }
        mapper.put(SETTING_KEY, json);
        Date date = new Date();
        // A new SimpleDateFormat on each call, because that class is not thread-safe and the
        // format is not shared between calls.
        mapper.put(TIMESTAMP_KEY, new SimpleDateFormat(DATE_FORMAT).format(date));
        mapper.put(EXTEND_KEY, StringUtils.EMPTY);

        return mapper;
    }

    /**
     * Reuses a session that is already set and asks DatabaseContextManager only when sqlSession is
     * null. With no session it marks the writer unavailable and creates no tables; the delegated
     * methods still work.
     */
    protected void initStorage(ServiceStorageInfo info) {
        if (null == sqlSession) {
            sqlSession = DatabaseContextManager.getInstance().getSqlSession(info);
        }
        if (null == sqlSession) {
            isAvailable = false;
            return;
        }
        
        isAvailable = true;
        // Runs only with a session. Its create statements are the first real database calls, so
        // connection problems may show up here.
        initTables();
    }

    /**
     * Hook applied to every parameter map just before its statement runs. Subclasses may override
     * it to change keys or values; the base returns the same map object unchanged.
     */
    protected Map<String, String> correctParameters(Map<String, String> resource) {
        return resource;
    }

    /**
     * Checks the meta table first, then the services table. A meta-table create failure is not
     * caught and propagates to the caller. A services-table create failure is only logged as a
     * warning, and isAvailable stays true.
     */
    protected void initTables() {
        if (!metaTableExists(info.metaTableName)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(META_TABLE_NAME_KEY, info.metaTableName);
            sqlSession.update("Service.createTableMetaInfos", correctParameters(params));
            locLogger.info(message.getMessage(ServerConfigResource.SQLConfigWriter_CREATE_TABLE_SUCCESS,
                    info.metaTableName));
            // A newly created meta table is empty, so both meta rows (version and services table
            // name) are written right after creation.
            updateMetaInfos(info);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put(META_TABLE_NAME_KEY, info.metaTableName);
            // Looks for a meta row whose value equals the services table name. With a custom
            // tableName such as "t2", an existing meta table that records only the default name
            // gets its meta rows inserted again.
            params.put(META_VALUE_KEY, info.tableName);
            // 如果没有查询出来，则需要把info中的信息更新到元信息表中
            if (sqlSession.selectOne("Service.selectMetaInfo", correctParameters(params)) == null) {
                updateMetaInfos(info);
            }
        }
        // Checked after the meta table, so updateMetaInfos may already have recorded the services
        // table name before this table exists.
        if (!serviceTableExists(info.tableName)) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put(TABLE_NAME_KEY, info.tableName);
                sqlSession.update("Service.createTableServiceSettings", correctParameters(params));
                locLogger.info(message.getMessage(ServerConfigResource.SQLConfigWriter_CREATE_TABLE_SUCCESS,
                        info.tableName));
            } catch (Exception e) {
                locLogger.warn(message.getMessage(ServerConfigResource.SQLConfigWriter_CREATE_TABLE_FAIL,
                        info.tableName, e.getMessage()));
            }
        }
    }

    /**
     * Inserts two key/value rows into the meta table: the version, which is "1.0" when
     * info.version is blank, and the services table name. Each insert counts as successful only
     * when exactly one row is affected. A failing version insert is logged at debug level, a
     * failing table-name insert as a warning. An exception in either stops the remaining work and
     * logs one warning naming both keys.
     */
    protected void updateMetaInfos(ServiceStorageInfo info) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(META_TABLE_NAME_KEY, info.metaTableName);
            params.put(META_KEY_KEY, SPACE_VERSION_KEY);
            String version = StringUtils.isBlank(info.version) ? DEFAULT_VERSION : info.version;
            params.put(META_VALUE_KEY, version);
            int effectCount = sqlSession.insert("Service.insertMetaInfo", correctParameters(params));
            if (effectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.SQLConfigWriter_INSERT_VALUES_SUCCESS,
                        "(" + SPACE_VERSION_KEY + ", " + version + ")", info.metaTableName));
            } else {
                locLogger.debug(message.getMessage(ServerConfigResource.SQLConfigWriter_INSERT_VALUES_FAIL,
                        "(" + SPACE_VERSION_KEY + ", " + version + ")", info.metaTableName));
            }

            String tableName = info.tableName;
            // A fresh map for the second row, so the version row's map is never reused for the
            // table-name row.
            params = new HashMap<String, String>();
            params.put(META_TABLE_NAME_KEY, info.metaTableName);
            params.put(META_KEY_KEY, SERVICES_TABLE_NAME_KEY);
            params.put(META_VALUE_KEY, tableName);
            effectCount = sqlSession.insert("Service.insertMetaInfo", correctParameters(params));
            if (effectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.SQLConfigWriter_INSERT_VALUES_SUCCESS,
                        "(" + SERVICES_TABLE_NAME_KEY + ", " + tableName + ")", info.metaTableName));
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.SQLConfigWriter_INSERT_VALUES_FAIL,
                        "(" + SERVICES_TABLE_NAME_KEY + ", " + tableName + ")", info.metaTableName));
            }

        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.SQLConfigWriter_INSERT_VALUES_FAIL_AND_REASON,
                    "(" + SPACE_VERSION_KEY + ", " + SERVICES_TABLE_NAME_KEY + ")", info.metaTableName, e.getMessage()));
        }
    }

    /**
     * Existence is read from whether the count query throws; the count itself is ignored. Any
     * exception, such as a lost connection, also reads as a missing table, and initTables would
     * then try to create it.
     */
    private boolean metaTableExists(String metaTableName) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(META_TABLE_NAME_KEY, metaTableName);
            sqlSession.selectOne("Service.selectMetaInfosCount", correctParameters(params));
        } catch (Exception e) {
            locLogger.debug(message.getMessage(ServerConfigResource.SQLConfigWriter_TABLE_NOT_EXISTED, metaTableName));
            return false;
        }
        return true;
    }

    /**
     * Same test as metaTableExists but against the services table: a thrown exception means
     * missing, and a normal return means present, even with zero rows.
     */
    private boolean serviceTableExists(String serviceTable) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(TABLE_NAME_KEY, serviceTable);
            sqlSession.selectOne("Service.selectServiceSettingCount", correctParameters(params));
        } catch (Exception e) {
            locLogger.debug(message.getMessage(ServerConfigResource.SQLConfigWriter_TABLE_NOT_EXISTED, serviceTable));
            return false;
        }
        return true;
    }

    @Override
    public boolean removeProviderSettingSet(String setName) {
        try {
            // lock.lock() sits inside the try, so the finally always runs unlock on this thread.
            lock.lock();
            // Throws IllegalArgumentException when no session exists. The catch below turns it
            // into a warning and false, so callers never see the exception.
            checkAvailable();
            locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_PROVIDERSETTING, setName));
            Map<String, String> params = new HashMap<String, String>();
            params.put(TYPE_KEY, ServiceType.ProviderSet.name());
            params.put(NAME_KEY, setName);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.delete("Service.deleteItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_PROVIDERSETTING_SUCCESS, setName));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.REMOVE_PROVIDERSETTING_FAIL, setName));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.REMOVE_PROVIDERSETTING_FAIL, setName,
                    e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean addComponentSetting(ComponentSetting componentSetting) {
        try {
            lock.lock();
            checkAvailable();

            // Runs before getSettingStorageMap, so a null componentSetting throws here, and the
            // catch then throws again when it reads componentSetting.name.
            locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTING, componentSetting.name));

            Map<String, String> params = getSettingStorageMap(componentSetting, ServiceType.Component);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.insert("Service.insertItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTING_SUCCESS,
                        componentSetting.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTING_FAIL,
                        componentSetting.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTING_FAIL,
                    componentSetting.name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean addProviderSetting(ProviderSetting providerSetting) {
        try {
            lock.lock();
            checkAvailable();
            locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTING, providerSetting.name));
            Map<String, String> params = getSettingStorageMap(providerSetting, ServiceType.Provider);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.insert("Service.insertItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTING_SUCCESS,
                        providerSetting.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTING_FAIL,
                        providerSetting.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTING_FAIL,
                    providerSetting.name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean updateProviderSetting(String name, ProviderSetting providerSetting) {
        try {
            lock.lock();
            checkAvailable();
            locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_PROVIDERSETTING, providerSetting.name));
            Map<String, String> params = getSettingStorageMap(providerSetting, ServiceType.Provider);
            params.put(TABLE_NAME_KEY, info.tableName);
            params.put(OLD_NAME_KEY, name);
            // The timestamp column gets the current time, because getSettingStorageMap always
            // writes a fresh timestamp.
            int affectCount = sqlSession.update("Service.updateItem", correctParameters(params));
            // An old name that matches no row affects zero rows and returns false without
            // throwing.
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_PROVIDERSETTING_SUCCESS,
                        providerSetting.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_PROVIDERSETTING_FAIL,
                        providerSetting.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_PROVIDERSETTING_FAIL, providerSetting.name,
                    e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeProviderSetting(String name) {
        try {
            lock.lock();
            checkAvailable();
            locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_PROVIDERSETTING, name));
            Map<String, String> params = new HashMap<String, String>();
            params.put(TYPE_KEY, ServiceType.Provider.name());
            params.put(NAME_KEY, name);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.delete("Service.deleteItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_PROVIDERSETTING_SUCCESS, name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.REMOVE_PROVIDERSETTING_FAIL, name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.REMOVE_PROVIDERSETTING_FAIL, name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean updateComponentSetting(String name, ComponentSetting componentSetting) {
        try {
            lock.lock();
            checkAvailable();
            locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_COMPONENTSETTING, componentSetting.name));
            Map<String, String> params = getSettingStorageMap(componentSetting, ServiceType.Component);
            params.put(TABLE_NAME_KEY, info.tableName);
            params.put(OLD_NAME_KEY, name);
            int affectCount = sqlSession.update("Service.updateItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_COMPONENTSETTING_SUCCESS,
                        componentSetting.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_COMPONENTSETTING_FAIL,
                        componentSetting.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_COMPONENTSETTING_FAIL,
                    componentSetting.name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeComponentSetting(String name) {
        try {
            lock.lock();
            checkAvailable();
            locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_COMPONENTSETTING, name));
            Map<String, String> params = new HashMap<String, String>();
            params.put(TYPE_KEY, ServiceType.Component.name());
            params.put(NAME_KEY, name);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.delete("Service.deleteItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_COMPONENTSETTING_SUCCESS, name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.REMOVE_COMPONENTSETTING_FAIL, name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.REMOVE_COMPONENTSETTING_FAIL, name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean addComponentSettingSet(ComponentSettingSet componentSettingSet) {
        try {
            lock.lock();
            checkAvailable();

            locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTINGSET,
                    componentSettingSet.name));

            Map<String, String> params = getSettingStorageMap(componentSettingSet, ServiceType.ComponentSet);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.insert("Service.insertItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTINGSET_SUCCESS,
                        componentSettingSet.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTINGSET_FAIL,
                        componentSettingSet.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTINGSET_FAIL,
                    componentSettingSet.name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean updateComponentSettingSet(String name, ComponentSettingSet componentSettingSet) {
        try {
            lock.lock();
            checkAvailable();

            locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_COMPONENTSETTINGSET,
                    componentSettingSet.name));
            Map<String, String> params = getSettingStorageMap(componentSettingSet, ServiceType.ComponentSet);
            params.put(TABLE_NAME_KEY, info.tableName);
            params.put(OLD_NAME_KEY, name);
            int affectCount = sqlSession.update("Service.updateItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_COMPONENTSETTINGSET_SUCCESS,
                        componentSettingSet.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_COMPONENTSETTINGSET_FAIL,
                        componentSettingSet.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_COMPONENTSETTINGSET_FAIL,
                    componentSettingSet.name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeComponentSettingSet(String setName) {
        try {
            lock.lock();
            checkAvailable();

            locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_COMPONENTSETTINGSET, setName));
            Map<String, String> params = new HashMap<String, String>();
            params.put(TYPE_KEY, ServiceType.ComponentSet.name());
            params.put(NAME_KEY, setName);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.delete("Service.deleteItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_COMPONENTSETTINGSET_SUCCESS, setName));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.REMOVE_COMPONENTSETTINGSET_FAIL, setName));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message
                    .getMessage(ServerConfigResource.REMOVE_COMPONENTSETTINGSET_FAIL, setName, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean addProviderSettingSet(ProviderSettingSet providerSettingSet) {
        try {
            lock.lock();
            checkAvailable();

            locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTINGSET,
                    providerSettingSet.name));
            Map<String, String> params = getSettingStorageMap(providerSettingSet, ServiceType.ProviderSet);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.insert("Service.insertItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTINGSET_SUCCESS,
                        providerSettingSet.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTINGSET_FAIL,
                        providerSettingSet.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTINGSET_FAIL,
                    providerSettingSet.name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean updateProviderSettingSet(String name, ProviderSettingSet providerSettingSet) {
        try {
            lock.lock();
            checkAvailable();

            locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_PROVIDERSETTINGSET,
                    providerSettingSet.name));
            Map<String, String> params = getSettingStorageMap(providerSettingSet, ServiceType.ProviderSet);
            params.put(TABLE_NAME_KEY, info.tableName);
            params.put(OLD_NAME_KEY, name);
            int affectCount = sqlSession.update("Service.updateItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_PROVIDERSTTINGSET_SUCCESS,
                        providerSettingSet.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_PROVIDERSETTINGSET_FAIL,
                        providerSettingSet.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_PROVIDERSETTINGSET_FAIL,
                    providerSettingSet.name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean addInterfaceSetting(InterfaceSetting interfaceSetting) {
        try {
            lock.lock();
            checkAvailable();
            locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_INTERGACESETTING, interfaceSetting.name));
            Map<String, String> params = getSettingStorageMap(interfaceSetting, ServiceType.Interface);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.insert("Service.insertItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.PERSISTENCE_INTERGACESETTING_SUCCESS,
                        interfaceSetting.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_INTERGACESETTING_FAIL,
                        interfaceSetting.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.PERSISTENCE_INTERGACESETTING_FAIL,
                    interfaceSetting.name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean updateInterfaceSetting(String name, InterfaceSetting interfaceSetting) {
        try {
            lock.lock();
            checkAvailable();
            locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_INTERGACESETTING, interfaceSetting.name));
            Map<String, String> params = getSettingStorageMap(interfaceSetting, ServiceType.Interface);
            params.put(TABLE_NAME_KEY, info.tableName);
            params.put(OLD_NAME_KEY, name);
            int affectCount = sqlSession.update("Service.updateItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.UPDATE_INTERGACESETTING_SUCCESS,
                        interfaceSetting.name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_INTERGACESETTING_FAIL,
                        interfaceSetting.name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.UPDATE_INTERGACESETTING_FAIL,
                    interfaceSetting.name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeInterfaceSetting(String name) {
        try {
            lock.lock();
            checkAvailable();
            locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_INTERGACESETTING, name));
            Map<String, String> params = new HashMap<String, String>();
            params.put(TYPE_KEY, ServiceType.Interface.name());
            params.put(NAME_KEY, name);
            params.put(TABLE_NAME_KEY, info.tableName);
            int affectCount = sqlSession.delete("Service.deleteItem", correctParameters(params));
            if (affectCount == 1) {
                locLogger.debug(message.getMessage(ServerConfigResource.REMOVE_INTERGACESETTING_SUCCESS, name));
                return true;
            } else {
                locLogger.warn(message.getMessage(ServerConfigResource.REMOVE_INTERGACESETTING_FAIL, name));
                return false;
            }
        } catch (Exception e) {
            locLogger.warn(message.getMessage(ServerConfigResource.REMOVE_INTERGACESETTING_FAIL, name, e.getMessage()));
            return false;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Guard called first by every database-backed method while holding the lock. It throws
     * IllegalArgumentException when initStorage found no session; each caller's catch turns that
     * into a logged false.
     */
    private void checkAvailable() {
        if (!isAvailable || null == sqlSession) {
            throw new IllegalArgumentException(message.getMessage(ServerConfigResource.SQLConfigWriter_NOT_SUPPORTE_OPERATION));
        }
    }

    /**
     * Storage settings are not written to the database table. This method and the following
     * overrides forward unchanged to the delegate, without taking the lock, checking availability
     * or logging.
     */
    @Override
    public boolean addStorageSetting(StorageSetting storageSetting) {
        return delegate.addStorageSetting(storageSetting);
    }

    @Override
    public boolean updateStorageSetting(StorageSetting storageSetting) {
        return delegate.updateStorageSetting(storageSetting);
    }

    @Override
    public boolean removeStorageSetting(String storageID) {
        return delegate.removeStorageSetting(storageID);
    }

    @Override
    public boolean removeClusterMemberInfo(String name) {
        return delegate.removeClusterMemberInfo(name);
    }

    /**
     * The property map goes to the delegate as the same object, without being copied or checked
     * here.
     */
    @Override
    public boolean addGlobalProperties(Map<String, String> properties) {
        return delegate.addGlobalProperties(properties);
    }

    @Override
    public boolean removeGlobalProperties(String[] names) {
        return delegate.removeGlobalProperties(names);
    }

    @Override
    public boolean updateGlobalProperties(Map<String, String> properties) {
        return delegate.updateGlobalProperties(properties);
    }

    @Override
    public boolean updateSecuritySetting(SecuritySetting securitySetting) {
        return delegate.updateSecuritySetting(securitySetting);
    }

    @Override
    public boolean updateInstanceInfo(String name, InstanceInfo intanceInfo) {
        return delegate.updateInstanceInfo(name, intanceInfo);
    }

    @Override
    public boolean addInstanceInfo(InstanceInfo intanceInfo) {
        return delegate.addInstanceInfo(intanceInfo);

    }

    @Override
    public boolean removeInstanceInfo(String name) {
        return delegate.removeInstanceInfo(name);

    }

    @Override
    public boolean updateControllableSetting(ClusterControllableSetting clusterControllableSetting) {
        return delegate.updateControllableSetting(clusterControllableSetting);

    }

    @Override
    public boolean updateClusterMemberInfo(ClusterMemberInfo clusterMemberInfo) {
        return delegate.updateClusterMemberInfo(clusterMemberInfo);
    }

    @Override
    public boolean updateClusterSetting(ClusterSetting clusterSetting) {
        return delegate.updateClusterSetting(clusterSetting);
    }

    /**
     * void operations return nothing here, so any failure inside the delegate either propagates as
     * an exception or stays inside the delegate.
     */
    @Override
    public void updateHostInfo(HostInfo hostInfo) {
        delegate.updateHostInfo(hostInfo);
    }

    @Override
    public void updateMobileAccessInfo(MobileAccessInfo mobileAccessInfo) {
        delegate.updateMobileAccessInfo(mobileAccessInfo);
    }

    @Override
    public void updateIExpressServerInfo(IExpressServerInfo iExpressServerInfo) {
        delegate.updateIExpressServerInfo(iExpressServerInfo);
    }

    @Override
    public void removeIExpressServerInfo() {
        delegate.removeIExpressServerInfo();
    }

    /**
     * Returns whatever the delegate returns, including null, without storing it in this writer.
     */
    @Override
    public String initServerId() {
        return delegate.initServerId();
    }

    @Override
    public void initTokenKey() {
        delegate.initTokenKey();
    }

    @Override
    public boolean updateClusterReporter(ClusterReporterConfig clusterReporterConfig) {
        return delegate.updateClusterReporter(clusterReporterConfig);
    }

    @Override
    public boolean updateClusterServiceConfig(ClusterServiceConfig clusterServiceConfig) {
        return delegate.updateClusterServiceConfig(clusterServiceConfig);
    }

    @Override
    public boolean updateMetaInfo(MetaInfo metaInfo) {
        return delegate.updateMetaInfo(metaInfo);
    }

    @Override
    public boolean updateHarLogConfig(HarLogConfig harLogConfig) {
        return delegate.updateHarLogConfig(harLogConfig);
    }

    @Override
    public boolean updateScheduledRebootSetting(ScheduledRestartSetting scheduledRestartSetting) {
        return delegate.updateScheduledRebootSetting(scheduledRestartSetting);
    }

    @Override
    public boolean updateMessageQueueConfig(MessageQueueConfig messageQueueConfig) {
        return delegate.updateMessageQueueConfig(messageQueueConfig);
    }

    @Override
    public boolean updateEmailNotifierSetting(EmailNotifierSetting emailSetting) {
        return delegate.updateEmailNotifierSetting(emailSetting);
    }

    @Override
    public boolean updateServiceToken(String token) {
        return delegate.updateServiceToken(token);
    }

    @Override
    public boolean updateProxyAliasesSetting(ProxyAliasesSetting proxyAliasesSetting) {
        return delegate.updateProxyAliasesSetting(proxyAliasesSetting);
    }

    @Override
    public boolean updateIportalSetting(IportalSetting iportalSetting) {
        return delegate.updateIportalSetting(iportalSetting);
    }

    /**
     * The listener is registered on the delegate, so this class itself never calls it after a
     * database write.
     */
    @Override
    public void addListener(ConfigListener listener) {
        delegate.addListener(listener);
    }

    @Override
    public boolean addOAuthConfig(OAuthConfig oAuthConfig) {
        return delegate.addOAuthConfig(oAuthConfig );
    }

    @Override
    public boolean updateOAuthConfig(OAuthConfig oAuthConfig) {
        return delegate.updateOAuthConfig( oAuthConfig);
    }

    @Override
    public boolean removeOAuthConfig(String token) {
        return delegate.removeOAuthConfig(token);
    }

    @Override
    public void updatePerformanceStatisticsSetting(PerformanceStatisticsSetting performanceStatisticsSetting) {
        delegate.updatePerformanceStatisticsSetting(performanceStatisticsSetting);
    }

    @Override
    public void updateOAuthMetaConfig(String token) {
        delegate.updateOAuthMetaConfig(token);
    }

    @Override
    public boolean updateServiceLanguageConfig(String serviceLanguaeID) {
        return delegate.updateServiceLanguageConfig(serviceLanguaeID);
    }

    @Override
    public boolean updateRelayServiceSetting(RelayServiceSetting relayServiceSetting) {
        return delegate.updateRelayServiceSetting(relayServiceSetting);
    }

    @Override
    public boolean updateProxyNetworkSegmentConfig(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig) {
        return delegate.updateProxyNetworkSegmentConfig(proxyNetworkSegmentConfig);
    }

    @Override
    public boolean addMonitorNode(MonitorNodeInfo monitorNodeInfo) {
        return delegate.addMonitorNode(monitorNodeInfo);
    }

    @Override
    public boolean removeMonitorNode(String serviceName) {
        return delegate.removeMonitorNode(serviceName);
    }

    @Override
    public boolean updateMonitorNode(MonitorNodeInfo monitorNodeInfo) {
        return delegate.updateMonitorNode(monitorNodeInfo);
    }

    @Override
    public boolean updateMonitorReceiverConfig(MonitorReceiverConfig monitorReceiverConfig) {
        return delegate.updateMonitorReceiverConfig(monitorReceiverConfig);
    }

    @Override
    public boolean updateMonitorSender(MonitorSenderConfig monitorSenderConfig) {
        return delegate.updateMonitorSender(monitorSenderConfig);
    }

    @Override
    public boolean updateMultiWorkerSetting(MultiWorkerSetting multiWorkerSetting) {
        return delegate.updateMultiWorkerSetting(multiWorkerSetting);
    }

    @Override
    public boolean addAlarmConfig(AlarmConfig alarmConfig) {
        return delegate.addAlarmConfig(alarmConfig);
    }

    @Override
    public boolean updateAlarmConfig(AlarmConfig alarmConfig) {
        return delegate.updateAlarmConfig(alarmConfig);
    }

    @Override
    public boolean removeAlarmConfig(String alarmType) {
        return delegate.removeAlarmConfig(alarmType);
    }

    @Override
    public boolean removeDataStorageNode() {
        return delegate.removeDataStorageNode();
    }

    @Override
    public boolean updateDataStorageNode(DataStorageSetting dataStorageSetting) {
        return delegate.updateDataStorageNode(dataStorageSetting);
    }

    @Override
    public boolean addDataStorageNode(DataStorageSetting dataStorageSetting) {
        return delegate.addDataStorageNode(dataStorageSetting);
    }

    @Override
    public boolean updateRepoConfig(RepositoryConfig repositoryConfig) {
        return delegate.updateRepoConfig(repositoryConfig);
    }

    @Override
    public boolean updateCloudLicenseSetting(CloudLicenseSetting cloudLicenseUserInfo) {
        return delegate.updateCloudLicenseSetting(cloudLicenseUserInfo);
    }

    @Override
    public boolean updateWebLicenseInfo(WebLicenseInfo webLicenseInfo) {
        return delegate.updateWebLicenseInfo(webLicenseInfo);
    }

    @Override
    public boolean updateLicenseMode(LicenseMode licenseMode) {
        return delegate.updateLicenseMode(licenseMode);
    }

    @Override
    public boolean updateEduLicenseSetting(EduLicenseSetting eduLicenseSetting) {
        return delegate.updateEduLicenseSetting(eduLicenseSetting);
    }

    @Override
    public boolean updateLicenseSetting(LicenseSetting licenseSetting) {
        return delegate.updateLicenseSetting(licenseSetting);
    }

    @Override
    public boolean updatePrcessingServerSetting(DistributeAnalysisSetting prcessServerSetting) {
        return delegate.updatePrcessingServerSetting(prcessServerSetting);
    }

    @Override
    public boolean updateSparkServerSetting(SparkServerSetting sparkServerSetting) {
        return delegate.updateSparkServerSetting(sparkServerSetting);
    }

    @Override
    public boolean updateRegisterSetting(RegisterSetting registerSetting) {
        return delegate.updateRegisterSetting(registerSetting);
    }

    @Override
    public boolean updateDefaultInternetBuildinMap(IportalDefaultInternetBuildinMapSetting setting) {
        return delegate.updateDefaultInternetBuildinMap(setting);
    }

    @Override
    public boolean updateCustomDirectorySetting(CustomDirectorySetting customDirectorySetting) {
        return delegate.updateCustomDirectorySetting(customDirectorySetting);
    }

    @Override
    public boolean updateDepartmentSetting(IportalDepartmentSetting departmentSetting) {
        return delegate.updateDepartmentSetting(departmentSetting);
    }

    @Override
    public boolean updateDefaultLocalBuildinMapSetting(IportalDefaultLocalBuildinMapSetting localBuildinMapSetting) {
        return delegate.updateDefaultLocalBuildinMapSetting(localBuildinMapSetting);
    }

    @Override
    public boolean updateMapsSetting(IportalMapsSetting mapsSetting) {
        return delegate.updateMapsSetting(mapsSetting);
    }

    @Override
    public boolean updateShareSetting(IportalShareSetting shareSetting) {
        return delegate.updateShareSetting(shareSetting);
    }

    @Override
    public boolean updateGroupSetting(IportalGroupSetting groupSetting) {
        return delegate.updateGroupSetting(groupSetting);
    }

    @Override
    public boolean updateIportalEmailNotifierSetting(IportalEmailNotifierSetting emailNotifierSetting) {
        return delegate.updateIportalEmailNotifierSetting(emailNotifierSetting);
    }

    @Override
    public boolean updateIportalServiceSetting(IportalServiceSetting iportalServiceSetting) {
        return delegate.updateIportalServiceSetting(iportalServiceSetting);
    }

    /**
     * Only the delegate receives the new storage info. This writer keeps its own info copy and its
     * session, so its table names and connection stay as built in the constructor.
     */
    @Override
    public boolean updateServiceStorageConfigInfo(ServiceStorageInfo appdb) {
        return delegate.updateServiceStorageConfigInfo(appdb);
    }

    @Override
    public boolean removeIportalRSStorageSetting() {
        return delegate.removeIportalRSStorageSetting();
    }

    @Override
    public boolean addIportalRSStorageSetting(IportalRSStorageSetting items) {
        return delegate.addIportalRSStorageSetting(items);
    }

    @Override
    public boolean removeIportalTileStorageSetting() {
        return delegate.removeIportalTileStorageSetting();
    }

    @Override
    public boolean addIportalTileStorageSetting(IportalTileStorageSetting items) {
        return delegate.addIportalTileStorageSetting(items);
    }

    /**
     * All three updateSetting overloads forward their arguments unchanged to the same overload on
     * the delegate.
     */
    @Override
    public boolean updateSetting(Object object, String path) {
        return delegate.updateSetting(object, path);
    }

    @Override
    public boolean updateSetting(Object setting, String path, String[] aliasNames, Class[] aliasTypes) {
        return delegate.updateSetting(setting, path, aliasNames, aliasTypes);
    }

    @Override
    public boolean updateSetting(String[] parentPaths, Object setting, String path, String[] aliasNames, Class[] aliasTypes,
            Map<String, String> attributes) {
        return delegate.updateSetting(parentPaths, setting, path, aliasNames, aliasTypes, attributes);
    }

    /**
     * Asks DatabaseContextManager to destroy and remove the database context for this writer's
     * defaulted info copy. The delegate is not disposed here.
     */
    @Override
    public void dispose() {
        DatabaseContextManager.getInstance().destroyAndRemove(info);
    }

    /**
     * Returns the internal info object itself, not a copy, so changing its fields changes the
     * table names used by later statements.
     */
    public ServiceStorageInfo getServiceStorageInfo() {
        return info;
    }

    /**
     * The parameter named info shadows the field; the MQInfo goes to the delegate, and the storage
     * info field is not used.
     */
    @Override
    public boolean updateMQInfo(MQInfo info) {
        return delegate.updateMQInfo(info);
    }

}
