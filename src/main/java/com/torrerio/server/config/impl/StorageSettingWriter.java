/*
 * Rewrites an XML node so that it holds one StorageSetting. The node is emptied, an id child is
 * added, and then the converted tileSourceInfo element is appended, tagged with its runtime class
 * name.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.StorageSetting;
import com.torrerio.services.util.XMLTransformUtils;

import org.w3c.dom.Node;

public class StorageSettingWriter extends XMLNodeWriter<StorageSetting> {

    @Override
    public void write(Node node, StorageSetting storageSetting) {
        if (node == null) {
            return;
        }
        // Attributes and children are removed first, so stale content never survives a rewrite.
        clearNode(node);
        // If either the id or tileSourceInfo is null, the node is left empty after clearing.
        if(storageSetting.tileSourceInfo==null||storageSetting.id==null) {
            return;
        }
        Node idNode = node.getOwnerDocument().createElement("id");
        idNode.setTextContent(storageSetting.id);
        node.appendChild(idNode);
        String[] storage = new String[]{"tileSourceInfo"};
        Node cloneNode = XMLTransformUtils.toNode(storageSetting.tileSourceInfo, storage, new Class[]{storageSetting.tileSourceInfo.getClass()});
        // The concrete class name is recorded in a "class" attribute. setAttribute throws
        // IllegalArgumentException if the converted node is not an Element.
        setAttribute(cloneNode, "class", storageSetting.tileSourceInfo.getClass().getName());
        XMLTransformUtils.toString(cloneNode);
        // adoptNode reassigns the converted node to this node's document, because appending a node
        // owned by a different document raises a DOMException.
        node.appendChild(node.getOwnerDocument().adoptNode(cloneNode));


    }
}
