/*
 * Builds the shared null-argument message from the common types resource bundle.
 */
package com.torrerio.services.util;

/**
 * 公共消息。
 */
public final class CommonResource {
    private CommonResource() {
    }

    /**
     * 参数为空的提示消息。
     *
     * @param argName 参数（或类型）名称
     */
    public static String nullArg(String argName) {
        // The argument name fills the message's placeholder; if the key is absent, ResourceManager
        // uses the key text itself as the pattern.
        return ResourceManager.getCommontypesResource().getMessage("CommonUtil.checkArgument.null", argName);
    }
}
