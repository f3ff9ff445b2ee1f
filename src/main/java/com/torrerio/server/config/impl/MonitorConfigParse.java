/*
 * Loads the monitoring configuration and splits it into record data source pool info, monitored
 * nodes, alarm configs, receiver and sender settings, tile sources and cloud node selection
 * strategies. parse reads the document once through the inherited loadDocument and passes it to
 * one private method per section. Each of these finds its section with getNode and maps elements
 * to objects with XMLTransformUtils.fromNode. The getters expose what the last parse produced, so
 * parse must run before them. Node manager passwords are decrypted here, the reverse of the
 * encryption in MonitorNodeInfoWriter.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.AlarmConfig;
import com.torrerio.server.config.IportalCloudNodeSelectStrategy;
import com.torrerio.server.config.MonitorNodeInfo;
import com.torrerio.server.config.MonitorReceiverConfig;
import com.torrerio.server.config.MonitorSenderConfig;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.util.DESUtil;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class MonitorConfigParse extends ConfigParser  {

    /**
     * Results of the last parse; every field is null until parse runs.
     */
    private DataSourceConnectionPoolInfo recordDSCPInfo;
    private List<MonitorNodeInfo> monitorNodeInfos;
    private List<AlarmConfig> alarmConfigs;
    private MonitorReceiverConfig receiverConfig;
    private MonitorSenderConfig senderConfig;
    private List<TileSourceInfo> iportalTileSourceInfos;
    private List<IportalCloudNodeSelectStrategy> iportalCloudNodeSelectStrategies;

    public MonitorConfigParse(File configFile) {
        super(configFile);
    }

    @Override
    public void parse() throws InvalidConfigException {
        // Each section method overwrites its own field from this one document. Calling parse again
        // therefore refreshes every result except receiverConfig when the receiver section is
        // gone.
        Document doc = loadDocument();
        parseRecordDSCPInfo(doc);
        parseNodes(doc);
        parseAlarmConfigSection(doc);
        parseReceiver(doc);
        parseSender(doc);
        parseTileSources(doc);
        parseCloudNodeSelectStrategies(doc);
    }

    private void parseCloudNodeSelectStrategies(Document doc) {
        Node nodeSelectStrategiesNode = getNode(doc, "cloudNodeSelectStrategies");
        // The list is replaced on every call, so a missing section gives an empty list instead of
        // keeping old entries.
        iportalCloudNodeSelectStrategies = new ArrayList<>();
        if (nodeSelectStrategiesNode != null) {
            Node[] cloudNodeSelectStrategyNodes = XMLTool.getChildNodes(nodeSelectStrategiesNode, "cloudNodeSelectStrategy");
            for (Node cloudNodeSelectStrategyNode : cloudNodeSelectStrategyNodes) {
                // Each cloudNodeSelectStrategy child is mapped on its own, with
                // cloudNodeSelectStrategy as the root element name.
                IportalCloudNodeSelectStrategy cloudNodeSelectStrategy = (IportalCloudNodeSelectStrategy) XMLTransformUtils.fromNode(cloudNodeSelectStrategyNode, new String[]{"cloudNodeSelectStrategy"}, new Class[]{IportalCloudNodeSelectStrategy.class});
                iportalCloudNodeSelectStrategies.add(cloudNodeSelectStrategy);
            }
        }
    }

    private void parseTileSources(Document doc) {
        Node tileSourcesNode = getNode(doc, "tileSources");
        iportalTileSourceInfos = new ArrayList<>();
        if (tileSourcesNode != null) {
            Node[] childNodes = XMLTool.getChildNodes(tileSourcesNode, "tileSourceInfo");
            for (Node item : childNodes) {
                // The concrete class comes from each element's class attribute. An element is
                // skipped when that attribute is missing or empty, when the class cannot be
                // loaded, or when the class is not a TileSourceInfo subtype.
                String className = XMLTool.getAttribute(item, "class");
                Class infoClass = classForName(className);
                if (infoClass != null && TileSourceInfo.class.isAssignableFrom(infoClass)) {
                    TileSourceInfo tileSourceInfo = (TileSourceInfo) XMLTransformUtils.fromNode(item, new String[]{"tileSourceInfo"}, new Class[]{infoClass});
                    iportalTileSourceInfos.add(tileSourceInfo);
                }
            }
        }
    }

    private Class classForName(String className) {
        Class ds = null;
        // Null or empty names return null without a lookup. A ClassNotFoundException is logged at
        // warn level and also gives null, so one bad entry does not stop the others.
        if (className != null && className.length() > 0) {
            try {
                ds = Class.forName(className);
            } catch (ClassNotFoundException ex) {
                logger.warn(ex.getMessage());
            }
        }
        return ds;
    }

    private void parseRecordDSCPInfo(Document doc) {
        Node recordDSCPNode = getNode(doc, "recordDSCPInfo");
        if (recordDSCPNode != null) {
            recordDSCPInfo = (DataSourceConnectionPoolInfo) XMLTransformUtils.fromNode(recordDSCPNode, new String[]{"recordDSCPInfo"}, new Class[]{DataSourceConnectionPoolInfo.class});
        } else {
            // Unlike nodes and alarms, an absent section leaves this field null, not an empty
            // object.
            recordDSCPInfo = null;
        }
    }

    private void parseAlarmConfigSection(Document doc) {
        Node alarmConfigsNode = getNode(doc, "alarmConfigs");
        if (alarmConfigsNode != null) {
            Node[] alarmConfigNodes = XMLTool.getChildNodes(alarmConfigsNode, "alarmConfig");
            this.alarmConfigs = toAlarmConfigs(alarmConfigNodes);
        } else {
            // A missing alarmConfigs section gives an empty list, so getAlarmConfigs has something
            // to copy.
            this.alarmConfigs = new ArrayList<>();
        }
    }

    private void parseNodes(Document doc) {
        Node nodesNode = getNode(doc, "nodes");
        if (nodesNode != null) {
            Node[] nodeNodes = XMLTool.getChildNodes(nodesNode, "node");
            this.monitorNodeInfos = toNodeInfos(nodeNodes);
        } else {
            this.monitorNodeInfos = new ArrayList<>();
        }
    }

    private List<MonitorNodeInfo> toNodeInfos(Node[] nodeNodes) {
        List<MonitorNodeInfo> nodeInfos = new ArrayList<>();
        for (Node nodeNode : nodeNodes) {
            // Null entries and results that are not a MonitorNodeInfo are dropped without notice.
            if (nodeNode != null) {
                Object object = XMLTransformUtils.fromNode(nodeNode, new String[]{"node"}, new Class[]{MonitorNodeInfo.class});
                if (object instanceof MonitorNodeInfo) {
                    MonitorNodeInfo nodeInfo = (MonitorNodeInfo) object;
                    // Only non-blank passwords are decrypted, and blank values stay as read. The
                    // stored form is the one MonitorNodeInfoWriter produces with
                    // DESUtil.encryptString.
                    if (StringUtils.isNotBlank(nodeInfo.managerPassword)) {
                        nodeInfo.managerPassword = DESUtil.decryptString(nodeInfo.managerPassword);
                    }
                    nodeInfos.add(nodeInfo);
                }
            }
        }
        return nodeInfos;
    }

    private List<AlarmConfig> toAlarmConfigs(Node[] alarmConfigNodes) {
        List<AlarmConfig> alarmConfigs = new ArrayList<>();
        for (Node alarmConfigNode : alarmConfigNodes) {
            Object object = XMLTransformUtils.fromNode(alarmConfigNode, new String[]{"alarmConfig"}, new Class[]{AlarmConfig.class});
            if (object instanceof AlarmConfig) {
                AlarmConfig alarmConfig = (AlarmConfig) object;
                alarmConfigs.add(alarmConfig);
            }
        }
        return alarmConfigs;
    }

    private void parseReceiver(Document doc) {
        Node receiverNode = getNode(doc, "receiver");
        // When the section is absent or maps to another type, receiverConfig keeps its previous
        // value instead of being reset, unlike senderConfig.
        if (receiverNode != null) {
            Object receiver = XMLTransformUtils.fromNode(receiverNode, new String[]{"receiver"}, new Class[]{MonitorReceiverConfig.class});
            if (receiver instanceof MonitorReceiverConfig) {
                this.receiverConfig = (MonitorReceiverConfig) receiver;
            }
        }
    }

    private void parseSender(Document doc) {
        Node senderNode = getNode(doc, "sender");
        if (senderNode != null) {
            senderConfig = (MonitorSenderConfig) XMLTransformUtils.fromNode(senderNode, new String[]{"sender"}, new Class[]{MonitorSenderConfig.class});
        } else {
            senderConfig = null;
        }
    }

    /**
     * 获取记录数据源连接池信息
     *
     * @return 记录数据源连接池信息
     */
    public DataSourceConnectionPoolInfo getMonitorRecordDSCPInfo() {
        return recordDSCPInfo;
    }

    public List<AlarmConfig> getAlarmConfigs() {
        // Alarm and node lists are returned as new ArrayList copies that callers may change, but
        // the objects inside them are shared.
        return new ArrayList<>(alarmConfigs);
    }

    public List<MonitorNodeInfo> getMonitorNodeInfos() {
        return new ArrayList<>(monitorNodeInfos);
    }

    public MonitorReceiverConfig getMonitorReceiverConfig() {
        return receiverConfig;
    }

    public MonitorSenderConfig getMonitorSenderConfig() {
        return senderConfig;
    }

    public List<TileSourceInfo> getIportalTileSourceInfos() {
        // Returned directly, so changes a caller makes to this list show up in later calls until
        // the next parse.
        return iportalTileSourceInfos;
    }

    public List<IportalCloudNodeSelectStrategy> getIportalCloudNodeSelectStrategies() {
        return iportalCloudNodeSelectStrategies;
    }
}
