/*
 * Where distributed analysis output goes: output type, address and name.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 分布式分析结果的输出存储信息，对应 &lt;processing&gt;&lt;outputStoreInfo&gt;
 */
public class OutputStoreInfo implements Serializable {
    private static final long serialVersionUID = 7368712001532295316L;

    /** 输出类型 */
    public OutputType type;

    /** 存储地址：UDB 文件路径、数据存储服务地址或数据库连接地址 */
    public String address;

    /** 存储名称：数据存储或已注册数据库的名称 */
    public String name;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OutputStoreInfo)) {
            return false;
        }
        OutputStoreInfo that = (OutputStoreInfo) obj;
        // All three fields take part, so two infos with the same type and address but different
        // names are not equal. Their hash codes usually differ too, since they come from the same
        // fields.
        return new EqualsBuilder().append(this.type, that.type).append(this.address, that.address)
                .append(this.name, that.name).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1503261, 1503263).append(type).append(address).append(name).toHashCode();
    }
}
