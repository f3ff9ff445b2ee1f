/*
 * Reads a service configuration XML document and turns it into five lists: providers, interfaces,
 * components, provider sets and component sets. parse() loads the document through the inherited
 * loadDocument(), hands each group of elements to its own setting parser, and stores the results
 * in fields. The getters return copies of those fields, so parse() must run before any getter;
 * until then the fields stay null. Providers, interfaces and components are read only from the
 * children of a single wrapper element. Provider sets and component sets are gathered from every
 * matching element anywhere in the document.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.services.components.spi.InvalidConfigException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 此类用于加载服务配置文档，解析出提供者、接口、组件配置及提供者集、组件集配置
 */
public class ServiceConfigParser extends ConfigParser {

    /**
     * Each list is filled by parse() and holds the parsed settings of one kind, in the order they
     * appear in the document.
     */
    private List<ProviderSetting> providerSettings;
    private List<InterfaceSetting> interfaceSettings;
    private List<ComponentSetting> componentSettings;
    private List<ProviderSettingSet> providerSettingSets;
    private List<ComponentSettingSet> componentSettingSets;

    public ServiceConfigParser(File serviceConfigFile) {
        super(serviceConfigFile);
    }

    public ServiceConfigParser(InputStream configInputStream, String configName) {
        super(configInputStream, configName);
    }

    @Override
    public void parse() throws InvalidConfigException {
        // getElementsByTagName searches the whole document at any depth, so a wrapper element is
        // found wherever it sits.
        Document document = loadDocument();
        providerSettings = parseProviders(document.getElementsByTagName("providers"));
        interfaceSettings = parseInterfaces(document.getElementsByTagName("interfaces"));
        componentSettings = parseComponents(document.getElementsByTagName("components"));
        providerSettingSets = parseProviderSets(document.getElementsByTagName("providerSet"));
        componentSettingSets = parseComponentSets(document.getElementsByTagName("componentSet"));
    }

    private List<ProviderSetting> parseProviders(NodeList nodes) {
        ProviderSettingParser parser = new ProviderSettingParser();
        List<ProviderSetting> providerSettings = new ArrayList<ProviderSetting>();
        // Exactly one <providers> element is accepted; with none, or with two or more, the list
        // stays empty. Within it, only direct children named provider are parsed. Text nodes,
        // comments and other names are skipped, and a null result from the parser is dropped.
        if (nodes != null && nodes.getLength() == 1) {
            NodeList nodeList = nodes.item(0).getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if ("provider".equals(node.getNodeName())) {
                    ProviderSetting temp = parser.parse(node);
                    if (temp != null) {
                        providerSettings.add(temp);
                    }
                }
            }
        }
        return providerSettings;
    }

    private List<InterfaceSetting> parseInterfaces(NodeList nodes) {
        InterfaceSettingParser parser = new InterfaceSettingParser();
        List<InterfaceSetting> interfaceSettings = new ArrayList<InterfaceSetting>();
        // Follows the same rule as for providers: there must be exactly one <interfaces> wrapper,
        // only direct children named interface are parsed, and null results are dropped.
        if (nodes != null && nodes.getLength() == 1) {
            NodeList nodeList = nodes.item(0).getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if ("interface".equals(node.getNodeName())) {
                    InterfaceSetting temp = parser.parse(node);
                    if (temp != null) {
                        interfaceSettings.add(temp);
                    }
                }
            }
        }
        return interfaceSettings;
    }

    private List<ComponentSetting> parseComponents(NodeList nodes) {
        ComponentSettingParser parser = new ComponentSettingParser();
        List<ComponentSetting> componentSettings = new ArrayList<ComponentSetting>();
        if (nodes != null && nodes.getLength() == 1) {
            NodeList nodeList = nodes.item(0).getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                // Unlike providers and interfaces, every element child is parsed whatever its tag
                // name, while whitespace text nodes are skipped by the type check.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    ComponentSetting temp = parser.parse(node);
                    if (temp != null) {
                        componentSettings.add(temp);
                    }
                }
            }
        }
        return componentSettings;
    }

    private List<ProviderSettingSet> parseProviderSets(NodeList nodes) {
        ProviderSettingSetParser parser = new ProviderSettingSetParser();
        List<ProviderSettingSet> providerSettingSets = new ArrayList<ProviderSettingSet>();
        // Every providerSet element in the document is parsed, nested or not, with no wrapper
        // element and no limit on the count, and each parser result is added as returned.
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                ProviderSettingSet set = parser.parse(nodes.item(i));
                providerSettingSets.add(set);
            }
        }
        return providerSettingSets;
    }


    private List<ComponentSettingSet> parseComponentSets(NodeList nodes) {
        ComponentSettingSetParser parser = new ComponentSettingSetParser();
        List<ComponentSettingSet> componentSettingSets = new ArrayList<ComponentSettingSet>();
        // As with provider sets, every componentSet element anywhere in the document is taken, but
        // here null results are left out.
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    ComponentSettingSet temp = parser.parse(node);
                    if (temp != null) {
                        componentSettingSets.add(temp);
                    }
                }
            }
        }
        return componentSettingSets;
    }


    public List<InterfaceSetting> getInterfaceSettings() {
        return copyList(interfaceSettings);
    }

    public List<ComponentSettingSet> getComponentSettingSets() {
        return copyList(componentSettingSets);
    }

    public List<ComponentSetting> getComponentSettings() {
        return copyList(componentSettings);
    }

    public List<ProviderSettingSet> getProviderSettingSets() {
        return copyList(providerSettingSets);
    }

    public List<ProviderSetting> getProviderSettings() {
        return copyList(providerSettings);
    }

    /**
     * 复制列表中的一个个对象到一个新的列表中
     *
     * @param list 需要复制的列表
     * @return 包含被复制对象的一个新列表
     */
    private <T> List<T> copyList(List<T> list) {
        // This is a shallow copy. The new list holds the same setting objects, so adding or
        // removing entries leaves the parser's list unchanged, while changing an element is seen
        // through both lists.
        List<T> result= new ArrayList<T>();
        result.addAll(list);
        return result;
    }

}
