/*
 * Holds the default image path for seven kinds of content: map, service, scene, app, data, insight
 * and group. A copy constructor copies all seven strings. equals and hashCode compare all seven,
 * so two configs match only when every path matches.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalDefaultThumbnailConfig {
	
	/** 地图的默认图片*/
	public String map;
	
	/** 服务的默认图片*/
	public String service;
	
	/** 场景的默认图片*/
	public String scene;

	/** 应用的默认图片*/
	public String app;
	
	/** 数据的默认图片*/
	public String data;
	
	/** insight的默认图片*/
	public String insight;

	/** 用户组的默认图片 */
	public String group;

	public IportalDefaultThumbnailConfig() { }
	
	/**
	 * No null check here: a null config throws NullPointerException on the first field read, so
	 * callers must pass a non-null source.
	 */
	public IportalDefaultThumbnailConfig(IportalDefaultThumbnailConfig config){
		
		this.map = config.map;
		this.service = config.service;
		this.scene = config.scene;
		this.app = config.app;
		this.data = config.data;
		this.insight = config.insight;
		this.group = config.group;

	}
	
	/**
	 * Seeds must be odd for HashCodeBuilder. The seven fields appended match those compared in
	 * equals, so equal configs hash equal.
	 */
	@Override
	public int hashCode() {
		
		/** 开始构建hashCode值*/
		HashCodeBuilder builder = new HashCodeBuilder(2017121215, 2017121217);
		
		/** 加入各个属性*/
		builder.append(this.map).append(this.service).append(this.scene).append(this.app).append(this.data).append(this.insight).append(this.group);
		
		/** 返回*/
		return builder.toHashCode();

	}

	/**
	 * instanceof lets subclass instances match. Two null paths count as equal, and a null path
	 * never equals a non-null one.
	 */
	@Override
	public boolean equals(Object objToEqual) {

		/** 传入的对象为空,不相等*/
		if (null == objToEqual) {
			return false;
		}

		/** 类型不匹配,不相等*/
		if (!(objToEqual instanceof IportalDefaultThumbnailConfig)) {
			return false;
		}
		
		/** 开始构建EqualsBuilder*/
		IportalDefaultThumbnailConfig other = (IportalDefaultThumbnailConfig) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();

		/** 加入各个属性*/
		builder.append(this.map, other.map);
		builder.append(this.service, other.service);
		builder.append(this.scene, other.scene);
		builder.append(this.app, other.app);
		builder.append(this.data, other.data);
		builder.append(this.insight, other.insight);
		builder.append(this.group, other.group);

		/** 判断结果*/
		return builder.isEquals();
		
	}
	
}
