/*
 * Holds one OAuth login entry: stored id, enabled flag, login type, client id and secret, redirect
 * domain, and button text and icon. copy() goes through the copy constructor, which checks its
 * argument with Preconditions before copying each of the eight fields. equals and hashCode compare
 * all eight, so a copy equals its source until either one is changed.
 */
package com.torrerio.server.config;

import com.torrerio.services.util.CommonResource;
import com.torrerio.services.util.Preconditions;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class OAuthConfig implements Serializable {

	private static final long serialVersionUID = -3652458293499202678L;

	/**
	 * 存储的id
	 */
	public int id;
	/**
	 * 授权状态
	 */
	public boolean enabled;
	/**
	 * userType
	 */
	public String loginType;
	/**
	 * 密钥
	 */
	public String clientSecret;
	/**
	 * 密钥id
	 */
	public String clientID;
	/**
	 * 授权域名
	 */
	public String redirectDomain;
	/**
	 * 授权按钮显示的文字
	 */
	public String buttonText;
	/**
	 * 授权按钮显示的图标
	 */
	public String loginIcon;

	public OAuthConfig() {

	}

	public OAuthConfig(OAuthConfig oAuthConfig) {
		// The argument is checked before any field is read, with a message built by
		// CommonResource.nullArg naming OAuthConfig.
		Preconditions.ensureNotNull(oAuthConfig, CommonResource.nullArg("OAuthConfig"));

		// Every field is a primitive or an immutable String, so plain assignment gives a copy that
		// shares no mutable state.
		this.id = oAuthConfig.id;
		this.enabled = oAuthConfig.enabled;
		this.loginType = oAuthConfig.loginType;
		this.clientSecret = oAuthConfig.clientSecret;
		this.clientID = oAuthConfig.clientID;
		this.redirectDomain = oAuthConfig.redirectDomain;
		this.buttonText = oAuthConfig.buttonText;
		this.loginIcon = oAuthConfig.loginIcon;

	}

	public OAuthConfig copy() {
		return new OAuthConfig(this);
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument fails the instanceof test and returns false.
		if (!(obj instanceof OAuthConfig)) {
			return false;
		}
		OAuthConfig oAuthConfig = (OAuthConfig) obj;
		return new EqualsBuilder().append(id, oAuthConfig.id).append(enabled, oAuthConfig.enabled)
				.append(loginType, oAuthConfig.loginType).append(clientSecret, oAuthConfig.clientSecret)
				.append(clientID, oAuthConfig.clientID).append(redirectDomain, oAuthConfig.redirectDomain)
				.append(buttonText, oAuthConfig.buttonText).append(loginIcon, oAuthConfig.loginIcon).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(113, 115).append(id).append(enabled).append(loginType).append(clientSecret)
				.append(clientID).append(redirectDomain).append(buttonText).append(loginIcon).toHashCode();
	}
}
