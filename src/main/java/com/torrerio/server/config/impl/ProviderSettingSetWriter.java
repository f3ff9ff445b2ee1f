package com.torrerio.server.config.impl;

import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProviderSettingSetWriter extends XMLNodeWriter<ProviderSettingSet> {

	@Override
	public void write(Node source, ProviderSettingSet target) {
		if (null == source) {
            return;
        }
		clearNode(source);
		setAttribute(source, "name", target.name);
		for (ProviderSetting setting : target.settings) {
			Element element = source.getOwnerDocument().createElement("provider-reference");
			setAttribute(element, "name", setting.name);
			setAttribute(element, "enabled", String.valueOf(setting.enabled));
			source.appendChild(element);
		}
	}
}
