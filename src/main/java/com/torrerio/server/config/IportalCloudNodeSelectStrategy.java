package com.torrerio.server.config;

/**
 * There is no equals, hashCode or copy constructor here, so instances compare by identity only.
 */
public class IportalCloudNodeSelectStrategy {
	
	public enum SelectMode { 
		RANDOM,  //随机
		SERVICETYPE  //按服务类型
	}
	
	/** 配置id */
	public String id;
	
	/** 服务或数据名称 */
	public String alias;

	/** 发布个数 */
	public Integer max;

	/** 选取模式 */
	public SelectMode selectMode;

	/** 配置的服务和组件关系 [[服务，组件],...] */
	public String[][] mapper;

}
