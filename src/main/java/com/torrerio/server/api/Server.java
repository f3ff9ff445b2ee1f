package com.torrerio.server.api;

import com.torrerio.server.commontypes.ServicesLoad;
import com.torrerio.server.config.Config;
import com.torrerio.server.config.InstanceInfo;
import com.torrerio.server.config.ProxyAliasesSetting;
import com.torrerio.server.config.ProxyNetworkSegmentManager;
import com.torrerio.server.config.ProxyNodeReporterManager;
import com.torrerio.server.config.WebappHostInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;

/**
 *服务器接口
 *
 */
public interface Server {
	/**
	 * 服务器初始化
	 */
	void init();

	/**
	 * 获取局域网代理配置信息
	 * @return 配置信息
	 */
	ProxyAliasesSetting getProxyAliasesSetting();

	/**
	 * 替换 ServiceAggregator 中的服务实例管理器
	 * @param serviceBeansManager 服务实例管理器
	 * @return 服务代理对象
	 */
	Server setServiceBeansManager(ServiceBeansManager serviceBeansManager);

	/**
	 * 替换 ServiceAggregator 中的配置文件
	 * @param config 配置对象
	 * @return 代理服务器对象
	 */
	Server setConfig(Config config);

	/**
	 * 替换 ServiceAggregator 中的服务提供容器
	 * @param servicesContainer 数据服务容器
	 * @return 代理服务器对象
	 */
	Server setServicesContainer(ServicesContainer servicesContainer);

	/**
	 * 替换 ServiceAggregator 中的配置对象
	 * @param servletConfig 配置对象
	 * @return 代理服务器对象
	 */
	Server setServletConfig(ServletConfig servletConfig);

	/**
	 * 更新 WorkersInfoContainer 配置信息
	 * @param workersInfoContainer 容器信息对象
	 * @return 代理服务器对象
	 */
	Server setWorkersInfoContainer(WorkersInfoContainer workersInfoContainer);
	/**
	 * 获取全局配置属性
	 * @return 全局属性对象
	 */
	Map<String, String> getGlobalProperties();

	/**
	 * 设置代理别名
	 * @param proxyAliasesSetting 代理别名对象
	 */
	void updateProxyAliasesSetting(ProxyAliasesSetting proxyAliasesSetting);

	/**
	 * 获取局域网代理配置信息
	 * @return ProxyNodeManager 实例对象
	 */
	ProxyNodeManager getProxyNodeManager();


	/**
	 * 获取局域网代理服务管理
	 * @return ProxyServiceManager 获取代理服务实例
	 */
	ProxyServiceManager getProxyServiceManager();


	/**
	 * 获取数据文件监控对象
	 * @return 数据文件监控对象
	 */
	DataFileMonitor getWorkspaceFileMonitor();
	
	/**
	 * 获取配置信息
	 * @return 配置对象信息
	 */
	Config getConfig();
	
	/**
	 * 启动服务器
	 */
	void start();

	/**
	 * 停止服务
	 */
	void stop();


	/**
	 * 销毁所有的服务
	 */
	void destroyService();

	/**
	 * 重置服务器的代理服务
	 */
	void reset();

	/**
	 * 列出服务器所管理的服务实例。
	 *
	 * @return 服务器所管理的服务实例。
	 * @deprecated
	 */
	@Deprecated
	Map<String, Object> listServiceInstances();

	/**
	 * 列出可用的服务实例。
	 *
	 * @return 可用的服务实例列表。
	 * @deprecated
	 */
	@Deprecated
	Map<String, Object> listAvailableServiceInstances();

	/**
	 * 列出配置文件中所有可用的服务实例名。
	 *
	 * @return 配置文件中所有可用的服务实例名。
	 */
	Set<String> listAvailableServiceNames();

	/**
	 * 用于统计服务访问次数
	 * @param serviceInstanceName 服务实例名名称
	 * @param from 开始值
	 * @param to 结束值
	 */
	void incrementAccessCount(String serviceInstanceName, long from, long to);


	/**
	 * 获取当前服务的负载
	 * @return 服务负载信息
	 */
	ServicesLoad getServicesLoad();

	/**
	 * 更新服务状态
	 * @param services 服务集合
	 * @param serviceAddress 数据地址
	 * @param status 状态
	 * @return 状态
	 */
	boolean updateServiceStatus(Object services, String serviceAddress, boolean status);


	/**
	 * 清除制定服务信息
	 * @param alias 服务信息
	 */
	void removeServices(String... alias);

	/**
	 * 禁用指定的服务
	 * @param alias 需进行操作的服务集合
	 * @return 进行状态切换的服务集合
	 */
	List<String> disableServices(String... alias);

	/**
	 * 重新激活指定的服务
	 * @param alias 指定服务进行操作
	 */
	void enableServices(String... alias);

	/**
	 * 获取所有服务的配置信息
	 * InstanceInfo 实例包含服务所有的配置信息
	 * @return
	 */
	List<InstanceInfo> getAllServiceSetting();

	/**
	 * 获取服务所有组件信息
	 * @return
	 */
	Map<String, Object> getAllComponents();

	/**
	 * 更新全局配置信息
	 * @param properties
	 */
	void updateGlobalProperties(Map<String, String> properties );

	/**
	 * 获取所有Provider
	 * @return
	 */
	Map<String , Object> getAllProviders();

	/***
	 * 获取web主应用信息
	 * @return
	 */
	WebappHostInfo getWebAppHostInfo();

	/**
	 * 获取实例化访问管理器
	 * @return
	 */
	InstanceAccessRecordManager getInstanceAccessRecordManager();

	/**
	 * 获取代理节点报告实例管理
	 * @return
	 */
	ProxyNodeReporterManager getProxyNodeReporterManager();

	/**
	 * 获取代理服并上监控节点管理
	 * @return
	 */
	ProxyNetworkSegmentManager getProxyNetworkSegmentManager();

	/**
	 * 获取服务元数据管理器
	 * @return
	 */
	ServiceMetadataManager getServiceMetadataManager();

	/**
	 * 设置服务元数据管理器
	 * @param serviceMetadataManager
	 */
	void setServiceMetadataManager(ServiceMetadataManager serviceMetadataManager);

	/**
	 * 获取服务实例管理
	 * @return
	 */
	ServiceBeansManager getServiceBeansManager();

	/**
	 * 获取worker信息容器
	 * @return
	 */
	WorkersInfoContainer getWorkersInfoContainer();
}
