/*
 * Builds a Spring context from an XML file on the classpath, either the path given to the
 * constructor or the default one. It finds every bean of type BeanInfo, and for each one creates
 * an instance of the class named by its type through a no-argument constructor, caching it under
 * the bean's name. getBean then scans that cache for an instance of the requested class. A class
 * that cannot be loaded or instantiated is skipped, so the cache holds only instances that were
 * created.
 */
package com.torrerio.services.cluster;

import com.torrerio.server.host.webapp.handlers.BeanInfo;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.util.ClassUtils;

/**
 *
 * <p>加载Cluster模块Bean的工厂。<br>
 * 从Spring配置文件（默认为clusterBean.xml）中读取所有ClusterBeanInfo，按其中的类型创建实例并缓存。<br>
 * 取得实例，用本类中的getBean()方法
 */
public class ClusterBeanFactory {

	// 默认的clusterBean配置文件
	private static final String defaultConfigPath = "com/torrerio/services/cluster/clusterBean.xml";
	// 以ClusterBeanInfo里的名称为key,存储这个名称对应的bean实例
	Map<String, Object> beans = new HashMap<String, Object>();

	/**
	 * 构造一个ClusterBeanFactory实例的方法
	 * 
	 * @param configFilePath 类路径下的配置文件路径
	 */
	public ClusterBeanFactory(String configFilePath) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(configFilePath);
		loadBeans(context);
	}

	/**
	 * 构造一个clusterBean实例,使用默认的配置文件路径
	 */
	public ClusterBeanFactory() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(defaultConfigPath);
		loadBeans(context);
	}

	private void loadBeans(ApplicationContext context) {
		// Only beans declared as BeanInfo (or a subtype) are picked up; other beans in the XML are
		// not cached by this factory.
		String[] beanNames = context.getBeanNamesForType(BeanInfo.class);
		// 初始化所有ClusterBeanInfo类型的bean
		initBeans(beanNames, context);
	}

	private void initBeans(String[] beanNames, ApplicationContext context) {
		if (beanNames == null || beanNames.length == 0) {
			return;
		}

		for (String name : beanNames) {
			// Names already in the map are skipped, so each name gets at most one instance.
			if (!beans.containsKey(name)) {
				BeanInfo beanInfo = context.getBean(name, BeanInfo.class);
				if (beanInfo != null) {
					// The Spring bean name is written into the BeanInfo, so the map key used by
					// registerBean is always the context id.
					beanInfo.setName(name);
					registerBean(beanInfo, context);
				}
			}
		}
	}

	void registerBean(BeanInfo beanInfo, ApplicationContext context) {
		String className = beanInfo.getType(); // 获取类名
		String id = beanInfo.getName();// 获取id

		if (id == null) {
			return;
		}

		Object obj = beans.get(id);
		if (obj != null) {
			return;
		}
		// createInstance returns null when the class is missing, cannot link or cannot be
		// instantiated; such entries stay out of the map and getBean will not find them.
		obj = createInstance(id, className);
		if (obj == null) {
			return;
		}

		beans.put(id, obj);

	}

	Object createInstance(String name, String className) {
		Class<?> clasz = loadClass(className);
		if (clasz == null) {
			return null;
		}

		Object obj = null;
		try {
			// Needs an accessible no-argument constructor; only these two exceptions are caught,
			// so anything the constructor itself throws propagates out of the factory constructor.
			obj = clasz.newInstance();
		} catch (InstantiationException e) {
			obj = null;
		} catch (IllegalAccessException e) {
			obj = null;
		}
		return obj;
	}

	private Class<?> loadClass(String className) {
		Class<?> clasz = null;
		try {
			// Resolves through the calling thread's context class loader, so which classes are
			// visible depends on the thread that builds the factory.
			clasz = ClassUtils.forName(className, Thread.currentThread().getContextClassLoader());
		} catch (ClassNotFoundException e) {
			// 类不存在时返回null
		} catch (LinkageError e) {
			// 类无法链接时返回null
		}
		return clasz;
	}

	/**
	 * 根据传入的Class实例获取对象的实例
	 * 
	 * @param clz 需要的类型
	 * @return 第一个属于该类型的实例，没有则返回null
	 */
	public <T> T getBean(Class<T> clz) {
		if (clz == null)
			throw new IllegalArgumentException("clz null");

		// HashMap iteration order is unspecified, so when several cached instances match clz,
		// which one is returned is not defined.
		for (Object obj : beans.values()) {
			if (clz.isInstance(obj)) {
				return clz.cast(obj);
			}
		}
		return null;
	}
}
