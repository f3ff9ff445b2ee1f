/*
 * The query filter switch and its filter string, compared by both fields.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 查询过滤配置，对应 &lt;queryFilter&gt;
 */
public class QueryFilterConfig implements Serializable {
    private static final long serialVersionUID = 4460207765120463390L;

    /** 是否启用查询过滤 */
    public boolean enabled;

    /** 过滤字符串 */
    public String filterString;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof QueryFilterConfig)) {
            return false;
        }
        QueryFilterConfig that = (QueryFilterConfig) obj;
        // enabled does not cut the comparison short, so two disabled configs with different filter
        // strings are still unequal.
        return new EqualsBuilder().append(this.enabled, that.enabled).append(this.filterString, that.filterString)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1503251, 1503253).append(enabled).append(filterString).toHashCode();
    }
}
