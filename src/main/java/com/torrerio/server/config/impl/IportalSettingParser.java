/*
 * Reads the portal's XML settings document into one IportalSetting object, with one private step
 * per section of it. parse loads the DOM through the inherited loadDocument and hands it to
 * parseSettings. parseSettings creates a fresh IportalSetting and runs each section step in a
 * fixed order against the document's first child node. Each step looks up its own child element:
 * when the element is absent it installs built-in defaults, otherwise it binds the element through
 * XMLTransformUtils and, in several steps, then fills in missing or out-of-range values. The
 * service proxy and cookie storage sections share parseCacheConfig, and any RuntimeException
 * during the run is turned into an InvalidConfigException.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.AppDefaultPermission;
import com.torrerio.server.config.AppsConfig;
import com.torrerio.server.config.BuildinSearchConfig;
import com.torrerio.server.config.CustomDirectorySetting;
import com.torrerio.server.config.HttpConnPoolInfo;
import com.torrerio.server.config.HttpsConfig;
import com.torrerio.server.config.IportalDefaultInternetBuildinMapSetting;
import com.torrerio.server.config.IportalDefaultLocalBuildinMapSetting;
import com.torrerio.server.config.IportalDepartmentSetting;
import com.torrerio.server.config.IportalEmailNotifierSetting;
import com.torrerio.server.config.IportalExtendUserField;
import com.torrerio.server.config.IportalGroupSetting;
import com.torrerio.server.config.IportalHttpHeaderSetting;
import com.torrerio.server.config.IportalHttpsSetting;
import com.torrerio.server.config.IportalMapAppInfo;
import com.torrerio.server.config.IportalMapAppsSetting;
import com.torrerio.server.config.IportalMapsSetting;
import com.torrerio.server.config.IportalOrderSetting;
import com.torrerio.server.config.IportalProxyCacheConfig;
import com.torrerio.server.config.IportalProxyEhcacheConfig;
import com.torrerio.server.config.IportalProxyRedisConfig;
import com.torrerio.server.config.IportalSMTPServer;
import com.torrerio.server.config.IportalServiceProxy;
import com.torrerio.server.config.IportalServiceSetting;
import com.torrerio.server.config.IportalSetting;
import com.torrerio.server.config.IportalShareScope;
import com.torrerio.server.config.IportalShareSetting;
import com.torrerio.server.config.IportalSupportMultiLanguages;
import com.torrerio.server.config.IportalThumbnailSetting;
import com.torrerio.server.config.IportalUploadSetting;
import com.torrerio.server.config.MapViewerSetting;
import com.torrerio.server.config.ModulesConfig;
import com.torrerio.server.config.PortalAppType;
import com.torrerio.server.config.PortalCustomSetting;
import com.torrerio.server.config.ProxyUriRuleConfig;
import com.torrerio.server.config.RegisterSetting;
import com.torrerio.server.config.SearchModuleConfig;
import com.torrerio.server.config.ServiceAuditSetting;
import com.torrerio.server.config.ServiceCheckSetting;
import com.torrerio.server.config.ThirdPartyServiceCatalogConfig;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.components.commontypes.SearchParameter;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.util.DESUtil;
import com.torrerio.services.util.Tool;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * iPortal所有配置的解析类
 */
public class IportalSettingParser extends ConfigParser {
    /**
     * Result of the latest parse. It is null until parse runs, and every call to parse replaces it
     * with a new instance, so callers should read it only after parse returns.
     */
    private IportalSetting iportalSetting;

    /**
     * The file goes to ConfigParser; nothing is read until parse is called.
     */
    public IportalSettingParser(File iportalSettingConfig) {
        super(iportalSettingConfig);
    }

    /**
     * The stream and the configuration name go to ConfigParser together; no reading happens until
     * parse is called.
     */
    public IportalSettingParser(InputStream iportalSettingInputStream, String configName) {
        super(iportalSettingInputStream, configName);
    }

    /**
     * When a section step throws a RuntimeException, parse throws InvalidConfigException. The
     * iportalSetting field is set before the steps run, so after such a failure it stays partly
     * filled.
     */
    @Override
    public void parse() throws InvalidConfigException {
        parseSettings(loadDocument());
    }

    /**
     * Returns null if parse has never been called, and a partly filled object if the last parse
     * failed midway.
     */
    public IportalSetting getIportalSetting() {
        return this.iportalSetting;
    }

    /**
     * Element names that the section steps look up directly under the root node. Each name is also
     * passed as the binding name when XMLTransformUtils maps that element onto its settings class.
     */
    private static final String dataSourceConnectionPoolTag = "dataSourceConnectionPoolInfo";
    private static final String uploadSettingTag = "uploadSetting";
    private static final String defaultLocalBuildinMapTag = "defaultLocalBuildinMapSetting";
    private static final String serviceCheckSettingTag = "serviceCheckSetting";
    private static final String serviceAuditSettingTag = "serviceAuditSetting";
    private static final String registerSettingTag = "registerSetting";
    private static final String shareSettingTag = "shareSetting";
    private static final String mapViewerSettingTag = "mapViewerSetting";
    private static final String thumbnailSettingTag = "thumbnailSetting";
    private static final String mapsSettingTag = "mapsSetting";
    private static final String serviceProxyTag = "serviceProxy";
    private static final String customDirectorySettingTag = "customDirectorySetting";
    private static final String portalCustomSettingTag = "portalCustomSetting";
    private static final String defaultInternetBuildinMapTag = "defaultInternetBuildinMapSetting";
    private static final String httpHeaderSettingTag = "httpHeaderSetting";
    private static final String departmentSettingTag = "departmentSetting";
    private static final String mapAppsTag = "mapApps";
    private static final String mapAppTag = "mapApp";
    private static final String nameTag = "Name";
    private static final String serviceSettingTag = "serviceSetting";
    private static final String groupSettingTag = "groupSetting";
    private static final String emailNotifierTag = "emailNotifier";
    private static final String smtpServerTag = "smtpServer";
    private static final String cacheServerConfigTag = "cacheServerConfig";
    private static final String httpsConfigTag = "httpsConfig";
    /**
     * Fallback values. 3000 caps map features when the configured count is not positive. 30000
     * fills each HTTP pool timeout the XML leaves out. The role, scheme and host values fill gaps
     * in the registration and built-in search settings.
     */
    private static final int defaultMaxFeatures = 3000;
    private static final int defaultTimeout = 30000;
    private static final String defaultRoleUser = "PORTAL_USER";
    private static final String defaultScheme = "http";
    private static final String defaultHost = "127.0.0.1";
    private static final String thirdPartyServiceCatalogTag = "thirdPartyServiceCatalogConfig";

    /**
     * The settings object is created before the try block, so it exists even when a step fails.
     * The steps run in a fixed order and each writes only its own field; the serviceProxy and
     * cookieStorage steps both delegate to parseCacheConfig, each with its own config object.
     */
    private void parseSettings(Document doc) throws InvalidConfigException {
        // The document's first child is used as the root, and every section lookup searches
        // directly beneath it.
        Node rootNode = doc.getChildNodes().item(0);
        this.iportalSetting = new IportalSetting();
        try {
            parseDataSourceConnectionPoolInfo(rootNode, this.iportalSetting);
            parseUploadSetting(rootNode, this.iportalSetting);
            parseDefaultLocalBuildinMapSetting(rootNode, this.iportalSetting);
            parseServiceCheckSetting(rootNode, this.iportalSetting);
            parseServiceAuditSetting(rootNode, this.iportalSetting);
            parseRegisterSetting(rootNode, this.iportalSetting);
            parseShareSetting(rootNode, this.iportalSetting);
            parseMapViewerSetting(rootNode, this.iportalSetting);
            parseThumbnailSetting(rootNode, this.iportalSetting);
            parseMapsSetting(rootNode, this.iportalSetting);
            parseServiceProxy(rootNode, this.iportalSetting);
            parseCustomDirectorySetting(rootNode, this.iportalSetting);
            parsePortalCustomSetting(rootNode, this.iportalSetting);
            parseDefaultInternetBuildinMapSetting(rootNode, this.iportalSetting);
            parseHttpHeaderSetting(rootNode, this.iportalSetting);
            parseDepartmentSetting(rootNode, this.iportalSetting);
            parseMapApps(rootNode, this.iportalSetting);
            parseServiceSetting(rootNode, this.iportalSetting);
            parseGroupSetting(rootNode, this.iportalSetting);
            parseEmailNotifierSetting(rootNode, this.iportalSetting);
            parseCookieStorage(rootNode, this.iportalSetting);
            // proxyUriRuleConfig has no dedicated step. readChildObject binds the element, or
            // returns a default-constructed ProxyUriRuleConfig when the element is absent.
            this.iportalSetting.proxyUriRuleConfig = (ProxyUriRuleConfig) readChildObject(rootNode, "proxyUriRuleConfig", ProxyUriRuleConfig.class);
            parseAppsConfig(rootNode, this.iportalSetting);
            parseModulesConfig(rootNode, this.iportalSetting);
            parseHttpsConfig(rootNode, this.iportalSetting);
            parseThirdPartyServiceCatalogConfig(rootNode, this.iportalSetting);
        } catch (RuntimeException e) {
            // The exception is logged here with its stack trace because the InvalidConfigException
            // thrown next carries only the localized message, not the cause.
            logger.warn(resources.getMessage(ServerConfigResource.IPORTALSETTINGPARSER_PARSE_ERROR), e);
            throw new InvalidConfigException(resources.getMessage(ServerConfigResource.IPORTALSETTINGPARSER_PARSE_ERROR));
        }
    }

    /**
     * Fills modulesConfig.searchModuleConfig. If there is no searchModuleConfig element, a
     * built-in search config is installed. If the element exists, its class attribute names the
     * implementation to bind. Binding happens only when that class loads and is a
     * SearchModuleConfig subtype; otherwise the field keeps whatever the new ModulesConfig starts
     * with.
     */
    private void parseModulesConfig(Node rootNode, IportalSetting iportalSetting) {
        iportalSetting.modulesConfig = new ModulesConfig();
        // The path is walked from the root, first modulesConfig and then searchModuleConfig, so
        // both levels must be present to count as configured.
        Node searchModuleConfigNode = XMLTool.getNode(rootNode, new String[]{"modulesConfig", "searchModuleConfig"});
        if (searchModuleConfigNode != null) {
            String searchClassName = XMLTool.getAttribute(searchModuleConfigNode, "class");
            if (!StringUtils.isEmpty(searchClassName)) {
                // A null result, or a class that is not a SearchModuleConfig, skips binding
                // entirely. In that case no default search config is installed.
                Class<?> searchClass = Tool.safeClassForName(searchClassName);
                if (searchClass != null && SearchModuleConfig.class.isAssignableFrom(searchClass)) {
                    Object searchConfig = XMLTransformUtils.fromNode(searchModuleConfigNode, new String[]{"searchModuleConfig"}, new Class[]{searchClass});
                    if (searchConfig instanceof SearchModuleConfig) {
                        iportalSetting.modulesConfig.searchModuleConfig = (SearchModuleConfig) searchConfig;
                    }
                    if (searchConfig instanceof BuildinSearchConfig) {
                        BuildinSearchConfig cfg = (BuildinSearchConfig) iportalSetting.modulesConfig.searchModuleConfig;
                        if (StringUtils.isBlank(cfg.schema)) {
                            cfg.schema = defaultScheme;
                        }
                        if (StringUtils.isBlank(cfg.host)) {
                            cfg.host = defaultHost;
                        }
                    }
                }
            }
        } else {
            // With no element at all, built-in search is enabled with full reindexing, an embedded
            // Elasticsearch start, port 8192, the http scheme and host 127.0.0.1.
            BuildinSearchConfig buildinConfig = new BuildinSearchConfig();
            buildinConfig.enable = true;
            buildinConfig.reindexAllResources = true;
            buildinConfig.startElasticSearch = true;
            buildinConfig.port = 8192;
            buildinConfig.schema = defaultScheme;
            buildinConfig.host = defaultHost;
            iportalSetting.modulesConfig.searchModuleConfig = buildinConfig;
        }
    }

    /**
     * With the element absent, a default pool is built. With it present, the element is bound, and
     * a binding result of any other type leaves the field null.
     */
    private void parseDataSourceConnectionPoolInfo(Node rootNode, IportalSetting iportalSetting) {
        Node dataSourcePoolNode = XMLTool.getChildNode(rootNode, dataSourceConnectionPoolTag);
        DataSourceConnectionPoolInfo dataSourcePool = null;
        if (dataSourcePoolNode == null) {
            // The default targets an embedded SQLite file under WEB-INF/iportaldata with exactly
            // one pooled connection. All pool numbers are stored as strings.
            dataSourcePool = new DataSourceConnectionPoolInfo();
            dataSourcePool.dbType = DataSourceConnectionPoolInfo.DataBaseType.SQLITE;
            dataSourcePool.driverClass = "org.sqlite.JDBC";
            dataSourcePool.jdbcUrl = "jdbc:sqlite:./WEB-INF/iportaldata/iportal.db";
            dataSourcePool.maxPoolSize = "1";
            dataSourcePool.initialPoolSize = "1";
            dataSourcePool.minPoolSize = "1";
            dataSourcePool.maxIdleTime = "3000";
            dataSourcePool.maxWait = "30000";
            dataSourcePool.username = "dbuser";
            dataSourcePool.password = "<password>";
        } else {
            Object object = XMLTransformUtils.fromNode(dataSourcePoolNode, new String[]{dataSourceConnectionPoolTag},
                    new Class[]{DataSourceConnectionPoolInfo.class});
            if (object instanceof DataSourceConnectionPoolInfo) {
                dataSourcePool = (DataSourceConnectionPoolInfo) object;
            }
        }
        iportalSetting.dataSourceConnectionPoolInfo = dataSourcePool;
    }

    /**
     * An absent element gives userMaxCapacity "2048", stored as a string. A present element is
     * bound as written, with no defaults filled into fields it omits.
     */
    private void parseUploadSetting(Node rootNode, IportalSetting iportalSetting) {
        Node uploadSettingNode = XMLTool.getChildNode(rootNode, uploadSettingTag);
        IportalUploadSetting uploadSetting = null;
        if (uploadSettingNode == null) {
            uploadSetting = new IportalUploadSetting();
            uploadSetting.userMaxCapacity = "2048";
        } else {
            Object object = XMLTransformUtils.fromNode(uploadSettingNode,
                new String[]{uploadSettingTag}, new Class[]{IportalUploadSetting.class});
            if (object instanceof IportalUploadSetting) {
                uploadSetting = (IportalUploadSetting) object;
            }
        }
        iportalSetting.uploadSetting = uploadSetting;
    }

    /**
     * An absent element turns automatic registration of the local built-in map off. A present
     * element is bound as written.
     */
    private void parseDefaultLocalBuildinMapSetting(Node rootNode, IportalSetting iportalSetting) {
        Node defaultLocalBuildinMapNode = XMLTool.getChildNode(rootNode, defaultLocalBuildinMapTag);
        IportalDefaultLocalBuildinMapSetting defaultLocalBuildinMapSetting = null;
        if (defaultLocalBuildinMapNode == null) {
            defaultLocalBuildinMapSetting = new IportalDefaultLocalBuildinMapSetting();
            defaultLocalBuildinMapSetting.autoRegistLocalBuildinMap = false;
        } else {
            Object object = XMLTransformUtils.fromNode(defaultLocalBuildinMapNode,
                new String[]{defaultLocalBuildinMapTag}, new Class[]{IportalDefaultLocalBuildinMapSetting.class});
            if (object instanceof IportalDefaultLocalBuildinMapSetting) {
                defaultLocalBuildinMapSetting = (IportalDefaultLocalBuildinMapSetting) object;
            }
        }
        iportalSetting.defaultLocalBuildinMapSetting = defaultLocalBuildinMapSetting;
    }

    /**
     * An absent element gives single and batch check intervals of "30" and "60", stored as
     * strings. A present element is bound without defaults filling its gaps.
     */
    private void parseServiceCheckSetting(Node rootNode, IportalSetting iportalSetting) {
        Node serviceCheckSettingNode = XMLTool.getChildNode(rootNode, serviceCheckSettingTag);
        ServiceCheckSetting serviceCheckSetting = null;
        if (serviceCheckSettingNode == null) {
            serviceCheckSetting = new ServiceCheckSetting();
            serviceCheckSetting.singleCheckInterval = "30";
            serviceCheckSetting.batchCheckInterval = "60";
        } else {
            Object object = XMLTransformUtils.fromNode(serviceCheckSettingNode,
                new String[]{serviceCheckSettingTag}, new Class[]{ServiceCheckSetting.class});
            if (object instanceof ServiceCheckSetting) {
                serviceCheckSetting = (ServiceCheckSetting) object;
            }
        }
        iportalSetting.serviceCheckSetting = serviceCheckSetting;
    }

    /**
     * An absent element turns service audit off. A present element is bound as written.
     */
    private void parseServiceAuditSetting(Node rootNode, IportalSetting iportalSetting) {
        Node serviceAuditSettingNode = XMLTool.getChildNode(rootNode, serviceAuditSettingTag);
        ServiceAuditSetting serviceAuditSetting = null;
        if (serviceAuditSettingNode == null) {
            serviceAuditSetting = new ServiceAuditSetting();
            serviceAuditSetting.allowServiceAudit = false;
        } else {
            Object object = XMLTransformUtils.fromNode(serviceAuditSettingNode,
                new String[]{serviceAuditSettingTag}, new Class[]{ServiceAuditSetting.class});
            if (object instanceof ServiceAuditSetting) {
                serviceAuditSetting = (ServiceAuditSetting) object;
            }
        }
        iportalSetting.serviceAuditSetting = serviceAuditSetting;
    }

    /**
     * Unlike most steps, this one starts from a complete default object and overrides only the
     * children that are present. For example, an element that sets only allowRegister keeps the
     * defaults for audit, notification, role and data-center role.
     */
    private void parseRegisterSetting(Node rootNode, IportalSetting iportalSetting) {
        Node registerSettingNode = XMLTool.getChildNode(rootNode, registerSettingTag);
        RegisterSetting registerSetting = new RegisterSetting();
        registerSetting.allowRegister = true;
        registerSetting.allowUserAudit = false;
        registerSetting.sendEmailNotification = false;
        registerSetting.extendUserFields = new ArrayList<>();
        registerSetting.defaultRole = defaultRoleUser;
        registerSetting.allowDataCenterRole = false;

        if (registerSettingNode != null) {
            Node allowRegisterNode = XMLTool.getChildNode(registerSettingNode, "allowRegister");
            if (allowRegisterNode != null) {
                // BooleanUtils.toBoolean is true only for words such as "true", "yes" or "on". Any
                // other text, including an empty element, gives false.
                registerSetting.allowRegister = BooleanUtils.toBoolean(allowRegisterNode.getTextContent());
            }

            Node allowUserAuditNode = XMLTool.getChildNode(registerSettingNode, "allowUserAudit");
            if (allowUserAuditNode != null) {
                registerSetting.allowUserAudit = BooleanUtils.toBoolean(allowUserAuditNode.getTextContent());
            }

            Node sendEmailNotificationNode = XMLTool.getChildNode(registerSettingNode, "sendEmailNotification");
            if (sendEmailNotificationNode != null) {
                registerSetting.sendEmailNotification = BooleanUtils.toBoolean(sendEmailNotificationNode.getTextContent());
            }

            // The list is rebuilt here, so only fields listed in the XML remain.
            registerSetting.extendUserFields = new ArrayList<>();
            Node extendUserFieldsNode = XMLTool.getChildNode(registerSettingNode, "extendUserFields");

            if (extendUserFieldsNode != null) {
                // Every child node is visited. A child is kept only when it has both name and
                // required children and its name is non-empty.
                NodeList extendUserFieldsList = extendUserFieldsNode.getChildNodes();
                IportalExtendUserField extendUserField;
                if (extendUserFieldsList != null && extendUserFieldsList.getLength() > 0) {
                    // One instance serves as scratch across the loop. Each match is passed to the
                    // IportalExtendUserField constructor, and the object that constructor returns
                    // is what gets added to the list.
                    extendUserField = new IportalExtendUserField();
                    for (int i = 0; i < extendUserFieldsList.getLength(); i++) {
                        Node nameNode = XMLTool.getChildNode(extendUserFieldsList.item(i), "name");
                        Node requiredNode = XMLTool.getChildNode(extendUserFieldsList.item(i), "required");
                        // An entry that has a name but no required child is dropped. The required
                        // text is read with the same boolean rules as the flags above.
                        if (nameNode != null && requiredNode != null && !StringUtils.isEmpty(nameNode.getTextContent())) {
                            extendUserField.name = nameNode.getTextContent();
                            extendUserField.required = BooleanUtils.toBoolean(requiredNode.getTextContent());
                            registerSetting.extendUserFields.add(new IportalExtendUserField(extendUserField));
                        }
                    }
                }
            }
            Node defaultRoleNode = XMLTool.getChildNode(registerSettingNode, "defaultRole");
            if (defaultRoleNode != null) {
                String defaultRole = defaultRoleNode.getTextContent();
                // Only PORTAL_USER and PORTAL_VIEWER are accepted. An empty value or any other
                // role, for example PORTAL_ADMIN, becomes PORTAL_USER.
                if (StringUtils.isEmpty(defaultRole)
                    || (!StringUtils.equals(defaultRole, defaultRoleUser)
                    && !StringUtils.equals(defaultRole, "PORTAL_VIEWER"))) {
                    defaultRole = defaultRoleUser;
                }
                registerSetting.defaultRole = defaultRole;
            }
            Node allowDataCenterRoleNode = XMLTool.getChildNode(registerSettingNode, "allowDataCenterRole");
            if (allowDataCenterRoleNode != null) {
                registerSetting.allowDataCenterRole = BooleanUtils.toBoolean(allowDataCenterRoleNode.getTextContent());
            }
        }
        iportalSetting.registerSetting = registerSetting;
    }

    /**
     * The default scope shares with users and groups but not departments. An absent element also
     * sets allowListUsers to false. A bound element that lacks a scope gets this default scope,
     * while its other fields stay as bound.
     */
    private void parseShareSetting(Node rootNode, IportalSetting iportalSetting) {
        Node shareSettingNode = XMLTool.getChildNode(rootNode, shareSettingTag);
        IportalShareSetting shareSetting = new IportalShareSetting();
        IportalShareScope scope = new IportalShareScope();
        scope.toUser = true;
        scope.toGroup = true;
        scope.toDepartment = false;
        if (shareSettingNode == null) {
            shareSetting.allowListUsers = false;
            shareSetting.scope = scope;
        } else {
            Object object = XMLTransformUtils.fromNode(shareSettingNode,
                new String[]{shareSettingTag}, new Class[]{IportalShareSetting.class});
            if (object instanceof IportalShareSetting) {
                shareSetting = (IportalShareSetting) object;
                shareSetting.scope = shareSetting.scope == null ? scope : shareSetting.scope;
            }
        }
        iportalSetting.shareSetting = shareSetting;
    }

    /**
     * An absent element hides coordinates, shows data layers and caps features at 3000. A bound
     * maxFeatures of zero or less is replaced, so 0 or -1 become 3000 while 500 is kept.
     */
    private void parseMapViewerSetting(Node rootNode, IportalSetting iportalSetting) {
        Node mapViewerSettingNode = XMLTool.getChildNode(rootNode, mapViewerSettingTag);
        MapViewerSetting mapViewerSetting = null;
        if (mapViewerSettingNode == null) {
            mapViewerSetting = new MapViewerSetting();
            mapViewerSetting.displayCoords = false;
            mapViewerSetting.displayDataLayers = true;
            mapViewerSetting.maxFeatures = defaultMaxFeatures;
        } else {
            Object object = XMLTransformUtils.fromNode(mapViewerSettingNode,
                new String[]{mapViewerSettingTag}, new Class[]{MapViewerSetting.class});
            if (object instanceof MapViewerSetting) {
                mapViewerSetting = (MapViewerSetting) object;
                mapViewerSetting.maxFeatures = mapViewerSetting.maxFeatures <= 0 ? defaultMaxFeatures : mapViewerSetting.maxFeatures;
            }
        }
        iportalSetting.mapViewerSetting = mapViewerSetting;
    }

    /**
     * An absent element leaves imageMagickPath null. A present element is bound as written.
     */
    private void parseThumbnailSetting(Node rootNode, IportalSetting iportalSetting) {
        Node thumbnailSettingNode = XMLTool.getChildNode(rootNode, thumbnailSettingTag);
        IportalThumbnailSetting cloudSetting = null;
        if (thumbnailSettingNode == null) {
            cloudSetting = new IportalThumbnailSetting();
            cloudSetting.imageMagickPath = null;
        } else {
            Object object = XMLTransformUtils.fromNode(thumbnailSettingNode,
                new String[]{thumbnailSettingTag}, new Class[]{IportalThumbnailSetting.class});
            if (object instanceof IportalThumbnailSetting) {
                cloudSetting = (IportalThumbnailSetting) object;
            }
        }
        iportalSetting.thumbnailSetting = cloudSetting;
    }

    /**
     * An absent element shows batch adding of maps and turns map audit off. A present element is
     * bound as written.
     */
    private void parseMapsSetting(Node rootNode, IportalSetting iportalSetting) {
        Node mapsSettingNode = XMLTool.getChildNode(rootNode, mapsSettingTag);
        IportalMapsSetting mapsSetting = null;
        if (mapsSettingNode == null) {
            mapsSetting = new IportalMapsSetting();
            mapsSetting.showBatchAddMaps = true;
            mapsSetting.allowMapAudit = false;
        } else {
            Object object = XMLTransformUtils.fromNode(mapsSettingNode,
                new String[]{mapsSettingTag}, new Class[]{IportalMapsSetting.class});
            if (object instanceof IportalMapsSetting) {
                mapsSetting = (IportalMapsSetting) object;
            }
        }
        iportalSetting.mapsSetting = mapsSetting;
    }

    /**
     * Defaults are set first: proxy off, built-in proxy on, access statistics off, cache off. When
     * the element exists, enable and enableBuiltinProxy are read again, and each keeps that same
     * default if its child element is missing.
     */
    private void parseServiceProxy(Node rootNode, IportalSetting iportalSetting) {
        IportalServiceProxy serviceProxy = new IportalServiceProxy();
        serviceProxy.enable = false;
        serviceProxy.enableBuiltinProxy = true;
        serviceProxy.enableAccessStatistics = false;
        serviceProxy.cacheConfig = new IportalProxyCacheConfig();
        serviceProxy.cacheConfig.enable = false;
        Node serviceProxyNode = XMLTool.getChildNode(rootNode, serviceProxyTag);
        if (serviceProxyNode != null) {
            Node enable = XMLTool.getChildNode(serviceProxyNode, "enable");
            serviceProxy.enable = enable != null ? BooleanUtils.toBoolean(enable.getTextContent()) : false;

            Node enableBuiltinProxy = XMLTool.getChildNode(serviceProxyNode, "enableBuiltinProxy");
            serviceProxy.enableBuiltinProxy = enableBuiltinProxy != null
                ? BooleanUtils.toBoolean(enableBuiltinProxy.getTextContent()) : true;

            Node port = XMLTool.getChildNode(serviceProxyNode, "port");
            // A missing port gives -1, while text that is not an integer gives NumberUtils'
            // fallback of 0. For example, "80a" gives 0 and "8080" gives 8080.
            serviceProxy.port = port != null ? NumberUtils.toInt(port.getTextContent()) : -1;

            Node scheme = XMLTool.getChildNode(serviceProxyNode, "scheme");
            serviceProxy.scheme = scheme != null ? scheme.getTextContent() : null;

            parseHttpConnPoolInfo(serviceProxyNode, serviceProxy);

            // When the httpsSetting child is missing, httpsSetting keeps what the new
            // IportalServiceProxy starts with.
            Node httpsSettingNode = XMLTool.getChildNode(serviceProxyNode, "httpsSetting");
            if (httpsSettingNode != null) {
                Object object = XMLTransformUtils.fromNode(httpsSettingNode, new String[]{"httpsSetting"},
                    new Class[]{IportalHttpsSetting.class});
                if (object instanceof IportalHttpsSetting) {
                    serviceProxy.httpsSetting = (IportalHttpsSetting) object;
                }
            }

            Node serverRootUrlNode = XMLTool.getChildNode(serviceProxyNode, "proxyServerRootUrl");
            if (serverRootUrlNode != null) {
                serviceProxy.proxyServerRootUrl = serverRootUrlNode.getTextContent();
            }

            Node rootUrlPostfixNode = XMLTool.getChildNode(serviceProxyNode, "rootUrlPostfix");
            if (rootUrlPostfixNode != null) {
                serviceProxy.rootUrlPostfix = rootUrlPostfixNode.getTextContent();
            }

            Node enableAccessStatisticsNode = XMLTool.getChildNode(serviceProxyNode, "enableAccessStatistics");
            if (enableAccessStatisticsNode != null) {
                serviceProxy.enableAccessStatistics = BooleanUtils.toBoolean(enableAccessStatisticsNode.getTextContent());
            }

            Node cacheConfigNode = XMLTool.getChildNode(serviceProxyNode, "cacheConfig");
            // The node is passed even when it is null; parseCacheConfig then leaves the disabled
            // cache config set above unchanged.
            parseCacheConfig(cacheConfigNode, serviceProxy.cacheConfig);
        }
        iportalSetting.serviceProxy = serviceProxy;
    }

    /**
     * When the child is present it is bound, then each of the three timeouts whose element is
     * missing gets 30000. When it is absent, a pool of 100 connections in total, 10 per route,
     * with every timeout at 30000 is installed.
     */
    private void parseHttpConnPoolInfo(Node serviceProxyNode, IportalServiceProxy serviceProxy) {
        Node httpConnPoolInfoNode = XMLTool.getChildNode(serviceProxyNode, "httpConnPoolInfo");
        if (httpConnPoolInfoNode != null) {
            Object object = XMLTransformUtils.fromNode(httpConnPoolInfoNode,
                new String[]{"httpConnPoolInfo"}, new Class[]{HttpConnPoolInfo.class});
            if (object instanceof HttpConnPoolInfo) {
                serviceProxy.httpConnPoolInfo = (HttpConnPoolInfo) object;
            }

            // This checks the XML rather than the bound value, so an explicit 0 in the XML is kept
            // while a missing element gets 30000.
            if (XMLTool.getChildNode(httpConnPoolInfoNode, "connectionRequestTimeout") == null) {
                serviceProxy.httpConnPoolInfo.connectionRequestTimeout = defaultTimeout;
            }
            if (XMLTool.getChildNode(httpConnPoolInfoNode, "connectionTimeout") == null) {
                serviceProxy.httpConnPoolInfo.connectionTimeout = defaultTimeout;
            }
            if (XMLTool.getChildNode(httpConnPoolInfoNode, "socketTimeout") == null) {
                serviceProxy.httpConnPoolInfo.socketTimeout = defaultTimeout;
            }

        } else {
            HttpConnPoolInfo httpConnPoolInfo = new HttpConnPoolInfo();
            httpConnPoolInfo.maxTotal = 100;
            httpConnPoolInfo.defaultMaxPerRoute = 10;
            httpConnPoolInfo.connectionRequestTimeout = defaultTimeout;
            httpConnPoolInfo.connectionTimeout = defaultTimeout;
            httpConnPoolInfo.socketTimeout = defaultTimeout;
            serviceProxy.httpConnPoolInfo = httpConnPoolInfo;
        }
    }

    /**
     * Fills an existing cache config in place. A null node, or a type that cannot be resolved,
     * leaves the config exactly as the caller passed it.
     */
    private void parseCacheConfig(Node cacheConfigNode, IportalProxyCacheConfig config) {
        if (cacheConfigNode != null) {
            Node typeNode = XMLTool.getChildNode(cacheConfigNode, "type");
            // The type text is upper-cased before the lookup, so "redis" and "Redis" both map to
            // REDIS. An unknown name makes EnumUtils return null, and nothing further is set.
            config.type = typeNode != null ? EnumUtils.getEnum(IportalProxyCacheConfig.CacheType.class,
                StringUtils.upperCase(typeNode.getTextContent())) : null;
            if (config.type != null) {
                Node cacheServerConfigNode = XMLTool.getChildNode(cacheConfigNode, cacheServerConfigTag);
                // The null check above is what keeps this switch from running on a null enum,
                // which would throw.
                switch (config.type) {
                // EHCACHE works without a cacheServerConfig element because a new Ehcache config
                // is created. An empty cacheName falls back to iportalCache_ProxyService in either
                // case.
                case EHCACHE:
                    IportalProxyEhcacheConfig eCacheConfig = null;
                    if (cacheServerConfigNode != null) {
                        Object object = XMLTransformUtils.fromNode(cacheServerConfigNode,
                            new String[]{cacheServerConfigTag}, new Class[]{IportalProxyEhcacheConfig.class});
                        if (object instanceof IportalProxyEhcacheConfig) {
                            eCacheConfig = (IportalProxyEhcacheConfig) object;
                        }
                    } else {
                        eCacheConfig = new IportalProxyEhcacheConfig();
                    }
                    if (eCacheConfig != null && StringUtils.isEmpty(eCacheConfig.cacheName)) {
                        eCacheConfig.cacheName = "iportalCache_ProxyService";
                    }
                    config.cacheServerConfig = eCacheConfig;
                    break;
                // REDIS gets no defaults. Without a cacheServerConfig element, cacheServerConfig
                // keeps its earlier value.
                case REDIS:
                    if (cacheServerConfigNode != null) {
                        Object object = XMLTransformUtils.fromNode(cacheServerConfigNode,
                            new String[]{cacheServerConfigTag}, new Class[]{IportalProxyRedisConfig.class});
                        if (object instanceof IportalProxyRedisConfig) {
                            config.cacheServerConfig = (IportalProxyRedisConfig) object;
                        }
                    }
                    break;
                default:
                    break;
                }
                // enable is read only when a server config exists, and it is false when the enable
                // child is missing. Otherwise enable keeps its prior value, for example the false
                // that parseServiceProxy sets.
                if (config.cacheServerConfig != null) {
                    Node enableNode = XMLTool.getChildNode(cacheConfigNode, "enable");
                    config.enable = enableNode != null ? BooleanUtils.toBoolean(enableNode.getTextContent()) : false;
                }
            }
        }
    }

    /**
     * An absent element stores a raw JSON string with the MAP, SERVICE and SCENE flags all false.
     * A present element is bound as written.
     */
    private void parseCustomDirectorySetting(Node rootNode, IportalSetting iportalSetting) {
        Node customDirectorySettingNode = XMLTool.getChildNode(rootNode, customDirectorySettingTag);
        CustomDirectorySetting customDirectorySetting = null;
        if (customDirectorySettingNode == null) {
            customDirectorySetting = new CustomDirectorySetting();
            customDirectorySetting.allowCustomDirectory = "{\"MAP\":false,\"SERVICE\":false,\"SCENE\":false}";
        } else {
            Object object = XMLTransformUtils.fromNode(customDirectorySettingNode,
                new String[]{customDirectorySettingTag}, new Class[]{CustomDirectorySetting.class});
            if (object instanceof CustomDirectorySetting) {
                customDirectorySetting = (CustomDirectorySetting) object;
            }
        }
        iportalSetting.customDirectorySetting = customDirectorySetting;
    }

    /**
     * An absent element turns multi-language support off. The binding is given both classes. A
     * bound setting that lacks supportMultiLanguages gets a freshly constructed instance whose
     * fields are left at their initial values.
     */
    private void parsePortalCustomSetting(Node rootNode, IportalSetting iportalSetting) {
        Node portalCustomSettingNode = XMLTool.getChildNode(rootNode, portalCustomSettingTag);
        PortalCustomSetting portalCustomSetting = null;
        IportalSupportMultiLanguages iportalSupportMultiLanguages = new IportalSupportMultiLanguages();
        if (portalCustomSettingNode == null) {
            portalCustomSetting = new PortalCustomSetting();
            portalCustomSetting.supportMultiLanguages = iportalSupportMultiLanguages;
            portalCustomSetting.supportMultiLanguages.enable = false;
        } else {
            Object object = XMLTransformUtils.fromNode(portalCustomSettingNode,
                new String[]{portalCustomSettingTag},
                new Class[]{PortalCustomSetting.class, IportalSupportMultiLanguages.class});
            if (object instanceof PortalCustomSetting) {
                portalCustomSetting = (PortalCustomSetting) object;
                portalCustomSetting.supportMultiLanguages = portalCustomSetting.supportMultiLanguages == null
                    ? iportalSupportMultiLanguages : portalCustomSetting.supportMultiLanguages;
            }
        }
        iportalSetting.portalCustomSetting = portalCustomSetting;
    }

    /**
     * An absent element stores a raw JSON string with both internet map flags false, plus an empty
     * Google Maps API key. A present element is bound as written.
     */
    private void parseDefaultInternetBuildinMapSetting(Node rootNode, IportalSetting iportalSetting) {
        Node defaultInternetBuildinMapSettingNode = XMLTool.getChildNode(rootNode, defaultInternetBuildinMapTag);
        IportalDefaultInternetBuildinMapSetting defaultInternetBuildinMapSetting = null;
        if (defaultInternetBuildinMapSettingNode == null) {
            defaultInternetBuildinMapSetting = new IportalDefaultInternetBuildinMapSetting();
            defaultInternetBuildinMapSetting.defaultInternetMap = "{\"CLOUD\":false,\"TIANDITU_VEC_4326\":false}";
            defaultInternetBuildinMapSetting.googleMapsAPIKey = "";
        } else {
            Object object = XMLTransformUtils.fromNode(defaultInternetBuildinMapSettingNode,
                new String[]{defaultInternetBuildinMapTag}, new Class[]{IportalDefaultInternetBuildinMapSetting.class});
            if (object instanceof IportalDefaultInternetBuildinMapSetting) {
                defaultInternetBuildinMapSetting = (IportalDefaultInternetBuildinMapSetting) object;
            }
        }
        iportalSetting.defaultInternetBuildinMapSetting = defaultInternetBuildinMapSetting;
    }

    /**
     * An absent element allows every origin by default through "*" and sets a one-entry origin
     * list. A present element is bound as written.
     */
    private void parseHttpHeaderSetting(Node rootNode, IportalSetting iportalSetting) {
        Node httpHeaderSettingNode = XMLTool.getChildNode(rootNode, httpHeaderSettingTag);
        IportalHttpHeaderSetting httpHeaderSetting = null;
        if (httpHeaderSettingNode == null) {
            httpHeaderSetting = new IportalHttpHeaderSetting();
            httpHeaderSetting.defaultAccessControlAllowOrigin = "*";
            httpHeaderSetting.accessControlAllowOrigins = new String[]{"http://ip:port"};
        } else {
            Object object = XMLTransformUtils.fromNode(httpHeaderSettingNode,
                new String[]{httpHeaderSettingTag}, new Class[]{IportalHttpHeaderSetting.class});
            if (object instanceof IportalHttpHeaderSetting) {
                httpHeaderSetting = (IportalHttpHeaderSetting) object;
            }
        }
        iportalSetting.httpHeaderSetting = httpHeaderSetting;
    }

    /**
     * Here the defaults run after binding rather than instead of it. A missing element, or a
     * binding of another type, gives a disabled department setting. A missing order becomes
     * CREATETIME ascending, whether or not the element exists.
     */
    private void parseDepartmentSetting(Node rootNode, IportalSetting iportalSetting) {
        Node departmentSettingNode = XMLTool.getChildNode(rootNode, departmentSettingTag);
        IportalDepartmentSetting departmentSetting = null;
        if (departmentSettingNode != null) {
            Object object = XMLTransformUtils.fromNode(departmentSettingNode,
                new String[]{departmentSettingTag, "order"},
                new Class[]{IportalDepartmentSetting.class, IportalOrderSetting.class});
            if (object instanceof IportalDepartmentSetting) {
                departmentSetting = (IportalDepartmentSetting) object;
            }
        }
        if (departmentSetting == null) {
            departmentSetting = new IportalDepartmentSetting();
            departmentSetting.enable = false;
        }
        if (departmentSetting.order == null) {
            departmentSetting.order = new IportalOrderSetting();
            departmentSetting.order.orderField = "CREATETIME";
            departmentSetting.order.orderType = SearchParameter.OrderType.ASC;
        }
        iportalSetting.departmentSetting = departmentSetting;
    }

    /**
     * An absent element yields a new IportalMapAppsSetting without touching its mapApps. A present
     * element builds a list with one entry per mapApp child, even when that child has no Name; for
     * example, three mapApp children, one of them lacking Name, give three entries, one with a
     * null name.
     */
    private void parseMapApps(Node rootNode, IportalSetting iportalSetting) {
        Node mapAppsNode = XMLTool.getChildNode(rootNode, mapAppsTag);
        IportalMapAppsSetting mapAppsSetting = null;
        if (mapAppsNode == null) {
            mapAppsSetting = new IportalMapAppsSetting();
        } else {
            Node[] mapAppNodes = XMLTool.getChildNodes(mapAppsNode, mapAppTag);
            mapAppsSetting = new IportalMapAppsSetting();
            mapAppsSetting.mapApps = new ArrayList<>();
            if (mapAppNodes != null) {
                for (Node mapAppNode : mapAppNodes) {
                    IportalMapAppInfo mapAppInfo = new IportalMapAppInfo();
                    Node nameNode = XMLTool.getChildNode(mapAppNode, nameTag);
                    mapAppInfo.name = nameNode == null ? null : nameNode.getTextContent();
                    mapAppsSetting.mapApps.add(mapAppInfo);
                }
            }
        }

        iportalSetting.mapApps = mapAppsSetting;
    }

    /**
     * An absent element hides offline services. A present element is bound as written.
     */
    private void parseServiceSetting(Node rootNode, IportalSetting iportalSetting) {
        Node serviceSettingNode = XMLTool.getChildNode(rootNode, serviceSettingTag);
        IportalServiceSetting serviceSetting = null;
        if (serviceSettingNode == null) {
            serviceSetting = new IportalServiceSetting();
            serviceSetting.showOffline = false;
        } else {
            Object object = XMLTransformUtils.fromNode(serviceSettingNode,
                new String[]{serviceSettingTag}, new Class[]{IportalServiceSetting.class});
            if (object instanceof IportalServiceSetting) {
                serviceSetting = (IportalServiceSetting) object;
            }
        }
        iportalSetting.serviceSetting = serviceSetting;
    }

    /**
     * An absent element enables groups. A present element is bound as written.
     */
    private void parseGroupSetting(Node rootNode, IportalSetting iportalSetting) {
        Node groupSettingNode = XMLTool.getChildNode(rootNode, groupSettingTag);
        IportalGroupSetting groupSetting = null;
        if (groupSettingNode == null) {
            groupSetting = new IportalGroupSetting();
            groupSetting.enable = true;
        } else {
            Object object = XMLTransformUtils.fromNode(groupSettingNode,
                new String[]{groupSettingTag}, new Class[]{IportalGroupSetting.class});
            if (object instanceof IportalGroupSetting) {
                groupSetting = (IportalGroupSetting) object;
            }
        }
        iportalSetting.groupSetting = groupSetting;
    }

    /**
     * An absent emailNotifier leaves smtpServer as the new setting starts with it. Otherwise
     * smtpServer is assigned, and it is null when its child is missing, binds to another type, or
     * fails isValidSmtpServer.
     */
    private void parseEmailNotifierSetting(Node rootNode, IportalSetting iportalSetting) {
        Node emailNotifierNode = XMLTool.getChildNode(rootNode, emailNotifierTag);
        IportalEmailNotifierSetting emailNotifierSetting = new IportalEmailNotifierSetting();

        if (emailNotifierNode != null) {
            Node smtpServerNode = XMLTool.getChildNode(emailNotifierNode, smtpServerTag);
            IportalSMTPServer smtpServer = null;
            if (smtpServerNode != null) {
                Object object = XMLTransformUtils.fromNode(smtpServerNode,
                    new String[]{smtpServerTag}, new Class[]{IportalSMTPServer.class});
                if (object instanceof IportalSMTPServer) {
                    smtpServer = (IportalSMTPServer) object;
                    smtpServer = isValidSmtpServer(smtpServer) ? smtpServer : null;
                    if (smtpServer != null && StringUtils.isNotEmpty(smtpServer.password)) {
                        // The XML holds the password in DESUtil-encrypted form. It is decrypted
                        // only after validation has passed, so the in-memory setting carries the
                        // decrypted value.
                        smtpServer.password = DESUtil.decryptString(smtpServer.password);
                    }
                }
            }
            emailNotifierSetting.smtpServer = smtpServer;
        }
        iportalSetting.emailNotifierSetting = emailNotifierSetting;
    }

    /**
     * Reuses parseCacheConfig on a fresh config. With no cookieStorage element, the config keeps
     * the fields a new IportalProxyCacheConfig starts with.
     */
    private void parseCookieStorage(Node rootNode, IportalSetting iportalSetting) {
        Node cookieStorageNode = XMLTool.getChildNode(rootNode, "cookieStorage");
        IportalProxyCacheConfig cookieStorage = new IportalProxyCacheConfig();
        parseCacheConfig(cookieStorageNode, cookieStorage);
        iportalSetting.cookieStorage = cookieStorage;
    }

    /**
     * When the child is missing, this returns objClass's no-argument instance, so objClass needs
     * an accessible no-argument constructor. Otherwise the child is bound under childTag onto
     * objClass.
     */
    private Object readChildObject(Node node, String childTag, Class<?> objClass) {
        Node childNode = XMLTool.getChildNode(node, childTag);
        if (childNode == null) {
            try {
                return objClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
            }
        }
        return XMLTransformUtils.fromNode(childNode, childTag, objClass);
    }

    /**
     * Works like readChildObject, but binds with several name and type pairs so nested elements
     * map onto their own classes. When the child is present, the bindings decide the result's
     * type, not objClass.
     */
    private Object readChildObjectWithTypes(Node node, String childTag, Class<?> objClass, String[] bindingNames, Class<?>[] bindingTypes) {
        Node childNode = XMLTool.getChildNode(node, childTag);
        if (childNode == null) {
            try {
                return objClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
            }
        }
        return XMLTransformUtils.fromNode(childNode, bindingNames, bindingTypes);
    }

    /**
     * The binding lists the app type, permission and permission type classes so nested values map
     * onto them. The parsed permission list is then filtered, and missing collections are replaced
     * with empty ones.
     */
    private void parseAppsConfig(Node rootNode, IportalSetting iportalSetting) {
        Node appsConfigNode = XMLTool.getChildNode(rootNode, "appsConfig");
        AppsConfig appsConfig;
        if (appsConfigNode != null) {
            appsConfig = (AppsConfig) XMLTransformUtils.fromNode(appsConfigNode,
                new String[]{"appsConfig", PortalAppType.class.getSimpleName(),
                    AppDefaultPermission.class.getSimpleName(), PortalAppType.class.getSimpleName(),
                    AppDefaultPermission.PermissionType.class.getSimpleName()},
                new Class[]{AppsConfig.class, PortalAppType.class, AppDefaultPermission.class, PortalAppType.class,
                    AppDefaultPermission.PermissionType.class});
            // A missing permission list becomes an empty list.
            if (appsConfig.newResourceDefaultPermission == null) {
                appsConfig.newResourceDefaultPermission = new ArrayList<>();
            } else {
                Iterator<AppDefaultPermission> ite = appsConfig.newResourceDefaultPermission.iterator();
                while (ite.hasNext()) {
                    AppDefaultPermission defaultPermission = ite.next();
                    // Entries are removed when the app type is null or MAPSTYLER, and when
                    // PUBLIC_EDIT is set for any type other than DATAVIZ or APPBUILDER. For
                    // example, PUBLIC_EDIT on DATAVIZ is kept, but PUBLIC_EDIT on MAPSTYLER is
                    // removed. Iterator.remove lets the list shrink while it is being walked.
                    if (defaultPermission.portalAppType == null
                        || defaultPermission.portalAppType == PortalAppType.MAPSTYLER
                        || (defaultPermission.permissionType == AppDefaultPermission.PermissionType.PUBLIC_EDIT
                            && defaultPermission.portalAppType != PortalAppType.DATAVIZ
                            && defaultPermission.portalAppType != PortalAppType.APPBUILDER)) {
                        ite.remove();
                    }
                }
            }
            // A missing editable-apps list becomes an empty array.
            if (appsConfig.editableAppsLimitToAdmin == null) {
                appsConfig.editableAppsLimitToAdmin = new PortalAppType[]{};
            }
        } else {
            appsConfig = new AppsConfig();
            appsConfig.newResourceDefaultPermission = new ArrayList<>();
            appsConfig.editableAppsLimitToAdmin = new PortalAppType[]{};
        }
        iportalSetting.appsConfig = appsConfig;
    }

    /**
     * An absent element leaves trustAllHttpsCertificates false. A present element is bound as
     * written.
     */
    private void parseHttpsConfig(Node rootNode, IportalSetting iportalSetting) {
        Node httpsConfigNode = XMLTool.getChildNode(rootNode, httpsConfigTag);
        HttpsConfig httpsConfig = null;
        if (httpsConfigNode == null) {
            httpsConfig = new HttpsConfig();
            httpsConfig.trustAllHttpsCertificates = false;
        } else {
            Object object = XMLTransformUtils.fromNode(httpsConfigNode,
                new String[]{httpsConfigTag}, new Class[]{HttpsConfig.class});
            if (object instanceof HttpsConfig) {
                httpsConfig = (HttpsConfig) object;
            }
        }
        iportalSetting.httpsConfig = httpsConfig;
    }

    /**
     * A server is valid only with a non-empty host, a port of at least 1, a secureConnection
     * value, a user name, a password and a sender address, and only when that sender address
     * passes the pattern below.
     */
    private boolean isValidSmtpServer(IportalSMTPServer smtpServer) {
        if (smtpServer == null
            || StringUtils.isEmpty(smtpServer.host)
            || smtpServer.port < 1
            || smtpServer.secureConnection == null) {
            return false;
        }
        if (StringUtils.isEmpty(smtpServer.userName)
            || StringUtils.isEmpty(smtpServer.password)
            || StringUtils.isEmpty(smtpServer.senderAddr)) {
            return false;
        }
        // String.matches must cover the whole address. The part before @ is word characters in
        // dot-separated runs; after it comes a word-character host and then one to three dot
        // suffixes of 2 to 8 word characters each. A hyphen anywhere fails because \w excludes it,
        // as do four suffixes or a one-letter suffix.
        if (!smtpServer.senderAddr.matches("\\w+(\\.\\w+)*@\\w+(\\.\\w{2,8}){1,3}")) {
            return false;
        }
        return true;
    }

    /**
     * An absent element yields a default-constructed config. A present element is bound, and a
     * result of another type leaves the field null.
     */
    private void parseThirdPartyServiceCatalogConfig(Node rootNode, IportalSetting iportalSetting) {
        Node thirdPartyServiceCatalogConfigNode = XMLTool.getChildNode(rootNode, thirdPartyServiceCatalogTag);
        ThirdPartyServiceCatalogConfig thirdPartyServiceCatalogConfig = null;
        if (thirdPartyServiceCatalogConfigNode == null) {
            thirdPartyServiceCatalogConfig = new ThirdPartyServiceCatalogConfig();
        } else {
            Object object = XMLTransformUtils.fromNode(thirdPartyServiceCatalogConfigNode,
                new String[]{thirdPartyServiceCatalogTag},
                new Class[]{ThirdPartyServiceCatalogConfig.class});
            if (object instanceof ThirdPartyServiceCatalogConfig) {
                thirdPartyServiceCatalogConfig = (ThirdPartyServiceCatalogConfig) object;
            }

        }
        iportalSetting.thirdPartyServiceCatalogConfig = thirdPartyServiceCatalogConfig;
    }
}
