package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 工作空间数据的校验结果。
 */
public class ValidateResult implements Serializable {
    private static final long serialVersionUID = 1964086217380254516L;

    /**
     * 是否校验通过
     */
    public boolean succeed;

    /**
     * 校验未通过时的说明
     */
    public String message;

    /**
     * 默认构造函数
     */
    public ValidateResult() {
    }
}
