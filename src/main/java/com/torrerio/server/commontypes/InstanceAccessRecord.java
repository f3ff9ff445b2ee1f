/*
 * Records one access to an instance: caller, proxy node, remote address, time, HTTP method, URL
 * and query string. It also holds the instance name, component and interface types, and the
 * response code. It is Serializable, and equality and hashing cover all eleven fields.
 */
package com.torrerio.server.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class InstanceAccessRecord implements Serializable {

	private static final long serialVersionUID = -3581110300880749634L;
	/**
	 * String fields start as empty strings rather than null, method starts as GET and responseCode
	 * as 200.
	 */
	public String userName = "";
	public String proxyNode = "";
	public String remoteAddress = "";
	/**
	 * Zero until set, and this class fixes no unit for it.
	 */
	public long accessTime;
	public String method = "GET";
	public String requestURL = "";
	public String queryString = "";
	public String instanceName = "";
	public String componentType = "";
	public String interfaceType = "";
	public int responseCode = 200;

	public InstanceAccessRecord() {

	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == this) {
			return true;
		} else {
			return preEqual(obj) && equalTo(obj);
		}
	}
	
	private boolean preEqual(Object obj) {
		// The superclass is Object, so this is always true and super.equals, which would be
		// identity, is not consulted.
		return InstanceAccessRecord.class.getSuperclass().equals(Object.class)
				|| super.equals(obj);
	}
	
	private boolean equalTo(Object objToEqual) {
		
		// A null or foreign-type argument gives false here.
		if (!(objToEqual instanceof InstanceAccessRecord)) {
			return false;
		}
		InstanceAccessRecord rhs = (InstanceAccessRecord) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.userName, rhs.userName);
		builder.append(this.proxyNode, rhs.proxyNode);
		builder.append(this.remoteAddress, rhs.remoteAddress);
		builder.append(this.accessTime, rhs.accessTime);
		builder.append(this.method, rhs.method);
		builder.append(this.requestURL, rhs.requestURL);
		builder.append(this.queryString, rhs.queryString);
		builder.append(this.instanceName, rhs.instanceName);
		builder.append(this.componentType, rhs.componentType);
		builder.append(this.interfaceType, rhs.interfaceType);
		builder.append(this.responseCode, rhs.responseCode);
		return builder.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Same eleven fields as equalTo, keeping hashCode consistent with equals.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.userName);
		builder.append(this.proxyNode);
		builder.append(this.remoteAddress);
		builder.append(this.accessTime);
		builder.append(this.method);
		builder.append(this.requestURL);
		builder.append(this.queryString);
		builder.append(this.instanceName);
		builder.append(this.componentType);
		builder.append(this.interfaceType);
		builder.append(this.responseCode);
		return builder.toHashCode();
	}
	
}
