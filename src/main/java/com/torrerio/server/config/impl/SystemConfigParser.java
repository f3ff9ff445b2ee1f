/*
 * Turns one server XML configuration file into typed setting objects read back through getters.
 * parse loads the document and passes it to a fixed chain of loaders, each filling its own fields.
 * A loader does this by walking child elements by hand, by handing a subtree to a helper parser or
 * XMLTransformUtils, or by converting into a class named by a class attribute. loadProperties runs
 * first because the session setting built during the security step reads the
 * checkLoggedInAnotherPlace property. Loading also reaches outside the instance: environment
 * variables can add a reporter, iExpress addresses go to ServerLicenseChecker, and a static flag
 * limits one warning.
 */
package com.torrerio.server.config.impl;

import com.google.common.collect.Lists;
import com.torrerio.server.config.BuildInSessionSetting;
import com.torrerio.server.config.ClusterControllableSetting;
import com.torrerio.server.config.ClusterMemberInfo;
import com.torrerio.server.config.ClusterServiceConfig;
import com.torrerio.server.config.ClusterServiceFilterTypeInfo;
import com.torrerio.server.config.ClusterSetting;
import com.torrerio.server.config.DistributeAnalysisSetting;
import com.torrerio.server.config.EmailNotifierSetting;
import com.torrerio.server.config.HarLogConfig;
import com.torrerio.server.config.HostInfo;
import com.torrerio.server.config.IExpressServerInfo;
import com.torrerio.server.config.LicenseSetting;
import com.torrerio.server.config.MQInfo;
import com.torrerio.server.config.MessageQueueConfig;
import com.torrerio.server.config.MetaInfo;
import com.torrerio.server.config.MobileAccessInfo;
import com.torrerio.server.config.MultiWorkerSetting;
import com.torrerio.server.config.OAuthConfig;
import com.torrerio.server.config.PasswordProtectedSetting;
import com.torrerio.server.config.PerformanceStatisticsSetting;
import com.torrerio.server.config.ProxyAliasesSetting;
import com.torrerio.server.config.ProxyNetworkSegmentConfig;
import com.torrerio.server.config.QueryFilterConfig;
import com.torrerio.server.config.RelayServiceSetting;
import com.torrerio.server.config.ReporterSetting;
import com.torrerio.server.config.RepositoryConfig;
import com.torrerio.server.config.SQLiteSecurityInfoStorageSetting;
import com.torrerio.server.config.ScheduledRestartSetting;
import com.torrerio.server.config.SecurityInfoStorageSetting;
import com.torrerio.server.config.SecuritySetting;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.ServiceStorageType;
import com.torrerio.server.config.SessionSetting;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.server.config.StorageSetting;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.components.commontypes.AsyncClientSetting;
import com.torrerio.services.components.commontypes.CloudLicenseSetting;
import com.torrerio.services.components.commontypes.ClusterSendRequestMode;
import com.torrerio.services.components.commontypes.EduLicenseSetting;
import com.torrerio.services.components.commontypes.LicenseMode;
import com.torrerio.services.components.commontypes.WebLicenseInfo;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.components.spi.ServiceDiscovery;
import com.torrerio.services.repository.RepositoryProvider;
import com.torrerio.services.repository.RepositorySetting;
import com.torrerio.services.util.DESUtil;
import com.torrerio.services.util.ServerLicenseChecker;
import com.torrerio.services.util.Tool;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;
import com.torrerio.services.util.log.Level;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds every parsed setting in mutable instance fields with no synchronization around them. Most
 * fields stay null, or at their initial values, until parse runs. The getters do no parsing of
 * their own.
 */
public class SystemConfigParser extends ConfigParser {

    /**
     * Names both a key in the properties section and an optional child of the session element.
     * When the child is present, its value overrides the property.
     */
    protected static final String PROPERTY_NAME_CHECK_LOGGEDIN_ANOTHER_PLACE = "checkLoggedInAnotherPlace";
    /**
     * Suffix looked up by getEnvValue. Only the value false, in any case, lets loadClusterConfig
     * append a reporter built from the environment. A missing value or any other text leaves the
     * reporters as read from XML.
     */
    protected static final String ENV_DISABLE_REPORTER_FROM_ENV = "disableReporterFromEnv";
    /**
     * Matched as a case-insensitive suffix of environment variable names. For example, a variable
     * named FOO_TCP_ADDR or foo_tcp_addr qualifies.
     */
    protected static final String ENV_NAME_MASTER_TCP_ADDR = "_TCP_ADDR";
    /**
     * Port counterpart of the address suffix above. A reporter is built from the environment only
     * when both suffixes find a variable.
     */
    protected static final String ENV_NAME_MASTER_TCT_PORT = "_TCP_PORT";
    /**
     * First step of the security lookup paths in loadSecuritySetting. loadMetaInfo also hands the
     * first element with this name to MetaInfoParser.
     */
    protected static final String NODENAME_MANAGEMENT = "management";

    /**
     * Element name converted into MultiWorkerSetting. When it is absent, the field is left
     * untouched.
     */
    protected static final String NODENAME_MULTIWORKERS = "multiworkers";

    /**
     * Element names for the cloud and education license settings. Each fills its own field,
     * separate from webLicenseSetting and licenseMode.
     */
    protected static final String NODENAME_CLOUDLICENSESETTING = "cloudlicensesetting";
    protected static final String NODENAME_BSLICENSESETTING = "bslicenseSetting";
    protected static final String NODENAME_EDULICENSESETTING = "edulicensesetting";

    protected static final String NODENAME_LICENSEMODE = "licenseMode";

    /**
     * Element converted into LicenseSetting by loadLicenseSetting.
     */
    protected static final String NODENAME_ISERVERLICENSETTING = "license";

    /**
     * The processing element fills distributeAnalysisSetting, which getSparkJobSetting returns.
     * The spark element fills sparkServerSetting.
     */
    protected static final String NODENAME_SPARKPROCESSING = "processing";

    protected static final String NODENAME_SPARKSERVERSETTING = "spark";

    /**
     * Looked up by getNode for the repository provider. It is also counted among the root's direct
     * children by warnMultiNodeRepository.
     */
    protected static final String NODENAME_REPOSITORY = "repository";

    protected static final String NODENAME_SECURITY = "security";

    /**
     * Child names under management and security that hold the security storage element and the
     * session element. Each of these carries a class attribute.
     */
    protected static final String NODENAME_SECURITY_STORAGE = "storage";

    protected static final String NODENAME_SESSION_SETTING = "session";

    /**
     * Name/value pairs from the first properties element. With duplicate names the first
     * occurrence wins. setProperties replaces the map as a whole. isCheckLoggedInAnotherPlace
     * reads it while the security setting is built.
     */
    private Map<String, String> properties = new HashMap<String, String>();

    private MetaInfo metaInfo;

    /**
     * Replaced by a new list on every parse, so it is empty, not null, when no host children are
     * found.
     */
    private List<HostInfo> hostInfos;

    private SecuritySetting securitySetting;

    private MobileAccessInfo mobileAccessInfo;

    private IExpressServerInfo iExpressServerInfo;

    private ClusterServiceConfig clusterServiceConfig;

    private ClusterSetting clusterSetting;

    private HarLogConfig harLogConfig;

    private QueryFilterConfig queryFilterConfig;

    /**
     * XML reporters, stamped with the root id. clusterServiceConfig and clusterSetting each
     * receive their own copy in loadClusterConfig. addEnvReportSetting may later replace this list
     * with a longer one.
     */
    private List<ReporterSetting> reporters = new ArrayList<ReporterSetting>();

    /**
     * Text of server/clustering/reporters/serviceToken. It is null when that element is missing.
     */
    private String clusterServiceToken;

    /**
     * Cleared and refilled in loadClusterConfig, with one entry per member child in document
     * order.
     */
    private List<ClusterMemberInfo> clusterMemberInfos = new ArrayList<ClusterMemberInfo>();

    /**
     * Both filter lists are filled from classpath resources through ServiceDiscovery, not from the
     * XML file.
     */
    private List<ClusterServiceFilterTypeInfo> serviceFilters = new ArrayList<ClusterServiceFilterTypeInfo>();

    private List<ClusterServiceFilterTypeInfo> defaultServiceFilters = new ArrayList<ClusterServiceFilterTypeInfo>();

    /**
     * Classpath resource paths passed to ServiceDiscovery. The first yields serviceFilters and the
     * second yields defaultServiceFilters.
     */
    private static final String clusterFiltersPath = "META-INF/extensions/cluster/filters";

    private static final String defaultClusterFiltersPath = "META-INF/extensions/cluster/defaultfilters";

    private List<StorageSetting> storageSettings = new ArrayList<StorageSetting>();

    private List<OAuthConfig> oAuthConfigs = new ArrayList<OAuthConfig>();

    private String oAuthMetas;

    /**
     * Attribute that names the implementation class. It is read on the security storage, session
     * and repository elements, and on the repository config child.
     */
    private static final String classAttributeName = "class";

    private static final String configNodeName = "config";

    /**
     * Always set by loadClusterConfig. getControllableSetting hands out a new object built from
     * it, not this instance.
     */
    private ClusterControllableSetting controllableSetting;

    private ScheduledRestartSetting scheduledRebootSetting;

    private MessageQueueConfig messageQueueConfig;

    private EmailNotifierSetting emailNotifierSetting;

    private ProxyAliasesSetting proxyAliasesSetting;

    /**
     * Either the untrimmed text of server/instanceAccessDB or a SQLite connection string for a
     * file under the logs directory.
     */
    private String instanceAccessDBConnectString;

    private PerformanceStatisticsSetting performanceStatisticsSetting;

    private RelayServiceSetting relayServiceSetting;

    private ProxyNetworkSegmentConfig proxyNetworkSegmentConfig;

    /**
     * Stays null unless every class check in loadRepositoryConfig passes.
     */
    private RepositoryConfig repositoryConfig;

    private MultiWorkerSetting multiWorkerSetting;

    private CloudLicenseSetting cloudLicenseSetting;

    private DistributeAnalysisSetting distributeAnalysisSetting;

    private SparkServerSetting sparkServerSetting;

    private LicenseSetting licenseSetting;

    /**
     * Stays chinese unless server/serviceLanguage exists. The configured text is lower-cased but
     * not trimmed.
     */
    private String serviceLanguage = "chinese";

    /**
     * Static, so it is shared by all parsers loaded by the same class. Once the
     * duplicate-repository warning has been logged, the flag is cleared and no later parse logs it
     * again.
     */
    private static volatile boolean collisionWarningPending = true;

    private ServiceStorageInfo serviceStorageInfo;

    private MQInfo mqInfo;

    /**
     * These three license fields keep their previous value, null on a fresh parser, when their
     * element is missing.
     */
    private WebLicenseInfo webLicenseInfo;
    private LicenseMode licenseMode;
    private EduLicenseSetting eduLicenseSetting;

    /**
     * Only hands the file to ConfigParser. This class does no reading of its own until parse is
     * called.
     */
    public SystemConfigParser(File file) {
        super(file);
    }

    /**
     * Runs the loaders against a single Document, in this order. loadProperties must precede
     * loadSecuritySetting, because loadSessionSetting consults the checkLoggedInAnotherPlace
     * property; moved later, that flag would read an empty or stale map. An exception from any
     * loader stops the rest, so later fields keep their earlier values.
     */
    @Override
    public void parse() throws InvalidConfigException {
        Document doc = loadDocument();
        loadProperties(doc);
        loadMetaInfo(doc);
        loadClusterConfig(doc);
        loadHostInfos(doc);
        loadSecuritySetting(doc);
        loadMobileAccessInfo(doc);
        loadStorageSettings(doc);
        loadOAuthConfigs(doc);
        loadOAuthMetas(doc);
        loadServiceLanguage(doc);
        loadIExpressServerInfo(doc);
        loadHarLogConfig(doc);
        loadQueryFilterConfig(doc);
        loadScheduledRestartSetting(doc);
        loadMessageQueueConfig(doc);
        loadEmailNotifierSetting(doc);
        loadProxyAliasesSetting(doc);
        loadInstanceAccessDBConnectString(doc);
        loadPerformanceStatisticsSetting(doc);
        loadRelayServiceSetting(doc);
        loadProxyNetworkSegmentConfig(doc);
        loadMultiWorkerSetting(doc);
        loadCloudLicenseSetting(doc);
        loadDistributeAnalysisSetting(doc);
        loadSparkServerSetting(doc);
        loadRepositoryConfig(doc);
        loadLicenseSetting(doc);
        loadServiceStorageInfo(doc);
        loadMessageQueueInfo(doc);
        loadWebLicenseSetting(doc);
        loadLicenseMode(doc);
        loadEduLicenseSetting(doc);
    }

    /**
     * Never null after parse, because loadServiceStorageInfo falls back to an XML-type instance
     * when the element is missing.
     */
    public ServiceStorageInfo getServiceStorageInfo() {
        return this.serviceStorageInfo;
    }

    public MetaInfo getMetaInfo() {
        return this.metaInfo;
    }

    public MQInfo getMQInfo() {
        return this.mqInfo;
    }

    /**
     * Returns the stored list itself, not a copy, unlike the cluster member and reporter getters.
     */
    public List<HostInfo> getHostInfos() {
        return this.hostInfos;
    }

    public SecuritySetting getSecuritySetting() {
        return this.securitySetting;
    }

    public ClusterServiceConfig getClusterServiceConfig() {
        return this.clusterServiceConfig;
    }

    public ClusterSetting getClusterSetting() {
        return this.clusterSetting;
    }

    /**
     * Returns a fresh list, so callers can add or remove entries without touching the parser's
     * list. The member objects themselves are shared.
     */
    public List<ClusterMemberInfo> getClusterMemberInfos() {
        return new ArrayList<ClusterMemberInfo>(this.clusterMemberInfos);
    }

    /**
     * Reflects the list after any environment reporter was appended. The copies held by
     * clusterServiceConfig and clusterSetting were taken before that step.
     */
    public List<ReporterSetting> getClusterReporters() {
        return new ArrayList<ReporterSetting>(this.reporters);
    }

    public String getClusterServiceToken() {
        return this.clusterServiceToken;
    }

    /**
     * Copies of the lists discovered during the last loadClusterConfig call.
     */
    public List<ClusterServiceFilterTypeInfo> getServiceFilters() {
        return new ArrayList<ClusterServiceFilterTypeInfo>(this.serviceFilters);
    }

    public List<ClusterServiceFilterTypeInfo> getDefaultServiceFilters() {
        return new ArrayList<ClusterServiceFilterTypeInfo>(this.defaultServiceFilters);
    }

    /**
     * Returns a copy, so changes made by callers do not reach isCheckLoggedInAnotherPlace or later
     * lookups.
     */
    public Map<String, String> getProperties() {
        return new HashMap<String, String>(this.properties);
    }

    public MobileAccessInfo getMobileAccessInfo() {
        return this.mobileAccessInfo;
    }

    public IExpressServerInfo getIExpressServerInfo() {
        return this.iExpressServerInfo;
    }

    /**
     * Returns the live list that loadStorageSettings clears and refills. The same holds for
     * getOAuthConfigs.
     */
    public List<StorageSetting> getStorageSettings() {
        return this.storageSettings;
    }

    public List<OAuthConfig> getOAuthConfigs() {
        return this.oAuthConfigs;
    }

    public String getOAuthMetas() {
        return this.oAuthMetas;
    }

    public String getServiceLanguage() {
        return this.serviceLanguage;
    }

    public HarLogConfig getHarLogConfig() {
        return this.harLogConfig;
    }

    public QueryFilterConfig getQueryFilterConfig() {
        return this.queryFilterConfig;
    }

    /**
     * Builds a new ClusterControllableSetting from the stored one on every call, instead of
     * returning the stored instance.
     */
    public ClusterControllableSetting getControllableSetting() {
        return new ClusterControllableSetting(this.controllableSetting);
    }

    public ScheduledRestartSetting getScheduledRebootSetting() {
        return scheduledRebootSetting;
    }

    public MessageQueueConfig getMessageQueueConfig() {
        return messageQueueConfig;
    }

    public EmailNotifierSetting getEmailNotifierSetting() {
        return this.emailNotifierSetting;
    }

    public ProxyAliasesSetting getProxyAliasesSetting() {
        return this.proxyAliasesSetting;
    }

    public String getInstanceAccessDBConnectString() {
        return this.instanceAccessDBConnectString;
    }

    public RelayServiceSetting getRelayServiceSetting() {
        return this.relayServiceSetting;
    }

    public ProxyNetworkSegmentConfig getProxyNetworkSegmentConfig() {
        return this.proxyNetworkSegmentConfig;
    }

    public MultiWorkerSetting getMultiWorkerSetting() {
        return this.multiWorkerSetting;
    }

    public CloudLicenseSetting getCloudLicenseSetting() {
        return this.cloudLicenseSetting;
    }

    /**
     * Returns the setting read from the processing element.
     */
    public DistributeAnalysisSetting getSparkJobSetting() {
        return this.distributeAnalysisSetting;
    }

    public SparkServerSetting getSparkServerSetting() {
        return this.sparkServerSetting;
    }

    public LicenseSetting getLicenseSetting() {
        return this.licenseSetting;
    }

    public WebLicenseInfo getWebLicenseInfo() {
        return this.webLicenseInfo;
    }

    public LicenseMode getLicenseMode() {
        return this.licenseMode;
    }

    public EduLicenseSetting getEduLicenseSetting() {
        return this.eduLicenseSetting;
    }

    private void loadWebLicenseSetting(Document doc) {

        // Leaves the field unchanged, null on a fresh parser, when webLicenseSetting is absent.
        // The conversion result is cast directly, without the instanceof check used by
        // loadEduLicenseSetting.
        Node node = getNode(doc, "webLicenseSetting");
        if (node != null) {
            this.webLicenseInfo = (WebLicenseInfo) XMLTransformUtils.fromNode(node, "webLicenseSetting", WebLicenseInfo.class);
        }
    }

    private void loadLicenseMode(Document doc) {

        // Same pattern as the web license loader, for the licenseMode element converted into
        // LicenseMode.
        Node node = getNode(doc, NODENAME_LICENSEMODE);
        if (node != null) {
            this.licenseMode = (LicenseMode) XMLTransformUtils.fromNode(node, NODENAME_LICENSEMODE, LicenseMode.class);
        }
    }

    private void loadEduLicenseSetting(Document doc) {

        Node node = getNode(doc, NODENAME_EDULICENSESETTING);
        if (node != null) {
            // Only an EduLicenseSetting result is stored. Any other result leaves the field as it
            // was.
            Object eduSetting = XMLTransformUtils.fromNode(node, new String[] { NODENAME_EDULICENSESETTING }, new Class[] { EduLicenseSetting.class });
            if (eduSetting instanceof EduLicenseSetting) {
                this.eduLicenseSetting = (EduLicenseSetting) eduSetting;
            }
        }

    }

    private void loadMessageQueueInfo(Document doc) {

        // The element name is spelled messsageQueueSetting here and must match the XML exactly. It
        // is a different element from messageQueue, which loadMessageQueueConfig reads.
        String messageQueueSettingNodeName = "messsageQueueSetting";
        Node queueSettingNode = getNode(doc, messageQueueSettingNodeName);
        // Without the element, getMQInfo returns a new MQInfo with enabled false instead of null.
        if (queueSettingNode == null) {
            this.mqInfo = new MQInfo();
            this.mqInfo.enabled = false;
        } else {
            this.mqInfo = (MQInfo) XMLTransformUtils.fromNode(queueSettingNode, messageQueueSettingNodeName, MQInfo.class);
        }
    }

    private void loadServiceStorageInfo(Document doc) {

        String serviceStorageNodeName = "serviceStorage";
        Node serviceStorageNode = getNode(doc, serviceStorageNodeName);
        // A missing serviceStorage element means a fresh ServiceStorageInfo of the XML type.
        if (serviceStorageNode == null) {
            this.serviceStorageInfo = new ServiceStorageInfo();
            this.serviceStorageInfo.type = ServiceStorageType.XML;
        } else {
            this.serviceStorageInfo = (ServiceStorageInfo) XMLTransformUtils.fromNode(serviceStorageNode, serviceStorageNodeName, ServiceStorageInfo.class);
        }
    }

    private void loadQueryFilterConfig(Document doc) {
        // A new QueryFilterConfig is stored before the lookup. So even without a queryFilter
        // element the getter returns a default instance, and values from an earlier parse are
        // dropped.
        queryFilterConfig = new QueryFilterConfig();
        String queryFilterNodeName = "queryFilter";
        // getElementsByTagName searches the whole document at any depth. Only the first match in
        // document order is read.
        NodeList queryFilterConfigList = doc.getElementsByTagName(queryFilterNodeName);
        if (queryFilterConfigList == null || queryFilterConfigList.getLength() == 0) {
            return;
        }
        Node queryFilterConfigNode = queryFilterConfigList.item(0);
        NodeList nodeList = queryFilterConfigNode.getChildNodes();

        applyProperties(nodeList, queryFilterConfig, new SetPropertyAction<QueryFilterConfig>() {

            @Override
            public void setProperty(QueryFilterConfig queryFilterConfig, String propertyName, String propertyValue) {
                // Boolean.parseBoolean gives true only for the text true in any case, so yes or 1
                // become false. Child names other than these two are ignored.
                if (propertyName.equals("enabled")) {
                    queryFilterConfig.enabled = Boolean.parseBoolean(propertyValue);
                } else if (propertyName.equals("filterString")) {
                    queryFilterConfig.filterString = propertyValue;
                }
            }
        });
    }

    /**
     * 应用配置文件中的一组节点名称和值到服务中
     */
    interface SetPropertyAction<T> {

        /**
         * nodeName is trimmed and never blank. nodeValue is the trimmed text content of the
         * element, which includes all descendant text.
         */
        void setProperty(T target, String nodeName, String nodeValue);
    }

    /**
     * 将节点列表中每个元素节点的名称和去除首尾空白后的文本交给action处理
     */
    <T> void applyProperties(NodeList nodeList, T target, SetPropertyAction<T> action) {
        // Non-element children such as whitespace text and comments are skipped. Elements reach
        // the action in document order, so with repeated names the action sees each one and
        // decides which wins.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String propertyName = node.getNodeName();

                if (propertyName == null || propertyName.trim().length() == 0) {
                    continue;
                }
                propertyName = propertyName.trim();
                // getTextContent joins the text of all descendants, so nested markup collapses to
                // text. For example, <a> x <b>y</b> </a> yields x y after trimming.
                String propertyValue = node.getTextContent();
                if (propertyValue != null) {
                    propertyValue = propertyValue.trim();
                }
                action.setProperty(target, propertyName, propertyValue);
            }
        }
    }

    private void loadHarLogConfig(Document doc) {
        // Built locally and assigned at the end, or at the early return. Either way, a missing
        // harLog element yields a default HarLogConfig, not null.
        HarLogConfig localHarLogConfig = new HarLogConfig();

        String harLogNodeName = "harLog";
        NodeList harLogConfigList = doc.getElementsByTagName(harLogNodeName);
        if (harLogConfigList == null || harLogConfigList.getLength() == 0) {
            this.harLogConfig = localHarLogConfig;
            return;
        }
        Node harLogConfigNode = harLogConfigList.item(0);
        NodeList harLogNodeList = harLogConfigNode.getChildNodes();
        for (int i = 0; i < harLogNodeList.getLength(); i++) {
            Node node = harLogNodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = node.getNodeName();

                if (nodeName == null || nodeName.trim().length() == 0) {
                    continue;
                }
                nodeName = nodeName.trim();
                // monitorURLs keeps the empty string, because its content is read child by child
                // below instead of as one joined text.
                String nodeValue = "";
                if (!nodeName.equals("monitorURLs")) {
                    nodeValue = node.getTextContent();
                    if (nodeValue != null) {
                        nodeValue = nodeValue.trim();
                    }
                }
                // Unknown child names fall through every branch and are ignored.
                if (nodeName.equals("enabled")) {
                    localHarLogConfig.enabled = Boolean.parseBoolean(nodeValue);
                } else if (nodeName.equals("name")) {
                    localHarLogConfig.name = nodeValue;
                } else if (nodeName.equals("monitorURLs")) {
                    NodeList nodeList = node.getChildNodes();
                    List<String> monitorURLsList = new ArrayList<String>();

                    // Each element child of monitorURLs becomes one trimmed entry in document
                    // order, whatever its tag. For example, two children holding a and b give [a,
                    // b]. Text sitting directly inside monitorURLs is ignored.
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        Node monitorURLNode = nodeList.item(j);
                        if (monitorURLNode != null && monitorURLNode.getNodeType() == Node.ELEMENT_NODE) {
                            String monitorURL = monitorURLNode.getTextContent();
                            if (monitorURL != null) {
                                monitorURL = monitorURL.trim();
                            }
                            monitorURLsList.add(monitorURL);
                        }
                    }

                    // The sized array is passed to toArray, which fills it and returns it because
                    // the sizes match. An empty monitorURLs element gives a zero-length array.
                    localHarLogConfig.monitorURLs = new String[monitorURLsList.size()];
                    localHarLogConfig.monitorURLs = monitorURLsList.toArray(localHarLogConfig.monitorURLs);
                }
            }
        }
        this.harLogConfig = localHarLogConfig;
    }

    private void loadStorageSettings(Document doc) {
        // Clearing first means a repeated parse replaces the list instead of appending to it.
        // Callers who still hold the list from getStorageSettings see the change.
        this.storageSettings.clear();

        String storageNodeName = "storages";
        NodeList storageConfigList = doc.getElementsByTagName(storageNodeName);
        if (storageConfigList == null || storageConfigList.getLength() == 0) {
            return;
        }
        Node storageConfigNode = storageConfigList.item(0);
        NodeList storageNodeList = storageConfigNode.getChildNodes();

        // One StorageSettingParser handles every element child of the first storages element.
        // Children for which it returns null are dropped.
        StorageSettingParser storageSettingParser = new StorageSettingParser();
        for (int i = 0; i < storageNodeList.getLength(); i++) {
            Node storageNode = storageNodeList.item(i);
            if (storageNode.getNodeType() == Node.ELEMENT_NODE) {
                StorageSetting setting = storageSettingParser.parse(storageNode);
                if (setting != null) {
                    this.storageSettings.add(setting);
                }
            }
        }
    }

    private void loadOAuthConfigs(Document doc) {
        // Same pattern as loadStorageSettings, here for the first oAuthConfigs element, with
        // OAuthConfigParser and the same dropping of null results.
        this.oAuthConfigs.clear();

        String oAuthConfigNodeName = "oAuthConfigs";
        NodeList oAuthConfigList = doc.getElementsByTagName(oAuthConfigNodeName);
        if (oAuthConfigList == null || oAuthConfigList.getLength() == 0) {
            return;
        }
        Node storageConfigNode = oAuthConfigList.item(0);
        NodeList oAuthNodeList = storageConfigNode.getChildNodes();

        OAuthConfigParser oAuthConfigParser = new OAuthConfigParser();
        for (int i = 0; i < oAuthNodeList.getLength(); i++) {
            Node oAuthNode = oAuthNodeList.item(i);
            if (oAuthNode != null && oAuthNode.getNodeType() == Node.ELEMENT_NODE) {
                OAuthConfig oAuthConfig = oAuthConfigParser.parse(oAuthNode);
                if (oAuthConfig != null) {
                    this.oAuthConfigs.add(oAuthConfig);
                }
            }
        }
    }

    private void loadOAuthMetas(Document doc) {
        // Defaults to the empty string. Only the first element child of the first oAuthMetas
        // element is converted, with root name oAuthMeta and target String, and then the loop
        // stops.
        this.oAuthMetas = "";
        String oAuthMetaNodeName = "oAuthMetas";
        NodeList oAuthMetaList = doc.getElementsByTagName(oAuthMetaNodeName);
        if (oAuthMetaList == null || oAuthMetaList.getLength() == 0) {
            return;
        }
        Node oAuthMetaNode = oAuthMetaList.item(0);
        NodeList nodeList = oAuthMetaNode.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                this.oAuthMetas = String.valueOf(XMLTransformUtils.fromNode(node, new String[] { "oAuthMeta" }, new Class[] { String.class }));
                break;
            }
        }
    }

    private void loadServiceLanguage(Document doc) {
        // The path is server then serviceLanguage, resolved by XMLTool.getNode. When the node is
        // absent, the field keeps its current value.
        Node node = XMLTool.getNode(doc, new String[] { "server", "serviceLanguage" });

        if (node != null) {
            // The node is known to be non-null here, so textOrDefault returns its text; for
            // example, Chinese becomes chinese.
            this.serviceLanguage = textOrDefault(node, null).toLowerCase();
        }

    }

    private void loadProperties(Document doc) {
        // Cleared first so a second parse starts empty. This map must be filled before
        // loadSecuritySetting runs.
        this.properties.clear();

        String propertiesNodeName = "properties";
        NodeList propertyConfigList = doc.getElementsByTagName(propertiesNodeName);
        if (propertyConfigList == null || propertyConfigList.getLength() == 0) {
            return;
        }
        Node propertyConfigNode = propertyConfigList.item(0);
        NodeList nodeList = propertyConfigNode.getChildNodes();

        applyProperties(nodeList, this.properties, new SetPropertyAction<Map<String, String>>() {

            @Override
            public void setProperty(Map<String, String> propertyMap, String propertyName, String propertyValue) {
                // On a duplicate name, the first value stays and a warning names the key and the
                // value kept. For example, <k>1</k><k>2</k> leaves k=1. The check and the put both
                // use the properties field, which is the same map passed in as propertyMap.
                if (hasProperty(propertyName)) {
                    logger.warn(resources.getMessage(ServerConfigResource.XMLCONFIGIMPL_LOADPROPERTIES_PROPERTY_MORETHANONE, propertyName, properties.get(propertyName)));
                    return;
                }
                properties.put(propertyName, propertyValue);
            }
        });

    }

    private void loadScheduledRestartSetting(Document doc) {
        ScheduledRestartSetting setting = null;
        String parnetNodeName = "scheduledTasks";
        String nodeName = "scheduledRestart";
        // Looks up scheduledRestart under scheduledTasks through ConfigParser.getNode.
        Node node = getNode(doc, parnetNodeName, nodeName);
        if (node != null) {
            Object obj = XMLTransformUtils.fromNode(node, new String[] { nodeName }, new Class[] { ScheduledRestartSetting.class });
            if (obj instanceof ScheduledRestartSetting) {
                setting = (ScheduledRestartSetting) obj;
            }
        }
        // A missing node, or a conversion that does not give a ScheduledRestartSetting, yields a
        // new one with enabled false. So this field is not null once the method returns.
        if (setting == null) {
            setting = new ScheduledRestartSetting();
            setting.enabled = false;
        }
        this.scheduledRebootSetting = setting;
    }

    private void loadMessageQueueConfig(Document doc) {
        MessageQueueConfig setting = null;
        String nodeName = "messageQueue";
        // Same fallback scheme as the scheduled restart loader: without a usable messageQueue
        // element, a new disabled MessageQueueConfig is stored.
        Node node = getNode(doc, nodeName);
        if (node != null) {
            Object obj = XMLTransformUtils.fromNode(node, new String[] { nodeName }, new Class[] { MessageQueueConfig.class });
            if (obj instanceof MessageQueueConfig) {
                setting = (MessageQueueConfig) obj;
                // Runs only when a rabbitMQConfig was converted. Only the exact lowercase text
                // localhost is replaced by Tool.getLocalHostIP(). Other spellings of the local
                // host are kept as written.
                if (setting.rabbitMQConfig != null && setting.rabbitMQConfig.host.equals("localhost")) {
                    setting.rabbitMQConfig.host = Tool.getLocalHostIP();
                }
            }
        }
        if (setting == null) {
            setting = new MessageQueueConfig();
            setting.enabled = false;
        }
        this.messageQueueConfig = setting;
    }

    /**
     * Checks the properties field itself, which the loadProperties callback relies on while it
     * fills that same map.
     */
    private boolean hasProperty(String propertyKey) {
        return this.properties.containsKey(propertyKey);
    }

    private void loadMetaInfo(Document doc) {
        Node node = null;
        // A NodeList returns null from item(0) when it is empty. In that case MetaInfoParser
        // receives null when there is no management element.
        if (doc.getElementsByTagName(NODENAME_MANAGEMENT) != null) {
            node = doc.getElementsByTagName(NODENAME_MANAGEMENT).item(0);
        }
        this.metaInfo = new MetaInfoParser().parse(node);
    }

    private void loadHostInfos(Document doc) {
        Node hostsNode = null;
        String hostsNodeName = "hosts";
        String hostNodeName = "host";
        NodeList hostsList = doc.getElementsByTagName(hostsNodeName);
        if (hostsList != null && hostsList.getLength() > 0) {
            hostsNode = hostsList.item(0);
        }
        // hostsNode stays null without a hosts element and is passed to XMLTool.getChildNodes as
        // it is. Every host child found is parsed in order into a new list.
        Node[] hostNodes = XMLTool.getChildNodes(hostsNode, hostNodeName);
        List<HostInfo> hostInfoList = new ArrayList<HostInfo>();
        if (hostNodes != null && hostNodes.length > 0) {
            HostInfoParser hostInfoParser = new HostInfoParser();
            for (Node node : hostNodes) {
                hostInfoList.add(hostInfoParser.parse(node));
            }
        }
        this.hostInfos = hostInfoList;
    }

    private void loadClusterConfig(Document doc) {
        final String NODE_REPORTERS = "reporters";
        final String NODE_CLUSTERSERVICE = "clusterService";

        // The id attribute of the root element is stamped onto each reporter read from XML, but
        // not onto a reporter added from the environment.
        String iserverId = XMLTool.getAttribute(doc.getDocumentElement(), "id");

        Node clusterNode = XMLTool.getNode(doc, new String[] { "server", "clustering", "controllable" });
        controllableSetting = new ClusterControllableSetting();
        // Without the controllable element, the setting is disabled and its other fields keep
        // ClusterControllableSetting's own defaults.
        if (clusterNode == null) {
            controllableSetting.enabled = false;
        } else {
            // Each child is looked up by its full path. Missing children fall back to enabled
            // false, address and token null, and isTileWorker true.
            controllableSetting.enabled = booleanOrDefault(XMLTool.getNode(doc, new String[] { "server", "clustering", "controllable", "enabled" }), false);
            controllableSetting.address = textOrDefault(XMLTool.getNode(doc, new String[] { "server", "clustering", "controllable", "address" }), null);
            controllableSetting.token = textOrDefault(XMLTool.getNode(doc, new String[] { "server", "clustering", "controllable", "token" }), null);
            controllableSetting.isTileWorker = booleanOrDefault(XMLTool.getNode(doc, new String[] { "server", "clustering", "controllable", "isTileWorker" }), true);
        }

        NodeList reportersNodeList = doc.getElementsByTagName(NODE_REPORTERS);
        // Reporters come only from the first reporters element. Without one, this.reporters keeps
        // its current value, which is an empty list on a fresh parser.
        if (reportersNodeList != null && reportersNodeList.getLength() > 0) {
            reporters = parseReporters(XMLTool.getChildNodes(reportersNodeList.item(0), "reporter"));
            if (reporters != null) {
                for (ReporterSetting setting : reporters) {
                    setting.iserverId = iserverId;
                }
            }
        }

        // 读取服务拦截的token
        this.clusterServiceToken = textOrDefault(XMLTool.getNode(doc, new String[] { "server", "clustering", "reporters", "serviceToken" }), null);

        NodeList clusterServiceNodeList = doc.getElementsByTagName(NODE_CLUSTERSERVICE);
        // With a clusterService element, the parsed config gets its own copy of the XML reporters.
        // Without one, a disabled config with an immutable empty reporter list is used, so adding
        // to that list throws UnsupportedOperationException.
        if (clusterServiceNodeList != null && clusterServiceNodeList.getLength() > 0) {
            this.clusterServiceConfig = new ClusterServiceConfigParser().parse(clusterServiceNodeList.item(0));
            this.clusterServiceConfig.reporters = new ArrayList<ReporterSetting>(this.reporters);
        } else {
            this.clusterServiceConfig = new ClusterServiceConfig();
            this.clusterServiceConfig.enabled = false;
            this.clusterServiceConfig.reporters = Collections.emptyList();
        }

        NodeList clusterNodeList = doc.getElementsByTagName("cluster");
        // The first cluster element anywhere in the document is parsed. It then receives a
        // reporter copy and the request client options from clusterRequestClientSetting.
        if (clusterNodeList != null && clusterNodeList.getLength() > 0) {
            this.clusterSetting = new ClusterSettingParser().parse(clusterNodeList.item(0));
            this.clusterSetting.reporters = new ArrayList<ReporterSetting>(this.reporters);
            // 为this.clusterSetting(ClusterSetting)设置ClusterRequestClientSetting
            applyClusterRequestClientSetting(this. clusterSetting,doc);
        } else {
            // These defaults apply only when there is no cluster element: disabled, read timeout
            // 120000 ms (two minutes), connect timeout 20000 ms (20 s), and asynchronous sending.
            this.clusterSetting = new ClusterSetting();
            this.clusterSetting.enabled = false;
            // 集群请求超时时间, 默认：clusterSetting.readTimeout=1000*120ms(2分钟),clusterSetting.connectTimeout=1000*20ms(20s).
            this.clusterSetting.readTimeout = 120000;
            this.clusterSetting.connectTimeout = 20000;
            // 集群发送请求默认使用异步模式发送请求
            this.clusterSetting.clusterRequestClientMode = ClusterSendRequestMode.ASYNC;
        }
        // Runs after the two reporter copies above were made, so only this.reporters, and through
        // it getClusterReporters, includes the environment reporter. getEnvValue returns null when
        // no variable matches, and equalsIgnoreCase(null) is false, so an unset variable adds
        // nothing.
        if ("false".equalsIgnoreCase(getEnvValue(ENV_DISABLE_REPORTER_FROM_ENV))) {
            addEnvReportSetting(getReportSettingFromEnv(), this.reporters);
        }

        NodeList memberNodeList = doc.getElementsByTagName("members");
        Node membersNode = null;
        if (memberNodeList != null && memberNodeList.getLength() > 0) {
            membersNode = memberNodeList.item(0);
        }
        // Members are cleared and refilled on every parse. With no members element, membersNode is
        // null and the loop runs only if XMLTool.getChildNodes returns a non-null array.
        this.clusterMemberInfos.clear();
        Node[] memberNodes = XMLTool.getChildNodes(membersNode, "member");
        if (memberNodes != null) {
            ClusterMemberInfoParser memberInfoParser = new ClusterMemberInfoParser();
            for (Node node : memberNodes) {
                ClusterMemberInfo memberInfo = memberInfoParser.parse(node);
                this.clusterMemberInfos.add(memberInfo);
            }
        }
        // ------------------------------------------
        // 加载已配置的服务拦截器的类型信息
        ServiceDiscovery discovery = new ServiceDiscovery();
        // Each call replaces the previous list with what ServiceDiscovery finds under the given
        // resource path, using a new resolver for each path.
        this.serviceFilters = discovery.discover(new ClusterServiceFilterTypeInfoResolver(), clusterFiltersPath);
        this.defaultServiceFilters = discovery.discover(new ClusterServiceFilterTypeInfoResolver(), defaultClusterFiltersPath);
    }

    /**
     * 在文档解析中将环境中配置的Report服务添加到集群配置信息中
     */
    protected void addEnvReportSetting(ReporterSetting reporterSettingFromEnv, List<ReporterSetting> reporters) {
        // A null environment setting leaves this.reporters untouched. Otherwise a new list,
        // holding the passed reporters followed by the environment one, is assigned to
        // this.reporters. For example, two XML reporters plus one from the environment give three,
        // XML entries first. A null reporters argument gives a one-element list.
        List<ReporterSetting> settings = null;
        if (reporterSettingFromEnv != null) {
            if (reporters == null) {
                settings = Lists.newArrayList(reporterSettingFromEnv);
            } else {
                settings = Lists.newArrayList();
                settings.addAll(reporters);
                settings.add(reporterSettingFromEnv);
            }
            this.reporters = settings;
        }
    }

    /**
     * 从环境变量中获得tcp_addr和tcp_port生成ReporterSetting
     */
    protected ReporterSetting getReportSettingFromEnv() {
        // Returns null unless both suffix lookups find a variable. For example, the values host1
        // and 8090 give an address joining the http scheme, host1:8090 and the fixed
        // services/cluster path.
        String tcpAddr = getEnvValue(ENV_NAME_MASTER_TCP_ADDR);
        String tcpPort = getEnvValue(ENV_NAME_MASTER_TCT_PORT);
        ReporterSetting setting = null;
        if (tcpAddr == null || tcpPort == null) {
            return setting;
        }
        String address = "http://" + tcpAddr + ":" + tcpPort + "/iserver/services/cluster";
        //  @formatter:off
        setting = new ReporterSetting()
        .address(address)
        .enabled(true)
        .isTileWorker(true)
        .applyRepositorySettingOfMaster(false);
        // @formatter:on
        return setting;
    }

    /**
     * 从环境变量中获取指定的variable的值
     */
    protected String getEnvValue(String variableName) {
        // Both sides are lower-cased and compared with endsWith, so a variable name only needs to
        // end with the suffix. If several variables match, the first one met while iterating the
        // map wins, and System.getenv gives no defined order.
        for (Map.Entry<String, String> entry : getEnv().entrySet()) {
            if (entry.getKey().toLowerCase().endsWith(variableName.toLowerCase())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * getEnvValue reads through this method, so a subclass can supply its own map instead of the
     * process environment.
     */
    protected Map<String, String> getEnv() {
        return System.getenv();
    }

    protected  void setProperties(Map<String, String> properties) {
        // Replaces the map reference itself. isCheckLoggedInAnotherPlace answers false for a null
        // map.
        this.properties = properties;
    }

    /**
     * 配置文件中 请求集群的配置项 中的数据 转化为ClusterSetting 中的相应属性项
     */
    private void applyClusterRequestClientSetting(ClusterSetting clusterSetting, Document doc) {
        // Does nothing when either argument is null or no clusterRequestClientSetting element
        // exists. Only the first such element anywhere in the document is read.
        if (clusterSetting == null || doc == null) {
            return;
        }
        NodeList clusterRequestClientSetting = doc.getElementsByTagName("clusterRequestClientSetting");
        if (clusterRequestClientSetting == null || clusterRequestClientSetting.getLength() <= 0) {
            return;
        }
        final NodeList renderNodeList = clusterRequestClientSetting.item(0).getChildNodes();
        if (renderNodeList == null) {
            return;
        }

        for (int i = 0; i < renderNodeList.getLength(); i++) {
            Node node = renderNodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                if (node.getNodeName().equals("clusterRequestClientMode")) {
                    // The text must equal a ClusterSendRequestMode constant name exactly,
                    // including case. Otherwise Enum.valueOf throws IllegalArgumentException,
                    // which propagates out of parse.
                    clusterSetting.clusterRequestClientMode = ClusterSendRequestMode.valueOf(XMLTool.getNodeText(node));
                } else if (node.getNodeName().equals("asyncClientSetting")) {
                    // Starts from AsyncClientSetting.createDefault() and overrides a value only
                    // when its child exists and parses. For example, <clientMaxConnTotal> 50
                    // </clientMaxConnTotal> gives 50 because numbers are trimmed, while abc keeps
                    // the default. A second asyncClientSetting element starts again from the
                    // defaults.
                    clusterSetting.asyncClientSetting = AsyncClientSetting.createDefault();
                    clusterSetting.asyncClientSetting.ioReactorSelectInterval = longOrDefault(XMLTool.getChildNode(node, "ioReactorSelectInterval"),clusterSetting.asyncClientSetting.ioReactorSelectInterval);
                    clusterSetting.asyncClientSetting.ioReactorIoThreadCount = intOrDefault(XMLTool.getChildNode(node, "ioReactorIoThreadCount"),clusterSetting.asyncClientSetting.ioReactorIoThreadCount);
                    // Follows booleanOrDefault, which does not trim the text, so a padded true
                    // keeps the default.
                    clusterSetting.asyncClientSetting.ioReactorSoKeepAlive = booleanOrDefault(XMLTool.getChildNode(node, "ioReactorSoKeepAlive"),clusterSetting.asyncClientSetting.ioReactorSoKeepAlive);
                    clusterSetting.asyncClientSetting.clientMaxConnTotal = intOrDefault(XMLTool.getChildNode(node, "clientMaxConnTotal"),clusterSetting.asyncClientSetting.clientMaxConnTotal);
                    clusterSetting.asyncClientSetting.clientMaxConnPerRoute = intOrDefault(XMLTool.getChildNode(node, "clientMaxConnPerRoute"),clusterSetting.asyncClientSetting.clientMaxConnPerRoute);
                    clusterSetting.asyncClientSetting.connectTimeout = intOrDefault(XMLTool.getChildNode(node, "connectTimeout"),clusterSetting.asyncClientSetting.connectTimeout);
                    clusterSetting.asyncClientSetting.soTimeout = intOrDefault(XMLTool.getChildNode(node, "soTimeout"),clusterSetting.asyncClientSetting.soTimeout);
                }
            }
        }

    }

    private static String textOrDefault(Node node, String defaultText) {
        // An element that exists but is empty yields the empty string, not defaultText. The text
        // is returned untrimmed.
        return node == null ? defaultText : node.getTextContent();
    }

    private static int intOrDefault(Node node, int defaultValue) {
        if (node == null) {
            return defaultValue;
        }

        // For example, " 8080 " gives 8080 after trimming. Both 8080x and 3000000000, which is out
        // of int range, make parseInt throw NumberFormatException, so defaultValue is returned.
        String val = node.getTextContent();
        try {
            return Integer.parseInt(val.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static long longOrDefault(Node node, long defaultValue) {
        if (node == null) {
            return defaultValue;
        }

        // Same rules as intOrDefault, using the long range.
        String val = node.getTextContent();
        try {
            return Long.parseLong(val.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static boolean booleanOrDefault(Node node, boolean defaultValue) {
        if (node == null) {
            return defaultValue;
        }

        String val = node.getTextContent();
        // true and false are matched ignoring case but without trimming. Any other text, including
        // " true " or yes, returns defaultValue. With a default of true, only false in any case
        // gives false.
        return "true".equalsIgnoreCase(val) || (!"false".equalsIgnoreCase(val) && defaultValue);
    }

    private static List<ReporterSetting> parseReporters(Node[] reporterNodes) {
        // Returns a list even when reporterNodes is null, in which case it is empty. There is one
        // ReporterSetting per node, in array order.
        List<ReporterSetting> receiverSettings = new ArrayList<ReporterSetting>();

        ReporterSettingParser reporterSettingParser = new ReporterSettingParser();
        if (reporterNodes != null) {
            for (Node node : reporterNodes) {
                receiverSettings.add(reporterSettingParser.parse(node));
            }
        }
        return receiverSettings;
    }

    private void loadSecuritySetting(Document doc) {
        // This default PasswordProtectedSetting is attached to the fallback SecuritySetting. It is
        // reused when the XML SecuritySetting has no passwordProtectedSetting child.
        PasswordProtectedSetting defaultPasswordProtectedSetting = PasswordProtectedSetting.createDefault();
        SecuritySetting setting = new SecuritySetting();
        setting.passwordProtectedSetting = defaultPasswordProtectedSetting;
        String nodeName = "SecuritySetting";
        // Looks up SecuritySetting under management, security and accessControl. Without it, the
        // password setting stays default and cacheInfoToMemory keeps the SecuritySetting default.
        Node node = getNode(doc, NODENAME_MANAGEMENT, NODENAME_SECURITY, "accessControl", nodeName);
        if (node != null) {
            Object obj = XMLTransformUtils.fromNode(node, new String[] { nodeName }, new Class[] { SecuritySetting.class });
            // If the conversion does not produce a SecuritySetting, the default instance built
            // above is kept and still receives the fields set below.
            setting = (obj instanceof SecuritySetting) ? (SecuritySetting) obj : setting;
            Node passwordSettingNode = XMLTool.getChildNode(node, "passwordProtectedSetting");
            if (passwordSettingNode == null) {
                setting.passwordProtectedSetting = defaultPasswordProtectedSetting;
            } else {
                // A converted password setting has its missing values filled by
                // useDefaultWhenNull. A failed conversion gets a fresh default instead of the
                // shared one.
                Object settingObj = XMLTransformUtils.fromNode(passwordSettingNode, "passwordProtectedSetting", PasswordProtectedSetting.class);
                if (settingObj instanceof PasswordProtectedSetting) {
                    setting.passwordProtectedSetting = (PasswordProtectedSetting) settingObj;
                    setting.passwordProtectedSetting.useDefaultWhenNull();
                } else {
                    setting.passwordProtectedSetting = PasswordProtectedSetting.createDefault();
                }
            }

            Node cacheInfoNode = XMLTool.getChildNode(node, "cacheInfoToMemory");
            // True unless the child text is exactly false, ignoring case. An absent child also
            // gives true.
            setting.cacheInfoToMemory = cacheInfoNode == null || !"false".equalsIgnoreCase(cacheInfoNode.getTextContent());
        }

        node = getNode(doc, NODENAME_MANAGEMENT, NODENAME_SECURITY);
        if (node != null) {
            Node enabledNode = XMLTool.getChildNode(node, "enabled");
            // With a security element, security is on unless its enabled child reads false.
            // Without one, isSecurityEnabled keeps the SecuritySetting default.
            setting.isSecurityEnabled = enabledNode == null || !"false".equalsIgnoreCase(enabledNode.getTextContent());
        }

        Node securityStorageNode = getNode(doc, NODENAME_MANAGEMENT, NODENAME_SECURITY, NODENAME_SECURITY_STORAGE);
        Node sessionNode = getNode(doc, NODENAME_MANAGEMENT, NODENAME_SECURITY, NODENAME_SESSION_SETTING);

        SecurityInfoStorageSetting securityStorageSetting = null;
        if (securityStorageNode != null) {
            // The storage element names its own implementation class. That class must load through
            // Tool.safeClassForName and be a SecurityInfoStorageSetting; the element is then
            // converted into it.
            String className = XMLTool.getAttribute(securityStorageNode, classAttributeName);
            if (!StringUtils.isEmpty(className)) {
                Class<?> cls = Tool.safeClassForName(className);
                if (cls != null && SecurityInfoStorageSetting.class.isAssignableFrom(cls)) {
                    Object obj = XMLTransformUtils.fromNode(securityStorageNode, new String[] { NODENAME_SECURITY_STORAGE }, new Class[] { cls });
                    if (obj instanceof SecurityInfoStorageSetting) {
                        securityStorageSetting = (SecurityInfoStorageSetting) obj;
                    }
                }
            }
        }
        // A missing class attribute, an unloadable class, a wrong type or a failed conversion all
        // end here with the SQLite default.
        if (securityStorageSetting == null) {
            securityStorageSetting = SQLiteSecurityInfoStorageSetting.createDefault();
        }
        setting.storageSetting = securityStorageSetting;

        // Relies on the properties loaded earlier in parse, read through
        // isCheckLoggedInAnotherPlace.
        setting.sessionSetting = loadSessionSetting(sessionNode);

        this.securitySetting = setting;
    }

    protected SessionSetting loadSessionSetting(Node sessionNode) {
        // Protected, so a subclass can override it. Falls back to BuildInSessionSetting for a
        // missing element, an empty class attribute, an unloadable or wrong class, or a conversion
        // that yields another type.
        if (sessionNode == null) {
            return defaultSessionSetting();
        }
        String className = XMLTool.getAttribute(sessionNode, classAttributeName);
        if (StringUtils.isEmpty(className)) {
            return defaultSessionSetting();
        }
        SessionSetting setting = null;
        Class<?> cls = Tool.safeClassForName(className);
        if (cls != null && SessionSetting.class.isAssignableFrom(cls)) {
            Object obj = XMLTransformUtils.fromNode(sessionNode, new String[] { NODENAME_SESSION_SETTING }, new Class[] { cls });
            if (obj instanceof SessionSetting) {
                setting = (SessionSetting) obj;
                // An explicit checkLoggedInAnotherPlace child wins. Only when the child is absent
                // is the flag taken from the properties map; for example, a property of true and
                // no child give true.
                if (XMLTool.getChildNode(sessionNode, PROPERTY_NAME_CHECK_LOGGEDIN_ANOTHER_PLACE) == null) {
                    setting.setCheckLoggedInAnotherPlace(isCheckLoggedInAnotherPlace());
                }
            }
        }
        return setting == null ? defaultSessionSetting() : setting;
    }

    private SessionSetting defaultSessionSetting() {
        // Serves every fallback. It adds only the property-derived checkLoggedInAnotherPlace flag
        // on top of BuildInSessionSetting's own defaults.
        SessionSetting setting = new BuildInSessionSetting();
        setting.setCheckLoggedInAnotherPlace(isCheckLoggedInAnotherPlace());
        return setting;
    }

    private boolean isCheckLoggedInAnotherPlace() {
        // True only for the text true in any case. A null map, a missing or empty value, or
        // anything else such as yes gives false. Values were already trimmed by applyProperties.
        if (this.properties == null) {
            return false;
        }
        String checkWay = this.properties.get(PROPERTY_NAME_CHECK_LOGGEDIN_ANOTHER_PLACE);
        if (StringUtils.isEmpty(checkWay)) {
            return false;
        }
        return checkWay.equalsIgnoreCase("true");
    }

    private void loadMobileAccessInfo(Document doc) {
        // A fresh MobileAccessInfo is stored before the lookup, so without a mobileAccess element
        // the getter returns one with default values.
        this.mobileAccessInfo = new MobileAccessInfo();

        String mobileNodeName = "mobileAccess";
        NodeList mobileConfigList = doc.getElementsByTagName(mobileNodeName);
        if (mobileConfigList == null || mobileConfigList.getLength() == 0) {
            return;
        }
        Node mobileConfigNode = mobileConfigList.item(0);
        NodeList nodeList = mobileConfigNode.getChildNodes();
        applyProperties(nodeList, mobileAccessInfo, new SetPropertyAction<MobileAccessInfo>() {

            @Override
            public void setProperty(MobileAccessInfo target, String propertyName, String propertyValue) {
                // enabled and allowRuleAvailable are true only for the text true in any case.
                // allow and deny keep their trimmed text as rules. Other names are ignored.
                if (propertyName.equals("enabled")) {
                    target.setEnable(Boolean.parseBoolean(propertyValue));
                } else if (propertyName.equals("allow")) {
                    target.setAllowRule(propertyValue);
                } else if (propertyName.equals("deny")) {
                    target.setDenyRule(propertyValue);
                } else if (propertyName.equals("allowRuleAvailable")) {
                    target.setAllowRuleAvailable(Boolean.parseBoolean(propertyValue));
                }
            }
        });
    }

    private void loadIExpressServerInfo(Document doc) {
        IExpressServerInfo localIExpressServerInfo = null;
        String iExpressNodeName = "iExpressLicenseServer";

        NodeList iExpressList = doc.getElementsByTagName(iExpressNodeName);
        // The field becomes null when no iExpressLicenseServer element exists.
        if (iExpressList == null || iExpressList.getLength() == 0) {
            this.iExpressServerInfo = localIExpressServerInfo;
            return;
        }
        Node iExpressConfigNode = iExpressList.item(0);
        NodeList nodeList = iExpressConfigNode.getChildNodes();
        // Every element child is treated as an address, whatever its tag. Each one is passed to
        // ServerLicenseChecker.setLicenseServer in turn, and the field ends up holding the last
        // one. With no element children the field is null.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String iExpressServerAddress = node.getTextContent();
                if (iExpressServerAddress != null) {
                    iExpressServerAddress = iExpressServerAddress.trim();
                    localIExpressServerInfo = new IExpressServerInfo();
                    localIExpressServerInfo.address = iExpressServerAddress;
                    // A static side effect outside this parser: the license checker is updated
                    // during parsing, before parse returns.
                    ServerLicenseChecker.setLicenseServer(iExpressServerAddress);
                }
            }
        }
        this.iExpressServerInfo = localIExpressServerInfo;
    }

    private void loadEmailNotifierSetting(Document doc) {
        EmailNotifierSetting setting = new EmailNotifierSetting();

        Node emailNotifierNode = XMLTool.getNode(doc, new String[] { "server", "emailNotifier" });
        // Without server/emailNotifier, only level is set, to the name of Level.OFF. The other
        // fields keep the EmailNotifierSetting defaults.
        if (emailNotifierNode == null) {
            setting.level = Level.OFF.getName();
        } else {
            // Defaults when a child is missing: level OFF, interval 0, errorImmediatelyNotify
            // true, smtpPort 25, and address, host, user name and password null.
            setting.level = textOrDefault(XMLTool.getNode(doc, new String[] { "server", "emailNotifier", "level" }), Level.OFF.getName());
            setting.interval = intOrDefault(XMLTool.getNode(doc, new String[] { "server", "emailNotifier", "interval" }), 0);
            setting.errorImmediatelyNotify = booleanOrDefault(XMLTool.getNode(doc, new String[] { "server", "emailNotifier", "errorImmediatelyNotify" }), true);
            setting.emailAddress = textOrDefault(XMLTool.getNode(doc, new String[] { "server", "emailNotifier", "emailAddress" }), null);
            setting.smtpHost = textOrDefault(XMLTool.getNode(doc, new String[] { "server", "emailNotifier", "smtpHost" }), null);
            setting.smtpPort = intOrDefault(XMLTool.getNode(doc, new String[] { "server", "emailNotifier", "smtpPort" }), 25);
            setting.smtpUserName = textOrDefault(XMLTool.getNode(doc, new String[] { "server", "emailNotifier", "smtpUserName" }), null);
            setting.smtpPassword = textOrDefault(XMLTool.getNode(doc, new String[] { "server", "emailNotifier", "smtpPassword" }), null);
            // A non-empty password is replaced by the result of DESUtil.decryptString. An empty or
            // missing value is left as it is.
            if (StringUtils.isNotEmpty(setting.smtpPassword)) {
                setting.smtpPassword = DESUtil.decryptString(setting.smtpPassword);
            }
        }
        this.emailNotifierSetting = setting;
    }

    private void loadPerformanceStatisticsSetting(Document doc) {
        PerformanceStatisticsSetting setting = new PerformanceStatisticsSetting();

        Node node = XMLTool.getNode(doc, new String[] { "server", "performanceStatistics" });
        // With the element present, enabled defaults to true and started to false. Without it,
        // both keep the PerformanceStatisticsSetting defaults.
        if (node != null) {
            setting.enabled = booleanOrDefault(XMLTool.getNode(doc, new String[] { "server", "performanceStatistics", "enabled" }), true);
            setting.started = booleanOrDefault(XMLTool.getNode(doc, new String[] { "server", "performanceStatistics", "started" }), false);
        }
        this.performanceStatisticsSetting = setting;
    }

    private void loadProxyAliasesSetting(Document doc) {
        ProxyAliasesSetting setting = new ProxyAliasesSetting();
        // A missing proxyAliases element gives the empty string. Otherwise the untrimmed text is
        // passed to setAliases.
        setting.setAliases(textOrDefault(XMLTool.getNode(doc, new String[] { "server", "proxyAliases" }), ""));
        this.proxyAliasesSetting = setting;
    }

    private void loadInstanceAccessDBConnectString(Document doc) {
        String instDBConnectString = null;

        Node instanceAccessDBNode = XMLTool.getNode(doc, new String[] { "server", "instanceAccessDB" });
        // Uses the default when the element is missing or its text is empty. Text of only
        // whitespace counts as non-empty and is used as it is, untrimmed.
        if (instanceAccessDBNode == null || StringUtils.isEmpty(instanceAccessDBNode.getTextContent())) {
            // The default points at accessrecords.db in the directory that Tool.getApplicationPath
            // resolves for ../../logs. The jdbc:sqlite:/ prefix is joined directly to that file's
            // path.
            String logsDirectory = Tool.getApplicationPath("../../logs");
            File accessRecordsDBFile = new File(logsDirectory, "accessrecords.db");
            instDBConnectString = "jdbc:sqlite:/" + accessRecordsDBFile.getPath();
            ConfigParser.logger.debug("SystemConfigParser.loadInstanceAccessDBConnectString.node.nullOrText.null.then use default value:" + instDBConnectString);
        } else {
            instDBConnectString = instanceAccessDBNode.getTextContent();
        }
        this.instanceAccessDBConnectString = instDBConnectString;
    }

    private void loadRelayServiceSetting(Document doc) {
        RelayServiceSetting setting = null;
        String relayServiceNodeName = "relayService";
        Node node = getNode(doc, relayServiceNodeName);
        if (node != null) {
            Object obj = XMLTransformUtils.fromNode(node, new String[] { relayServiceNodeName }, new Class[] { RelayServiceSetting.class });
            if (obj instanceof RelayServiceSetting) {
                setting = (RelayServiceSetting) obj;
            }
        }
        // A missing element, or a conversion into another type, gives a new RelayServiceSetting
        // with its own defaults. loadProxyNetworkSegmentConfig below follows the same scheme.
        if (setting == null) {
            setting = new RelayServiceSetting();
        }
        this.relayServiceSetting = setting;
    }

    private void loadProxyNetworkSegmentConfig(Document doc) {
        ProxyNetworkSegmentConfig config = null;
        String nodeName = "proxyNetworkSegment";
        Node node = getNode(doc, nodeName);
        if (node != null) {
            Object obj = XMLTransformUtils.fromNode(node, new String[] { nodeName }, new Class[] { ProxyNetworkSegmentConfig.class });
            if (obj instanceof ProxyNetworkSegmentConfig) {
                config = (ProxyNetworkSegmentConfig) obj;
            }
        }
        if (config == null) {
            config = new ProxyNetworkSegmentConfig();
        }
        this.proxyNetworkSegmentConfig = config;
    }

    public PerformanceStatisticsSetting getPerformanceStatisticsSetting() {
        return this.performanceStatisticsSetting;
    }

    public RepositoryConfig getRepositoryConfig() {
        return repositoryConfig;
    }

    /**
     * This loader and the four after it leave their field untouched when the element is missing.
     * So the field is null on a fresh parser and keeps its earlier value on a repeated parse.
     */
    private void loadMultiWorkerSetting(Document doc) {
        Node node = getNode(doc, NODENAME_MULTIWORKERS);
        if (node != null) {
            Object obj = XMLTransformUtils.fromNode(node, new String[] { NODENAME_MULTIWORKERS }, new Class[] { MultiWorkerSetting.class });
            if (obj instanceof MultiWorkerSetting) {
                this.multiWorkerSetting = (MultiWorkerSetting) obj;
            }
        }
    }

    private void loadCloudLicenseSetting(Document doc) {

        Node node = getNode(doc, NODENAME_CLOUDLICENSESETTING);
        if (node != null) {
            // Only a CloudLicenseSetting result is stored.
            Object bsSetting = XMLTransformUtils.fromNode(node, new String[] { NODENAME_CLOUDLICENSESETTING }, new Class[] { CloudLicenseSetting.class });
            if (bsSetting instanceof CloudLicenseSetting) {
                this.cloudLicenseSetting = (CloudLicenseSetting) bsSetting;
            }
        }
    }

    private void loadDistributeAnalysisSetting(Document doc) {
        // Reads the processing element. getSparkJobSetting exposes the result.
        Node node = getNode(doc, NODENAME_SPARKPROCESSING);
        if (node != null) {
            Object job = XMLTransformUtils.fromNode(node, new String[] { NODENAME_SPARKPROCESSING }, new Class[] { DistributeAnalysisSetting.class });
            if (job instanceof DistributeAnalysisSetting) {
                this.distributeAnalysisSetting = (DistributeAnalysisSetting) job;
            }
        }
    }

    private void loadSparkServerSetting(Document doc) {
        // Converts the spark element. Only a SparkServerSetting result is stored.
        Node node = getNode(doc, NODENAME_SPARKSERVERSETTING);
        if (node != null) {
            Object mapReduce = XMLTransformUtils.fromNode(node, new String[] { NODENAME_SPARKSERVERSETTING }, new Class[] { SparkServerSetting.class });
            if (mapReduce instanceof SparkServerSetting) {
                this.sparkServerSetting = (SparkServerSetting) mapReduce;
            }
        }
    }

    private void loadLicenseSetting(Document doc) {
        // Converts the license element. Only a LicenseSetting result is stored.
        Node node = getNode(doc, NODENAME_ISERVERLICENSETTING);
        if (node != null) {
            Object mapReduce = XMLTransformUtils.fromNode(node, new String[] { NODENAME_ISERVERLICENSETTING }, new Class[] { LicenseSetting.class });
            if (mapReduce instanceof LicenseSetting) {
                this.licenseSetting = (LicenseSetting) mapReduce;
            }
        }
    }

    /**
     * static synchronized together with the volatile flag make the warning appear at most once per
     * loaded class, even with parsers on several threads.
     */
    private static synchronized void warnMultiNodeRepository(Document doc) {
        if (!collisionWarningPending) {
            return;
        }
        // Counts direct children named repository under the root element. With one or none, it
        // returns without clearing the flag, so a later file with duplicates can still warn.
        Node[] namedNodes = XMLTool.getChildNodes(doc.getDocumentElement(), NODENAME_REPOSITORY);
        if (namedNodes.length <= 1) {
            return;
        }
        if (collisionWarningPending) {
            ConfigParser.logger.warn(resources.getMessage(ServerConfigResource.MULTINODECOLLISION_REPOSITORY_WARN));
            collisionWarningPending = false;
        }
    }

    private void loadRepositoryConfig(Document doc) {
        Node repositoryNode = getNode(doc, NODENAME_REPOSITORY);

        // The duplicate check runs before the null check, so it applies even when getNode finds no
        // repository element.
        warnMultiNodeRepository(doc);

        if (repositoryNode == null) {
            return;
        }

        // Each failed step below logs at debug level and returns, leaving repositoryConfig as it
        // was. The steps are: the class attribute is missing, the class cannot be loaded, or the
        // class is not a RepositoryProvider.
        String className = XMLTool.getAttribute(repositoryNode, classAttributeName);
        if (StringUtils.isEmpty(className)) {
            ConfigParser.logger.debug("the class of repository is empty");
            return;
        }

        Class<?> implClass = Tool.safeClassForName(className);
        if (implClass == null) {
            ConfigParser.logger.debug("the class of repository " + className + " can not be loaded");
            return;
        }

        if (!RepositoryProvider.class.isAssignableFrom(implClass)) {
            ConfigParser.logger.debug("the class of repository " + className + " does not impliment the RepositoryProvider interface ");
            return;
        }

        @SuppressWarnings("unchecked")
        Class<? extends RepositoryProvider> providerClass = (Class<? extends RepositoryProvider>) implClass;

        // The config child also names its class in a class attribute. That class must load and
        // implement RepositorySetting before the child is converted into it.
        Node configNode = XMLTool.getChildNode(repositoryNode, configNodeName);
        if (configNode == null) {
            ConfigParser.logger.debug("the config of repository is empty ,the default repository will be used");
        }
        String configClassName = XMLTool.getAttribute(configNode, classAttributeName);
        if (StringUtils.isEmpty(configClassName)) {
            ConfigParser.logger.debug("the class of repository config is empty ,the default repository will be used");
            return;
        }

        Class<?> configClass = Tool.safeClassForName(configClassName);
        if (configClass == null) {
            ConfigParser.logger.debug("the class of repository config " + configClassName + " can not be loaded");
            return;
        }

        if (!RepositorySetting.class.isAssignableFrom(configClass)) {
            ConfigParser.logger.debug("the class of repository config " + configClassName + " does not impliment the RepositorySetting interface ");
            return;
        }
        RepositorySetting repositorySetting = (RepositorySetting) XMLTransformUtils.fromNode(configNode, new String[] { configNodeName }, new Class[] { configClass });

        // The provider class and its converted setting are stored together. Only when every
        // earlier check passes does getRepositoryConfig return non-null on a fresh parser.
        repositoryConfig = new RepositoryConfig().impl(providerClass).setting(repositorySetting);
    }
}
