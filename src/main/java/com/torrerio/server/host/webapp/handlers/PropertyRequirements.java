package com.torrerio.server.host.webapp.handlers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类对运行环境属性（系统属性）的要求。names 与 patterns 一一对应：名为 names[i] 的系统属性须匹配正则 patterns[i]，
 * 否则不创建该类的实例。两者均为空时不做校验。校验见 {@link PropertyMatcher#match(PropertyRequirements)}。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PropertyRequirements {
    /**
     * 系统属性名
     */
    String[] names() default {};

    /**
     * 与 names 对应的正则表达式
     */
    String[] patterns() default {};
}
