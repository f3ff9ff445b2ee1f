/*
 * Test handlers that handlers.xml refers to, plus a proxy-based fake for servlet interfaces. Step
 * adds "h" or "a" plus its priority to a per-request trace list, and ends the request when the
 * "finish" parameter equals its priority. Root also writes the joined trace to the response for
 * /trace. Lifecycle calls go to the static EVENTS list, which HandlerFilterTest reads after the
 * server stops. NoDefault and Guarded exist to be skipped or gated by BeanFactory.
 */
package com.torrerio.server.host.webapp.handlers;

import com.torrerio.services.components.spi.Disposable;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 测试用处理器（handlers/handlers.xml 中引用）：按调用顺序把 "h优先级"、"a优先级" 记到请求属性 trace。
 */
public final class TestHandlers {

    /** init / destroy / dispose 的记录 */
    static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    /**
     * Step has a no-argument constructor for leaf handlers and a List constructor for handlers
     * with children.
     */
    public static class Step extends AbstractHandler implements Disposable {
        public Step() {
        }

        public Step(List<AbstractHandler> children) {
            super(children);
        }

        @Override
        public void handle(HttpServletRequest request, HttpServletResponse response) {
            trace(request).add("h" + getPriority());
            // The priority is compared as a string, so "?finish=10" makes only the priority-10
            // handler call setHandleFinished.
            if (String.valueOf(getPriority()).equals(request.getParameter("finish"))) {
                setHandleFinished(request);
            }
        }

        @Override
        public void after(HttpServletRequest request, HttpServletResponse response) {
            trace(request).add("a" + getPriority());
        }

        @Override
        public void destroy() {
            EVENTS.add("destroy" + getPriority());
            // The event is recorded first, then super.destroy runs so the base handler's own
            // destroy still happens.
            super.destroy();
        }

        @Override
        public void dispose() {
            EVENTS.add("dispose" + getPriority());
        }
    }

    /** 根处理器：/trace 请求时在 after 中写回记录并结束请求 */
    public static class Root extends Step {
        public Root(List<AbstractHandler> children) {
            super(children);
        }

        @Override
        public void init(FilterConfig config) {
            // HandlerFilterTest expects the recorded servlet name to be "handlers", which gives
            // the event "init handlers".
            EVENTS.add("init " + getServletConfig(config).getServletName());
            super.init(config);
        }

        @Override
        public void after(HttpServletRequest request, HttpServletResponse response) {
            // super.after runs first so "a5" is already in the trace when the trace is joined and
            // written.
            super.after(request, response);
            if ("/trace".equals(RequestAttributeUtil.getRequestPath(request))) {
                try {
                    response.getWriter().print(String.join(",", trace(request)));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                // Finishing the /trace request here keeps it from going down the filter chain to
                // the default servlet.
                setHandleFinished(request);
            }
        }
    }

    /** 没有无参构造函数，也没有 List 构造函数 */
    public static class NoDefault extends Step {
        /**
         * The only constructor takes a String, so BeanFactory can use neither the no-argument nor
         * the List form and skips this class.
         */
        public NoDefault(String unused) {
        }
    }

    /**
     * The class is created only when the system property handlers.test.flag exactly equals "on" or
     * "yes".
     */
    @PropertyRequirements(names = "handlers.test.flag", patterns = "on|yes")
    public static class Guarded extends Step {
    }

    public static class Helper implements Disposable {
        @Override
        public void dispose() {
            EVENTS.add("dispose helper");
        }
    }

    /**
     * The list is created on first use and stored as the "trace" attribute, so every handler of
     * one request appends to the same list.
     */
    static List<String> trace(HttpServletRequest request) {
        @SuppressWarnings("unchecked")
        List<String> trace = (List<String>) request.getAttribute("trace");
        if (trace == null) {
            trace = new ArrayList<>();
            request.setAttribute("trace", trace);
        }
        return trace;
    }

    /** 只有属性表和给定取值方法的接口实现（HttpServletRequest、ServletContext），其余方法答 null */
    public static <T> T fake(Class<T> type, Map<String, Object> getters) {
        // Attributes are kept per proxy instance, so each fake has its own separate attribute
        // store.
        Map<String, Object> attributes = new ConcurrentHashMap<>();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Calls are matched by method name only. Overloads share one answer, and a name not in
            // the getter table returns null.
            switch (method.getName()) {
                case "getAttribute":
                    return attributes.get(args[0]);
                case "setAttribute":
                    attributes.put((String) args[0], args[1]);
                    return null;
                default:
                    return getters.get(method.getName());
            }
        }));
    }
}
