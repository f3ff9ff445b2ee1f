/*
 * Reads a Spring XML handler configuration, from a file or the class path, and builds a name-keyed
 * map of handler trees and plain beans from it. Each BeanInfo bean in the Spring context is loaded
 * once. For a handler entry, its children are loaded first, recursively, and the handler is then
 * instantiated by reflection with them and given its priority and a reference back to this
 * factory. Lookups by type or name read the same concurrent map, registry adds to it, and dispose
 * empties it, calling dispose on entries that implement Disposable.
 */
package com.torrerio.server.host.webapp.handlers;

import com.torrerio.services.components.spi.Disposable;
import com.torrerio.services.util.FinallyCallUtil;
import com.torrerio.services.util.IterableUtil;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.cal10n.LocLogger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.util.ClassUtils;

/**
 * 用于handler配置文件解析、实例对象管理（初始化、回收）。
 */
public class BeanFactory {

    public static final String BEAN_NAME_WORKER_MANAGER = "com.torrerio.server.api.WorkersInfoContainer";

    public static final String BEAN_NAME_WORKER_CONFIGURATION = "com.torrerio.server.api.MultiWorkerConfiguration";

    public static final String BEAN_NAME_WORKER_WORKSPACEINFOGETTER = "com.torrerio.server.api.WorkspaceInfoGetter";

    private static final ResourceManager resourceManager = new ResourceManager("com.torrerio.server.host.webapp.Handlers");

    private static final LocLogger logger = LogUtil.getLocLogger(AbstractHandler.class, resourceManager);

    /**
     * Keyed by bean name. The presence check in loadBean builds each name only once, so a child
     * listed under two handlers becomes one shared instance.
     */
    Map<String, Object> beans = new ConcurrentHashMap<String, Object>();

    public BeanFactory(File handlersConfigFile) {
        //可用的 xml 路径
        String xmlPathUsed = handlersConfigFile.getAbsolutePath();
        // On non-Windows systems a slash is prepended to the absolute path, so
        // /opt/app/handlers.xml is handed to Spring as //opt/app/handlers.xml.
        if (! SystemUtils.IS_OS_WINDOWS) {
            xmlPathUsed = "/" + xmlPathUsed;
        }
        FileSystemXmlApplicationContext fsContext = new FileSystemXmlApplicationContext(xmlPathUsed);

        loadHandlers(fsContext, beans);
    }

    public BeanFactory(String handlerConfigPathInClassPath) {
        // Spring resolves the path against the class path.
        ClassPathXmlApplicationContext classPathContext = new ClassPathXmlApplicationContext(handlerConfigPathInClassPath);
        loadHandlers(classPathContext, beans);
    }

    /**
     * Returns the first bean assignable to clz. ConcurrentHashMap iteration order is unspecified,
     * so with several matches any one may come back. No match gives null, and a null class throws.
     */
    public <T> T getBean(Class<T> clz){
        if(clz == null){
            throw new IllegalArgumentException("clz null");
        }
        for(Object bean : beans.values()){
            if(clz.isInstance(bean)){
                return clz.cast(bean);
            }
        }
        return null;
    }

    public <T> T getBean(String name, Class<T> clz){
        // A missing name and a bean of another type both give null.
        return castBean(beans.get(name), clz);
    }

    public <T> void registry(String name, T instance){
        // Replaces any bean already under that name; a null name or instance makes
        // ConcurrentHashMap throw NullPointerException.
        beans.put(name, instance);
    }

    private <T> T castBean(Object bean, Class<T> type) {
        if (bean == null) {
            return null;
        }
        if (type == null) {
            // Unchecked cast: with no type given, a wrong T only fails later, where the caller
            // uses the result.
            return (T) bean;
        }
        if (type.isAssignableFrom(bean.getClass())) {
            return type.cast(bean);
        }
        return null;
    }

    /**
     * 使用spring加载handlerCofigXml
     *
     * @param context
     * @param beans
     */
    private void loadHandlers(ApplicationContext context, Map<String, Object> beans) {

        // Nothing is loaded unless the context defines at least one HandlerInfo. When it does,
        // every BeanInfo is loaded, which includes the HandlerInfo entries because they extend
        // BeanInfo.
        String[] names = context.getBeanNamesForType(HandlerInfo.class);
        if (names == null || names.length == 0) {
            return;
        }
        loadBeans(context.getBeanNamesForType(BeanInfo.class), context, beans);
    }

    private void loadBeans(String[] typeNames, ApplicationContext context, Map<String, Object> beans) {
        if (typeNames == null || typeNames.length == 0) {
            return;
        }
        for (String name : typeNames) {
            // Names already in the map, for instance children built while loading an earlier
            // handler, are skipped.
            if (beans.containsKey(name)) {
                continue;
            }
            BeanInfo beanInfo = context.getBean(name, BeanInfo.class);
            if (beanInfo != null) {
                // 保证 name 不为空
                beanInfo.setName(name);
                loadBean(beanInfo, context, beans);
            }
        }
    }

    /**
     * handlerConfig里的每个handler和bean
     * 1.如果是Handler：standalone 为 true 时直接取 bean，否则连同子handler一起创建
     * 2.否则加载普通Bean
     *
     * @param beanInfo
     * @param beans
     */
    void loadBean(BeanInfo beanInfo, ApplicationContext context, Map<String, Object> beans) {
        String type = beanInfo.getType();
        String name = beanInfo.getName();
        // Returns at once for a nameless entry or a name already in the map; the second check is
        // what ends recursion for a child already loaded through another parent.
        if (name == null) {
            return;
        }
        if (beans.get(name) != null) {
            return;
        }
        Object bean;
        if (beanInfo instanceof HandlerInfo) {

            // standalone 时由独立配置创建 bean
            if (((HandlerInfo) beanInfo).isStandalone()) {
                // Standalone handlers are built by HandlerInfo's inner StandaloneBeanInfo, and
                // this path gives them no children, priority or bean factory.
                bean = beanInfo.getBean();
            } else {
                HandlerInfo handlerInfo = (HandlerInfo) beanInfo;

                List<String> childList = handlerInfo.getChilds();
                List<Object> objs = new ArrayList<>();
                // 获取各子handler
                if (childList != null && !childList.isEmpty()) {
                    for (String child : childList) {
                        Object val = beans.get(name);
                        if (val == null) {
                            // 先加载子handler
                            BeanInfo childBean = context.getBean(child, BeanInfo.class);
                            childBean.setName(child);
                            // The child is loaded recursively before its parent is created, so
                            // nested trees are built bottom-up; a child that fails to load is left
                            // out of the list.
                            loadBean(childBean, context, beans);
                            val = beans.get(child);
                        }
                        if (val != null) {
                            objs.add(val);
                        }
                    }
                }
                // With no children the no-argument constructor is used, otherwise the List
                // constructor; a null result is never stored in the map.
                AbstractHandler handler = createHandler(name, type, objs);
                if (handler != null) {
                    // Priority and factory are set only on this non-standalone path.
                    handler.setPriority(handlerInfo.getPriority());
                    handler.setBeanFactory(this);
                }
                bean = handler;
            }
        } else {
            bean = beanInfo.getBean();
        }

        if (bean != null) {
            beans.put(name, bean);
        }
    }

    /**
     * Returns null when the class cannot be loaded, fails its property requirements, or cannot be
     * instantiated, and each of these failures is logged at debug only.
     */
    static Object createBean(String name, String type) {
        Class<?> clz = loadClass(name, type);
        if (clz == null) {
            return null;
        }

        if (!validateProperties(name, clz)) {
            return null;
        }

        try {
            // Class.newInstance passes any exception thrown by the constructor straight through,
            // checked ones included, so only the two reflective failures below are caught.
            return clz.newInstance();
        } catch (InstantiationException e) {
            logger.debug(resourceManager.getMessage(Resource.HandlerClassInstantiationException.name(), type), e);
        } catch (IllegalAccessException e) {
            logger.debug(resourceManager.getMessage(Resource.HandlerClassNoPublicDefaultConstructor.name(), type), e);
        }

        return null;
    }

    AbstractHandler createHandler(String name, String type, List<Object> list) {
        // A handler comes from this branch only when the loaded class is an AbstractHandler; any
        // other class gives null.
        if (list == null || list.isEmpty()) {
            Object instance = createBean(name, type);
            if (instance instanceof AbstractHandler) {
                return (AbstractHandler) instance;
            }
            return null;
        }
        // 加载类
        Class<?> clz = loadClass(name, type);
        //不是 AbstractHandler 子类，不能加载
        if (clz == null || !AbstractHandler.class.isAssignableFrom(clz)) {
            return null;
        }

        try {
            // 通过 List 参数的构造函数创建
            Constructor constructor = clz.getConstructor(List.class);
            return (AbstractHandler) constructor.newInstance(list);
        } catch (NoSuchMethodException e) {
            logger.debug(resourceManager.getMessage(Resource.HandlerClassNoListConstrutor.name(), type), e);
        } catch (InvocationTargetException e) {
            logger.debug(resourceManager.getMessage(Resource.HandlerClassInvocationTargetException.name(), type, e.getMessage()), e);
        } catch (IllegalAccessException e) {
            logger.debug(resourceManager.getMessage(Resource.HandlerClassNoPublicListConstructor.name(), type), e);
        } catch (InstantiationException e) {
            logger.debug(resourceManager.getMessage(Resource.HandlerClassInstantiationException.name(), type), e);
        }

        return null;
    }

    /**
     * 检查类上的属性约束，不满足时记录日志并返回 false
     *
     * @param name
     * @param clz
     * @return
     */
    static boolean validateProperties(String name, Class<?> clz) {
        PropertyRequirements requirements = clz.getAnnotation(PropertyRequirements.class);
        try {
            // PropertyMatcher decides from the class's PropertyRequirements annotation, and either
            // of its exceptions rejects the class with a debug log.
            PropertyMatcher.match(requirements);
        } catch (PropertyMatcher.MatchPropertyException e) {
            logger.debug(resourceManager.getMessage("BeanFactory.checkPropertyRequirements.exception", name, e.getMessage()), e);
            return false;
        } catch (PropertyMatcher.MatchPropertyFailedException e) {
            logger.debug(resourceManager.getMessage("BeanFactory.checkPropertyRequirements.failed", name, e.getName(), e.getValue(), e.getPattern()), e);
            return false;
        }
        return true;
    }

    private static Class<?> loadClass(String name, String type) {
        try {
            // Uses the current thread's context class loader, so the result depends on the calling
            // thread; missing classes and linkage errors are logged and give null.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            return ClassUtils.forName(type, classLoader);
        } catch (ClassNotFoundException e) {
            logger.debug(resourceManager.getMessage(Resource.HandlerClassNotFoundException.name(), type), e);
        } catch (LinkageError e) {
            logger.debug(resourceManager.getMessage(Resource.HandlerClassLinkageError.name(), type, e.getMessage()), e);
        }
        return null;
    }

    /**
     * 回收由此容器管理的对象资源
     */
    public void dispose() {
        IterableUtil.iterate(beans.entrySet(), new IterableUtil.ModifVisitor<Map.Entry<String, Object>>() {
            @Override
            public boolean visit(Iterator<Map.Entry<String, Object>> iter, final Map.Entry<String, Object> item) {
                // Each entry is removed through the iterator, which ConcurrentHashMap allows
                // during iteration, before its value is handled.
                disposeEntry(iter, item);
                return false;
            }
        });
    }

    private void disposeEntry(Iterator<Map.Entry<String, Object>> iter, final Map.Entry<String, Object> item) {
        iter.remove();
        final Object bean = item.getValue();
        // Only beans implementing Disposable get a dispose call, run through FinallyCallUtil; all
        // other entries are simply dropped from the map.
        if (bean instanceof Disposable) {
            FinallyCallUtil.call(new Callable[]{new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    ((Disposable) bean).dispose();
                    return null;
                }
            }});
        }
    }
}
