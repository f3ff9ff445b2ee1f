package com.torrerio.server.host.webapp.handlers;

import javax.servlet.ServletContext;

/**
 * 用于管理和各个 handler 无关的通用 functions 。
 * 目前，管理 servletContxt 中的属性。
 *
 */
public class HandlerTools {
    public static final String TILEMASTER_SERVLETCONTEXT_KEY = "tileMaster";

    public static final String CLUSTERREQUESTRESOLVER_ATTRNAME = "clusterRequestResolver";

    public static final String MapComponentHelper_SERVLETCONTEXT_KEY = "mapComponentHelper";

    public static final String SERVERSECURITYHELPER_ATTRNAME = "serverSecurityHelper";

    /**
     * 静默地安装 TileMaster
     * <ul>
     * <li>如果 tileMaster 为空，那么不安装，直接返回</li>
     * <li>如果 servletContext 为空，抛出 IllegalArgumentException</li>
     * </ul>
     * @param tileMaster
     * @param servletContext
     */
    public static void installTileMasterToServletContext(Object tileMaster, ServletContext servletContext) {
        // A null tileMaster returns before the context check, so a null context goes unreported
        // here and any installed instance stays.
        if (tileMaster == null) {
            return;
        }
        if (servletContext == null) {
            throw new IllegalArgumentException();
        }
        servletContext.setAttribute(TILEMASTER_SERVLETCONTEXT_KEY, tileMaster);
    }

    /**
     * 获取所安装的 TileMaster 实例
     * <ul>
     * <li>如果 ServletContext 为空，那么抛出 IllegalArgumentException</li>
     * </ul>
     * @param servletContext
     * @param tileMaster
     * @return
     */
    public static <T> T getTileMasterFromServletContext(ServletContext servletContext, Class<T> tileMaster) {
        if (servletContext == null) {
            throw new IllegalArgumentException();
        }
        Object obj = servletContext.getAttribute(TILEMASTER_SERVLETCONTEXT_KEY);
        // A null class returns the attribute unchecked. A wrong type or a missing attribute yields
        // null.
        if (tileMaster == null) {
            return (T) obj;
        }

        if (tileMaster.isInstance(obj)) {
            return tileMaster.cast(obj);
        }

        return null;
    }

    /**
     * 静默地安装 MapComponentHelper
     * <ul>
     * <li>如果 mapComponentHelper 为空，那么不安装，直接返回</li>
     * <li>如果 servletContext 为空，抛出 IllegalArgumentException</li>
     * </ul>
     * @param mapComponentHelper
     * @param servletContext
     */
    public static void installMapComponentHelperToServletContext(Object mapComponentHelper, ServletContext servletContext) {
        // A null helper returns before the context check, so a null context goes unreported here
        // and any installed instance stays.
        if (mapComponentHelper == null) {
            return;
        }
        if (servletContext == null) {
            throw new IllegalArgumentException();
        }
        servletContext.setAttribute(MapComponentHelper_SERVLETCONTEXT_KEY, mapComponentHelper);

    }

    /**
     * 获取所安装的 MapComponentHelper 实例
     * <ul>
     * <li>如果 ServletContext 为空，那么抛出 IllegalArgumentException</li>
     * </ul>
     * @param servletContext
     * @param mapComponentHelper
     * @return
     */
    public static <T> T getMapComponentHelperFromServletContext(ServletContext servletContext, Class<T> mapComponentHelper) {
        if (servletContext == null) {
            throw new IllegalArgumentException();
        }
        Object obj = servletContext.getAttribute(MapComponentHelper_SERVLETCONTEXT_KEY);
        // A null class returns the attribute unchecked. A wrong type or a missing attribute yields
        // null.
        if (mapComponentHelper == null) {
            return (T) obj;
        }

        if (mapComponentHelper.isInstance(obj)) {
            return mapComponentHelper.cast(obj);
        }

        return null;
    }

    /**
     * install {@link ServerSecurityHelper} to {@link ServletContext}
     * @param servletContext
     * @param serverSecurityHelper
     */
    public static void InstallServerSecurityHelper(ServletContext servletContext, ServerSecurityHelper serverSecurityHelper) {
        // No null checks: a null context throws NullPointerException. Under the Servlet API, a
        // null helper removes the attribute.
        servletContext.setAttribute(SERVERSECURITYHELPER_ATTRNAME, serverSecurityHelper);
    }

    /**
     * get previously installed {@link ServerSecurityHelper} from {@link ServletContext}
     * @param servletContext
     * @return
     */
    public static ServerSecurityHelper getServerSecurityHelper(ServletContext servletContext) {

        if (servletContext == null) {
            throw new IllegalArgumentException();
        }

        Object obj = servletContext.getAttribute(SERVERSECURITYHELPER_ATTRNAME);
        // Null when nothing is installed or the attribute holds another type.
        return obj instanceof ServerSecurityHelper ? (ServerSecurityHelper) obj : null;

    }
}
