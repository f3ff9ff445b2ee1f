/*
 * Abstract, serializable base for session settings. It holds a public session type and a
 * login-elsewhere check flag that defaults to false, and each subclass must implement copy.
 */
package com.torrerio.server.config;

import java.io.Serializable;

public abstract class SessionSetting implements Serializable {
	private static final long serialVersionUID = 7999290171480805779L;
	public SessionType type;
	private boolean checkLoggedInAnotherPlace;

	public boolean isCheckLoggedInAnotherPlace() {
		return checkLoggedInAnotherPlace;
	}

	public void setCheckLoggedInAnotherPlace(boolean checkLoggedInAnotherPlace) {
		this.checkLoggedInAnotherPlace = checkLoggedInAnotherPlace;
	}

	/**
	 * 复制
	 */
	public abstract SessionSetting copy();
}
