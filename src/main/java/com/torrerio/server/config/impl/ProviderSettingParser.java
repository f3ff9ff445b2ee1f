/*
 * Builds a ProviderSetting from a provider XML element, given either as the element itself or as
 * the path of a file whose root is that element. The name, class, inner provider names and enabled
 * flag are read from attributes. When a class is present, the child "config" element is mapped
 * with XMLTransformUtils onto the class named by its own "class" attribute. The class is loaded by
 * reflection, and failures only log warnings.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import java.io.File;

import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ProviderSetting文件解析
 */
public class ProviderSettingParser extends NodeSettingParser<ProviderSetting> {
	private static ResourceManager resourceManager = new ResourceManager("resource/serverConfig");
	private static LocLogger logger = LogUtil.getLocLogger(ProviderSettingParser.class,resourceManager);

	/**
	 * Returns null when the file does not exist; otherwise the parsed name is replaced by the file
	 * name up to its first dot, so "wms.provider.xml" gives "wms".
	 */
	public final ProviderSetting parse(String settingPath){
		File settingFile=new File(settingPath);
		if(!settingFile.exists()){
			return null;
		}
		Document doc = XMLTool.parse(settingFile);
		Element docElement=doc.getDocumentElement();
		ProviderSetting setting=parseNode(docElement);
		if(setting != null){
			setting.name = settingFile.getName().substring(0, settingFile.getName().indexOf("."));
		}
		return setting;
	}
	
	@Override
	public final ProviderSetting parse(Node providerNode) {
		return parseNode(providerNode);
	}
	
	private ProviderSetting parseNode(Node providerNode) {
        if (null == providerNode) {
            return null;
        }
        ProviderSetting provider = new ProviderSetting();
        Node configNode = null;
        NodeList nodes = providerNode.getChildNodes();

        provider.name = XMLTool.getAttribute(providerNode, "name");
        provider.type = XMLTool.getAttribute(providerNode, "class");
        // Turns the comma-separated "inner-providerNames" attribute into the inner provider list.
        provider.innerProviders = stringSplit(XMLTool.getAttribute(providerNode,
                "inner-providerNames"), ",");
        String enabled = XMLTool.getAttribute(providerNode, "enabled");
        // A provider is enabled only when the trimmed attribute equals "true" in any case, so "
        // TRUE " enables it, while "yes" or a missing attribute disables it.
        if ((null == enabled) || (!enabled.trim().equalsIgnoreCase("true"))) {
            provider.enabled = false;
        } else {
            provider.enabled = true;
        }
        // When several "config" children exist, the last one is used.
        for (int i = 0;i < nodes.getLength();i++) {
            Node configChildNode = nodes.item(i);
            if ("config".equals(configChildNode.getNodeName())) {
                configNode = configChildNode;
            }
        }
        // Without a "class" attribute on the provider, config stays unset even if a "config" child
        // exists.
        if (provider.type != null) {
            provider.config = parseConfig(configNode, provider.type);
        }
        return provider;
    }

    /**
     * Returns null for a missing node or type; a "config" element with no "class" attribute logs a
     * warning that names it and yields null.
     */
    private Object parseConfig(Node config, String providerType) {
        if ((config == null) || (providerType == null)) {
            return null;
        }
        Object configObj = null;
        String classConfig = XMLTool.getAttribute(config, "class");
        if (classConfig == null) {
            String name = XMLTool.getAttribute(config, "name");
            logger.warn(resourceManager.getMessage(ServerConfigResource.GETNODE_CLASSPROPERTYISNULL, new Object[] { name }));
        } else {
            Class configClass = loadClass(classConfig);
            if (configClass != null) {
                configObj = XMLTransformUtils.fromNode(config, new String[] { "config" },
                        new Class[] { configClass });
            }
        }

        return configObj;
    }

    /**
     * Returns null for a null or empty name and for a class that cannot be found; a
     * NoClassDefFoundError is also logged and leaves c null, so every failure returns null.
     */
    private Class loadClass(String className) {
        if ((className == null) || (className.length() <= 0)) {
            return null;
        }
        Class c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            logger.warn(e.getMessage());
            return null;
        } catch (NoClassDefFoundError e) {
            logger.warn(e.getMessage());
        }
        return c;
    }

}
