/*
 * Turns the instance elements of a service XML file into InstanceInfo objects, checked against the
 * known interface, component and component set settings. The static read parses the file, walks
 * every instances element and its instance children, and calls the per-node read on each. Nodes
 * that fail the checks come back null and are skipped. Results are deduplicated by name, and the
 * last one read wins.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.InstanceInfo;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.services.components.commontypes.AuthorizeSetting;
import com.torrerio.services.components.commontypes.AuthorizeType;
import com.torrerio.services.util.XMLTool;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Document->List<InstanceInfo>
 */
public class InstanceInfoReader {
    /**
     * The three lookup maps are stored by reference and only read, never changed.
     */
    private Map<String, InterfaceSetting> interfaceSettings;
    private Map<String, ComponentSetting> componentSettings;
    private Map<String, ComponentSettingSet> componentSetSettings;

    public InstanceInfoReader(Map<String, InterfaceSetting> interfacesMap, Map<String, ComponentSetting> componentsMap, Map<String, ComponentSettingSet> componentSetsMap) {
        interfaceSettings = interfacesMap;
        componentSettings = componentsMap;
        componentSetSettings = componentSetsMap;
    }

    public InstanceInfo read(Node node) {
        // Both non-instance nodes and invalid instances return null, so callers must check for
        // null.
        if (!"instance".equals(node.getNodeName())) {
            return null;
        }

        String id = XMLTool.getAttribute(node, "id");
        String component = XMLTool.getAttribute(node, "component", null);
        String componentSet = XMLTool.getAttribute(node, "componentSet", null);
        String interfaceId = XMLTool.getAttribute(node, "interface", null);
        String authorizeType = XMLTool.getAttribute(node, "authorizeType", null);
        // A missing enabled attribute means true. Only "false", in any letter case, disables the
        // instance.
        String enabled = XMLTool.getAttribute(node, "enabled", "true");
        String name = XMLTool.getAttribute(node, "name");
        Node permissionsNode = XMLTool.getNode(node, new String[]{"permissions"});

        // Required fields are id, interface, and at least one of component or componentSet.
        // Whitespace-only counts as missing.
        if (StringUtils.isBlank(id)
                || (StringUtils.isBlank(component) && StringUtils.isBlank(componentSet))
                || StringUtils.isBlank(interfaceId)) {
            return null;
        }

        // The interface must be known, and at least one of component or componentSet must be
        // known. For example, component "a" unknown with componentSet "s" known is accepted, and
        // componentName is still set to "a".
        if (!interfaceSettings.containsKey(interfaceId)
                || (!componentSettings.containsKey(component) && !componentSetSettings.containsKey(componentSet))) {
            return null;
        }
        Node[] permissionNods = XMLTool.getChildNodes(permissionsNode, "permission");
        List<String> permissions = new LinkedList<String>();
        for (Node n : permissionNods) {
            String permission = XMLTool.getNodeText(n);
            // Permission elements with blank text are dropped, so they never become empty role
            // names.
            if (!StringUtils.isBlank(permission)) {
                permissions.add(permission);
            }
        }
        InstanceInfo instanceInfo = new InstanceInfo();
        instanceInfo.id = id;
        instanceInfo.componentName = component;
        instanceInfo.componentSetName = componentSet;
        instanceInfo.interfaceName = interfaceId;
        instanceInfo.enabled = !"false".equalsIgnoreCase(enabled);
        instanceInfo.authorizeSetting = new AuthorizeSetting();
        try {
            // AuthorizeType.valueOf is case-sensitive. An absent value, or one that is not an
            // exact constant name, falls back to PUBLIC.
            instanceInfo.authorizeSetting.type = authorizeType == null ? AuthorizeType.PUBLIC : AuthorizeType.valueOf(authorizeType);
        } catch (IllegalArgumentException e) {
            instanceInfo.authorizeSetting.type = AuthorizeType.PUBLIC;
        }
        instanceInfo.authorizeSetting.permittedRoles = permissions.toArray(new String[permissions.size()]);
        // An explicit name wins. Otherwise componentSet is preferred over component: componentSet
        // "s" with interface "rest" gives "s/rest".
        instanceInfo.name = name != null ? name : (StringUtils.isBlank(componentSet) ? component : componentSet) + "/" + interfaceId;
        return instanceInfo;
    }

    public static List<InstanceInfo> read(File file, Map<String, InterfaceSetting> interfacesMap, Map<String, ComponentSetting> componentsMap, Map<String, ComponentSettingSet> componentSetsMap) {
        Document document = XMLTool.parse(file);
        // An unparseable file yields an immutable empty list instead of null.
        if (document == null) {
            return Collections.emptyList();
        }
        // getElementsByTagName finds instances elements at any depth, not only directly under the
        // root.
        NodeList instancesNodes = document.getElementsByTagName("instances");


        InstanceInfoReader instanceReader = new InstanceInfoReader(interfacesMap, componentsMap, componentSetsMap);
        // 按实例名称去重，同名实例以后读到的为准
        Map<String, InstanceInfo> addedIds = new HashMap<String, InstanceInfo>();
        for (int i = 0, length = instancesNodes.getLength(); i < length; i++) {
            Node instancesNode = instancesNodes.item(i);
            Node[] instanceNodes = XMLTool.getChildNodes(instancesNode, "instance");
            for (Node instanceNode : instanceNodes) {
                InstanceInfo instanceInfo = instanceReader.read(instanceNode);
                if (instanceInfo != null) {
                    addedIds.put(instanceInfo.name, instanceInfo);
                }
            }
        }
        // The result follows HashMap iteration order, not the order in the file.
        return new LinkedList<InstanceInfo>(addedIds.values());
    }
}
