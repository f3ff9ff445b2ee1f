/*
 * Holds an enable flag and an optional sort order for departments. It has a copy constructor that
 * tolerates null, plus equals and hashCode over both fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalDepartmentSetting {
	
	public boolean enable;
	
	public IportalOrderSetting order;
	
	public IportalDepartmentSetting() { }
	
	/**
	 * Copies the order reference, not the object, so the copy and the source share one
	 * IportalOrderSetting. Changing its fields shows in both.
	 */
	public IportalDepartmentSetting(IportalDepartmentSetting copy){
		if(copy != null){
			this.enable = copy.enable;
			this.order = copy.order;
		}
		
	}
	
	@Override
	public int hashCode() {
		//开始构建hashCode值
		HashCodeBuilder builder = new HashCodeBuilder(2015033105, 2015033107);
		//加入各个属性
		builder.append(enable);
		// Delegates to IportalOrderSetting.hashCode, which hashes orderField and orderType,
		// matching how equals compares order.
		builder.append(order);
		//返回
		return builder.toHashCode();
	}
	
	@Override
	public boolean equals(Object objToEqual) {
		//传入的对象为空,不相等
		if (null == objToEqual) {
			return false;
		}
		//类型不匹配,不相等
		if (!(objToEqual instanceof IportalDepartmentSetting)) {
			return false;
		}
		//开始构建EqualsBuilder
		IportalDepartmentSetting other = (IportalDepartmentSetting) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		//加入各个属性
		builder.append(this.enable, other.enable);
		builder.append(this.order, other.order);
		//判断结果
		return builder.isEquals();
	}
	

}
