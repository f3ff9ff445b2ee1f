/*
 * Reads one OAuth configuration node into an OAuthConfig. Each field comes from the trimmed text
 * of the child element with the same name.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.OAuthConfig;
import com.torrerio.services.util.XMLTool;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.w3c.dom.Node;

/**
 * 解析 &lt;oAuthConfigs&gt; 下的一个 &lt;oAuthConfig&gt; 节点（与 OAuthConfigWriter 对应）
 */
public class OAuthConfigParser {

    /**
     * @return 解析出的配置；节点为空、id 不大于 0 或 loginType 为空时返回 null
     */
    public OAuthConfig parse(Node node) {
        if (node == null) {
            return null;
        }
        OAuthConfig config = new OAuthConfig();
        // A missing or non-numeric id becomes 0 and is rejected below, so "abc" or "-1" make parse
        // return null.
        config.id = NumberUtils.toInt(childText(node, "id"), 0);
        config.loginType = childText(node, "loginType");
        if (config.id <= 0 || StringUtils.isBlank(config.loginType)) {
            return null;
        }
        // enabled is true only for the text "true", in any case; a missing element gives false.
        config.enabled = Boolean.parseBoolean(childText(node, "enabled"));
        // Optional fields stay null when their element is absent.
        config.clientSecret = childText(node, "clientSecret");
        config.clientID = childText(node, "clientID");
        config.redirectDomain = childText(node, "redirectDomain");
        config.buttonText = childText(node, "buttonText");
        config.loginIcon = childText(node, "loginIcon");
        return config;
    }

    private static String childText(Node node, String name) {
        Node child = XMLTool.getChildNode(node, name);
        return child == null ? null : StringUtils.trim(XMLTool.getNodeText(child));
    }
}
