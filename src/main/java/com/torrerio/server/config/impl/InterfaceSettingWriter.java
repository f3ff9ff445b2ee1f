/*
 * Writes an interface setting into a DOM node as name, alias and class attributes, plus an
 * optional config child.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.services.util.XMLTransformUtils;

import org.w3c.dom.Node;

/**
 * 将 InterfaceSetting 写为 &lt;interface name alias class&gt;&lt;config class&gt;（与 InterfaceSettingParser 对应）
 */
public class InterfaceSettingWriter extends XMLNodeWriter<InterfaceSetting> {
    @Override
    public void write(Node n, InterfaceSetting o) {
        if (n != null) {
            clearNode(n);
            setAttribute(n, "name", o.name);
            setAttribute(n, "alias", o.alias);
            setAttribute(n, "class", o.type);
            if (o.config != null) {
                // The config object is turned into a config node in another document. That node
                // must be adopted before it can be appended here, and its class attribute records
                // the concrete config class name.
                Node configNode = XMLTransformUtils.toNode(o.config, new String[]{"config"}, new Class[]{o.config.getClass()});
                Node node = n.getOwnerDocument().adoptNode(configNode);
                setAttribute(node, "class", o.config.getClass().getName());
                n.appendChild(node);
            }
        }
    }
}
