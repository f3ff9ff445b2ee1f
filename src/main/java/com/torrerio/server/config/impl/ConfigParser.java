/*
 * Base class for configuration parsers that load an XML document from a file or a stream and look
 * up nodes by path; subclasses implement parse and call loadDocument and getNode. A file that
 * fails to parse is recovered from a sibling .bak file when that one parses. Any load failure is
 * raised as InvalidConfigException naming configPath.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class ConfigParser {
    static ResourceManager resources = new ResourceManager("resource.serverConfig");
    final static LocLogger logger = LogUtil.getLocLogger(ConfigParser.class, resources);
    private File configFile;
    private String configPath;

    /**
     * configPath holds the absolute file path here and the caller's name in the stream form; it is
     * used only in error messages.
     */
    public ConfigParser(File configFile) {
        this.configFile = configFile;
        this.configPath = configFile.getAbsolutePath();
    }

    public ConfigParser(InputStream configInputStream, String configName) {
        this.configStream = configInputStream;
        this.configPath = configName;
    }

    public abstract void parse() throws InvalidConfigException;

    protected Document loadDocument(File configFile) throws InvalidConfigException {
        Document d = null;
        // A non-null file always wins over the stream; loadDocument() passes the field, which is
        // null in the stream form, so that form falls through to the stream.
        if (configFile != null) {
            d = XMLTool.parse(configFile);
            if (d == null) {
                // 主配置文件无法解析时，尝试用 .bak 备份恢复
                File backupFile = new File(configFile.getAbsolutePath() + ".bak");
                d = XMLTool.parse(backupFile);
                if (d != null) {
                    boolean ok = true;
                    try {
                        // A copy failure is logged only at debug level, and the backup's document
                        // is still returned; the backup is deleted only after a successful copy.
                        FileUtils.copyFile(backupFile, configFile);
                    } catch (IOException e) {
                        logger.debug(e.getMessage(), e);
                        ok = false;
                    }
                    if (ok) {
                        FileUtils.deleteQuietly(backupFile);
                    }
                }
            }
        } else if (this.configStream != null) {
            d = XMLTool.parse(this.configStream);
        }

        // A null result from either the file or the stream, including a missing backup, becomes
        // InvalidConfigException.
        if (d == null) {
            throw new InvalidConfigException(resources.getMessage(ServerConfigResource.XMLCONFIGIMPL_LOADCONFIG_XMLCONTENT_NOTVALID, configPath));
        }
        if (d.getDocumentElement() == null) {
            throw new InvalidConfigException(resources.getMessage(ServerConfigResource.XMLCONFIGIMPL_LOADCONFIG_DOCUMENTELEMENT_NULL, configPath));
        }
        return d;
    }

    private InputStream configStream;

    protected Document loadDocument() throws InvalidConfigException {
        return this.loadDocument(this.configFile);
    }

    protected LocLogger getLocLogger() {
        return logger;
    }

    protected static ResourceManager getMessage() {
        return resources;
    }

    /**
     * 获取对应的节点
     * 
     * @param d Document
     * @param names 节点路径
     * @return
     */
    protected Node getNode(Document d, String... names) {
        // The walk starts at the root element, so the root's name is not part of names: getNode(d,
        // "a", "b") returns root/a/b, or null if any step is missing, and returns the root itself
        // when no names are given.
        Node node = d.getDocumentElement();
        for (int i = 0; i < names.length; i++) {
            Node node2 = XMLTool.getChildNode(node, names[i]);
            if (node2 == null) {
                return null;
            } else {
                node = node2;
            }
        }
        return node;
    }
}
