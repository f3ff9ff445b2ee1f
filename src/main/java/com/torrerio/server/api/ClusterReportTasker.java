/*
 * Abstract TimerTask for reporting this node to a cluster. Subclasses receive identity, tokens,
 * the report address, the URI root and the reporting flags through setters, and expose the
 * resulting ReporterInfo.Status. The inherited run() executes when the task is scheduled on a
 * java.util.Timer.
 */
package com.torrerio.server.api;

import com.torrerio.server.config.ReporterInfo;

import java.util.TimerTask;

public abstract class ClusterReportTasker extends TimerTask{

	public abstract void setId(String id);
	public abstract void setIsControllable(boolean isControllable);
	public abstract void setIsTileWorker(boolean isTileWorker);
	public abstract void setToken(String token);
	public abstract void setControlToken(String controlToken);
	public abstract void setServiceToken(String serviceToken);
	public abstract void setReportAddress(String address);
	public abstract void setURIRoot(String uriRoot);
	public abstract void setIsReporterRemoved(boolean isRemoved);
	public abstract void setLocalAddressSetted(boolean isSetted);
	/**
	 * Of the settings, only the local-address flag can be read back; the others have setters
	 * alone.
	 */
	public abstract boolean isLocalAddressSetted();
	public abstract void setReportToUsingCluster(boolean reportToUsingCluster);
	public abstract void setReportToLocal(boolean reportToLocal);
	public abstract ReporterInfo.Status getStatus();
	public abstract void setApplyRepositorySettingOfMaster(boolean applyRepositorySettingOfMaster);
}
