package com.torrerio.server.host.webapp.handlers;

import com.torrerio.server.api.ServiceInstance;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility class for request attributes.
 *
 */
public final class RequestAttributeUtil {
	
	/**
	 * the key of resource path in {@link HttpServletRequest}.
	 */
	public static final String RESOURCE_PATH = "com.torrerio.server.host.webapp.request.resourcepath";
	
	/**
	 * the key of request path in {@link HttpServletRequest}.
	 */
	public static final String REQUEST_PATH = "com.torrerio.server.host.webapp.request.path";
	
	/**
	 * the key of service instance in {@link HttpServletRequest}.
	 */
	public static final String SERVICE_INSTANCE = "com.torrerio.server.host.webapp.request.serviceinstance";
	
	/**
	 * 空构造方法。
	 */
	private RequestAttributeUtil() {
	}

	/**
	 * 获取请求的资源路径。
	 * @param request HTTP请求
	 * @return the resource path of specified request
	 */
	public static String getResourcePath(HttpServletRequest request) {
		return getAttribute(request, RESOURCE_PATH);
	}
	
	/**
	 * Get request path prefixed with <code>&lt;publishing_path&gt;</code> path segment
	 * @param request HTTP请求
	 * @return request path
	 */
	public static String getRequestPath(HttpServletRequest request){
		return getAttribute(request, REQUEST_PATH);
	}
	
	/**
	 * Set request path prefixed with <code>&lt;publishing_path&gt;</code> path segment.
	 * It also sets resource path of the same request.
	 * 
	 * @param request request
	 * @param value request path
	 */
	public static void setRequestPath(HttpServletRequest request, String value){
		request.setAttribute(REQUEST_PATH, value);
		
		// set servlet and path info
		// e.g. <publishing path>/raster/images/world
		int index = value.indexOf('/', 1);
		// With fewer than three slashes RESOURCE_PATH is not set, and any earlier value stays. The
		// value must not be null.
		if (index == -1){
			return;
		}
		int index2 = value.indexOf('/', index + 1);
		if (index2 == -1){
			return;
		}
		
		String resourcePath = value.substring(index2);
		request.setAttribute(RESOURCE_PATH, resourcePath);
	}
	
	/**
	 * get service name, just invoke the mthod of HttpServletRequest.
	 * @param request request
	 * @return the service name.
	 */
	public static String getServiceName(HttpServletRequest request){
		// The service-name key is a literal here and in the setter, so both strings must stay
		// identical.
		return getAttribute(request, "com.torrerio.server.host.webapp.request.servicename");
	}
	
	/**
	 * set servie name, just invoke the method of HttpServletRequest.
	 * @param request request
	 * @param value the service name
	 */
	public static void setServiceName(HttpServletRequest request, String value){
		request.setAttribute("com.torrerio.server.host.webapp.request.servicename", value);
	}
	
	/**
	 * get service instance, just invoke the method of HttpServletRequest.
	 * @param request request
	 * @return service instance
	 */
	public static ServiceInstance getServiceInstance(HttpServletRequest request){
		return getAttribute(request, SERVICE_INSTANCE);
	}
	
	/**
	 * set service instance, just invoke the method of HttpServletRequest.
	 * @param request request
	 * @param value service instance
	 */
	public static void setServiceInstance(HttpServletRequest request, ServiceInstance value){
		request.setAttribute(SERVICE_INSTANCE, value);
	}
	
	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
	 * assignment, not here.
	 */
	@SuppressWarnings("unchecked")
    public static <T> T getAttribute(HttpServletRequest request, String attName) {
        return (T) request.getAttribute(attName);
    }
}
