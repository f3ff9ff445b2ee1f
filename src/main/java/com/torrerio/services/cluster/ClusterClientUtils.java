/*
 * Decides whether a URL or a ServiceInfo points at this node by comparing its host and port with a
 * process-wide uid of the form host_port, which must first be set through setUID. Until it is set,
 * isLocalCluster and isLocalService return false for every input. The instance method
 * filterServiceInfos uses conflict records to mark some services invalid. For each record it picks
 * which side to invalidate by checking whether this node's address appears in that record's second
 * result set.
 */
package com.torrerio.services.cluster;

import com.torrerio.services.components.commontypes.ControversialInfo;
import com.torrerio.services.components.commontypes.ServiceInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClusterClientUtils {
	//本机uid，格式为 host_port
    private static volatile String uid = null;
    //URI根路径
    private static volatile String uriRoot = null;

    /**
     * A string that is not a valid URL is simply treated as not local.
     */
    public static boolean isLocalCluster(String clusterServiceURL) {
        try {
            URL url = new URL(clusterServiceURL);
            return ClusterClientUtils.isLocalCluster(url);
        }
        catch (MalformedURLException e) {
            return false;
        }
    }

    public static boolean isLocalCluster(URL clusterServiceURL) {
        String host = clusterServiceURL.getHost();
        // getPort gives -1 when the URL has no explicit port, and that -1 is compared as text with
        // the port part of uid.
        int port = clusterServiceURL.getPort();
        return ClusterClientUtils.isLocalHost(host) && ClusterClientUtils.isLocalPort(port);
    }

    /**
     * When no conflicting services are selected, the caller's list is returned itself; otherwise
     * every entry is copied, and a copy that is valid has isValid cleared if its name equals the
     * name of any selected conflicting service.
     */
    public List<ServiceInfo> filterServiceInfos(List<ServiceInfo> serviceInfos, List<ControversialInfo> controversialInfos,
                                                String serverID, String key) {
        List<ServiceInfo> filteredServiceInfo = new ArrayList<>();
        List<ServiceInfo> controversialResult = selectServices(controversialInfos, key, serverID);
        if (controversialResult.size() > 0) {
            for (ServiceInfo info : serviceInfos) {
                ServiceInfo tempInfo = new ServiceInfo(info);
                // Copies that are already invalid are still added, unchanged.
                if (tempInfo.isValid) {
                    invalidateMatching(tempInfo, controversialResult);
                }
                filteredServiceInfo.add(tempInfo);
            }
            return filteredServiceInfo;
        }
        else {
            return serviceInfos;
        }
    }

    private void invalidateMatching(ServiceInfo serviceInfo, List<ServiceInfo> controversialResult) {
        for (ServiceInfo info : controversialResult) {
            // StringUtils.equals is null-safe, so two null names count as equal and invalidate the
            // service.
            if (StringUtils.equals(info.name, serviceInfo.name)) {
                serviceInfo.isValid = false;
            }
        }
    }

    /**
     * For each record, if localIpPort occurs in the names of secondResults, firstResults are
     * selected for invalidation; otherwise secondResults are. The side that contains this node
     * therefore stays valid.
     */
    private List<ServiceInfo> selectServices(List<ControversialInfo> controversialInfos, String conflictName,
                                             String localIpPort) {
        List<ServiceInfo> controversialResult = new ArrayList<>();
        if (controversialInfos != null) {
            for (ControversialInfo controversialInfo : controversialInfos) {
                // With a non-null conflictName, only the record whose id equals it is used and the
                // search stops at the first match; with null, every record contributes.
                if (conflictName != null && !controversialInfo.id.equals(conflictName)) {
                    continue;
                }

                ServiceInfo[] sameServiceURLs = controversialInfo.firstResults;
                ServiceInfo[] sameServiceName = controversialInfo.secondResults;

                if (containsService(localIpPort, sameServiceName)) {
                    controversialResult.addAll(Arrays.asList(sameServiceURLs));
                }
                else {
                    controversialResult.addAll(Arrays.asList(sameServiceName));
                }

                if (conflictName != null) {
                    return controversialResult;//查找到对应名称冲突信息,同时找到比较
                }
            }
        }
        return controversialResult;
    }

    private boolean containsService(String localIpPort, ServiceInfo[] sameServiceName) {
        if(StringUtils.isNotEmpty(localIpPort)) {
            for (ServiceInfo info : sameServiceName) {
                if (info != null && StringUtils.isNotEmpty(info.name)) {
                    if (info.name.contains(localIpPort)) //只检查唯一标识当中是否包含本机地址
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the address's host_port equals uid, or when the host is loopback and its
     * port equals uid's port part. RMI services are never local. A null protocol throws
     * NullPointerException in supportsProtocol, and a malformed address throws
     * MalformedURLException.
     */
    public static boolean isLocalService(ServiceInfo serviceInfo) throws MalformedURLException {
        boolean result = false;
        if (serviceInfo != null && serviceInfo.address != null && supportsProtocol(serviceInfo.protocol)) {
            String url = serviceInfo.address;
            URL address = new URL(url);
            String host = address.getHost();
            int port = address.getPort();
            if (new StringBuffer(host).append("_").append(port).toString().equals(uid)) {
                result = true;
            }
            if (("localhost".equalsIgnoreCase(host) || "127.0.0.1".equalsIgnoreCase(host)) && uid != null) {
                // 本机回环地址只比较uid中的端口部分
                if (uid.substring(uid.indexOf('_') + 1).trim().equals(Integer.toString(port))) {
                    result = true;
                }
            }
        }

        return result;
    }

    private static boolean supportsProtocol(String protocol) {
        boolean result = true;
        if (protocol.equalsIgnoreCase("RMI")) {
            result = false;
        }
        return result;
    }

    public static void setUID(String uid) {
        // Stored in a volatile field so that later local checks on any thread see the new value.
        ClusterClientUtils.uid = uid;
    }

    public static String getUID() {
        return ClusterClientUtils.uid;
    }

    public static String getUriRoot() {
        return ClusterClientUtils.uriRoot;
    }

    public static void setUriRoot(String uriRoot) {
        ClusterClientUtils.uriRoot = uriRoot;
    }

    private static boolean isLocalHost(String host) {
        if (host.equalsIgnoreCase("127.0.0.1")) {
            return true;
        }

        if (host.equalsIgnoreCase("localhost")) {
            return true;
        }

        // Without a uid, only the literal loopback names count as the local host.
        if (StringUtils.isEmpty(ClusterClientUtils.uid)) {
            return false;
        }

        // The host part is the text before the last '_', so "myhost_9090" gives "myhost"; a uid
        // with no '_' makes substring(0, -1) throw StringIndexOutOfBoundsException.
        if (host.equalsIgnoreCase(ClusterClientUtils.uid.substring(0, ClusterClientUtils.uid.lastIndexOf('_')))) {
            return true;
        }

        return false;
    }

    private static boolean isLocalPort(int port) {
        if (StringUtils.isEmpty(ClusterClientUtils.uid)) {
            return false;
        }

        // The port part is the text after the last '_' (the whole uid if there is none), compared
        // with the decimal port, e.g. "myhost_9090" matches 9090.
        if (ClusterClientUtils.uid.substring(ClusterClientUtils.uid.lastIndexOf('_') + 1).equalsIgnoreCase(String.valueOf(
                port))) {
            return true;
        }

        return false;
    }
}
