/*
 * Holds the settings for a cluster service: an interval, a balancer name, an enabled flag,
 * reporter settings and filter settings. There are two ways to copy it, and they differ. The copy
 * constructor rebuilds every reporter and filter entry and drops null entries. copy() shares the
 * reporter objects and rebuilds only the filter entries. Equality and hashing cover all five
 * fields, so a copy equals its source only while their lists hold equal elements in the same
 * order.
 */
package com.torrerio.server.config;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ClusterServiceConfig {
	/**
	 * The default is 5 * 1000 = 5000. The no-argument constructor keeps it, and both copy paths
	 * overwrite it from the source.
	 */
	public long interval = 5 * 1000;
	public String balancer;
	public boolean enabled;
	public List<ReporterSetting> reporters;//集群状态监测配置
	/**
	 * Starts as an empty ArrayList, but the copy constructor sets it to null when the source list
	 * is null.
	 */
	public List<ClusterServiceFilterSetting> filterSettings = new ArrayList<>();

	/**
	 * Rejects a null source with IllegalArgumentException. A null list in the source stays null
	 * here, and null entries are skipped, so reporters [a, null, b] yield a two-element copy.
	 */
	public ClusterServiceConfig(ClusterServiceConfig config) {
		if (null == config) {
			throw new IllegalArgumentException();
		}
		this.interval = config.interval;
		this.balancer = config.balancer;
		this.enabled = config.enabled;
		if (null != config.reporters) {
			this.reporters = new LinkedList<>();
			for (ReporterSetting reporter : config.reporters) {
				if (null != reporter) {
					// ClusterControllableSetting entries are rebuilt through their own copy
					// constructor so the copy keeps that subtype; other entries become plain
					// ReporterSetting copies.
					this.reporters.add(reporter instanceof ClusterControllableSetting
							? new ClusterControllableSetting((ClusterControllableSetting) reporter) : new ReporterSetting(reporter));
				}
			}
		} else {
			this.reporters = null;
		}

		if (null != config.filterSettings) {
			this.filterSettings = new ArrayList<>();
			for (ClusterServiceFilterSetting setting : config.filterSettings) {
				if (null != setting) {
					this.filterSettings.add(new ClusterServiceFilterSetting(setting));
				}
			}
		} else {
			this.filterSettings = null;
		}
	}

	public ClusterServiceConfig() {
	}

	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder(1304091431, 1304091433);
		builder.append(interval);
		builder.append(balancer);
		builder.append(enabled);
		builder.append(reporters);
		builder.append(filterSettings);
		return builder.toHashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj == this || (preEqual(obj) && equalTo(obj));
	}

	private boolean preEqual(Object obj)
	{
		// The superclass is Object, so this is always true and equals reduces to the identity
		// check or equalTo.
		return ClusterServiceConfig.class.getSuperclass().equals(Object.class) || super.equals(obj);
	}

	private boolean equalTo(Object objToEqual)
	{
		if (! (objToEqual instanceof ClusterServiceConfig))
		{
			return false;
		}
		ClusterServiceConfig clusterConfig = (ClusterServiceConfig) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(interval,clusterConfig.interval);
		builder.append(balancer,clusterConfig.balancer);
		builder.append(enabled,clusterConfig.enabled);
		builder.append(reporters,clusterConfig.reporters);
		builder.append(filterSettings,clusterConfig.filterSettings);
		return builder.isEquals();
	}

	@Override
	public String toString()
	{
		// SIMPLE_STYLE prints the field values without their names.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SIMPLE_STYLE);
	}

	public ClusterServiceConfig copy() {
		ClusterServiceConfig replica = new ClusterServiceConfig();
		replica.interval = this.interval;
		replica.balancer = this.balancer;
		replica.enabled = this.enabled;
		// Only the list is new; the replica shares the same ReporterSetting objects with this
		// config.
		if (null != this.reporters) {
			replica.reporters = new ArrayList<>(this.reporters);
		}
		// Entries go into the replica's default empty list, so a null filterSettings gives an
		// empty list rather than null. A null entry makes the filter copy constructor throw
		// IllegalArgumentException.
		if (null != this.filterSettings) {
			for (ClusterServiceFilterSetting setting : this.filterSettings) {
				replica.filterSettings.add(new ClusterServiceFilterSetting(setting));
			}
		}
		return replica;
	}
}
