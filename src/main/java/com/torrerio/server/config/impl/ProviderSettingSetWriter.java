/*
 * Writes a ProviderSettingSet back into an XML node as the reverse of ProviderSettingSetParser. It
 * clears the node, sets its "name" attribute and appends one "provider-reference" element with
 * name and enabled for each setting. A null node is ignored.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProviderSettingSetWriter extends XMLNodeWriter<ProviderSettingSet> {

	@Override
	public void write(Node node, ProviderSettingSet settingSet) {
		if (null == node) {
            return;
        }
		clearNode(node);
		setAttribute(node, "name", settingSet.name);
		for (ProviderSetting setting : settingSet.settings) {
			Element element = node.getOwnerDocument().createElement("provider-reference");
			setAttribute(element, "name", setting.name);
			setAttribute(element, "enabled", String.valueOf(setting.enabled));
			node.appendChild(element);
		}
	}
}
