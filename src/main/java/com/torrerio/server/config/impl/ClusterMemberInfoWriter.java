/*
 * Writes a ClusterMemberInfo into a DOM element by clearing its children and appending an id
 * element and an authorized element holding "true" or "false"; a null node makes write do nothing,
 * and a null id leaves the id element empty.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ClusterMemberInfo;

import org.w3c.dom.Node;

public class ClusterMemberInfoWriter extends XMLNodeWriter<ClusterMemberInfo> {

    @Override
    public void write(Node node, ClusterMemberInfo objectToSave) {
        if (node != null) {
            clearNode(node);

            Node idNode = node.getOwnerDocument().createElement("id");
            if (objectToSave.id != null) {
                idNode.setTextContent(objectToSave.id);
            }
            node.appendChild(idNode);

            Node authorizedNode = node.getOwnerDocument().createElement("authorized");
            authorizedNode.setTextContent(String.valueOf(objectToSave.authorized));
            node.appendChild(authorizedNode);
        }
    }

}
