/*
 * Reads one member XML node into ClusterMemberInfo. A missing child element leaves its field at
 * the default: a null id or not authorized.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ClusterMemberInfo;
import com.torrerio.services.util.XMLTool;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Node;

/**
 * 解析 &lt;members&gt; 下的一个 &lt;member&gt;&lt;id/&gt;&lt;authorized/&gt;&lt;/member&gt; 节点（与 ClusterMemberInfoWriter 对应）
 */
public class ClusterMemberInfoParser {

    /**
     * @return 集群成员信息，节点为空时返回 null
     */
    public ClusterMemberInfo parse(Node memberNode) {
        if (memberNode == null) {
            return null;
        }
        ClusterMemberInfo info = new ClusterMemberInfo();
        Node idNode = XMLTool.getChildNode(memberNode, "id");
        if (idNode != null) {
            // Blank id text becomes null rather than an empty string.
            info.id = StringUtils.trimToNull(XMLTool.getNodeText(idNode));
        }
        Node authorizedNode = XMLTool.getChildNode(memberNode, "authorized");
        if (authorizedNode != null) {
            // parseBoolean ignores case and gives false for anything other than "true", so "yes"
            // or an empty element means not authorized.
            info.authorized = Boolean.parseBoolean(StringUtils.trim(XMLTool.getNodeText(authorizedNode)));
        }
        return info;
    }
}
