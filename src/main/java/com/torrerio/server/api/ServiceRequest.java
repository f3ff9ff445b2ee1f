/*
 * Wraps an HttpServletRequest to split its URI into a URI base, a service name and a path info for
 * routing. getServiceName builds on getUriBase, which also stores the base as the request
 * attribute "uriBase". dispatcher replaces what getServletPath returns, but getPathInfo reads the
 * wrapped request's servlet path and so does not see that replacement.
 */
package com.torrerio.server.api;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class ServiceRequest extends HttpServletRequestWrapper {
	public static final String SPLIT = "/";
	private String dispatchedPath;

	public ServiceRequest(HttpServletRequest request) {
		super(request);
	}


	/**
	 * 返回请求的目标URIBase，一个Web应用中可以部署多个面向不同地址的Service，UriBase则指定了service的地址约定
	 *
	 * @return
	 */
	public String getUriBase() {

		String uri = getRequestURI();
		String contextPath = getContextPath();
		if (uri.equals(contextPath)) {
			return "";
		}
		int index = contextPath.length();
		// Finds the slash that ends the first segment after the context path. For example, context
		// "/app" and URI "/app/svc/maps/x" give index 4 and a slash at 8, so the base is "/svc".
		int slashIndex = uri.indexOf(SPLIT, index + 1);
		String uriBase;
		if (slashIndex == -1) {
			uriBase = uri.substring(index);
		} else {
			uriBase = uri.substring(index, slashIndex);
		}
		setAttribute("uriBase", uriBase);
		return uriBase;
	}

	/**
	 * 根据url请求路径获取其中包含的服务名
	 * @return serviceName or ""
	 */
	public String getServiceName() {
		String serviceName = null;
		String uri = getRequestURI();
		String uriBase = getContextPath() + getUriBase();
		if (uri.indexOf(SPLIT, uriBase.length()) == -1) {
			serviceName = "";
		} else {
			serviceName = uri.substring(uriBase.length() + 1);
			String[] names = serviceName.split(SPLIT);
			// Keeps at most two segments, so "maps/world/extra" becomes "maps/world". Then
			// everything from the last dot is cut, so "maps/world.json" becomes "maps/world".
			serviceName = names.length == 1 ? names[0] : names[0] + SPLIT + names[1];
			if (serviceName.indexOf('.') != -1) {
				int i = serviceName.lastIndexOf('.');
				serviceName = serviceName.substring(0, i);
			}
		}
		return serviceName;
	}

	@Override
	public String getServletPath() {
		if (dispatchedPath != null) {
			return dispatchedPath;
		}
		return super.getServletPath();
	}

	public void dispatcher(String servletPath) {
		this.dispatchedPath = servletPath;
	}

	/**
	 * 获取PathInfo，路由信息包含在servletPath中
	 *
	 * @return PathInfo
	 */
	@Override
	public String getPathInfo() {
		String pathInfo;
		String servletPath = super.getServletPath();
		pathInfo = servletPath;
		if (servletPath.length() == 0) {
			pathInfo = super.getPathInfo();
		}
		if (pathInfo == null) {
			pathInfo = SPLIT;
		}
		// Any servlet path containing "rest" keeps only what follows its first segment, so
		// "/rest/maps/world" gives "/maps/world".
		if (servletPath.contains("rest")) {
			if (servletPath.startsWith(SPLIT)) {
				servletPath = servletPath.substring(1);
			}
			int index = servletPath.indexOf('/');
			if (index != -1) {
				pathInfo = servletPath.substring(index);
			}
		} else {
			pathInfo = stripMatchedPrefix(pathInfo, servletPath);
		}
		return pathInfo;
	}

	/**
	 * 删除匹配前缀
	 *
	 * @param pathInfo
	 * @param servletPath
	 * @return
	 */
	private String stripMatchedPrefix(String pathInfo, String servletPath) {
		String prefix;
		StringTokenizer tokenizer = new StringTokenizer(pathInfo, "/");
		// A single-segment path is returned whole, even when it equals the servlet path.
		if (tokenizer.countTokens() == 1) {
			return pathInfo;
		} else {
			StringBuffer matched = new StringBuffer();
			// The prefix grows while the servlet path ends with it. With path "/svc/maps" and
			// servlet path "/svc", only "svc" matches, so "/maps" is returned.
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				if (servletPath.endsWith(matched.toString() + "/" + token)) {
					matched.append("/").append(token);
				} else {
					break;
				}
			}
			prefix = matched.toString();
		}
		return pathInfo.substring(prefix.length());
	}
}
