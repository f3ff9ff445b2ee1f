/*
 * Holds the key store path and its password for HTTPS. It has a copy constructor that tolerates
 * null, plus equals and hashCode over both strings.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalHttpsSetting {
	
	/** 证书路径 */
	public String keyStorePath;
	
	/**证书密码*/
	public String keyStorePassword;
	
	public IportalHttpsSetting(){ }
	
	/**复制构造函数*/
	public IportalHttpsSetting(IportalHttpsSetting toCopy){
		// A null source leaves both path and password null.
		if(toCopy != null){
			this.keyStorePath = toCopy.keyStorePath;
			this.keyStorePassword = toCopy.keyStorePassword;
		}
	}
	/**
	 * Both the path and the password go into the hash, matching equals. Two settings differing
	 * only in password hash and compare differently.
	 */
	@Override
	public int hashCode() {
		
		//开始构建hashCode值
		HashCodeBuilder builder = new HashCodeBuilder(2017030711, 2017030713);
		//加入各个属性
		builder.append(this.keyStorePath).append(this.keyStorePassword);
		//返回
		return builder.toHashCode();
		
	}

	@Override
	public boolean equals(Object objToEqual) {

		if(null == objToEqual){
			return false;
		}
		
		if(!(objToEqual instanceof IportalHttpsSetting)){
			return false;
		}
		
		IportalHttpsSetting other = (IportalHttpsSetting) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.keyStorePath, other.keyStorePath).append(this.keyStorePassword, other.keyStorePassword);
		
		return builder.isEquals();
		
	}
	
}
