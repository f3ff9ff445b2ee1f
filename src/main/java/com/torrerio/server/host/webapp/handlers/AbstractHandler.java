/*
 * Forms a tree of request handlers, each holding its children in a Handlers collection along with
 * a priority number. process runs the children whose priority is above this handler's, then this
 * handler's own handle, then the children at or below its priority, and finally each child's after
 * hook. A request attribute marks the request as finished, which keeps later handlers in the walk
 * from being invoked. Server, bean factory and cluster switch are stored per handler, and
 * setServer pushes the server down the tree. String constants name request and context attributes
 * shared with other code.
 */
package com.torrerio.server.host.webapp.handlers;

import com.torrerio.server.api.Server;
import com.torrerio.server.config.ClusterControllableSetting;
import com.torrerio.server.config.Config;
import com.torrerio.server.config.WebappHostInfo;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.cal10n.LocLogger;

/**
 * <p>
 *     处理器基类：
 *      按优先级先调用高优先级的子处理器，再由子类 handle 处理请求，最后调用低优先级的子处理器。
 * </p>
 */
public abstract class AbstractHandler {

    // 子处理器集合
    private Handlers handlers ;

    /**
     * Null until setServer is called; getWebAppHostInfo returns null in that state.
     */
    private Server server = null;

    /**
     * Stays null unless setBeanFactory is called, and getInnerBean then always yields null.
     */
    private BeanFactory beanFactory;

    /**
     * Default -1 means a child left unset, under a parent also left unset, counts as lower
     * priority and so runs after the parent's handle.
     */
    private int priority = -1;

    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.server.host.webapp.Handlers");

    /**
     * Localized logger whose messages are looked up by key in the Handlers resource bundle.
     */
    protected final static LocLogger logger = LogUtil.getLocLogger(AbstractHandler.class, resourceManager);

    /**
     * Request attribute read by getPathInfo; the stored value is whatever path the earlier code
     * placed there.
     */
    public final static String REQUEST_PATH = "com.torrerio.server.host.webapp.request.path";

    public final static String CLUSTERED_SERVICE_CONTAINER = "com.torrerio.server.host.webapp.clusteredservicecontainer";

    public final static String SERVER_CONFIGURATION = "com.torrerio.server.ServerConfiguration";

    public final static String FILE_MONITOR = "com.torrerio.server.FileMonitor";

    public final static String REPOSITORYMANGER = "com.torrerio.server.config.RepositoryManager";

    public final static String SERVER_MONITORMANAGER = "com.torrerio.server.impl.monitor.MonitorManager";
    /**
     * 批处理
     */
    public final static String PROCESSINGSERVER = "com.torrerio.server.host.webapp.handlers.distributeanalyst.DistributeAnalystServer";
    /**
     * 地理处理服务
     */
    public final static String GEOPROCESSING_SERVER = "com.torrerio.server.host.webapp.handlers.geoprocessing.GeoprocessingServer";

    /**
     * 机器学习服务
     */
    public final static String MACHINELEARNING_SERVER = "com.torrerio.machinelearning.handler.MachineLearningServer";

    public final static String SPARKSERVERMANAGER = "com.torrerio.services.cluster.api.SparkServerManager";

    /**
     * 实时处理
     */
    public final static String STREAMINGSERVER = "com.torrerio.processing.jobserver.StreamingServiceServer";

    /**
     * 大数据存储服务
     */
    public final static String BIGDATASERVER = "com.torrerio.bigdata.datastoreserver.BigDataServer";

    /**
     * 无安全的服务配置
     */
    public final static String SERVER_CONFIGURATION_NO_SECURITY = "com.torrerio.server.ServerConfiguration.nosecurity";

    /**
     * Request attribute whose presence, with any value, makes handleFinished true for the rest of
     * this request's walk.
     */
    public final static String HANDLE_FINISHED = "com.torrerio.server.host.webapp.handler.finished";

    public final static String CONFIG_KEY = "com.torrerio.server.host.webapp.config";

    public final static String ISERVER_ID = "com.torrerio.server.id";

    public final static String SERVER_KEY = "com.torrerio.server.host.webapp.server";

    public final static String CONFIG_PATH_KEY = "com.torrerio.server.host.webapp.config.filePath";

    /**
     * 非实例资源请求的标识
     */
    public final static String NOT_INSTANCE_REQUEST = "notinstancerequest";

    /**
     * 允许访问的服务信息
     */
    public final static String ALLOWEDSERVICEINFOS = "allowedServiceInfos";

    public final static String BASE_URI_KEY = "com.torrerio.server.host.webapp.baseuri";

    public final static String HOST_PORT_KEY = "com.torrerio.server.host.webapp.port";

    public final static String HOST_PROTOCOL_KEY = "com.torrerio.server.host.webapp.protocol";

    public final static String SUPERMAP_ISERVER_LOCAL_SERVICES = "com.torrerio.services.local.services";

    public final static String HOSTINFO_KEY = "com.torrerio.server.host.webapp.hostInfo";

    public final static String SERVLET_PATH = "com.torrerio.server.host.webapp.servlet.path";

    // 设置管理员请求的标识
    public final static String SETUP_ADMIN_REQUEST_SIGN = "setAdmin.request";

    public final static String IEXPRESS_REQUEST_ONLINELICENSE_SIGN = "iExpress.applyLicense.request";

    // 集群 key 的请求参数名
    public static final String CLUSTER_KEY_PARAMETER_NAME = "_clusterkey";

    /**
     * Written only by initClusterControllableEvn; false unless the server config carries an
     * enabled cluster setting.
     */
    private boolean clusterControllable = false;

    /**
     * Copies the given children in list order into a fresh collection, and a null list yields a
     * handler with no children. BeanFactory calls this constructor by reflection when a configured
     * handler has children.
     */
    public AbstractHandler(List<AbstractHandler> handlers){
        this.handlers = new Handlers();
        if(handlers != null){
            for(AbstractHandler handler : handlers){
                this.handlers.add(handler);
            }
        }
    }

    /**
     * Starts with an empty child collection, the same as passing null to the list constructor.
     */
    public AbstractHandler() {
        this.handlers = new Handlers();
    }

    /**
     * BeanFactory sets this when it builds a non-standalone handler, which lets getInnerBean reach
     * the other beans of the same configuration.
     */
    protected void setBeanFactory(BeanFactory handlerFactory){
        this.beanFactory = handlerFactory;
    }

    /**
     * Returns null when no factory was set. Otherwise it returns the first factory bean that is an
     * instance of clz, so when several beans match, the pick depends on the factory's map
     * iteration order.
     */
    protected <T> T getInnerBean(Class<T> clz){
        if(beanFactory == null){
            return null;
        }
        return beanFactory.getBean(clz);
    }

    protected void setServer(Server server) {
        this.server = server;
        // Each child's setServer in turn forwards the server to its own children, so one call at
        // the root reaches the whole tree.
        handlers.setServer(server);
    }

    protected Server getServer(){
        return server;
    }

    /**
     * 初始化子处理器
     */
    public void init(FilterConfig config) {
        // Children are initialized highest priority first, then the rest; this default initializes
        // only the subtree and does nothing for the handler itself.
        for (AbstractHandler handler : handlers.getHigherPriorityHandlers(getPriority())) {
            handler.init(config);
        }
        for (AbstractHandler handler : handlers.getLowerPriorityHandlers(getPriority())) {
            handler.init(config);
        }
    }

    /**
     * 初始化集群开关配置
     * @param serverConfig
     */
    protected void initClusterControllableEvn(Config serverConfig){
        // A null config and a config without the setting both leave the switch off.
        ClusterControllableSetting clusterControllableSetting = serverConfig == null ? null : serverConfig.getClusterControllableSetting();
        if(clusterControllableSetting != null){
            clusterControllable = clusterControllableSetting.enabled;
        }else{
            clusterControllable = false;
        }
    }

    /**
     * 判断当前的服务是否是集群环境
     * @return
     */
    protected boolean isClusterControllable(){
        return clusterControllable;
    }

    public void appendChild(AbstractHandler handler) {
        this.handlers.add(handler);
    }

    public boolean handleFinished(HttpServletRequest request) {
        // Any value counts; only a missing attribute means the request is still open.
        if ((String) request.getAttribute(HANDLE_FINISHED) != null) {
            return true;
        }
        return false;
    }

    public void setHandleFinished(HttpServletRequest request) {
        request.setAttribute(HANDLE_FINISHED, "true");
    }

    /**
     * 获取优先级
     * @return
     */

    public int getPriority() {
        return this.priority;
    }

    /**
     * 设置优先级
     * @param priority
     */
    public void setPriority(int priority) {
        // Handlers reads the priority afresh each time it splits and sorts children, so a change
        // takes effect on the next request walk.
        this.priority = priority;
    }

    /**
     * 由子类处理请求
     * @param httpServletRequest
     * @param httpServletResponse
     * @throws ServletException
     * @throws IOException
     */
    public abstract void handle(final HttpServletRequest httpServletRequest,
                                final HttpServletResponse httpServletResponse)
            throws ServletException, IOException;

    /**
     * 父类handle的入口
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    public void process(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
            IOException {
        // Example: a handler with priority 5 has children with priorities 10, 7, 5 and 1. The walk
        // is 10, 7, this handler's handle, 5, 1, then the after hooks on 5, 1, 10, 7.
        try {
            invokeHigherPriorityHandlers(request, response);
            // Skipped when a higher-priority child already marked the request finished, for
            // instance by committing its response.
            if (!handleFinished(request)) {
                handle(request, response);
            }
            invokeLowerPriorityHandlers(request, response);
        } catch (IOException ex) {
            // Matched by class-name suffix, so any exception class whose name ends that way is
            // logged at debug and swallowed; every other IOException propagates.
            if (ex.getClass().getName().endsWith("ClientAbortException")) {
                logger.debug("Error for client abort request", ex);
            } else {
                throw ex;
            }
        } finally {
            // Runs even when handle or a child throws, so the children's after hooks still get
            // their turn.
            afterProcess(request, response);
        }
    }

    /**
     * 调用低优先级
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    protected void invokeLowerPriorityHandlers(final HttpServletRequest request, final HttpServletResponse response)
            throws ServletException,
            IOException {
        List<AbstractHandler> lowerPriorityHandlers = handlers.getLowerPriorityHandlers(getPriority());
        processHandlers(lowerPriorityHandlers, request, response);
    }

    /**
     * 调用高优先级
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    protected void invokeHigherPriorityHandlers(final HttpServletRequest request, final HttpServletResponse response)
            throws ServletException,
            IOException {
        List<AbstractHandler> higherPriorityHandlers = handlers.getHigherPriorityHandlers(getPriority());
        processHandlers(higherPriorityHandlers, request, response);
    }

    /**
     * 将handlerList执行handle
     * @param list
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    private void processHandlers(List<AbstractHandler> list, final HttpServletRequest request,
                                 final HttpServletResponse response) throws ServletException,
            IOException {
        // The finished check is repeated before each child, so a child that finishes the request
        // stops all later siblings. Because each child's process ends in afterProcess, a committed
        // response sets the mark as soon as that child returns.
        for (AbstractHandler httpHandler : list) {
            if (!handleFinished(request)) {
                httpHandler.process(request, response);
            }
        }
    }

    /**
     * 从request中获取请求路径
     * @param request
     * @return
     */
    public static String getPathInfo(HttpServletRequest request) {
        // Returns null when no earlier code stored the attribute.
        return (String) request.getAttribute(REQUEST_PATH);
    }

    /**
     * Hook that does nothing by default; Handlers.update passes its map to each child through
     * here.
     */
    public void update(Map map) {
        return;
    }

    /**
     * 请求处理结束后调用各子处理器的 after
     * @param request
     * @param response
     */
    private void afterProcess(HttpServletRequest request, HttpServletResponse response) {
        // 先低优先级，再高优先级
        List<AbstractHandler> lowerHandlerList = handlers.getLowerPriorityHandlers(getPriority());
        // Lower-priority children go first here, the reverse of the call order by group, and each
        // list is sorted highest first. after is called on direct children only, because
        // grandchildren already got theirs in their own parent's afterProcess.
        for (AbstractHandler handler : lowerHandlerList) {
            handler.after(request, response);
        }

        List<AbstractHandler> higherHandlerList = handlers.getHigherPriorityHandlers(getPriority());
        for (AbstractHandler handler : higherHandlerList) {
            handler.after(request, response);
        }

        // A committed response can no longer be changed, so the request is marked finished and the
        // parent's walk skips its remaining handlers.
        if (response.isCommitted()) {
            setHandleFinished(request);
        }
    }

    /**
     * 执行各子类善后事宜
     * @param request
     * @param response
     */
    public void after(HttpServletRequest request, HttpServletResponse response) {
        // Hook that does nothing by default, called once per request by the parent's afterProcess.
        return;
    }

    /**
     * 销毁子处理器
     */
    public void destroy(){
        // Only children are destroyed here; Handlers.destroy calls each child's destroy, which
        // recurses further down.
        handlers.destroy();
    }

    /**
     * @return 返回handlerList
     */
    public Handlers getHandlers() {
        // Returns the live collection, so children added through it join later walks.
        return handlers;
    }

    /**
     * 解码字符串
     *
     * @param str
     * @return
     */
    protected String getDecodedString(String str) {
        if (str == null) {
            return null;
        }
        String decodedStr = null;
        try {
            // Re-reads ISO-8859-1 bytes as UTF-8 to undo a wrong decode: "é" sent as UTF-8 bytes
            // C3 A9 but read as Latin-1 arrives as "Ã©", and this turns it back into "é".
            decodedStr = new String(str.getBytes("iso8859-1"), "utf-8");
        } catch (Exception e1) {
            // Any exception leaves the input unchanged.
            decodedStr = str;
        }
        return decodedStr;
    }

    public ServletConfig getServletConfig(FilterConfig filterConfig) {
        // Each call wraps the filter config in a new adapter; nothing is cached.
        return new InnerServletConfig(filterConfig);
    }

    protected WebappHostInfo getWebAppHostInfo() {
        Server server = getServer();
        if (server != null) {
            return server.getWebAppHostInfo();
        }
        return null;
    }

    /**
     * 是否是iExpress应用在线安装
     *
     * @param request
     * @return
     */
    protected boolean isApplyOnlineLicenseRequest(HttpServletRequest request) {
        // Compared by reference with Boolean.TRUE, so a stored Boolean true matches (autoboxing
        // reuses that instance) but a String "true" does not.
        return request.getAttribute(IEXPRESS_REQUEST_ONLINELICENSE_SIGN) == Boolean.TRUE;
    }

    /**
     * 是否是修改管理员密码请求
     *
     * @param request
     * @return
     */
    protected boolean isSetupAdminRequestOrNot(HttpServletRequest request) {
        // Same reference test as for the license flag: only a stored Boolean true marks the
        // request.
        return request.getAttribute(SETUP_ADMIN_REQUEST_SIGN) == Boolean.TRUE;
    }

    /**
     * 管理员安全是否被启用了
     *
     * @return
     */
    protected boolean isAdminSecurityEnabledOrNot() {
        // Admin security is reported off whenever the cluster switch is on, and on otherwise,
        // including before initClusterControllableEvn has run.
        if (clusterControllable) {
            return false;
        }
        return true;
    }

    /**
     * 从 FilterCofig 到 ServletConfig 的适配器
     */
    private static class InnerServletConfig implements ServletConfig {

        /**
         * Lets servlet-style code read a filter's init parameters and context, with every call
         * forwarded to the wrapped FilterConfig.
         */
        InnerServletConfig(FilterConfig filterConfig) {
            this.filterConfig = filterConfig;
        }

        private FilterConfig filterConfig;

        public String getInitParameter(String name) {
            return filterConfig.getInitParameter(name);
        }

        public Enumeration getInitParameterNames() {
            return filterConfig.getInitParameterNames();
        }

        public ServletContext getServletContext() {
            return filterConfig.getServletContext();
        }

        public String getServletName() {
            // Reports the filter's name as the servlet name.
            return filterConfig.getFilterName();
        }

    }
}
