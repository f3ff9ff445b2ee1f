/*
 * Reads a storage configuration XML into up to three setting objects: the main storage section,
 * plus relationshipStorage and tileStorage when the root is an application element. Call parse
 * first; until then the getters return null and hasApplicationNode returns false. Each section is
 * mapped with XMLTransformUtils.fromNode, and a RuntimeException there is logged and leaves that
 * setting unset rather than failing parse. Stored passwords are decrypted in place, so the getters
 * return plain-text passwords.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.DataStorageSetting;
import com.torrerio.server.config.IportalRSStorageSetting;
import com.torrerio.server.config.IportalTileStorageSetting;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.util.DESUtil;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Server下data相关存储配置读取类
 */
public class DataStorageSettingParser extends ConfigParser {
    /**
     * Root element name for the wrapped layout, where the storage sections are children of the
     * root instead of the root itself.
     */
    private static final String ROOT_NODE_NAME = "application";
    /**
     * Set only by parseStorageSetting when the root is the application element, so callers can
     * tell which layout the file used.
     */
    private boolean hasApplicationNode = false;
    DataStorageSetting dataStorageSetting;
    IportalRSStorageSetting rsStorageSetting;
    IportalTileStorageSetting tileStorageSetting;

    public DataStorageSettingParser(File configFile) {
        super(configFile);
    }

    public DataStorageSettingParser(InputStream inputStream, String configName) {
        super(inputStream, configName);
    }

    public DataStorageSetting getDataStorageSetting() {
        return dataStorageSetting;
    }
    public IportalRSStorageSetting getRSStorageSetting(){
        return rsStorageSetting;
    }
    public IportalTileStorageSetting getTileStorageSetting(){
        return tileStorageSetting;
    }

    /**
     * Returns the same object as getDataStorageSetting, typed as Object.
     */
    public Object getDataStorageSettingObject() {
        return dataStorageSetting;
    }

    public boolean hasApplicationNode() {
        return hasApplicationNode;
    }

    @Override
    public void parse() throws InvalidConfigException {
        // The three section parsers each read the root again from the same document and write
        // separate fields, so their order does not matter.
        Document document = loadDocument();
        parseStorageSetting(document);
        parseRSStorageSetting(document);
        parseTileStorageSetting(document);
    }


    private void parseStorageSetting(Document document) {
        // Expects the root element to be the document's first child node.
        final Node root = document.getChildNodes().item(0);
        Node storageNode = null;
        // Two layouts are accepted: storage as the root, or an application root with a storage
        // child. Any other root name leaves storageNode null.
        if ("storage".equals(root.getNodeName())) {
            storageNode = root;
        } else if (ROOT_NODE_NAME.equals(root.getNodeName())) {
            hasApplicationNode = true;
            storageNode = XMLTool.getChildNode(root, "storage");
        }
        Object resultObj = null;
        try {
            // A null storageNode is passed on as it is. Unless fromNode returns a
            // DataStorageSetting, dataStorageSetting is not assigned.
            resultObj = XMLTransformUtils.fromNode(storageNode, new String[]{"storage"}, new Class[]{DataStorageSetting.class});
        } catch (RuntimeException e) {
            logger.warn(resources.getMessage(ServerConfigResource.IPORTALSETTINGPARSER_PARSE_ERROR), e);
        }
        // instanceof also rejects a null result, so the field keeps its previous value, which is
        // null on the first parse.
        if (resultObj instanceof DataStorageSetting) {
            dataStorageSetting = (DataStorageSetting) resultObj;
            // FTP密码解密
            if (StringUtils.isNotEmpty(dataStorageSetting.ftpServerPassword)){
                // The decrypted value replaces the stored one only when decryptString returns
                // non-null. A value it cannot decrypt is kept as written in the file.
                if (DESUtil.decryptString(dataStorageSetting.ftpServerPassword) != null) {
                    dataStorageSetting.ftpServerPassword = DESUtil.decryptString(dataStorageSetting.ftpServerPassword);
                }
            }
            // 用户密码解密
            if (StringUtils.isNotEmpty(dataStorageSetting.serverPassword)){
                // The same rule applies as for the FTP password: a non-null decryption replaces
                // the value, otherwise the text stays as written.
                if (DESUtil.decryptString(dataStorageSetting.serverPassword) != null) {
                    dataStorageSetting.serverPassword = DESUtil.decryptString(dataStorageSetting.serverPassword);
                }
            }
        }
    }

    private void parseRSStorageSetting(Document document) {
        final Node root = document.getChildNodes().item(0);
        // The child lookup runs for any root, but its result is used only when the root is the
        // application element.
        final Node rsNode = XMLTool.getChildNode(root, "relationshipStorage");
        // relationshipStorage is read only under the application root, so a file whose root is
        // storage never produces one.
        if (ROOT_NODE_NAME.equals(root.getNodeName()) && rsNode != null) {
            Object resultObj = null;
            try {
                resultObj = XMLTransformUtils.fromNode(rsNode, new String[]{"relationshipStorage"}, new Class[]{IportalRSStorageSetting.class});
            } catch (RuntimeException e) {
                logger.warn(resources.getMessage(ServerConfigResource.IPORTALSETTINGPARSER_PARSE_ERROR), e);
            }
            if (resultObj instanceof IportalRSStorageSetting) {
                rsStorageSetting = (IportalRSStorageSetting) resultObj;
                // 用户密码解密
                if (StringUtils.isNotEmpty(rsStorageSetting.serverPassword)){
                    if (DESUtil.decryptString(rsStorageSetting.serverPassword) != null) {
                        rsStorageSetting.serverPassword = DESUtil.decryptString(rsStorageSetting.serverPassword);
                    }
                }

            }
            // address 为空时，rsStorageSetting 置空
            if (rsStorageSetting != null && StringUtils.isBlank(rsStorageSetting.address)) {
                rsStorageSetting = null;
            }
        }
    }

    private void parseTileStorageSetting(Document document) {
        final Node root = document.getChildNodes().item(0);
        final Node tileNode = XMLTool.getChildNode(root, "tileStorage");
        // tileStorage follows the same application-root-only rule as relationshipStorage.
        if (ROOT_NODE_NAME.equals(root.getNodeName()) && tileNode != null) {
            Object resultObj = null;
            try {
                resultObj = XMLTransformUtils.fromNode(tileNode, new String[]{"tileStorage"}, new Class[]{IportalTileStorageSetting.class});
            } catch (RuntimeException e) {
                logger.warn(resources.getMessage(ServerConfigResource.IPORTALSETTINGPARSER_PARSE_ERROR), e);
            }
            if (resultObj instanceof IportalTileStorageSetting) {
                tileStorageSetting = (IportalTileStorageSetting) resultObj;
                // 用户密码解密
                if (StringUtils.isNotEmpty(tileStorageSetting.serverPassword)){
                    if (DESUtil.decryptString(tileStorageSetting.serverPassword) != null) {
                        tileStorageSetting.serverPassword = DESUtil.decryptString(tileStorageSetting.serverPassword);
                    }
                }
            }
            // address 为空时，tileStorageSetting 置空
            if (tileStorageSetting != null && StringUtils.isBlank(tileStorageSetting.address)) {
                tileStorageSetting = null;
            }
        }
    }
}
