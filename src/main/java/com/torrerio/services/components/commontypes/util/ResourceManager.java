/*
 * Gives the common types one shared message resource manager built on the COMMONTYPES_BASE_NAME
 * bundle.
 */
package com.torrerio.services.components.commontypes.util;

/**
 * 公共类型使用的消息资源管理器，查找方式与 {@link com.torrerio.services.util.ResourceManager} 相同。
 */
public class ResourceManager extends com.torrerio.services.util.ResourceManager {
    /**
     * Created once at class load; with the constructor private, this is the only instance of this
     * subclass.
     */
    private static final ResourceManager commontypesResource = new ResourceManager(COMMONTYPES_BASE_NAME);

    private ResourceManager(String baseName) {
        super(baseName);
    }

    /**
     * 获取公共类型的消息资源。
     */
    public static ResourceManager getCommontypesResource() {
        return commontypesResource;
    }
}
