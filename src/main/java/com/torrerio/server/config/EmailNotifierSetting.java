/*
 * Carries the settings for sending log notifications by email: the log level that triggers them, a
 * sending interval, whether errors are sent at once, the recipient address and the SMTP server and
 * login. copy produces a separate instance with the same field values, and equals and hashCode
 * compare all eight fields.
 */
package com.torrerio.server.config;

import com.torrerio.services.util.log.Level;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class EmailNotifierSetting implements Serializable {
    private static final long serialVersionUID = -5419649557994793246L;

    public String level;
    public int interval;
    public boolean errorImmediatelyNotify;
    public String emailAddress;
    public String smtpHost;
    public int smtpPort;
    public String smtpUserName;
    public String smtpPassword;

    /**
     * New instances start at level OFF, with errors sent immediately and SMTP port 25; interval
     * stays 0 and the remaining string fields null.
     */
    public EmailNotifierSetting() {
        this.level = Level.OFF.getName();
        this.errorImmediatelyNotify = true;
        this.smtpPort = 25;
    }

    /**
     * Starts from the default constructor but then overwrites all eight fields, so none of the
     * defaults survive into the copy.
     */
    public EmailNotifierSetting copy() {
        EmailNotifierSetting copy = new EmailNotifierSetting();
        copy.errorImmediatelyNotify = this.errorImmediatelyNotify;
        copy.emailAddress = this.emailAddress;
        copy.interval = this.interval;
        copy.level = this.level;
        copy.smtpHost = this.smtpHost;
        copy.smtpPort = this.smtpPort;
        copy.smtpUserName = this.smtpUserName;
        copy.smtpPassword = this.smtpPassword;
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The instanceof test already yields false for null; there is no identity shortcut, so
        // even comparing an object with itself walks every field.
        if (!(obj instanceof EmailNotifierSetting)) {
            return false;
        }
        EmailNotifierSetting rhs = (EmailNotifierSetting) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder()
                .append(this.errorImmediatelyNotify, rhs.errorImmediatelyNotify)
                .append(this.emailAddress, rhs.emailAddress)
                .append(this.interval, rhs.interval)
                .append(this.level, rhs.level)
                .append(this.smtpHost, rhs.smtpHost)
                .append(this.smtpPort, rhs.smtpPort)
                .append(this.smtpUserName, rhs.smtpUserName)
                .append(this.smtpPassword, rhs.smtpPassword);
        return equalsBuilder.isEquals();
    }


    @Override
    public int hashCode() {
        int multiplier1 = 1306121217;
        int multiplier2 = 1306121219;

        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2)
                .append(this.errorImmediatelyNotify)
                .append(this.emailAddress)
                .append(this.interval)
                .append(this.level)
                .append(this.smtpHost)
                .append(this.smtpPort)
                .append(this.smtpUserName)
                .append(this.smtpPassword);

        return hashCodeBuilder.toHashCode();
    }

}
