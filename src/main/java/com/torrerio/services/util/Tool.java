/*
 * Provides static helpers that resolve paths against a settable application root, find this host's
 * name and a usable IP address, probe whether a port is free, and load classes without throwing.
 * The root is a volatile field written by setApplicationPath and read by every path lookup. Set it
 * before config paths are resolved; until then paths resolve against the working directory.
 */
package com.torrerio.services.util;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 通用工具：应用路径与配置路径、本机主机名与 IP、端口检测、安全的类加载。
 * <p>
 * 应用路径即 Web 应用的根目录，由启动过滤器以 {@code ServletContext.getRealPath("/")} 设置，
 * 未设置时取当前工作目录。配置路径为 {@code <应用>/WEB-INF}。
 */
public final class Tool {
    private static final String WEB_INF = "WEB-INF";

    /**
     * Volatile, so a root set on a startup thread is seen by later request threads.
     */
    private static volatile String applicationPath;

    private Tool() {
    }

    /**
     * 设置 Web 应用的根目录（启动时调用）。
     *
     * @param path 根目录；null 表示恢复为当前工作目录
     */
    public static void setApplicationPath(String path) {
        applicationPath = path;
    }

    /**
     * 返回配置文件目录（含 iserver-system.xml 的目录）。
     */
    public static String getConfigPath() {
        // With root /srv/app, this yields /srv/app/WEB-INF.
        return getApplicationPath(WEB_INF);
    }

    /**
     * 把相对于 Web 应用根目录的路径解析为绝对路径；绝对路径原样返回。
     *
     * @param relative 相对路径，如 "../../logs"；null 或空串表示根目录本身
     */
    public static String getApplicationPath(String relative) {
        String path = relative == null ? "" : relative;
        // An absolute input skips the root and is returned without normalising.
        if (new File(path).isAbsolute()) {
            return path;
        }
        // The field is read once into a local, so a concurrent reset cannot mix two roots in one
        // result.
        String root = applicationPath != null ? applicationPath : System.getProperty("user.dir");
        // normalize collapses ".." segments: root /srv/app with "../../logs" becomes
        // /srv/app/../../logs, which normalises to /logs. An empty path gives the root itself.
        return new File(root, path).getAbsoluteFile().toPath().normalize().toString();
    }

    /**
     * 返回本机主机名，无法取得时返回 "localhost"。
     */
    public static String getHostName() {
        try {
            // getHostName may do a reverse lookup; the fallback is used only when the local host
            // name cannot be resolved.
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    /**
     * 返回本机的一个非回环 IP 地址（优先 IPv4）；没有时返回 "127.0.0.1"。
     */
    public static String getLocalHostIP() {
        try {
            InetAddress local = InetAddress.getLocalHost();
            // The fast path accepts only a non-loopback IPv4 address; anything else falls through
            // to scanning the interfaces.
            if (!local.isLoopbackAddress() && local instanceof Inet4Address) {
                return local.getHostAddress();
            }
        } catch (UnknownHostException e) {
            // 主机名无法解析，改为遍历网卡
        }
        String ipv6 = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Skips interfaces that are down, loopback or virtual subinterfaces; the rest are
                // scanned in enumeration order.
                if (!ni.isUp() || ni.isLoopback() || ni.isVirtual()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Link-local addresses are skipped because they only work on the local link.
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        // The first qualifying IPv4 address is returned at once, even if an IPv6
                        // address was seen on an earlier interface.
                        return address.getHostAddress();
                    }
                    if (ipv6 == null) {
                        String text = address.getHostAddress();
                        int scope = text.indexOf('%');
                        // Strips the zone suffix, so "2001:db8::1%eth0" becomes "2001:db8::1".
                        ipv6 = scope < 0 ? text : text.substring(0, scope);
                    }
                }
            }
        } catch (SocketException e) {
            // 无法列出网卡
        }
        // The first IPv6 address found is used only when no IPv4 address qualified.
        return ipv6 != null ? ipv6 : "127.0.0.1";
    }

    /**
     * 判断字符串是否为 IPv6 地址。
     */
    public static boolean isIPV6(String address) {
        // Null is rejected before HttpClient's pattern check, which would not accept it.
        return address != null && InetAddressUtils.isIPv6Address(address);
    }

    /**
     * 判断本机端口当前是否空闲（能否在所有地址上绑定）。
     */
    public static boolean isPortFree(int port) {
        // The valid range is 0 to 65535; port 0 passes the check and binds an ephemeral port, so
        // it usually reports true.
        if (port < 0 || port > 0xFFFF) {
            return false;
        }
        try (ServerSocket socket = new ServerSocket()) {
            // Disabling address reuse makes the probe stricter, so a port that a plain bind would
            // reject is reported as busy.
            socket.setReuseAddress(false);
            // InetSocketAddress(port) binds the wildcard address, and try-with-resources closes
            // the probe socket on both paths.
            socket.bind(new InetSocketAddress(port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 按全名加载类（用线程上下文类加载器），类不存在或无法链接时返回 null，不抛异常。
     */
    public static Class<?> safeClassForName(String className) {
        if (className == null || className.trim().isEmpty()) {
            return null;
        }
        // The context loader is tried first so that classes from a web application's own libraries
        // are found; this class's loader is used when none is set.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Tool.class.getClassLoader();
        }
        try {
            // Passing true runs static initialisers; an ExceptionInInitializerError is a
            // LinkageError, so it also yields null.
            return Class.forName(className.trim(), true, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
