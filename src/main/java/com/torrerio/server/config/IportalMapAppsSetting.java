/*
 * Holds the list of map application entries. The copy constructor builds a new list over the same
 * entries. equals and hashCode compare the lists element by element.
 */
package com.torrerio.server.config;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalMapAppsSetting {

	public List<IportalMapAppInfo> mapApps;

	public IportalMapAppsSetting() { }

	/**
	 * A null source, or a source with a null list, leaves mapApps null rather than empty.
	 */
	public IportalMapAppsSetting(IportalMapAppsSetting iportalMapApps){
		//复制
		if(iportalMapApps != null&&iportalMapApps.mapApps != null){
			// The list is new but the IportalMapAppInfo objects are shared, so renaming an entry
			// shows in both settings.
			this.mapApps = new ArrayList<IportalMapAppInfo>();
			// Keeps source order, duplicates and null entries as they are.
			for(IportalMapAppInfo iportalMapApp: iportalMapApps.mapApps){
				this.mapApps.add(iportalMapApp);
			}
		}
	}

	/**
	 * Delegates to List.hashCode, which combines the entries' hashes in order, each hash coming
	 * from the app name.
	 */
	@Override
	public int hashCode() {
		//构建hashCode
		HashCodeBuilder builder = new HashCodeBuilder(2015033105, 2015033107);
		//加入各属性值
		builder.append(this.mapApps);
		//返回
		return builder.toHashCode();
	}

	/**
	 * Compares the lists with List.equals: the same size, with entries equal in order, so the same
	 * apps in another order do not match.
	 */
	@Override
	public boolean equals(Object objToEqual) {
		//传入的对象为空,不相等
		if (null == objToEqual) {
			return false;
		}
		//类型不匹配,不相等
		if (!(objToEqual instanceof IportalMapAppsSetting)) {
			return false;
		}
		//开始构建EqualsBuilder
		IportalMapAppsSetting other = (IportalMapAppsSetting) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		//加入各个属性
		builder.append(this.mapApps, other.mapApps);
		//判断结果
		return builder.isEquals();
	}
}
