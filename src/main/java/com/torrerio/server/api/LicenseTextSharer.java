package com.torrerio.server.api;

/**
 * 服务端共享license权限的接口。
 *
 */
public interface LicenseTextSharer {
    // 在此处注意重复添加
    /**
     * 添加一个LicenseTextUpdateListener监听器
     * @param listener 监听器
     */
    void addLicenseChangeListener(LicenseTextUpdateListener listener);

    /**
     * 移除一个LicenseTextUpdateListener监听器
     * @param listener 监听器对象
     */
    void removeListener(LicenseTextUpdateListener listener);
}
