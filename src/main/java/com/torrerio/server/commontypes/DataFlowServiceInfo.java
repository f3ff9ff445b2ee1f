/*
 * Bundles the service, interface and resource names of one data-flow request with the servlet
 * request and protocol that carried it.
 */
package com.torrerio.server.commontypes;

import javax.servlet.http.HttpServletRequest;

public class DataFlowServiceInfo {
	/**
	 * Public constant key; this class itself never reads it.
	 */
	public static final String DATAFLOWSERVICEINFOKEY = "DataFlowServiceInfoKey";
	public String serviceName;// 服务名
	public String interfaceName;// 接口名
	public String resourceName;// 资源名
	public HttpServletRequest request;
	public String protocol;

	public DataFlowServiceInfo(String serviceName, String interfaceName, String resourceName, HttpServletRequest request,
			String protocol) {
		// Arguments are stored as given, without null checks.
		this.serviceName = serviceName;
		this.interfaceName = interfaceName;
		this.resourceName = resourceName;
		this.request = request;
		this.protocol = protocol;
	}

}
