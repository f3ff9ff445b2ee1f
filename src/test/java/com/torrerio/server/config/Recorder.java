/*
 * Lets a test stand in any interface with a dynamic proxy that logs each call and replies from
 * registered answers. of() wraps a Recorder in a proxy, answer() registers a reply by method name,
 * and invoke() fills calls and lastArgument before choosing a reply.
 */
package com.torrerio.server.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 由调用方交入的接口（ConfigWriter、ServerConfiguration）的简单实现：记下收到的调用，
 * 按登记的值作答，未登记时 boolean 答 true，其余答 null/0
 */
final class Recorder implements InvocationHandler {
    /**
     * Method names in the order the proxy received them, one entry per call, so a method called
     * twice appears twice.
     */
    final List<String> calls = new ArrayList<String>();
    /**
     * For each method name, the last argument of its most recent call, or null if it took none; a
     * later call overwrites the earlier entry.
     */
    final Map<String, Object> lastArgument = new HashMap<String, Object>();
    /**
     * Lookup uses containsKey, so a method registered with null replies null instead of the
     * default.
     */
    private final Map<String, Object> answers = new HashMap<String, Object>();

    /**
     * Proxy accepts only interfaces, so passing a class type throws here.
     */
    static <T> T of(Class<T> type, Recorder recorder) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, recorder));
    }

    /**
     * Keyed by name alone, so overloads share one reply; returning this allows chaining, as in new
     * Recorder().answer(...).
     */
    Recorder answer(String method, Object value) {
        answers.put(method, value);
        return this;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Object methods are answered without recording, so printing or hashing the proxy leaves
        // calls unchanged; equals compares identity.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "Recorder";
        }
        calls.add(method.getName());
        // For a call like update(name, value) only value is kept.
        lastArgument.put(method.getName(), args == null || args.length == 0 ? null : args[args.length - 1]);
        if (answers.containsKey(method.getName())) {
            return answers.get(method.getName());
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return Boolean.TRUE;
        }
        // Only int and long get a zero; void and object return types get null.
        return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
    }
}
