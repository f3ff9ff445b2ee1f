/*
 * Parses a component element into a ComponentSetting. Attributes give the name, alias, class,
 * counts, enabled flag and comma lists, and the first child named config is turned into an object
 * of the class named by its own class attribute. Bad numbers fall back to 0, and a config that
 * cannot be resolved is logged and left null.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComponentSettingParser extends NodeSettingParser<ComponentSetting> {
    private static ResourceManager resources = new ResourceManager("resource/serverConfig");
    private static LocLogger logger = LogUtil.getLocLogger(ComponentSettingParser.class, resources);

    @Override
    public ComponentSetting parse(Node node) {
        ComponentSetting setting = new ComponentSetting();

        if (node == null) {
            throw new IllegalArgumentException(resources.getMessage(ServerConfigResource.ARGUMENT_NODE_NULL));
        }
        setting.name = XMLTool.getAttribute(node, "name");
        setting.alias = XMLTool.getAttribute(node, "alias");
        setting.type = XMLTool.getAttribute(node, "class");

        String s = XMLTool.getAttribute(node, "instanceCount");
        // isNumeric accepts only digits, so "-1" or "1.5" becomes 0 while " 4 " trims to 4; a
        // digit string too large for int still reaches Integer.valueOf and throws.
        if (StringUtils.isEmpty(s) || !StringUtils.isNumeric(s.trim())) {
            setting.instanceCount = 0;
        } else {
            setting.instanceCount = Integer.valueOf(s.trim());
        }

        s = XMLTool.getAttribute(node, "initPriority");
        if (StringUtils.isEmpty(s) || !StringUtils.isNumeric(s.trim())) {
            setting.initPriority = 0;
        } else {
            setting.initPriority = Integer.valueOf(s.trim());
        }

        s = XMLTool.getAttribute(node, "enabled");
        // enabled is true only for "true" in any case after trimming; missing or other text gives
        // false.
        if ((null != s) && (s.trim().equalsIgnoreCase("true"))) {
            setting.enabled = true;
        } else {
            setting.enabled = false;
        }

        setting.providers = trimSplitedString(XMLTool.getAttribute(node, "providers"), ",");
        setting.interfaceNames = trimSplitedString(XMLTool.getAttribute(node, "interfaceNames"), ",");
        setting.disabledInterfaceNames = trimSplitedString(XMLTool.getAttribute(node, "disabledInterfaceNames"), ",");

        NodeList childNodes = node.getChildNodes();
        Node specNode = null;
        // Only the first config child counts; later ones are ignored.
        for (int i = 0; (childNodes != null) && (i < childNodes.getLength()); ++i) {
            Node n = childNodes.item(i);
            if ("config".equals(n.getNodeName())) {
                specNode = n;
                break;
            }
        }
        if (specNode != null) {
            setting.config = parseConfig(setting.name, specNode);
        }
        return setting;
    }

    /**
     * Returns null when the config has no class attribute or the class cannot be loaded, so
     * setting.config stays null in both cases.
     */
    private Object parseConfig(String componentName, Node parent) {
        Object spec = null;

        String className = XMLTool.getAttribute(parent, "class");
        if (className == null) {
            logger.warn(resources.getMessage(ServerConfigResource.GETNODE_CLASSPROPERTYISNULL, componentName));
        } else {
            Class specClass = loadClass(className);
            if (specClass != null) {
                // The node is converted with "config" as its root name bound to the loaded class,
                // the same pairing ComponentSettingWriter uses when writing it back.
                spec = XMLTransformUtils.fromNode(parent, new String[]{"config"}, new Class[]{specClass});
            }
        }
        return spec;
    }

    /**
     * Null or empty names return null without logging; only a ClassNotFoundException is logged.
     */
    private Class loadClass(String className) {
        if ((className != null) && (className.length() > 0)) {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                logger.warn(e.getMessage());
                return null;
            }
        }
        return null;
    }
}
