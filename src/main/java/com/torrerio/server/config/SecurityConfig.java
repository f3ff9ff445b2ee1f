package com.torrerio.server.config;

import java.util.List;

/**
 * 安全相关配置
 */
public interface SecurityConfig {

    /** 安全配置 */
    SecuritySetting getSecuritySetting();

    /** OAuth 登录配置 */
    List<OAuthConfig> getOAuthConfigs();

    /** OAuth meta 信息原文 */
    String getOAuthMetas();

    /** 解析后的 OAuth meta 信息 */
    List<OAuthMeta> listOAuthMetas();
}
