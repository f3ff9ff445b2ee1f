/*
 * Builds an InterfaceSetting from an interface element: its class and name attributes give the
 * type and name, and a nested config element, if present, is turned into an object of the class
 * named by the config element's own class attribute. Class loading failures only produce a warning
 * and leave the config null.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;
import com.torrerio.services.util.XMLTransformUtils;

import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InterfaceSettingParser {
	
	static ResourceManager resources = new ResourceManager("resource.serverConfig");
	private static LocLogger logger = LogUtil.getLocLogger(ConfigParser.class, resources);
	
	public final InterfaceSetting parse(Node interfaceNode){
		return parseInterfaceSetting(interfaceNode);
	}
	
	private  InterfaceSetting parseInterfaceSetting(Node interfaceNode){
		InterfaceSetting is = null;
		if(interfaceNode == null){return is;}
		is = new InterfaceSetting();
		
		NodeList nodes = interfaceNode.getChildNodes();
		Node configNode = null;
		is.type = XMLTool.getAttribute(interfaceNode, "class");
		is.name =XMLTool.getAttribute(interfaceNode, "name");
		
		// With several config children the last one wins, because the scan does not stop at a
		// match.
		for(int j =0;j<nodes.getLength();j++){
			Node currentNode = nodes.item(j);
			if("config".equals(currentNode.getNodeName())){configNode = currentNode;}
		}
		// Without a class attribute on the interface node, config stays null.
		if(is.type!=null) {is.config = parseConfig(configNode,is.type);}
		return is;
	}
	
	private Object parseConfig(Node configNode,String type){
		Object config = null;
		
		if(configNode==null || type==null){return config;}
		
		String clazz = XMLTool.getAttribute(configNode, "class");
		Class<?> cfg = loadClass(clazz);
		if(cfg != null) {config = XMLTransformUtils.fromNode(configNode, new String[]{"config"}, new Class<?>[]{cfg});}
		return config;
	}
	
	
	private Class<?> loadClass(String clazz){
		// Returns null for an absent or empty name and, after logging the message, when the class
		// or one of its dependencies cannot be loaded.
		if(clazz == null || clazz.length() == 0) return null;
		Class<?> cls = null;
		try{
			cls = Class.forName(clazz);
		}catch(ClassNotFoundException e){
			logger.warn(e.getMessage());
		}catch(NoClassDefFoundError e){
			logger.warn(e.getMessage());
		}
		
		return cls;
	}
}
