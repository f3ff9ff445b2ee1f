/*
 * Builds a MetaInfo holding three lists of type definitions, for components, providers and
 * interfaces. Definitions are first read from the component-types, provider-types and
 * interface-types sections of a configuration element, then merged with entries that
 * ServiceDiscovery finds under three fixed resource paths. XML entries come first and take
 * precedence: a discovered entry is added only when no XML entry already names its implementation
 * class.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.MetaInfo;
import com.torrerio.server.config.TypeDefinition;
import com.torrerio.services.components.spi.ComponentInfo;
import com.torrerio.services.components.spi.ComponentInfoResolver;
import com.torrerio.services.components.spi.InterfaceInfo;
import com.torrerio.services.components.spi.InterfaceInfoResolver;
import com.torrerio.services.components.spi.ProviderInfo;
import com.torrerio.services.components.spi.ProviderInfoResolver;
import com.torrerio.services.components.spi.ServiceDiscovery;
import com.torrerio.services.util.XMLTool;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MetaInfoParser {

	/**
	 * 默认加载路径
	 */
	private static final String PROVIDERS_PATH = "META-INF/extensions/providers";
	/**
	 * Each path is passed to ServiceDiscovery together with the matching resolver in
	 * loadMetaInfoFromResourcePath.
	 */
	private static final String COMPONENTS_PATH = "META-INF/extensions/components";
	private static final String INTERFACES_PATH = "META-INF/extensions/interfaces";

	public final MetaInfo parse(Node metaInfoNode) {
		return parseMetaInfo(metaInfoNode);
	}

	private MetaInfo parseMetaInfo(Node metaInfoNode) {
		// A MetaInfo is returned even for a null node, and discovery still runs, so the lists can
		// be filled from resources alone.
		MetaInfo metaInfo = new MetaInfo();
		if (metaInfoNode != null) {
			Node componentTypes = XMLTool.getChildNode(metaInfoNode,
					"component-types");
			// A missing section leaves its list as MetaInfo initializes it;
			// loadMetaInfoFromResourcePath later replaces all three lists with new ones.
			if (componentTypes != null) {
				Node[] componentNodes = XMLTool.getChildNodes(componentTypes,
						"component-type");
				metaInfo.compoenntTypeDefinitions = parseTypeDefinitions(
						componentNodes, "component-type");
			}

			Node providerTypes = XMLTool.getChildNode(metaInfoNode,
					"provider-types");
			if (providerTypes != null) {
				Node[] providerNodes = XMLTool.getChildNodes(providerTypes,
						"provider-type");
				metaInfo.providerTypeDefinitions = parseTypeDefinitions(
						providerNodes, "provider-type");
			}

			Node interfaceTypes = XMLTool.getChildNode(metaInfoNode,
					"interface-types");
			if (interfaceTypes != null) {
				Node[] interfaceNodes = XMLTool.getChildNodes(interfaceTypes,
						"interface-type");
				metaInfo.interfaceTypeDefinitions = parseTypeDefinitions(
						interfaceNodes, "interface-type");
			}
		}

		loadMetaInfoFromResourcePath(metaInfo);

		return metaInfo;
	}

	/**
	 * Keeps only element children whose tag equals nodeName and skips others without error.
	 * Example: <provider-type alias="p" configClass="a.Cfg"> a.Impl </provider-type> gives type
	 * "a.Impl", alias "p" and configType "a.Cfg".
	 */
	private List<TypeDefinition> parseTypeDefinitions(Node[] typeNodes, String nodeName) {
		if (typeNodes == null) {
			return new ArrayList<TypeDefinition>();
		}
		int length = typeNodes.length;
		List<TypeDefinition> typeDefinitions = new ArrayList<TypeDefinition>();
		for (int i = 0; i < length; i++) {
			Node node = typeNodes[i];
			if(node==null || node.getNodeType()!=Node.ELEMENT_NODE ||
					!(((Element)node).getTagName().equals(nodeName))){
                 continue;
			}
			String configClass = XMLTool.getAttribute(node, "configClass");
			String alias = XMLTool.getAttribute(node, "alias");
			// The text is trimmed, so whitespace around the class name in the XML does not matter;
			// an element with no content yields an empty type.
			String textContent = node.getTextContent();
			if (textContent != null) {
				String type = textContent.trim();
				TypeDefinition typeDefinition = new TypeDefinition();
				typeDefinition.alias = alias;
				typeDefinition.type = type;
				typeDefinition.configType = configClass;
				typeDefinitions.add(typeDefinition);
			}
		}
		return typeDefinitions;
	}

	/**
	 * Runs after XML parsing and changes metaInfo in place. Each of the three lists is rebuilt the
	 * same way: copy the XML definitions, then append each discovered info with a non-null alias
	 * whose implementation is not among them, taking type, configType and alias from
	 * getImplementation, getParamType and getAlias.
	 */
	protected void loadMetaInfoFromResourcePath(MetaInfo metaInfo) {
		ServiceDiscovery serviceDiscovery = new ServiceDiscovery();
		List<ProviderInfo> proviers = serviceDiscovery.discover(
				new ProviderInfoResolver(), PROVIDERS_PATH);
		List<ComponentInfo> components = serviceDiscovery.discover(
				new ComponentInfoResolver(), COMPONENTS_PATH);
		List<InterfaceInfo> interfaces = serviceDiscovery.discover(
				new InterfaceInfoResolver(), INTERFACES_PATH);

		List<TypeDefinition> providerTypeDefinitions = new ArrayList<TypeDefinition>();
		if(metaInfo.providerTypeDefinitions!=null){
			providerTypeDefinitions.addAll(metaInfo.providerTypeDefinitions);
		}
		// The flag is shared by all three loops and is reset for each discovered entry before its
		// scan.
		boolean isExisted = false;
		if (proviers != null) {
			for(ProviderInfo info: proviers){
				if(info==null || info.getAlias()==null) continue;
				isExisted = false;
				// Only XML-declared definitions are compared, so two discovered entries with the
				// same implementation are both added. Example: XML lists com.A and discovery finds
				// com.A and com.B; the result is the XML com.A followed by a new com.B entry.
				if(metaInfo.providerTypeDefinitions!=null){
					for(TypeDefinition def:metaInfo.providerTypeDefinitions){
						if(def!=null && def.type!=null && def.type.equals(info.getImplementation())){
							isExisted = true;
							break;
						}
					}
				}
				if(!isExisted){
					TypeDefinition def = new TypeDefinition();
					def.type = info.getImplementation();
					def.configType = info.getParamType();
					def.alias = info.getAlias();
					providerTypeDefinitions.add(def);
				}
			}
		}

		List<TypeDefinition> componentTypeDefinitions = new ArrayList<TypeDefinition>();
		if(metaInfo.compoenntTypeDefinitions!=null){
			componentTypeDefinitions.addAll(metaInfo.compoenntTypeDefinitions);
		}
		if(components != null){
			for(ComponentInfo info:components){
				if(info==null || info.getAlias()==null) continue;
				isExisted=false;
				if(metaInfo.compoenntTypeDefinitions!=null){
					for(TypeDefinition def:metaInfo.compoenntTypeDefinitions){
						if(def!=null && def.type!=null && def.type.equals(info.getImplementation())){
							isExisted = true;
							break;
						}
					}
				}
				if(!isExisted){
					TypeDefinition def=new TypeDefinition();
					def.type=info.getImplementation();
					def.configType=info.getParamType();
					def.alias = info.getAlias();
					componentTypeDefinitions.add(def);
				}
			}
		}


		List<TypeDefinition> interfaceTypeDefinitions = new ArrayList<TypeDefinition>();
		if(metaInfo.interfaceTypeDefinitions!=null){
			interfaceTypeDefinitions.addAll(metaInfo.interfaceTypeDefinitions);
		}
		if(interfaces!=null){
			for(InterfaceInfo info:interfaces){
				if(info==null || info.getAlias()==null) continue;
				isExisted=false;
				if(metaInfo.interfaceTypeDefinitions!=null){
					for(TypeDefinition def:metaInfo.interfaceTypeDefinitions){
						if(def!=null && def.type!=null && def.type.equals(info.getImplementation())){
							isExisted = true;
							break;
						}
					}
				}
				if(!isExisted){
					TypeDefinition def=new TypeDefinition();
					def.type=info.getImplementation();
					def.configType=info.getParamType();
					def.alias=info.getAlias();
					interfaceTypeDefinitions.add(def);
				}
			}
		}

		// The three new lists replace the old ones together; none of them is null afterwards, even
		// when nothing was declared or found.
		metaInfo.providerTypeDefinitions = providerTypeDefinitions;
		metaInfo.compoenntTypeDefinitions = componentTypeDefinitions;
		metaInfo.interfaceTypeDefinitions = interfaceTypeDefinitions;
	}
}
