/*
 * Writes an IportalTileStorageSetting into an XML element as four child elements in fixed order:
 * address, serverAccount, serverPassword and serverToken. The element is cleared first, and a null
 * target is ignored.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.IportalTileStorageSetting;
import com.torrerio.services.util.DESUtil;

import org.w3c.dom.Node;

public class IportalTileStorageSettingWriter extends XMLNodeWriter<IportalTileStorageSetting>{
	@Override
	public void write(Node node,IportalTileStorageSetting setting){
		if(node==null) return;
		clearNode(node);
		
		Node addressNode=node.getOwnerDocument().createElement("address");
		addressNode.setTextContent(setting.address);
		node.appendChild(addressNode);
		
		Node oauthIdNode=node.getOwnerDocument().createElement("serverAccount");
		oauthIdNode.setTextContent(setting.serverAccount);
		node.appendChild(oauthIdNode);
		
		Node iportalTokenNode=node.getOwnerDocument().createElement("serverPassword");
		// Only the password is stored encrypted, via DESUtil.encryptString; the other three values
		// are written as plain text.
		iportalTokenNode.setTextContent(DESUtil.encryptString(setting.serverPassword));
		node.appendChild(iportalTokenNode);
		
		Node serverTokenNode=node.getOwnerDocument().createElement("serverToken");
		serverTokenNode.setTextContent(setting.serverToken);
		node.appendChild(serverTokenNode);

	}
}
