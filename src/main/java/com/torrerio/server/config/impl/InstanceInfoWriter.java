/*
 * Serializes an InstanceInfo into an existing XML element, replacing its children: identity and
 * wiring fields become attributes, and the authorization setting becomes an authorizeType
 * attribute plus a permissions child holding one permission element per role.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.InstanceInfo;
import com.torrerio.services.components.commontypes.AuthorizeSetting;
import com.torrerio.services.util.XMLTransformUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InstanceInfoWriter extends XMLNodeWriter<InstanceInfo>{
	@Override
	public void write(Node node,InstanceInfo instanceInfo){
		if(node==null) return;
		clearNode(node);
		
		setAttribute(node,"id",instanceInfo.id);
		setAttribute(node,"name",instanceInfo.name);
		setAttribute(node,"component",instanceInfo.componentName);
		setAttribute(node,"componentSet",instanceInfo.componentSetName);
		setAttribute(node,"interface",instanceInfo.interfaceName);
		setAttribute(node,"enabled",String.valueOf(instanceInfo.enabled));
		// A missing setting is replaced with a default AuthorizeSetting on the passed object
		// itself, so the caller sees the change.
		if(instanceInfo.authorizeSetting==null){
			instanceInfo.authorizeSetting=new AuthorizeSetting();
		}
		setAttribute(node,"authorizeType",String.valueOf(instanceInfo.authorizeSetting.type));
		Element permissionsElement=node.getOwnerDocument().createElement("permissions");
		String[] permittedRoles = instanceInfo.authorizeSetting.permittedRoles;
		if(permittedRoles!=null&&permittedRoles.length>0){
			for(String role:permittedRoles){
				// The converted node may belong to another document; adoptNode moves it into this
				// one, since appendChild rejects foreign nodes.
				Node roleNode = XMLTransformUtils.toNode(role,  new String[]{"permission"},new Class[]{String.class});
				XMLTransformUtils.toString(roleNode);
				permissionsElement.appendChild(permissionsElement.getOwnerDocument().adoptNode(roleNode));
			}
		}
		node.appendChild(node.getOwnerDocument().adoptNode(permissionsElement));
	}
}
