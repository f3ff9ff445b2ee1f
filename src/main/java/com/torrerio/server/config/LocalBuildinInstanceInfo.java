/*
 * Describes one built-in local instance from the configuration: its name, the map names it serves,
 * a flag for also generating a default style map, and the default style maps themselves. The copy
 * constructor deep-copies both arrays so an edited copy leaves the original untouched. equals and
 * hashCode cover all four fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 
 * 
 * 配置文件中一个本地内建实例的配置信息。
 * 
 */
public class LocalBuildinInstanceInfo {

    /** 本地内建实例名 */
    public String instanceName;
    /** 该实例用于自带地图服务的地图名称 */
    public String[] mapNames;
    /** 是否用于shp地图数据自动生成新地图的同时需要自动生成一份该类型地图的符号库地图 */
    public boolean autoRegistDefaultStyleMap;
    /** 该实例用于注册默认style地图服务的地图名称 */
    public DefaultStyleMap[] defaultStyleMaps;

    public LocalBuildinInstanceInfo() {
    }

    /**
     * 拷贝构造，复制地图名称数组和默认风格地图
     * 
     * @param localBuildinInstanceInfo
     */
    public LocalBuildinInstanceInfo(LocalBuildinInstanceInfo localBuildinInstanceInfo) {
        // A null source leaves every field at its default: null name and arrays, and false for the
        // flag.
        if (localBuildinInstanceInfo != null) {
            this.instanceName = localBuildinInstanceInfo.instanceName;
            this.mapNames = localBuildinInstanceInfo.mapNames != null ? localBuildinInstanceInfo.mapNames.clone() : null;
            this.autoRegistDefaultStyleMap = localBuildinInstanceInfo.autoRegistDefaultStyleMap;
            if (localBuildinInstanceInfo.defaultStyleMaps != null) {
                // Each DefaultStyleMap goes through its own copy constructor rather than being
                // shared, so the new array has the same length but holds new objects. A null
                // source array leaves this field null.
                this.defaultStyleMaps = new DefaultStyleMap[localBuildinInstanceInfo.defaultStyleMaps.length];
                for (int i = 0; i < localBuildinInstanceInfo.defaultStyleMaps.length; i++) {
                    this.defaultStyleMaps[i] = new DefaultStyleMap(localBuildinInstanceInfo.defaultStyleMaps[i]);
                }
            }
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        // Uses instanceof, so an instance of a subclass can pass this check.
        if (!(objToEqual instanceof LocalBuildinInstanceInfo)) {
            return false;
        }
        LocalBuildinInstanceInfo localBuildinInstanceInfo = (LocalBuildinInstanceInfo) objToEqual;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.instanceName, localBuildinInstanceInfo.instanceName).append(this.mapNames,
                localBuildinInstanceInfo.mapNames);
        equalsBuilder.append(this.autoRegistDefaultStyleMap, localBuildinInstanceInfo.autoRegistDefaultStyleMap);
        // Arrays are compared element by element with each element's equals, so a deep copy made
        // by the constructor above compares equal to its source.
        equalsBuilder.append(this.defaultStyleMaps, localBuildinInstanceInfo.defaultStyleMaps);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1400000009, 1400000011);
        hashCodeBuilder.append(this.instanceName).append(this.mapNames);
        hashCodeBuilder.append(this.autoRegistDefaultStyleMap);
        hashCodeBuilder.append(this.defaultStyleMaps);
        return hashCodeBuilder.toHashCode();
    }
}
