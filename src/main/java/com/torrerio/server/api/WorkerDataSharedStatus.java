/*
 * Keeps a WorkerDataSharedStatusParams per application name, with separate calls to initialize,
 * read and update it.
 */
package com.torrerio.server.api;

import com.torrerio.server.commontypes.WorkerDataSharedStatusParams;

/**
 *  worker数据的共享状态
 *
 */
public interface WorkerDataSharedStatus {

	boolean initStatus(String appName, WorkerDataSharedStatusParams param);


	WorkerDataSharedStatusParams getStatus(String appName);

	boolean updateStatus(String appName, WorkerDataSharedStatusParams params);
}
