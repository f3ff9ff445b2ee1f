/*
 * Writes a ComponentSettingSet back to DOM in the form ComponentSettingSetParser reads. After
 * clearing the node, it sets the name, alias and interface-list attributes, then appends one
 * component-reference element per setting.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ComponentSettingSetWriter extends XMLNodeWriter<ComponentSettingSet> {
    @Override
    public void write(Node n, ComponentSettingSet o) {
        if (n != null) {
            clearNode(n);
            setAttribute(n, "name", o.name);
            setAttribute(n, "alias", o.alias);

            setAttribute(n, "interfaceNames", o.interfaceNames);
            setAttribute(n, "disabledInterfaceNames", o.disabledInterfaceNames);
            if (o.settings != null) {
                for (ComponentSetting setting : o.settings) {
                    Element element = n.getOwnerDocument().createElement("component-reference");
                    setAttribute(element, "name", setting.name);
                    // Only name and enabled are written per reference, matching what the parser
                    // reads back; enabled is always written, as "true" or "false".
                    setAttribute(element, "enabled", String.valueOf(setting.enabled));
                    n.appendChild(element);
                }
            }
        }
    }
}
