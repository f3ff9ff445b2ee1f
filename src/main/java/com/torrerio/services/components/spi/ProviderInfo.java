/*
 * Descriptor for a discovered provider type, adding nothing to the names it inherits.
 */
package com.torrerio.services.components.spi;

/**
 * 从 META-INF/extensions 下的描述文件中发现的提供者类型。
 */
public class ProviderInfo extends ExtensionInfo {

    public ProviderInfo(String implementation, String alias, String paramType) {
        super(implementation, alias, paramType);
    }
}
