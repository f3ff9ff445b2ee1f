/*
 * Converts one XML node holding a storage configuration into a StorageSetting through
 * XMLTransformUtils.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.StorageSetting;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTransformUtils;

import org.w3c.dom.Node;

/**
 * 此类主要负责解析XML节点中的存储配置信息
 */
public class StorageSettingParser {

    /**
     * Supplies localized error messages from the resource/serverConfig bundle.
     */
    private static ResourceManager resourceManager=new ResourceManager("resource/serverConfig");

    /**
     * 对XML节点中的存储配置进行解析
     */
    public final StorageSetting parse(Node node) {
        // A null node is rejected up front with a localized message instead of being passed on to
        // the converter.
        if(node==null){
            throw new IllegalArgumentException(resourceManager.getMessage(ServerConfigResource.ARGUMENT_NODE_NULL));
        }
        // The name "storage" is paired with StorageSetting for the conversion. If the result is of
        // another type, the cast throws ClassCastException.
        return (StorageSetting) XMLTransformUtils.fromNode(node, new String[]{"storage"}, new Class[]{StorageSetting.class});
    }

}
