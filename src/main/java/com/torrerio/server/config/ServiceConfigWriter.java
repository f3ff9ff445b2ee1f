package com.torrerio.server.config;

/**
 * Update and remove find the existing entry by name. Update also takes the replacement setting.
 * Every method returns a boolean result.
 */
public interface ServiceConfigWriter {

	/**
	 * 添加服务设置
	 * 
	 * @param setting
	 * @return
	 */
	boolean addComponentSetting(ComponentSetting setting);

	/**
	 * 修改服务设置
	 * 
	 * @param name
	 * @param setting
	 * @return
	 */
	boolean updateComponentSetting(String name, ComponentSetting setting);

	/**
	 * 删除服务设置
	 * 
	 * @param name
	 * @return
	 */
	boolean removeComponentSetting(String name);

	/**
	 * 添加ComponentSet服务设置
	 * 
	 * @param componentSettingSet
	 * @return
	 */
	boolean addComponentSettingSet(ComponentSettingSet componentSettingSet);

	/**
	 * 修改ComponentSet服务设置
	 * 
	 * @param name
	 * @param componentSettingSet
	 * @return
	 */
	boolean updateComponentSettingSet(String name, ComponentSettingSet componentSettingSet);

	/**
	 * 删除ComponentSet服务设置
	 * 
	 * @param name
	 * @return
	 */
	boolean removeComponentSettingSet(String name);

	/**
	 * 添加Provider服务设置
	 * 
	 * @param setting
	 * @return
	 */
	boolean addProviderSetting(ProviderSetting setting);

	/**
	 * 更新Provider服务设置
	 * 
	 * @param name
	 * @param setting
	 * @return
	 */
	boolean updateProviderSetting(String name, ProviderSetting setting);

	/**
	 * 删除Provider服务设置
	 * 
	 * @param name
	 * @return
	 */
	boolean removeProviderSetting(String name);

	/**
	 * 添加ProviderSet服务设置
	 * 
	 * @param providerSettingSet
	 * @return
	 */
	boolean addProviderSettingSet(ProviderSettingSet providerSettingSet);

	/**
	 * 更新ProviderSet服务设置
	 * 
	 * @param name
	 * @param setting
	 * @return
	 */
	boolean updateProviderSettingSet(String name, ProviderSettingSet setting);

	/**
	 * 删除ProviderSet服务设置
	 * 
	 * @param name
	 * @return
	 */
	boolean removeProviderSettingSet(String name);

	/**
	 * 添加接口配置
	 * 
	 * @param setting
	 * @return
	 */
	boolean addInterfaceSetting(InterfaceSetting setting);

	/**
	 * 更新接口配置
	 * 
	 * @param name
	 * @param setting
	 * @return
	 */
	boolean updateInterfaceSetting(String name, InterfaceSetting setting);

	/**
	 * 删除接口配置
	 * 
	 * @param name
	 * @return
	 */
	boolean removeInterfaceSetting(String name);
}
