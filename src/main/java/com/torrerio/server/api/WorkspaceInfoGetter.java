/*
 * Looks up workspace contents by workspace name. It returns datasource names, dataset names of a
 * given kind within a datasource, field names and captions of a dataset, and map names, and it
 * reports whether a workspace exists or contains a scene. It also validates a ValidateInfo and
 * answers whether an instance type supports multiple instances.
 */
package com.torrerio.server.api;

import com.torrerio.services.components.commontypes.ValidateInfo;
import com.torrerio.services.components.commontypes.ValidateResult;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 获取工作空间信息
 *
 */
public interface WorkspaceInfoGetter {
	/**
	 * 获取工作空间的数据源名称
	 *
	 * @param workspaceName 工作空间名称
	 * @return 数据源名称的列表
	 */
	List<String> getDatasourceNames(String workspaceName);

	List<String> getDatasourceInfoNames(String workspaceName);

	List<String> getNetworkDatasetNames(String workspaceName, String datasource);

	List<String> getNetwork3DDatasetNames(String workspaceName, String datasource);

	List<String> getPointDatasetNames(String workspaceName, String datasource);

	boolean checkWorkspaceContainsScene(String workspaceName);

	List<String> getLineDatasetNames(String workspaceName, String datasource);

	List<String> getFieldInfoNames(String workspaceName, String datasourceName, String datasetName);

	/**
	 * Unlike getFieldInfoNames, this method and getFieldInfoCaptions take no datasource name, only
	 * the workspace, dataset and field.
	 */
	List<String> getChildFieldNames(String workspaceName, String datasetName, String fieldName);

	List<String> getFieldInfoCaptions(String workspaceName, String datasetName, String fieldName);

	List<String> getMapNames(String workspaceName);

	Collection<String> getTabularDatasetNames(String workspaceName, String datasource);

	ValidateResult getValidateResult(ValidateInfo validateInfo);

	boolean isMultiInstanceSupport(String instanceType);

	boolean hasWorkspace(String workspaceName);

	/**
	 * This overload checks a workspace by its int index instead of by its name.
	 */
	boolean hasWorkspace(int workspaceIndex);

	List<String> getVectorDatasetNames(String workspace, String datasource);

	List<String> getDatasetNames(String workspace, String datasource);

	List<Map<String, List<String>>> getTextFieldInfoNames(String workspaceName, String datasetName, String fieldName);
}
