/*
 * Serializes an AlarmConfig into an existing alarmConfig DOM node. After the inherited clearNode
 * runs, it appends an id element, then the hardware, instanceAccess and nodeServer sections and
 * applyNodeIds, each only when present. Every element is created from the node's owner document,
 * so the node must already belong to a document. Numbers and booleans are turned into text with
 * String.valueOf.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.AlarmConfig;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Node;

/**
 * 保存监控设置的 AlarmConfig
 */
public class MonitorAlarmConfigWriter extends XMLNodeWriter<AlarmConfig> {
    @Override
    public void write(Node alarmConfigNode, AlarmConfig alarmConfig) {
        // A null target node makes the whole call a no-op.
        if (alarmConfigNode == null) {
            return;
        }
        // clearNode is called before anything is appended. The children below then follow the
        // fixed order id, hardware, instanceAccess, nodeServer, applyNodeIds.
        clearNode(alarmConfigNode);
        // 写入 id
        Node idNode = alarmConfigNode.getOwnerDocument().createElement("id");
        idNode.setTextContent(alarmConfig.id);
        alarmConfigNode.appendChild(idNode);
        // 写入硬件告警设置
        if (alarmConfig.hardware != null) {
            Node hardwareConfigNode = alarmConfigNode.getOwnerDocument().createElement("hardware");
            Node enabledNode = alarmConfigNode.getOwnerDocument().createElement("enabled");
            // For example, an enabled flag of true and a cpuWarningLevel of 80 become the texts
            // "true" and "80".
            enabledNode.setTextContent(String.valueOf(alarmConfig.hardware.enabled));
            hardwareConfigNode.appendChild(enabledNode);
            Node cpuWarningLevelNode = alarmConfigNode.getOwnerDocument().createElement("cpuWarningLevel");
            cpuWarningLevelNode.setTextContent(String.valueOf(alarmConfig.hardware.cpuWarningLevel));
            hardwareConfigNode.appendChild(cpuWarningLevelNode);
            Node cpuSeverityLevelNode = alarmConfigNode.getOwnerDocument().createElement("cpuSeverityLevel");
            cpuSeverityLevelNode.setTextContent(String.valueOf(alarmConfig.hardware.cpuSeverityLevel));
            hardwareConfigNode.appendChild(cpuSeverityLevelNode);
            Node memoryWarningLevelNode = alarmConfigNode.getOwnerDocument().createElement("memoryWarningLevel");
            memoryWarningLevelNode.setTextContent(String.valueOf(alarmConfig.hardware.memoryWarningLevel));
            hardwareConfigNode.appendChild(memoryWarningLevelNode);
            Node memorySeverityLevelNode = alarmConfigNode.getOwnerDocument().createElement("memorySeverityLevel");
            memorySeverityLevelNode.setTextContent(String.valueOf(alarmConfig.hardware.memorySeverityLevel));
            hardwareConfigNode.appendChild(memorySeverityLevelNode);
            alarmConfigNode.appendChild(hardwareConfigNode);
        }
        // 写入服务实例被访问量变化设置
        if (alarmConfig.instanceAccess != null) {
            Node instanceAccessConfigNode = alarmConfigNode.getOwnerDocument().createElement("instanceAccess");
            Node enabledNode = alarmConfigNode.getOwnerDocument().createElement("enabled");
            enabledNode.setTextContent(String.valueOf(alarmConfig.instanceAccess.enabled));
            instanceAccessConfigNode.appendChild(enabledNode);
            Node accessIncrementTimesNode = alarmConfigNode.getOwnerDocument().createElement("accessIncrementTimes");
            accessIncrementTimesNode.setTextContent(String.valueOf(alarmConfig.instanceAccess.accessIncrementTimes));
            instanceAccessConfigNode.appendChild(accessIncrementTimesNode);
            alarmConfigNode.appendChild(instanceAccessConfigNode);
        }
        // 写入节点服务异常设置
        if (alarmConfig.nodeServer != null) {
            Node nodeServerConfigNode = alarmConfigNode.getOwnerDocument().createElement("nodeServer");
            Node enabledNode = alarmConfigNode.getOwnerDocument().createElement("enabled");
            enabledNode.setTextContent(String.valueOf(alarmConfig.nodeServer.enabled));
            nodeServerConfigNode.appendChild(enabledNode);
            // The offline check count is written as its decimal text, for example 3 becomes "3".
            Node nodeServerOfflineCheckTimesNode = alarmConfigNode.getOwnerDocument().createElement("offlineCheckTimes");
            nodeServerOfflineCheckTimesNode.setTextContent(String.valueOf(alarmConfig.nodeServer.offlineCheckTimes));
            nodeServerConfigNode.appendChild(nodeServerOfflineCheckTimesNode);
            Node nodeServerLogLevelNode = alarmConfigNode.getOwnerDocument().createElement("logLevel");
            // logLevel is already a string and is stored as it is.
            nodeServerLogLevelNode.setTextContent(alarmConfig.nodeServer.logLevel);
            nodeServerConfigNode.appendChild(nodeServerLogLevelNode);
            alarmConfigNode.appendChild(nodeServerConfigNode);
        }
        // applyNodeIds is skipped when it is null, empty or only whitespace such as "  ", so a
        // blank value is never stored.
        if (StringUtils.isNotBlank(alarmConfig.applyNodeIds)) {
            Node applyNodeIdsNode = alarmConfigNode.getOwnerDocument().createElement("applyNodeIds");
            applyNodeIdsNode.setTextContent(alarmConfig.applyNodeIds);
            alarmConfigNode.appendChild(applyNodeIdsNode);
        }
    }
}
