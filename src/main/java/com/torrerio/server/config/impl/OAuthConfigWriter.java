/*
 * Writes one OAuth configuration into a DOM node as child elements, after calling the inherited
 * clearNode on that node. Six required elements are written together once the setting passes a
 * validity check. Two optional ones follow only when they hold real text.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.OAuthConfig;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Node;

public class OAuthConfigWriter extends XMLNodeWriter<OAuthConfig>{
	@Override
	public void write(Node node, OAuthConfig setting) {
		// A null node skips all work. A null setting with a non-null node throws
		// NullPointerException when loginType is read.
		if (node != null) {
			clearNode(node);
			// clearNode runs before this check, so a setting with no loginType, or an id of 0 or
			// less, still has clearNode applied but gains no children; for example, id 0 writes
			// nothing.
			if(setting.loginType!= null && StringUtils.isNotBlank(setting.loginType.toString()) && setting.id > 0 ){
				Node idNode = node.getOwnerDocument().createElement("id");
				idNode.setTextContent(String.valueOf(setting.id));
				node.appendChild(idNode);
				Node enableddNode = node.getOwnerDocument().createElement("enabled");
				enableddNode.setTextContent(String.valueOf(setting.enabled));
				node.appendChild(enableddNode);
				Node loginTypeNode = node.getOwnerDocument().createElement("loginType");
				loginTypeNode.setTextContent(String.valueOf(setting.loginType));
				node.appendChild(loginTypeNode);
				Node clientSecretNode = node.getOwnerDocument().createElement("clientSecret");
				// String.valueOf turns a null field into the text "null", so the required elements
				// are written even when their fields are unset.
				clientSecretNode.setTextContent(String.valueOf(setting.clientSecret));
				node.appendChild(clientSecretNode);
				Node clientIDNode = node.getOwnerDocument().createElement("clientID");
				clientIDNode.setTextContent(String.valueOf(setting.clientID));
				node.appendChild(clientIDNode);
				Node redirectDomainNode = node.getOwnerDocument().createElement("redirectDomain");
				redirectDomainNode.setTextContent(String.valueOf(setting.redirectDomain));
				node.appendChild(redirectDomainNode);
				// optional elements are skipped when blank or the literal "null"
				if(StringUtils.isNotBlank(setting.buttonText) && !setting.buttonText.equalsIgnoreCase("null")){
					Node buttonTextNode = node.getOwnerDocument().createElement("buttonText");
					buttonTextNode.setTextContent(String.valueOf(setting.buttonText));
					node.appendChild(buttonTextNode);
				}
				if(StringUtils.isNotBlank(setting.loginIcon) && !setting.loginIcon.equalsIgnoreCase("null")){
					Node loginIconNode = node.getOwnerDocument().createElement("loginIcon");
					loginIconNode.setTextContent(String.valueOf(setting.loginIcon));
					node.appendChild(loginIconNode);
				}

			}
		}
	}
}
