/*
 * Builds a ProviderSettingSet from an XML element by reading its "name" attribute and one
 * ProviderSetting per "provider-reference" child. Each of those references carries only a name
 * and, when it is given, an enabled flag. Other child nodes, such as whitespace text, are ignored.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;

import java.util.ArrayList;

import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ProviderSettingSet文件解析
 */
public class ProviderSettingSetParser {
	private static ResourceManager resourceManager = new ResourceManager("resource/serverConfig");
	private static LocLogger logger = LogUtil.getLocLogger(ProviderSettingSetParser.class,resourceManager);
	
	
	public ProviderSettingSet parse(Node node) {
		return parseSet(node);
	}

	private ProviderSettingSet parseSet(Node node) {
		// A null root throws, while a null reference in parseReference is only logged and skipped.
		if (node == null) {
			throw new IllegalArgumentException(resourceManager.getMessage(ServerConfigResource.ARGUMENT_NODE_NULL, new Object[0]));
		}
		ProviderSettingSet set = new ProviderSettingSet();
		set.settings = new ArrayList<ProviderSetting>();
		set.name = XMLTool.getAttribute(node, "name");
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node childNode = nodes.item(i);
			if ("provider-reference".equals(childNode.getNodeName())) {
				ProviderSetting providerReference = parseReference(childNode);
				if (providerReference != null) {
					set.settings.add(providerReference);
				}
			}
		}
		return set;
	}


	private ProviderSetting parseReference(Node node) {
		if (node == null) {
			logger.info(resourceManager.getMessage(ServerConfigResource.ARGUMENT_NODE_NULL, new Object[0]));
			return null;
		}
		ProviderSetting reference = new ProviderSetting();
		reference.name = XMLTool.getAttribute(node, "name");
		String enableStr = XMLTool.getAttribute(node, "enabled");
		// A missing or empty "enabled" leaves the flag at ProviderSetting's default;
		// Boolean.valueOf is true only for "true" in any case, so "yes" gives false.
		if ((null != enableStr) && (enableStr.length() > 0)) {
			reference.enabled = Boolean.valueOf(enableStr);
		}
		return reference;
	}

}
