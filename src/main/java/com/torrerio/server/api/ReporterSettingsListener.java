package com.torrerio.server.api;

import com.torrerio.server.config.ReporterSetting;

import java.util.List;

/**
 * Both name lists describe one change; currentConfig holds the full resulting settings.
 */
public interface ReporterSettingsListener {

	/**
	 * 当reporterSetting发生更改时该方法被调用
	 * @param addedReporterName 此次变化中新增的配置名字
	 * @param removedReporterName 此次变化中删除的配置的名字
	 * @param currentConfig 最新的配置信息
	 */

	void onReportSettingsUpdated(List<String> addedReporterName, List<String> removedReporterName, List<ReporterSetting> currentConfig);
}
