package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 工作空间数据的校验结果（由 WorkspaceInfoGetter 的实现给出）。
 */
public class ValidateResult implements Serializable {
    private static final long serialVersionUID = 1964086217380254516L;
}
