/*
 * Sends a request to one servlet that is registered under a mapping. The constructor turns the
 * mapping into a URL-encoded servlet path, and both forward and include wrap the request so that
 * getServletPath returns that stored path. The wrapper also recomputes getPathInfo from the
 * request's own path info. A path containing "rest" keeps only its part after the first segment,
 * and any other path drops its leading segments that match the end of the servlet path.
 */
package com.torrerio.server.host.webapp.handlers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 基于WebApplication的请求调度器。 客户端发请求到webapp上时，如果请求是目标（映射地址)，
 * 则将请求参数转发至该RequestDispatcher进而调用指定的servlet。
 *
 */
public class WebAppRequestDispatcher implements RequestDispatcher {
    private String servletPath;
    private Servlet servlet;

    public WebAppRequestDispatcher(String servletPath, Servlet servlet) {
        String servletPathTemp = servletPath;
        if (servletPathTemp.endsWith("*")) {
            servletPathTemp = servletPathTemp.substring(0, servletPathTemp.length() - 1);
        }
        if (servletPathTemp.endsWith("/")) {
            servletPathTemp = servletPathTemp.substring(0, servletPathTemp.length() - 1);
        }

        this.servletPath = servletPathTemp;
        // URLEncoder also encodes "/" and turns spaces into "+", so the two replacements below
        // restore slashes and write spaces as %20, turning "/my maps" into "/my%20maps".
        this.servletPath = URLEncoder.encode(this.servletPath);
        this.servletPath = this.servletPath.replace("%2F", "/");
        this.servletPath = this.servletPath.replace("+", "%20");
        this.servlet = servlet;
    }

    public String getServletPath() {
        return this.servletPath;
    }

    private HttpServletRequest wrapRequest(ServletRequest request) {
        // The cast requires an HttpServletRequest; any other request type throws
        // ClassCastException.
        RequestWrapper wrapper = new RequestWrapper((HttpServletRequest) request);
        wrapper.setServletPath(this.servletPath);
        return wrapper;
    }

    @Override
    public void forward(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        this.servlet.service(wrapRequest(request), response);
    }

    @Override
    public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
        // Include calls the servlet exactly as forward does, with the same wrapped request.
        this.servlet.service(wrapRequest(request), response);
    }

    private static class RequestWrapper extends HttpServletRequestWrapper {
        private String servletPath;

        public RequestWrapper(HttpServletRequest request) {
            super(request);
        }

        public void setServletPath(String servletPath) {
            this.servletPath = servletPath;
        }

        @Override
        public String getServletPath() {
            return this.servletPath;
        }

        @Override
        public String getPathInfo() {
            // Starts from the wrapped request's servlet path, falls back to its path info when
            // that is empty, and uses "/" when both are absent.
            String ret = super.getServletPath();

            if (ret.length() == 0) {
                ret = super.getPathInfo();
            }

            if (ret == null) {
                ret = "/";
            }
			String servletPath = this.servletPath;
			// A servlet path containing "rest" anywhere overrides the request path: "/rest/maps"
			// gives "/maps", while "/rest" alone has no second slash and keeps the value found
			// above.
			if (servletPath.contains("rest")) {
				if (servletPath.startsWith("/")) {
					servletPath = servletPath.substring(1);
				}
				int firstSlash = servletPath.indexOf('/');
				if (firstSlash != -1) {
					ret = servletPath.substring(firstSlash);
				}
			} else {
				ret = stripServletPrefix(ret, this.servletPath);
			}

            return ret;
        }

        private String stripServletPrefix(String originalPath, String servletPath) {
            StringTokenizer origTokenizer = new StringTokenizer(originalPath, "/");
            // A single segment such as "/maps" is returned unchanged.
            if (origTokenizer.countTokens() == 1) {
                return originalPath;
            }
            StringBuffer sb = new StringBuffer();
            while (origTokenizer.hasMoreTokens()) {
                String token = origTokenizer.nextToken();

                // Segments are taken while their running join still ends the servlet path; with
                // servletPath "/maps" and originalPath "/maps/world", "/maps" is kept,
                // "/maps/world" fails, and substring(5) returns "/world". The offset lines up when
                // originalPath begins with "/" and uses single slashes.
                if (servletPath.endsWith(sb.toString() + "/" + token)) {
                    sb.append("/").append(token);
                } else {
                    break;
                }
            }

            return originalPath.substring(sb.length());
        }
    }

}
