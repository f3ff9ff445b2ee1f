/*
 * Turns a component description file into a ComponentInfo; the inherited resolve reads and checks
 * the file, then calls create.
 */
package com.torrerio.services.components.spi;

/**
 * 把 META-INF/extensions 下的组件描述文件解析为 {@link ComponentInfo}。
 */
public class ComponentInfoResolver extends ExtensionInfoResolver<ComponentInfo> {

    @Override
    protected ComponentInfo create(String implementation, String alias, String paramType) {
        return new ComponentInfo(implementation, alias, paramType);
    }
}
