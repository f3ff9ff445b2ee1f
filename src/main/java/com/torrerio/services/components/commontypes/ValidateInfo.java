package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 工作空间数据的校验请求（交给 WorkspaceInfoGetter 的实现）。
 */
public class ValidateInfo implements Serializable {
    private static final long serialVersionUID = -807453610252167139L;
}
