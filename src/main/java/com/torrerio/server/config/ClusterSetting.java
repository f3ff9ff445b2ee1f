/*
 * Holds how this server connects to a cluster: address, token, timeouts, a data sync interval,
 * format filters, reporters, a status and request-client options. copy() builds a new instance
 * field by field. equals and hashCode cover the same fourteen fields.
 */
package com.torrerio.server.config;

import com.torrerio.services.components.commontypes.AsyncClientSetting;
import com.torrerio.services.components.commontypes.ClusterSendRequestMode;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ClusterSetting {
	/**
	 * 连接超时的默认时间间隔，单位毫秒
	 */
	public static final int DEFAULT_CONNECT_TIMEOUT = 20000;
	/**
	 * 读超时时间的默认时间间隔，单位毫秒
	 */
	public static final int DEFAULT_READ_TIMEOUT = 120000;

	/**
	 * Nothing here assigns status except copy(), so a new instance has null rather than UNLOAD.
	 */
	public static enum Status {
		UNLOAD,//未加载
		OK,
		COMMUNICATION_ERROR,//通信错误
		INVALID_TOKEN,//无效的token
		CLUSTER_SERVICE_ERROR,//集群服务错误，集群组件没启用或初始化失败
		INVALID_ADDRESS//无效的地址
	}

	public String address;
	public boolean enabled = true;
	/**
	 * Has three states: null, TRUE and FALSE. equals and hashCode treat null as a value of its
	 * own.
	 */
	public Boolean useLocalCluster = null;
	public String token;
	/**
	 * Starts at DEFAULT_CONNECT_TIMEOUT, 20000 ms or 20 seconds; readTimeout starts at 120000 ms,
	 * which is 2 minutes.
	 */
	public int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
	public int readTimeout = DEFAULT_READ_TIMEOUT;
	public Integer dataSyncInterval;
	public String includeFormats;
	public String excludeFormats;
	public List<ReporterSetting> reporters;
	public String localAddress;
	public Status status;
	public ClusterSendRequestMode clusterRequestClientMode;
	public AsyncClientSetting asyncClientSetting;

	/**
	 * Reporters get a new list holding the same ReporterSetting objects, and asyncClientSetting is
	 * rebuilt through its copy constructor. Either one stays null when the source value is null.
	 */
	public ClusterSetting copy() {
		ClusterSetting copy = new ClusterSetting();
		copy.address = this.address;
		copy.enabled = this.enabled;
		copy.useLocalCluster = this.useLocalCluster;
		copy.token = this.token;
		copy.connectTimeout = this.connectTimeout;
		copy.readTimeout = this.readTimeout;
		copy.dataSyncInterval = this.dataSyncInterval;
		copy.includeFormats = this.includeFormats;
		copy.excludeFormats = this.excludeFormats;
		if(null!=this.reporters){
			copy.reporters = new ArrayList<>(this.reporters);
		}
		copy.status = this.status;
		copy.localAddress=this.localAddress;
		copy.clusterRequestClientMode = this.clusterRequestClientMode;
		if (null != this.asyncClientSetting) {
			copy.asyncClientSetting = new AsyncClientSetting(this.asyncClientSetting);
		}
		return copy;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		// instanceof accepts subclasses, and equals is final, so every subclass keeps this exact
		// field comparison.
		if (!(obj instanceof ClusterSetting))
		{
			return false;
		}

		ClusterSetting another = (ClusterSetting) obj;

		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.address, another.address)
				.append(this.enabled, another.enabled)
				.append(this.useLocalCluster, another.useLocalCluster)
				.append(this.token, another.token)
				.append(this.connectTimeout, another.connectTimeout)
				.append(this.readTimeout, another.readTimeout)
				.append(this.dataSyncInterval, another.dataSyncInterval)
				.append(this.localAddress,another.localAddress)
				.append(this.includeFormats, another.includeFormats)
				.append(this.excludeFormats, another.excludeFormats)
				.append(this.reporters, another.reporters)
				.append(this.status, another.status)
				.append(this.clusterRequestClientMode, another.clusterRequestClientMode)
				.append(this.asyncClientSetting,another.asyncClientSetting);
		return builder.isEquals();
	}

	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder(256313, 256315);
		// The two defaults are the same in every instance, so they never make two instances hash
		// differently. The fields after them are exactly the set that equals compares.
		builder.append(DEFAULT_CONNECT_TIMEOUT);
		builder.append(DEFAULT_READ_TIMEOUT);
		builder.append(address);
		builder.append(enabled);
		builder.append(useLocalCluster);
		builder.append(token);
		builder.append(connectTimeout);
		builder.append(readTimeout);
		builder.append(dataSyncInterval);
		builder.append(includeFormats);
		builder.append(excludeFormats);
		builder.append(reporters);
		builder.append(status);
		builder.append(localAddress);
		builder.append(clusterRequestClientMode);
		builder.append(asyncClientSetting);
		return builder.toHashCode();
	}
}
