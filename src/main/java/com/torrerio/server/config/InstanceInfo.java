/*
 * Holds the settings of one resource-provider instance as public fields, with a copy constructor
 * and value-based equals and hashCode. The copy constructor rejects null with a localized message
 * from the shared commontypes ResourceManager. It copies every field and gives the copy its own
 * AuthorizeSetting. equals compares ten fields; status is volatile, so a write from one thread is
 * visible to a later read in another.
 */
package com.torrerio.server.config;

import com.torrerio.services.components.commontypes.AuthorizeSetting;
import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 资源提供者实例信息。
 */
public class InstanceInfo implements Serializable {

    /**
     * Fixed for serialization and also folded into hashCode, where it adds the same amount to
     * every instance's hash.
     */
    private static final long serialVersionUID = -8512631175775254164L;

    private static final ResourceManager resource = ResourceManager.getCommontypesResource();

    /** 唯一标识 */
    public String id;
    /** 显示名字 */
    public String name;
    /** 对应component sets名字 */
    public String componentSetName;
    /** 接口类型组件名，小写，如restdatacatalog */
    public String componentName;
    /** 接口名，如RestMapDataCatalog */
    public String interfaceName;
    /** 启用状态 */
    public boolean enabled;
    /** Instance状态 */
    public volatile String status;
    /** 授权设置 */
    public AuthorizeSetting authorizeSetting;
    
    public String interfaceType;
    public String componentType;

    /** 构建一个默认的实例，用于反序列化。 */
    public InstanceInfo() {
    }

    /**
     * Copy constructor; null is refused with IllegalArgumentException rather than producing an
     * empty instance.
     */
    public InstanceInfo(InstanceInfo instance) {
        if (instance == null) {
            throw new IllegalArgumentException(
                InstanceInfo.resource.getMessage("constructor.argument.null", //$NON-NLS-1$
                    InstanceInfo.class.getName()));
        }
        this.id = instance.id;
        this.name = instance.name;
        this.componentSetName = instance.componentSetName;
        this.componentName = instance.componentName;
        this.interfaceName = instance.interfaceName;
        this.interfaceType = instance.interfaceType;
        this.componentType = instance.componentType;
        this.enabled = instance.enabled;
        this.status = instance.status;
        // A new AuthorizeSetting is built, so changing the copy's authorization does not touch the
        // source; a null setting stays null.
        this.authorizeSetting = instance.authorizeSetting == null ? null : new AuthorizeSetting(
            instance.authorizeSetting);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass is never equal to a plain
        // InstanceInfo, and the reverse.
        if (obj.getClass() != getClass()) {
            return false;
        }
        InstanceInfo rhs = (InstanceInfo) obj;
        // Covers the same ten instance fields that hashCode appends, so equal objects produce
        // equal hashes.
        return new EqualsBuilder().append(id, rhs.id).append(name, rhs.name)
            .append(componentSetName, rhs.componentSetName).append(componentName, rhs.componentName)
            .append(interfaceName, rhs.interfaceName).append(enabled, rhs.enabled).append(status, rhs.status)
            .append(interfaceType, rhs.interfaceType).append(componentType, rhs.componentType)
            .append(authorizeSetting, rhs.authorizeSetting).isEquals();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd; an even value throws
        // IllegalArgumentException.
        HashCodeBuilder builder = new HashCodeBuilder(125635, 125637);
        // serialVersionUID and the static resource are the same for every instance, so they shift
        // all hashes alike and equal instances still hash equal.
        builder.append(InstanceInfo.serialVersionUID);
        builder.append(resource);
        builder.append(id);
        builder.append(name);
        builder.append(componentSetName);
        builder.append(componentName);
        builder.append(interfaceName);
        builder.append(enabled);
        builder.append(status);
        builder.append(authorizeSetting);
        builder.append(interfaceType);
        builder.append(componentType);

        return builder.toHashCode();
    }
}
