/*
 * Wraps the SMTP server used for email notification. It has a copy constructor that tolerates
 * null, plus equals and hashCode over that one field.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalEmailNotifierSetting {

	public IportalEmailNotifierSetting() { }

	public IportalEmailNotifierSetting(IportalEmailNotifierSetting setting){

		if(setting != null){
			// Copies the reference, so the copy and the source share one IportalSMTPServer object.
			this.smtpServer = setting.smtpServer;
		}

	}

	/**smtp server*/
	public IportalSMTPServer smtpServer;

	@Override
	public boolean equals(Object obj) {

		// A null or non-matching argument falls through to return false.
		if(obj != null && obj instanceof IportalEmailNotifierSetting){

			IportalEmailNotifierSetting setting = (IportalEmailNotifierSetting) obj;
			EqualsBuilder builder = new EqualsBuilder();
			// Two null servers are equal; otherwise the result comes from IportalSMTPServer's own
			// equals.
			builder.append(this.smtpServer, setting.smtpServer);

			return builder.isEquals();

		}

		return false;

	}

	@Override
	public int hashCode() {

		HashCodeBuilder builder = new HashCodeBuilder(2016120819, 2016120821);
		builder.append(smtpServer);

		return builder.toHashCode();

	}


}
