/*
 * Turns a cluster settings DOM element into a ClusterSetting by matching each direct element child
 * by name and copying its text into the field of the same name. The flags go through isTrueValue,
 * the three timing values are parsed as integers, and the rest are stored as raw text. Children
 * not listed are ignored, absent ones leave the ClusterSetting's initial values, and a repeated
 * child overwrites the earlier one.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ClusterSetting;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;

import org.apache.commons.lang.StringUtils;
import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClusterSettingParser {
    private static ResourceManager resources = new ResourceManager("resource/serverConfig");
    private static LocLogger logger = LogUtil.getLocLogger(ClusterSettingParser.class, resources);

    public ClusterSetting parse(Node node) {
        // Unlike the cluster service parser, a null node is an error here, not a null result.
        if (node == null) {
            throw new IllegalArgumentException(resources.getMessage(ServerConfigResource.ARGUMENT_NODE_NULL));
        }

        ClusterSetting clusterSetting = new ClusterSetting();

        NodeList childNodes = node.getChildNodes();
        if (childNodes != null) {
            for (int i = 0; i < childNodes.getLength(); ++i) {
                Node childNode = childNodes.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    if (childNode.getNodeName().equals("enabled")) {
                        // Through isTrueValue, any text other than "true" in some case, including
                        // missing text, sets the flag to false.
                        clusterSetting.enabled = this.isTrueValue(XMLTool.getNodeText(childNode));
                    } else if (childNode.getNodeName().equals("address")) {

                        clusterSetting.address = XMLTool.getNodeText(childNode);

                    } else if (childNode.getNodeName().equals("useLocalCluster")) {
                        clusterSetting.useLocalCluster = this.isTrueValue(XMLTool.getNodeText(childNode));
                    } else if (childNode.getNodeName().equals("token")) {
                        clusterSetting.token = XMLTool.getNodeText(childNode);
                    } else if (childNode.getNodeName().equals("connectTimeout")) {
                        String value = XMLTool.getNodeText(childNode);
                        // Empty text skips the element and keeps the current timeout;
                        // whitespace-only text passes this check, trims to "" and fails parsing
                        // below.
                        if (StringUtils.isEmpty(value)) {
                            continue;
                        }
                        try {
                            // Trimming lets " 3000 " parse as 3000; "3s" or a value beyond int
                            // range is logged and the previous value kept.
                            clusterSetting.connectTimeout = Integer.parseInt(value.trim());
                        } catch (NumberFormatException e) {
                            logger.warn(resources.getMessage(ServerConfigResource.CLUSTERSETTINGPARSER_GETCLUSTERSETTING_CONNECTTIMEOUT_NOTVALID, value));
                        }
                    } else if (childNode.getNodeName().equals("readTimeout")) {
                        String value = XMLTool.getNodeText(childNode);
                        if (StringUtils.isEmpty(value)) {
                            continue;
                        }
                        try {
                            clusterSetting.readTimeout = Integer.parseInt(value.trim());
                        } catch (NumberFormatException e) {
                            // As with the other timeouts, a bad value is only logged, and parsing
                            // continues with the next child.
                            String msg = resources.getMessage("数据读取超时时间非法", value);
                            logger.warn(msg);
                        }
                    } else if (childNode.getNodeName().equals("dataSyncInterval")) {
                        String value = XMLTool.getNodeText(childNode);
                        if (StringUtils.isEmpty(value)) {
                            continue;
                        }
                        try {
                            clusterSetting.dataSyncInterval = Integer.parseInt(value.trim());
                        } catch (NumberFormatException e) {
                            String msg = resources.getMessage("受控集群的监听同步时间非法", value);
                            logger.warn(msg);
                        }
                    } else if (childNode.getNodeName().equals("includeFormats")) {
                        // Format lists are stored exactly as written, with no splitting or
                        // trimming.
                        clusterSetting.includeFormats = XMLTool.getNodeText(childNode);
                    } else if (childNode.getNodeName().equals("excludeFormats")) {
                        clusterSetting.excludeFormats = XMLTool.getNodeText(childNode);
                    } else if (childNode.getNodeName().equals("localAddress")) {

                        clusterSetting.localAddress = XMLTool.getNodeText(childNode);
                    }
                }
            }
        }
        return clusterSetting;
    }

    /**
     * The match is case-insensitive on the whole string, so " true" with a leading space gives
     * false.
     */
    private boolean isTrueValue(String str) {
        if ((null != str) && (str.equalsIgnoreCase("true"))) {
            return true;
        }
        return false;
    }
}
