/*
 * Writes a ComponentSetting as attributes of its element, then serializes any config object into a
 * config child whose class attribute names the object's runtime class, so ComponentSettingParser
 * can rebuild it.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.services.util.XMLTransformUtils;

import org.w3c.dom.Node;

public class ComponentSettingWriter extends XMLNodeWriter<ComponentSetting> {
    @Override
    public void write(Node n, ComponentSetting o) {
        if (n != null) {
            clearNode(n);
            setAttribute(n, "name", o.name);
            setAttribute(n, "alias", o.alias);
            setAttribute(n, "class", o.type);
            setAttribute(n, "enabled", String.valueOf(o.enabled));

            // instanceCount and initPriority are written even when 0, and the parser reads them
            // back as 0.
            setAttribute(n, "instanceCount", String.valueOf(o.instanceCount));
            setAttribute(n, "initPriority", String.valueOf(o.initPriority));
            setAttribute(n, "providers", o.providers);
            setAttribute(n, "interfaceNames", o.interfaceNames);
            setAttribute(n, "disabledInterfaceNames", o.disabledInterfaceNames);

            if (o.config != null) {
                String[] nodeNames = {"config"};
                Node configNode = XMLTransformUtils.toNode(o.config, nodeNames, new Class[]{o.config.getClass()});
                XMLTransformUtils.toString(configNode);
                // adoptNode moves the converted node into this element's document, since DOM
                // appendChild rejects a node owned by a different document.
                Node node = n.getOwnerDocument().adoptNode(configNode);
                setAttribute(node, "class", o.config.getClass().getName());
                n.appendChild(node);
            }
        }
    }
}
