/*
 * Names a sort field and a SearchParameter.OrderType direction. It has a copy constructor that
 * tolerates null, plus equals and hashCode over both fields; IportalDepartmentSetting uses it for
 * its order.
 */
package com.torrerio.server.config;

import com.torrerio.services.components.commontypes.SearchParameter;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalOrderSetting {
	
	public String orderField;
	
	public SearchParameter.OrderType orderType;
	
	public IportalOrderSetting() { }
	
	/**
	 * A null source leaves both fields null.
	 */
	public IportalOrderSetting(IportalOrderSetting copy){
		if(copy != null){
			this.orderField = copy.orderField;
			this.orderType = copy.orderType;
		}
		
	}
	
	/**
	 * Hashes the same two fields that equals compares, so equal orders hash equal.
	 */
	@Override
	public int hashCode() {
		//开始构建hashCode值
		HashCodeBuilder builder = new HashCodeBuilder(2017022101, 2017022103);
		//加入各个属性
		builder.append(orderField);
		builder.append(orderType);
		//返回
		return builder.toHashCode();
	}
	
	/**
	 * Equal when both the field name and the order type match; null or another type gives false.
	 */
	@Override
	public boolean equals(Object objToEqual) {
		//传入的对象为空,不相等
		if (null == objToEqual) {
			return false;
		}
		//类型不匹配,不相等
		if (!(objToEqual instanceof IportalOrderSetting)) {
			return false;
		}
		//开始构建EqualsBuilder
		IportalOrderSetting other = (IportalOrderSetting) objToEqual;
		EqualsBuilder builder = new EqualsBuilder();
		//加入各个属性
		builder.append(this.orderField, other.orderField);
		builder.append(this.orderType, other.orderType);
		//判断结果
		return builder.isEquals();
	}
	
	

}
