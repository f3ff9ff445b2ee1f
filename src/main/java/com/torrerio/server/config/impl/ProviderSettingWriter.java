/*
 * Writes a provider setting into a DOM node. Name, class, enabled and inner provider names become
 * attributes, and the config object becomes a config child that carries its class name.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ProviderSetting;
import com.torrerio.services.util.XMLTransformUtils;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Node;

/**
 * 将 ProviderSetting 写为 &lt;provider name class enabled inner-providerNames&gt;&lt;config class&gt;（与 ProviderSettingParser 对应）
 */
public class ProviderSettingWriter extends XMLNodeWriter<ProviderSetting> {
    @Override
    public void write(Node n, ProviderSetting o) {
        if (n != null) {
            clearNode(n);
            setAttribute(n, "name", o.name);
            setAttribute(n, "class", o.type);
            setAttribute(n, "enabled", String.valueOf(o.enabled));
            // Inner provider names are joined with commas, so [a, b] gives "a,b". A null list
            // gives null.
            setAttribute(n, "inner-providerNames", StringUtils.join(o.innerProviders, ","));
            if (o.config != null) {
                // The config is converted in its own document and must be adopted into this one
                // before it can be appended.
                Node configNode = XMLTransformUtils.toNode(o.config, new String[]{"config"}, new Class[]{o.config.getClass()});
                Node node = n.getOwnerDocument().adoptNode(configNode);
                setAttribute(node, "class", o.config.getClass().getName());
                n.appendChild(node);
            }
        }
    }
}
