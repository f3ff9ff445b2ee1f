/*
 * Builds service instance names as a component name and an interface name joined by a slash, for
 * example "comp/iface", and converts between name arrays and comma-joined strings.
 */
package com.torrerio.server.common;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Title: 服务实例名与名称列表工具类
 * </p>
 */
public final class BeanNameUtils {
	private static final char NAME_SEPARATOR = ',';
	private static final String INSTANCE_SEPARATOR = "/";

	private BeanNameUtils() {
	}

	/**
	 * 由组件名与服务接口名组成服务实例名，形如 "组件名/接口名"
	 */
	public static String getInstanceName(String componentName, String interfaceName) {
		return componentName + INSTANCE_SEPARATOR + interfaceName;
	}

	/**
	 * 将名称数组用逗号连接
	 */
	public static String join(String[] names) {
		return StringUtils.join(names, NAME_SEPARATOR);
	}

	/**
	 * 将逗号分隔的名称拆分为数组，null 或空串返回空数组
	 */
	public static String[] split(String names) {
		// Empty tokens are dropped, so "a,,b" gives two names. Split undoes join only when no name
		// contains a comma.
		return StringUtils.isEmpty(names) ? ArrayUtils.EMPTY_STRING_ARRAY : StringUtils.split(names, NAME_SEPARATOR);
	}
}
