/*
 * Descriptor for a discovered interface type, adding nothing to the names it inherits.
 */
package com.torrerio.services.components.spi;

/**
 * 从 META-INF/extensions 下的描述文件中发现的接口类型。
 */
public class InterfaceInfo extends ExtensionInfo {

    public InterfaceInfo(String implementation, String alias, String paramType) {
        super(implementation, alias, paramType);
    }
}
