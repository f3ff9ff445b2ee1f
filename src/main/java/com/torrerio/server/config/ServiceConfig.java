/*
 * Read-only access to service configuration. Constants name the configuration files and the
 * default storage table and schema names. Methods look up provider, component and interface
 * settings and their sets by name or type, and list every entry of each kind. The single lookups
 * return one setting for a name, while getProviderSettings and getComponentSettings return a list
 * for a name.
 */
package com.torrerio.server.config;

import java.util.List;

public interface ServiceConfig {
	/**
	 * 服务系统配置文件名
	 */
	public static final String SYSTEM_FILE_NAME = "iserver-system.xml";
	/**
	 * web服务配置文件名前缀
	 */
	public static final String SERVICE_FILE_PREFIX = "iserver-services";
	/**
	 * web服务配置文件名
	 */
	public static final String USER_SERVICE_FILE_NAME = "iserver-services.xml";
	/**
	 * 在线配置使用的服务配置文件名
	 */
	public static final String CONTROLER_SERVICE_FILE_NAME = "iserver-services-controler.xml";
	/**
	 * 在线无感知配置的接口配置文件名
	 */
	public static final String INTERFACE_FILE_NAME = "iserver-services-interfaces.xml";
	/**
	 * 在线配置使用的接口配置文件名
	 */
	public static final String CONTROLER_INTERFACE_FILE_NAME = "iserver-services-interfaces-controler.xml";
	/**
	 * 服务数据存储器配置文件名
	 */
	public static final String ISERVER_DATASTORES = "iserver-datastores.xml";

	/**
	 * 服务数据存储器配置清单文件路径
	 */
	public static final String ISERVER_DATASTORES_MANIFESTS = "iserver-datastores-manifests";
	/**
	 * 默认的服务存储表名
	 */
	public static final String DEFAULT_SERVICE_TABLE_NAME = "iserver_v1_services";
	/**
	 * Default metadata table name, the counterpart of DEFAULT_SERVICE_TABLE_NAME;
	 * ServiceStorageInfo notes that table names apply only to Oracle and PostgreSQL storage.
	 */
	public static final String DEFAULT_META_TABLE_NAME = "iserver_v1_metaInfos";
	/**
	 * Default schema; ServiceStorageInfo notes that the schema name applies only to PostgreSQL.
	 */
	public static final String DEFAULT_SCHEMA_NAME = "public";

	/**
	 *
	 * @param type
	 *            服务类型名，例如rest，kml
	 * @return
	 */
	ProviderSettingSet getProviderSettingSet(String type);

	/**
	 * 根据设置的名字返回服务配置
	 * 
	 * @param name
	 * @return
	 */
	ProviderSetting getProviderSetting(String name);

	/**
	 * List form of the provider lookup by name, for callers that accept more than one match.
	 */
	List<ProviderSetting> getProviderSettings(String name);

	/**
	 * 获取Componentsetting设置集
	 * 
	 * @param name
	 *            服务设置名字
	 * @return
	 */
	ComponentSettingSet getComponentSettingSet(String name);

	/**
	 * 获取接口配置
	 * 
	 * @param name
	 *            服务组件名称
	 * @return
	 */
	InterfaceSetting getInterfaceSetting(String name);

	/**
	 * Lists individual component settings, while listComponentSettingSets lists the sets.
	 */
	List<ComponentSetting> listComponentSettings();

	/**
	 * 列出ComponentSettingSet列表
	 * 
	 * @return
	 */
	List<ComponentSettingSet> listComponentSettingSets();

	/**
	 * 列出Provider配置信息
	 * 
	 * @return
	 */
	List<ProviderSetting> listProviderSettings();

	/**
	 * 列出接口配置信息
	 * 
	 * @return
	 */
	List<InterfaceSetting> listInterfaceSettings();

	/**
	 * 列出ProviderSettingSet列表
	 * 
	 * @return
	 */
	List<ProviderSettingSet> listProviderSettingSets();

	/**
	 * 根据配置名返回componentSetting
	 * 
	 * @param name
	 * @return
	 */
	ComponentSetting getComponentSetting(String name);

	List<ComponentSetting> getComponentSettings(String name);
}
