/*
 * A mutable, serializable record of how a worker's start went: a status that begins as UNDEFINED,
 * plus the Throwable recorded for a failed start, if any. clone copies through Object.clone and
 * passes the result to ClassUtils.transform. A CloneNotSupportedException is rethrown as an
 * IllegalStateException.
 */
package com.torrerio.server.commontypes;

import com.torrerio.services.util.ClassUtils;

import java.io.Serializable;

public class WorkerStatus implements com.torrerio.services.util.Cloneable<WorkerStatus>, Serializable {

	@Override
	public WorkerStatus clone() {
		try {
			// Object.clone makes a shallow copy, so a cloned status refers to the same
			// startException object.
			return ClassUtils.transform(super.clone());
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final long serialVersionUID = -7114682885062371795L;
	/**
	 * Stays UNDEFINED until setStatus records an outcome.
	 */
	private Status status = Status.UNDEFINED;
	private Throwable startException;

	public WorkerStatus() {
	}

	public void setStatus(Status value) {
		status = value;
	}

	public Status getStatus() {
		return status;
	}

	public void setStartException(Throwable value) {
		startException = value;
	}

	public Throwable getStartException() {
		return startException;
	}

	/**
	 * UNDEFINED is the starting value. The other three are set by callers through setStatus.
	 */
	public static enum Status {

		/**
		 * some thing ok
		 */
		OK,
		/**
		 * input wrong config (usually is application.xml)
		 */
		ILLEGAL_CONFIG,
		/**
		 * is not ok
		 */
		START_FAILED,

		UNDEFINED
	}
}
