/*
 * Immutable base for discovered extension descriptors, holding the implementation class name,
 * alias and config class name exactly as given; the subclasses here differ only in type.
 */
package com.torrerio.services.components.spi;

/**
 * 从 META-INF/extensions 下的描述文件中发现的扩展类型（提供者、组件、接口）。
 */
public abstract class ExtensionInfo {
    private final String implementation;
    private final String alias;
    private final String paramType;

    /**
     * 构造函数
     *
     * @param implementation 扩展实现类的全名
     * @param alias 扩展类型的别名
     * @param paramType 扩展配置类的全名
     */
    protected ExtensionInfo(String implementation, String alias, String paramType) {
        // No checks are made here; values from ExtensionInfoResolver arrive trimmed, with
        // implementation never blank and alias or paramType possibly null.
        this.implementation = implementation;
        this.alias = alias;
        this.paramType = paramType;
    }

    /**
     * 返回扩展实现类的全名。
     */
    public String getImplementation() {
        return implementation;
    }

    /**
     * 返回扩展类型的别名。
     */
    public String getAlias() {
        return alias;
    }

    /**
     * 返回扩展配置类的全名。
     */
    public String getParamType() {
        return paramType;
    }
}
