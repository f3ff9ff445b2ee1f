/*
 * Carries the default online map address and a Google Maps API key. It has a copy constructor that
 * accepts null, plus equals and hashCode over both strings.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * 配置在线地图默认访问地址
 */
public class IportalDefaultInternetBuildinMapSetting {

	//默认在线地图地址
	public String defaultInternetMap;
	//谷歌KEY
	public String googleMapsAPIKey;
	
	public IportalDefaultInternetBuildinMapSetting(){}
	
	/**
	 * A null source leaves both fields null instead of throwing.
	 */
	public IportalDefaultInternetBuildinMapSetting(IportalDefaultInternetBuildinMapSetting defaultInternetBuildinMapSetting){
		if (defaultInternetBuildinMapSetting != null) {
			this.defaultInternetMap = defaultInternetBuildinMapSetting.defaultInternetMap;
			this.googleMapsAPIKey = defaultInternetBuildinMapSetting.googleMapsAPIKey;
		}
	}
	
	@Override
	public boolean equals(Object objToEqual) {
		if (null == objToEqual) {
			return false;
		}
		// instanceof lets a subclass instance compare equal when the two strings match.
		if (!(objToEqual instanceof IportalDefaultInternetBuildinMapSetting)) {
			return false;
		}
		IportalDefaultInternetBuildinMapSetting other = (IportalDefaultInternetBuildinMapSetting) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.defaultInternetMap, other.defaultInternetMap).append(this.googleMapsAPIKey, other.googleMapsAPIKey);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		// Seeds must be odd for HashCodeBuilder. The same two fields as equals are hashed, keeping
		// the two methods consistent.
		HashCodeBuilder builder = new HashCodeBuilder(2014112409, 2014112411);
		builder.append(defaultInternetMap);
		builder.append(googleMapsAPIKey);
		return builder.toHashCode();
	}
	
}
