/*
 * Holds the list of cluster reporter settings, with a deep copy constructor and equality by list
 * contents.
 */
package com.torrerio.server.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 集群报告器配置，对应 &lt;clustering&gt;&lt;reporters&gt;
 */
public class ClusterReporterConfig {

    public List<ReporterSetting> reporters;

    public ClusterReporterConfig() {
    }

    /**
     * Each reporter is copied through ReporterSetting's copy constructor, and null entries are
     * dropped, so copying [a, null] gives a one-element list. A null list stays null, and a null
     * source throws IllegalArgumentException.
     */
    public ClusterReporterConfig(ClusterReporterConfig config) {
        if (config == null) {
            throw new IllegalArgumentException();
        }
        if (config.reporters != null) {
            this.reporters = new ArrayList<>(config.reporters.size());
            for (ReporterSetting reporter : config.reporters) {
                if (reporter != null) {
                    this.reporters.add(new ReporterSetting(reporter));
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClusterReporterConfig)) {
            return false;
        }
        return new EqualsBuilder().append(this.reporters, ((ClusterReporterConfig) obj).reporters).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(1503221, 1503223).append(reporters).toHashCode();
    }
}
