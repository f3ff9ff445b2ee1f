/*
 * Holds the SMTP settings for sending mail: host, port, connection security mode, sender address
 * and name, and login account and password. It is Serializable, can be copied field by field, and
 * compares and hashes by all seven fields.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 邮件服务器配置类，用于设置邮件服务器信息。
 *
 */
public class IportalSMTPServer implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -159956318067769730L;
	/**
	 * SMTP 服务器的主机名。
	 */
	public String host;

	/**
	 * SMTP 服务器的端口。
	 */
	public int port;

	/**
	 * SMTP 服务器安全连接的方式<br/>
	 * NONE: 无加密连接<br/>
	 * STARTTLS: STARTTLS 加密<br/>
	 * SSL: 标准 SSL 加密
	 */
	public SecureConnection secureConnection;

	/**
	 * 发信人电子邮件地址。
	 */
	public String senderAddr;

	/**
	 * 发信人姓名。
	 */
	public String senderName;

	/**
	 * 登录邮箱的账号。
	 */
	public String userName;

	/**
	 * 登录邮箱的账号对应的密码。
	 */
	public String password;

	/**
	 * Constants are compared by identity in equals, and an enum's hash code comes from object
	 * identity, so the SMTP hash varies between JVM runs and should not be stored.
	 */
	public enum SecureConnection {
		NONE, SSL, STARTTLS;
	}

	/**
	 * 默认构造函数，构造一个IportalSMTPServer实例对象。
	 */
	public IportalSMTPServer() {
	}

	/**
	 * 根据IportalSMTPServer参数构造IportalSMTPServer对象。
	 *
	 * @param smtpServer 邮件服务器配置类对象。
	 */
	public IportalSMTPServer(IportalSMTPServer smtpServer) {
		// Every field is copied as is. A null source leaves the defaults: null strings, port 0 and
		// a null secureConnection.
		if (smtpServer != null) {
			this.host = smtpServer.host;
			this.port = smtpServer.port;
			this.secureConnection = smtpServer.secureConnection;
			this.senderAddr = smtpServer.senderAddr;
			this.senderName = smtpServer.senderName;
			this.userName = smtpServer.userName;
			this.password = smtpServer.password;
		}
	}

	@Override
	public boolean equals(Object objToEqual) {
		// instanceof lets a subclass instance equal a plain IportalSMTPServer, unlike the getClass
		// checks used in several sibling classes.
		if (objToEqual != null && objToEqual instanceof IportalSMTPServer) {
			final IportalSMTPServer other = (IportalSMTPServer) objToEqual;
			EqualsBuilder eb = new EqualsBuilder();
			eb.append(this.host, other.host).append(this.port, other.port)
					.append(this.secureConnection, other.secureConnection).append(this.senderAddr, other.senderAddr)
					.append(this.senderName, other.senderName).append(this.userName, other.userName)
					.append(this.password, other.password);
			return eb.isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		int oddNum1 = 2016120819, oddNum2 = 2016120821;
		HashCodeBuilder hcb = new HashCodeBuilder(oddNum1, oddNum2);
		hcb.append(this.host).append(this.port).append(this.secureConnection).append(this.senderAddr)
				.append(this.senderName).append(this.userName).append(this.password);
		return hcb.toHashCode();
	}
}
