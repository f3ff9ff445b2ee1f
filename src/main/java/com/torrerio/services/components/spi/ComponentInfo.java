/*
 * Descriptor for a discovered component, built by ComponentInfoResolver, adding nothing to the
 * names it inherits.
 */
package com.torrerio.services.components.spi;

/**
 * 从 META-INF/extensions 下的描述文件中发现的组件类型。
 */
public class ComponentInfo extends ExtensionInfo {

    public ComponentInfo(String implementation, String alias, String paramType) {
        super(implementation, alias, paramType);
    }
}
