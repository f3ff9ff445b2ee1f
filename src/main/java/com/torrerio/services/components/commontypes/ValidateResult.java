package com.torrerio.services.components.commontypes;

/**
 * 工作空间数据的校验结果（由 WorkspaceInfoGetter 的实现给出）。
 */
public class ValidateResult {
}
