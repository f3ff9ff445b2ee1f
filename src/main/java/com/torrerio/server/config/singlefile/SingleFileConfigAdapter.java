/*
 * Upgrades an old single services.xml configuration into the split layout of iserver-system.xml,
 * iserver-services.xml and iserver-services-interfaces.xml, then moves the old log4j.properties
 * into place as iserver-log4j.properties. adapte runs the services merge first and the log
 * migration second. The services merge handles the system sections (properties, management, hosts,
 * clustering) before the service and interface nodes, and renames services.xml to
 * services_deprecated.xml only after both have been written. Every merge step deep-copies DOM
 * nodes from the parsed services.xml into the target documents. The shared mergedFileNames pair
 * feeds the source and target file names to the log messages, so it must be filled before any
 * merge step that logs.
 */
package com.torrerio.server.config.singlefile;

import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.PropertyConfigurator;
import org.dom4j.DocumentException;
import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * 该类主要用于在服务配置文件合并升级，具体行为如下：<br>
 * 1.使用 rename 备份旧的 services.xml 文件<br>
 * 2.将 services.xml 中的 server 配置合并到 iserver-system.xml 文件中，iserver-system.xml 没有的信息则补上<br>
 * 3.备份原来的 iserver-services[-interfaces].xml 文件（如果其存在）<br>
 * 4.根据原来的 services.xml 文件按照新的服务配置风格生成包含组件集合配置和服务集合配置的 iserver-services.xml
 * 文件，以及包含接口配置的 iserver-services-interfaces.xml 文件<br>
 * 5.生成好新文件后，根据已有的 iserver-services[-interfaces].xml 文件，把用户新配置添加到对应文件中<br>
 * </p>
 */
public class SingleFileConfigAdapter {
    /**
     * 日志资源文件
     */
    private static ResourceManager resourceManager = new ResourceManager(
            "resource.serverConfig");

    /**
     * Localized logger. Its message keys are resolved through resourceManager, so each message
     * argument fills a placeholder in the "resource.serverConfig" bundle.
     */
    private LocLogger logger = LogUtil
            .getLocLogger(getClass(), resourceManager);

    /**
     * 单文件升级过程中使用的常量定义.
     */
    private static final String SERVICES_CONFIG_PATH = "config/services.xml";
    private static final String DEPRECATED_SERVICES_CONFIG_PATH = "config/services_deprecated.xml";
    private static final String LOG4J_CONFIG_PATH = "config/log4j.properties";
    private static final String DEPRECATED_LOG4J_CONFIG_PATH = "config/log4j_deprecated.properties";
    private static final String APPLICATION_TAG = "application";
    private static final String SERVER_TAG = "server";
    private static final String NAME_ATTRIBUTE = "name";
    private static final String NAME_SEPARATOR = ":";

    /**
     * Base directory for every relative path in this class, such as config/services.xml and
     * iserver-system.xml.
     */
    private String configDirectory;
    /**
     * Set by mergeServicesConfig before any other merge step runs, because mergeSystemConfig and
     * mergeServiceFiles read its name for log messages.
     */
    private File servicesConfigFile;
    /**
     * Holds exactly two entries once setMergedFileNames has run: index 0 is the source file name
     * and index 1 is the target file name. Methods that log with get(1) fail if it is still empty.
     */
    private List<String> mergedFileNames = new ArrayList<String>();

    public SingleFileConfigAdapter(String configDirectory) {
        this.configDirectory = configDirectory;
    }

    /**
     * 该方法会将原 services.xml 配置拆分成多个配置，并将其合并至配置目录中的相关配置文件中，然后迁移日志配置
     */
    public void adapte() throws InvalidConfigException {
        // Any InvalidConfigException thrown by the services merge propagates out of this method,
        // so the log configuration is not migrated in that case.
        mergeServicesConfig();
        copyLogConfig();
    }

    // 服务 log4j 单文件配置迁移
    private void copyLogConfig() {
        // If there is no old config/log4j.properties, nothing is migrated and the current logging
        // setup stays as it is.
        File log4jConfig = new File(configDirectory, LOG4J_CONFIG_PATH);
        if (!log4jConfig.exists()) {
            return;
        }
        File targetLog4jConfig = new File(configDirectory,
                "iserver-log4j.properties");
        File deprecatedTargetLog4jConfig = new File(configDirectory,
                "iserver-log4j_deprecated.properties");
        File deprecatedLog4jConfig = new File(configDirectory,
                DEPRECATED_LOG4J_CONFIG_PATH);
        try {
            logger.info(
                    resourceManager.getMessage("SingleFileConfigAdapter.copyLogConfig.start", log4jConfig.getAbsolutePath()));
            // Stale backups are deleted first because FileUtils.moveFile refuses to overwrite an
            // existing destination. Without this, the moves below would throw on a second upgrade.
            if (deprecatedTargetLog4jConfig.exists()) {
                logger.info(resourceManager.getMessage(
                        ServerConfigResource.SINGLEFILECONFIGADAPTER_COPYLOGCONFIG_DELETE,
                        deprecatedTargetLog4jConfig.getName()));
                FileUtils.deleteQuietly(deprecatedTargetLog4jConfig);
            }
            if (deprecatedLog4jConfig.exists()) {
                logger.info(resourceManager.getMessage(
                        ServerConfigResource.SINGLEFILECONFIGADAPTER_COPYLOGCONFIG_DELETE,
                        deprecatedLog4jConfig.getName()));
                FileUtils.deleteQuietly(deprecatedLog4jConfig);
            }
            // Any current iserver-log4j.properties is kept as iserver-log4j_deprecated.properties
            // before the old file overwrites it.
            if (targetLog4jConfig.exists()) {
                logger.info(resourceManager.getMessage(
                        ServerConfigResource.SINGLEFILECONFIGADAPTER_COPYLOGCONFIG_MOVE,
                        targetLog4jConfig, deprecatedTargetLog4jConfig));
                FileUtils.moveFile(targetLog4jConfig,
                        deprecatedTargetLog4jConfig);
            }
            logger.info(resourceManager.getMessage(
                    ServerConfigResource.SINGLEFILECONFIGADAPTER_COPYLOGCONFIG_COPY,
                    log4jConfig, targetLog4jConfig));
            // The old file is copied to the new name first and then moved to its deprecated name.
            // The new configuration therefore exists before the source disappears.
            FileUtils.copyFile(log4jConfig, targetLog4jConfig);
            logger.info(resourceManager.getMessage(
                    ServerConfigResource.SINGLEFILECONFIGADAPTER_COPYLOGCONFIG_MOVE,
                    log4jConfig, deprecatedLog4jConfig));
            FileUtils.moveFile(log4jConfig, deprecatedLog4jConfig);
            logger.info(resourceManager
                    .getMessage(ServerConfigResource.SINGLEFILECONFIGADAPTER_COPYLOGCONFIG_END));
            // Reconfigures log4j at runtime from the freshly written iserver-log4j.properties, so
            // the migrated settings take effect without a restart.
            PropertyConfigurator.configure(targetLog4jConfig
                    .getCanonicalPath());
        } catch (IOException e) {
            // Any IOException stops the remaining steps and is only logged. The files may be left
            // partly migrated, for example copied but not yet moved.
            logger.warn(e.getMessage(), e);
        }
    }

    /**
     * 该方法主要做合并工作，合并系统、服务、接口配置信息分别到对应的文件中。
     */
    private void mergeServicesConfig() throws InvalidConfigException {
        // The field is assigned before the existence check, so later steps can rely on it whenever
        // this method goes on to merge.
        servicesConfigFile = new File(configDirectory, SERVICES_CONFIG_PATH);
        if (!servicesConfigFile.exists()) {
            return;
        }
        // A null result is treated as an unreadable file.
        Document servicesConfigDoc = XMLTool.parse(servicesConfigFile);
        // 若原 services.xml 中的内容无效，就不会依照配置节点分离配置，按老流程处理
        if (servicesConfigDoc == null) {
            logger.warn(
                    resourceManager
                            .getMessage(ServerConfigResource.SINGLEFILECONFIGADAPTER_OLDCONFIGFILE_READ_FAILED));
            // An unreadable services.xml is only renamed to services_deprecated.xml. No system,
            // service or interface file is created from it.
            backupOldServicesConfig(servicesConfigFile);
            return;
        }

        logger.info(resourceManager.getMessage(
                ServerConfigResource.SINGLEFILECONFIGADAPTER_MERGECONFIGDOCUMENT_START,
                servicesConfigFile.getAbsolutePath()));
        // _System_ 信息必须优先于服务、接口信息处理
        mergeSystemConfig(servicesConfigDoc);

        // Runs after mergeSystemConfig. That method also overwrites mergedFileNames, so the pair
        // is set again per file inside mergeServiceFiles.
        mergeServiceFiles(servicesConfigDoc);

        // The rename comes after both merges. If a merge throws InvalidConfigException,
        // services.xml stays where it is.
        backupOldServicesConfig(servicesConfigFile);
        logger.info(resourceManager
                .getMessage(ServerConfigResource.SINGLEFILECONFIGADAPTER_MERGECONFIGDOCUMENT_END));
    }

    /**
     * 该方法主要用于备份旧的配置文件，将其重命名为 services_deprecated.xml，重命名失败时只记录警告
     */
    private void backupOldServicesConfig(File file) {
        // The old file is moved, not copied, so services.xml no longer exists after a successful
        // call. A later run therefore finds nothing to upgrade.
        File targetFile = new File(configDirectory,
                DEPRECATED_SERVICES_CONFIG_PATH);
        try {
            if (targetFile.exists()) {
                logger.info(resourceManager
                        .getMessage(
                                ServerConfigResource.SINGLEFILECONFIGADAPTER_DEPRECATEDCONFIGFILE_EXIST,
                                targetFile.getName()));
                // Removes a backup left by an earlier run so that moveFile does not fail on an
                // existing destination.
                FileUtils.deleteQuietly(targetFile);
            }
            logger.info(resourceManager.getMessage(
                    ServerConfigResource.SINGLEFILECONFIGADAPTER_OLDCONFIGFILE_RENAME,
                    file.getName(), targetFile.getName()));
            // On failure only a warning is logged. services.xml then stays in place and would be
            // processed again on the next start.
            FileUtils.moveFile(file, targetFile);
        } catch (IOException e) {
            logger.warn(resourceManager.getMessage(
                    ServerConfigResource.SINGLEFILECONFIGADAPTER_OLDCONFIGFILE_RENAME_IOEXCEPTION,
                    file.getName()));
        }
    }

    /**
     * Copies a config file to a sibling named with a _deprecated suffix, keeping the original for
     * the merge that follows. For example, iserver-system.xml becomes
     * iserver-system_deprecated.xml.
     */
    private void backupConfigFile(File srcFile) {
        // String.replace changes every ".xml" in the name, not only the extension.
        String name = srcFile.getName().replace(".xml", "_deprecated.xml");
        File targetFile = new File(srcFile.getParentFile(), name);
        try {
            if (targetFile.exists()) {
                logger.info(resourceManager
                        .getMessage(
                                ServerConfigResource.SINGLEFILECONFIGADAPTER_DEPRECATEDCONFIGFILE_EXIST,
                                targetFile.getName()));
                FileUtils.deleteQuietly(targetFile);
            }
            // A copy rather than a move, because the caller parses and then overwrites the
            // original file.
            FileUtils.copyFile(srcFile, targetFile);
            logger.info(resourceManager.getMessage(
                    ServerConfigResource.SINGLEFILECONFIGADAPTER_OLDCONFIGFILE_BACKUP,
                    srcFile.getName(), targetFile.getName()));
        } catch (IOException ex) {
            // A failed backup is only logged, and the merge continues without a backup copy.
            logger.warn(resourceManager
                    .getMessage(
                            ServerConfigResource.SINGLEFILECONFIGADAPTER_OLDCONFIGFILE_BACKUP_IOEXCEPTION,
                            srcFile.getName()));
        }
    }

    /**
     * 合并 iserver-services.xml、iserver-services-interfaces.xml
     * 已存在的配置信息；如果没有，则调用 createServicesConfigFiles 方法根据原
     * services.xml 文件生成默认的配置信息；<br>
     * 配置信息合并到 iserver-services-interfaces.xml 和 iserver-services.xml 文件中。
     */
    private void mergeServiceFiles(Document servicesConfigDoc)
            throws InvalidConfigException {

        // mutiNodeList/List 无法删除节点，这里用普通的 List
        List<Node> buffer = collectConfigNodes(servicesConfigDoc);
        // Becomes true as soon as one matching file name is seen, even if that file later fails to
        // parse. It decides below between merging into existing files and generating new ones.
        boolean haveServicesConfig = false;
        File dir = new File(configDirectory);
        // listFiles takes a snapshot of the directory, so the backups written by backupConfigFile
        // during this loop are not visited. listFiles returns null if the directory cannot be
        // listed.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // The three filters accept names such as iserver-services.xml and
                // iserver-services-interfaces.xml. They reject iserver-services_deprecated.xml and
                // any non-XML file.
                if (!name.startsWith("iserver-services")) {
                    continue;
                }
                if (!name.endsWith(".xml")) {
                    continue;
                }
                if (name.endsWith("_deprecated.xml")) {
                    continue;
                }
                haveServicesConfig = true;

                // The backup is taken before parsing and saving, so the _deprecated copy holds the
                // content from before the merge.
                backupConfigFile(file);
                Document doc = XMLTool.parse(file);
                if (doc == null) {
                    // An unparsable file is skipped, but it still counts toward
                    // haveServicesConfig.
                    continue;
                }
                // Sets the pair of names used by the log messages for this file (services.xml as
                // source, this file as target).
                setMergedFileNames(servicesConfigFile.getName(), file.getName());
                // 从服务集合、组件集合中找到与文件已存在的节点同名的节点，将这些节点移除，replace
                // services.xml 对应位置的节点
                if (name.equalsIgnoreCase("iserver-services-interfaces.xml")) {
                    logger.info(resourceManager
                            .getMessage(
                                    ServerConfigResource.SINGLEFILECONFIGADAPTER_MERGEINTERFACEFILE,
                                    mergedFileNames.get(0),
                                    mergedFileNames.get(1)));
                } else {
                    logger.info(resourceManager
                            .getMessage(
                                    ServerConfigResource.SINGLEFILECONFIGADAPTER_MERGESERVICESFILE,
                                    mergedFileNames.get(0),
                                    mergedFileNames.get(1)));
                }
                // Replaced nodes are removed from buffer, so each later file only sees the nodes
                // that were not yet matched. The file is rewritten only when the call reports a
                // change.
                if (replaceExistingNodes(doc, buffer)) {
                    saveDocument(doc, file);
                }
            }
        }
        // Nodes that matched no existing entry are appended to the new-style files. If no
        // iserver-services*.xml existed at all, both files are generated whole from services.xml
        // instead.
        if (haveServicesConfig) {
            if (!buffer.isEmpty()) {
                mergeNodesIntoNewFiles(buffer);
            }
        } else {
            createServicesConfigFiles(servicesConfigDoc);
        }
    }

    /**
     * 该方法将剩余的配置节点搬到新的服务、接口配置信息文件中
     */
    private void mergeNodesIntoNewFiles(List<Node> buffer)
            throws InvalidConfigException {
        // Both targets are re-parsed here, so any saves just made by mergeServiceFiles are picked
        // up.
        File interfaceConfig = new File(configDirectory,
                "iserver-services-interfaces.xml");
        File servicesConfig = new File(configDirectory, "iserver-services.xml");

        Document interfaceConfigDoc = XMLTool.parse(interfaceConfig);
        // A null parse, which includes a missing file, starts an empty document. A second null
        // means the document could not even be created, and that aborts the merge.
        if (interfaceConfigDoc == null) {
            logger.info(resourceManager
                    .getMessage(
                            ServerConfigResource.SINGLEFILECONFIGADAPTER_CREATEINTERFACECONFIG,
                            interfaceConfig.getName()));
            interfaceConfigDoc = newEmptyDocument();
        }
        if (interfaceConfigDoc == null) {
            throw new InvalidConfigException("interfaceDocIsNull");
        }

        Document servicesConfigDoc = XMLTool.parse(servicesConfig);
        if (servicesConfigDoc == null) {
            logger.info(resourceManager
                    .getMessage(
                            ServerConfigResource.SINGLEFILECONFIGADAPTER_CREATESERVICESCONFIG,
                            servicesConfig.getName()));
            servicesConfigDoc = newEmptyDocument();
        }
        if (servicesConfigDoc == null) {
            throw new InvalidConfigException("interfaceDocIsNull");
        }

        // New content is placed under the first application element. One is created if the
        // document has none.
        Node interfaceAppRoot = findFirstElement(interfaceConfigDoc,
                APPLICATION_TAG);
        Node serviceAppRoot = findFirstElement(servicesConfigDoc,
                APPLICATION_TAG);
        if (interfaceAppRoot == null) {
            interfaceAppRoot = interfaceConfigDoc
                    .createElement(APPLICATION_TAG);
            interfaceConfigDoc.appendChild(interfaceAppRoot);
        }
        if (serviceAppRoot == null) {
            serviceAppRoot = servicesConfigDoc.createElement(APPLICATION_TAG);
            servicesConfigDoc.appendChild(serviceAppRoot);
        }
        // The parent name comes from services.xml, such as interfaces or components. It decides
        // the target file and the wrapper element in that file.
        for (Node node : buffer) {
            String parentName = node.getParentNode().getNodeName();
            String attrib = XMLTool.getAttribute(node, NAME_ATTRIBUTE);
            String strLog = node.getNodeName() + NAME_SEPARATOR + attrib;
            // Nodes without a name attribute are dropped. Replacement matches by name, so they
            // could not be matched anyway.
            if (attrib == null || attrib.length() <= 0) {
                continue;
            }

            // Example: an interface named "rest" whose parent is interfaces goes into
            // iserver-services-interfaces.xml under application/interfaces. Every other parent,
            // for example componentSets, goes to iserver-services.xml.
            if ("interfaces".equals(parentName)) {
                logger.debug(resourceManager.getMessage(
                        ServerConfigResource.SINGLEFILECONFIGADAPTER_ADDCONFIG,
                        interfaceConfig.getName(), strLog));
                appendNodeToParent(interfaceConfigDoc, interfaceAppRoot, node);
            } else {
                logger.debug(resourceManager.getMessage(
                        ServerConfigResource.SINGLEFILECONFIGADAPTER_ADDCONFIG,
                        servicesConfig.getName(), strLog));
                appendNodeToParent(servicesConfigDoc, serviceAppRoot, node);
            }
        }
        // Both documents are saved even when the buffer added nothing to one of them.
        saveDocument(interfaceConfigDoc, interfaceConfig);
        saveDocument(servicesConfigDoc, servicesConfig);
    }

    /**
     * Recreates the source node's parent wrapper under the target root and appends a deep copy of
     * the node inside it. The wrapper is created only when XMLTool.getChildNode finds no child
     * with that name.
     */
    private static void appendNodeToParent(Document dest,
                                           Node parentToAppend, Node nodeTobeAppend) {
        String subParentName = nodeTobeAppend.getParentNode().getNodeName();
        Node subParent = XMLTool.getChildNode(parentToAppend, subParentName);
        if (subParent == null) {
            subParent = dest.createElement(subParentName);
            parentToAppend.appendChild(subParent);
        }
        subParent.appendChild(importNode(dest, nodeTobeAppend));
    }

    /**
     * Gathers every componentSet, providerSet, interface, component and provider element in
     * services.xml at any depth. The tags are added in that order, and each tag's elements keep
     * document order.
     */
    private static List<Node> collectConfigNodes(Document doc) {
        List<Node> buffer = new ArrayList<Node>();
        buffer.addAll(toNodeList(doc.getElementsByTagName("componentSet")));
        buffer.addAll(toNodeList(doc.getElementsByTagName("providerSet")));
        buffer.addAll(toNodeList(doc.getElementsByTagName("interface")));
        buffer.addAll(toNodeList(doc.getElementsByTagName("component")));
        buffer.addAll(toNodeList(doc.getElementsByTagName("provider")));
        return buffer;
    }

    /**
     * Copies a live DOM NodeList into an ArrayList, so the callers can later remove entries
     * without the list changing under them.
     */
    private static List<Node> toNodeList(NodeList children) {
        List<Node> list = new ArrayList<Node>();
        for (int i = 0; i < children.getLength(); ++i) {
            list.add(children.item(i));
        }
        return list;
    }

    /**
     * 该方法用于更新 doc 指定节点下的旧配置
     */
    private boolean replaceExistingNodes(Document destDoc,
                                         List<Node> nodesToReplace) {
        // Returns false without changes when the target has no application element or nothing is
        // left to place. The caller then skips saving.
        Node appRoot = findFirstElement(destDoc, APPLICATION_TAG);
        if (appRoot == null || nodesToReplace.isEmpty()) {
            return false;
        }
        List<Node> nodesReplaced = new ArrayList<Node>();
        for (Node nodeRpl : nodesToReplace) {
            String nodeName = nodeRpl.getNodeName();
            String nodeRplAttr = XMLTool.getAttribute(nodeRpl, NAME_ATTRIBUTE);
            // Matching is by tag name anywhere in the target document plus an equal name
            // attribute. For example, component name="map" replaces every component whose name is
            // "map".
            NodeList nodesExist = destDoc.getElementsByTagName(nodeName);
            for (int i = 0; i < nodesExist.getLength(); ++i) {
                Node nodeExist = nodesExist.item(i);
                String nodeExistAttr = XMLTool.getAttribute(nodeExist, NAME_ATTRIBUTE);
                // Nodes from services.xml without a name never match anything and stay in the
                // buffer.
                if (nodeRplAttr == null || nodeRplAttr.length() <= 0) {
                    continue;
                }
                if (nodeRplAttr.equals(nodeExistAttr)) {
                    logReplacement(nodeExist.getNodeName() + NAME_SEPARATOR
                            + nodeExistAttr);
                    // The existing node is swapped in place for a deep copy, so its position among
                    // its siblings is kept.
                    replaceChildNode(destDoc, nodeExist.getParentNode(),
                            nodeExist, nodeRpl);
                    // 遍历时不能直接从 list 中移除，先放入另一 list
                    nodesReplaced.add(nodeRpl);
                }
            }
        }
        // removeAll removes every occurrence, so a node added more than once by several matches is
        // still removed completely.
        nodesToReplace.removeAll(nodesReplaced);
        // Returns true whenever the root exists and the buffer was non-empty, even if nothing
        // matched. In that case the file is saved unchanged in content.
        return true;
    }

    /**
     * 合并 iserver-system.xml 和 services.xml 中的配置信息。 iserver-system.xml
     * 和 services.xml 中都有 properties 节点，需需要合并
     */
    private void mergeSystemConfig(Document doc) throws InvalidConfigException {
        // If iserver-system.xml is missing or unparsable, it is built from services.xml instead of
        // being merged.
        File systemConfig = new File(configDirectory, "iserver-system.xml");
        if (systemConfig.exists()) {
            // The backup is taken before parsing, so the pre-merge content survives in
            // iserver-system_deprecated.xml.
            backupConfigFile(systemConfig);// 备份原来的
            Document systemConfigDocument = XMLTool.parse(systemConfig);
            if (systemConfigDocument == null) {
                createSystemConfigFile(doc);
                return;
            }

            // Must run before the merge calls below, because shouldMergeChild and the child
            // mergers read mergedFileNames.get(1) for their log messages.
            setMergedFileNames(servicesConfigFile.getName(),
                    systemConfig.getName());

            logger.info(resourceManager.getMessage(
                    ServerConfigResource.SINGLEFILECONFIGADAPTER_MERGESYSTEMFILE,
                    mergedFileNames.get(0), mergedFileNames.get(1)));

            // In each call the existing system document receives the changes and the services.xml
            // document supplies them. Where the two documents differ, the services.xml values win.
            mergeProperties(systemConfigDocument, doc);
            mergeManagement(systemConfigDocument, doc);

            // 域名地址
            mergeHosts(systemConfigDocument, doc);
            // 集群配置
            mergeClustering(systemConfigDocument, doc);
            // The merged system document overwrites iserver-system.xml. A save failure surfaces as
            // InvalidConfigException.
            saveDocument(systemConfigDocument, systemConfig);
        } else {
            // 如果配置文件不存在，则直接根据 services.xml 配置生成 iserver-system.xml 配置文件
            createSystemConfigFile(doc);
        }
    }

    /**
     * 合并 properties 属性时，以第二个文档中的同类配置为准
     */
    private void mergeProperties(Document servicesConfig, Document systemConfig) {
        // The first document is the one edited. As called from mergeSystemConfig, it is
        // iserver-system.xml, and the second document is services.xml.
        String childToMerge = "properties";
        Node rootToMergeTo = findFirstElement(servicesConfig, SERVER_TAG);
        Node childToMergeFrom = findFirstElement(servicesConfig, childToMerge);
        Node childToMergeTo = findFirstElement(systemConfig, childToMerge);
        // The arguments are passed so that the first document's properties element receives the
        // changes and the second document's properties element supplies them. If the first
        // document has no properties but has a server element, the whole properties element is
        // copied under server.
        mergeChildProperties(servicesConfig, rootToMergeTo, childToMergeFrom,
                childToMergeTo);
    }

    /**
     * 合并 management 配置节点，即合并 management 的 component-types、provider-types、
     * interface-types、security 这些需要合并的节点
     * 如没有，则补上；<Br>
     * 如存在相同配置，移除旧配置，并保留位置；如果是不同配置，system 中保留
     */
    private void mergeManagement(Document servicesConfig, Document systemConfig) {
        String childToMerge = "management";
        Node rootToMergeTo = findFirstElement(servicesConfig, SERVER_TAG);
        Node childToMergeFrom = findFirstElement(servicesConfig, childToMerge);
        Node childToMergeTo = findFirstElement(systemConfig, childToMerge);
        // If only the second document has management, the whole element is copied under server and
        // the per-type merging is skipped. If the second document has none, nothing changes.
        if (shouldMergeChild(servicesConfig, rootToMergeTo, childToMergeFrom,
                childToMergeTo)) {
            // 合并 management 的子节点，即 component-types、provider-types、interface-types
            Node nodeToMergeFrom = XMLTool.getChildNode(childToMergeTo,
                    "component-types");
            // In each pair, the first document's types element receives entries and the second
            // document's types element supplies them. mergeMetaInfo adds a missing types element
            // whole.
            Node nodeToMergeTo = XMLTool.getChildNode(childToMergeFrom,
                    "component-types");
            mergeMetaInfo(servicesConfig, childToMergeFrom, nodeToMergeTo,
                    nodeToMergeFrom);

            nodeToMergeFrom = XMLTool
                    .getChildNode(childToMergeTo, "provider-types");
            nodeToMergeTo = XMLTool
                    .getChildNode(childToMergeFrom, "provider-types");
            mergeMetaInfo(servicesConfig, childToMergeFrom, nodeToMergeTo,
                    nodeToMergeFrom);

            nodeToMergeFrom = XMLTool.getChildNode(childToMergeTo,
                    "interface-types");
            nodeToMergeTo = XMLTool.getChildNode(childToMergeFrom,
                    "interface-types");
            mergeMetaInfo(servicesConfig, childToMergeFrom, nodeToMergeTo,
                    nodeToMergeFrom);

            // 合并 security 节点
            nodeToMergeFrom = XMLTool.getChildNode(childToMergeTo, "security");
            nodeToMergeTo = XMLTool
                    .getChildNode(childToMergeFrom, "security");
            // security is not merged entry by entry. It is replaced as a whole, or added when the
            // first document lacks it.
            if (shouldMergeChild(servicesConfig, childToMergeFrom,
                    nodeToMergeTo, nodeToMergeFrom)) {
                logReplacement(nodeToMergeTo.getNodeName());
                replaceChildNode(servicesConfig, childToMergeFrom,
                        nodeToMergeTo, nodeToMergeFrom);
            }
        }
    }

    /**
     * 第一个文档中存在 hosts 节点时，用第二个文档中的 hosts 节点替换它
     */
    private void mergeHosts(Document servicesConfig, Document systemConfig) {
        String childToMerge = "hosts";
        Node rootToMergeTo = findFirstElement(servicesConfig, SERVER_TAG);
        Node childToMergeFrom = findFirstElement(servicesConfig, childToMerge);
        Node childToMergeTo = findFirstElement(systemConfig, childToMerge);
        // When the first document has no hosts element, this returns early, so hosts from the
        // second document are not added in that case.
        if (rootToMergeTo == null || childToMergeFrom == null) {
            return;
        }
        // If the second document has no hosts element, this call returns false and the existing
        // hosts stay as they are.
        if (shouldMergeChild(servicesConfig, rootToMergeTo, childToMergeFrom,
                childToMergeTo)) {
            logReplacement(childToMergeFrom.getNodeName());
            replaceChildNode(servicesConfig, rootToMergeTo, childToMergeFrom,
                    childToMergeTo);
        }
    }

    /**
     * 合并clustering配置信息
     */
    private void mergeClustering(Document servicesConfig, Document systemConfig) {
        String mergePoint = "clustering";
        Node rootToMergeTo = findFirstElement(servicesConfig, SERVER_TAG);
        Node childToMergeFrom = findFirstElement(servicesConfig, mergePoint);
        Node childToMergeTo = findFirstElement(systemConfig, mergePoint);
        // If the first document lacks clustering, the whole clustering element from the second
        // document is copied under server. Otherwise its children are merged one kind at a time
        // below.
        if (shouldMergeChild(servicesConfig, rootToMergeTo, childToMergeFrom,
                childToMergeTo)) {
            // 合并 reports 子节点
            String childtagName = "reporters";
            Node nodeToMergeTo = XMLTool.getChildNode(childToMergeFrom,
                    childtagName);
            Node nodeToMergeFrom = XMLTool.getChildNode(childToMergeTo,
                    childtagName);
            // Reporters are matched by the text of their address child. A reporter with the same
            // address is replaced, and any other reporter is appended.
            mergeClusteringChildren(servicesConfig, childToMergeFrom,
                    nodeToMergeTo, nodeToMergeFrom, "address");

            // 合并 cluster 子节点(已存在则替换)
            childtagName = "cluster";
            nodeToMergeFrom = XMLTool.getChildNode(childToMergeTo, childtagName);
            nodeToMergeTo = XMLTool.getChildNode(childToMergeFrom, childtagName);
            if (shouldMergeChild(servicesConfig, childToMergeFrom, nodeToMergeTo,
                    nodeToMergeFrom)) {
                logReplacement(nodeToMergeTo.getNodeName());
                replaceChildNode(servicesConfig, childToMergeFrom,
                        nodeToMergeTo, nodeToMergeFrom);
            }

            // 合并 clusterService 子节点(已存在则替换)
            childtagName = "clusterService";
            nodeToMergeFrom = XMLTool.getChildNode(childToMergeTo, childtagName);
            nodeToMergeTo = XMLTool.getChildNode(childToMergeFrom, childtagName);
            if (shouldMergeChild(servicesConfig, childToMergeFrom, nodeToMergeTo,
                    nodeToMergeFrom)) {
                logReplacement(nodeToMergeTo.getNodeName());
                replaceChildNode(servicesConfig, childToMergeFrom,
                        nodeToMergeTo, nodeToMergeFrom);
            }

            // 合并 members 子节点
            childtagName = "members";
            nodeToMergeFrom = XMLTool.getChildNode(childToMergeTo, childtagName);
            nodeToMergeTo = XMLTool.getChildNode(childToMergeFrom, childtagName);
            // Members are matched by the text of their id child. For example, a member whose id is
            // "n1" replaces the existing member with id "n1".
            mergeClusteringChildren(servicesConfig, childToMergeFrom,
                    nodeToMergeTo, nodeToMergeFrom, "id");
        }
    }

    /**
     * 将 childToMergeFrom 的子元素合并到 childToMergeTo 中：缺少的补上，值不同的用新值替换
     */
    private void mergeChildProperties(Document servicesConfig, Node rootToMergeTo,
                              Node childToMergeTo, Node childToMergeFrom) {
        // Merging proceeds only when both elements exist. A missing target is handled by
        // shouldMergeChild, which copies the source whole.
        if (shouldMergeChild(servicesConfig, rootToMergeTo, childToMergeTo,
                childToMergeFrom)) {
            NodeList children = childToMergeFrom.getChildNodes();
            for (int i = 0; i < children.getLength(); ++i) {
                Node childFrom = children.item(i);
                // Whitespace text and comment nodes between elements are skipped, so only element
                // children are compared.
                if (Node.ELEMENT_NODE != childFrom.getNodeType()) {
                    continue;
                }

                String target = childFrom.getNodeName();
                Node childTo = XMLTool.getChildNode(childToMergeTo, target);
                if (childTo == null) {
                    Node nodeToImport = importNode(servicesConfig, childFrom);
                    logger.debug(resourceManager
                            .getMessage(
                                    ServerConfigResource.SINGLEFILECONFIGADAPTER_ADDPROPERTIESCONFIG,
                                    mergedFileNames.get(1),
                                    nodeToImport.getNodeName()));
                    childToMergeTo.appendChild(nodeToImport);
                } else {
                    // Values are compared after trimming. For example, an existing
                    // <port>8090</port> and a source < port> 8080 </port> give a replacement text
                    // of "8080", while " 8090 " against "8090" is left alone.
                    String value = childFrom.getTextContent().trim();
                    String valExist = childTo.getTextContent().trim();
                    if (!valExist.equals(value)) {
                        logReplacement(childToMergeTo.getNodeName()
                                + NAME_SEPARATOR + childTo.getNodeName());
                        // 使用新值替换已存在的
                        childTo.setTextContent(value);
                    }
                }
            }

        }
    }

    /**
     * 有些子节点可能没有属性，用 childTagName 子节点的值作为合并条件
     */
    private void mergeClusteringChildren(Document servicesConfig, Node rootToMergeTo,
                                 Node childToMergeTo, Node childToMergeFrom, String childTagName) {
        // The source and target here are the reporters or members elements, and childTagName names
        // the key child inside each entry.
        if (shouldMergeChild(servicesConfig, rootToMergeTo, childToMergeTo,
                childToMergeFrom)) {
            NodeList children = childToMergeFrom.getChildNodes();
            for (int i = 0; i < children.getLength(); ++i) {
                // Reset for every source entry. It records whether a target entry with the same
                // key was replaced.
                boolean hasExistChild = false;
                Node childFrom = children.item(i);
                if (Node.ELEMENT_NODE != childFrom.getNodeType()) {
                    continue;
                }
                Node childNode = XMLTool.getChildNode(childFrom, childTagName);
                String value = XMLTool.getNodeText(childNode);
                NodeList childrenTo = childToMergeTo.getChildNodes();
                for (int j = 0; j < childrenTo.getLength(); ++j) {
                    Node childTo = childrenTo.item(j);
                    if (Node.ELEMENT_NODE != childTo.getNodeType()) {
                        continue;
                    }

                    Node childNodeTo = XMLTool.getChildNode(childTo,
                            childTagName);
                    String valueTo = XMLTool.getNodeText(childNodeTo);
                    // Only the first target entry with an equal key is replaced, because the loop
                    // breaks right after that.
                    if (value.equals(valueTo)) {
                        logReplacement(childTo.getNodeName() + NAME_SEPARATOR
                                + valueTo);
                        replaceChildNode(servicesConfig, childToMergeTo, childTo,
                                childFrom);
                        hasExistChild = true;
                        break;
                    }
                }
                // A source entry whose key matches nothing is appended as a deep copy at the end
                // of the target element.
                if (!hasExistChild) {
                    Node nodeToImport = importNode(servicesConfig, childFrom);

                    Node childNodeFrom = XMLTool.getChildNode(childFrom,
                            childTagName);
                    String valueFrom = XMLTool.getNodeText(childNodeFrom);

                    logger.debug(resourceManager
                            .getMessage(
                                    ServerConfigResource.SINGLEFILECONFIGADAPTER_ADDCLUSTERINGCONFIG,
                                    mergedFileNames.get(1),
                                    nodeToImport.getNodeName()
                                            + NAME_SEPARATOR + "\"" + valueFrom
                                            + "\""));
                    childToMergeTo.appendChild(nodeToImport);
                }
            }
        }
    }

    /**
     * 该方法是专门给 management 的子节点合并配置使用的.<br>
     * 以 component-/provider-/interface-types 子节点的文本值来判断，合并规则如下：<br>
     * <ul>
     * <li>原有存在相同值的，替换</li>
     * <li>原有不存在相同值的，追加</li>
     * </ul>
     *
     * @see #mergeClusteringChildren(Document, Node, Node, Node, String)
     */
    private void mergeMetaInfo(Document doc, Node parent, Node nodeToMergeTo,
                               Node nodeToMergeFrom) {
        // nodeToMergeTo belongs to doc and nodeToMergeFrom to the other document. If doc lacks the
        // types element, the source types element is added whole under parent.
        if (shouldMergeChild(doc, parent, nodeToMergeTo, nodeToMergeFrom)) {
            // 合并子节点
            NodeList children = nodeToMergeFrom.getChildNodes();
            for (int i = 0; i < children.getLength(); ++i) {
                boolean hasExistChild = false;
                Node childFrom = children.item(i);
                if (Node.ELEMENT_NODE != childFrom.getNodeType()) {
                    continue;
                }
                // The key is the entry's whole trimmed text. Two entries match only when their
                // text is equal after trimming.
                String value = XMLTool.getNodeText(childFrom).trim();

                NodeList childrenTo = nodeToMergeTo.getChildNodes();
                for (int j = 0; j < childrenTo.getLength(); ++j) {
                    Node childTo = childrenTo.item(j);
                    if (Node.ELEMENT_NODE != childTo.getNodeType()) {
                        continue;
                    }
                    String valueTo = XMLTool.getNodeText(childTo).trim();
                    if (value.equals(valueTo)) {
                        logReplacement(childTo.getNodeName() + NAME_SEPARATOR
                                + valueTo);
                        // The first target entry with equal text is replaced by a copy of the
                        // source entry, keeping its position among its siblings.
                        replaceChildNode(doc, nodeToMergeTo, childTo, childFrom);
                        hasExistChild = true;
                        break;
                    }
                }
                if (!hasExistChild) {
                    Node nodeToImport = importNode(doc, childFrom);
                    String valueToInsert = XMLTool.getNodeText(nodeToImport);
                    logger.debug(resourceManager
                            .getMessage(
                                    ServerConfigResource.SINGLEFILECONFIGADAPTER_ADDMETAINFO,
                                    mergedFileNames.get(1), nodeToImport
                                            .getNodeName()
                                            + NAME_SEPARATOR
                                            + valueToInsert));
                    // Unmatched source entries are appended at the end of the target types
                    // element.
                    nodeToMergeTo.appendChild(nodeToImport);
                }
            }
        }
    }

    /**
     * 该方法返回是否应该合并 configNodeTo 和 configNodeFrom.如果 configNodeTo=null,则直接把 configNodeFrom 加到
     * configNodeRoot 下,合并完成.
     *
     * @return 是否需要进行合并工作(configNodeTo!=null)。
     */
    private boolean shouldMergeChild(Document doc, Node configNodeRoot,
                                     Node configNodeTo, Node configNodeFrom) {
        // Returns false with no change when either the source or the place to attach it is
        // missing.
        if (configNodeFrom == null || configNodeRoot == null) {
            return false;
        }
        if (configNodeTo == null) {
            logger.debug(resourceManager
                    .getMessage(
                            ServerConfigResource.SINGLEFILECONFIGADAPTER_ADDCONFIG,
                            mergedFileNames.get(1),
                            configNodeFrom.getNodeName()));
            // A missing target is filled by deep-copying the whole source under the root.
            // Returning false tells the caller that nothing is left to merge.
            configNodeRoot.appendChild(importNode(doc, configNodeFrom));
            return false;
        }
        return true;
    }

    /**
     * 生成根目录的 iserver-system.xml 系统配置文件， 配置信息包括 properties、management、hosts、
     * clustering 等
     */
    boolean createSystemConfigFile(Document docToImportNode) throws InvalidConfigException {
        // Called when iserver-system.xml is missing or unreadable. Any existing unreadable file is
        // overwritten.
        File systemConfigFile = new File(configDirectory, "iserver-system.xml");
        logger.info(resourceManager
                .getMessage(
                        ServerConfigResource.SINGLEFILECONFIGADAPTER_NEWSYSTEMCONFIGFILE_NOEXIST,
                        systemConfigFile.getName()));
        // buildSystemDocument returns null if no document could be created. saveDocument then
        // throws InvalidConfigException.
        Document newDocument = buildSystemDocument(docToImportNode);
        return saveDocument(newDocument, systemConfigFile);
    }

    /**
     * Generates both new-style service files from services.xml when none exist. Each section is
     * copied from the first matching element, or left empty.
     */
    boolean createServicesConfigFiles(Document docToImportNode) throws InvalidConfigException {
        File interfaceConfigFile = new File(configDirectory,
                "iserver-services-interfaces.xml");
        logger.info(resourceManager
                .getMessage(
                        ServerConfigResource.SINGLEFILECONFIGADAPTER_NEWINTERFACECONFIGFILE_NOEXIST,
                        interfaceConfigFile.getName()));
        File servicesConfigFile = new File(configDirectory,
                "iserver-services.xml");
        logger.info(resourceManager
                .getMessage(
                        ServerConfigResource.SINGLEFILECONFIGADAPTER_NEWSERVICESCONFIGFILE_NOEXIST,
                        servicesConfigFile.getName()));
        Document interfaceDocument = buildInterfacesDocument(docToImportNode);
        Document serviceDocument = buildServicesDocument(docToImportNode);
        // The non-short-circuit & makes sure both files are written even when the first save
        // returns false. The result is true only if both saves succeed.
        return saveDocument(interfaceDocument, interfaceConfigFile)
                & saveDocument(serviceDocument, servicesConfigFile);
    }

    /**
     * Deep-copies the first element with the given tag from the source document, searching at any
     * depth. When there is none, it creates an empty element of that tag, so every generated
     * section is present.
     */
    private static Node importElement(Document doc, Document docToImportNode,
                                      String tagName) {
        Node result;
        NodeList list = docToImportNode.getElementsByTagName(tagName);
        if (list == null || list.getLength() <= 0) {
            result = doc.createElement(tagName);
        } else {
            // 将 list 的第一个子元素复制到 doc
            result = doc.importNode(list.item(0), true);
        }
        return result;
    }

    /**
     * importNode with deep=true copies the node and all its descendants into doc and leaves the
     * source untouched. The copy has no parent until it is appended.
     */
    private static Node importNode(Document doc, Node childToMergeFrom) {
        return doc.importNode(childToMergeFrom, true);
    }

    /**
     * The new child comes from another document, so it must be imported before replaceChild, which
     * only accepts nodes owned by the parent's document.
     */
    private static void replaceChildNode(Document doc, Node parent,
                                         Node child, Node newChild) {
        parent.replaceChild(importNode(doc, newChild), child);
    }

    /**
     * Builds a server root holding properties, management, hosts and clustering, in that fixed
     * order.
     */
    private Document buildSystemDocument(Document docToImport) {
        Document newDocumentExt = newEmptyDocument();
        if (newDocumentExt == null) {
            return null;
        }
        Node rootServiceSystem = newDocumentExt.createElement(SERVER_TAG);
        rootServiceSystem.appendChild(importElement(newDocumentExt, docToImport,
                "properties"));
        rootServiceSystem.appendChild(importElement(newDocumentExt,
                docToImport, "management"));
        rootServiceSystem.appendChild(importElement(newDocumentExt,
                docToImport, "hosts"));
        rootServiceSystem.appendChild(importElement(newDocumentExt,
                docToImport, "clustering"));
        newDocumentExt.appendChild(rootServiceSystem);
        return newDocumentExt;
    }

    /**
     * Builds an application root holding componentSets, providerSets, components and providers.
     * Interfaces are kept out of this document and go into their own file.
     */
    private Document buildServicesDocument(Document docToImport) {
        final Document newDocumentExt = newEmptyDocument();
        if (newDocumentExt == null) {
            return null;
        }
        Node rootServiceSystem = newDocumentExt
                .createElement(APPLICATION_TAG);
        rootServiceSystem.appendChild(importElement(newDocumentExt,
                docToImport, "componentSets"));
        rootServiceSystem.appendChild(importElement(newDocumentExt,
                docToImport, "providerSets"));
        rootServiceSystem.appendChild(importElement(newDocumentExt,
                docToImport, "components"));
        rootServiceSystem.appendChild(importElement(newDocumentExt,
                docToImport, "providers"));
        newDocumentExt.appendChild(rootServiceSystem);
        return newDocumentExt;
    }

    private Document buildInterfacesDocument(Document docToImport) {
        final Document newDocumentExt = newEmptyDocument();
        if (newDocumentExt == null) {
            return null;
        }
        Node rootServiceSystem = newDocumentExt
                .createElement(APPLICATION_TAG);
        rootServiceSystem.appendChild(importElement(newDocumentExt,
                docToImport, "interfaces"));
        newDocumentExt.appendChild(rootServiceSystem);
        return newDocumentExt;
    }

    /**
     * Returns null when XMLTool cannot create a document. Callers either check for null or let
     * saveDocument turn it into InvalidConfigException.
     */
    private Document newEmptyDocument() {
        Document newDocumentExt;
        try {
            newDocumentExt = XMLTool.newDocument();
        } catch (ParserConfigurationException e) {
            logger.error(resourceManager
                    .getMessage(ServerConfigResource.SINGLEFILECONFIGADAPTER_CREATEDOCUMNET_ERROR));
            return null;
        }
        return newDocumentExt;
    }

    /**
     * 返回 doc 中指定标签名的第一个元素，没有则返回 null
     *
     * @see Document#getElementsByTagName(String)
     */
    private static Node findFirstElement(Document doc, String tagName) {
        // getElementsByTagName searches the whole document at any depth in document order. A
        // nested element with the same tag can therefore be the one returned.
        NodeList result = doc.getElementsByTagName(tagName);
        if (result.getLength() > 0) {
            return result.item(0);
        }
        return null;
    }

    private boolean saveDocument(Document docToSave, File targetFile)
            throws InvalidConfigException {
        // A null document here means an earlier document creation failed. The failure is reported
        // with the target path, and nothing is written.
        if (docToSave == null) {
            throw new InvalidConfigException(
                    resourceManager
                            .getMessage(
                                    ServerConfigResource.SINGLEFILECONFIGADAPTER_SAVE_DOCUMENT_NULL,
                                    targetFile.getAbsolutePath()));
        }
        try {
            return XMLTool.saveWithPrettyPrint(docToSave, targetFile);
        } catch (IOException | DocumentException e) {
            logger.debug(e.getMessage(), e);
            throw new InvalidConfigException(e.getMessage());
        }
    }

    /**
     * Replaces the pair instead of appending, so the list always holds exactly the source and
     * target of the current merge.
     */
    private void setMergedFileNames(String src, String target) {
        mergedFileNames.clear();
        mergedFileNames.add(src);
        mergedFileNames.add(target);
    }

    /**
     * Needs mergedFileNames to hold two entries. Calling it before setMergedFileNames throws
     * IndexOutOfBoundsException.
     */
    private void logReplacement(String nodeName) {
        logger.debug(resourceManager.getMessage(
                ServerConfigResource.SINGLEFILECONFIGADAPTER_REPLACECONFIG,
                mergedFileNames, mergedFileNames.get(0),
                mergedFileNames.get(1), nodeName));
    }
}
