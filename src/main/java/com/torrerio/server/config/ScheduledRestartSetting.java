/*
 * Holds a scheduled-restart setting: an enabled flag, a restart time, a day of the week and a
 * date. `copy()` duplicates it, and `equals` and `hashCode` both cover the same four fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ScheduledRestartSetting {
	public boolean enabled;
	public RestartTime restartTime;
	public String dayOfWeek;
	public String restartDate;

	/**
	 * Being final, this copy can't be overridden by a subclass. Strings are shared since they are
	 * immutable, while restartTime is duplicated through its own `copy()`; a null restartTime
	 * stays null.
	 */
	public final ScheduledRestartSetting copy() {
		ScheduledRestartSetting rebootSetting = new ScheduledRestartSetting();
		rebootSetting.dayOfWeek = dayOfWeek;
		rebootSetting.enabled = enabled;
		rebootSetting.restartDate = restartDate;
		if (restartTime != null) {
			rebootSetting.restartTime = restartTime.copy();
		}
		return rebootSetting;
	}

	@Override
	public boolean equals(Object objToEqual) {
		if (objToEqual == null) {
			return false;
		}
		if (!(objToEqual instanceof ScheduledRestartSetting)) {
			return false;
		}
		ScheduledRestartSetting setting = (ScheduledRestartSetting) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		// Every field used here is also appended in `hashCode`, so equal settings always get equal
		// hashes.
		builder.append(this.enabled, setting.enabled);
		builder.append(this.restartTime, setting.restartTime);
		builder.append(this.restartDate, setting.restartDate);
		builder.append(this.dayOfWeek, setting.dayOfWeek);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1285, 1287);
		builder.append(enabled);
		builder.append(restartTime);
		builder.append(restartDate);
		builder.append(this.dayOfWeek);
		return builder.toHashCode();
	}

}
