/*
 * Search module settings for a built-in search service: port, scheme, host, and whether to start
 * Elasticsearch. It extends SearchModuleConfig and folds the parent's equals and hashCode results
 * into its own, so inherited fields count too. equals requires the exact same runtime class.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class BuildinSearchConfig extends SearchModuleConfig {
    public int port;
    public String schema;
    public String host;
    public boolean startElasticSearch;

    public BuildinSearchConfig() {
    }

    /**
     * super(copy) runs before the null check, so the parent constructor also receives a null copy.
     * A null source leaves port 0, schema and host null, and startElasticSearch false.
     */
    public BuildinSearchConfig(BuildinSearchConfig copy) {
        super(copy);
        if (copy != null) {
            this.port = copy.port;
            this.schema = copy.schema;
            this.host = copy.host;
            this.startElasticSearch = copy.startElasticSearch;
        }
    }

    public boolean equals(final Object obj) {
        // 类引用判断
        if ((obj == null) || obj.getClass() != this.getClass())
            return false;
        // self check
        if (obj == this)
            return true;
        BuildinSearchConfig that = (BuildinSearchConfig) obj;

        EqualsBuilder builder = new EqualsBuilder();
        // appendSuper makes the result false whenever the parent's equals is false, before the
        // four local fields are compared.
        builder.appendSuper(super.equals(that)).append(this.port, that.port).append(this.schema, that.schema)
                .append(this.host, that.host).append(this.startElasticSearch, that.startElasticSearch);
        return builder.isEquals();
    }

    public int hashCode() {
        // The seed 2019030905 and the multiplier 201903195 are both odd. The parent's hash is
        // appended first, then the four local fields in the same order as in equals.
        HashCodeBuilder builder = new HashCodeBuilder(2019030905, 201903195);
        builder.append(super.hashCode()).append(this.port).append(this.schema).append(this.host).append(this.startElasticSearch);
        return builder.toHashCode();
    }
}
