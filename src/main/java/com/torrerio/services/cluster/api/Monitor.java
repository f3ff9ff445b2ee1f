/*
 * Declares the cluster monitor contract. It tracks member nodes and their services, with or
 * without offline ones. It keeps ListenerInfo records alongside a settable ListenerInfoRepository,
 * and it handles token-based security and node authorization. It is run through start, stop and
 * destroy. Callers can also register ClusterMembersListener objects.
 */
package com.torrerio.services.cluster.api;

import com.torrerio.services.cluster.ListenerInfoRepository;
import com.torrerio.services.components.commontypes.ClusterStatus;
import com.torrerio.services.components.commontypes.ControversialInfo;
import com.torrerio.services.components.commontypes.ListenerInfo;
import com.torrerio.services.components.commontypes.Member;
import com.torrerio.services.components.commontypes.RequestType;
import com.torrerio.services.components.commontypes.ServiceInfo;

import java.util.List;

import org.restlet.Request;

/**
 * 监控所有集群节点及其服务的状态。
 */
public interface Monitor
{
    void addCheckItem(Request request, RequestType requestType, String[] parameters, ServiceInfo serviceInfo,
                      String token);

    void destroy();

    void setSecurityEnabled(boolean securityEnabled);

    /**
     * The security flag and the token are set separately here and read back through
     * isSecurityEnabled and getToken.
     */
    void setToken(String token);

    /**
     * 授权
     * @param authorizedNodeAddress
     */
    void authorize(String authorizedNodeAddress);

    /**
     * 删除授权
     * @param nodeId
     */
    void unauthorize(String nodeId);


    List<ServiceInfo> getServiceInfos();

    /**
     * 获取当前集群节点中存在冲突的节点信息。
     */
    List<ControversialInfo> getControversialInfos();

    void addClusterMembersListener(ClusterMembersListener clusterMembersListener);

    /**
     * 下线集群节点
     *
     * @param id
     */
    boolean offline(String id);

    /**
     * 更新节点信息
     *
     * @param member
     */
    void update(Member member);

    /**
     * 对member节点的工作空间更新callbackId进行更新
     *
     * @param member
     * @param callbackId
     */
    void update(Member member, String callbackId);

    /**
     * 获取所有的集群节点
     */
    List<Member> getMembers();

    boolean isSecurityEnabled();

    String getToken();

    /**
     * 启动监控
     */
    void start();


    /**
     * 得到所有的集群节点成员
     *
     * @param includeOfflineOrNot 是否包含离线的节点
     */
    List<Member> getMembers(boolean includeOfflineOrNot);

    /**
     * 得到集群下的所有服务
     *
     * @param includeOfflineOrNot 是否包含离线节点的服务
     */
    List<ServiceInfo> getServiceInfos(boolean includeOfflineOrNot);

    /**
     * add, remove and update work on the ListenerInfo records that getListenerInfos lists; this
     * update ties a record to the member with the given id.
     */
    boolean update(String memberId, ListenerInfo listenerInfo);

    boolean remove(ListenerInfo listenerInfo);

    boolean add(ListenerInfo listenerInfo);

    void stop();

    void setRepository(ListenerInfoRepository repository);

    List<ListenerInfo> getListenerInfos();

    ClusterStatus getClusterStatus();

    /**
     * 是否允许打开 Worker 服务
     */
    boolean isAllowStartWorker();

    /**
     * 是否允许关闭 Worker 服务
     */
    boolean isAllowStopWorker();

    boolean authenticateToken(String token);

    /**
     * Removes by id, unlike remove(ListenerInfo), which takes a whole record.
     */
    boolean remove(String id);

    /**
     * Authorization is granted by node address in authorize but withdrawn by node id in
     * unauthorize.
     */
    boolean isAuthorized(Member servicesMember);
}
