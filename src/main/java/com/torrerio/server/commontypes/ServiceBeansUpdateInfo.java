/*
 * Carries a change set made of arrays of instance names and of names to delete for each kind
 * (interfaces, components, providers and provider sets). It also holds ModifyInfo entries for each
 * kind, each pairing a name with a ModifyType. Equality and hashing cover all ten arrays element
 * by element, so two separately built change sets with the same contents compare equal.
 */
package com.torrerio.server.commontypes;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 业务组件变化信息
 */
public class ServiceBeansUpdateInfo {
    public String[] instanceNames;
    public String[] deleteInstances;
    public String[] deleteInterfaces;
    public String[] deleteComponents;
    public String[] deleteProviders;
    public String[] deleteProviderSets;
    public ModifyInfo[] interfaceInfo;
    public ModifyInfo[] componentInfo;
    public ModifyInfo[] providerInfo;
    public ModifyInfo[] providerSetInfo;

    /**
     * Value type: two entries are equal when both name and type match, and hashCode is built from
     * the same two fields.
     */
    public static class ModifyInfo {
        public String name;
        public ModifyType type;

        @Override
        public int hashCode() {
            return new HashCodeBuilder().append(this.name).append(this.type).toHashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof ModifyInfo && new EqualsBuilder().append(this.name, ((ModifyInfo) obj).name)
                    .append(this.type, ((ModifyInfo) obj).type).isEquals();
        }
    }

    public enum ModifyType {
        NO, YES, Depend
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder hashes array contents, so equal arrays give equal hashes, matching
        // equals below.
        return new HashCodeBuilder(111, 113).append(this.instanceNames).append(this.deleteInstances)
                .append(this.deleteInterfaces)
                .append(this.deleteComponents).append(this.deleteProviders).append(this.deleteProviderSets)
                .append(this.interfaceInfo).append(this.componentInfo).append(this.providerInfo)
                .append(this.providerSetInfo).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ServiceBeansUpdateInfo)) {
            return false;
        }
        final ServiceBeansUpdateInfo updateInfo = (ServiceBeansUpdateInfo) obj;
        // EqualsBuilder compares arrays element by element through each element's equals, so the
        // ModifyInfo arrays rely on ModifyInfo.equals. Two null arrays count as equal, and order
        // within an array matters.
        return new EqualsBuilder().append(this.instanceNames, updateInfo.instanceNames)
                .append(this.deleteInstances, updateInfo.deleteInstances)
                .append(this.deleteInterfaces, updateInfo.deleteInterfaces)
                .append(this.deleteComponents, updateInfo.deleteComponents)
                .append(this.deleteProviders, updateInfo.deleteProviders)
                .append(this.deleteProviderSets, updateInfo.deleteProviderSets)
                .append(this.interfaceInfo, updateInfo.interfaceInfo)
                .append(this.componentInfo, updateInfo.componentInfo).append(this.providerInfo, updateInfo.providerInfo)
                .append(this.providerSetInfo, updateInfo.providerSetInfo).isEquals();
    }
}
