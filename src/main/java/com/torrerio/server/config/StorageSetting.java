/*
 * Pairs a storage id with tile source info. Each constructor stores the result of
 * TileSourceInfo.copy rather than the caller's object, and equality compares both fields.
 */
package com.torrerio.server.config;

import com.torrerio.services.tilesource.TileSourceInfo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class StorageSetting {
	public String id;
	public TileSourceInfo tileSourceInfo;

	public StorageSetting() {

	}

	/**
	 * A null config leaves tileSourceInfo null.
	 */
	public StorageSetting(String storageID, TileSourceInfo config) {
		this.id = storageID;
		if (config != null) {
			this.tileSourceInfo = config.copy();
		}
	}

	/**
	 * 复制
	 * @param config
	 */
	public StorageSetting(StorageSetting config) {
		// config must be non-null; a null argument throws NullPointerException here.
		this.id = config.id;
		if (config.tileSourceInfo != null) {
			this.tileSourceInfo = config.tileSourceInfo.copy();
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != this.getClass()) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		StorageSetting config = (StorageSetting) obj;
		final EqualsBuilder builder = new EqualsBuilder();
		builder.append(this.id, config.id);
		builder.append(this.tileSourceInfo, config.tileSourceInfo);
		return builder.isEquals();
	}

	@Override
	public int hashCode() {
		// Both seeds are odd, as HashCodeBuilder requires.
		final HashCodeBuilder builder = new HashCodeBuilder(1614553, 1614555);
		builder.append(this.id);
		builder.append(this.tileSourceInfo);
		return builder.toHashCode();
	}
}
