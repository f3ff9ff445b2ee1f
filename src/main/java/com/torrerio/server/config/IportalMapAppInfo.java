/*
 * Holds a map application's name. It has a copy constructor that tolerates null, plus equals and
 * hashCode on that name.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

//地图应用信息类
public class IportalMapAppInfo {
	//应用名称
	public String name;

	
	public IportalMapAppInfo(){}
	
	/**
	 * A null source leaves name null.
	 */
	public IportalMapAppInfo(IportalMapAppInfo iportalMapAppInfo){
		if (iportalMapAppInfo != null) {
			this.name = iportalMapAppInfo.name;
		}
	}
	
	@Override
	public boolean equals(Object objToEqual) {
		if (null == objToEqual) {
			return false;
		}
		if (!(objToEqual instanceof IportalMapAppInfo)) {
			return false;
		}
		IportalMapAppInfo other = (IportalMapAppInfo) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		// Apps are equal exactly when their names match, including both names being null.
		builder.append(this.name, other.name);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the name, matching equals.
		HashCodeBuilder builder = new HashCodeBuilder(1400000009, 1400000011);
		builder.append(name);
		return builder.toHashCode();
	}

}
