/*
 * Indexes service instance descriptions four ways: by id, by name, by component (or component set)
 * then interface, and by interface then component. Each addition goes through addInstance, which
 * updates all four maps in one step. Instances come either from a service XML file through
 * InstanceInfoReader, or are built from component and component set settings, one per listed
 * interface, skipping names already present. All maps are plain HashMaps with no synchronization.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.InstanceInfo;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.services.components.commontypes.AuthorizeSetting;
import com.torrerio.services.util.IterableUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 管理实例信息的类
 */
@Deprecated
public class InstanceInfoManager {

    /**
     * Keyed by InstanceInfo.id. Instances without an id are absent here but still present in the
     * other three maps.
     */
    private Map<String, InstanceInfo> instancesById;
    /**
     * Keyed by full name such as component/interface. getAllInstanceInfo reads from this map, and
     * addInstancesFromSettings uses it to check whether an instance already exists.
     */
    private Map<String, InstanceInfo> instancesByName;
    /**
     * 组件（或组件集）对应的实例信息的 Map。
     * 可以通过组件（或组件集）名称和接口名称获取到实例对象。
     */
    private Map<String, Map<String, InstanceInfo>> instancesByComponent;

    /**
     * 接口对应的实例信息的 Map。
     * 可以通过接口名称和组件（或组件集）名称获取到实例对象。
     */
    private Map<String, Map<String, InstanceInfo>> instancesByInterface;

    public InstanceInfoManager() {
        instancesById = new HashMap<String, InstanceInfo>();
        instancesByName = new HashMap<String, InstanceInfo>();
        instancesByComponent = new HashMap<String, Map<String, InstanceInfo>>();
        instancesByInterface = new HashMap<String, Map<String, InstanceInfo>>();

    }

    /**
     * The outer maps and every inner per-key map are new HashMaps, so adding to the copy leaves
     * the source unchanged. The InstanceInfo objects themselves are shared between the two
     * managers.
     */
    public InstanceInfoManager(InstanceInfoManager instanceInfoManager) {
        this();
        instancesById.putAll(instanceInfoManager.instancesById);
        instancesByName.putAll(instanceInfoManager.instancesByName);
        IterableUtil.iterate(instanceInfoManager.instancesByComponent.entrySet(), new IterableUtil.Visitor<Map.Entry<String, Map<String, InstanceInfo>>>() {
            @Override
            public boolean visit(Map.Entry<String, Map<String, InstanceInfo>> element) {
                Map<String, InstanceInfo> value = new HashMap<String, InstanceInfo>(element.getValue());
                instancesByComponent.put(element.getKey(), value);
                return false;
            }
        });
        IterableUtil.iterate(instanceInfoManager.instancesByInterface.entrySet(), new IterableUtil.Visitor<Map.Entry<String, Map<String, InstanceInfo>>>() {
            @Override
            public boolean visit(Map.Entry<String, Map<String, InstanceInfo>> element) {
                Map<String, InstanceInfo> value = new HashMap<String, InstanceInfo>(element.getValue());
                instancesByInterface.put(element.getKey(), value);
                return false;
            }
        });
    }


    public void clear() {
        instancesById.clear();
        instancesByName.clear();
        instancesByComponent.clear();
        instancesByInterface.clear();
    }

    public void addAll(List<InstanceInfo> list) {
        IterableUtil.iterate(list, new IterableUtil.Visitor<InstanceInfo>() {
            @Override
            public boolean visit(InstanceInfo element) {
                addInstance(element);
                return false;
            }
        });
    }

    private void addInstance(InstanceInfo instanceInfo) {
        // The id check keeps a null key out of instancesById.
        if (instanceInfo.id != null) {
            instancesById.put(instanceInfo.id, instanceInfo);
        }
        // A later instance with the same name replaces the earlier one in this map.
        instancesByName.put(instanceInfo.name, instanceInfo);
        // componentName takes precedence, and componentSetName is used only when componentName is
        // blank. InstanceInfoReader builds default names the other way round, preferring the
        // component set.
        String componentName = StringUtils.isNotBlank(instanceInfo.componentName) ? instanceInfo.componentName : instanceInfo.componentSetName;
        if (StringUtils.isNotBlank(componentName)) {
            Map<String, InstanceInfo> instanceMap = instancesByComponent.get(componentName);
            if (instanceMap == null) {
                instanceMap = new HashMap<String, InstanceInfo>();
                instancesByComponent.put(componentName, instanceMap);
            }
            // The inner map is keyed by interface name, so each component and interface pair holds
            // one instance and a later one overwrites it.
            instanceMap.put(instanceInfo.interfaceName, instanceInfo);
        }
        String interfaceName = instanceInfo.interfaceName;
        // The interface entry is created even when componentName is blank. In that case it stays
        // an empty map, because the put below is skipped.
        Map<String, InstanceInfo> instanceMap = instancesByInterface.get(interfaceName);
        if (instanceMap == null) {
            instanceMap = new HashMap<String, InstanceInfo>();
            instancesByInterface.put(interfaceName, instanceMap);
        }
        if (StringUtils.isNotBlank(componentName)) {
            instanceMap.put(componentName, instanceInfo);
        }
    }

    public Map<String, InstanceInfo> getByIDs(String... ids) {
        return null;
    }

    public Map<String, InstanceInfo> getByNames(String... names) {
        return null;
    }

    /**
     * The three setting lists are first turned into name lookups, where a later duplicate name
     * wins. The file is then read with them, and instances that refer to unknown interfaces or
     * components are dropped before merging.
     */
    public void addFromFile(File serviceFile, final List<ComponentSetting> components, final List<ComponentSettingSet> componentSets, final List<InterfaceSetting> interfaces) {
        final Map<String, InterfaceSetting> interfaceMap = new HashMap<String, InterfaceSetting>();
        IterableUtil.iterate(interfaces, new IterableUtil.Visitor<InterfaceSetting>() {
            @Override
            public boolean visit(InterfaceSetting element) {
                interfaceMap.put(element.name, element);
                return false;
            }
        });
        final Map<String, ComponentSetting> componentMap = new HashMap<String, ComponentSetting>();
        IterableUtil.iterate(components, new IterableUtil.Visitor<ComponentSetting>() {
            @Override
            public boolean visit(ComponentSetting element) {
                componentMap.put(element.name, element);
                return false;
            }
        });
        final Map<String, ComponentSettingSet> componentSetMap = new HashMap<String, ComponentSettingSet>();
        IterableUtil.iterate(componentSets, new IterableUtil.Visitor<ComponentSettingSet>() {
            @Override
            public boolean visit(ComponentSettingSet element) {
                componentSetMap.put(element.name, element);
                return false;
            }
        });
        List<InstanceInfo> instances = InstanceInfoReader.read(serviceFile, interfaceMap, componentMap, componentSetMap);
        addAll(instances);
    }

    /**
     * Returns a new list, so callers can change it without touching the manager. Its order follows
     * HashMap iteration, not insertion order.
     */
    public List<InstanceInfo> getAllInstanceInfo() {
        return new LinkedList<InstanceInfo>(instancesByName.values());
    }

    /**
     * 将组件和组件集的配置当作服务实例，以配置的接口为粒度，将组件和接口配置组合为服务实例
     */
    void addInstancesFromSettings(final List<ComponentSetting> components, final List<ComponentSettingSet> componentSets, final List<InterfaceSetting> interfaces) {
        // Components are handled before component sets, so if both share a name, the component's
        // instance wins. interfaceNames must be non-null, because commons-lang StringUtils.split
        // returns null for null input. Empty tokens are dropped: "rest,,wms" on component "map"
        // yields map/rest and map/wms. A name that is already present is left alone, so instances
        // loaded earlier by addFromFile keep priority.
        IterableUtil.iterate(components, new IterableUtil.Visitor<ComponentSetting>() {
            @Override
            public boolean visit(ComponentSetting component) {
                for (String interfaceName : StringUtils.split(component.interfaceNames, ',')) {
                    String fullname = component.name + "/" + interfaceName;
                    if (!instancesByName.containsKey(fullname)) {
                        addInstanceByComponent(component, interfaceName);
                    }
                }
                return false;
            }
        });
        IterableUtil.iterate(componentSets, new IterableUtil.Visitor<ComponentSettingSet>() {
            @Override
            public boolean visit(ComponentSettingSet componentSet) {
                for (String interfaceName : StringUtils.split(componentSet.interfaceNames, ',')) {
                    String fullName = componentSet.name + "/" + interfaceName;
                    if (!instancesByName.containsKey(fullName)) {
                        addInstanceByComponentSet(componentSet, interfaceName);
                    }
                }
                return false;
            }
        });
    }


    protected void addInstanceByComponentSet(ComponentSettingSet componentSettingSet, String interfaceName) {
        InstanceInfo instanceInfo = new InstanceInfo();
        instanceInfo.componentSetName = componentSettingSet.name;
        instanceInfo.interfaceName = interfaceName;
        instanceInfo.enabled = true;
        // Matching is exact after splitting on commas, with no trimming. For example, "rest, wms"
        // disables "rest" and " wms" but not "wms".
        if (componentSettingSet.disabledInterfaceNames != null && Arrays.asList(StringUtils.split(componentSettingSet.disabledInterfaceNames, ',')).contains(interfaceName)) {
            instanceInfo.enabled = false;
        }
        // A fresh AuthorizeSetting keeps its own defaults. Unlike InstanceInfoReader, no type or
        // roles are set here.
        instanceInfo.authorizeSetting = new AuthorizeSetting();
        // The name must use the same component/interface form that addInstancesFromSettings checks
        // with containsKey, or that check would not find it.
        instanceInfo.name = componentSettingSet.name + "/" + interfaceName;
        addInstance(instanceInfo);
    }

    protected void addInstanceByComponent(ComponentSetting componentSetting, String interfaceName) {
        InstanceInfo instanceInfo = new InstanceInfo();
        instanceInfo.componentName = componentSetting.name;
        instanceInfo.interfaceName = interfaceName;
        instanceInfo.enabled = true;
        // Only the component path copies a type; instances built from component sets have none.
        instanceInfo.componentType = componentSetting.type;
        if (componentSetting.disabledInterfaceNames != null && Arrays.asList(StringUtils.split(componentSetting.disabledInterfaceNames, ',')).contains(interfaceName)) {
            instanceInfo.enabled = false;
        }
        instanceInfo.authorizeSetting = new AuthorizeSetting();
        instanceInfo.name = componentSetting.name + "/" + interfaceName;
        addInstance(instanceInfo);
    }
}
