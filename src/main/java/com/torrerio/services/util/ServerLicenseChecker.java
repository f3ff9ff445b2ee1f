/*
 * Holds process-wide license state in static volatile fields, so a value set by one thread is
 * visible to readers on other threads without locking.
 */
package com.torrerio.services.util;

/**
 * 服务器许可状态。
 * <p>
 * 初始为未授权：没有离线许可，也没有许可服务器。状态只由配置解析时的校验结果写入。
 */
public final class ServerLicenseChecker {
    /**
     * Starts as false, so no offline license is reported until the setter runs.
     */
    private static volatile boolean offLicenseExist = false;
    private static volatile String licenseServer = null;

    private ServerLicenseChecker() {
    }

    /**
     * 设置是否存在通过校验的离线许可。
     */
    public static void setOffLicenseExist(boolean exist) {
        offLicenseExist = exist;
    }

    /**
     * 是否存在通过校验的离线许可，默认为 false。
     */
    public static boolean isOffLicenseExist() {
        return offLicenseExist;
    }

    /**
     * 设置许可服务器地址。
     */
    public static void setLicenseServer(String address) {
        // Overwrites any earlier address; null clears it.
        licenseServer = address;
    }
}
