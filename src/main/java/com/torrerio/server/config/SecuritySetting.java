/*
 * Gathers the top-level security options: flags, a token key, and nested password-protection,
 * storage and session settings. The copy constructor, and `copy()` through it, duplicates each
 * nested setting with that setting's own `copy()`. `equals` splits into a superclass check and a
 * field check, `hashCode` covers the same six fields, and `toString` prints every field by
 * reflection.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class SecuritySetting {
	/**
	 * Both flags start true, so a freshly built setting has security on and caching to memory on
	 * unless changed.
	 */
	public boolean isSecurityEnabled = true;

	public boolean cacheInfoToMemory = true;

	public String tokenKey;

	public PasswordProtectedSetting passwordProtectedSetting;

	public SecurityInfoStorageSetting storageSetting;

	public SessionSetting sessionSetting;

	public SecuritySetting() {
	}

	public SecuritySetting copy() {
		return new SecuritySetting(this);
	}

	public SecuritySetting(SecuritySetting securitySetting) {
		// A null source is rejected with `IllegalArgumentException` instead of producing a
		// half-filled copy.
		if (securitySetting == null)
			throw new IllegalArgumentException();
		this.isSecurityEnabled = securitySetting.isSecurityEnabled;
		this.cacheInfoToMemory = securitySetting.cacheInfoToMemory;
		this.tokenKey = securitySetting.tokenKey;
		this.passwordProtectedSetting = securitySetting.passwordProtectedSetting == null ? null : securitySetting.passwordProtectedSetting.copy();
		// The storage setting is copied through the subclass's own `copy()`, so a SQLite setting
		// stays SQLite and a SQL setting stays SQL.
		this.storageSetting = securitySetting.storageSetting == null ? null : securitySetting.storageSetting.copy();
		this.sessionSetting = securitySetting.sessionSetting == null ? null : securitySetting.sessionSetting.copy();
	}

	@Override
	public boolean equals(Object obj) {

		// The identity check comes first, so comparing an instance with itself never reaches the
		// field-by-field work.
		return obj == this || (equalsSuper(obj) && equalsFields(obj));
	}

	private boolean equalsSuper(Object obj) {
		// `SecuritySetting` extends `Object` directly, so this returns true and equality rests on
		// `equalsFields` alone.
		if (SecuritySetting.class.getSuperclass().equals(Object.class))
			return true;
		return super.equals(obj);
	}

	private boolean equalsFields(Object obj) {
		if (!(obj instanceof SecuritySetting))
			return false;
		SecuritySetting securitySettingSetting = (SecuritySetting) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append(isSecurityEnabled, securitySettingSetting.isSecurityEnabled);
		equalsBuilder.append(cacheInfoToMemory, securitySettingSetting.cacheInfoToMemory);
		equalsBuilder.append(tokenKey,securitySettingSetting.tokenKey);
		// The nested settings are compared with their own `equals`, e.g. a SQLite storage setting
		// matches only on its two URIs.
		equalsBuilder.append(passwordProtectedSetting,securitySettingSetting.passwordProtectedSetting);
		equalsBuilder.append(storageSetting,securitySettingSetting.storageSetting);
		equalsBuilder.append(sessionSetting,securitySettingSetting.sessionSetting);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1185, 1187);
		builder.append(isSecurityEnabled);
		builder.append(cacheInfoToMemory);
		builder.append(tokenKey);
		builder.append(passwordProtectedSetting);
		builder.append(storageSetting);
		builder.append(sessionSetting);
		return builder.toHashCode();
	}

	@Override
	public String toString() {
		// The reflection-based output includes every field of this object, tokenKey among them.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
