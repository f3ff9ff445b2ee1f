package com.torrerio.server.api;

import com.torrerio.server.commontypes.InstanceAccessRecord;
import com.torrerio.server.commontypes.MonitorExceptionContent;
import com.torrerio.server.commontypes.MonitorExceptionInfo;
import com.torrerio.server.commontypes.MonitorExceptionQueryParameter;
import com.torrerio.server.commontypes.MonitorRecord;
import com.torrerio.server.commontypes.MonitorRecordQueryParameter;
import com.torrerio.server.commontypes.NodeBaseInfo;
import com.torrerio.services.components.commontypes.Page;

import java.util.List;
import java.util.Map;

/**
 * History record manager interface of monitor
 *
 */
public interface MonitorRecordManager {

	/**
	 * Add node meta data info. Must exist first, and then can save the monitoring data of the node.
	 * @param node Node info
	 * @return
	 */
	boolean addMonitorNode(NodeBaseInfo node);

	/**
	 * Modify the meta info after node changes name.
	 * @param node Node new info
	 * @return
	 */
	boolean updateMonitorNode(NodeBaseInfo node);


	/**
	 * Modify the node status and the reporting time. This method will be called when reporter stops reporting.
	 * @param nodeId
	 * @param isDelete Can delete the reporter based on [status]. If the number of the deleted records is 0, it instructs to delete the reporter configuration. 
	 *                 If the number of the deleted records is 1, it instructs that the time of the reporter record needs to be modified.
	 * @return
	 */
	boolean updateMonitorNodeStatus(String nodeId, Boolean isDelete);

	/**
	 * Add monitor record info of instance node on current time.
	 * @param nodeId node ID
	 * @param record Monitor record of instance node
	 * @return
	 */
	boolean addMonitorRecord(String nodeId, MonitorRecord record);

	/**
	 * Get the base info of all Monitor nodes;
	 * @return
	 */
	List<NodeBaseInfo> getMonitorNodeInfos();

	/**
	 * Get the node base info by node ID;
	 * @param nodeId Node ID
	 * @return
	 */
	NodeBaseInfo getNodeInfoById(String nodeId);

	/**
	 * Query monitor information
	 * @param parameter Query parameters
	 * @return
	 */
	List<MonitorRecord> selectMonitorRecords(MonitorRecordQueryParameter parameter);

	/**
	 * Add instance access record.
	 * @param nodeId Node ID
	 * @param instanceAccessRecord Instance access record
	 * @return
	 */
	boolean addInstanceAccessRecord(String nodeId, InstanceAccessRecord instanceAccessRecord);

	/**
	 * Get the number of visits of all instance nodes in the selected nodes within the time specified.
	 * @param nodeIds Node ID
	 * @param from Query start time
	 * @param end Query end time
	 * @return
	 */
	Map<String,Integer> getNodesInstancesAccessCount(List<String> nodeIds, long from, long end);

	/**
	 * Get the list of abnormal information corresponding to nodes.
	 * @param parameter Query parameters
	 * @return abnormal information list
	 */
	Page<MonitorExceptionContent> getNodeExceptionInfos(MonitorExceptionQueryParameter parameter);

	/**
	 * Add [exceptionInfo].
	 * @param exceptionInfo
	 * @return
	 */
	boolean addMonitorExceptionInfo(MonitorExceptionInfo exceptionInfo);

	/**
	 * Query detailed information of abnormal information by ID.
	 * @param id 
	 * @return
	 */
	MonitorExceptionContent getExceptionInfoById(Integer id);

	/**
	 * Set the status of exception information, usually read and processed.
	 * @param exceptionInfo ID and status of the modified exception info
	 * @return
	 */
	boolean updateExceptionStatus(MonitorExceptionInfo exceptionInfo);

	/**
	 * Batch modification of exception information status, usually set as read.
	 * @param ids ID list of modified exception info
	 * @param status status of exception information
	 * @return
	 */
	boolean updateExceptionsStatus(List<Integer> ids, MonitorExceptionInfo.MonitorExceptionStatus status);

	/**
	 * Batch delete exception information.
	 * @param ids ID list of the exception info to be deleted
	 * @param nodeIds Node ID list. The range of null value is all available nodes.
	 * @return
	 */
	boolean deleteExceptions(List<Integer> ids, List<String> nodeIds);

	/**
	 * Get the number of unread contents of the abnormal information.
	 * @param nodeIds Node ID list. It is null if it is not defined.
	 * @return Key is nodeId, value is unread info quantity.
	 */
	Map<String, Integer> getUnreadExceptionCount(List<String> nodeIds);
	
}
