/*
 * Builds a ClusterServiceConfig from a cluster-service DOM element by reading its direct element
 * children. The monitorPeriod, balancer and enabled children set fields, and a
 * clusterServiceFilters child goes to parseFilters, which appends one ClusterServiceFilterSetting
 * per qualifying filter element. getAttribute signals an absent attribute with the private
 * AttNotExistException, and getOptionalAttribute turns that into null. Unknown child elements are
 * ignored, and a repeated element overwrites the earlier value.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ClusterServiceConfig;
import com.torrerio.server.config.ClusterServiceFilterSetting;
import com.torrerio.services.util.XMLTool;

import org.apache.commons.lang3.math.NumberUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClusterServiceConfigParser {

    private static class AttNotExistException extends Exception {

        private static final long serialVersionUID = 3942586017627683201L;

        public AttNotExistException(String message) {
            super(message);
        }
    }

    /**
     * 解析集群服务节点，如果节点不存在，返回null
     * 
     * @param nodeClusterService
     * @return
     */
    public ClusterServiceConfig parse(Node nodeClusterService) {
        // A missing node yields null rather than a default config, so callers must treat null as
        // absent.
        if (nodeClusterService == null) {
            return null;
        }
        ClusterServiceConfig clusterServiceConfig = new ClusterServiceConfig();

        NodeList childNodes = nodeClusterService.getChildNodes();
        if (childNodes != null) {
            for (int i = 0; i < childNodes.getLength(); ++i) {
                Node node = childNodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    String name = node.getNodeName();
                    if (name.equals("monitorPeriod")) {
                        // NumberUtils.toLong falls back to the current interval on null or
                        // non-numeric text, so "5000" sets 5000 while "5s" keeps the value a new
                        // ClusterServiceConfig starts with.
                        clusterServiceConfig.interval = NumberUtils.toLong(XMLTool.getNodeText(node), clusterServiceConfig.interval);
                    } else if (name.equals("balancer")) {
                        clusterServiceConfig.balancer = XMLTool.getNodeText(node);
                    } else if (name.equals("enabled")) {
                        // parseBoolean gives true only for "true" in any case; "yes", empty or
                        // missing text all give false.
                        clusterServiceConfig.enabled = Boolean.parseBoolean(XMLTool.getNodeText(node));
                    } else if (name.equals("clusterServiceFilters")) {
                        this.parseFilters(clusterServiceConfig, node);
                    }
                }
            }
        }
        return clusterServiceConfig;
    }

    private void parseFilters(ClusterServiceConfig clusterServiceConfig, Node nodeFilters) {
        NodeList childNodes = nodeFilters.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node node = childNodes.item(i);
            // Only ClusterServiceFilter elements having both name and class attributes become
            // settings; other children, including text nodes, are skipped without logging.
            if (this.isFilterElement(node)) {
                try {
                    ClusterServiceFilterSetting setting = new ClusterServiceFilterSetting();
                    setting.name = this.getAttribute(node, "name");
                    setting.filterType = this.getAttribute(node, "class");

                    // componentName and interfaceName may be absent and are then stored as null.
                    setting.componentName = this.getOptionalAttribute(node, "componentName");
                    setting.interfaceName = this.getOptionalAttribute(node, "interfaceName");
                    clusterServiceConfig.filterSettings.add(setting);
                } catch (AttNotExistException e) {
                    // 只是name和class必须配置，而这两个没有配的话，表示不是filter节点。这里不用记录log
                }
            }
        }

    }

    private boolean isFilterElement(Node node) {
        NamedNodeMap attMap = node.getAttributes();
        // The attribute check runs first, but getAttributes returns null for non-element nodes, so
        // text and comment children return false here before the type check.
        if (attMap == null || attMap.getNamedItem("name") == null || attMap.getNamedItem("class") == null) {
            return false;
        }

        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }

        if   (!node.getNodeName().equals("ClusterServiceFilter")) {
            return false;
        }

        return true;
    }

    private String getOptionalAttribute(Node node, String attName) {
        try {
            return this.getAttribute(node, attName);
        } catch (AttNotExistException e) {
            return null;
        }
    }

    private String getAttribute(Node node, String attName) throws AttNotExistException {
        NamedNodeMap attMap = node.getAttributes();
        // A node with no attribute map yields null instead of throwing, unlike a missing
        // attribute.
        if (attMap == null) {
            return null;
        }
        Node n = attMap.getNamedItem(attName);
        if (n == null) {
            throw new AttNotExistException(attName);
        }
        return n.getNodeValue();
    }

}
