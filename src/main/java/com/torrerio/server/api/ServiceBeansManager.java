package com.torrerio.server.api;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.Config;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.server.config.ServerConfigurationListener;
import com.torrerio.services.components.spi.InvalidConfigException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 服务Bean加快管理接口
 *
 */
public interface ServiceBeansManager {
	/**
	 * 获取Config 对象
	 *
	 * @return
	 */
	Config getConfig();

	/**
	 * 停止服务
	 */
	void stop();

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
	 * 列出配置文件中所有可用的服务实例名
	 *
	 * @return配置文件中所有可用的服务实例名。
	 */
	Set<String> listAvailableServiceNames();


	/**
	 * 清除指定的服务
	 *
	 * @param aliases 需要进行清除的服务
	 */
	void removeServices(String... aliases);

	/**
	 * 禁用指定服务
	 *
	 * @param aliases
	 * @return 目前已经处于禁用状态的服务
	 */
	List<String> disableServices(String... aliases);

	/**
	 * 重新激活指定的服务
	 *
	 * @param aliases
	 * @return 目前已经处于激活状态的服务
	 */
	List<String> enableServices(String... aliases);

	/**
	 * 获取所有的具体的组件
	 *
	 * @return
	 */
	Map<String, Object> getAllComponents();

	/**
	 * 获取所有的ProviderSetting
	 *
	 * @return
	 */
	Map<String, Object> getAllProviders();

	/**
	 * 获取配置文件中所有ProviderSettingSet
	 *
	 * @return
	 */
	Map<String, List<String>> getProviderSetMap();

	/**
	 * 获取所有服务
	 *
	 * @return
	 */
	Map<String, Object> getServiceInstances();

	/**
	 * 获取全部已经禁用的服务
	 *
	 * @return
	 */
	List<String> getDisabledInstanceNames();

	/**
	 * 服务代理管理
	 *
	 * @param servicesContainer
	 */
	void setServicesContainer(ServicesContainer servicesContainer);

	/**
	 * 设置工作空间信息获取对象
	 *
	 * @param workspaceInfoGetter
	 */
	void setWorkspaceInfoGetter(WorkspaceInfoGetter workspaceInfoGetter);

	/**
	 * Returns the container given to setServicesContainer, which Server can also replace through
	 * its own setter.
	 */
	ServicesContainer getServicesContainer();

	/**
	 * 添加Provider 配置信息
	 *
	 * @param optProviderSetting
	 * @throws InvalidConfigException
	 */
	void addProviderSetting(ProviderSetting optProviderSetting) throws InvalidConfigException;

	/**
	 * 添加所有配置信息，并且为后期文件处理做铺垫。
	 *
	 * @param providerSettings
	 * @param providerSettingSets
	 * @param interfaceSettings
	 * @param componentSettings
	 * @param componentSettingSets
	 */
	void addAllServiceSetting(List<ProviderSetting> providerSettings, List<ProviderSettingSet> providerSettingSets,
							  List<InterfaceSetting> interfaceSettings, List<ComponentSetting> componentSettings,
							  List<ComponentSettingSet> componentSettingSets);

	/**
	 * 添加组件信息
	 *
	 * @param componentSetting
	 */
	void addComponentSetting(ComponentSetting componentSetting);

	/**
	 * 清除ProviderSetting
	 *
	 * @param providerSettingNames
	 */
	void removeProviderSetting(String... providerSettingNames);

	/**
	 * 清除ProviderSetting
	 *
	 * @param providerSettingName
	 */
	void removeProviderSetting(String providerSettingName);


	/**
	 * 更新ComponentSetting
	 *
	 * @param componentSettingName
	 * @param newComponentSetting
	 */
	void updateComponentSetting(String componentSettingName, ComponentSetting newComponentSetting);

	/**
	 * 更新ComponentSettingSet
	 *
	 * @param componentSettingSetName
	 * @param newComponentSettingSet
	 */
	void updateComponentSettingSet(String componentSettingSetName, ComponentSettingSet newComponentSettingSet);

	/***
	 * 添加InterfaceSetting
	 * @param inInterfaceSetting
	 */
	void addInterfaceSetting(InterfaceSetting inInterfaceSetting);

	/**
	 * 更新ProviderSetting
	 *
	 * @param providerSettingName
	 * @param newProviderSetting
	 * @throws InvalidConfigException
	 */
	void updateProviderSetting(String providerSettingName, ProviderSetting newProviderSetting) throws InvalidConfigException;

	/**
	 * 添加ProviderSettingSet
	 *
	 * @param providerSettingSet
	 */
	void addProviderSettingSet(ProviderSettingSet providerSettingSet);

	/**
	 * 添加ComponentSettingSet
	 *
	 * @param componentSettingSet
	 */
	void addComponentSettingSet(ComponentSettingSet componentSettingSet);


	/**
	 * 清除ProviderSettingSet
	 *
	 * @param providerSettingSetNames
	 */

	void removeProviderSettingSet(String... providerSettingSetNames);

	/**
	 * 更新ProviderSettingSet
	 *
	 * @param providerSettingSetName
	 * @param newProviderSettingSet
	 */
	void updateProviderSettingSet(String providerSettingSetName, ProviderSettingSet newProviderSettingSet);

	/**
	 * 清除InterfaceSetting
	 *
	 * @param interfaceSettingNames
	 */
	void removeInterfaceSetting(String... interfaceSettingNames);


	/**
	 * 清除ComponentSetting
	 *
	 * @param componentSettingNames
	 */
	void removeComponentSetting(String... componentSettingNames);

	/**
	 * 清除ComponentSettingSet
	 *
	 * @param componentSettingSetNames
	 */
	void removeComponentSettingSet(String... componentSettingSetNames);

	/**
	 * 更新InterfaceSetting
	 *
	 * @param interfaceSettingName
	 * @param newInterfaceSetting
	 */
	void updateInterfaceSetting(String interfaceSettingName, InterfaceSetting newInterfaceSetting);


	/**
	 * 更新全局配置信息
	 *
	 * @param properties
	 */
	void updateGlobalProperties(Map<String, String> properties);

	/**
	 * 获取全局配置信息
	 *
	 * @return
	 */
	Map<String, String> getGlobalProperties();

	/**
	 * 处理相关连接信息
	 */
	void dispose();

	/**
	 * The signature gives no unit for this long, so callers must use the unit the implementation
	 * expects.
	 */
	void setWaitBuildTimeOut(long waitBuildTimeOut);

	/**
	 * Takes a single listener despite the plural name. This is a setter, unlike addListener, so
	 * each call may replace the listener set before it instead of adding to it.
	 */
	void setServerConfigurationListeners(ServerConfigurationListener listener);

	/**
	 * 添加配置文件更新的监听器
	 */
	void addListener(ServiceBeansManagerListener listener);

	/**
	 * Pairs with addListener; pass the same listener instance that was added.
	 */
	void removeListener(ServiceBeansManagerListener listener);

}
