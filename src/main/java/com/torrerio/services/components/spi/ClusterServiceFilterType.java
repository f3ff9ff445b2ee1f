package com.torrerio.services.components.spi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注集群服务过滤器的实现类，说明它适用的接口类型和组件类型。空字符串表示不限。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClusterServiceFilterType {

    /**
     * 过滤器适用的接口类型
     */
    String interfaceType() default "";

    /**
     * 过滤器适用的组件类型
     */
    String componentType() default "";
}
