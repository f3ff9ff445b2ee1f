/*
 * Keeps named values for the web application in one private map stored as a single ServletContext
 * attribute keyed by this class's fully qualified name. Writers go through getAttributeMap, which
 * creates the map on first use under the class lock so only one map is ever installed. set
 * overwrites a name, while add and addAll append to a copy-on-write list kept under that name. get
 * reads without creating anything and falls back to the caller's default when the map, the entry
 * or the type is absent.
 */
package com.torrerio.server.host.webapp.handlers;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * 记录全部的通过{@link ServletContext}传递的特性，可以通过配置的方式。
 *
 */
public final class ServletContextAttributions {

    /**
     * Rest管理扩展的Value存储器名称。
     */
    public static final String REST_MANAGEMENT_EXTENTIONS = "com.torrerio.services.rest.management.extions";

    /**
     * Only static access is intended, so no instances are made.
     */
    private ServletContextAttributions() {
        // 工具类
    }

    /**
     * 添加一个特性值。 同名的已有特性值会被覆盖。
     * @param servletContext servlet程序上下文
     * @param name 特性名称
     * @param value 特性值。
     */
    public static void set(ServletContext servletContext, String name, Object value) {
        Map<String, Object> attributes = getAttributeMap(servletContext);
        attributes.put(name, value);
    }

    /**
     * Static synchronized locks the class, so the check-then-set below cannot install two maps
     * when writers race; add and addAll hold the same lock and re-enter it here.
     */
    private static synchronized Map<String, Object> getAttributeMap(ServletContext servletContext) {
        Object attrObject = servletContext.getAttribute(ServletContextAttributions.class.getName());
        Map<String, Object> attributeMap;
        if (attrObject == null) {
            attributeMap = Maps.newConcurrentMap();
            servletContext.setAttribute(ServletContextAttributions.class.getName(), attributeMap);
        } else {
            // A non-Map already stored under this key makes asMap throw IllegalStateException.
            attributeMap = asMap(attrObject);
        }
        return attributeMap;
    }

    /**
     * 将给定的集合的所有元素添加到servlet程序上下文特性中。对集合元素类型不挖着要求，
     * 取数据时通过{@link #get(ServletContext, String, Class, Object)}方法的类型校验。
     * @param servletContext servlet程序上下文
     * @param name 集合的名称.
     * @param coll 要添加的集合
     */
    public static synchronized void addAll(ServletContext servletContext, String name, List<?> coll) {
        Map<String, Object> attributeMap = getAttributeMap(servletContext);

        Object att = attributeMap.get(name);
        List<Object> attList;
        if (att == null) {
            // A copy-on-write list lets readers iterate a list returned by get while other threads
            // append.
            attList = Lists.newCopyOnWriteArrayList();
            attributeMap.put(name, attList);
        } else {
            // A value stored earlier by set that is not a List fails here; for example set(ctx,
            // "x", "a") followed by add(ctx, "x", 1) throws IllegalStateException.
            attList = asList(att);
        }

        // Elements are appended in the collection's iteration order and duplicates are kept; an
        // empty collection still leaves an empty list under the name.
        attList.addAll(coll);
    }

    /**
     * 添加servlet程序上下文的新的元素。
     * @param servletContext servlet程序上下文
     * @param name 集合的名称
     * @param ele 要添加的值。
     */
    public static synchronized void add(ServletContext servletContext, String name, Object ele) {
        Map<String, Object> attributeMap = getAttributeMap(servletContext);

        Object att = attributeMap.get(name);
        List<Object> attList;
        if (att == null) {
            attList = Lists.newCopyOnWriteArrayList();
            attributeMap.put(name, attList);
        } else {
            attList = asList(att);
        }

        attList.add(ele);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object object) {
        if (object instanceof List) {
            return (List<Object>) object;
        }

        throw new IllegalStateException();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object object) {
        if (object instanceof Map) {
            return (Map<String, Object>) object;
        }

        throw new IllegalStateException();
    }

    /**
     * 尝试获取一个值，若不存在或值是{@code null}则返回给定的默认值。
     * @param servletContext servlet程序上下文
     * @param name 值的名称
     * @param clz 值的类型
     * @param defaultValue 给定的默认值
     * @param <T> 泛型。
     * @return 若不存在或值是{@code null}，返回给定的默认值，否则返回对应的值。
     * @see #set(ServletContext, String, Object)
     * @see #add(ServletContext, String, Object)
     * @see #addAll(ServletContext, String, List)
     */
    public static <T> T get(ServletContext servletContext, String name, Class<T> clz, T defaultValue) {
        // Reads without the lock and never creates the map, so before any write every call returns
        // the default.
        Object attrObject = servletContext.getAttribute(ServletContextAttributions.class.getName());
        if (attrObject == null) {
            return defaultValue;
        }

        // asMap sits outside the try, so a foreign non-Map attribute throws IllegalStateException
        // instead of giving the default.
        Map<String, Object> attributeMap = asMap(attrObject);
        try {
            Object ele = attributeMap.get(name);
            if (ele == null) {
                return defaultValue;
            }

            // A wrong type also gives the default; a list built by add, asked for as String.class,
            // returns defaultValue, while List.class returns the live list.
            return clz.cast(ele);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
