/*
 * Describes interface instances registered by one server member: its member id, a sequence and an
 * array of entries. Each entry pairs a name with an interface class.
 */
package com.torrerio.server.commontypes;

import com.torrerio.server.config.Named;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class BeanInstanceRegistryInfo extends Named implements Serializable {

	private static final long serialVersionUID = -8734659022465396384L;
	/** 注册该接口实例的服务器的成员id */
	public String memberId;
	/** 接口条目 */
	public InterfaceEntry[] entries;
	/** 序号 */
	public Sequence sequence;

	public static class InterfaceEntry extends Named {
		private static final long serialVersionUID = 8232371064495741448L;
		/** 接口类的全名 */
		public String interfaceClassName;

		public InterfaceEntry(Class<?> clz, String name) {
			// Keeps only the class name string, so entries compare by text, and a null clz throws
			// NullPointerException here.
			this.interfaceClassName = clz.getName();
			this.name = name;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}

			if (!(obj instanceof InterfaceEntry)) {
				return false;
			}
			InterfaceEntry e = (InterfaceEntry) obj;
			// Two entries are equal when both name and class name match, and hashCode uses the
			// same pair.
			return new EqualsBuilder().append(this.name, e.name).append(this.interfaceClassName, e.interfaceClassName).isEquals();
		}
		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(this.name).append(this.interfaceClassName).toHashCode();
		}
	}

}
