/*
 * Writes configuration changes back into the XML files of one configuration directory and keeps an
 * in-memory Config in step with them. Server-wide settings go to iserver-system.xml. Component,
 * provider, interface and instance settings go to whichever services file a ServiceFilesFinder
 * locates. Portal, monitor and storage settings go to iportal.xml, iportal-monitor.xml and
 * iportal-storage.xml. Nearly every public method takes the shared lock, parses its target file
 * into a DOM, edits or replaces nodes, and writes the file through saveDocument, which also
 * notifies listeners. Most then call reloadConfig, and renames or removals cascade through nested,
 * re-entrant calls to other update methods.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.common.UpdateComponentSettingUtils;
import com.torrerio.server.config.AlarmConfig;
import com.torrerio.server.config.ClusterControllableSetting;
import com.torrerio.server.config.ClusterMemberInfo;
import com.torrerio.server.config.ClusterReporterConfig;
import com.torrerio.server.config.ClusterServiceConfig;
import com.torrerio.server.config.ClusterServiceFilterSetting;
import com.torrerio.server.config.ClusterSetting;
import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.Config;
import com.torrerio.server.config.ConfigListener;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.CustomDirectorySetting;
import com.torrerio.server.config.DataStorageSetting;
import com.torrerio.server.config.DefaultStyleMap;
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
import com.torrerio.server.config.IportalExtendUserField;
import com.torrerio.server.config.IportalGroupSetting;
import com.torrerio.server.config.IportalMapAppInfo;
import com.torrerio.server.config.IportalMapsSetting;
import com.torrerio.server.config.IportalOrderSetting;
import com.torrerio.server.config.IportalRSStorageSetting;
import com.torrerio.server.config.IportalSMTPServer;
import com.torrerio.server.config.IportalServiceSetting;
import com.torrerio.server.config.IportalSetting;
import com.torrerio.server.config.IportalShareSetting;
import com.torrerio.server.config.IportalTileStorageSetting;
import com.torrerio.server.config.ItemExistsException;
import com.torrerio.server.config.ItemNotFoundException;
import com.torrerio.server.config.LicenseSetting;
import com.torrerio.server.config.LocalBuildinInstanceInfo;
import com.torrerio.server.config.MQInfo;
import com.torrerio.server.config.MessageQueueConfig;
import com.torrerio.server.config.MetaInfo;
import com.torrerio.server.config.MobileAccessInfo;
import com.torrerio.server.config.MonitorNodeInfo;
import com.torrerio.server.config.MonitorReceiverConfig;
import com.torrerio.server.config.MonitorSenderConfig;
import com.torrerio.server.config.MultiWorkerSetting;
import com.torrerio.server.config.OAuthConfig;
import com.torrerio.server.config.OutputStoreInfo;
import com.torrerio.server.config.PerformanceStatisticsSetting;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.server.config.ProxyAliasesSetting;
import com.torrerio.server.config.ProxyNetworkSegmentConfig;
import com.torrerio.server.config.RegisterSetting;
import com.torrerio.server.config.RelayServiceSetting;
import com.torrerio.server.config.ReporterSetting;
import com.torrerio.server.config.RepositoryConfig;
import com.torrerio.server.config.ScheduledRestartSetting;
import com.torrerio.server.config.SecurityInfoStorageSetting;
import com.torrerio.server.config.SecuritySetting;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.SessionSetting;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.server.config.StorageSetting;
import com.torrerio.server.config.TypeDefinition;
import com.torrerio.server.config.WebappHostInfo;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.cluster.ClusterManagerType;
import com.torrerio.services.components.commontypes.CloudLicenseSetting;
import com.torrerio.services.components.commontypes.EduLicenseSetting;
import com.torrerio.services.components.commontypes.LicenseMode;
import com.torrerio.services.components.commontypes.WebLicenseInfo;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.util.AESCipher;
import com.torrerio.services.util.DESUtil;
import com.torrerio.services.util.IterableUtil;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.Preconditions;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * 配置文件编辑器
 */
public class XMLConfigWriter implements ConfigWriter {
    /**
     * Message bundle behind the logger and behind every error or log text built in this class; the
     * message keys come from ServerConfigResource.
     */
    private static final ResourceManager resourceManager = new ResourceManager("resource.serverConfig");
    private static final LocLogger logger = LogUtil.getLocLogger(XMLConfigWriter.class, resourceManager);

    private static final String serverTag = "server";
    private static final String securityTag = "security";
    private static final String clusteringTag = "clustering";
    private static final String nameAttribute = "name";
    private static final String controllableTag = "controllable";
    private static final String enabledTag = "enabled";
    private static final String addressTag = "address";
    private static final String iExpressLicenseServerTag = "iExpressLicenseServer";
    private static final String emailNotifierTag = "emailNotifier";
    private static final String interfaceTag = "interface";
    private static final String interfacesTag = "interfaces";
    /**
     * Element path, from the root name downward, that initTokenKey reads and creates when missing.
     * It sits inside the SecuritySetting element that updateSecuritySetting replaces, so that
     * rewrite also replaces the token key with whatever the written SecuritySetting carries.
     */
    private static final String[] tokenKeyPath = { serverTag, "management", securityTag, "accessControl",
            "SecuritySetting", "tokenKey" };
    /**
     * Path of the serviceToken element used by updateServiceToken. It shares the reporters parent
     * with the reporter elements, so updateClusterReporter must remove only reporter children to
     * keep it.
     */
    private static final String[] serviceTokenPath = { serverTag, clusteringTag, "reporters", "serviceToken" };
    private static final String multiworkersTag = "multiworkers";
    private static final String cloudLicenseSettingTag = "cloudlicensesetting";
    private static final String bsLicenseSettingTag = "bslicenseSetting";
    private static final String eduLicenseSettingTag = "edulicensesetting";
    private static final String licenseModeTag = "licenseMode";

    private static final String componentTag = "component";
    private static final String componentsTag = "components";
    private static final String instancesTag = "instances";
    private static final String instanceTag = "instance";
    private static final String providerTag = "provider";
    private static final String componentSetTag = "componentSet";
    private static final String providersTag = "providers";
    private static final String providerSetTag = "providerSet";
    private static final String componentSetsTag = "componentSets";
    private static final String providerSetsTag = "providerSets";
    private static final String applicationTag = "application";
    private static final String propertiesTag = "properties";

    /**
     * Action strings passed to the write helpers and compared with equals. Any other value makes
     * those helpers change nothing and return false, so nothing is saved.
     */
    private static final String deleteAction = "delete";
    private static final String updateAction = "update";

    private static final String nameElementTag = "name";
    private static final String managementTag = "management";
    private static final String storagesTag = "storages";
    private static final String storageTag = "storage";
    private static final String oAuthConfigsTag = "oAuthConfigs";
    private static final String oAuthConfigTag = "oAuthConfig";
    private static final String oAuthMetasTag = "oAuthMetas";
    private static final String oAuthMetaTag = "oAuthMeta";
    private static final String createAction = "create";

    /**
     * Resolved once when the class loads; writePropertyNode logs it together with the property
     * name when a create finds the property already present.
     */
    private static final String propertyExistMessage =
            resourceManager.getMessage(ServerConfigResource.GOBLEPROPERTIES_EXIST);

    /**
     * Resolved once when the class loads; removeGlobalProperties builds its error from it when a
     * name is not among the current properties.
     */
    private static final String propertyNotExistMessage =
            resourceManager.getMessage(ServerConfigResource.GOBLEPROPERTIES_NOTEXIST);

    private static final String portTag = "port";
    private static final String protocolSchemeTag = "protocolScheme";
    private static final String cacheEnabledTag = "cacheEnabled";

    private static final String monitorTag = "monitor";
    private static final String nodesTag = "nodes";
    private static final String nodeTag = "node";
    private static final String senderTag = "sender";
    private static final String repositoryTag = "repository";

    private static final String processingTag = "processing";

    private static final String sparkTag = "spark";
    private static final String smtpServerTag = "smtpServer";

    private static final String serviceLanguageTag = "serviceLanguage";

    /**
     * Default services file that receives new component, provider, set and instance entries. It is
     * fixed in the constructor from the controllable flag, so a later change of that flag does not
     * switch files for an existing writer.
     */
    private final String servicesFileName;
    /**
     * Directory that holds every file this writer edits. Its path is also mixed into the server id
     * digest, so a stored id stops verifying once the same file is read from another directory.
     */
    private String configDirectory;
    /**
     * In-memory configuration. It is reloaded after most writes, and it is read for the current
     * properties, the setting lists used by rename cascades, and the token key used for
     * encryption.
     */
    private Config config;
    /**
     * Held by the public write methods across parse, edit, save and reload. It must be re-entrant
     * because rename and remove cascades call other locking methods on the same thread while
     * holding it.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Lists the services files that are searched for existing settings and names the interfaces
     * file. Like servicesFileName, it is chosen once in the constructor.
     */
    private ServiceFilesFinder servicesFileFinder;
    /**
     * Receives a handleChange call for each file save through notifyListeners; addListener appends
     * to it without taking the lock.
     */
    private List<ConfigListener> listeners = new ArrayList<ConfigListener>();
    private static final String serviceStorageTag = "serviceStorage";

    /**
     * Tag that updateMQInfo uses, with this exact spelling, both to find the existing element and
     * to name the new one; it matches only elements written with this spelling.
     */
    private static final String messageQueueSettingTag = "messsageQueueSetting";

    /**
     * Builds the Config from the same directory, so construction fails with InvalidConfigException
     * when XMLConfigImpl cannot load that directory.
     */
    public XMLConfigWriter(String configDirectory) throws InvalidConfigException {
        this(configDirectory, new XMLConfigImpl(configDirectory));
    }

    /**
     * Picks the file finder and the default services file from the controllable setting of the
     * given config: when it is enabled, the controller finder and iserver-services-controler.xml;
     * otherwise the default finder and iserver-services.xml. The controllable setting is
     * dereferenced here, so the config must supply one.
     */
    public XMLConfigWriter(String configDirectory, Config config) {
        this.configDirectory = configDirectory;
        this.config = config;
        this.servicesFileFinder = config.getClusterControllableSetting().enabled ? new ControllableModeServiceFilesFinder()
                : new DefaultServiceFilesFinder();
        this.servicesFileName = config.getClusterControllableSetting().enabled ? "iserver-services-controler.xml"
                : "iserver-services.xml";
    }

    /**
     * Appends a new storage node to iserver-system.xml. Because && short-circuits, the config is
     * reloaded only after the write and the save both succeeded; the other methods written as
     * write && reloadConfig follow the same rule.
     */
    @Override
    public boolean addStorageSetting(StorageSetting storageSetting) {
        lock.lock();
        try {

            return writeStorageSetting(createAction, storageSetting, null) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Rewrites every storage node whose id child text equals storageSetting.id. When no node
     * matches, it returns false and neither saves nor reloads.
     */
    @Override
    public boolean updateStorageSetting(StorageSetting storageSetting) {
        lock.lock();
        try {
            return writeStorageSetting(updateAction, storageSetting, storageSetting.id) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The id must be non-null. Removal compares it with the id child text of each storage node,
     * and an unknown id yields false with the file untouched.
     */
    @Override
    public boolean removeStorageSetting(String storageID) {
        lock.lock();
        try {
            checkArgumentNotNull(storagesTag, storageID);
            return writeStorageSetting(deleteAction, (StorageSetting) null, storageID) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Appends a new oAuthConfig node under oAuthConfigs, and creates that container and the server
     * root when they are absent.
     */
    @Override
    public boolean addOAuthConfig(OAuthConfig oAuthConfig) {
        lock.lock();
        try {

            return writeOAuthConfig(createAction, oAuthConfig, null) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Deletes each oAuthConfig node whose id child text equals configID; an unknown id returns
     * false without saving.
     */
    @Override
    public boolean removeOAuthConfig(String configID) {
        lock.lock();
        try {
            checkArgumentNotNull(oAuthConfigsTag, configID);
            return writeOAuthConfig(deleteAction, (OAuthConfig) null, configID) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * String.valueOf turns the config's id into the text form that is compared with each node's id
     * child. An id of 7 matches only a node whose id text is exactly "7".
     */
    @Override
    public boolean updateOAuthConfig(OAuthConfig oAuthConfig) {
        lock.lock();
        try {

            return writeOAuthConfig(updateAction, oAuthConfig, String.valueOf(oAuthConfig.id)) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores the meta text in the first oAuthMeta element. Unlike the other OAuth methods, it
     * reports no result and does not reload the config.
     */
    @Override
    public void updateOAuthMetaConfig(String oAuthMetaConfig) {
        lock.lock();
        try {
            writeOAuthMeta(oAuthMetaConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Creates the component in the file chosen by findServicesFile. A name that no services file
     * holds yet lands in the default services file. A name already present makes
     * writeComponentSettingNode throw ItemExistsException.
     */
    @Override
    public boolean addComponentSetting(ComponentSetting setting) {
        lock.lock();
        try {
            checkArgumentNotNull("componentSetting", setting);
            logger.debug(resourceManager.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTING, setting.name));
            boolean result = (writeSetting(createAction, ComponentSetting.class, setting.name, setting)
                    && reloadConfig());
            logger.debug(resourceManager.getMessage(ServerConfigResource.PERSISTENCE_COMPONENTSETTING_SUCCESS,
                    setting.name));
            return result;
        } finally {
            lock.unlock();
        }
    }

    /**
     * On a rename, the member entries of every component set are renamed in memory first, and each
     * set is rewritten through updateComponentSettingSet whether or not it held the old name. Only
     * then is the component itself rewritten. Example: renaming c1 to c2 turns a set listing c1
     * and c3 into one listing c2 and c3.
     */
    @Override
    public boolean updateComponentSetting(String name, ComponentSetting setting) {
        lock.lock();
        try {
            checkArgumentNotNull("name", name);
            checkArgumentNotNull("componentSetting", setting);
            if (!name.equals(setting.name)) {
                Collection<ComponentSettingSet> settingSets = config.listComponentSettingSets();
                for (ComponentSettingSet set : settingSets) {
                    for (ComponentSetting componentSetting : set.settings) {
                        if (componentSetting.name.equals(name)) {
                            componentSetting.name = setting.name;
                        }
                    }
                    // This nested call takes the same lock again on this thread and saves and
                    // reloads on its own. A failure partway through therefore leaves the earlier
                    // sets already written.
                    updateComponentSettingSet(set.name, set);
                }
            }
            // The node is looked up by the old name, so the writer overwrites the old entry in
            // place with the new name and values.
            return (writeSetting(updateAction, ComponentSetting.class, name, setting) && reloadConfig());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Deletes the first component element whose name attribute equals the name. Component sets
     * that list the component are not changed here.
     */
    @Override
    public boolean removeComponentSetting(String name) {
        lock.lock();
        try {
            checkArgumentNotNull("name", name);
            return (writeSetting(deleteAction, ComponentSetting.class, name, null) && reloadConfig());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Searches the first members element anywhere in iserver-system.xml and removes the first
     * member whose parsed id matches. A null id, a missing members element or no match returns
     * false without saving or reloading.
     */
    @Override
    public boolean removeClusterMemberInfo(String id) {
        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            boolean result = false;
            if (id != null) {
                NodeList list = document.getElementsByTagName("members");
                Node membersNode = null;
                if (list != null && list.getLength() > 0) {
                    membersNode = list.item(0);
                }
                if (membersNode != null) {
                    NodeList childNodes = membersNode.getChildNodes();
                    if (childNodes != null) {
                        Node node;
                        ClusterMemberInfoParser parser = new ClusterMemberInfoParser();
                        // The loop stops at the first match. Removing a child from the live
                        // NodeList therefore never shifts an index that is still to be visited.
                        for (int i = 0; i < childNodes.getLength(); i++) {
                            node = childNodes.item(i);
                            if ("member".equals(node.getNodeName())) {
                                ClusterMemberInfo memberInfo = parser.parse(node);
                                if (memberInfo != null) {
                                    if (id.equals(memberInfo.id)) {
                                        membersNode.removeChild(node);
                                        result = saveDocument(document, configFile);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return (result) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Shares writeGlobalProperties with updateGlobalProperties: each key is created when absent
     * and replaced when present, so the two public methods behave the same.
     */
    @Override
    public boolean addGlobalProperties(Map<String, String> properties) {
        lock.lock();
        try {

            return writeGlobalProperties(properties) && reloadConfig();

        } finally {
            lock.unlock();
        }
    }

    /**
     * Checks each non-null name against the in-memory properties and throws ItemExistsException
     * for an unknown one; names handled before that point are already removed from the file. Each
     * removal parses and saves the file separately, and the loop stops at the first failed write.
     * When the config has no property map, every name is skipped and the method only reloads.
     */
    @Override
    public boolean removeGlobalProperties(String[] propertyNames) {
        lock.lock();
        try {
            checkArgumentNotNull("propertyNames", propertyNames);
            boolean result = true;
            for (String propertyName : propertyNames) {
                if (propertyName != null && config.getProperties() != null) {
                    if (!config.getProperties().containsKey(propertyName)) {
                        throw new ItemExistsException(resourceManager.getMessage(propertyNotExistMessage, propertyName));
                    }
                    result = writeProperty(deleteAction, propertyName, null);
                    if (!result) {
                        break;
                    }
                }
            }
            return (result) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean updateGlobalProperties(Map<String, String> properties) {
        lock.lock();
        try {
            return writeGlobalProperties(properties) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Creates a componentSet element in the file chosen for that name; a name already present
     * throws ItemExistsException.
     */
    @Override
    public boolean addComponentSettingSet(ComponentSettingSet componentSettingSet) {
        lock.lock();
        try {
            checkArgumentNotNull("componentSettingSet", componentSettingSet);
            return writeSetting(createAction, ComponentSettingSet.class, componentSettingSet.name, componentSettingSet)
                    && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The set is looked up by its old name. Unlike updateComponentSetting, a rename here changes
     * nothing else that refers to the set.
     */
    @Override
    public boolean updateComponentSettingSet(String name, ComponentSettingSet componentSettingSet) {
        lock.lock();
        try {
            checkArgumentNotNull("name", name);
            checkArgumentNotNull("componentSettingSet", componentSettingSet);
            return writeSetting(updateAction, ComponentSettingSet.class, name, componentSettingSet)
                    && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes the first componentSet element, by name attribute, from the file that holds that
     * name; nothing else is updated.
     */
    @Override
    public boolean removeComponentSettingSet(String name) {
        lock.lock();
        try {
            checkArgumentNotNull("name", name);
            return (writeSetting(deleteAction, ComponentSettingSet.class, name, null) && reloadConfig());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Creates the provider in the file chosen by findServicesFile, which is the default services
     * file for a new name; an existing name throws ItemExistsException.
     */
    @Override
    public boolean addProviderSetting(ProviderSetting setting) {
        lock.lock();

        try {
            checkArgumentNotNull("providerSetting", setting);
            logger.debug(resourceManager.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTING, setting.name));
            boolean result = (writeSetting(createAction, ProviderSetting.class, setting.name, setting)
                    && reloadConfig());
            logger.debug(resourceManager.getMessage(ServerConfigResource.PERSISTENCE_PROVIDERSETTING_SUCCESS,
                    setting.name));
            return result;
        } finally {
            lock.unlock();
        }
    }

    /**
     * A rename cascades in two steps before the provider node itself is rewritten under its old
     * name. First, every provider set renames its matching member and is rewritten. Then every
     * component whose providers string holds the old name gets that entry replaced and is saved
     * again.
     */
    @Override
    public boolean updateProviderSetting(String name, ProviderSetting setting) {
        lock.lock();
        try {
            checkArgumentNotNull("name", name);
            checkArgumentNotNull("providerSetting", setting);
            if (!name.equals(setting.name)) {
                Collection<ProviderSettingSet> settingSets = config.listProviderSettingSets();
                for (ProviderSettingSet set : settingSets) {
                    for (ProviderSetting providerSetting : set.settings) {
                        if (providerSetting.name.equals(name)) {
                            providerSetting.name = setting.name;
                        }
                    }
                    updateProviderSettingSet(set.name, set);
                }

                // 关联的Component引用的provider跟着改
                Collection<ComponentSetting> componentSettings = config.listComponentSettings();
                for (ComponentSetting componentSetting : componentSettings) {
                    // contains is a plain substring test on the comma-separated string;
                    // replaceInList receives the split entries together with the old and new
                    // names.
                    if (componentSetting.providers.contains(name)) {
                        componentSetting.providers =
                                replaceInList(componentSetting.providers.split(","), name, setting.name);
                        // The component keeps its own name here, so updateComponentSetting skips
                        // its own rename cascade and only saves and reloads this component.
                        updateComponentSetting(componentSetting.name, componentSetting);
                    }
                }
            }

            return (writeSetting(updateAction, ProviderSetting.class, name, setting) && reloadConfig());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Strips the provider name from every component's providers list before deleting the provider
     * node. Each changed component is saved separately through updateComponentSetting.
     */
    @Override
    public boolean removeProviderSetting(String name) {
        lock.lock();
        try {
            checkArgumentNotNull("name", name);
            removeProviderReferences(name);
            return (writeSetting(deleteAction, ProviderSetting.class, name, null) && reloadConfig());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Creates a providerSet element inside the providerSets container, which writeSetting makes
     * sure exists; an existing name throws ItemExistsException.
     */
    @Override
    public boolean addProviderSettingSet(ProviderSettingSet providerSettingSet) {
        lock.lock();
        try {
            checkArgumentNotNull("providerSettingSet", providerSettingSet);
            return writeSetting(createAction, ProviderSettingSet.class, providerSettingSet.name, providerSettingSet)
                    && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * A component's providers string can name provider sets as well as providers. On a rename,
     * each component that refers to the set is patched the same way as in updateProviderSetting
     * before the set node, found by its old name, is rewritten.
     */
    @Override
    public boolean updateProviderSettingSet(String name, ProviderSettingSet providerSettingSet) {
        lock.lock();
        try {
            checkArgumentNotNull("name", name);
            checkArgumentNotNull("providerSettingSet", providerSettingSet);
            if (!name.equals(providerSettingSet.name)) {
                // 关联的Component引用的Providers跟着改
                Collection<ComponentSetting> componentSettings = config.listComponentSettings();
                for (ComponentSetting componentSetting : componentSettings) {
                    if (componentSetting.providers.contains(name)) {
                        componentSetting.providers =
                                replaceInList(componentSetting.providers.split(","), name, providerSettingSet.name);
                        updateComponentSetting(componentSetting.name, componentSetting);
                    }
                }
            }
            return (writeSetting(updateAction, ProviderSettingSet.class, name, providerSettingSet) && reloadConfig());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Splits one SecuritySetting into up to three nodes. The storage setting and the session
     * setting each replace their own element under management/security. The rest replaces
     * SecuritySetting under management/security/accessControl. The method edits the result of
     * copy(), so it clears the two parts on the copy rather than on the argument. A null argument
     * returns false before the lock is taken.
     */
    @Override
    public boolean updateSecuritySetting(SecuritySetting securitySetting) {
        if (securitySetting == null) {
            return false;
        }
        lock.lock();

        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);

            SecuritySetting child = securitySetting.copy();
            SecurityInfoStorageSetting storageSetting = child.storageSetting;
            SessionSetting sessionSetting = child.sessionSetting;

            if (storageSetting != null) {
                String tag = "storage";
                Node node = ensureNodePath(document, managementTag, securityTag);

                // Old storage elements are removed first so the new one does not sit beside them.
                // A null storage setting skips this block and leaves the stored storage element in
                // place.
                if (node instanceof Element) {
                    XMLTool.removeChildNodes((Element) node, tag);
                }

                Node storageNode =
                        XMLTransformUtils.toNode(storageSetting, new String[] { tag }, storageSetting.getClass());
                Element storageElement = (Element) storageNode;
                // The class attribute records the runtime subclass, because the node was
                // serialized against that class rather than against the declared field type.
                storageElement.setAttribute("class", storageSetting.getClass().getCanonicalName());
                // copyNode rebuilds the serialized tree as new elements of this document instead
                // of adopting it.
                copyNode(document, node, storageNode);

                // Cleared on the copy so the SecuritySetting node written below does not repeat
                // the storage part.
                child.storageSetting = null;
            }

            // The session part follows the same remove, serialize, tag and copy steps as the
            // storage part, under its own session element.
            if (sessionSetting != null) {
                String tag = "session";
                Node node = ensureNodePath(document, managementTag, securityTag);

                if (node instanceof Element) {
                    XMLTool.removeChildNodes((Element) node, tag);
                }
                Node storageNode = XMLTransformUtils.toNode(sessionSetting, new String[] { tag }, sessionSetting
                        .getClass());
                Element storageElement = (Element) storageNode;
                storageElement.setAttribute("class", sessionSetting.getClass().getCanonicalName());
                copyNode(document, node, storageNode);

                child.sessionSetting = null;
            }

            // The path up to accessControl is created on demand, so a file that lacks any part of
            // it still receives the setting.
            Node securityNode = ensureNodePath(document, managementTag, securityTag, "accessControl");
            String tag = "SecuritySetting";
            // Every field still set on the copy, including the token key, is written here and
            // replaces the previous SecuritySetting element.
            Node settingNode = XMLTransformUtils.toNode(child, new String[] { tag }, SecuritySetting.class);
            if (securityNode instanceof Element) {
                XMLTool.removeChildNodes((Element) securityNode, tag);
            }
            copyNode(document, securityNode, settingNode);

            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Clears the set's name from every component's providers list first, then deletes the
     * providerSet element.
     */
    @Override
    public boolean removeProviderSettingSet(String name) {
        lock.lock();
        try {
            checkArgumentNotNull("name", name);
            // 关联的Component的引用的providerSets清空
            removeProviderReferences(name);
            return (writeSetting(deleteAction, ProviderSettingSet.class, name, null) && reloadConfig());
        } finally {
            lock.unlock();
        }

    }

    /**
     * A new interface goes to the finder's interfaces file unless some services file already holds
     * that name; in that case writeInterfaceSettingNode throws ItemExistsException.
     */
    @Override
    public boolean addInterfaceSetting(InterfaceSetting interfaceSetting) {
        lock.lock();
        try {
            checkArgumentNotNull("interfaceSetting", interfaceSetting);

            return (writeSetting(createAction, InterfaceSetting.class, interfaceSetting.name, interfaceSetting)
                    && reloadConfig());
        } finally {
            lock.unlock();
        }
    }

    /**
     * On a rename, UpdateComponentSettingUtils returns the components and component sets whose
     * interface lists it patched in memory. Each is saved through the matching update method
     * before the interface node, found by its old name, is rewritten.
     */
    @Override
    public boolean updateInterfaceSetting(String name, InterfaceSetting interfaceSetting) {
        lock.lock();
        try {
            if (!name.equals(interfaceSetting.name)) {
                Collection<ComponentSetting> componentSettings =
                        UpdateComponentSettingUtils.updateComponentSettingByInterfaceSetting(config, name,
                                interfaceSetting);
                for (ComponentSetting componentSetting : componentSettings) {
                    updateComponentSetting(componentSetting.name, componentSetting);
                }
                Collection<ComponentSettingSet> componentSettingSets =
                        UpdateComponentSettingUtils.updateComponentSettingSetByInterfaceSetting(config, name,
                                interfaceSetting);
                for (ComponentSettingSet componentSettingSet : componentSettingSets) {
                    updateComponentSettingSet(componentSettingSet.name, componentSettingSet);
                }
            }
            checkArgumentNotNull("name", name);
            checkArgumentNotNull("interfaceSetting", interfaceSetting);
            return (writeSetting(updateAction, InterfaceSetting.class, name, interfaceSetting) && reloadConfig());
        } finally {
            lock.unlock();
        }

    }

    /**
     * The arguments are checked before locking. The instance is located by the given name, and its
     * file by the componentName or componentSetName of the instance info.
     */
    @Override
    public boolean updateInstanceInfo(String name, InstanceInfo instanceInfo) {
        checkArgumentNotNull("id", name);
        checkArgumentNotNull("intanceInfo", instanceInfo);
        lock.lock();
        try {
            return writeInstanceInfo(updateAction, name, instanceInfo) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Requires a non-null id. The duplicate check in writeInstanceNode looks up instanceInfo.name,
     * while the id only appears in the error message.
     */
    @Override
    public boolean addInstanceInfo(InstanceInfo instanceInfo) {
        checkArgumentNotNull("intanceInfo", instanceInfo);
        checkArgumentNotNull("intanceInfo.id", instanceInfo.id);
        lock.lock();
        try {
            return writeInstanceInfo(createAction, instanceInfo.id, instanceInfo) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Goes through writeSetting. It adds an empty instances container if the application element
     * has none, then removes the first instance element whose name attribute matches.
     */
    @Override
    public boolean removeInstanceInfo(String name) {
        checkArgumentNotNull("name", name);
        lock.lock();
        try {
            return writeSetting(deleteAction, InstanceInfo.class, name, null) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * A null setting deletes the controllable element. Otherwise enabled, address, token and
     * isTileWorker are written below it, and a null address or token removes that child through
     * setNodeText. The return value is reloadConfig's result; the save result is not part of it.
     */
    @Override
    public boolean updateControllableSetting(ClusterControllableSetting setting) {
        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);

            Node controllableNode = XMLTool.getNode(document, serverTag, clusteringTag, controllableTag);
            if (setting == null) {// 删除
                if (controllableNode != null) {
                    controllableNode.getParentNode().removeChild(controllableNode);
                    saveDocument(document, configFile);
                }
            } else {
                if (controllableNode == null) {
                    // 不存在controllable节点时自动创建节点
                    XMLTool.createNodes(document, serverTag, clusteringTag, controllableTag);
                }
                // enabled is always written as "true" or "false" text.
                XMLTool.createNodes(document, serverTag, clusteringTag, controllableTag, enabledTag).setTextContent(
                        String.valueOf(setting.enabled));

                setNodeText(setting.address, document, serverTag, clusteringTag, controllableTag, addressTag);

                setNodeText(setting.token, document, serverTag, clusteringTag, controllableTag, "token");
                setNodeText(String.valueOf(setting.isTileWorker), document, serverTag, clusteringTag, controllableTag,
                        "isTileWorker");
                saveDocument(document, configFile);
            }
            return reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Replaces or appends one member entry under the first members element. A missing members
     * element is created under the first clustering element, and when there is no clustering
     * element the method returns false without saving.
     */
    @Override
    public boolean updateClusterMemberInfo(ClusterMemberInfo clusterMemberInfo) {
        checkArgumentNotNull("clusterMemberInfo", clusterMemberInfo);
        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);
            NodeList list = document.getElementsByTagName("members");
            Node membersElm = null;
            if (list != null && list.getLength() != 0) {
                membersElm = list.item(0);
            } else {
                membersElm = document.createElement("members");
                Node clusterElem = document.getElementsByTagName(clusteringTag).item(0);
                if (clusterElem == null) {
                    return false;
                }
                clusterElem.appendChild(membersElm);
            }
            Node memberNode = null;
            NodeList childNodes = membersElm.getChildNodes();
            ClusterMemberInfoParser parser = new ClusterMemberInfoParser();
            // 先找到此ClusterMemberInfo节点，然后覆盖
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node node = childNodes.item(i);
                if ("member".equals(node.getNodeName())) {
                    ClusterMemberInfo info = parser.parse(node);
                    // Matching uses the parsed id. A stored entry with a null id never matches,
                    // and a ClusterMemberInfo whose id is null always ends up appended as a new
                    // member.
                    if (info.id != null && info.id.equals(clusterMemberInfo.id)) {
                        memberNode = node;
                        break;
                    }
                }
            }
            // 找不到，追加此member
            if (memberNode == null) {
                memberNode = document.createElement("member");
                membersElm.appendChild(memberNode);
            }
            // ClusterMemberInfoWriter fills the node, whether it was just created or still holds
            // the old values.
            new ClusterMemberInfoWriter().write(memberNode, clusterMemberInfo);
            return saveDocument(document, sysConfig) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Writes enabled, address, localAddress and useLocalCluster under server/clustering/cluster,
     * and keeps the token element in step with the token field. Any failure to get a node returns
     * false before saving.
     */
    @Override
    public boolean updateClusterSetting(ClusterSetting clusterSetting) {
        checkArgumentNotNull("ClusterSetting", clusterSetting);
        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);

            Node clusterNode = XMLTool.createNodes(document, serverTag, clusteringTag, "cluster");
            if (clusterNode == null) {
                return false;
            }

            Node enableNode = XMLTool.createNodes(clusterNode, enabledTag);
            if (enableNode == null) {
                return false;
            }
            enableNode.setTextContent(String.valueOf(clusterSetting.enabled));
            Node addressNode = XMLTool.createNodes(clusterNode, addressTag);
            if (addressNode == null) {
                return false;
            }
            // String.valueOf turns a null address into the text "null" instead of removing the
            // element.
            addressNode.setTextContent(String.valueOf(clusterSetting.address));
            XMLTool.createNodes(clusterNode, "localAddress").setTextContent(clusterSetting.localAddress);

            Node useLocalNode = XMLTool.getChildNode(clusterNode, "useLocalCluster");
            if (useLocalNode == null) {
                useLocalNode = clusterNode.getOwnerDocument().createElement("useLocalCluster");
                clusterNode.appendChild(useLocalNode);
            }
            useLocalNode.setTextContent(String.valueOf(clusterSetting.useLocalCluster));

            Node tokenNode = XMLTool.getChildNode(clusterNode, "token");
            // A null token removes the element, and a non-null one creates it or overwrites its
            // text, so the stored token always mirrors the setting.
            if (clusterSetting.token == null) { // 删除token
                if (tokenNode != null) {
                    clusterNode.removeChild(tokenNode);
                }
            } else {
                if (tokenNode == null) {
                    tokenNode = clusterNode.getOwnerDocument().createElement("token");
                    clusterNode.appendChild(tokenNode);
                }
                tokenNode.setTextContent(String.valueOf(clusterSetting.token));
            }
            return saveDocument(document, sysConfig) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Only a WebappHostInfo supplies port, scheme and cache flag; any other HostInfo falls back to
     * port -1, "http" and true. The first host element with type="webapp" inside the first hosts
     * element is patched one attribute at a time. The file is saved and reloaded only if an
     * attribute changed.
     */
    @Override
    public void updateHostInfo(HostInfo hostInfo) {
        checkArgumentNotNull("HostInfo", hostInfo);

        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);
            // -1 stands for "no port given" and never overwrites or adds a port attribute.
            int port = -1;
            String protocolScheme = "http";
            boolean cacheEnabled = true;
            if (hostInfo instanceof WebappHostInfo) {
                port = ((WebappHostInfo) hostInfo).port;
                protocolScheme = ((WebappHostInfo) hostInfo).protocolScheme;
                cacheEnabled = ((WebappHostInfo) hostInfo).cacheEnabled;
            }
            Element webappElement = null;
            boolean needSave = false;
            NodeList list = document.getElementsByTagName("hosts");
            Node membersElm = null;
            if (list != null && list.getLength() > 0) {
                membersElm = list.item(0);
            }

            Node[] childNodes = XMLTool.getChildNodes(membersElm, "host");
            if (childNodes != null && childNodes.length > 0) {
                for (int i = 0; i < childNodes.length; i++) {
                    if (childNodes[i] instanceof Element) {
                        Element host = (Element) childNodes[i];
                        if (host.getAttributes() != null && host.getAttributes().getNamedItem("type") != null
                                && "webapp".equals(host.getAttributes().getNamedItem("type").getNodeValue())) {
                            webappElement = host;
                            break;
                        }
                    }
                }
            }
            if (webappElement != null) {
                NamedNodeMap attributes = webappElement.getAttributes();
                if (attributes != null) {
                    if (attributes.getNamedItem(portTag) == null) {
                        if (port != -1) {
                            webappElement.setAttribute(portTag, String.valueOf(port));
                            needSave = true;
                        }
                    } else {
                        // The stored port is parsed as an int. Stored 8090 with new 8090 changes
                        // nothing, while new 8443 is written and marks the document for saving.
                        int oldValue = Integer.parseInt(attributes.getNamedItem(portTag).getNodeValue());
                        if (port != -1 && port != oldValue) {
                            webappElement.setAttribute(portTag, String.valueOf(port));
                            needSave = true;
                        }
                    }
                    // A missing cacheEnabled attribute is always added, even for a plain HostInfo,
                    // where the default true is written.
                    if (attributes.getNamedItem(cacheEnabledTag) == null) {
                        webappElement.setAttribute(cacheEnabledTag, String.valueOf(cacheEnabled));
                        needSave = true;
                    } else {
                        boolean oldValue = Boolean.parseBoolean(attributes.getNamedItem(cacheEnabledTag).getNodeValue());
                        if (oldValue != cacheEnabled) {
                            webappElement.setAttribute(cacheEnabledTag, String.valueOf(cacheEnabled));
                            needSave = true;
                        }
                    }
                    if (attributes.getNamedItem(protocolSchemeTag) == null) {
                        webappElement.setAttribute(protocolSchemeTag, String.valueOf(protocolScheme));
                        needSave = true;
                    } else {
                        String savedUrl = attributes.getNamedItem(protocolSchemeTag).getNodeValue();
                        // An empty scheme from the caller never replaces a stored one, but a
                        // missing attribute is filled with whatever scheme is at hand.
                        if (!StringUtils.isEmpty(protocolScheme) && !protocolScheme.equals(savedUrl)) {
                            webappElement.setAttribute(protocolSchemeTag, protocolScheme);
                            needSave = true;
                        }
                    }
                }

            }
            if (needSave) {
                saveDocument(document, sysConfig);
                reloadConfig();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * When management has no mobileAccess child, a complete element with enabled, allow, deny and
     * allowRuleAvailable is built. Otherwise only the children that already exist in the first
     * mobileAccess element of the document are updated, and missing ones stay missing. Save and
     * reload run in both cases, and their results are not returned.
     */
    @Override
    public void updateMobileAccessInfo(MobileAccessInfo mobileAccessInfo) {
        checkArgumentNotNull("MobileAccessInfo", mobileAccessInfo);

        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);
            Node manage = XMLTool.getChildNode(document.getDocumentElement(), managementTag);

            Node mobileManage = XMLTool.getChildNode(manage, "mobileAccess");
            if (mobileManage == null) {
                mobileManage = document.createElement("mobileAccess");
                manage.appendChild(mobileManage);
                Node enableElement = document.createElement("enabled");
                enableElement.setTextContent(Boolean.toString(mobileAccessInfo.isEnable()));
                mobileManage.appendChild(enableElement);

                Node allowRuleElement = document.createElement("allow");
                allowRuleElement.setTextContent(mobileAccessInfo.getAllowRule());
                mobileManage.appendChild(allowRuleElement);
                Node denyRuleElement = document.createElement("deny");
                denyRuleElement.setTextContent(mobileAccessInfo.getDenyRule());
                mobileManage.appendChild(denyRuleElement);
                Node allowRuleAvailableElement = document.createElement("allowRuleAvailable");
                allowRuleAvailableElement.setTextContent(Boolean.toString(mobileAccessInfo.isAllowRuleAvailable()));
                mobileManage.appendChild(allowRuleAvailableElement);
            } else {
                Node mobileManageNew = null;
                NodeList list = document.getElementsByTagName("mobileAccess");

                if (list != null && list.getLength() > 0) {
                    mobileManageNew = list.item(0);
                }
                Node enableElement = XMLTool.getChildNode(mobileManageNew, "enabled");
                if (enableElement instanceof Element) {
                    ((Element) enableElement).setTextContent(Boolean.toString(mobileAccessInfo.isEnable()));
                }
                Node allowRuleElement = XMLTool.getChildNode(mobileManageNew, "allow");
                if (allowRuleElement instanceof Element) {
                    ((Element) allowRuleElement).setTextContent(mobileAccessInfo.getAllowRule());
                }
                Node denyRuleElement = XMLTool.getChildNode(mobileManageNew, "deny");
                if (denyRuleElement instanceof Element) {
                    ((Element) denyRuleElement).setTextContent(mobileAccessInfo.getDenyRule());
                }
                Node allowRuleAvailableElement = XMLTool.getChildNode(mobileManageNew, "allowRuleAvailable");
                if (allowRuleAvailableElement instanceof Element) {
                    allowRuleAvailableElement.setTextContent(Boolean.toString(mobileAccessInfo.isAllowRuleAvailable()));
                }
            }
            saveDocument(document, sysConfig);
            reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * When management has no iExpressLicenseServer child, one is created holding an address
     * element. Otherwise the address of the first such element in the document is updated, but
     * only if that address element already exists.
     */
    @Override
    public void updateIExpressServerInfo(IExpressServerInfo iExpressServerInfo) {
        checkArgumentNotNull("IExpressServerInfo", iExpressServerInfo);

        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);
            Node manage = XMLTool.getChildNode(document.getDocumentElement(), "management");

            Node iExpressManage = XMLTool.getChildNode(manage, "iExpressLicenseServer");

            if (iExpressManage == null) {
                iExpressManage = document.createElement("iExpressLicenseServer");
                manage.appendChild(iExpressManage);

                Node addressElement = document.createElement("address");
                addressElement.setTextContent(iExpressServerInfo.address);
                iExpressManage.appendChild(addressElement);
            } else {
                Node iExpressManageNew = null;
                NodeList list = document.getElementsByTagName("iExpressLicenseServer");
                if (list != null && list.getLength() > 0) {
                    iExpressManageNew = list.item(0);
                }

                Node addressElement = XMLTool.getChildNode(iExpressManageNew, "address");
                if (addressElement instanceof Element) {
                    ((Element) addressElement).setTextContent(iExpressServerInfo.address);
                }
            }
            saveDocument(document, sysConfig);
            reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Does nothing, not even a save, when management has no iExpressLicenseServer child.
     */
    @Override
    public void removeIExpressServerInfo() {
        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);
            Node manage = XMLTool.getChildNode(document.getDocumentElement(), "management");

            Node iExpressManage = XMLTool.getChildNode(manage, iExpressLicenseServerTag);

            if (iExpressManage == null) {
                return;
            }

            manage.removeChild(iExpressManage);

            saveDocument(document, sysConfig);
            reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the stored server id when its md5 attribute verifies against this directory and this
     * machine's network addresses; otherwise it creates and stores a fresh id. The file is saved
     * and the config reloaded in both cases. A document without a root element first receives a
     * new server root.
     */
    @Override
    public String initServerId() {
        lock.lock();
        try {
            File systemConfigFile = systemConfigFile();
            Document document = parseDocument(systemConfigFile);
            Element root = document.getDocumentElement();
            if (root == null) {
                root = document.createElement(serverTag);
                document.appendChild(root);
            }
            String id = ensureServerId(root);
            saveDocument(document, systemConfigFile);
            reloadConfig();
            return id;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Makes sure the tokenKey element exists and holds text; a missing or blank value gets 32 hex
     * characters from a random UUID with the dashes removed. The file is saved and reloaded only
     * when something changed, so a second call with a key in place changes nothing.
     */
    @Override
    public void initTokenKey() {
        lock.lock();
        try {
            Document document = parseDocument(systemConfigFile());

            Node node = XMLTool.getNode(document, tokenKeyPath);
            boolean changed = false;
            if (node == null) {
                changed = true;
                node = XMLTool.createNodes(document, tokenKeyPath);
            }
            if (StringUtils.isBlank(node.getTextContent())) {
                changed = true;
                // A UUID of the form 123e4567-e89b-12d3-a456-426614174000 becomes
                // 123e4567e89b12d3a456426614174000.
                node.setTextContent(UUID.randomUUID().toString().replace("-", ""));

            }
            if (changed) {
                saveDocument(document, systemConfigFile());
                reloadConfig();
            }

        } finally {
            lock.unlock();

        }

    }

    /**
     * Needs both a clustering element and its reporters child, and returns false otherwise. The
     * reporter list is then replaced wholesale; a null or empty list leaves no reporter elements.
     */
    @Override
    public boolean updateClusterReporter(ClusterReporterConfig clusterReporterConfig) {
        checkArgumentNotNull("ClusterReporterConfig", clusterReporterConfig);
        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);
            Node clusteringNode = document.getElementsByTagName(clusteringTag).item(0);

            if (clusteringNode == null) {
                return false;
            }

            Node node = XMLTool.getChildNode(clusteringNode, "reporters");
            if (node == null) {
                return false;
            }
            // 只删除 reporter，保留同在 reporters 下的 serviceToken
            XMLTool.removeChildNodes((Element) node, "reporter");
            if (CollectionUtils.isNotEmpty(clusterReporterConfig.reporters)) {
                String[] tag = new String[] { "reporter" };
                for (int i = 0; i < clusterReporterConfig.reporters.size(); i++) {
                    // Line-break text nodes are placed before each reporter and after the last
                    // one, so the reporters are separated in the DOM.
                    node.appendChild(node.getOwnerDocument().createTextNode("\n"));
                    Node reporterNode = XMLTransformUtils.toNode(clusterReporterConfig.reporters.get(i), tag,
                            ReporterSetting.class);
                    XMLTransformUtils.toString(reporterNode);
                    // adoptNode moves the separately serialized node into this document so it can
                    // be appended.
                    node.appendChild(node.getOwnerDocument().adoptNode(reporterNode));
                }
                node.appendChild(node.getOwnerDocument().createTextNode("\n"));
            }
            return saveDocument(document, sysConfig) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Patches an existing iportal.xml section by section in a fixed order and returns false at the
     * first section whose expected nodes are missing; this method then does not save. The maps
     * step saves the file on its own, so that change can already be on disk when a later step
     * fails. Each nested setting a section reads must be non-null, and no reload follows the save.
     */
    @Deprecated
    @Override
    public boolean updateIportalSetting(IportalSetting iportalSetting) {
        checkArgumentNotNull("iportalSetting", iportalSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document document = parseDocument(iportalConfig);
            Node IportalConfigNode = document.getElementsByTagName("IportalConfig").item(0);
            if (IportalConfigNode == null) {
                return false;
            }
            if (!writeDataSourcePoolSetting(IportalConfigNode, iportalSetting)) {
                return false;
            }

            if (!writeServiceCheckSetting(IportalConfigNode, iportalSetting)) {
                return false;
            }
            if (!writeRegisterSetting(IportalConfigNode, iportalSetting)) {
                return false;
            }
            if (!writeServiceAuditSetting(IportalConfigNode, iportalSetting)) {
                return false;
            }
            if (!writeMapsSettingSection(IportalConfigNode, iportalSetting)) {
                return false;
            }
            if (!writeCustomDirectorySetting(IportalConfigNode, iportalSetting)) {
                return false;
            }
            if (!writeDefaultInternetMapSetting(IportalConfigNode, iportalSetting)) {
                return false;
            }
            if (!writeDepartmentSetting(IportalConfigNode, iportalSetting)) {
                return false;
            }
            if (!writeMapAppsSetting(IportalConfigNode, iportalSetting)) {
                return false;
            }

            // Saves the document that the sections edited, which includes the maps section
            // imported back by writeMapsSettingSection.
            saveDocument(IportalConfigNode.getOwnerDocument(), iportalConfig);
            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Requires departmentSetting/enable to exist already and only sets its text; it never creates
     * nodes.
     */
    @Deprecated
    private static boolean writeDepartmentSetting(Node iportalConfigNode, IportalSetting iportalSetting) {
        Node departmentNode = XMLTool.getChildNode(iportalConfigNode, "departmentSetting");
        if (departmentNode == null) {
            return false;
        }
        Node enableNode = XMLTool.getChildNode(departmentNode, "enable");
        if (enableNode == null) {
            return false;
        }
        enableNode.setTextContent(String.valueOf(iportalSetting.departmentSetting.enable));

        return true;
    }

    /**
     * Replaces the mapApps section: the old element is removed, and a new one with one mapApp/name
     * per entry is appended. A null mapApps leaves no section at all. A non-null mapApps whose
     * inner list is null also ends with no section, because the new element is then never
     * appended.
     */
    @Deprecated
    private static boolean writeMapAppsSetting(Node iportalConfigNode, IportalSetting iportalSetting) {
        Node mapAppsChildNode = XMLTool.getChildNode(iportalConfigNode, "mapApps");
        if (mapAppsChildNode == null && iportalSetting.mapApps == null) {
            return true;
        }
        if (mapAppsChildNode != null) {
            iportalConfigNode.removeChild(mapAppsChildNode);
        }
        if (iportalSetting.mapApps == null) {
            return true;
        }

        Node mapAppsNode = iportalConfigNode.getOwnerDocument().createElement("mapApps");
        if (iportalSetting.mapApps.mapApps != null) {
            for (IportalMapAppInfo info : iportalSetting.mapApps.mapApps) {
                Node mapAppNode = iportalConfigNode.getOwnerDocument().createElement("mapApp");
                Node nameNode = iportalConfigNode.getOwnerDocument().createElement("name");
                nameNode.setTextContent(info.name);
                mapAppNode.appendChild(nameNode);
                mapAppsNode.appendChild(mapAppNode);
            }
            iportalConfigNode.appendChild(mapAppsNode);
        }
        return true;
    }

    /**
     * Requires serviceAuditSetting/allowServiceAudit to exist and only sets its text.
     */
    @Deprecated
    private static boolean writeServiceAuditSetting(Node iportalConfigNode, IportalSetting iportalSetting) {
        Node serviceAuditNode = XMLTool.getChildNode(iportalConfigNode, "serviceAuditSetting");
        if (serviceAuditNode == null) {
            return false;
        }
        Node allowServiceAuditNode = XMLTool.getChildNode(serviceAuditNode, "allowServiceAudit");
        if (allowServiceAuditNode == null) {
            return false;
        }
        allowServiceAuditNode.setTextContent(String.valueOf(iportalSetting.serviceAuditSetting.allowServiceAudit));

        return true;
    }

    /**
     * Requires registerSetting/allowRegister to exist and only sets its text; the fuller
     * updateRegisterSetting also creates missing children.
     */
    @Deprecated
    private static boolean writeRegisterSetting(Node iportalConfigNode, IportalSetting iportalSetting) {
        Node registerNode = XMLTool.getChildNode(iportalConfigNode, "registerSetting");
        if (registerNode == null) {
            return false;
        }
        Node allowRegisterNode = XMLTool.getChildNode(registerNode, "allowRegister");
        if (allowRegisterNode == null) {
            return false;
        }
        allowRegisterNode.setTextContent(String.valueOf(iportalSetting.registerSetting.allowRegister));

        return true;
    }

    /**
     * Requires defaultInternetBuildinMapSetting/defaultInternetMap to exist and only sets its
     * text.
     */
    @Deprecated
    private static boolean writeDefaultInternetMapSetting(Node iportalConfigNode, IportalSetting iportalSetting) {
        Node defaultInternetBuildinMapSettingNode =
                XMLTool.getChildNode(iportalConfigNode, "defaultInternetBuildinMapSetting");
        if (defaultInternetBuildinMapSettingNode == null) {
            return false;
        }
        Node defaultInternetMapNode = XMLTool.getChildNode(defaultInternetBuildinMapSettingNode, "defaultInternetMap");
        if (defaultInternetMapNode == null) {
            return false;
        }
        defaultInternetMapNode.setTextContent(String
                .valueOf(iportalSetting.defaultInternetBuildinMapSetting.defaultInternetMap));

        return true;
    }

    /**
     * Requires customDirectorySetting/allowCustomDirectory to exist and only sets its text.
     */
    @Deprecated
    private static boolean writeCustomDirectorySetting(Node iportalConfigNode, IportalSetting iportalSetting) {
        // 自定义目录配置
        Node customDirectoryNode = XMLTool.getChildNode(iportalConfigNode, "customDirectorySetting");
        if (customDirectoryNode == null) {
            return false;
        }
        Node allowCustomDirectoryNode = XMLTool.getChildNode(customDirectoryNode, "allowCustomDirectory");
        if (allowCustomDirectoryNode == null) {
            return false;
        }

        allowCustomDirectoryNode.setTextContent(String.valueOf(iportalSetting.customDirectorySetting.allowCustomDirectory));

        return true;
    }

    /**
     * A null setting or a null mapsSetting returns false, which makes updateIportalSetting stop
     * without saving.
     */
    @Deprecated
    private boolean writeMapsSettingSection(Node iportalConfigNode, IportalSetting iportalSetting) {
        // 地图设置 IportalMapsSetting：updateMapsSetting 存入文件后，把存好的节点带回本文档，免得外层保存时被旧节点覆盖
        if (iportalSetting != null && iportalSetting.mapsSetting != null) {
            if (!updateMapsSetting(iportalSetting.mapsSetting)) {
                return false;
            }
            // Reads iportal.xml again after updateMapsSetting saved it, and imports its
            // mapsSetting element into this document as a deep copy.
            Node saved = iportalConfigNode.getOwnerDocument().importNode(XMLTool.getChildNode(
                    parseDocument(iportalConfigFile()).getDocumentElement(), "mapsSetting"), true);
            Node old = XMLTool.getChildNode(iportalConfigNode, "mapsSetting");
            if (old == null) {
                iportalConfigNode.appendChild(saved);
            } else {
                iportalConfigNode.replaceChild(saved, old);
            }
            return true;
        }

        return false;
    }

    /**
     * Requires serviceCheckSetting with both singleCheckInterval and batchCheckInterval children.
     * If the second child is missing, the first interval has already been set in memory when false
     * is returned.
     */
    @Deprecated
    private static boolean writeServiceCheckSetting(Node iportalConfigNode, IportalSetting iportalSetting) {
        Node serviceCheckSettingNode = XMLTool.getChildNode(iportalConfigNode, "serviceCheckSetting");
        if (serviceCheckSettingNode == null) {
            return false;
        }
        Node someWebServiceIntervalNode = XMLTool.getChildNode(serviceCheckSettingNode, "singleCheckInterval");
        if (someWebServiceIntervalNode == null) {
            return false;
        }
        someWebServiceIntervalNode.setTextContent(String.valueOf(iportalSetting.serviceCheckSetting.singleCheckInterval));

        Node allWebServiceIntervalNode = XMLTool.getChildNode(serviceCheckSettingNode, "batchCheckInterval");
        if (allWebServiceIntervalNode == null) {
            return false;
        }
        allWebServiceIntervalNode.setTextContent(String.valueOf(iportalSetting.serviceCheckSetting.batchCheckInterval));

        return true;
    }

    /**
     * Aligns the stored instance nodes with the array by position. Index i updates the i-th stored
     * node in place, entries beyond the stored count are serialized and appended, and stored nodes
     * beyond the array length are removed. Example: three infos against two stored nodes update
     * two and append one; one info against two nodes updates one and removes the second. A
     * required child missing from a stored node returns false, and the edits made so far stay in
     * the document.
     */
    private boolean writeDefaultLocalBuildinMapSetting(Node iportalSettingNode,
            IportalDefaultLocalBuildinMapSetting defaultLocalBuildinMapSetting) {
        Node defaultLocalBuildinMapSettingNode =
                XMLTool.getChildNode(iportalSettingNode, "defaultLocalBuildinMapSetting");
        if (defaultLocalBuildinMapSettingNode == null) {
            return false;
        }
        Node autoRegistLocalBuildinMapNode =
                XMLTool.getChildNode(defaultLocalBuildinMapSettingNode, "autoRegistLocalBuildinMap");
        if (autoRegistLocalBuildinMapNode == null) {
            return false;
        }
        autoRegistLocalBuildinMapNode.setTextContent(String
                .valueOf(defaultLocalBuildinMapSetting.autoRegistLocalBuildinMap));

        Node localBuildinInstanceInfosNode =
                XMLTool.getChildNode(defaultLocalBuildinMapSettingNode, "localBuildinInstanceInfos");
        if (localBuildinInstanceInfosNode == null) {
            return false;
        }
        Node[] localBuildinInstanceInfoNodes =
                XMLTool.getChildNodes(localBuildinInstanceInfosNode,
                        "com.torrerio.server.config.LocalBuildinInstanceInfo");
        if (localBuildinInstanceInfoNodes == null) {
            return false;
        }
        for (int i = 0; i < defaultLocalBuildinMapSetting.localBuildinInstanceInfos.length; i++) {
            // An entry with no stored counterpart is written whole through XMLTransformUtils and
            // adopted into this document.
            if (i >= localBuildinInstanceInfoNodes.length) {
                // 文件中还没有节点的实例信息整个写入
                localBuildinInstanceInfosNode.appendChild(localBuildinInstanceInfosNode.getOwnerDocument().adoptNode(
                        XMLTransformUtils.toNode(defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i],
                                new String[] { "com.torrerio.server.config.LocalBuildinInstanceInfo" },
                                LocalBuildinInstanceInfo.class)));
                continue;
            }
            Node instanceNameNode =
                    XMLTool.getChildNode(localBuildinInstanceInfoNodes[i], "instanceName");
            if (instanceNameNode == null) {
                return false;
            }
            Node mapNamesNode = XMLTool.getChildNode(localBuildinInstanceInfoNodes[i], "mapNames");
            if (mapNamesNode == null) {
                return false;
            }
            Node[] stringNodes = XMLTool.getChildNodes(mapNamesNode, "string");
            if (stringNodes == null) {
                return false;
            }

            instanceNameNode.setTextContent(String
                    .valueOf(defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].instanceName));

            // Map names follow the same positional rule. With names a, b and c and one stored
            // string element, the first element is reused and two are appended; surplus elements
            // are removed by the next loop.
            for (int j = 0; j < defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].mapNames.length; j++) {
                Node stringNode = j < stringNodes.length ? stringNodes[j]
                        : mapNamesNode.appendChild(mapNamesNode.getOwnerDocument().createElement("string"));
                stringNode.setTextContent(String
                        .valueOf(defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].mapNames[j]));
            }
            // Runs from the new length up to the old count, so nothing is removed when the array
            // is at least as long as the stored list.
            for (int j = defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].mapNames.length; j < stringNodes.length; j++) {
                mapNamesNode.removeChild(stringNodes[j]);
            }
            Node autoRegistDefaultStyleMapNode =
                    XMLTool.getChildNode(localBuildinInstanceInfoNodes[i], "autoRegistDefaultStyleMap");
            if (autoRegistDefaultStyleMapNode == null) {
                return false;
            }
            autoRegistDefaultStyleMapNode.setTextContent(String
                    .valueOf(defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].autoRegistDefaultStyleMap));

            Node defaultStyleMapsNode =
                    XMLTool.getChildNode(localBuildinInstanceInfoNodes[i], "defaultStyleMaps");
            if (defaultStyleMapsNode == null) {
                return false;
            }
            Node[] defaultStyleMapNodes =
                    XMLTool.getChildNodes(defaultStyleMapsNode, "com.torrerio.server.config.DefaultStyleMap");
            if (defaultStyleMapNodes == null) {
                return false;
            }
            // Default style maps follow the same positional rule as the instances, and
            // basicMapName, mapName and mapCartoCSS are required in each stored node.
            for (int j = 0; j < defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].defaultStyleMaps.length; j++) {
                if (j >= defaultStyleMapNodes.length) {
                    defaultStyleMapsNode.appendChild(defaultStyleMapsNode.getOwnerDocument().adoptNode(
                            XMLTransformUtils.toNode(defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].defaultStyleMaps[j],
                                    new String[] { "com.torrerio.server.config.DefaultStyleMap" }, DefaultStyleMap.class)));
                    continue;
                }
                Node basicMapNameNode = XMLTool.getChildNode(defaultStyleMapNodes[j], "basicMapName");
                if (basicMapNameNode == null) {
                    return false;
                }
                Node mapNameNode = XMLTool.getChildNode(defaultStyleMapNodes[j], "mapName");
                if (mapNameNode == null) {
                    return false;
                }
                Node mapCartoCSSNode = XMLTool.getChildNode(defaultStyleMapNodes[j], "mapCartoCSS");
                if (mapCartoCSSNode == null) {
                    return false;
                }

                basicMapNameNode.setTextContent(String
                        .valueOf(defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].defaultStyleMaps[j].basicMapName));
                mapNameNode.setTextContent(String
                        .valueOf(defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].defaultStyleMaps[j].mapName));
                mapCartoCSSNode.setTextContent(String
                        .valueOf(defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].defaultStyleMaps[j].mapCartoCSS));

            }
            for (int j = defaultLocalBuildinMapSetting.localBuildinInstanceInfos[i].defaultStyleMaps.length; j < defaultStyleMapNodes.length; j++) {
                defaultStyleMapsNode.removeChild(defaultStyleMapNodes[j]);
            }
        }
        // Uses the node array captured before appending, so freshly appended instance nodes are
        // never removed here.
        for (int i = defaultLocalBuildinMapSetting.localBuildinInstanceInfos.length; i < localBuildinInstanceInfoNodes.length; i++) {
            localBuildinInstanceInfosNode.removeChild(localBuildinInstanceInfoNodes[i]);
        }

        return true;
    }

    /**
     * Walks the children of dataSourceConnectionPoolInfo and overwrites those whose name matches a
     * known pool field. Elements without a first child, or whose first text has no data, are
     * skipped, so an empty element is never filled. Elements with other names are left unchanged.
     */
    @Deprecated
    private static boolean writeDataSourcePoolSetting(Node iportalConfigNode, IportalSetting iportalSetting) {
        Node dataSourcePoolNode = XMLTool.getChildNode(iportalConfigNode, "dataSourceConnectionPoolInfo");
        if (dataSourcePoolNode == null) {
            return false;
        }
        for (int i = 0; i < dataSourcePoolNode.getChildNodes().getLength(); i++) {
            Node node = dataSourcePoolNode.getChildNodes().item(i);

            if (node instanceof Element) {
                Element childElement = (Element) node;
                Text childTextNode = (Text) childElement.getFirstChild();
                if (childTextNode == null || childTextNode.getData() == null) {
                    continue;

                }
                String NodeName = childElement.getNodeName();

                // Looks the element up again by name, which returns the first element with that
                // name; when names are unique, that is the element being visited.
                Node childElementNode = XMLTool.getChildNode(dataSourcePoolNode, NodeName);
                if (childElementNode == null) {
                    return false;
                }
                if (NodeName.equals("dbType")) {
                    childElementNode.setTextContent(String.valueOf(iportalSetting.dataSourceConnectionPoolInfo.dbType));
                }
                if (NodeName.equals("driverClass")) {
                    childElementNode.setTextContent(String
                            .valueOf(iportalSetting.dataSourceConnectionPoolInfo.driverClass));
                }
                if (NodeName.equals("jdbcUrl")) {
                    childElementNode.setTextContent(String.valueOf(iportalSetting.dataSourceConnectionPoolInfo.jdbcUrl));

                }
                if (NodeName.equals("maxPoolSize")) {
                    childElementNode.setTextContent(String.valueOf(iportalSetting.dataSourceConnectionPoolInfo.maxPoolSize));

                }
                if (NodeName.equals("initialPoolSize")) {
                    childElementNode.setTextContent(String
                            .valueOf(iportalSetting.dataSourceConnectionPoolInfo.initialPoolSize));
                }
                if (NodeName.equals("minPoolSize")) {
                    childElementNode.setTextContent(String.valueOf(iportalSetting.dataSourceConnectionPoolInfo.minPoolSize));

                }
                if (NodeName.equals("maxIdleTime")) {
                    childElementNode.setTextContent(String.valueOf(iportalSetting.dataSourceConnectionPoolInfo.maxIdleTime));

                }
                if (NodeName.equals("maxWait")) {
                    childElementNode.setTextContent(String.valueOf(iportalSetting.dataSourceConnectionPoolInfo.maxWait));

                }
                if (NodeName.equals("username")) {
                    childElementNode.setTextContent(String.valueOf(iportalSetting.dataSourceConnectionPoolInfo.username));

                }
                if (NodeName.equals("password")) {
                    childElementNode.setTextContent(String.valueOf(iportalSetting.dataSourceConnectionPoolInfo.password));

                }
            }
        }
        return true;
    }

    /**
     * Needs the first clusterService element with enabled, monitorPeriod and balancer children,
     * and returns false without saving if any of them is missing. A non-null filter list replaces
     * all filters, skipping null entries and entries without a filterType. A null list leaves the
     * stored filters alone.
     */
    @Override
    public boolean updateClusterServiceConfig(ClusterServiceConfig clusterServiceConfig) {
        checkArgumentNotNull("ClusterServiceConfig", clusterServiceConfig);

        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);
            Node node = document.getElementsByTagName("clusterService").item(0);
            Node enableNode, monitorPeriodNode, balancerNode;

            if (node == null) {
                return false;
            }

            enableNode = XMLTool.getChildNode(node, "enabled");
            if (enableNode == null) {
                return false;
            }

            enableNode.setTextContent(String.valueOf(clusterServiceConfig.enabled));

            monitorPeriodNode = XMLTool.getChildNode(node, "monitorPeriod");
            if (monitorPeriodNode == null) {
                return false;
            }

            monitorPeriodNode.setTextContent(String.valueOf(clusterServiceConfig.interval));

            balancerNode = XMLTool.getChildNode(node, "balancer");
            if (balancerNode == null) {
                return false;
            }

            balancerNode.setTextContent(String.valueOf(clusterServiceConfig.balancer));

            if (clusterServiceConfig.filterSettings != null) {
                Element clusterServiceFiltersEle;
                clusterServiceFiltersEle = (Element) XMLTool.getChildNode(node, "clusterServiceFilters");
                if (clusterServiceFiltersEle == null) {
                    clusterServiceFiltersEle = node.getOwnerDocument().createElement("clusterServiceFilters");
                    node.appendChild(clusterServiceFiltersEle);
                }

                new ClusterServiceConfigWriter().clearNode(clusterServiceFiltersEle);
                for (int i = 0; i < clusterServiceConfig.filterSettings.size(); i++) {
                    ClusterServiceFilterSetting setting = clusterServiceConfig.filterSettings.get(i);

                    if (setting != null && setting.filterType != null) {
                        Element clusterServiceFilterEle =
                                clusterServiceFiltersEle.getOwnerDocument().createElement("ClusterServiceFilter");
                        clusterServiceFiltersEle.appendChild(clusterServiceFilterEle);

                        // Each filter is stored as attributes: the name, a class attribute taken
                        // from filterType, and interfaceName or componentName only when they are
                        // set.
                        clusterServiceFilterEle.setAttribute(nameAttribute, setting.name);
                        clusterServiceFilterEle.setAttribute("class", setting.filterType);

                        if (setting.interfaceName != null) {
                            clusterServiceFilterEle.setAttribute("interfaceName", setting.interfaceName);
                        }

                        if (setting.componentName != null) {
                            clusterServiceFilterEle.setAttribute("componentName", setting.componentName);
                        }
                    }
                }
            }

            return saveDocument(document, sysConfig) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Rewrites the component, interface and provider type lists under management, in that order. A
     * missing management element or a null list returns false before the save, so a partly
     * rewritten document is never written.
     */
    @Override
    public boolean updateMetaInfo(MetaInfo metaInfo) {
        checkArgumentNotNull("metaInfo", metaInfo);

        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);

            if (!writeTypeDefinitions(document, "component-types", "component-type", metaInfo.compoenntTypeDefinitions)) {
                return false;
            }

            if (!writeTypeDefinitions(document, "interface-types", "interface-type", metaInfo.interfaceTypeDefinitions)) {
                return false;
            }

            if (!writeTypeDefinitions(document, "provider-types", "provider-type", metaInfo.providerTypeDefinitions)) {
                return false;
            }

            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }

    }

    /**
     * Strips the name from the interfaceNames of every component and component set, each saved
     * separately, before the interface node is deleted.
     */
    @Override
    public boolean removeInterfaceSetting(String name) {
        lock.lock();
        try {
            checkArgumentNotNull("name", name);
            // 关联的Component和ComponentSet的interfaceNames跟着改
            removeInterfaceReferences(name);
            return writeSetting(deleteAction, InterfaceSetting.class, name, null) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Creates harLog and its enabled, name and monitorURLs children when absent, overwrites
     * enabled and name, and replaces the whole monitor URL list.
     */
    @Override
    public boolean updateHarLogConfig(HarLogConfig harLogConfig) {
        checkArgumentNotNull("harLogConfig", harLogConfig);

        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);


            Node documentElement = document.getDocumentElement();
            Node harLogNode = XMLTool.getChildNode(documentElement, "harLog");
            if(harLogNode == null) {
                harLogNode = document.createElement("harLog");
                documentElement.appendChild(harLogNode);
            }

            Node enabledNode = XMLTool.getChildNode(harLogNode, "enabled");
            if(enabledNode == null) {
                enabledNode = document.createElement("enabled");
                harLogNode.appendChild(enabledNode);
            }
            enabledNode.setTextContent(String.valueOf(harLogConfig.enabled));

            Node nameNode = XMLTool.getChildNode(harLogNode, "name");
            if(nameNode == null) {
                nameNode = document.createElement("name");
                harLogNode.appendChild(nameNode);
            }
            nameNode.setTextContent(harLogConfig.name);


            Node monitorURLsNode = XMLTool.getChildNode(harLogNode, "monitorURLs");
            if(monitorURLsNode == null) {
                monitorURLsNode = document.createElement("monitorURLs");
                harLogNode.appendChild(monitorURLsNode);
            }

            NodeList nodeList = monitorURLsNode.getChildNodes();
            if(nodeList != null) {
                // Iterates backwards because getChildNodes is live: removing index i shifts later
                // nodes down, which a forward loop would skip. Only element children are removed;
                // whitespace text stays.
                for (int i = nodeList.getLength() - 1; i >= 0; i--) {
                    Node node = nodeList.item(i);
                    if(node != null && node.getNodeType() == Node.ELEMENT_NODE){
                        monitorURLsNode.removeChild(node);
                    }
                }
            }


            // A null or empty array leaves monitorURLs with no monitorURL elements.
            String[] monitorURLs = harLogConfig.monitorURLs;
            if(monitorURLs != null && monitorURLs.length > 0 ) {
                for (String monitorURL : monitorURLs) {
                    Element elementMonitorURL = document.createElement("monitorURL");
                    elementMonitorURL.setTextContent(monitorURL);
                    monitorURLsNode.appendChild(elementMonitorURL);
                }
            }

            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }


    /**
     * Replaces the scheduledRestart element under scheduledTasks and creates scheduledTasks when
     * absent. Only the first existing scheduledRestart is removed beforehand.
     */
    @Override
    public boolean updateScheduledRebootSetting(ScheduledRestartSetting setting) {
        checkArgumentNotNull("setting", setting);

        lock.lock();
        try {
            String parentName = "scheduledTasks";
            String tagName = "scheduledRestart";
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);

            Node scheduledTasksNode = XMLTool.getChildNode(document.getDocumentElement(), parentName);
            if (scheduledTasksNode == null) {
                scheduledTasksNode = document.createElement(parentName);
                document.getDocumentElement().appendChild(scheduledTasksNode);
            }

            Node scheduledRestartNode = XMLTool.getChildNode(scheduledTasksNode, tagName);
            if (scheduledRestartNode != null) {
                scheduledTasksNode.removeChild(scheduledRestartNode);
            }

            Node rebootNode = XMLTransformUtils.toNode(setting, new String[] { tagName }, ScheduledRestartSetting.class);
            scheduledTasksNode.appendChild(document.adoptNode(rebootNode));

            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes the first messageQueue child of the root and appends a freshly serialized one, so
     * the section moves to the end of the root.
     */
    @Override
    public boolean updateMessageQueueConfig(MessageQueueConfig messageQueueConfig) {
        lock.lock();
        try {
            String parentName = "messageQueue";
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);

            Node listenerNode = XMLTool.getChildNode(document.getDocumentElement(), parentName);

            if (listenerNode != null) {
                document.getDocumentElement().removeChild(listenerNode);
            }

            Node node = XMLTransformUtils.toNode(messageQueueConfig, new String[] { parentName },
                    MessageQueueConfig.class);
            node = document.adoptNode(node);
            document.getDocumentElement().appendChild(node);
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * A null setting deletes the emailNotifier element. Otherwise each field is written through
     * setNodeText, so a null text field removes its child. The return value is reloadConfig's
     * result, whether or not a save happened.
     */
    @Override
    public boolean updateEmailNotifierSetting(EmailNotifierSetting emailNotifierSetting) {
        lock.lock();
        try {

            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node newNode = XMLTool.getNode(document, serverTag, emailNotifierTag);
            if (emailNotifierSetting == null) {
                if (newNode != null) {
                    newNode.getParentNode().removeChild(newNode);
                    saveDocument(document, configFile);
                }
            } else {
                if (newNode == null) {
                    // 不存在emailNotifier节点时自动创建节点
                    XMLTool.createNodes(document, serverTag, emailNotifierTag);
                }
                setNodeText(emailNotifierSetting.level, document, serverTag, emailNotifierTag, "level");
                setNodeText(String.valueOf(emailNotifierSetting.interval), document, serverTag, emailNotifierTag,
                        "interval");
                setNodeText(String.valueOf(emailNotifierSetting.errorImmediatelyNotify), document, serverTag,
                        emailNotifierTag, "errorImmediatelyNotify");
                setNodeText(emailNotifierSetting.emailAddress, document, serverTag, emailNotifierTag, "emailAddress");
                setNodeText(emailNotifierSetting.smtpHost, document, serverTag, emailNotifierTag, "smtpHost");
                setNodeText(String.valueOf(emailNotifierSetting.smtpPort), document, serverTag, emailNotifierTag,
                        "smtpPort");
                setNodeText(emailNotifierSetting.smtpUserName, document, serverTag, emailNotifierTag, "smtpUserName");

                String passwaord = emailNotifierSetting.smtpPassword;
                // A non-empty password is stored encrypted through DESUtil. An empty one is
                // written as it is, and a null one removes the smtpPassword element.
                if (StringUtils.isNotEmpty(emailNotifierSetting.smtpPassword)) {
                    passwaord = DESUtil.encryptString(passwaord);
                }

                setNodeText(passwaord, document, serverTag, emailNotifierTag, "smtpPassword");
                saveDocument(document, configFile);
            }
            return reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Creates the serviceToken path when it is missing. A null token leaves the element empty,
     * since DOM setTextContent with null removes the children and adds no text.
     */
    @Override
    public boolean updateServiceToken(String token) {
        lock.lock();
        try {

            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node newNode = XMLTool.getNode(document, serviceTokenPath);
            if (newNode == null) {
                newNode = XMLTool.createNodes(document, serviceTokenPath);
            }
            newNode.setTextContent(token);
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * A null setting removes the proxyAliases element. Otherwise its text is set to getAliases(),
     * and a null alias string removes the element again through setNodeText.
     */
    @Override
    public boolean updateProxyAliasesSetting(ProxyAliasesSetting proxyAliasesSetting) {
        lock.lock();
        try {

            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node newNode = XMLTool.getNode(document, serverTag, "proxyAliases");
            if (proxyAliasesSetting == null) {
                if (newNode != null) {
                    newNode.getParentNode().removeChild(newNode);
                    saveDocument(document, configFile);
                }
            } else {
                if (newNode == null) {
                    XMLTool.createNodes(document, serverTag, "proxyAliases");
                }
                setNodeText(proxyAliasesSetting.getAliases(), document, serverTag, "proxyAliases");
                saveDocument(document, configFile);
            }
            return reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Swaps the lock that every later locking call uses. A thread still holding the previous lock
     * does not exclude callers of the new one, so the swap must happen before concurrent use.
     */
    void setLock(ReentrantLock lock) {
        this.lock = lock;
    }

    /**
     * Turns InvalidConfigException into a logged warning and false. Other exceptions from reload
     * reach the caller after the file has already been saved.
     */
    private boolean reloadConfig() {
        try {
            config.reload();
            return true;
        } catch (InvalidConfigException e) {
            logger.warn(e.getMessage());
            return false;
        }
    }

    /**
     * Creates the server root and the storages container when absent. Create appends a new storage
     * node. Update and delete compare the id with each storage node's id child text and act on
     * every match, not just the first. The file is saved only after a change, so an unknown id
     * returns false and the file stays untouched.
     */
    private boolean writeStorageSetting(String action, StorageSetting storageSetting, String id) {
        boolean result = false;
        File file = systemConfigFile();
        Document document = parseDocument(file);
        Node application = document.getDocumentElement();

        if (application == null) {
            application = document.createElement(serverTag);
            document.appendChild(application);
        }
        Node storagesNode = XMLTool.getChildNode(application, storagesTag);
        if (storagesNode == null) {
            storagesNode = document.createElement(storagesTag);
            application.appendChild(storagesNode);
        }
        StorageSettingWriter writer = new StorageSettingWriter();
        if (action.equals(createAction)) {
            Node storageNode = document.createElement(storageTag);
            writer.write(storageNode, storageSetting);
            result = (storagesNode.appendChild(storageNode) != null);
        } else if (action.equals(updateAction) || action.equals(deleteAction)) {
            Node[] nodes = XMLTool.getChildNodes(storagesNode, storageTag);
            for (Node node : nodes) {
                Node idNode = XMLTool.getChildNode(node, "id");
                if (idNode != null) {
                    String nodeId = XMLTool.getNodeText(idNode);
                    if (id.equals(nodeId)) {
                        if (action.equals(deleteAction)) {
                            result = (storagesNode.removeChild(node) != null);
                        } else {
                            writer.write(node, storageSetting);
                            result = true;
                        }
                    }
                }
            }
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    /**
     * Creates the server root, the oAuthMetas container and the oAuthMeta element as needed, then
     * saves without reporting whether the save worked.
     */
    private void writeOAuthMeta(String oAuthMetaConfig) {
        File file = systemConfigFile();
        Document document = parseDocument(file);
        Node application = document.getDocumentElement();

        if (application == null) {
            application = document.createElement(serverTag);
            document.appendChild(application);
        }
        Node oAuthMetasNode = XMLTool.getChildNode(application, oAuthMetasTag);
        if (oAuthMetasNode == null) {
            oAuthMetasNode = document.createElement(oAuthMetasTag);
            application.appendChild(oAuthMetasNode);
        }
        Node oAuthMetaNode = XMLTool.getChildNode(oAuthMetasNode, oAuthMetaTag);
        if (oAuthMetaNode == null) {
            Node oAuthMeta = document.createElement(oAuthMetaTag);
            oAuthMeta.setTextContent(oAuthMetaConfig);
            oAuthMetasNode.appendChild(oAuthMeta);
        } else {
            oAuthMetaNode.setTextContent(oAuthMetaConfig);
        }
        saveDocument(document, file);
    }

    /**
     * Same create, update and delete scheme as writeStorageSetting, applied to oAuthConfig
     * elements and matched on their id child text.
     */
    private boolean writeOAuthConfig(String action, OAuthConfig oAuthConfig, String id) {
        boolean result = false;
        File file = systemConfigFile();
        Document document = parseDocument(file);
        Node application = document.getDocumentElement();

        if (application == null) {
            application = document.createElement(serverTag);
            document.appendChild(application);
        }
        Node oAuthConfigsNode = XMLTool.getChildNode(application, oAuthConfigsTag);
        if (oAuthConfigsNode == null) {
            oAuthConfigsNode = document.createElement(oAuthConfigsTag);
            application.appendChild(oAuthConfigsNode);
        }
        OAuthConfigWriter writer = new OAuthConfigWriter();
        if (action.equals(createAction)) {
            Node oAuthConfigNode = document.createElement(oAuthConfigTag);
            writer.write(oAuthConfigNode, oAuthConfig);
            result = (oAuthConfigsNode.appendChild(oAuthConfigNode) != null);
        } else if (action.equals(updateAction) || action.equals(deleteAction)) {
            Node[] nodes = XMLTool.getChildNodes(oAuthConfigsNode, oAuthConfigTag);
            for (Node node : nodes) {
                Node idNode = XMLTool.getChildNode(node, "id");
                if (idNode != null) {
                    String nodeId = XMLTool.getNodeText(idNode);
                    if (id.equals(nodeId)) {
                        if (action.equals(deleteAction)) {
                            result = (oAuthConfigsNode.removeChild(node) != null);
                        } else {
                            writer.write(node, oAuthConfig);
                            result = true;
                        }
                    }
                }
            }
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    /**
     * Decides between create and update for each entry from the in-memory properties, which are
     * not reloaded between entries. Each entry parses and saves the file once, so three entries
     * cost three save cycles. A failure stops the loop, and the entries before it are already
     * saved.
     */
    private boolean writeGlobalProperties(Map<String, String> properties) {
        checkArgumentNotNull("properties", properties);

        boolean result = true;
        // The cast treats the config's properties as a map from String to String.
        Map<String, String> mapEntity = (Map<String, String>) config.getProperties();
        Iterator<Map.Entry<String, String>> iterator = properties.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> map = iterator.next();
            if (map == null) {
                continue;
            }

            String key = map.getKey();
            String value = map.getValue();

            if (mapEntity.containsKey(key)) {
                result = writeProperty(updateAction, key, value);
            } else {
                result = writeProperty(createAction, key, value);
            }

            if (!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Each property is an element named after the property inside properties, so the name must be
     * a valid XML element name. Delete removes that element from the properties container.
     */
    private boolean writeProperty(String action, String name, Object value) {
        boolean result = false;
        File file = systemConfigFile();
        Document document = parseDocument(file);
        Node application = document.getDocumentElement();

        if (application == null) {
            application = document.createElement(serverTag);
            document.appendChild(application);
        }
        Node propertiesNode = XMLTool.getChildNode(application, propertiesTag);
        if (propertiesNode == null) {
            propertiesNode = document.createElement(propertiesTag);
            application.appendChild(propertiesNode);
        }
        if (action.equals(createAction) || action.equals(updateAction)) {
            result = writePropertyNode(action, document, name, value, application);
        } else if (action.equals(deleteAction)) {
            Node node = XMLTool.getChildNode(propertiesNode, name);
            if (node == null) {
                int i = 0;
            }
            result = (propertiesNode.removeChild(node) != null);
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    /**
     * Recreates child as a new element of doc, with its attributes and element children, depth
     * first. A leaf element gets its full text. An element with element children drops any text
     * mixed between them, and comments and processing instructions are not copied.
     */
    private void copyNode(Document doc, Node parent, Node child) {

        if (child.getNodeType() != Node.ELEMENT_NODE) {
            return;
        }

        Node node = doc.createElement(child.getNodeName());

        String nodeValue = child.getNodeValue();
        if (nodeValue != null) {
            node.setNodeValue(nodeValue);
        }
        parent.appendChild(node);

        // copy node attributes
        NamedNodeMap map = child.getAttributes();
        // Attributes are copied as new Attr nodes of doc, keeping names and values.
        for (int index = 0; index < map.getLength(); index++) {
            Node attrNode = map.item(index);
            Attr attr = doc.createAttribute(attrNode.getNodeName());
            attr.setNodeValue(attrNode.getNodeValue());
            node.getAttributes().setNamedItem(attr);
        }

        // copy sub elements
        boolean hasChild = false;
        NodeList list = child.getChildNodes();
        for (int index = 0; index < list.getLength(); index++) {
            Node subNode = list.item(index);
            if (subNode.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            hasChild = true;
            copyNode(doc, node, subNode);
        }

        // Only a leaf element takes over the text, so text around child elements does not reach
        // the copy.
        if (!hasChild) {
            node.setTextContent(child.getTextContent());
        }
    }

    /**
     * Create a node path. Creates sub nodes if any of the nodes do not exists.
     *
     * @param document Document
     * @param nodeNames Names of Node/Element
     * @return Node
     */
    private Node ensureNodePath(Document document, String... nodeNames) {
        // Walks down from the root element, reusing the first child with each name and appending a
        // new one where it is absent, and returns the deepest node.
        Node current = document.getDocumentElement();
        for (String nodeName : nodeNames) {
            Node newCurrent = XMLTool.getChildNode(current, nodeName);
            if (newCurrent == null) {
                newCurrent = document.createElement(nodeName);
                current.appendChild(newCurrent);
            }

            current = newCurrent;
        }

        return current;

    }

    /**
     * A null text removes the node at the path, if there is one. Any other text creates the path
     * when needed and replaces the node's content.
     */
    private void setNodeText(String nodeText, Document document, String... names) {
        Node newNode = XMLTool.getNode(document, names);
        if (nodeText == null) {

            if (newNode != null) {
                newNode.getParentNode().removeChild(newNode);
            }
        } else {

            if (newNode == null) {
                // 不存在节点时自动创建节点
                newNode = XMLTool.createNodes(document, names);
            }
            newNode.setTextContent(nodeText);
        }
    }

    /**
     * The file lookup tries the component first, and tries the component set only when
     * componentName is null, because findServicesFile returns a file whenever it is called. The
     * not-found branch is therefore reached for an instance with neither name. Only create and
     * update write anything.
     */
    private boolean writeInstanceInfo(String action, String id, InstanceInfo instanceInfo) {
        File file = null;
        // 保存到组件保存文件
        if (instanceInfo.componentName != null) {
            file = findServicesFile(ComponentSetting.class, instanceInfo.componentName);
        }

        if (file == null && instanceInfo.componentSetName != null) {
            file = findServicesFile(ComponentSettingSet.class, instanceInfo.componentSetName);
        }
        if (file == null) {
            logger.info(resourceManager
                    .getMessage(
                            ServerConfigResource.CONFIGWRITER_UPDATEINSTANCEINFOCONFIGDOCUMEN_INSTANCE_SC_OR_SCSET_NOT_EXIST,
                            id));
            return false;
        }
        Document document = parseDocument(file);

        Node application = document.getDocumentElement();
        Node applicationNode = null;
        // The root may itself be the application element or may contain one; a missing application
        // child is created.
        if (applicationTag.equalsIgnoreCase(application.getNodeName())) {
            applicationNode = application;
        } else {
            applicationNode = XMLTool.getChildNode(application, applicationTag);
            if (applicationNode == null) {
                applicationNode = document.createElement(applicationTag);
                application.appendChild(applicationNode);
            }
        }
        Node instancesNode = XMLTool.getChildNode(applicationNode, instancesTag);
        if (instancesNode == null) {
            instancesNode = document.createElement(instancesTag);
            applicationNode.appendChild(instancesNode);
        }
        boolean result = false;
        if (action.equals(createAction) || action.equals(updateAction)) {
            result = writeInstanceNode(action, document, instancesNode, id, instanceInfo);
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    /**
     * Listeners are notified after every save call that does not throw, even one that returns
     * false, and always before the caller's reloadConfig. IOException and dom4j DocumentException
     * are logged at debug level and turn into false.
     */
    private boolean saveDocument(Document document, File file) {
        try {
            boolean result = XMLTool.saveWithPrettyPrint(document, file);
            notifyListeners();
            return result;
        } catch (IOException e) {
            logger.debug(e.getMessage(), e);
        } catch (DocumentException e) {
            logger.debug(e.getMessage(), e);
        }
        return false;
    }

    /**
     * An id is kept only while its md5 attribute still verifies. Reading the file from another
     * directory, or on a machine with other network addresses, produces a new id at the next
     * initServerId.
     */
    private String ensureServerId(Element root) {
        String id = XMLTool.getAttribute(root, "id");
        String md5 = XMLTool.getAttribute(root, "md5");
        if (id != null && md5 != null && verifyDigest(id, md5)) {
            return id;
        }
        return generateServerId(root);
    }

    /**
     * Recomputes the digest for the id and compares it with the decoded attribute. A malformed
     * attribute fails, and MessageDigest.isEqual also returns false for arrays of different
     * lengths.
     */
    private boolean verifyDigest(String text, String digestString) {
        byte[] expect = computeDigest(text);
        byte[] real = decodeDigest(digestString);
        return real != null && MessageDigest.isEqual(expect, real);
    }

    /**
     * Parses a comma list of signed byte values: "12,-3,127" gives {12, -3, 127}. A value outside
     * -128..127, or any text that is not a number, gives null.
     */
    private byte[] decodeDigest(String digest) {
        String[] values = digest.split(",");
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < bytes.length; i++) {
            try {
                bytes[i] = Byte.parseByte(values[i]);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return bytes;
    }

    /**
     * Digests the text followed by the config directory path and the sorted hardware address
     * strings of every interface that reports one, using MD5 over UTF-8. Interfaces that fail are
     * skipped after a debug log. When MD5 is unavailable, the raw UTF-8 bytes of the text are
     * returned.
     */
    private byte[] computeDigest(String text) {
        final StringBuilder builder = new StringBuilder(text);
        builder.append(this.configDirectory);
        Enumeration<NetworkInterface> list = null;
        try {
            list = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            logger.debug("NetworkInterface.getNetworkInterfaces() exception.", e);
        }
        if (list != null) {
            List<String> addresses = new LinkedList<String>();
            while (list.hasMoreElements()) {
                NetworkInterface iface = list.nextElement();
                try {
                    byte[] mac = iface.getHardwareAddress();
                    if (mac != null) {
                        addresses.add(encodeDigest(mac));
                    }
                } catch (SocketException e) {
                    logger.debug("getHandwareAddress exception:" + iface.getDisplayName() + ".", e);
                } catch (RuntimeException e) {
                    logger.debug("getHandwareAddress exception:" + iface.getDisplayName() + ".", e);
                }
            }
            // Sorting makes the digest independent of the order in which the interfaces are
            // enumerated.
            Collections.sort(addresses);
            // IterableUtil.iterate hands the addresses to the visitor, which appends each string
            // it visits to the builder.
            IterableUtil.iterate(addresses, new IterableUtil.Visitor<String>() {
                @Override
                public boolean visit(String string) {
                    builder.append(string);
                    return false;
                }
            });
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return text.getBytes(Charset.forName("utf-8"));
        }
        String toDigest = builder.toString();
        byte[] result = digest.digest(toDigest.getBytes(Charset.forName("utf-8")));
        logger.debug("digest:" + toDigest + ";result:" + encodeDigest(result));
        return result;
    }

    /**
     * Joins signed byte values with commas: {12, -3, 127} becomes "12,-3,127", and an empty array
     * gives an empty string. decodeDigest reverses this.
     */
    private String encodeDigest(byte[] digest) {
        StringBuilder builder = new StringBuilder();
        if (digest.length > 0) {
            builder.append(digest[0]);
        }
        for (int i = 1; i < digest.length; i++) {
            builder.append(',').append(digest[i]);
        }
        return builder.toString();
    }

    /**
     * Removes any child elements named id or md5 from the root, then stores a fresh 32-character
     * hex id and its encoded digest as root attributes.
     */
    private String generateServerId(Element root) {
        String[] names = { "id", "md5" };
        for (String name : names) {
            Node node = XMLTool.getChildNode(root, name);
            if (node != null) {
                root.removeChild(node);
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        String checksum = encodeDigest(computeDigest(id));
        root.setAttribute("id", id);
        root.setAttribute("md5", checksum);
        return id;
    }

    private boolean writeTypeDefinitions(Document document, String pTypeName, String nTypeName,
            List<TypeDefinition> typeDefinitions) {
        // 清空原有typeDefinition节点重新写入
        if (!clearTypeChildren(document, pTypeName, nTypeName)) {
            return false;
        }

        if (!writeTypeDefinitionList(document, pTypeName, typeDefinitions)) {
            return false;
        }

        return true;
    }

    /**
     * Returns false when management is missing. Otherwise it creates the list container if absent
     * and removes each child named nodeName, leaving any other children in place.
     */
    private boolean clearTypeChildren(Document document, String parentNodeName, String nodeName) {
        Node manage = XMLTool.getChildNode(document.getDocumentElement(), managementTag);
        if (manage == null) {
            return false;
        }

        Node mTypeNode = XMLTool.getChildNode(manage, parentNodeName);
        if (mTypeNode == null) {
            mTypeNode = document.createElement(parentNodeName);
            manage.appendChild(mTypeNode);
        }
        if (mTypeNode == null) {
            return false;
        }

        Node[] nodes = XMLTool.getChildNodes(mTypeNode, nodeName);

        for (Node node : nodes) {
            if (node != null) {
                mTypeNode.removeChild(node);
            }
        }

        return true;
    }

    /**
     * The child tag is chosen from the container name, ignoring case, so a container with another
     * name gets no children. Each definition becomes one element with alias and configClass
     * attributes and the type name as text, such as component-type with alias a, configClass C and
     * text T.
     */
    private boolean writeTypeDefinitionList(Document document, String aTypeName,
            List<TypeDefinition> typeDefinitionList) {
        Node manage = XMLTool.getChildNode(document.getDocumentElement(), managementTag);
        if (manage == null) {
            return false;
        }

        Node typeDefinitions = XMLTool.getChildNode(manage, aTypeName);
        if (typeDefinitions == null) {
            typeDefinitions = document.createElement(aTypeName);
            manage.appendChild(typeDefinitions);
        }
        if (typeDefinitionList == null) {
            return false;
        }

        for (TypeDefinition typeDefinition : typeDefinitionList) {
            Node nTypeNode = null;
            if (typeDefinitions.getNodeName().equalsIgnoreCase("component-types")) {
                nTypeNode = document.createElement("component-type");
            } else if (typeDefinitions.getNodeName().equalsIgnoreCase("provider-types")) {
                nTypeNode = document.createElement("provider-type");
            } else if (typeDefinitions.getNodeName().equalsIgnoreCase("interface-types")) {
                nTypeNode = document.createElement("interface-type");
            }
            String typeName = typeDefinition.type;
            String alias = "alias";
            String configClassName = "configClass";
            String aliasName = typeDefinition.alias;
            String configClass = typeDefinition.configType;
            if (nTypeNode != null) {
                Element nodeElement = (Element) nTypeNode;
                nodeElement.setAttribute(alias, aliasName);
                nodeElement.setAttribute(configClassName, configClass);
                nodeElement.setTextContent(typeName);
                typeDefinitions.appendChild(nTypeNode);
            }
        }

        return true;
    }

    /**
     * Throws through Preconditions.ensureNotNull when the value is null, with a message naming the
     * argument.
     */
    private void checkArgumentNotNull(String argumentName, Object value) {
        Preconditions.ensureNotNull(value, resourceManager.getMessage(
                ServerConfigResource.CONFIGWRITER_REMOVEINTERFACESETTING_ARGUMENT_NULL, argumentName));
    }

    /**
     * Creates, updates or deletes a setting node in the services file that holds it.
     */
    private boolean writeSetting(String action, Class clazz, String name, Object setting) {
        boolean result = false;
        // findServicesFile picks the file that already holds this name or, for a new name, the
        // default file, creating it when absent.
        File file = findServicesFile(clazz, name);

        Document document = parseDocument(file);
        Node application = document.getDocumentElement();
        Node applicationNode = null;

        // The services root may be the application element itself or may contain one; a missing
        // application child is created.
        if (applicationTag.equalsIgnoreCase(application.getNodeName())) {

            applicationNode = application;
        } else {
            applicationNode = XMLTool.getChildNode(application, applicationTag);
            if (applicationNode == null) {
                applicationNode = document.createElement(applicationTag);
                application.appendChild(applicationNode);
            }
        }
        // Both set containers are ensured on every call, even for kinds that never use them,
        // because the set writers and deletes below expect them to be present.
        Node providerSetsNode = XMLTool.getChildNode(applicationNode, providerSetsTag);
        if (providerSetsNode == null) {
            providerSetsNode = document.createElement(providerSetsTag);
            applicationNode.appendChild(providerSetsNode);
        }

        Node componentSetsNode = XMLTool.getChildNode(applicationNode, componentSetsTag);
        if (componentSetsNode == null) {
            componentSetsNode = document.createElement(componentSetsTag);
            applicationNode.appendChild(componentSetsNode);
        }
        if (action.equals(createAction) || action.equals(updateAction)) {
            result = writeSettingOfClass(action, document, clazz, name, setting, applicationNode);
        } else if (action.equals(deleteAction)) {
            // Delete removes the first element whose name attribute equals the name. A missing
            // components, providers or interfaces container makes removeNamedChild return false,
            // so nothing is saved.
            if (clazz.equals(ProviderSettingSet.class)) {
                result = removeNamedChild(providerSetsNode, providerSetTag, name);
            } else if (clazz.equals(ProviderSetting.class)) {
                result = removeNamedChild(XMLTool.getChildNode(applicationNode, providersTag), providerTag, name);
            } else if (clazz.equals(ComponentSettingSet.class)) {
                result = removeNamedChild(componentSetsNode, componentSetTag, name);
            } else if (clazz.equals(ComponentSetting.class)) {
                result = removeNamedChild(XMLTool.getChildNode(applicationNode, componentsTag), componentTag, name);
            } else if (clazz.equals(InterfaceSetting.class)) {
                result = removeNamedChild(XMLTool.getChildNode(applicationNode, interfacesTag), interfaceTag, name);
            } else if (clazz.equals(InstanceInfo.class)) {
                if (XMLTool.getChildNode(applicationNode, instancesTag) == null) {
                    applicationNode.appendChild(document.createElement(instancesTag));
                }
                result = removeNamedChild(XMLTool.getChildNode(applicationNode, instancesTag), instanceTag, name);
            }
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    /**
     * Dispatches create and update by setting class. InstanceInfo is not handled here, so it gives
     * false; instances are written through writeInstanceInfo.
     */
    private boolean writeSettingOfClass(String action, Document document, Class clazz, String id, Object setting,
            Node application) {
        boolean result = false;
        if (clazz.equals(ComponentSettingSet.class)) {
            result = writeComponentSettingSetNode(action, document, clazz, id, setting, application);
        } else if (clazz.equals(ComponentSetting.class)) {
            result = writeComponentSettingNode(action, document, clazz, id, setting, application);
        } else if (clazz.equals(ProviderSettingSet.class)) {
            result = writeProviderSettingSetNode(action, document, clazz, id, setting, application);
        } else if (clazz.equals(ProviderSetting.class)) {
            result = writeProviderSettingNode(action, document, clazz, id, setting, application);
        } else if (clazz.equals(InterfaceSetting.class)) {
            result = writeInterfaceSettingNode(action, document, clazz, id, setting, application);
        }
        return result;
    }

    /**
     * Places the property as a child of the properties container of application, which
     * writeProperty has already ensured.
     */
    private boolean writePropertyNode(String action, Document document, String name, Object value, Node application) {
        Node propertiesNode = XMLTool.getChildNode(application, propertiesTag);
        Node propertyNode = XMLTool.getChildNode(propertiesNode, name);
        if (action.equals(createAction)) {
            // An existing property on create is logged and reported as success, and its value
            // stays unchanged.
            if (propertyNode != null) {
                logger.warn(resourceManager.getMessage(propertyExistMessage, name));
                return true;
            }
        } else if (action.equals(updateAction)) {
            // An update of a missing property throws ItemExistsException carrying a not-found
            // message.
            if (propertyNode == null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATEMAPENTITY_PROPERTY_NOTFOUND, name));
            } else {
                propertiesNode.removeChild(propertyNode);
            }
        }

        // Create and update both end here. Update has removed the old element, so the new one is
        // appended at the end of properties. The value must be a String.
        propertyNode = document.createElement(name);
        propertyNode.appendChild(document.createTextNode((String) value));
        propertiesNode.appendChild(propertyNode);
        return true;
    }

    /**
     * A missing interfaces container is built detached and attached only after the write, as
     * tracked by the write flag. Create with an existing name and update with a missing one both
     * throw ItemExistsException.
     */
    private boolean writeInterfaceSettingNode(String action, Document document, Class clazz, String name,
            Object setting, Node application) throws DOMException, ItemExistsException, ItemNotFoundException {
        boolean write = true;
        Node interfacesNode = XMLTool.getChildNode(application, interfacesTag);
        if (interfacesNode == null) {
            interfacesNode = document.createElement(interfacesTag);
            write = false;
        }

        Node interfaceNode = findSettingNode(application, clazz, name);
        if (action.equals(createAction)) {
            if (interfaceNode != null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATEINTERFACESETTING_INTERFACESETTING_NOTFOUND, name));
            } else {
                interfaceNode = interfacesNode.appendChild(document.createElement(interfaceTag));
            }
        } else if (action.equals(updateAction)) {
            if (interfaceNode == null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATEINTERFACESETTING_INTERFACESETTING_NOTFOUND, name));
            }
        }
        new InterfaceSettingWriter().write(interfaceNode, (InterfaceSetting) setting);
        if (!write) {
            application.appendChild(interfacesNode);
        }
        return true;
    }

    /**
     * Searches the application node, the parent of instancesNode, by id on update and by
     * instanceInfo.name on create.
     */
    private boolean writeInstanceNode(String action, Document document, Node instancesNode, String id,
            InstanceInfo instanceInfo) throws DOMException, ItemExistsException, ItemNotFoundException {
        Node instanceNode =
                findSettingNode(instancesNode.getParentNode(), InstanceInfo.class,
                        action.equals(updateAction) ? id : instanceInfo.name);
        if (action.equals(createAction)) {
            if (instanceNode != null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATEORCREATINSTANCEINFO_INSTANCE_EXIST, id));
            } else {
                instanceNode = instancesNode.appendChild(document.createElement(instanceTag));
            }
        } else if (action.equals(updateAction)) {
            if (instanceNode == null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATEORCREATINSTANCEINFO_INSTANCE_NOT_EXIST, id));
            }
        }

        new InstanceInfoWriter().write(instanceNode, instanceInfo);
        return true;
    }

    /**
     * Same pattern as the interface writer: a detached providers container is attached after the
     * write, and a duplicate create or a missing update throws ItemExistsException.
     */
    private boolean writeProviderSettingNode(String action, Document document, Class clazz, String id, Object setting,
            Node application) throws DOMException, ItemExistsException, ItemNotFoundException {
        boolean write = true;
        Node providersNode = XMLTool.getChildNode(application, providersTag);
        if (providersNode == null) {
            providersNode = document.createElement(providersTag);
            write = false;
        }
        Node providerNode = findSettingNode(application, clazz, id);
        if (action.equals(createAction)) {
            if (providerNode != null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATEPROVIDERSETTING_PROVIDERSETTING_EXIST, id));
            } else {
                providerNode = providersNode.appendChild(document.createElement(providerTag));
            }
        } else if (action.equals(updateAction)) {
            if (providerNode == null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATEPROVIDERSETTING_PROVIDERSETTING_NOTFOUND, id));
            }
        }
        new ProviderSettingWriter().write(providerNode, (ProviderSetting) setting);
        if (!write) {
            application.appendChild(providersNode);
        }
        return true;
    }

    /**
     * The providerSets container is the one writeSetting ensured, so a new set is appended to it
     * directly.
     */
    private boolean writeProviderSettingSetNode(String action, Document document, Class clazz, String id,
            Object setting, Node application) throws ItemExistsException, DOMException, ItemNotFoundException {
        Node providerSetNode = findSettingNode(application, clazz, id);
        if (action.equals(createAction)) {
            if (providerSetNode != null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATEPROVIDERSETTINGSET_PROVIDERSETTINGSET_EXIST, id));
            }
            Node providerSetsNode = XMLTool.getChildNode(application, providerSetsTag);
            providerSetNode = document.createElement(providerSetTag);
            providerSetsNode.appendChild(providerSetNode);
        } else if (action.equals(updateAction)) {
            if (providerSetNode == null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATEPROVIDERSETTINGSET_PROVIDERSETTINGSET_NOTFOUND, id));
            }
        }
        new ProviderSettingSetWriter().write(providerSetNode, (ProviderSettingSet) setting);
        return true;
    }

    /**
     * Same pattern as the provider writer, on the components container and component elements.
     */
    private boolean writeComponentSettingNode(String action, Document document, Class clazz, String id, Object setting,
            Node application) throws DOMException, ItemExistsException, ItemNotFoundException {
        boolean write = true;
        Node componentsNode = XMLTool.getChildNode(application, componentsTag);
        if (componentsNode == null) {
            componentsNode = document.createElement(componentsTag);
            write = false;
        }
        Node componentNode = findSettingNode(application, clazz, id);
        if (action.equals(createAction)) {
            if (componentNode != null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATECOMPONENTSETTING_COMPONENTSETTING_EXIST, id));
            } else {
                componentNode = componentsNode.appendChild(document.createElement(componentTag));
            }
        } else if (action.equals(updateAction)) {

            if (componentNode == null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATECOMPONENTSETTING_COMPONENTSETTING_NOTFOUND, id));
            }
        }
        new ComponentSettingWriter().write(componentNode, (ComponentSetting) setting);
        if (!write) {
            application.appendChild(componentsNode);
        }
        return true;
    }

    /**
     * On create, the node is filled first and placed afterwards; appending componentSets again
     * moves that container to the end of the application element.
     */
    private boolean writeComponentSettingSetNode(String action, Document document, Class clazz, String id,
            Object setting, Node application) throws ItemExistsException, DOMException, ItemNotFoundException {
        // 先找到此ComponentSettingSet节点，然后覆盖
        Node componentSetNode = findSettingNode(application, clazz, id);
        if (action.equals(createAction)) {
            if (componentSetNode != null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATECOMPONENTSETTINGSET_COMPONENTSETTINGSET_EXIST, id));
            }
            componentSetNode = document.createElement(componentSetTag);
        } else if (action.equals(updateAction)) {
            if (componentSetNode == null) {
                throw new ItemExistsException(resourceManager.getMessage(
                        ServerConfigResource.CONFIGWRITER_UPDATECOMPONENTSETTINGSET_COMPONENTSETTINGSET_NOTFOUND, id));
            }
        }
        new ComponentSettingSetWriter().write(componentSetNode, (ComponentSettingSet) setting);
        if (action.equals(createAction)) {
            Node componentSetsNode = XMLTool.getChildNode(application, componentSetsTag);
            componentSetsNode.appendChild(componentSetNode);
            application.appendChild(componentSetsNode);
        }
        return true;
    }

    /**
     * Maps each setting class to its container and element tag, then looks up the child for the
     * given name. An unknown class, a missing container or an application without children gives
     * null.
     */
    private Node findSettingNode(Node application, Class clazz, String id) {
        if (application == null || !application.hasChildNodes()) {
            return null;
        }
        Node node = null;
        if (clazz.equals(ComponentSettingSet.class)) {
            Node componentSetsNode = XMLTool.getChildNode(application, componentSetsTag);
            if (componentSetsNode == null) {
                return null;
            }
            node = XMLTool.getChildNode(componentSetsNode, componentSetTag, "name", id);
        } else if (clazz.equals(ProviderSettingSet.class)) {
            Node providerSetsNode = XMLTool.getChildNode(application, providerSetsTag);
            if (providerSetsNode == null) {
                return null;
            }
            node = XMLTool.getChildNode(providerSetsNode, providerSetTag, "name", id);
        } else if (clazz.equals(ProviderSetting.class)) {
            Node providersNode = XMLTool.getChildNode(application, providersTag);
            if (providersNode == null) {
                return null;
            }
            node = XMLTool.getChildNode(providersNode, providerTag, "name", id);
        } else if (clazz.equals(InterfaceSetting.class)) {
            Node interfacesNode = XMLTool.getChildNode(application, interfacesTag);
            if (interfacesNode == null) {
                return null;
            }
            node = XMLTool.getChildNode(interfacesNode, interfaceTag, "name", id);
        } else if (clazz.equals(ComponentSetting.class)) {
            Node componentsNode = XMLTool.getChildNode(application, componentsTag);
            if (componentsNode == null) {
                return null;
            }
            node = XMLTool.getChildNode(componentsNode, componentTag, "name", id);
        } else if (clazz.equals(InstanceInfo.class)) {
            Node instancesNode = XMLTool.getChildNode(application, instancesTag);
            if (instancesNode == null) {
                return null;
            }
            node = XMLTool.getChildNode(instancesNode, instanceTag, "name", id);
        }

        return node;
    }

    /**
     * Parses every file from the finder and returns the first whose application holds the named
     * setting, so each call costs a full scan. Failing that, an InterfaceSetting goes to the
     * finder's interfaces file and anything else to servicesFileName. Either file is created with
     * an empty application root when missing, so a file is returned whenever the method returns
     * normally.
     */
    protected File findServicesFile(Class clazz, String name) {
        File file = null;
        File rootDir = new File(configDirectory);

        for (File serviceFile : servicesFileFinder.listServiceFiles(rootDir)) {
            Document document = XMLTool.parse(serviceFile);
            Node application = XMLTool.getChildNode(document, applicationTag);
            Node node = findSettingNode(application, clazz, name);
            if (node != null) {
                return serviceFile;
            }
        }
        if (clazz.equals(InterfaceSetting.class)) {
            file = servicesFileFinder.getInterfaceFile(new File(configDirectory));
            if (!file.exists()) {
                saveDocument(XMLTool.newDocument("<application></application>"), file);
            }
        } else {
            file = new File(configDirectory, servicesFileName);
            if (!file.exists()) {
                saveDocument(XMLTool.newDocument("<application></application>"), file);
            }
        }
        return file;
    }

    /**
     * Each file helper builds its path from configDirectory on every call; no File is cached.
     */
    private File systemConfigFile() {
        return new File(configDirectory, "iserver-system.xml");
    }

    private File iportalConfigFile() {
        return new File(configDirectory, "iportal.xml");
    }

    private File iportalMonitorFile() {
        return new File(configDirectory, "iportal-monitor.xml");
    }

    private File iportalStorageFile() {
        return new File(configDirectory, "iportal-storage.xml");
    }

    /**
     * A missing file yields a new empty Document, whose root the callers add. An existing file
     * gives whatever XMLTool.parse returns. If even the empty document cannot be created, the
     * error is logged and null is returned.
     */
    private Document parseDocument(File file) {
        Document document = XMLTool.parse(file);
        if (document == null && !file.exists()) {
            // 文件不存在时从空文档开始，由各写入方法创建根节点
            try {
                document = XMLTool.newDocument();
            } catch (javax.xml.parsers.ParserConfigurationException e) {
                logger.debug(e.getMessage(), e);
            }
        }
        return document;
    }

    /**
     * 从Node节点中删除名字为name，tag为childTag的节点。
     */
    private boolean removeNamedChild(Node parentNode, String childTag, String name) {
        boolean result = false;
        if (parentNode == null) {
            return false;
        }
        // Only the first match is removed. The name is compared with the name attribute, not with
        // a name child element.
        Node[] nodes = XMLTool.getChildNodes(parentNode, childTag);
        for (Node node : nodes) {
            if (node != null) {
                String nodeName = XMLTool.getAttribute(node, nameAttribute);
                if (nodeName != null && nodeName.equals(name)) {
                    parentNode.removeChild(node);
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Replaces the entry with an empty string and tidies the commas: ",b" becomes "b", "a,"
     * becomes "a", and "a,,c" becomes "a,c". Each changed component is saved through
     * updateComponentSetting, which also reloads the config.
     */
    private void removeProviderReferences(String providerName) {
        Collection<ComponentSetting> componentSettings = config.listComponentSettings();
        for (ComponentSetting componentSetting : componentSettings) {
            if (componentSetting.providers.contains(providerName)) {
                String newValue = replaceInList(componentSetting.providers.split(","), providerName, "");
                if (newValue.startsWith(",")) {
                    newValue = newValue.substring(1);
                }
                if (newValue.endsWith(",")) {
                    newValue = newValue.substring(0, newValue.length() - 1);
                }
                if (newValue.contains(",,")) {
                    newValue = newValue.replace(",,", ",");
                }
                componentSetting.providers = newValue;
                updateComponentSetting(componentSetting.name, componentSetting);
            }
        }
    }

    private boolean containsIgnoreCase(String[] items, String item) {
        if (items == null || item == null) {
            return false;
        }
        for (String i : items) {
            if (item.equalsIgnoreCase(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to UpdateComponentSettingUtils.replace with the split list; the callers treat its
     * result as a comma-separated string.
     */
    private String replaceInList(String[] list, String item, String newItem) {
        return UpdateComponentSettingUtils.replace(list, item, newItem);
    }

    /**
     * Applies the same empty-entry replacement and comma tidying as removeProviderReferences,
     * first to the components and then to the component sets, saving each one that changed.
     */
    private void removeInterfaceReferences(String interfaceName) {
        Collection<ComponentSetting> componentSettings = config.listComponentSettings();
        for (ComponentSetting componentSetting : componentSettings) {
            if (componentSetting.interfaceNames.contains(interfaceName)) {
                String newValue = replaceInList(componentSetting.interfaceNames.split(","), interfaceName, "");
                if (newValue.startsWith(",")) {
                    newValue = newValue.substring(1);
                }
                if (newValue.endsWith(",")) {
                    newValue = newValue.substring(0, newValue.length() - 1);
                }
                if (newValue.contains(",,")) {
                    newValue = newValue.replace(",,", ",");
                }
                componentSetting.interfaceNames = newValue;
                updateComponentSetting(componentSetting.name, componentSetting);
            }
        }

        Collection<ComponentSettingSet> componentSettingSets = config.listComponentSettingSets();
        for (ComponentSettingSet componentSettingSet : componentSettingSets) {
            if (componentSettingSet.interfaceNames.contains(interfaceName)) {
                String newValue = replaceInList(componentSettingSet.interfaceNames.split(","), interfaceName, "");
                if (newValue.startsWith(",")) {
                    newValue = newValue.substring(1);
                }
                if (newValue.endsWith(",")) {
                    newValue = newValue.substring(0, newValue.length() - 1);
                }
                if (newValue.contains(",,")) {
                    newValue = newValue.replace(",,", ",");
                }
                componentSettingSet.interfaceNames = newValue;
                updateComponentSettingSet(componentSettingSet.name, componentSettingSet);
            }
        }
    }

    /**
     * Passes the config object to each non-null listener in registration order. An unchecked
     * exception from a listener stops the rest and leaves saveDocument.
     */
    private void notifyListeners() {
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (ConfigListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            listener.handleChange(config);
        }
    }

    /**
     * Null listeners are ignored; the same listener added twice is called twice.
     */
    @Override
    public void addListener(ConfigListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Writes enabled and started under server/performanceStatistics, then saves and reloads
     * without returning either result.
     */
    @Override
    public void updatePerformanceStatisticsSetting(PerformanceStatisticsSetting setting) {
        checkArgumentNotNull("setting", setting);

        lock.lock();
        try {
            File file = systemConfigFile();
            Document document = parseDocument(file);

            setNodeText(String.valueOf(setting.enabled), document, serverTag, "performanceStatistics",
                    "enabled");
            setNodeText(String.valueOf(setting.started), document, serverTag, "performanceStatistics",
                    "started");

            saveDocument(document, file);
            reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes the first relayService child of the root and appends the newly serialized setting,
     * so the section moves to the end.
     */
    @Override
    public boolean updateRelayServiceSetting(RelayServiceSetting relayServiceSetting) {
        checkArgumentNotNull("relayServiceSetting", relayServiceSetting);

        lock.lock();
        try {
            String parentName = "relayService";
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);

            Node relayNode = XMLTool.getChildNode(document.getDocumentElement(), parentName);

            if (relayNode != null) {
                document.getDocumentElement().removeChild(relayNode);
            }

            Node node = XMLTransformUtils.toNode(relayServiceSetting, new String[] { parentName },
                    RelayServiceSetting.class);
            node = document.adoptNode(node);
            document.getDocumentElement().appendChild(node);
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same replace-and-append scheme as the relay service, on the proxyNetworkSegment element.
     */
    @Override
    public boolean updateProxyNetworkSegmentConfig(ProxyNetworkSegmentConfig proxyNetworkSegmentConfig) {
        checkArgumentNotNull("proxyNetworkSegmentConfig", proxyNetworkSegmentConfig);

        lock.lock();
        try {
            String parentName = "proxyNetworkSegment";
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);

            Node segmentNode = XMLTool.getChildNode(document.getDocumentElement(), parentName);

            if (segmentNode != null) {
                document.getDocumentElement().removeChild(segmentNode);
            }

            Node node = XMLTransformUtils.toNode(proxyNetworkSegmentConfig, new String[] { parentName },
                    ProxyNetworkSegmentConfig.class);
            node = document.adoptNode(node);
            document.getDocumentElement().appendChild(node);
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Works on iportal-monitor.xml and creates a monitor root when the file is new. The first
     * receiver element is replaced by the newly serialized config.
     */
    @Override
    public boolean updateMonitorReceiverConfig(MonitorReceiverConfig monitorReceiverConfig) {
        checkArgumentNotNull("config", monitorReceiverConfig);

        lock.lock();
        try {
            String parentName = "receiver";
            File configFile = iportalMonitorFile();
            Document document = parseMonitorDocument(configFile);

            Node rootNode = document.getDocumentElement();
            if (rootNode == null) {
                rootNode = document.createElement(monitorTag);
                document.appendChild(rootNode);
            }

            Node node = XMLTool.getChildNode(rootNode, parentName);
            if (node != null) {
                rootNode.removeChild(node);
            }

            node = document.adoptNode(XMLTransformUtils.toNode(monitorReceiverConfig, new String[] { parentName },
                    MonitorReceiverConfig.class));

            rootNode.appendChild(node);

            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Requires a non-null queue. The sender element is created when absent and then filled in
     * place by MonitorSenderWriter rather than replaced.
     */
    @Override
    public boolean updateMonitorSender(MonitorSenderConfig senderConfig) {
        lock.lock();
        try {
            checkArgumentNotNull("senderConfig", senderConfig);
            checkArgumentNotNull("senderConfig.queue", senderConfig.queue);
            File monitorFile = iportalMonitorFile();
            Document document = parseMonitorDocument(monitorFile);

            Node rootElement = document.getDocumentElement();
            if (rootElement == null) {
                rootElement = document.createElement(monitorTag);
                document.appendChild(rootElement);
            }
            Node senderNode = XMLTool.getChildNode(rootElement, senderTag);
            if (senderNode == null) {
                senderNode = document.createElement(senderTag);
                rootElement.appendChild(senderNode);
            }

            new MonitorSenderWriter().write(senderNode, senderConfig);

            return saveDocument(document, monitorFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Appends a new node entry to iportal-monitor.xml; no id check is made on create.
     */
    @Override
    public boolean addMonitorNode(MonitorNodeInfo monitorNodeInfo) {

        checkArgumentNotNull("monitorNodeInfo", monitorNodeInfo);

        lock.lock();
        try {
            return writeMonitorNodeInfo(createAction, monitorNodeInfo, null) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes every node entry whose id child text equals the id; an unknown id returns false
     * without saving.
     */
    @Override
    public boolean removeMonitorNode(String id) {
        checkArgumentNotNull("nodeID", id);
        lock.lock();
        try {
            return writeMonitorNodeInfo(deleteAction, (MonitorNodeInfo) null, id) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Rewrites every node entry whose id child text equals monitorNodeInfo.id.
     */
    @Override
    public boolean updateMonitorNode(MonitorNodeInfo monitorNodeInfo) {

        checkArgumentNotNull("monitorNodeInfo", monitorNodeInfo);
        checkArgumentNotNull("monitorNodeInfo.id", monitorNodeInfo.id);

        lock.lock();
        try {
            return writeMonitorNodeInfo(updateAction, monitorNodeInfo, monitorNodeInfo.id) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Monitor files are parsed exactly like the other files, including the empty-document fallback
     * for a missing file.
     */
    private Document parseMonitorDocument(File file) {
        return parseDocument(file);
    }

    /**
     * Same create, update and delete scheme as writeStorageSetting, applied to node elements under
     * monitor/nodes.
     */
    private boolean writeMonitorNodeInfo(String action, MonitorNodeInfo monitorNodeInfo, String id) {
        // 先找到此MonitorNode节点，然后覆盖
        boolean result = false;

        File file = iportalMonitorFile();
        Document document = parseMonitorDocument(file);
        Node application = document.getDocumentElement();

        if (application == null) {
            application = document.createElement(monitorTag);
            document.appendChild(application);
        }

        Node nodesNode = XMLTool.getChildNode(application, nodesTag);
        if (nodesNode == null) {
            nodesNode = document.createElement(nodesTag);
            application.appendChild(nodesNode);
        }

        MonitorNodeInfoWriter writer = new MonitorNodeInfoWriter();
        if (action.equals(createAction)) {
            Node node = document.createElement(nodeTag);
            writer.write(node, monitorNodeInfo);
            result = (nodesNode.appendChild(node) != null);
        } else if (action.equals(updateAction) || action.equals(deleteAction)) {
            Node[] nodes = XMLTool.getChildNodes(nodesNode, nodeTag);
            for (Node node : nodes) {
                Node idNode = XMLTool.getChildNode(node, "id");
                if (idNode != null) {
                    String nodeId = XMLTool.getNodeText(idNode);
                    if (id.equals(nodeId)) {
                        if (action.equals(deleteAction)) {
                            // 删除
                            result = (nodesNode.removeChild(node) != null);
                        } else {
                            // 更新
                            writer.write(node, monitorNodeInfo);
                            result = true;
                        }
                    }
                }
            }
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    /**
     * Removes every multiworkers child of the root, not only the first, before appending the new
     * one.
     */
    @Override
    public boolean updateMultiWorkerSetting(MultiWorkerSetting multiWorkerSetting) {
        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node node = getOrCreateDocumentRoot(document);
            clearMultiWorkers(node);
            Node privilegeElement =
                    XMLTransformUtils.toNode(multiWorkerSetting, new String[] { multiworkersTag },
                            MultiWorkerSetting.class);
            node.appendChild(document.adoptNode(privilegeElement));
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    private void clearMultiWorkers(Node application) {

        Node[] nodes = XMLTool.getChildNodes(application, multiworkersTag);
        if (ArrayUtils.isEmpty(nodes)) {
            return;
        }
        for (Node node : nodes) {
            application.removeChild(node);
        }
    }

    /**
     * Adds a server root when the document is empty, such as a new file from parseDocument.
     */
    private Node getOrCreateDocumentRoot(Document document) {
        Element root = document.getDocumentElement();
        if (root == null) {
            root = document.createElement(serverTag);
            document.appendChild(root);
        }
        return root;
    }

    /**
     * Appends a new alarmConfig to iportal-monitor.xml.
     */
    @Override
    public boolean addAlarmConfig(AlarmConfig alarmConfig) {

        checkArgumentNotNull("alarmConfig", alarmConfig);

        lock.lock();
        try {
            return writeAlarmConfig(createAction, alarmConfig, null) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Rewrites every alarmConfig with a matching id. For the id SYSTEM, a missing entry is created
     * instead of failing.
     */
    @Override
    public boolean updateAlarmConfig(AlarmConfig alarmConfig) {

        checkArgumentNotNull("alarmConfig", alarmConfig);
        checkArgumentNotNull("alarmConfig.id", alarmConfig.id);

        lock.lock();
        try {
            return writeAlarmConfig(updateAction, alarmConfig, alarmConfig.id) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }


    /**
     * Removes every alarmConfig whose id child text equals the id.
     */
    @Override
    public boolean removeAlarmConfig(String id) {

        checkArgumentNotNull("id", id);

        lock.lock();
        try {
            return writeAlarmConfig(deleteAction, (AlarmConfig) null, id) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Uses the same create, update and delete scheme as the other id-keyed writers, on
     * alarmConfigs in iportal-monitor.xml.
     */
    private boolean writeAlarmConfig(String action, AlarmConfig alarmConfig, String id) {
        boolean result = false;

        File file = iportalMonitorFile();
        Document document = parseMonitorDocument(file);
        Node application = document.getDocumentElement();

        if (application == null) {
            application = document.createElement(monitorTag);
            document.appendChild(application);
        }

        Node alarmConfigsNode = XMLTool.getChildNode(application, "alarmConfigs");
        if (alarmConfigsNode == null) {
            alarmConfigsNode = document.createElement("alarmConfigs");
            application.appendChild(alarmConfigsNode);
        }

        MonitorAlarmConfigWriter writer = new MonitorAlarmConfigWriter();
        if (action.equals(createAction)) {
            Node node = document.createElement("alarmConfig");
            writer.write(node, alarmConfig);
            result = (alarmConfigsNode.appendChild(node) != null);
        } else if (action.equals(updateAction) || action.equals(deleteAction)) {
            Node[] nodes = XMLTool.getChildNodes(alarmConfigsNode, "alarmConfig");
            if (nodes == null) {
                return false;
            }
            // find records whether any node had the id, so the SYSTEM fallback below runs only
            // when none did.
            boolean find = false;
            for (Node node : nodes) {
                Node idNode = XMLTool.getChildNode(node, "id");
                if (idNode != null) {
                    String nodeId = XMLTool.getNodeText(idNode);
                    if (id.equals(nodeId)) {
                        find = true;
                        if (action.equals(deleteAction)) {
                            result = (alarmConfigsNode.removeChild(node) != null);
                        } else {
                            writer.write(node, alarmConfig);
                            result = true;
                        }
                    }
                }
            }
            // the system alarm config is created on update when it does not exist yet
            if (!result && "SYSTEM".equals(id) && !find) {
                Node node = document.createElement("alarmConfig");
                writer.write(node, alarmConfig);
                result = (alarmConfigsNode.appendChild(node) != null);
            }
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    /**
     * Empties the storage element rather than removing it, and does not reload the config.
     */
    @Override
    public boolean removeDataStorageNode() {
        lock.lock();
        try {
            return writeDataStorageNode(deleteAction, null);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean updateDataStorageNode(DataStorageSetting dataStorageSetting) {
        return false;
    }

    /**
     * Replaces every repository element under the server element and saves without reloading.
     */
    @Override
    public boolean updateRepoConfig(RepositoryConfig setting) {
        try {

            lock.lock();
            checkArgumentNotNull("repositoryConfig", setting);
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);

            Node serverNode = XMLTool.getChildNode(document, serverTag);
            if (serverNode instanceof Element) {
                XMLTool.removeChildNodes((Element) serverNode, repositoryTag);
            }

            Element rpoNode = buildRepositoryNode(document, setting);

            serverNode.appendChild(rpoNode);

            return saveDocument(document, configFile);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds a repository element whose class attribute holds the implementation's canonical name,
     * with a config child whose class attribute holds the runtime class of the setting. Canonical
     * names write a nested class Outer.Inner with a dot.
     */
    private Element buildRepositoryNode(Document document, RepositoryConfig setting) {
        String classAttr = "class";

        Element rpoElement = document.createElement(repositoryTag);

        rpoElement.setAttribute(classAttr, setting.impl.getCanonicalName());

        Node settingNode = XMLTransformUtils.toNode(setting.setting, "config", setting.setting.getClass());
        document.adoptNode(settingNode);
        Element settingElement = (Element) settingNode;
        settingElement.setAttribute(classAttr, setting.setting.getClass().getCanonicalName());
        rpoElement.appendChild(settingNode);
        return rpoElement;
    }

    /**
     * Fills the storage element of iportal-storage.xml through DataStorageSettingNodeWriter, then
     * reloads.
     */
    @Override
    public boolean addDataStorageNode(DataStorageSetting dataStorageSetting) {
        lock.lock();
        try {
            checkArgumentNotNull("dataStorageSetting", dataStorageSetting);
            return writeDataStorageNode(createAction, dataStorageSetting) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Uses an application root in iportal-storage.xml. Create fills the storage element through
     * the writer, and delete only empties it, so the element itself stays.
     */
    private boolean writeDataStorageNode(String action, DataStorageSetting dataStorageSetting) {
        boolean result = false;

        File file = iportalStorageFile();
        Document document = parseDocument(file);
        Node application = document.getDocumentElement();

        if (application == null) {
            application = document.createElement(applicationTag);
            document.appendChild(application);
        }

        Node storageNode = XMLTool.getChildNode(application, storageTag);
        if (storageNode == null) {
            storageNode = document.createElement(storageTag);
            application.appendChild(storageNode);
        }

        DataStorageSettingNodeWriter writer = new DataStorageSettingNodeWriter();
        if (action.equals(createAction)) {
            writer.write(storageNode, dataStorageSetting);
            result = true;
        } else if (action.equals(deleteAction)) {
            writer.clearNode(storageNode);
            result = true;
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    /**
     * Removes relationshipStorage and saves without reloading.
     */
    @Override
    public boolean removeIportalRSStorageSetting() {
        lock.lock();
        try {
            return writeRSStorageSetting(deleteAction, null);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean addIportalRSStorageSetting(IportalRSStorageSetting iportalRSStorageSetting) {
        lock.lock();
        try {
            checkArgumentNotNull("IportalRSStorageSetting", iportalRSStorageSetting);
            return writeRSStorageSetting(createAction, iportalRSStorageSetting) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Create makes relationshipStorage when absent and fills it. Delete removes the element if
     * present and saves even when there was none.
     */
    private boolean writeRSStorageSetting(String action, IportalRSStorageSetting iportalRSStorageSetting) {
        boolean result = false;

        File file = iportalStorageFile();
        Document document = parseDocument(file);
        Node application = document.getDocumentElement();

        if (application == null) {
            application = document.createElement(applicationTag);
            document.appendChild(application);
        }

        Node storageNode = XMLTool.getChildNode(application, "relationshipStorage");

        IportalRelationshipStorageSettingWriter writer = new IportalRelationshipStorageSettingWriter();

        if (action.equals(createAction)) {
            if (storageNode == null) {
                storageNode = document.createElement("relationshipStorage");
                application.appendChild(storageNode);
            }

            writer.write(storageNode, iportalRSStorageSetting);
            result = true;
        } else if (action.equals(deleteAction)) {
            if (storageNode != null) {
                application.removeChild(storageNode);
            }
            result = true;
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    @Override
    public boolean removeIportalTileStorageSetting() {
        lock.lock();
        try {
            return writeTileStorageSetting(deleteAction, null);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean addIportalTileStorageSetting(IportalTileStorageSetting iportalTileStorageSetting) {
        lock.lock();
        try {
            checkArgumentNotNull("IportalTileStorageSetting", iportalTileStorageSetting);
            return writeTileStorageSetting(createAction, iportalTileStorageSetting) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same create and delete scheme as writeRSStorageSetting, on the tileStorage element.
     */
    private boolean writeTileStorageSetting(String action, IportalTileStorageSetting iportalTileStorageSetting) {
        boolean result = false;

        File file = iportalStorageFile();
        Document document = parseDocument(file);
        Node application = document.getDocumentElement();

        if (application == null) {
            application = document.createElement(applicationTag);
            document.appendChild(application);
        }

        Node tileStorageNode = XMLTool.getChildNode(application, "tileStorage");

        IportalTileStorageSettingWriter writer = new IportalTileStorageSettingWriter();

        if (action.equals(createAction)) {
            if (tileStorageNode == null) {
                tileStorageNode = document.createElement("tileStorage");
                application.appendChild(tileStorageNode);
            }

            writer.write(tileStorageNode, iportalTileStorageSetting);
            result = true;
        } else if (action.equals(deleteAction)) {
            if (tileStorageNode != null) {
                application.removeChild(tileStorageNode);
            }
            result = true;
        }
        if (result) {
            result = saveDocument(document, file);
        }
        return result;
    }

    /**
     * Replaces every cloudlicensesetting child of the root with one newly serialized element.
     */
    @Override
    public boolean updateCloudLicenseSetting(CloudLicenseSetting licenseCloudUserInfo) {
        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node node = getOrCreateDocumentRoot(document);
            clearChildrenNamed(node, cloudLicenseSettingTag);
            Node privilegeElement =
                    XMLTransformUtils.toNode(licenseCloudUserInfo, new String[] { cloudLicenseSettingTag },
                            CloudLicenseSetting.class);
            node.appendChild(document.adoptNode(privilegeElement));
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Replaces every license child of the root with a newly serialized element, using the
     * single-tag form of XMLTransformUtils.toNode.
     */
    @Override
    public boolean updateLicenseSetting(LicenseSetting licenseSetting) {
        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node node = getOrCreateDocumentRoot(document);
            String licenseTag = "license";
            clearChildrenNamed(node, licenseTag);
            Node privilegeElement =
                    XMLTransformUtils.toNode(licenseSetting, licenseTag, LicenseSetting.class);
            node.appendChild(document.adoptNode(privilegeElement));
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes every direct child with that name; an empty or null result from XMLTool leaves the
     * node unchanged.
     */
    private void clearChildrenNamed(Node node, String name) {
        Node[] nodes = XMLTool.getChildNodes(node, name);
        if (ArrayUtils.isEmpty(nodes)) {
            return;
        }
        for (Node subNode : nodes) {
            node.removeChild(subNode);
        }
    }

    /**
     * When registerSetting exists, each child is updated in place and created when missing.
     * Otherwise the whole setting is serialized as a new element. Saves iportal.xml without
     * reloading.
     */
    @Override
    public boolean updateRegisterSetting(RegisterSetting iportalRegisterSetting) {
        checkArgumentNotNull("RegisterSetting", iportalRegisterSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node registerSettingNode = XMLTool.getChildNode(rootElement, "registerSetting");
            if (registerSettingNode != null) {
                Node allowRegisterNode =
                        XMLTool.getChildNode(registerSettingNode, "allowRegister");
                if (allowRegisterNode == null) {
                    allowRegisterNode =
                            doc.adoptNode(doc.createElement("allowRegister"));
                    registerSettingNode.appendChild(allowRegisterNode);
                }
                allowRegisterNode.setTextContent(String.valueOf(iportalRegisterSetting.allowRegister));

                Node allowUserAuditNode = XMLTool.getChildNode(registerSettingNode, "allowUserAudit");
                if (allowUserAuditNode == null) {
                    allowUserAuditNode =
                            doc.adoptNode(doc.createElement("allowUserAudit"));
                    registerSettingNode.appendChild(allowUserAuditNode);
                }
                allowUserAuditNode.setTextContent(String.valueOf(iportalRegisterSetting.allowUserAudit));

                Node sendEmailNotificationNode = XMLTool.getChildNode(registerSettingNode, "sendEmailNotification");
                if (sendEmailNotificationNode == null) {
                    sendEmailNotificationNode =
                            doc.adoptNode(doc.createElement("sendEmailNotification"));
                    registerSettingNode.appendChild(sendEmailNotificationNode);
                }
                sendEmailNotificationNode.setTextContent(String.valueOf(iportalRegisterSetting.sendEmailNotification));

                // extend user fields
                XMLTool.removeChildNodes((Element) registerSettingNode, "extendUserFields");
                if (CollectionUtils.isNotEmpty(iportalRegisterSetting.extendUserFields)) {
                    Node  extendUserFieldsNode = doc.adoptNode(doc.createElement("extendUserFields"));
                    registerSettingNode.appendChild(extendUserFieldsNode);
                    for (IportalExtendUserField field : iportalRegisterSetting.extendUserFields) {
                        Node fieldNode = doc.adoptNode(doc.createElement("field"));
                        extendUserFieldsNode.appendChild(fieldNode);

                        Node fieldNameNode = doc.adoptNode(doc.createElement("name"));
                        fieldNode.appendChild(fieldNameNode);
                        fieldNameNode.setTextContent(field.name);

                        Node requiredNode = doc.adoptNode(doc.createElement("required"));
                        fieldNode.appendChild(requiredNode);
                        requiredNode.setTextContent(String.valueOf(field.required));
                    }
                }

                Node defaultRoleNode = XMLTool.getChildNode(registerSettingNode, "defaultRole");
                if (defaultRoleNode == null) {
                    defaultRoleNode =
                            doc.adoptNode(doc.createElement("defaultRole"));
                    registerSettingNode.appendChild(defaultRoleNode);
                }
                defaultRoleNode.setTextContent(iportalRegisterSetting.defaultRole);

                Node allowDataCenterRoleNode = XMLTool.getChildNode(registerSettingNode, "allowDataCenterRole");
                if(allowDataCenterRoleNode == null) {
                    allowDataCenterRoleNode = doc.adoptNode(doc.createElement("allowDataCenterRole"));
                    registerSettingNode.appendChild(allowDataCenterRoleNode);
                }
                allowDataCenterRoleNode.setTextContent(String.valueOf(iportalRegisterSetting.allowDataCenterRole));
            } else {
                Node registerSetting =
                        XMLTransformUtils.toNode(iportalRegisterSetting,
                                new String[] { "registerSetting" }, RegisterSetting.class);
                rootElement.appendChild(doc.adoptNode(registerSetting));
            }
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Updates allowCustomDirectory in place when the section exists, or serializes the whole
     * setting otherwise; the field is written as it is, without conversion.
     */
    @Override
    public boolean updateCustomDirectorySetting(CustomDirectorySetting customDirectorySetting) {
        checkArgumentNotNull("CustomDirectorySetting", customDirectorySetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node customDirectoryNode = XMLTool.getChildNode(rootElement, "customDirectorySetting");
            if (customDirectoryNode != null) {
                Node allowCustomDirectoryNode = XMLTool.getChildNode(customDirectoryNode, "allowCustomDirectory");
                if (allowCustomDirectoryNode == null) {
                    allowCustomDirectoryNode = doc.adoptNode(doc.createElement("allowCustomDirectory"));
                    customDirectoryNode.appendChild(allowCustomDirectoryNode);
                }
                allowCustomDirectoryNode.setTextContent(customDirectorySetting.allowCustomDirectory);
            } else {
                Node customDirectory = XMLTransformUtils.toNode(customDirectorySetting, new String[] { "customDirectorySetting" },
                        CustomDirectorySetting.class);
                rootElement.appendChild(doc.adoptNode(customDirectory));
            }
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Updates defaultInternetMap and the API key in an existing section, or serializes the whole
     * setting when the section is absent.
     */
    @Override
    public boolean updateDefaultInternetBuildinMap(IportalDefaultInternetBuildinMapSetting internetBuildinMapSetting) {
        checkArgumentNotNull("IportalDefaultInternetBuildinMapSetting", internetBuildinMapSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node internetBuildinMapNode = XMLTool.getChildNode(rootElement, "defaultInternetBuildinMapSetting");
            if (internetBuildinMapNode != null) {
                Node defaultInternetMapNode = XMLTool.getChildNode(internetBuildinMapNode, "defaultInternetMap");
                if (defaultInternetMapNode == null) {
                    defaultInternetMapNode = doc.adoptNode(doc.createElement("defaultInternetMap"));
                    internetBuildinMapNode.appendChild(defaultInternetMapNode);
                }
                defaultInternetMapNode.setTextContent(internetBuildinMapSetting.defaultInternetMap);
                
                Node googleMapsAPIKeyNode = XMLTool.getChildNode(internetBuildinMapNode, "googleMapsAPIKey");
                if (googleMapsAPIKeyNode == null) {
                    googleMapsAPIKeyNode = doc.adoptNode(doc.createElement("googleMapsAPIKey"));
                    internetBuildinMapNode.appendChild(googleMapsAPIKeyNode);
                }
                // A blank key keeps the stored key instead of clearing it, though an empty element
                // is still created when none existed.
                if (StringUtils.isNotBlank(internetBuildinMapSetting.googleMapsAPIKey)) {
                    googleMapsAPIKeyNode.setTextContent(internetBuildinMapSetting.googleMapsAPIKey);
                }
                
            } else {
                Node customDirectory = XMLTransformUtils.toNode(internetBuildinMapSetting, 
                        new String[] { "defaultInternetBuildinMapSetting" },
                        IportalDefaultInternetBuildinMapSetting.class);
                rootElement.appendChild(doc.adoptNode(customDirectory));
            }
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Updates enable in place, removes every order element, and adds the new order only when one
     * is set. A missing section is serialized whole, with aliases for both the setting and its
     * order.
     */
    @Override
    public boolean updateDepartmentSetting(IportalDepartmentSetting departmentSetting) {
        checkArgumentNotNull("IportalDepartmentSetting", departmentSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node departmentNode = XMLTool.getChildNode(rootElement, "departmentSetting");
            if (departmentNode != null) {
                Node enableNode = XMLTool.getChildNode(departmentNode, "enable");
                if (enableNode == null) {
                    enableNode = doc.adoptNode(doc.createElement("enable"));
                    departmentNode.appendChild(enableNode);
                }
                enableNode.setTextContent(String.valueOf(departmentSetting.enable));
                XMLTool.removeChildNodes((Element) departmentNode, "order");
                if (departmentSetting.order != null) {
                    Node orderNode = XMLTransformUtils.toNode(departmentSetting.order, new String[] { "order" },
                            IportalOrderSetting.class);
                    departmentNode.appendChild(doc.adoptNode(orderNode));
                }
            } else {
                Node department = XMLTransformUtils.toNode(departmentSetting, new String[] { "departmentSetting", "order" },
                        IportalDepartmentSetting.class, IportalOrderSetting.class);
                rootElement.appendChild(doc.adoptNode(department));
            }
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The helper's false result is not checked, so whatever it changed before stopping is saved.
     */
    @Override
    public boolean updateDefaultLocalBuildinMapSetting(IportalDefaultLocalBuildinMapSetting localBuildinMapSetting) {
        checkArgumentNotNull("IportalDefaultLocalBuildinMapSetting", localBuildinMapSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            writeDefaultLocalBuildinMapSetting(rootElement, localBuildinMapSetting);
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Adds an IportalConfig root when iportal.xml is new or empty.
     */
    private Node getOrCreateRootElement(Document doc) {
        Element root = doc.getDocumentElement();
        if (root == null) {
            root = doc.createElement("IportalConfig");
            doc.appendChild(root);
        }
        return root;
    }

    /**
     * Updates showBatchAddMaps, allowMapAudit and auditedAttributes in place, creating missing
     * children, or serializes the whole setting when the section is absent. Saves without
     * reloading.
     */
    @Override
    public boolean updateMapsSetting(IportalMapsSetting mapsSetting) {
        checkArgumentNotNull("IportalMapsSetting", mapsSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node mapsSettingNode = XMLTool.getChildNode(rootElement, "mapsSetting");
            if (mapsSettingNode != null) {
                Node showBatchAddMapsNode = XMLTool.getChildNode(mapsSettingNode, "showBatchAddMaps");
                if (showBatchAddMapsNode == null) {
                    showBatchAddMapsNode = doc.adoptNode(doc.createElement("showBatchAddMaps"));
                    mapsSettingNode.appendChild(showBatchAddMapsNode);
                }
                showBatchAddMapsNode.setTextContent(String.valueOf(mapsSetting.showBatchAddMaps));

                Node allowMapAuditNode = XMLTool.getChildNode(mapsSettingNode, "allowMapAudit");
                if (allowMapAuditNode == null) {
                    allowMapAuditNode = doc.adoptNode(doc.createElement("allowMapAudit"));
                    mapsSettingNode.appendChild(allowMapAuditNode);
                }
                allowMapAuditNode.setTextContent(String.valueOf(mapsSetting.allowMapAudit));

                Node auditedAttributesNode = XMLTool.getChildNode(mapsSettingNode, "auditedAttributes");
                if (auditedAttributesNode == null) {
                    auditedAttributesNode = doc.adoptNode(doc.createElement("auditedAttributes"));
                    mapsSettingNode.appendChild(auditedAttributesNode);
                }
                auditedAttributesNode.setTextContent(mapsSetting.auditedAttributes);
            } else {
                Node newMapSettingNode =
                        XMLTransformUtils.toNode(mapsSetting, new String[] { "mapsSetting" },
                                IportalMapsSetting.class);
                rootElement.appendChild(doc.adoptNode(newMapSettingNode));
            }
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * In an existing shareSetting element, scope with toUser, toGroup and toDepartment is created
     * when missing. The setting's scope must be non-null in that case, since its fields are read.
     */
    @Override
    public boolean updateShareSetting(IportalShareSetting shareSetting) {
        checkArgumentNotNull("IportalMapsSetting", shareSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node shareNode = XMLTool.getChildNode(rootElement, "shareSetting");
            if (shareNode != null) {
                Node allowListUsersNode = XMLTool.getChildNode(shareNode, "allowListUsers");
                if (allowListUsersNode == null) {
                    allowListUsersNode = doc.adoptNode(doc.createElement("allowListUsers"));
                    shareNode.appendChild(allowListUsersNode);
                }
                allowListUsersNode.setTextContent(String.valueOf(shareSetting.allowListUsers));

                Node scopeNode = XMLTool.getChildNode(shareNode, "scope");
                if (scopeNode == null) {
                    scopeNode = doc.adoptNode(doc.createElement("scope"));
                    shareNode.appendChild(scopeNode);
                }
                Node toUserNode = XMLTool.getChildNode(scopeNode, "toUser");
                if(toUserNode == null) {
                    toUserNode = doc.adoptNode(doc.createElement("toUser"));
                    scopeNode.appendChild(toUserNode);
                }
                Node toGroupNode = XMLTool.getChildNode(scopeNode, "toGroup");
                if(toGroupNode == null) {
                    toGroupNode = doc.adoptNode(doc.createElement("toGroup"));
                    scopeNode.appendChild(toGroupNode);
                }
                
                Node toDepartmentNode = XMLTool.getChildNode(scopeNode, "toDepartment");
                if(toDepartmentNode == null) {
                    toDepartmentNode = doc.adoptNode(doc.createElement("toDepartment"));
                    scopeNode.appendChild(toDepartmentNode);
                }
                
                toUserNode.setTextContent(String.valueOf(shareSetting.scope.toUser));
                toGroupNode.setTextContent(String.valueOf(shareSetting.scope.toGroup));
                toDepartmentNode.setTextContent(String.valueOf(shareSetting.scope.toDepartment));
            } else {
                Node newShareNode =
                        XMLTransformUtils.toNode(shareSetting, new String[] { "shareSetting" },
                                IportalShareSetting.class);
                rootElement.appendChild(doc.adoptNode(newShareNode));
            }
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Updates only the enable flag of an existing groupSetting element, or serializes the whole
     * setting when the element is absent.
     */
    @Override
    public boolean updateGroupSetting(IportalGroupSetting groupSetting) {
        checkArgumentNotNull("IportalGroupSetting", groupSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node groupNode = XMLTool.getChildNode(rootElement, "groupSetting");
            if (groupNode != null) {
                Node enableNode = XMLTool.getChildNode(groupNode, "enable");
                if(enableNode == null) {
                    enableNode = doc.adoptNode(doc.createElement("enable"));
                    groupNode.appendChild(enableNode);
                }
                enableNode.setTextContent(String.valueOf(groupSetting.enable));
            } else {
                Node department = XMLTransformUtils.toNode(groupSetting, new String[] { "groupSetting" },
                        IportalGroupSetting.class);
                rootElement.appendChild(doc.adoptNode(department));
            }
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The smtpServer child is always removed and added again only when the setting has one, so a
     * null smtpServer clears it.
     */
    @Override
    public boolean updateIportalEmailNotifierSetting(IportalEmailNotifierSetting emailNotifierSetting) {
        checkArgumentNotNull("IportalEmailNotifierSetting", emailNotifierSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node emailNotifierSettingNode = XMLTool.getChildNode(rootElement, "emailNotifier");
            if (emailNotifierSettingNode == null) {
                emailNotifierSettingNode = doc.adoptNode(doc.createElement("emailNotifier"));
                rootElement.appendChild(emailNotifierSettingNode);
            }

            if (XMLTool.getChildNode(emailNotifierSettingNode, smtpServerTag) != null) {
                XMLTool.removeChildNodes((Element) emailNotifierSettingNode, smtpServerTag);
            }

            if (emailNotifierSetting.smtpServer != null) {
                // The password on the passed object itself is replaced by its DESUtil-encrypted
                // form before serializing.
                emailNotifierSetting.smtpServer.password =
                        DESUtil.encryptString(emailNotifierSetting.smtpServer.password);
                Node smtpServer = XMLTransformUtils.toNode(emailNotifierSetting.smtpServer, new String[] { smtpServerTag },
                        IportalSMTPServer.class);
                emailNotifierSettingNode.appendChild(doc.adoptNode(smtpServer));
            }

            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Writes each field under server/spark and returns false without saving if any node cannot be
     * obtained.
     */
    @Override
    public boolean updateSparkServerSetting(SparkServerSetting sparkServerSetting) {
        checkArgumentNotNull("SparkJobSetting", sparkServerSetting);
        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);
            Node sparkNode = XMLTool.createNodes(document, serverTag, sparkTag);
            if (sparkNode == null) {
                return false;
            }
            Node enableNode = XMLTool.createNodes(sparkNode, enabledTag);
            if (enableNode == null) {
                return false;
            }
            enableNode.setTextContent(String.valueOf(sparkServerSetting.enabled));

            Node sparkHomeNode = XMLTool.createNodes(sparkNode, "sparkHome");
            if (sparkHomeNode == null) {
                return false;
            }
            sparkHomeNode.setTextContent(sparkServerSetting.sparkHome);

            Node masterAddressNode = XMLTool.createNodes(sparkNode, "masterAddress");
            if (masterAddressNode == null) {
                return false;
            }
            // masterAddress is cleared for any cluster manager type other than Standalone. A null
            // type counts as Standalone here and below, where Standalone is written for it.
            if (sparkServerSetting.clusterManagerType != null && !sparkServerSetting.clusterManagerType.equals(ClusterManagerType.Standalone)) {
                masterAddressNode.setTextContent("");
            } else {
                masterAddressNode.setTextContent(sparkServerSetting.masterAddress);
            }
            
            Node otherSparkEnabledNode = XMLTool.createNodes(sparkNode, "otherSparkEnabled");
            if (otherSparkEnabledNode == null) {
                return false;
            }
            otherSparkEnabledNode.setTextContent(String.valueOf(sparkServerSetting.otherSparkEnabled));

            Node configDirOfYarnNode = XMLTool.createNodes(sparkNode, "configDirOfYarn");
            if (configDirOfYarnNode == null) {
                return false;
            }
            configDirOfYarnNode.setTextContent(sparkServerSetting.configDirOfYarn);

            Node stagingDirOfYarnNode = XMLTool.createNodes(sparkNode, "stagingDirOfYarn");
            if (stagingDirOfYarnNode == null) {
                return false;
            }
            stagingDirOfYarnNode.setTextContent(sparkServerSetting.stagingDirOfYarn);

            Node clusterManagerTypeNode = XMLTool.createNodes(sparkNode, "clusterManagerType");
            if (clusterManagerTypeNode == null) {
                return false;
            }
            if (sparkServerSetting.clusterManagerType != null) {
                clusterManagerTypeNode.setTextContent(sparkServerSetting.clusterManagerType.name());
            } else {
                clusterManagerTypeNode.setTextContent(ClusterManagerType.Standalone.name());
            }
            Node userPrincipalNode = XMLTool.createNodes(sparkNode, "userPrincipal");
            if (userPrincipalNode == null) {
                return false;
            }
            userPrincipalNode.setTextContent(sparkServerSetting.userPrincipal);

            Node userKeytabPathNode = XMLTool.createNodes(sparkNode, "userKeytabPath");
            if (userKeytabPathNode == null) {
                return false;
            }
            userKeytabPathNode.setTextContent(sparkServerSetting.userKeytabPath);

            Node authenticationNode = XMLTool.createNodes(sparkNode, "authentication");
            if (authenticationNode == null) {
                return false;
            }
            authenticationNode.setTextContent(String.valueOf(sparkServerSetting.authentication));
            
            userKeytabPathNode.setTextContent(sparkServerSetting.userKeytabPath);

            Node krb5ConfPathNode = XMLTool.createNodes(sparkNode, "krb5ConfPath");
            if (krb5ConfPathNode == null) {
                return false;
            }
            krb5ConfPathNode.setTextContent(sparkServerSetting.krb5ConfPath);
            
            return saveDocument(document, sysConfig) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Writes each field under server/processing, returning false without saving if any node cannot
     * be obtained.
     */
    @Override
    public boolean updatePrcessingServerSetting(DistributeAnalysisSetting distributeAnalysisSetting) {
        checkArgumentNotNull("SparkJobSetting", distributeAnalysisSetting);
        lock.lock();
        try {
            File sysConfig = systemConfigFile();
            Document document = parseDocument(sysConfig);
            Node sparkNode = XMLTool.createNodes(document, serverTag, processingTag);
            if (sparkNode == null) {
                return false;
            }
            Node enableNode = XMLTool.createNodes(sparkNode, enabledTag);
            if (enableNode == null) {
                return false;
            }
            enableNode.setTextContent(String.valueOf(distributeAnalysisSetting.enabled));

            Node referTokenNode = XMLTool.createNodes(sparkNode, "referToken");
            if (referTokenNode == null) {
                return false;
            }
            referTokenNode.setTextContent(distributeAnalysisSetting.referToken);

            Node referServicesAddressNode = XMLTool.createNodes(sparkNode, "referServicesAddress");
            if (referServicesAddressNode == null) {
                return false;
            }
            referServicesAddressNode.setTextContent(distributeAnalysisSetting.referServicesAddress);

            Node xmxNode = XMLTool.createNodes(sparkNode, "xmx");
            if (xmxNode == null) {
                return false;
            }
            xmxNode.setTextContent(distributeAnalysisSetting.xmx);

            Node workerPortNode = XMLTool.createNodes(sparkNode, "workerPort");
            if (workerPortNode == null) {
                return false;
            }
            workerPortNode.setTextContent(String.valueOf(distributeAnalysisSetting.workerPort));

            Node defaultOutputTypeNode = XMLTool.createNodes(sparkNode, "defaultOutputType");
            if (defaultOutputTypeNode == null) {
                return false;
            }
            defaultOutputTypeNode.setTextContent(String.valueOf(distributeAnalysisSetting.defaultOutputType));

            Node rddStorageCountNode = XMLTool.createNodes(sparkNode, "rddStorageCount");
            if (rddStorageCountNode == null) {
                return false;
            }
            rddStorageCountNode.setTextContent(String.valueOf(distributeAnalysisSetting.rddStorageCount));

            Node buildPyramidNode = XMLTool.createNodes(sparkNode, "buildPyramid");
            if (buildPyramidNode == null) {
                return false;
            }
            buildPyramidNode.setTextContent(String.valueOf(distributeAnalysisSetting.buildPyramid));

            // The outputStoreInfo element is removed whenever present and written again only for a
            // non-null value.
            Node childNode = XMLTool.getChildNode(sparkNode, "outputStoreInfo");
            if (childNode != null) {
                XMLTool.removeChildNodes((Element) sparkNode, childNode.getNodeName());
            }
            if (distributeAnalysisSetting.outputStoreInfo != null) {
                Node outputStore = document.adoptNode(XMLTransformUtils.toNode(
                        distributeAnalysisSetting.outputStoreInfo, new String[] { "outputStoreInfo" },
                        OutputStoreInfo.class));
                if (outputStore == null) {
                    return false;
                }
                sparkNode.appendChild(outputStore);
            }
            
            Node publishServiceNode = XMLTool.createNodes(sparkNode, "publishService");
            if (publishServiceNode == null) {
                return false;
            }
            publishServiceNode.setTextContent(String.valueOf(distributeAnalysisSetting.publishService));
            
            return saveDocument(document, sysConfig) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stores the language lowercased, so "EN" becomes "en", and saves without reloading; a null
     * language fails on toLowerCase.
     */
    @Override
    public boolean updateServiceLanguageConfig(String serviceLanguag) {
        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node application = document.getDocumentElement();
            if (application == null) {
                application = document.createElement(serverTag);
                document.appendChild(application);
            }
            Node serviceLanguageNode = XMLTool.getChildNode(application, serviceLanguageTag);
            if (serviceLanguageNode == null) {
                Node elemLanguageNode = document.createElement(serviceLanguageTag);
                elemLanguageNode.setTextContent(serviceLanguag.toLowerCase());
                application.appendChild(elemLanguageNode);
            } else {
                serviceLanguageNode.setTextContent(serviceLanguag.toLowerCase());
            }

            return saveDocument(document, configFile);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Updates showOffline in an existing serviceSetting element, or serializes the whole setting
     * when the element is absent.
     */
    @Override
    public boolean updateIportalServiceSetting(IportalServiceSetting iportalServiceSetting) {
        checkArgumentNotNull("IportalServiceSetting", iportalServiceSetting);
        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node serviceSettingNode = XMLTool.getChildNode(rootElement, "serviceSetting");
            if (serviceSettingNode != null) {
                Node showOfflineNode = XMLTool.getChildNode(serviceSettingNode, "showOffline");
                if (showOfflineNode == null) {
                    showOfflineNode = doc.adoptNode(doc.createElement("showOffline"));
                    serviceSettingNode.appendChild(showOfflineNode);
                }
                showOfflineNode.setTextContent(String.valueOf(iportalServiceSetting.showOffline));
            } else {
                Node service =
                        XMLTransformUtils.toNode(iportalServiceSetting,
                                new String[] { "serviceSetting" }, IportalServiceSetting.class);
                rootElement.appendChild(doc.adoptNode(service));
            }
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Serializes with the tag name as the only alias and the runtime class as the only class.
     */
    @Override
    public boolean updateSetting(Object fileSetting, String tagName) {
        return updateSetting(fileSetting, tagName, new String[] { tagName },
                new Class[] { fileSetting.getClass() });
    }

    /**
     * Uses no parent path and no extra attributes, so the setting replaces the tagName child of
     * the iportal.xml root.
     */
    @Override
    public boolean updateSetting(Object setting, String tagName, String[] aliasNames, Class[] settingClass) {
        return updateSetting(null, setting, tagName, aliasNames, settingClass, null);
    }

    /**
     * Generic replace in iportal.xml: it walks or creates the parent path under the root, removes
     * the first child named tagName, serializes the setting with the given aliases and classes,
     * copies the attribute map onto its root element, and appends it. tagName should equal the
     * alias the setting is serialized under, or the old element stays beside the new one.
     */
    @Override
    public boolean updateSetting(String[] parentTagNames, Object fileSetting, String tagName, String[] aliasNames,
            Class[] settingClass, Map<String, String> attributes) {
        checkArgumentNotNull(tagName, fileSetting);

        lock.lock();
        try {
            File iportalConfig = iportalConfigFile();
            Document doc = parseDocument(iportalConfig);
            Node rootElement = getOrCreateRootElement(doc);
            Node fileSettingNode = null;
            // 生成子节点
            if (parentTagNames != null && parentTagNames.length != 0) {
                fileSettingNode = XMLTool.getNode(rootElement, parentTagNames);
                if (fileSettingNode == null) {
                    fileSettingNode = XMLTool.createNodes(rootElement, parentTagNames);
                }
            } else {
                fileSettingNode = rootElement;
            }

            // 确保不存在当前节点
            Node childTagNode = XMLTool.getChildNode(fileSettingNode, tagName);
            if (childTagNode != null) {
                fileSettingNode.removeChild(childTagNode);
            }
            Node setting = XMLTransformUtils.toNode(fileSetting, aliasNames, settingClass);

            if (attributes != null && attributes.size() > 0 && setting instanceof Element) {
                Iterator iterator = attributes.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ((Element) setting).setAttribute((String) entry.getKey(), (String) entry.getValue());
                }
            }

            fileSettingNode.appendChild(doc.adoptNode(setting));
            return saveDocument(doc, iportalConfig);
        } finally {
            lock.unlock();
        }

    }

    /**
     * When a connection password and a token key are both present, the password on the passed
     * object is replaced by its AESCipher encryption keyed by the token key. If encryption throws
     * SecurityException or UnsupportedEncodingException, a warning is logged and the password is
     * written unchanged.
     */
    @Override
    public boolean updateServiceStorageConfigInfo(ServiceStorageInfo serviceStorageInfo) {
        lock.lock();
        try {
            File file = systemConfigFile();
            if (serviceStorageInfo.connInfo != null
                    && StringUtils.isNotBlank(serviceStorageInfo.connInfo.password)
                    && config.getSecuritySetting() != null
                    && StringUtils.isNotBlank(config.getSecuritySetting().tokenKey)) {
                try {
                    AESCipher cipher = new AESCipher(config.getSecuritySetting().tokenKey, true);
                    serviceStorageInfo.connInfo.password = cipher.encrypt(serviceStorageInfo.connInfo.password);
                } catch (SecurityException | UnsupportedEncodingException e) {
                    logger.warn(e.getMessage(), e);
                }
            }
            return writeServiceStorageInfo(file, serviceStorageInfo);
        } finally {
            lock.unlock();
        }
    }

    /**
     * In both branches the root ends up with no old serviceStorage children and one rebuilt copy
     * appended at the end; the save is followed by a reload.
     */
    private boolean writeServiceStorageInfo(File file, ServiceStorageInfo serviceStorageInfo) {
        Document doc = parseDocument(file);
        Element rootElement = doc.getDocumentElement();

        Node serviceStorageNode = XMLTool.getChildNode(rootElement, serviceStorageTag);
        if (serviceStorageNode == null) {
            Node setting =
                    XMLTransformUtils.toNode(serviceStorageInfo,
                            new String[] { serviceStorageTag }, ServiceStorageInfo.class);
            copyNode(doc, rootElement, setting);
        } else {
            XMLTool.removeChildNodes((Element) rootElement, serviceStorageTag);
            Node setting =
                    XMLTransformUtils.toNode(serviceStorageInfo,
                            new String[] { serviceStorageTag }, ServiceStorageInfo.class);
            copyNode(doc, rootElement, setting);
        }

        return saveDocument(doc, file) && reloadConfig();
    }

    /**
     * Removes every child of the root that carries the message queue tag and appends one rebuilt
     * copy of the serialized MQInfo.
     */
    @Override
    public boolean updateMQInfo(MQInfo messageQueueSetting) {
        lock.lock();
        try {
            File file = systemConfigFile();
            Document doc = parseDocument(file);
            Element rootElement = doc.getDocumentElement();

            Node serviceStorageNode = XMLTool.getChildNode(rootElement, messageQueueSettingTag);
            if (serviceStorageNode == null) {
                Node setting = XMLTransformUtils.toNode(messageQueueSetting, new String[] { messageQueueSettingTag }, MQInfo.class);
                copyNode(doc, rootElement, setting);
            } else {
                XMLTool.removeChildNodes((Element) rootElement, messageQueueSettingTag);
                Node setting = XMLTransformUtils.toNode(messageQueueSetting, new String[] { messageQueueSettingTag }, MQInfo.class);
                copyNode(doc, rootElement, setting);
            }

            return saveDocument(doc, file) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Replaces every webLicenseSetting child of the root with one rebuilt copy of the serialized
     * info.
     */
    @Override
    public boolean updateWebLicenseInfo(WebLicenseInfo info) {
        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node application = document.getDocumentElement();
            if (XMLTool.getChildNode(application, "webLicenseSetting") == null) {
                Node newNode = XMLTransformUtils.toNode(info, new String[]{"webLicenseSetting"}, WebLicenseInfo.class);
                copyNode(document, application, newNode);
            } else {
                XMLTool.removeChildNodes((Element) application, "webLicenseSetting");
                Node newNode = XMLTransformUtils.toNode(info, new String[]{"webLicenseSetting"}, WebLicenseInfo.class);
                copyNode(document, application, newNode);
            }
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same replace scheme as updateWebLicenseInfo, on the licenseMode element.
     */
    @Override
    public boolean updateLicenseMode(LicenseMode info) {
        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node application = document.getDocumentElement();
            if (XMLTool.getChildNode(application, licenseModeTag) == null) {
                Node newNode = XMLTransformUtils.toNode(info, new String[]{licenseModeTag}, LicenseMode.class);
                copyNode(document, application, newNode);
            } else {
                XMLTool.removeChildNodes((Element) application, licenseModeTag);
                Node newNode = XMLTransformUtils.toNode(info, new String[]{licenseModeTag}, LicenseMode.class);
                copyNode(document, application, newNode);
            }
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Removes every edulicensesetting child of the root and appends the newly serialized setting.
     */
    @Override
    public boolean updateEduLicenseSetting(EduLicenseSetting licenseSetting) {
        lock.lock();
        try {
            File configFile = systemConfigFile();
            Document document = parseDocument(configFile);
            Node node = getOrCreateDocumentRoot(document);
            clearChildrenNamed(node, eduLicenseSettingTag);
            Node privilegeElement =
                    XMLTransformUtils.toNode(licenseSetting, new String[] { eduLicenseSettingTag },
                            EduLicenseSetting.class);
            node.appendChild(document.adoptNode(privilegeElement));
            return saveDocument(document, configFile) && reloadConfig();
        } finally {
            lock.unlock();
        }
    }
}
