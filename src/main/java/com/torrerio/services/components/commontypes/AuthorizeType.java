package com.torrerio.services.components.commontypes;

/**
 * 服务实例的授权类型。
 */
public enum AuthorizeType {
    /** 公开，所有用户均可访问 */
    PUBLIC,
    /** 登录认证过的用户可访问 */
    AUTHENTICATED,
    /** 私有，仅授权的角色（{@link AuthorizeSetting#permittedRoles}）可访问 */
    PRIVATE
}
