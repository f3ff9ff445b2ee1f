/*
 * Holds JVM memory and stack options as strings. Each option is tagged through OptionKeyStr with
 * its command-line prefix. Equality is by value, and toString is built by reflection.
 */
package com.torrerio.server.commontypes;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class JavaVMParam {

	/**
	 * Java 虚拟机内存最小初始大小
	 */
	@OptionKeyStr(str = "-Xms")
	public String xms;
	/**
	 * Java 虚拟机内存最大大小
	 */
	@OptionKeyStr(str = "-Xmx")
	public String xmx;
	/**
	 * 线程堆栈大小
	 */
	@OptionKeyStr(str = "-Xss")
	public String xss;
	/**
	 * 永久代内存的初始大小
	 */
	@OptionKeyStr(str = "-XX:PermSize=")
	public String permSize;// 永久代大小

	/**
	 * 永久代内存的最大值
	 */
	@OptionKeyStr(str = "-XX:MaxPermSize=")
	public String maxPermSize;// 永久代内存最大值

	public JavaVMParam() {

	}

	/**
	 * Copies all five options; a null argument is rejected with IllegalArgumentException.
	 */
	public JavaVMParam(JavaVMParam param) {
		if (param == null) {
			throw new IllegalArgumentException();
		}

		this.xms = param.xms;
		this.xmx = param.xmx;
		this.xss = param.xss;
		this.permSize = param.permSize;
		this.maxPermSize = param.maxPermSize;
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares, so equal params hash alike; build
		// returns an Integer that is unboxed.
		HashCodeBuilder hcb = new HashCodeBuilder();
		hcb.append(this.xms);
		hcb.append(this.xmx);
		hcb.append(this.xss);
		hcb.append(this.permSize);
		hcb.append(this.maxPermSize);
		return hcb.build();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof JavaVMParam)) {
			return false;
		}
		JavaVMParam other = (JavaVMParam) obj;

		EqualsBuilder eb = new EqualsBuilder();
		eb.append(this.xms, other.xms);
		eb.append(this.xmx, other.xmx);
		eb.append(this.xss, other.xss);
		eb.append(this.permSize, other.permSize);
		eb.append(this.maxPermSize, other.maxPermSize);

		return eb.build();
	}

	@Override
	public String toString() {
		// SHORT_PREFIX_STYLE prints the simple class name with every field, null ones included, as
		// JavaVMParam[xms=...,xmx=...].
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
