/*
 * Process-wide registry of event listeners, keyed by listener interface. Registration, removal and
 * snapshots all go through one copy-on-write list per interface, created on first use. A
 * dispatcher from getDispatcher wraps that same list, so it sees listeners added or removed after
 * it was obtained.
 */
package com.torrerio.services.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内事件监听器的全局注册表，按监听器接口登记。事件源通过 {@link #getDispatcher(Class)} 得到的分发器通知
 * 该接口当前登记的全部监听器。
 */
public final class EventUtils {
    /**
     * Lists are never taken out of the map, even when they become empty.
     */
    private static final ConcurrentMap<Class<?>, List<Object>> listeners = new ConcurrentHashMap<Class<?>, List<Object>>();

    private EventUtils() {
    }

    /**
     * 登记监听器。
     *
     * @param listenerType 监听器接口
     * @param listener 监听器
     */
    public static <L> void registerEventListener(Class<L> listenerType, L listener) {
        // Registering the same listener twice adds it twice, so it is called twice per event;
        // removeListener drops only the first occurrence.
        listenersOf(listenerType).add(listener);
    }

    /**
     * 注销监听器。
     *
     * @param listenerType 监听器接口
     * @param listener 监听器
     */
    public static <L> void removeListener(Class<L> listenerType, L listener) {
        listenersOf(listenerType).remove(listener);
    }

    /**
     * 当前登记的某类监听器。
     */
    public static <L> List<L> getListeners(Class<L> listenerType) {
        // A fresh list is returned, so callers can change it without affecting what is registered.
        List<L> result = new ArrayList<L>();
        for (Object listener : listenersOf(listenerType)) {
            result.add(listenerType.cast(listener));
        }
        return result;
    }

    /**
     * 事件分发器：调用其方法即依次调用该接口当前登记的全部监听器（包括取得分发器之后才登记的）。
     *
     * @param listenerType 监听器接口
     */
    public static <L> L getDispatcher(Class<L> listenerType) {
        return SimpleEventHelper.createProxy(listenerType, listenersOf(listenerType));
    }

    private static List<Object> listenersOf(Class<?> listenerType) {
        // computeIfAbsent makes concurrent first calls for one interface share a single list, so
        // no registration is lost to a race.
        return listeners.computeIfAbsent(listenerType, type -> new CopyOnWriteArrayList<Object>());
    }
}
