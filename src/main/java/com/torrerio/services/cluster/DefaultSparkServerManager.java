/*
 * Starts, stops and tracks a Spark master, worker and master monitor according to a
 * SparkServerSetting. Construction normalizes the setting, creates the worker, registers it for
 * reporter-setting events, and applies the setting without persisting it. updateSparkServerSetting
 * applies a new setting with persistence and then notifies registered listeners. applySetting
 * either disables everything, starts a local master through the class-loader and master factories,
 * or, when otherSparkEnabled is set, skips the local master and only monitors the configured
 * address. The outcome is kept in currentSetting, webUiPort and serverEnabled, which the getters
 * and the availability check read back.
 */
package com.torrerio.services.cluster;

import com.torrerio.server.api.ReporterSettingsListener;
import com.torrerio.server.commontypes.SparkMasterAddressInfo;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.cluster.api.SparkClassLoader;
import com.torrerio.services.cluster.api.SparkClassLoaderFactory;
import com.torrerio.services.cluster.api.SparkMasterMonitor;
import com.torrerio.services.cluster.api.SparkMasterServer;
import com.torrerio.services.cluster.api.SparkServerManager;
import com.torrerio.services.cluster.api.SparkSettingListener;
import com.torrerio.services.cluster.api.SparkWorkerServer;
import com.torrerio.services.event.EventUtils;
import com.torrerio.services.event.SimpleEventHelper;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.Tool;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.cal10n.LocLogger;

/**
 * Spark 服务启停状态管理器
 */
public class DefaultSparkServerManager // NOSONAR
        implements SparkServerManager {

    private static ResourceManager resourceManager = new ResourceManager(
            ServerConfigResource.class);
    private static LocLogger logger = LogUtil.getLocLogger(
            DefaultSparkServerManager.class, resourceManager);
    /** Spark web 端口号默认为8080*/
    private static final int defaultPort = 8080;
    private static final String yarnMasterAddress = "yarn";
    private ConfigWriter configWriter;
    private SparkMasterServer masterServer;
    private SparkWorkerServer workerServer;
    private ReporterSettingsListener reporterSettingsListener;
    /**
     * Result of the last applySetting or dispose; applySetting returns it.
     */
    private AtomicBoolean serverEnabled = new AtomicBoolean(false);
    /**
     * Setting last applied; applySetting compares new settings against it to decide whether a
     * running master must be restarted.
     */
    private SparkServerSetting currentSetting;
    /**
     * Reset to 8080 by each initComponents call and replaced by the local master's port only when
     * one is started.
     */
    private int webUiPort = defaultPort;
    /**
     * Delegate that fans onSettingUpdated out to every listener added through
     * addSparkSettingUpdateListener.
     */
    private SparkSettingListener settingListener = SimpleEventHelper
            .createDelegate(SparkSettingListener.class);

    private SparkMasterMonitor masterMonitor;
    /**
     * Used only by isPortInUse; replaceable through setServerSockerFactory.
     */
    private ServerSocketFactory serverSocketFactory = new ServerSocketFactory() {
        @Override
        public ServerSocket newInstanceServerSocket(int port) throws IOException{
            return new ServerSocket(port);
        }
    };
    /**
     * Builds the local master in initComponents; replaceable through setSparkMasterFactory.
     */
    private SparkMasterServerFactory masterServerFactory = new SparkMasterServerFactory() {
        @Override
        public SparkMasterServer newInstanceSparkMasterServer(String host,
                int port, ClassLoader classLoader) {
            return new DefaultSparkMasterServer(host, port, classLoader);
        }
    };
    /**
     * Used for both the worker created in init and each master started in initComponents.
     */
    private SparkClassLoaderFactory classLoaderFactory = new SparkClassLoaderFactory() {
        @Override
        public SparkClassLoader newSparkClassLoader(String sparkHome,
                boolean useParentFirst) {
            // The parent is the context class loader of the thread that asks for the loader, not
            // of the thread that built this manager.
            return new SparkClassLoader.Builder()
                    .sparkHome(sparkHome)
                    .useParentFirst(useParentFirst)
                    .parent(Thread.currentThread().getContextClassLoader())
                    .build();
        }
    };

    public DefaultSparkServerManager(ConfigWriter configWriter,
            SparkServerSetting serverSetting) { // NOSONAR
        if (serverSetting == null) {
            serverSetting = SparkServerSetting.defaultSetting();
        }
        init(configWriter, serverSetting);
    }

    protected void init(ConfigWriter configWriter,
            SparkServerSetting serverSetting) {
        this.configWriter = configWriter;
        // Settings are normalized here and again in applySetting; the second pass keeps an
        // already-filled master address, so a free port is probed only once.
        if (serverSetting != null) {
            serverSetting = normalizeSetting(serverSetting);
            // The worker keeps the Spark home from construction; later setting updates only
            // replace the master and monitor, and the worker is disposed only by dispose.
            workerServer = new DefaultSparkWorkerServer(serverSetting.sparkHome, classLoaderFactory);
            reporterSettingsListener = new SparkWorkerReportSettingListener(workerServer);
            EventUtils.registerEventListener(ReporterSettingsListener.class, reporterSettingsListener);
            // Passing false applies the initial setting without writing it back through the
            // ConfigWriter.
            applySetting(serverSetting, false);
        }
    }

    private boolean applySetting(SparkServerSetting serverSetting,
            boolean persistentConfig) {
        if (serverSetting.enabled) {
            SparkServerSetting tmpSetting = normalizeSetting(serverSetting);
            if(serverSetting.otherSparkEnabled){
                // With an external Spark the local Spark home is ignored and the default path is
                // recorded instead, and any running master is always torn down and restarted.
                tmpSetting.sparkHome = SparkServerSetting.DEFAULT_SPARKPATH;
                disposeServers(false);
                enableServer(tmpSetting, persistentConfig);
            }else{
                // A running master is kept only if the normalized setting equals the current one;
                // any difference disposes it so it is rebuilt below.
                if(this.masterServer!=null && !tmpSetting.equals(currentSetting)){
                    disposeServers(false);
                }
                // Also reached when no master was running and the setting is unchanged, so
                // applying the same setting again restarts a missing master.
                if(this.masterServer==null){
                    // The monitor is dropped first so that updateMasterMonitor starts a fresh one
                    // for the new address.
                    disposeMasterMonitor();
                    enableServer(tmpSetting, persistentConfig);
                }
            }
        } else {
            disableServer(serverSetting, persistentConfig);
        }
        return this.serverEnabled.get();
    }

    protected void disableServer(SparkServerSetting serverSetting,
            boolean persistentConfig) {
        // The worker survives disabling; only dispose releases it.
        disposeServers(false);
        writeConfig(persistentConfig, serverSetting);
        currentSetting = serverSetting;
        this.serverEnabled.set(false);
    }

    protected void enableServer(SparkServerSetting serverSetting,
            boolean persistentConfig) {
        initComponents(serverSetting);
        writeConfig(persistentConfig, serverSetting);
        currentSetting = serverSetting;
        this.serverEnabled.set(true);
    }

    protected void initComponents(SparkServerSetting serverSetting) {
        // Resetting first means an external-master setup reports 8080 rather than a port left over
        // from an earlier local master.
        webUiPort = defaultPort;
        SparkServerSetting normalizedSetting = normalizeSetting(serverSetting);
        if(!serverSetting.otherSparkEnabled) {
            // false is passed as useParentFirst.
            SparkClassLoader sparkClassLoader = classLoaderFactory
                    .newSparkClassLoader(normalizedSetting.sparkHome, false);
            masterServer = masterServerFactory
                    .newInstanceSparkMasterServer(
                            extractHost(normalizedSetting.masterAddress),
                            extractPort(normalizedSetting.masterAddress),
                            sparkClassLoader);
            // The web UI port is read only after startMaster, since it comes from the started
            // master.
            masterServer.startMaster();
            webUiPort = masterServer.getWebUiPort();
        }
        // This uses the address from the given setting; applySetting passes an already normalized
        // one.
        updateMasterMonitor(serverSetting.masterAddress);
    }

    private void updateMasterMonitor(String masterAddress) {

        if (StringUtils.isEmpty(masterAddress) || "spark://".equals(masterAddress)) {
            return;
        }

        if (!StringUtils.startsWith(masterAddress, "spark://")) {
            return;
        }

        if (masterMonitor == null) {
            masterMonitor = createMasterMonitor(masterAddress);
            return;
        }

        // An existing monitor is always disposed and rebuilt, even for the same address.
        masterMonitor.dispose();
        masterMonitor = createMasterMonitor(masterAddress);
    }

    private SparkMasterMonitor createMasterMonitor(String masterAddress) {
        // A non-positive port from the master falls back to 8080.
        String sparkWebUI = webUiPort > 0 ? String.valueOf(webUiPort) : String.valueOf(defaultPort);
        SparkMasterMonitor monitor = new DefaultSparkMasterMonitor(masterAddress, sparkWebUI, null);
        monitor.start();
        return monitor;
    }

    private String extractHost(String masterAddress) {
        try{
            return masterAddress.substring(masterAddress.indexOf("//") + 2,
                    masterAddress.lastIndexOf(":"));
        }catch(Exception e){
            throw new IllegalStateException(masterAddress + " is not malformedURL");
        }
    }

    private int extractPort(String masterAddress) {
        try{
            return Integer.parseInt(masterAddress.substring(masterAddress.lastIndexOf(":") + 1));
        }catch(Exception e){
            throw new IllegalStateException(masterAddress + " is not malformedAddress");
        }
    }

    protected void writeConfig(boolean persistentConfig,
            SparkServerSetting serverSetting) {
        // Only user updates persist; the initial setting from the constructor is applied with
        // false.
        if (persistentConfig) {
            this.configWriter.updateSparkServerSetting(serverSetting);
        }
    }

    private SparkServerSetting normalizeSetting(SparkServerSetting serverSetting) {
        // Fields are changed on the new object, so the caller's setting is left as it was.
        SparkServerSetting settingCopy = new SparkServerSetting(serverSetting);
        settingCopy.sparkHome = StringUtils.isEmpty(serverSetting.sparkHome)?SparkServerSetting.DEFAULT_SPARKPATH:serverSetting.sparkHome;
        // For a type other than Standalone and YARN, the address from the given setting is kept as
        // it is.
        if (serverSetting.clusterManagerType != null && ! serverSetting.clusterManagerType.equals(ClusterManagerType.Standalone)) {
            if (serverSetting.clusterManagerType.equals(ClusterManagerType.YARN)) {
                settingCopy.masterAddress = yarnMasterAddress;
            }
        } else {
            // A default address is generated only for enabled settings; a disabled one keeps its
            // empty address.
            settingCopy.masterAddress = (StringUtils.isEmpty(serverSetting.masterAddress) && serverSetting.enabled)?defaultMasterAddress():serverSetting.masterAddress;
        }
        return settingCopy;
    }

    // spark动态分配master端口
    private String defaultMasterAddress() {
        int freePort = findFreePort();
        return "spark://localhost:" + freePort;
    }

    private int findFreePort() {
        int start = 7077;
        // Ports are probed upward from 7077; if every port up to 9999 is busy, the loop exits
        // returning 10000 whatever its state.
        while (isPortInUse(start) && start <= 9999) {
            start++;
        }
        return start;
    }

    private boolean isPortInUse(int port) {
        try {
            // A port counts as free only if a server socket can be bound to it and closed; any
            // exception, not just a bind failure, marks it as in use.
            this.serverSocketFactory.newInstanceServerSocket(port).close();
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        // Unlike disposeServers(false) used for setting changes, this also disposes the worker and
        // unregisters its reporter listener.
        disposeServers(true);
        EventUtils.removeListener(ReporterSettingsListener.class, reporterSettingsListener);
        serverEnabled.set(false);
    }

    private void disposeServers(boolean full) {
        if (masterServer != null) {
            masterServer.dispose();
            masterServer = null;
        }

        // Setting changes pass false, so the worker built in init outlives master restarts.
        if (full) {
            if (workerServer != null) {
                workerServer.dispose();
                workerServer = null;
            }
        }

        if (masterMonitor != null) {
            masterMonitor.dispose();
            masterMonitor = null;
        }
    }


    /**
     * Releases only the monitor, leaving the master and worker running.
     */
    private void disposeMasterMonitor() {
        if (masterMonitor != null) {
            masterMonitor.dispose();
            masterMonitor = null;
        }
    }


    protected void setSparkClassLoaderFactory(
            SparkClassLoaderFactory sparkClassLoaderFactory) {
        // Affects only masters started later; the worker already received the previous factory
        // during init.
        this.classLoaderFactory = sparkClassLoaderFactory;
    }

    protected void setServerSockerFactory(
            ServerSocketFactory serverSocketFactory) {
        this.serverSocketFactory = serverSocketFactory;
    }

    protected void setSparkMasterServer(SparkMasterServer sparkMasterServer) {
        this.masterServer = sparkMasterServer;
    }

    protected void setSparkWorkerServer(SparkWorkerServer sparkWorkerServer) {
        this.workerServer = sparkWorkerServer;
    }

    public void setSparkMasterFactory(
            SparkMasterServerFactory sparkMasterFactory) {
        this.masterServerFactory = sparkMasterFactory;
    }

    @Override
    public SparkMasterAddressInfo getSparkMasterAddress(String host) {
        SparkMasterAddressInfo sparkMasterAddressInfo = new SparkMasterAddressInfo();
        // No address means nothing to report, so callers get null rather than an empty info
        // object.
        if (currentSetting == null || StringUtils.isEmpty(currentSetting.masterAddress)) {
            return null;
        }
        sparkMasterAddressInfo.sparkMasterAddress = replaceHost(currentSetting.masterAddress, host);
        // The timestamp is filled only when a local master runs; for an external or YARN master it
        // stays unset.
        if (masterServer != null) {
            sparkMasterAddressInfo.timestamp = masterServer.getStartTimestamp();
        }
        return sparkMasterAddressInfo;
    }

    private String replaceHost(String masterAddress, String host) {
        String address = masterAddress.trim();
        // Addresses such as yarn are returned unchanged.
        if (!address.startsWith("spark://")) {
            return address;
        }
        host = resolveHost(host);
        String subAddress = address.substring(8);
        String origHost = subAddress.substring(0, subAddress.indexOf(":"));
        address = address.replace(origHost, host);
        return address;
    }

    private String resolveHost(String host) {
        // Loopback names are swapped for the machine's address so the returned URL is usable from
        // other hosts; an IPv6 local address falls back to 127.0.0.1.
        if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
            String resolvedHost = Tool.getLocalHostIP();
            if (Tool.isIPV6(resolvedHost)) {
                return "127.0.0.1";
            }
            return resolvedHost;
        }
        return host;
    }

    @Override
    public SparkServerSetting getSparkServerSetting() {
        // Before any setting is applied, a fresh default is returned instead of null.
        if (currentSetting == null) {
            return SparkServerSetting.defaultSetting();
        }
        return currentSetting;
    }

    @Override
    public int getWebUiPort() {
        return webUiPort;
    }

    @Override
    public void addSparkSettingUpdateListener(SparkSettingListener listener) {
        SimpleEventHelper.addListener(this.settingListener, listener);
    }

    @Override
    public void updateSparkServerSetting(SparkServerSetting serverSetting) {
        if (serverSetting == null) {
            throw new IllegalArgumentException("serverSetting null");
        }
        // Listeners are notified even when the setting matched the current one and no server was
        // restarted.
        applySetting(normalizeSetting(serverSetting), true);
        // Listeners receive the stored setting, which for an external Spark carries the default
        // Spark home rather than the one supplied.
        this.settingListener.onSettingUpdated(this.currentSetting);

    }

    @Override
    public boolean isSparkMasterAvaliable() {
        // A YARN cluster is reported as available without checking anything.
        if (this.currentSetting.clusterManagerType != null && currentSetting.clusterManagerType.equals(ClusterManagerType.YARN)) {
            return true;
        }

        if (masterMonitor != null) {
            // Availability needs both a live master and at least one live worker as seen by the
            // monitor; with no monitor the answer is false.
            return masterMonitor.masterAlived() && masterMonitor.hasAlivedWorker();
        }

        return false;
    }

    /**
     * Builds the local master from host, port and the Spark class loader; replaceable so
     * initComponents can use another implementation.
     */
    interface SparkMasterServerFactory {
        public SparkMasterServer newInstanceSparkMasterServer(String host,
                int port, ClassLoader classLoader);
    }

    /**
     * Opens the socket that isPortInUse binds and closes to test a port.
     */
    interface ServerSocketFactory {
        public ServerSocket newInstanceServerSocket(int port) throws IOException;
    }
}
