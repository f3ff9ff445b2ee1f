/*
 * Parses a component set element into a ComponentSettingSet, reading the name, alias and interface
 * lists from its attributes and collecting one ComponentSetting per component-reference child.
 * Each reference carries only a name and an optional enabled flag; other fields stay at their
 * initial values.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;

import java.util.ArrayList;

import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComponentSettingSetParser extends NodeSettingParser<ComponentSettingSet> {
    private static ResourceManager resources = new ResourceManager("resource/serverConfig");
    private static LocLogger logger = LogUtil.getLocLogger(ComponentSettingSetParser.class, resources);

    @Override
    public ComponentSettingSet parse(Node node) {
        // parse only delegates; the null check and all reading happen in parseSet.
        return this.parseSet(node);
    }

    private ComponentSettingSet parseSet(Node node) {
        if (node == null) {
            throw new IllegalArgumentException(resources.getMessage(ServerConfigResource.ARGUMENT_NODE_NULL));
        }

        ComponentSettingSet set = new ComponentSettingSet();
        // settings is always a fresh non-null list, even when no references are found.
        set.settings = new ArrayList<ComponentSetting>();

        set.name = XMLTool.getAttribute(node, "name");
        set.alias = XMLTool.getAttribute(node, "alias");

        set.interfaceNames = trimSplitedString(XMLTool.getAttribute(node, "interfaceNames"), ",");
        set.disabledInterfaceNames = trimSplitedString(XMLTool.getAttribute(node, "disabledInterfaceNames"), ",");

        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            Node child = childNodes.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) child;
                // Element.getAttribute returns an empty string for a missing attribute, so
                // references without a non-empty name are skipped.
                if ((element.getTagName().equals("component-reference")) && (!element.getAttribute("name").isEmpty())) {
                    ComponentSetting setting = this.parseComponentSetting(child);
                    if (setting != null) {
                        set.settings.add(setting);
                    }
                }
            }
        }
        return set;
    }

    private ComponentSetting parseComponentSetting(Node node) {
        if (node == null) {
            // parseSet never passes null here, but a null node is logged at info level and returns
            // null, which the caller's null check keeps out of the set.
            logger.info(resources.getMessage(ServerConfigResource.ARGUMENT_NODE_NULL));
            return null;
        }
        ComponentSetting setting = new ComponentSetting();

        setting.name = XMLTool.getAttribute(node, "name");
        String s = XMLTool.getAttribute(node, "enabled");
        // An absent or empty enabled keeps the ComponentSetting's initial value; otherwise
        // Boolean.valueOf makes only "true", in any case, true.
        if ((s != null) && (s.length() > 0)) {
            setting.enabled = Boolean.valueOf(s);
        }

        return setting;
    }
}
