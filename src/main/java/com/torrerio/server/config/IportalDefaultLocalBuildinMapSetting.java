/*
 * Holds a flag for automatic registration of local built-in maps and an array of their instance
 * records. The copy constructor copies deeply. equals and hashCode compare the array entry by
 * entry.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class IportalDefaultLocalBuildinMapSetting {
	//是否自动注册
	public boolean autoRegistLocalBuildinMap = false;
	//本地离线在线地图实例信息列表
	public LocalBuildinInstanceInfo[] localBuildinInstanceInfos;
	
	
	public IportalDefaultLocalBuildinMapSetting(){}
	
	/**
	 * A null source keeps the defaults (false, null array). A null array in the source stays null
	 * here.
	 */
	public IportalDefaultLocalBuildinMapSetting(IportalDefaultLocalBuildinMapSetting iportalDefaultLocalBuildinMapSetting){
		if (iportalDefaultLocalBuildinMapSetting != null) {
			this.autoRegistLocalBuildinMap = iportalDefaultLocalBuildinMapSetting.autoRegistLocalBuildinMap;
			if (iportalDefaultLocalBuildinMapSetting.localBuildinInstanceInfos != null) {
				// Each entry goes through the LocalBuildinInstanceInfo copy constructor, so the
				// new array and its entries are separate from the source. An empty source array
				// gives an empty, non-null array.
				this.localBuildinInstanceInfos = new LocalBuildinInstanceInfo[iportalDefaultLocalBuildinMapSetting.localBuildinInstanceInfos.length];
				for (int i = 0; i < iportalDefaultLocalBuildinMapSetting.localBuildinInstanceInfos.length; i++) {
					this.localBuildinInstanceInfos[i] = new LocalBuildinInstanceInfo(iportalDefaultLocalBuildinMapSetting.localBuildinInstanceInfos[i]);
				}
			}
		}
	}
	
	@Override
	public boolean equals(Object objToEqual) {
		if (null == objToEqual) {
			return false;
		}
		if (!(objToEqual instanceof IportalDefaultLocalBuildinMapSetting)) {
			return false;
		}
		IportalDefaultLocalBuildinMapSetting other = (IportalDefaultLocalBuildinMapSetting) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		// EqualsBuilder compares arrays element by element in order using each entry's equals. A
		// null array and an empty array are not equal.
		builder.append(this.autoRegistLocalBuildinMap, other.autoRegistLocalBuildinMap)
			.append(this.localBuildinInstanceInfos, other.localBuildinInstanceInfos);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder(1400000007, 1400000009);
		// Arrays are hashed by their elements too, which keeps hashCode in step with the
		// element-wise equals.
		builder.append(autoRegistLocalBuildinMap).append(localBuildinInstanceInfos);
		return builder.toHashCode();
	}
	
}
