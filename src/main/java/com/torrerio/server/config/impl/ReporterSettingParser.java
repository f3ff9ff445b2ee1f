/*
 * Maps a "reporter" XML element onto a ReporterSetting through XMLTransformUtils, and throws
 * IllegalArgumentException when the node is null.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ReporterSetting;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTransformUtils;

import org.w3c.dom.Node;

public class ReporterSettingParser {
	private static ResourceManager resourceManager = new ResourceManager(
			"resource/serverConfig");

	public ReporterSetting parse(Node node) {
		if (node == null) {
			throw new IllegalArgumentException(
					resourceManager.getMessage(ServerConfigResource.ARGUMENT_NODE_NULL, new Object[0]));
		}
		// The cast relies on the "reporter" alias being bound to ReporterSetting.class in the same
		// call.
		return (ReporterSetting) XMLTransformUtils.fromNode(node,
				new String[] { "reporter" }, new Class[] { ReporterSetting.class });
	}

}
