/*
 * Serves as the base for writers that store a setting of type T into a DOM node. Subclasses
 * implement write() and use the final helpers to add child elements, set or remove attributes, and
 * empty a node before refilling it. Errors for a bad node passed to setAttribute come with
 * localized messages from the serverConfig bundle.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.util.ResourceManager;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 该类用于各种配置类XMLWriter的基类，该类中提供几个适用于XML的操作方法
 */
public abstract class XMLNodeWriter<T> {

    /**
     * Shared by all subclasses, it looks up error messages in resource/serverConfig.
     */
    private static ResourceManager resourceManager = new ResourceManager("resource/serverConfig");

    /**
     * Writes the given setting into the node. Subclasses decide how they handle a null node or an
     * incomplete setting.
     */
    public abstract void write(Node node, T setting);

    /**
     * 新增子节点
     *
     * @param parentNode 要新增节点的父节点
     * @param childName  要新增的节点名称
     * @return 无parentNode返回null
     */
    protected final Node addChildNode(Node parentNode, String childName) {
        Element childNode = null;
        // When the parent is null, nothing is created and null is returned, so callers must check
        // the result.
        if (null != parentNode) {
            childNode = parentNode.getOwnerDocument().createElement(childName);
            parentNode.appendChild(childNode);
        }
        return childNode;
    }

    /**
     * 为指定的Element节点设置一个属性
     *
     * @param setAttrNode 要设置属性的Element节点
     * @param attrName    属性名称
     * @param attrValue   属性值，为空时表示删除此属性
     */
    protected final void setAttribute(Node setAttrNode, String attrName, String attrValue) {
        if (setAttrNode == null) {
            throw new IllegalArgumentException(resourceManager.getMessage(ServerConfigResource.XMLNODEWRITER_SETATTRIBUTE_NODE_NULL));
        }
        if (!(setAttrNode instanceof Element)) {
            throw new IllegalArgumentException(resourceManager.getMessage(ServerConfigResource.XMLNODEWRITER_SETATTRIBUTE_NODETYPE_NOTELEMENT));
        }
        Element elem = (Element) setAttrNode;
        // A null or empty value removes the attribute. For example, "" removes it, while "x" sets
        // it to "x".
        if (null != attrValue && attrValue.length() > 0) {
            elem.setAttribute(attrName, attrValue);
        } else {
            elem.removeAttribute(attrName);
        }

    }

    /**
     * 清除指定节点中的属性及子节点
     */
    protected final void clearNode(Node node) {
        if (node instanceof Element) {
            NamedNodeMap namedNode = node.getAttributes();
            // NamedNodeMap is live and shrinks on each removal, so the loop keeps removing item(0)
            // until it is empty.
            while (namedNode.getLength() > 0) {
                namedNode.removeNamedItem(namedNode.item(0).getNodeName());
            }
            NodeList nodeList = node.getChildNodes();
            Node childNode;
            // The child NodeList is also live, so repeatedly removing the first child empties it.
            // A node that is not an Element is left untouched.
            while (nodeList.getLength() > 0) {
                childNode = nodeList.item(0);
                if (childNode == null) {
                    continue;
                } else
                    node.removeChild(childNode);
            }
        }
    }


}
