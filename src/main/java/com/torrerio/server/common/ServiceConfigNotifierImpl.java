/*
 * Turns each write request of the settings-writer contract into a message on the queue instead of
 * storing anything itself. All fifteen add, update and remove methods pass to sendConfigMessage.
 * Each passes a setting name, an operation kind and one of five service kinds: component,
 * component set, provider, provider set or interface. The message carries only that name, never
 * the other fields of the setting objects. The injected MQClient is the only state, and true means
 * only that the send raised no MessageException.
 */
package com.torrerio.server.common;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.OperationType;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.server.config.ServiceConfigWriter;
import com.torrerio.server.config.ServiceStorageOperation;
import com.torrerio.server.config.ServiceType;

public class ServiceConfigNotifierImpl implements ServiceConfigWriter {
	/**
	 * Set once by the constructor and never checked, so a null client fails at the first send with
	 * a NullPointerException.
	 */
	private MQClient client;

	public ServiceConfigNotifierImpl(MQClient client) {
		this.client = client;
	}

	@Override
	public boolean addComponentSetting(ComponentSetting componentSetting) {
		// Add methods read the name from the new object, so a null setting throws
		// NullPointerException before any message is built.
		return sendConfigMessage(componentSetting.name, OperationType.ADD, ServiceType.Component);
	}

	@Override
	public boolean updateComponentSetting(String componentSettingName, ComponentSetting componentSetting) {
		// Update messages carry the name given as the first argument, and the second argument is
		// not read, so a rename is reported under that first name only.
		return sendConfigMessage(componentSettingName, OperationType.UPDATE, ServiceType.Component);
	}

	@Override
	public boolean removeComponentSetting(String componentSettingName) {
		return sendConfigMessage(componentSettingName, OperationType.DELETE, ServiceType.Component);
	}

	@Override
	public boolean addComponentSettingSet(ComponentSettingSet componentSettingSet) {
		return sendConfigMessage(componentSettingSet.name, OperationType.ADD, ServiceType.ComponentSet);
	}

	@Override
	public boolean updateComponentSettingSet(String componentSettingSetName,
			ComponentSettingSet componentSettingSet) {
		return sendConfigMessage(componentSettingSetName, OperationType.UPDATE, ServiceType.ComponentSet);
	}

	@Override
	public boolean removeComponentSettingSet(String componentSettingSetName) {
		return sendConfigMessage(componentSettingSetName, OperationType.DELETE, ServiceType.ComponentSet);
	}

	@Override
	public boolean addProviderSetting(ProviderSetting providerSetting) {
		return sendConfigMessage(providerSetting.name, OperationType.ADD, ServiceType.Provider);
	}

	@Override
	public boolean updateProviderSetting(String providerSettingName, ProviderSetting providerSetting) {
		return sendConfigMessage(providerSettingName, OperationType.UPDATE, ServiceType.Provider);
	}

	@Override
	public boolean removeProviderSetting(String providerSettingName) {
		return sendConfigMessage(providerSettingName, OperationType.DELETE, ServiceType.Provider);
	}

	@Override
	public boolean addProviderSettingSet(ProviderSettingSet providerSettingSet) {
		return sendConfigMessage(providerSettingSet.name, OperationType.ADD, ServiceType.ProviderSet);
	}

	@Override
	public boolean updateProviderSettingSet(String providerSettingSetName, ProviderSettingSet providerSettingSet) {
		return sendConfigMessage(providerSettingSetName, OperationType.UPDATE, ServiceType.ProviderSet);
	}

	@Override
	public boolean removeProviderSettingSet(String providerSettingSetName) {
		return sendConfigMessage(providerSettingSetName, OperationType.DELETE, ServiceType.ProviderSet);
	}

	@Override
	public boolean addInterfaceSetting(InterfaceSetting interfaceSetting) {
		return sendConfigMessage(interfaceSetting.name, OperationType.ADD, ServiceType.Interface);
	}

	@Override
	public boolean updateInterfaceSetting(String interfaceSettingName, InterfaceSetting interfaceSetting) {
		return sendConfigMessage(interfaceSettingName, OperationType.UPDATE, ServiceType.Interface);
	}

	@Override
	public boolean removeInterfaceSetting(String interfaceSettingName) {
		return sendConfigMessage(interfaceSettingName, OperationType.DELETE, ServiceType.Interface);
	}

	/**
	 * Packs name, operation and type into a ServiceStorageOperation and wraps it in a Message
	 * tagged ServiceConfigMessage before sending. For example, removeProviderSetting("p1") sends
	 * name "p1", DELETE, Provider.
	 */
	private boolean sendConfigMessage(String name, OperationType operation, ServiceType type){
		ServiceStorageOperation configUpdate = new ServiceStorageOperation();
		configUpdate.name = name;
		configUpdate.operation = operation;
		configUpdate.type = type;
		Message<ServiceStorageOperation> message = new Message<ServiceStorageOperation>();
		message.messageEntity = configUpdate;
		message.messageType = MessageType.ServiceConfigMessage;
		try {
			client.sendMessage(message);
		} catch (MessageException e) {
			// A MessageException becomes false, while any unchecked exception from the client
			// still propagates.
			return false;
		}		
		return true;		
	}
}
