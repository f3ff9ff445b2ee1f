/*
 * Holds three map viewer options with defaults: coordinates hidden, data layers hidden, and at
 * most 3000 features per layer. A null-tolerant copy constructor and field-wise equals and
 * hashCode make it a plain value object.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 地图服务相关配置
 */
public class MapViewerSetting {
            
    /**
     * 是否显示坐标信息
     */
    public boolean displayCoords = false;
    
    /**
     * 是否显示对象信息
     */
    public boolean displayDataLayers = false;
    
    /**
     * 每层最大对象数
     */
    public int maxFeatures = 3000;

    public MapViewerSetting() {
    }
    
    /**
     * @param rhs
     * 浅拷贝
     */
    public MapViewerSetting(MapViewerSetting rhs) {
        // With a null rhs the defaults from the field initializers remain; for example,
        // maxFeatures stays 3000.
        if (rhs != null) {
            displayCoords = rhs.displayCoords;
            displayDataLayers = rhs.displayDataLayers;
            maxFeatures = rhs.maxFeatures;
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null)
        {
            return false;
        }
        // The getClass comparison means an instance of a subclass never equals a MapViewerSetting,
        // even with the same three values.
        if (objToEqual.getClass() != getClass())
        {
            return false;
        }
        if (objToEqual == this)
        {
            return true;
        }
        MapViewerSetting rhs = (MapViewerSetting)objToEqual;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.displayCoords, rhs.displayCoords);
        equalsBuilder.append(this.displayDataLayers, rhs.displayDataLayers);
        equalsBuilder.append(this.maxFeatures, rhs.maxFeatures);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(1405800021, 1406900023);
        // HashCodeBuilder adds 0 for true and 1 for false at each boolean step.
        hashCodeBuilder.append(this.displayCoords);
        hashCodeBuilder.append(this.displayDataLayers);
        hashCodeBuilder.append(this.maxFeatures);
        return hashCodeBuilder.toHashCode();
    }
}
