package com.torrerio.server.commontypes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注字段对应的启动参数名，如 "-Xms"、"jettyPort"。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OptionKeyStr {

	/**
	 * 参数名
	 */
	String str();
}
