package com.torrerio.services.components.commontypes;

/**
 * 许可模式，对应系统配置 &lt;licenseMode&gt; 的取值。
 */
public enum LicenseMode {
    /** 本地许可 */
    LocalLicense,
    /** 云许可，见 {@link CloudLicenseSetting} */
    CloudLicense,
    /** 教育许可，见 {@link EduLicenseSetting} */
    EduLicense,
    /** Web 许可（许可服务器），见 {@link WebLicenseInfo} */
    WebLicense
}
