/*
 * Settings for locking an account after repeated wrong passwords: an enable flag, a lock duration,
 * a counting period and a failure limit per period, with all times in milliseconds. Fields start
 * at the class defaults, a 600000 ms period, a 1200000 ms lock and 5 failures, with protection
 * off. useDefaultWhenNull repairs values that are not positive, copy and the four-argument
 * constructor build new instances, and equality covers all four fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * @Description 密码错误保护配置参数
 **/
public class UserPasswordErrorCounterSetting {

	/**
	 * 默认的允许错误周期,10分钟
	 */
	protected final static int DEFAULT_PERIOD_LENGTH = 600000;
	/**
	 * 默认锁时时长，20分钟
	 */
	protected final static int DEFAULT_LOCK_TIME = 1200000;

	/**
	 * 默认在密码错误周期内可容忍的错误次数
	 */
	protected final static int DEFAULT_ALLOW_FAILCOUNT_PER_PERIOD = 5;

	/**
	 * 是否启用密码错误保护，默认不启用
	 */
	public boolean passwordErrorProtectEnable = false;

	/**
	 * 账户锁时时间，默认20分钟，单位：毫秒
	 */
	public long lockedTime = DEFAULT_LOCK_TIME;

	/**
	 * 允许错误次数的周期，单位毫秒，默认10分钟
	 */
	public long periodLength = DEFAULT_PERIOD_LENGTH;

	/**
	 * 在允许错误周期内允许账户错误次数，超过次数后将账户锁时
	 */
	public int allowFailCountPerPeriod = DEFAULT_ALLOW_FAILCOUNT_PER_PERIOD;


	/**
	 * Stores the values as given with no range check; call useDefaultWhenNull to replace zero or
	 * negative numbers.
	 */
	public UserPasswordErrorCounterSetting(boolean passwordErrorProtectEnable, long lockedTime, long periodLength, int allowFailCountPerPeriod) {
		this.passwordErrorProtectEnable = passwordErrorProtectEnable;
		this.lockedTime = lockedTime;
		this.periodLength = periodLength;
		this.allowFailCountPerPeriod = allowFailCountPerPeriod;
	}

	public UserPasswordErrorCounterSetting() {
	}

	public boolean isPasswordErrorProtectEnable() {
		return passwordErrorProtectEnable;
	}

	public void setPasswordErrorProtectEnable(boolean passwordErrorProtectEnable) {
		this.passwordErrorProtectEnable = passwordErrorProtectEnable;
	}

	public long getLockedTime() {
		return lockedTime;
	}

	public void setLockedTime(long lockedTime) {
		this.lockedTime = lockedTime;
	}

	public long getPeriodLength() {
		return periodLength;
	}

	public void setPeriodLength(long periodLength) {
		this.periodLength = periodLength;
	}

	public int getAllowFailCountPerPeriod() {
		return allowFailCountPerPeriod;
	}

	public void setAllowFailCountPerPeriod(int allowFailCountPerPeriod) {
		this.allowFailCountPerPeriod = allowFailCountPerPeriod;
	}

	/**
	 * Returns a new instance with the same four values; all four are primitives, so nothing is
	 * shared.
	 */
	public UserPasswordErrorCounterSetting copy() {
		return new UserPasswordErrorCounterSetting(passwordErrorProtectEnable, lockedTime, periodLength,
				allowFailCountPerPeriod);
	}

	@Override
	public boolean equals(Object objToEqual) {
		if (this == objToEqual) {
			return true;
		}
		// instanceof also rejects null, because null is not an instance of any class.
		if (!(objToEqual instanceof UserPasswordErrorCounterSetting)) {
			return false;
		}

		UserPasswordErrorCounterSetting rhs = (UserPasswordErrorCounterSetting) objToEqual;
		final EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.passwordErrorProtectEnable, rhs.passwordErrorProtectEnable);
		builder.append(this.lockedTime, rhs.lockedTime);
		builder.append(this.periodLength, rhs.periodLength);
		builder.append(this.allowFailCountPerPeriod, rhs.allowFailCountPerPeriod);

		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		final HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.passwordErrorProtectEnable);
		builder.append(this.lockedTime);
		builder.append(this.periodLength);
		builder.append(this.allowFailCountPerPeriod);

		return builder.toHashCode();
	}

	/**
	 * Primitives cannot be null, so this replaces values that are zero or negative and leaves the
	 * enable flag alone. For example, periodLength 0 becomes 600000 (10 minutes) and
	 * allowFailCountPerPeriod -3 becomes 5, while lockedTime 300000 stays as it is.
	 */
	public void useDefaultWhenNull() {

		if (periodLength <= 0) {
			periodLength = DEFAULT_PERIOD_LENGTH;
		}

		if (allowFailCountPerPeriod <= 0) {
			allowFailCountPerPeriod = DEFAULT_ALLOW_FAILCOUNT_PER_PERIOD;
		}

		if (lockedTime <= 0) {
			lockedTime = DEFAULT_LOCK_TIME;
		}

	}

	/**
	 * Sets the same values the field initializers already give, so the result equals a new
	 * instance from the no-argument constructor.
	 */
	public static UserPasswordErrorCounterSetting createDefault() {

		UserPasswordErrorCounterSetting config = new UserPasswordErrorCounterSetting();

		config.periodLength = DEFAULT_PERIOD_LENGTH;

		config.allowFailCountPerPeriod = DEFAULT_ALLOW_FAILCOUNT_PER_PERIOD;

		config.lockedTime = DEFAULT_LOCK_TIME;

		config.passwordErrorProtectEnable = false;

		return config;

	}

}
