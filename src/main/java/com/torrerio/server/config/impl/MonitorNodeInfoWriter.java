/*
 * Writes a MonitorNodeInfo into an existing DOM node: it calls the inherited clearNode, then
 * appends one text element per field in a fixed order through appendTextElement. Optional
 * credentials and serverType are left out when empty or null. The password is stored encrypted
 * with DESUtil, and MonitorConfigParse decrypts it when reading.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.MonitorNodeInfo;
import com.torrerio.services.util.DESUtil;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Node;

public class MonitorNodeInfoWriter extends XMLNodeWriter<MonitorNodeInfo> {
    @Override
    public void write(Node nodeInfoNode, MonitorNodeInfo nodeInfo) {
        if (nodeInfoNode != null) {
            clearNode(nodeInfoNode);
            appendTextElement(nodeInfoNode, "id", nodeInfo.id);
            // Booleans are always written, as "true" or "false".
            appendTextElement(nodeInfoNode, "enabled", String.valueOf(nodeInfo.enabled));
            appendTextElement(nodeInfoNode, "alias", nodeInfo.alias);
            appendTextElement(nodeInfoNode, "address", nodeInfo.address);
            if (StringUtils.isNotEmpty(nodeInfo.managerAccount)) {
                appendTextElement(nodeInfoNode, "managerAccount", nodeInfo.managerAccount);
            }
            if (StringUtils.isNotEmpty(nodeInfo.managerPassword)) {
                // Only the written text is encrypted; nodeInfo.managerPassword itself keeps its
                // plain value.
                appendTextElement(nodeInfoNode, "managerPassword", DESUtil.encryptString(nodeInfo.managerPassword));
            }
            if (StringUtils.isNotEmpty(nodeInfo.managerToken)) {
                appendTextElement(nodeInfoNode, "managerToken", nodeInfo.managerToken);
            }
            if (nodeInfo.serverType != null) {
                appendTextElement(nodeInfoNode, "serverType", nodeInfo.serverType.toString());
            }
            appendTextElement(nodeInfoNode, "servicePublishable", String.valueOf(nodeInfo.servicePublishable));
            appendTextElement(nodeInfoNode, "servicePrecheckAvailable", String.valueOf(nodeInfo.servicePrecheckAvailable));
            appendTextElement(nodeInfoNode, "supportCloudNative", String.valueOf(nodeInfo.supportCloudNative));
        }
    }

    /**
     * The element is created from the parent's owner document so that it can be appended to that
     * parent.
     */
    private void appendTextElement(Node parent, String tagName, String textContent) {
        Node node = parent.getOwnerDocument().createElement(tagName);
        node.setTextContent(textContent);
        parent.appendChild(node);
    }
}
