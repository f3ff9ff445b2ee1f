/*
 * Holds the settings for running several workers: count, port range, address, base directory, heap
 * size string, communication port, dispatch mode and timeout. Every constructor starts from the
 * named defaults, and the four-argument constructor delegates to the full one. The fluent methods
 * each set one field and return the same instance, so calls can be chained. equals and hashCode
 * cover all ten fields, so any change made through a fluent method changes equality.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MultiWorkerSetting {


	public boolean enabled = false;

	public int workerCount;
	public int workerPortStart;
    public int workerPortEnd;

	public String workerIP;

	public String workerBaseDir;

	public String xmx;

	public int communicationPort;

	/**
	 * RANDOM unless replaced; the no-argument constructor assigns the same value again.
	 */
	public RequestDispatchMode requestDispatchMode = RequestDispatchMode.RANDOM;

	public int timeout = 0;

	/**
	 * 默认的worker端口起始点
	 */
	public static final int DEFAULT_WORKER_PORT_START = 8900;

	/**
     * 默认的worker端口终点
     */
    public static final int DEFAULT_WORKER_PORT_END = 9000;

	/**
	 * 多worker模式下，默认的worker数
	 */
	public static final int DEFAULT_WORKER_COUNT = 2;


	public static final int DEFAULT_COMMUNICATION_PORT = 8100;

	public static final String DEFAULT_WORKER_BASE_DIR = "../../workers";

	public static final String DEFAULT_XMX = "1024m";

	public static final String DEFAULT_WORKERIP = "127.0.0.1";

	/**
	 * Fills every field from the constants, e.g. workerCount 2, ports 8900 to 9000,
	 * communicationPort 8100, timeout 0 and enabled false.
	 */
	public MultiWorkerSetting(){
		this.enabled = false;
		this.workerCount = DEFAULT_WORKER_COUNT;
		this.workerPortStart = DEFAULT_WORKER_PORT_START;
        this.workerPortEnd = DEFAULT_WORKER_PORT_END;
		this.workerBaseDir = DEFAULT_WORKER_BASE_DIR;
		this.xmx = DEFAULT_XMX;
		this.communicationPort = DEFAULT_COMMUNICATION_PORT;
		this.workerIP = DEFAULT_WORKERIP;
		this.requestDispatchMode = RequestDispatchMode.RANDOM;
		this.timeout = 0;
	}

	/**
	 * communicationPort is not a parameter, so after this() it keeps DEFAULT_COMMUNICATION_PORT
	 * (8100); call communicationPort(int) afterwards if another value is needed. Nulls passed for
	 * the strings or the dispatch mode are stored as given, replacing the defaults.
	 */
	public MultiWorkerSetting(boolean enabled, int workerCount, int workerPortStart, int workerPortEnd,
			String workerBaseDir, String xmx, String workerIP, RequestDispatchMode requestDispatchMode, int timeout){
		this();
		this.enabled = enabled;
		this.workerCount = workerCount;
		this.workerPortStart = workerPortStart;
		this.workerPortEnd = workerPortEnd;
		this.workerBaseDir = workerBaseDir;
		this.xmx = xmx;
		this.workerIP = workerIP;
		this.requestDispatchMode = requestDispatchMode;
		this.timeout = timeout;
	}


	/**
	 * Each fluent method below changes this instance in place and returns it. For example,
	 * defaultSetting().enabled(true).workerCount(4) yields one object with enabled true, four
	 * workers and the other defaults.
	 */
	public MultiWorkerSetting enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }


    public MultiWorkerSetting workerCount(int workerCount) {
        this.workerCount = workerCount;
        return this;
    }


    public MultiWorkerSetting workerIP(String workerIP) {
        this.workerIP = workerIP;
        return this;
    }


    public MultiWorkerSetting workerPortStart(int workerPortStart) {
        this.workerPortStart = workerPortStart;
        return this;
    }

    public MultiWorkerSetting workerPortEnd(int workerPortEnd) {
        this.workerPortEnd = workerPortEnd;
        return this;
    }

    public MultiWorkerSetting workerBaseDir(String workerBaseDir) {
        this.workerBaseDir = workerBaseDir;
        return this;
    }


    public MultiWorkerSetting xmx(String xmx) {
        this.xmx = xmx;
        return this;
    }


    public MultiWorkerSetting communicationPort(int communicationPort) {
        this.communicationPort = communicationPort;
        return this;
    }


    public MultiWorkerSetting requestDispatchMode(RequestDispatchMode requestDispatchMode) {
        this.requestDispatchMode = requestDispatchMode;
        return this;
    }


    public MultiWorkerSetting timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }


	/**
	 * Supplies the default base directory, heap size, address and dispatch mode, and a timeout of
	 * 0; communicationPort again comes from the no-argument constructor.
	 */
	public MultiWorkerSetting(boolean enabled, int workerCount, int workerPortStart, int workerPortEnd){
		this(enabled, workerCount, workerPortStart, workerPortEnd, DEFAULT_WORKER_BASE_DIR, DEFAULT_XMX, DEFAULT_WORKERIP, RequestDispatchMode.RANDOM, 0);
	}

	/**
	 * Compares all ten fields; the identity check only short-circuits a result the field
	 * comparison would also give.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof MultiWorkerSetting)) {
			return false;
		}

		MultiWorkerSetting that = (MultiWorkerSetting) obj;

		return new EqualsBuilder().
				append(enabled, that.enabled).
				append(workerCount, that.workerCount).
				append(workerPortStart, that.workerPortStart).
				append(workerPortEnd, that.workerPortEnd).
				append(workerBaseDir, that.workerBaseDir).
				append(xmx, that.xmx).
				append(communicationPort, that.communicationPort).
				append(workerIP, that.workerIP).
				append(requestDispatchMode, that.requestDispatchMode).
				append(timeout, that.timeout).
				isEquals();

	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(1614553, 1614555).
				append(enabled).
				append(workerCount).
				append(workerPortStart).
                append(workerPortEnd).
				append(workerBaseDir).
				append(xmx).
				append(communicationPort).
				append(workerIP).
				append(requestDispatchMode).
				append(timeout).
				toHashCode();
	}

	/**
	 * Returns a fresh instance on each call, so a caller can modify it without affecting other
	 * holders of a default.
	 */
	public static MultiWorkerSetting defaultSetting() {
		return new MultiWorkerSetting();
	}
}
