package com.torrerio.server.host.webapp.handlers;

import java.io.Serializable;

/**
 * Spring 配置文件中描述的一个 bean：名称（bean id）与实现类名。
 */
public class BeanInfo implements Serializable {
    private static final long serialVersionUID = -2147983530285497014L;

    private String name;

    private String type;

    public BeanInfo() {
    }

    /**
     * 直接给字段赋值，不调用可被子类重写的 setter（子类的字段此时尚未初始化）。
     *
     * @param name bean 名称
     * @param type bean 的实现类名
     */
    public BeanInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 按名称与类名创建 bean 实例，先校验类上的 {@link PropertyRequirements}，失败时返回 null。
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean() {
        return (T) BeanFactory.createBean(getName(), getType());
    }
}
