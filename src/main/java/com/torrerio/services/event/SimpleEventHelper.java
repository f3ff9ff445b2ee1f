/*
 * Builds dynamic proxies that pass each interface call on to a list of listeners. createDelegate
 * gives a proxy with its own empty list, and addListener reaches that list through the proxy's
 * handler. EventUtils passes in its shared registry lists instead. A listener's exception is
 * logged and doesn't stop the later listeners.
 */
package com.torrerio.services.event;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 简单事件分发：为监听器接口创建一个代理（事件源调用的“委托”），调用委托的方法时依次调用所有已添加的监听器。
 * 某个监听器抛出异常时记录日志，继续调用其余监听器。监听器接口的方法均无返回值。
 */
public final class SimpleEventHelper {
    private static final Logger logger = LoggerFactory.getLogger(SimpleEventHelper.class);

    private SimpleEventHelper() {
    }

    /**
     * 创建监听器委托。
     *
     * @param listenerType 监听器接口
     */
    public static <L> L createDelegate(Class<L> listenerType) {
        // The copy-on-write list lets addListener run safely while another thread is dispatching
        // through this delegate.
        return createProxy(listenerType, new CopyOnWriteArrayList<Object>());
    }

    /**
     * 向委托添加监听器。
     *
     * @param delegate 由 {@link #createDelegate(Class)} 创建的委托
     * @param listener 监听器
     */
    public static <L> void addListener(L delegate, L listener) {
        ((MulticastHandler) Proxy.getInvocationHandler(delegate)).listeners.add(listener);
    }

    /**
     * The proxy is defined in the interface's own class loader; newProxyInstance throws
     * IllegalArgumentException if listenerType is not an interface.
     */
    static <L> L createProxy(Class<L> listenerType, List<Object> listeners) {
        return listenerType.cast(Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType },
                new MulticastHandler(listeners)));
    }

    /**
     * 把每次调用依次转给所有监听器
     */
    private static final class MulticastHandler implements InvocationHandler {
        final List<Object> listeners;

        MulticastHandler(List<Object> listeners) {
            this.listeners = listeners;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods are answered by the proxy itself: equality is identity and the hash
            // is the identity hash, so a delegate works as a map key, and toString lists its
            // listeners.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "delegate of " + this.listeners;
                }
            }
            // With the copy-on-write lists both callers pass in, iteration runs over a snapshot,
            // so listeners added or removed during a dispatch affect only later calls.
            for (Object listener : this.listeners) {
                try {
                    method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    // Only exceptions thrown by a listener itself are caught; an
                    // IllegalAccessException or an argument mismatch propagates to the caller and
                    // skips the remaining listeners.
                    logger.warn(method.getName() + " failed on listener " + listener, e.getCause());
                }
            }
            // The call always returns null, so interface methods must return void or an object
            // type; a primitive return type would make the proxy throw NullPointerException.
            return null;
        }
    }
}
