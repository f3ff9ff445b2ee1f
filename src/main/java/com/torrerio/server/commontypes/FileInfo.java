/*
 * Identifies one file by path, length and digest: two instances are equal exactly when all three
 * match, and hashCode mixes the same three.
 */
package com.torrerio.server.commontypes;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class FileInfo {
	public String path;
	public long length;
	public String digest;

	@Override
	public int hashCode() {
		return new HashCodeBuilder(111, 113)
				.append(this.path).append(this.length)
				.append(this.digest).toHashCode();
	}
	@Override
	public boolean equals(Object obj) {
		// A null argument fails the instanceof test and yields false.
		if (!(obj instanceof FileInfo))
			return false;
		FileInfo o = (FileInfo) obj;
		return new EqualsBuilder()
				.append(this.path, o.path)
				.append(this.length, o.length)
				.append(this.digest, o.digest).isEquals();
	}
}
