/*
 * Turns an interface description file into an InterfaceInfo; the inherited resolve does the
 * reading and checking, then calls create.
 */
package com.torrerio.services.components.spi;

/**
 * 把 META-INF/extensions 下的接口描述文件解析为 {@link InterfaceInfo}。
 */
public class InterfaceInfoResolver extends ExtensionInfoResolver<InterfaceInfo> {

    @Override
    protected InterfaceInfo create(String implementation, String alias, String paramType) {
        return new InterfaceInfo(implementation, alias, paramType);
    }
}
