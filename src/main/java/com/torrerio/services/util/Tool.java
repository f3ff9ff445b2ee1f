package com.torrerio.services.util;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.CodeSource;
import java.util.Collections;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 通用工具：应用路径与配置路径、本机主机名与 IP、端口检测、安全的类加载。
 * <p>
 * 应用路径即 Web 应用的根目录，由启动过滤器以 {@code ServletContext.getRealPath("/")} 设置；
 * 未设置时，若本类位于 {@code <应用>/WEB-INF/lib/*.jar} 或 {@code <应用>/WEB-INF/classes} 中则取 {@code <应用>}，
 * 否则取当前工作目录。配置路径默认为 {@code <应用>/WEB-INF}。
 */
public final class Tool {
    private static final String WEB_INF = "WEB-INF";

    private static volatile String applicationPath;

    private Tool() {
    }

    /**
     * 设置 Web 应用的根目录（启动时调用）。
     *
     * @param path 根目录；null 表示恢复默认推断
     */
    public static void setApplicationPath(String path) {
        applicationPath = path == null ? null : new File(path).getAbsoluteFile().toPath().normalize().toString();
    }

    /**
     * 返回配置文件目录（含 iserver-system.xml 的目录）。
     */
    public static String getConfigPath() {
        return getApplicationPath(WEB_INF);
    }

    /**
     * 把相对于 Web 应用根目录的路径解析为绝对路径；绝对路径原样返回。
     *
     * @param relative 相对路径，如 "../../logs"；null 或空串表示根目录本身
     */
    public static String getApplicationPath(String relative) {
        if (relative != null && relative.length() > 0 && new File(relative).isAbsolute()) {
            return relative;
        }
        File root = new File(applicationRoot());
        File file = (relative == null || relative.length() == 0) ? root : new File(root, relative);
        return file.toPath().normalize().toString();
    }

    private static String applicationRoot() {
        String path = applicationPath;
        if (path == null) {
            path = guessApplicationPath();
            applicationPath = path;
        }
        return path;
    }

    private static String guessApplicationPath() {
        try {
            CodeSource source = Tool.class.getProtectionDomain().getCodeSource();
            URL location = source == null ? null : source.getLocation();
            if (location != null && "file".equals(location.getProtocol())) {
                File file = new File(location.toURI());
                // WEB-INF/lib/x.jar 或 WEB-INF/classes
                File parent = file.getParentFile();
                if (file.isFile() && parent != null && "lib".equals(parent.getName())) {
                    parent = parent.getParentFile();
                } else if (!"classes".equals(file.getName())) {
                    parent = null;
                }
                if (parent != null && WEB_INF.equals(parent.getName()) && parent.getParentFile() != null) {
                    return parent.getParentFile().getAbsolutePath();
                }
            }
        } catch (URISyntaxException | SecurityException | IllegalArgumentException e) {
            // 无法从类的位置推断，退回到工作目录
        }
        return new File(System.getProperty("user.dir")).getAbsolutePath();
    }

    /**
     * 返回本机主机名，无法取得时返回 "localhost"。
     */
    public static String getHostName() {
        try {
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
            if (!local.isLoopbackAddress() && local instanceof Inet4Address) {
                return local.getHostAddress();
            }
        } catch (UnknownHostException e) {
            // 主机名无法解析，改为遍历网卡
        }
        String ipv6 = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback() || ni.isVirtual()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                    if (ipv6 == null) {
                        String text = address.getHostAddress();
                        int scope = text.indexOf('%');
                        ipv6 = scope < 0 ? text : text.substring(0, scope);
                    }
                }
            }
        } catch (SocketException e) {
            // 无法列出网卡
        }
        return ipv6 != null ? ipv6 : "127.0.0.1";
    }

    /**
     * 判断字符串是否为 IPv6 地址（可带方括号或 %范围）。
     */
    public static boolean isIPV6(String address) {
        if (address == null || address.indexOf(':') < 0) {
            return false;
        }
        String text = address.trim();
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        int scope = text.indexOf('%');
        if (scope >= 0) {
            text = text.substring(0, scope);
        }
        return InetAddressUtils.isIPv6Address(text);
    }

    /**
     * 判断本机端口当前是否空闲（能否在所有地址上绑定）。
     */
    public static boolean isPortFree(int port) {
        if (port < 0 || port > 0xFFFF) {
            return false;
        }
        try (ServerSocket socket = new ServerSocket()) {
            socket.setReuseAddress(false);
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
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Tool.class.getClassLoader();
        }
        try {
            return Class.forName(className.trim(), true, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
