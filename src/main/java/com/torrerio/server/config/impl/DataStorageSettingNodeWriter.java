/*
 * Writes a DataStorageSetting as child elements of an existing DOM node, after clearing the node.
 * A fileClass element is written first. The switch then adds only the fields that belong to that
 * storage kind: FTP connection fields, a single basePath for FILE, server fields for DATASTORE, or
 * endpoint and bucket fields for any other kind. Both password fields go through
 * DESUtil.encryptString, and DataStorageSettingParser decrypts them again when it reads.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.DataStorageSetting;
import com.torrerio.services.util.DESUtil;

import org.w3c.dom.Node;

/**
 * 将数据存储设置输出XML格式输出
 *
 */
public class DataStorageSettingNodeWriter extends XMLNodeWriter<DataStorageSetting> {
    @Override
    public void write(Node node, DataStorageSetting storageSetting) {
        // A null node is ignored without error, but storageSetting is not checked, so it must be
        // non-null.
        if (node != null) {
            clearNode(node);
            Node fileClassNode = node.getOwnerDocument().createElement("fileClass");
            // String.valueOf writes the enum constant's toString text, which the reading side must
            // map back to fileClass.
            fileClassNode.setTextContent(String.valueOf(storageSetting.fileClass));
            node.appendChild(fileClassNode);
            // Switching on a null fileClass throws NullPointerException, and by then the fileClass
            // element, written as "null", is already appended.
            switch (storageSetting.fileClass){
                case FTP:
                    Node ftpServerHostNode = node.getOwnerDocument().createElement("ftpServerHost");
                    ftpServerHostNode.setTextContent(storageSetting.ftpServerHost);
                    node.appendChild(ftpServerHostNode);
                    Node ftpServerPortNode = node.getOwnerDocument().createElement("ftpServerPort");
                    // setTextContent takes a String, so the port is held as text in the setting
                    // rather than as a number.
                    ftpServerPortNode.setTextContent(storageSetting.ftpServerPort);
                    node.appendChild(ftpServerPortNode);
                    Node ftpServerAccountNode = node.getOwnerDocument().createElement("ftpServerAccount");
                    ftpServerAccountNode.setTextContent(storageSetting.ftpServerAccount);
                    node.appendChild(ftpServerAccountNode);
                    Node ftpServerPasswordNode = node.getOwnerDocument().createElement("ftpServerPassword");
                    // In memory the password is plain text because the parser decrypts it on load,
                    // so it is encrypted again here on write.
                    ftpServerPasswordNode.setTextContent(DESUtil.encryptString(storageSetting.ftpServerPassword));
                    node.appendChild(ftpServerPasswordNode);
                    Node ftpBasePathNode = node.getOwnerDocument().createElement("ftpBasePath");
                    ftpBasePathNode.setTextContent(storageSetting.ftpBasePath);
                    node.appendChild(ftpBasePathNode);
                    break;
                case FILE:
                    Node basePathNode = node.getOwnerDocument().createElement("basePath");
                    basePathNode.setTextContent(storageSetting.basePath);
                    node.appendChild(basePathNode);
                    break;
                case DATASTORE:
                    Node addressNode = node.getOwnerDocument().createElement("address");
                    addressNode.setTextContent(storageSetting.address);
                    node.appendChild(addressNode);
                    Node serverAccountNode = node.getOwnerDocument().createElement("serverAccount");
                    serverAccountNode.setTextContent(storageSetting.serverAccount);
                    node.appendChild(serverAccountNode);
                    Node serverPasswordNode = node.getOwnerDocument().createElement("serverPassword");
                    // The same encryption applies as for the FTP password, and the parser's
                    // decryption of serverPassword undoes it.
                    serverPasswordNode.setTextContent(DESUtil.encryptString(storageSetting.serverPassword));
                    node.appendChild(serverPasswordNode);
                    Node serverTokenNode = node.getOwnerDocument().createElement("serverToken");
                    serverTokenNode.setTextContent(storageSetting.serverToken);
                    node.appendChild(serverTokenNode);
                    break;
                // Every fileClass other than FTP, FILE and DATASTORE takes this branch, so a newly
                // added enum constant is written in the endpoint and bucket shape unless it gets
                // its own case.
                default:
                    Node endPointNode = node.getOwnerDocument().createElement("endPoint");
                    endPointNode.setTextContent(storageSetting.endPoint);
                    node.appendChild(endPointNode);
                    Node bucketNameNode = node.getOwnerDocument().createElement("bucketName");
                    bucketNameNode.setTextContent(storageSetting.bucketName);
                    node.appendChild(bucketNameNode);
                    Node keyIdNode = node.getOwnerDocument().createElement("keyId");
                    keyIdNode.setTextContent(storageSetting.keyId);
                    node.appendChild(keyIdNode);
                    Node keySecureNode = node.getOwnerDocument().createElement("keySecure");
                    keySecureNode.setTextContent(storageSetting.keySecure);
                    node.appendChild(keySecureNode);
                    break;
            }
        }
    }
}
