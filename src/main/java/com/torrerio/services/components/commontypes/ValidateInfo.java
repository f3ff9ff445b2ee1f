package com.torrerio.services.components.commontypes;

/**
 * 工作空间数据的校验请求（交给 WorkspaceInfoGetter 的实现）。
 */
public class ValidateInfo {
}
