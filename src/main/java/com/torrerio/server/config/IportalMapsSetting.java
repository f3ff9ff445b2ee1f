/*
 * Holds map page options: whether batch adding of maps is shown, whether map auditing is allowed,
 * and a string of audited attributes. It has a copy constructor that tolerates null, plus equals
 * and hashCode over all three fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalMapsSetting {
	
	public boolean showBatchAddMaps;
	
	public boolean allowMapAudit;

	//关注的属性
	public String auditedAttributes;
	
	public IportalMapsSetting() { }
	
	/**
	 * A null source leaves both flags false and auditedAttributes null.
	 */
	public IportalMapsSetting(IportalMapsSetting mapsSetting) {
		if (mapsSetting != null) {
			this.showBatchAddMaps = mapsSetting.showBatchAddMaps;
			this.allowMapAudit = mapsSetting.allowMapAudit;
			this.auditedAttributes = mapsSetting.auditedAttributes;
		}
	}

	@Override
	public boolean equals(Object obj) {
		// A null or non-matching argument gives false; subclass instances are accepted.
		if(obj != null && obj instanceof IportalMapsSetting){
			IportalMapsSetting other = (IportalMapsSetting) obj;
			EqualsBuilder builder = new EqualsBuilder();
			builder.append(this.showBatchAddMaps, other.showBatchAddMaps)
				.append(this.allowMapAudit, other.allowMapAudit)
				.append(this.auditedAttributes, other.auditedAttributes);
			return builder.isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Seeds must be odd for HashCodeBuilder. All three fields are appended, the same set
		// equals compares.
		HashCodeBuilder builder = new HashCodeBuilder(2014112405, 2014112407);
		builder.append(showBatchAddMaps);
		builder.append(allowMapAudit);
		builder.append(auditedAttributes);
		return builder.toHashCode();
	}
	

	
	
	
}
