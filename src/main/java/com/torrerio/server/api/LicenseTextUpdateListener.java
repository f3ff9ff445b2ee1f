package com.torrerio.server.api;

/**
 * 服务端License信息变更监听器。
 *
 */
public interface LicenseTextUpdateListener {
    /**
     * 当激活码变更时，触发该方法。
     *
     * @param licenseText 申清的License证书
     * @param licenseFileNames 申请时所使用的激活码证书的名字
     * @param productCode 申请证书的激活码
     */
    public void licenseChange(String productCode, String[] licenseFileNames, String licenseText);
}
