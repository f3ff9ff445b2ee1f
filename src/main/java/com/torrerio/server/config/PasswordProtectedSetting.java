/*
 * Holds a password difference count and a UserPasswordErrorCounterSetting, both starting at
 * defaults. The constructor and copy() duplicate the counter setting through its own copy(), while
 * the setter stores the given object as it is. useDefaultWhenNull resets a non-positive count and
 * either fills in a missing counter setting or lets the existing one apply its own defaults.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 
 * 登录密码安全设置
 *
 */
public class PasswordProtectedSetting {
	
	public int passwordDiffCount = DEFAULT_PASSWORD_DIFF_COUNT;
	
	/**
	 * Each instance starts with its own counter setting from createDefault.
	 */
	public UserPasswordErrorCounterSetting userPasswordErrorCounterSetting = UserPasswordErrorCounterSetting.createDefault();
	
	/**
	 * 默认密码差异位数
	 */
	protected static final int DEFAULT_PASSWORD_DIFF_COUNT = 0;
	
	
	public PasswordProtectedSetting() {
		
	}
	
	/**
	 * A null counter setting keeps the default from the field initializer; a non-null one is
	 * copied, so later changes to the argument do not reach this instance.
	 */
	public PasswordProtectedSetting(int passwordDiffCount, UserPasswordErrorCounterSetting userPasswordErrorCounterSetting) {
		this.passwordDiffCount = passwordDiffCount;
		if (userPasswordErrorCounterSetting != null) {
			this.userPasswordErrorCounterSetting = userPasswordErrorCounterSetting.copy();
		}
	}
	

	public int getPasswordDiffCount() {
		return passwordDiffCount;
	}

	public void setPasswordDiffCount(int passwordDiffCount) {
		this.passwordDiffCount = passwordDiffCount;
	}

	public UserPasswordErrorCounterSetting getUserPasswordErrorCounterSetting() {
		return userPasswordErrorCounterSetting;
	}

	/**
	 * Stores the reference itself, unlike the constructor, so the caller and this instance share
	 * the object; null is accepted.
	 */
	public void setUserPasswordErrorCounterSetting(UserPasswordErrorCounterSetting userPasswordErrorCounterSetting) {
		this.userPasswordErrorCounterSetting = userPasswordErrorCounterSetting;
	}


	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof PasswordProtectedSetting)) {
			return false;
		}
		
		PasswordProtectedSetting passwordProtectedSetting = (PasswordProtectedSetting) obj;
		
		return new EqualsBuilder().
				append(this.passwordDiffCount, passwordProtectedSetting.passwordDiffCount).
				append(this.userPasswordErrorCounterSetting, passwordProtectedSetting.userPasswordErrorCounterSetting).
				isEquals();
	}

	@Override
	public int hashCode() {
		// The no-argument HashCodeBuilder uses the library's default seeds; equal instances still
		// hash alike because both fields compared in equals are appended here.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.passwordDiffCount);
		builder.append(this.userPasswordErrorCounterSetting);
		return builder.toHashCode();
	}
	
	/**
	 * Assigns the same values the field initializers already give, so the result equals new
	 * PasswordProtectedSetting().
	 */
	public static PasswordProtectedSetting createDefault() {
		PasswordProtectedSetting ret = new PasswordProtectedSetting();
		ret.passwordDiffCount = DEFAULT_PASSWORD_DIFF_COUNT;
		ret.userPasswordErrorCounterSetting = UserPasswordErrorCounterSetting.createDefault();
		return ret;
	}
	
	/**
	 * The constructor copies the counter setting, so the returned instance shares no mutable state
	 * with this one.
	 */
	public PasswordProtectedSetting copy() {
		return new PasswordProtectedSetting(this.passwordDiffCount, this.userPasswordErrorCounterSetting);
	}
	
	public void useDefaultWhenNull() {
		// Any value of 0 or below becomes DEFAULT_PASSWORD_DIFF_COUNT, which is 0; for example, -3
		// becomes 0 while 5 stays 5.
		if (this.passwordDiffCount <= 0) {
			this.passwordDiffCount = DEFAULT_PASSWORD_DIFF_COUNT;
		}
		// A default is created on every call but used only when the field is null; otherwise the
		// existing setting applies its own defaults.
		UserPasswordErrorCounterSetting defaultCounterSetting = UserPasswordErrorCounterSetting.createDefault();
		if (userPasswordErrorCounterSetting == null) { 
			userPasswordErrorCounterSetting = defaultCounterSetting;
		}else {
			userPasswordErrorCounterSetting.useDefaultWhenNull();
		}
	}
}
