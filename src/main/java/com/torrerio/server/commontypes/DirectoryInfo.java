/*
 * Summarizes a directory as its total length, the FileInfo of each file and the digest algorithm
 * name, which defaults to "MD5". Equality and hashing cover those three.
 */
package com.torrerio.server.commontypes;

import java.math.BigInteger;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class DirectoryInfo {
	public BigInteger totalLength = BigInteger.ZERO;
	public FileInfo[] files;
	public String digestAlgorithm = "MD5";

	@Override
	public int hashCode() {
		// The files array is hashed element by element, matching equals, which also compares
		// arrays element by element through FileInfo.equals.
		return new HashCodeBuilder(111, 113)
				.append(this.totalLength).append(this.files)
				.append(this.digestAlgorithm).toHashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DirectoryInfo))
			return false;
		DirectoryInfo other = (DirectoryInfo) obj;
		return new EqualsBuilder()
				.append(this.totalLength, other.totalLength)
				.append(this.files, other.files)
				.append(this.digestAlgorithm, other.digestAlgorithm).isEquals();
		
	}
}
