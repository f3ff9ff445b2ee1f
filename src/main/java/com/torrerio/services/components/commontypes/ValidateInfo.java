package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 工作空间数据的校验请求。
 */
public class ValidateInfo implements Serializable {
    private static final long serialVersionUID = -807453610252167139L;

    /**
     * 工作空间名
     */
    public String workspaceName;

    /**
     * 数据源名
     */
    public String datasourceName;

    /**
     * 数据集名
     */
    public String datasetName;

    /**
     * 默认构造函数
     */
    public ValidateInfo() {
    }
}
