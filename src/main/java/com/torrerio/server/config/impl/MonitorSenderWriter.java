/*
 * Writes a MonitorSenderConfig into an existing sender node. After clearNode it always appends
 * queue, enabled and localAddress. A logSetting element with its own enabled and logLevel children
 * follows only when logSetting is non-null.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.MonitorSenderConfig;

import org.w3c.dom.Node;

public class MonitorSenderWriter extends XMLNodeWriter<MonitorSenderConfig> {
    @Override
    public void write(Node senderConfigNode, MonitorSenderConfig senderConfig) {
        // A null node makes the call a no-op.
        if (senderConfigNode == null) {
            return;
        }
        clearNode(senderConfigNode);
        // 普通配置项
        Node queueNode = senderConfigNode.getOwnerDocument().createElement("queue");
        queueNode.setTextContent(senderConfig.queue);
        senderConfigNode.appendChild(queueNode);
        Node enabledNode = senderConfigNode.getOwnerDocument().createElement("enabled");
        enabledNode.setTextContent(String.valueOf(senderConfig.enabled));
        senderConfigNode.appendChild(enabledNode);
        Node localAddressNode = senderConfigNode.getOwnerDocument().createElement("localAddress");
        localAddressNode.setTextContent(senderConfig.localAddress);
        senderConfigNode.appendChild(localAddressNode);
        if (senderConfig.logSetting != null) {
            Node logSettingNode = senderConfigNode.getOwnerDocument().createElement("logSetting");
            {
                Node logSettingEnabledNode = senderConfigNode.getOwnerDocument().createElement("enabled");
                logSettingEnabledNode.setTextContent(String.valueOf(senderConfig.logSetting.enabled));
                logSettingNode.appendChild(logSettingEnabledNode);
                Node logLevelNode = senderConfigNode.getOwnerDocument().createElement("logLevel");
                logLevelNode.setTextContent(senderConfig.logSetting.logLevel);
                logSettingNode.appendChild(logLevelNode);
            }
            senderConfigNode.appendChild(logSettingNode);
        }
    }
}
