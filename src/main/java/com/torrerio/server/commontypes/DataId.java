/*
 * Holds one synchronizable flag, true by default, with a getter and a setter that returns this for
 * chaining.
 */
package com.torrerio.server.commontypes;

/**
 * 自定义Id
 *
 */
public class DataId {

	private boolean synchronizableValue = true;

	public DataId() {

	}

	public DataId synchronizable(boolean value) {
		this.synchronizableValue = value;
		return this;
	}
	
	public boolean synchronizable() {
		return this.synchronizableValue;
	}

}
