/*
 * Turns a provider description file into a ProviderInfo; the inherited resolve does the reading
 * and checking, then calls create.
 */
package com.torrerio.services.components.spi;

/**
 * 把 META-INF/extensions 下的提供者描述文件解析为 {@link ProviderInfo}。
 */
public class ProviderInfoResolver extends ExtensionInfoResolver<ProviderInfo> {

    @Override
    protected ProviderInfo create(String implementation, String alias, String paramType) {
        return new ProviderInfo(implementation, alias, paramType);
    }
}
