/*
 * Runs DefaultSparkServerManager, DefaultSparkMasterMonitor and DefaultSparkWorkerServer against
 * the Spark Master in stubs/spark and a ClusterController. It checks master availability, setting
 * updates, monitor events, and workers that follow the controller's master address. Reporter
 * changes reach the worker side as ReporterSettingsListener events sent through SERVER. Everything
 * a test starts goes on toClose, and closeAll closes it newest first, then expects no RpcEnv left
 * running. The helpers poll with await, read the worker list from the master's web UI, and pick
 * free loopback ports.
 */
package com.torrerio.services.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.torrerio.server.api.ReporterSettingsListener;
import com.torrerio.server.commontypes.SparkMasterAddressInfo;
import com.torrerio.server.config.ReporterSetting;
import com.torrerio.server.config.SparkServerSetting;
import com.torrerio.server.config.impl.XMLConfigImpl;
import com.torrerio.server.config.impl.XMLConfigWriter;
import com.torrerio.services.cluster.api.SparkClassLoader;
import com.torrerio.services.cluster.api.SparkMasterListener;
import com.torrerio.services.event.EventUtils;
import com.torrerio.services.rest.util.JsonConverter;
import com.torrerio.stubs.controller.ClusterController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.spark.SparkConf;
import org.apache.spark.deploy.master.Master;
import org.apache.spark.deploy.worker.Worker;
import org.apache.spark.rpc.RpcEnv;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import scala.Option;
import scala.Tuple3;

/**
 * Spark 主节点、工作节点与主节点监控，运行在 stubs/spark 的 Spark 替身与 stubs/controller 的集群控制器替身上。
 */
class SparkClusterTest {
    /**
     * Events sent here are expected to reach the ReporterSettingsListeners registered with
     * EventUtils, such as the one workerServer adds or the ones the manager adds.
     */
    private static final ReporterSettingsListener SERVER = EventUtils.getDispatcher(ReporterSettingsListener.class);
    private final List<AutoCloseable> toClose = new CopyOnWriteArrayList<AutoCloseable>();
    @TempDir
    File dir;

    @AfterEach
    void closeAll() throws Exception {
        // Reversing closes the latest-started first. In workerFollowsTheController, for example,
        // both masters go first, then listener removal and the worker server, and the controller
        // last.
        Collections.reverse(toClose);
        for (AutoCloseable closeable : toClose) {
            closeable.close();
        }
        // A master or worker RpcEnv that outlives its test fails that test here.
        assertEquals(List.of(), RpcEnv.running());
    }

    @Test
    void embeddedMasterIsAvailableWithAWorkerAndStopsOnDispose() throws Exception {
        int rpcPort = freePort();
        String master = "spark://127.0.0.1:" + rpcPort;
        File config = new File(dir, "config");
        // Baseline count, so the end can check that dispose takes away every listener the manager
        // added.
        int listeners = EventUtils.getListeners(ReporterSettingsListener.class).size();
        DefaultSparkServerManager manager = embeddedManager(config, master);
        List<SparkServerSetting> told = new CopyOnWriteArrayList<SparkServerSetting>();
        manager.addSparkSettingUpdateListener(told::add);
        ClusterController controller = controller();

        int webUiPort = manager.getWebUiPort();
        assertTrue(workers(webUiPort).contains("\"workers\":[]"));
        // The embedded master runs but has no worker yet, so the manager must report it
        // unavailable.
        await(() -> !manager.isSparkMasterAvaliable());
        SparkMasterAddressInfo info = manager.getSparkMasterAddress("node-a");
        assertEquals("spark://node-a:" + rpcPort, info.sparkMasterAddress);
        // The controller now serves this address with the manager's own timestamp. A worker
        // started through the reporter event follows that address.
        controller.sparkMaster(master, info.timestamp);
        // The arguments are the reporter addresses removed, the addresses added, and the current
        // settings. Here one enabled reporter with Spark work is added.
        SERVER.onReportSettingsUpdated(List.of(), List.of(controller.address()), List.of(reporter(controller)));
        await(() -> workers(webUiPort).contains("ALIVE"));
        await(manager::isSparkMasterAvaliable);

        // Disabling must do three things: tell the listeners, write enabled=false back to
        // iserver-system.xml, and stop the master so its RPC port refuses connections.
        manager.updateSparkServerSetting(new SparkServerSetting(manager.getSparkServerSetting()).enabled(false));
        assertFalse(told.get(0).enabled);
        assertFalse(new XMLConfigImpl(config.getPath()).getSparkServerSetting().enabled);
        assertFalse(manager.isSparkMasterAvaliable());
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", rpcPort).close());
        manager.dispose();
        // Dispose must leave the listener count as it was before the manager was built.
        assertEquals(listeners, EventUtils.getListeners(ReporterSettingsListener.class).size());
    }

    @Test
    void updatedMasterAddressIsAppliedWhileTheMasterRuns() throws Exception {
        int rpcPort = freePort();
        File config = new File(dir, "config");
        DefaultSparkServerManager manager = embeddedManager(config, "spark://127.0.0.1:" + rpcPort);
        List<SparkServerSetting> told = new CopyOnWriteArrayList<SparkServerSetting>();
        manager.addSparkSettingUpdateListener(told::add);

        int newPort = freePort();
        String newMaster = "spark://127.0.0.1:" + newPort;
        // Changing masterAddress while the master runs moves it. The new port then accepts a
        // connection and the old one refuses.
        manager.updateSparkServerSetting(new SparkServerSetting(manager.getSparkServerSetting()).masterAddress(newMaster));
        assertEquals(newMaster, told.get(0).masterAddress);
        assertEquals(newMaster, new XMLConfigImpl(config.getPath()).getSparkServerSetting().masterAddress);
        new Socket("127.0.0.1", newPort).close();
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", rpcPort).close());
    }

    @Test
    void yarnMasterAddressIsGivenAsItIs() {
        // With YARN, and no config writer, the address is the literal yarn whatever the host name,
        // and the master counts as available at once.
        DefaultSparkServerManager manager = new DefaultSparkServerManager(null,
                new SparkServerSetting().computClusterType(ClusterManagerType.YARN));
        toClose.add(manager::dispose);
        assertEquals("yarn", manager.getSparkMasterAddress("node-a").sparkMasterAddress);
        assertTrue(manager.isSparkMasterAvaliable());
    }

    /** 控制器应答按名称只填字符串字段，其他类型的同名字段保持默认值 */
    @Test
    void jsonAnswersFillOnlyStringFields() {
        SparkServerSetting parsed = JsonConverter.parseJson("{\"enabled\":true,\"masterAddress\":\"spark://node-a:7077\"}",
                SparkServerSetting.class);
        assertEquals("spark://node-a:7077", parsed.masterAddress);
        assertFalse(parsed.enabled);
    }

    @Test
    void monitorTellsMasterWorkersAndRestart() throws Exception {
        ClusterController controller = controller();
        int rpcPort = freePort();
        String master = "spark://127.0.0.1:" + rpcPort;
        // _2 is the master's web UI port, which the monitor receives as text next to the RPC
        // address.
        Tuple3<RpcEnv, Integer, Option<Object>> started = startMaster(rpcPort);
        controller.sparkMaster(master, "1000");
        List<String> events = new CopyOnWriteArrayList<String>();
        DefaultSparkMasterMonitor monitor = new DefaultSparkMasterMonitor(master, String.valueOf(started._2()),
                controller.address());
        toClose.add(monitor::dispose);
        monitor.addListener(recorder(events));
        monitor.start();

        // 首次检查：主节点在，无工作节点；控制器的时间戳已取走
        await(() -> events.contains("noWorker"));
        assertTrue(monitor.masterAlived());
        // This worker is started directly against the master address, not through a reporter
        // event.
        RpcEnv worker = Worker.startRpcEnvAndEndpoint("127.0.0.1", 0, 0, 1, 1024, new String[] { master }, null,
                Option.empty(), new SparkConf());
        toClose.add(worker::shutdown);
        controller.sparkMaster(master, "2000");
        // 下一次检查起：有工作节点，时间戳变化即主节点重启
        await(() -> events.contains("workers") && events.stream().filter(("restarted " + master)::equals).count() == 2);
        assertTrue(monitor.hasAlivedWorker());
        // Worker events come only on change: noWorker once, then workers once, although the
        // monitor keeps checking.
        assertEquals(List.of("noWorker", "workers"), events.stream().filter(e -> !e.startsWith("restarted")).toList());
        started._1().shutdown();
        // lastIndexOf above 0 asks for a second noWorker after the shutdown, since the master's
        // workers go with it.
        await(() -> events.contains("notAlived") && events.lastIndexOf("noWorker") > 0);
        assertFalse(monitor.masterAlived());
    }

    @Test
    void workerFollowsTheControllerAndStopsWhenTheReporterGoes() throws Exception {
        ClusterController controller = controller();
        // Registers the worker-side listener before any reporter event, so the events below reach
        // a DefaultSparkWorkerServer.
        workerServer();
        int rpc1 = freePort();
        int ui1 = startMaster(rpc1)._2();
        int rpc2 = freePort();
        int ui2 = startMaster(rpc2)._2();
        controller.sparkMaster("spark://127.0.0.1:" + rpc1, "1");

        SERVER.onReportSettingsUpdated(List.of(), List.of(controller.address()), List.of(reporter(controller)));
        await(() -> workers(ui1).contains("ALIVE"));
        // The worker must move. It registers with the second master, and its connection to the
        // first closes, because the Master lists a worker only while its connection stays open.
        controller.sparkMaster("spark://127.0.0.1:" + rpc2, "2");
        await(() -> workers(ui2).contains("ALIVE") && !workers(ui1).contains("ALIVE"));
        // 报告器仍在但被停用：工作节点停止；再启用则重新启动
        List<String> reporters = List.of(controller.address());
        SERVER.onReportSettingsUpdated(reporters, reporters, List.of(reporter(controller).enabled(false)));
        // A running worker is expected to show as sparkWorker in RpcEnv.running().
        await(() -> !RpcEnv.running().contains("sparkWorker") && !workers(ui2).contains("ALIVE"));
        SERVER.onReportSettingsUpdated(reporters, reporters, List.of(reporter(controller)));
        await(() -> workers(ui2).contains("ALIVE"));
        // Removing the reporter address with no settings left stops the worker.
        SERVER.onReportSettingsUpdated(List.of(controller.address()), List.of(), List.of());
        await(() -> !RpcEnv.running().contains("sparkWorker") && !workers(ui2).contains("ALIVE"));
    }

    @Test
    void silentControllerLeavesTheWorkerRetrying() throws Exception {
        ClusterController controller = controller();
        workerServer();
        int rpcPort = freePort();
        int webUiPort = startMaster(rpcPort)._2();
        List<String> added = List.of(controller.address());
        List<ReporterSetting> settings = List.of(reporter(controller));

        SERVER.onReportSettingsUpdated(List.of(), added, settings);
        // The controller still answers 404, so no worker can start yet.
        assertFalse(RpcEnv.running().contains("sparkWorker"));
        controller.sparkMaster("spark://127.0.0.1:" + rpcPort, "1");
        await(() -> workers(webUiPort).contains("ALIVE"));
        SERVER.onReportSettingsUpdated(added, List.of(), List.of());
        await(() -> !RpcEnv.running().contains("sparkWorker"));

        // 控制器无应答期间报告器被移除，之后控制器恢复：不再启动工作节点
        controller.sparkMaster(null, null);
        SERVER.onReportSettingsUpdated(List.of(), added, settings);
        SERVER.onReportSettingsUpdated(added, List.of(), List.of());
        controller.sparkMaster("spark://127.0.0.1:" + rpcPort, "2");
        // A fixed four-second wait gives any retry left from the removed reporter time to start a
        // worker, which must not happen.
        Thread.sleep(4000);
        assertFalse(RpcEnv.running().contains("sparkWorker"));
    }

    private ClusterController controller() throws IOException {
        ClusterController controller = new ClusterController();
        toClose.add(controller);
        return controller;
    }

    /** 由配置文件夹 config 中启用内置主节点（地址 master）的 iserver-system.xml 创建管理器 */
    private DefaultSparkServerManager embeddedManager(File config, String master) throws Exception {
        config.mkdirs();
        // The file holds only the spark section: enabled, a Spark home with an empty jars folder,
        // and the master address.
        Files.writeString(new File(config, "iserver-system.xml").toPath(), "<server><spark><enabled>true</enabled><sparkHome>"
                + sparkHome() + "</sparkHome><masterAddress>" + master + "</masterAddress></spark></server>");
        XMLConfigImpl xmlConfig = new XMLConfigImpl(config.getPath());
        // Writer and reader share one folder, so a new XMLConfigImpl can read back what
        // updateSparkServerSetting writes.
        DefaultSparkServerManager manager = new DefaultSparkServerManager(
                new XMLConfigWriter(config.getPath(), xmlConfig), xmlConfig.getSparkServerSetting());
        toClose.add(manager::dispose);
        return manager;
    }

    private Tuple3<RpcEnv, Integer, Option<Object>> startMaster(int rpcPort) throws IOException {
        // 8080 is asked for the web UI, but the Master listens on a free port and returns it as
        // _2, so tests never clash on 8080.
        Tuple3<RpcEnv, Integer, Option<Object>> started = Master.startRpcEnvAndEndpoint("127.0.0.1", rpcPort, 8080,
                new SparkConf());
        toClose.add(started._1()::shutdown);
        return started;
    }

    /** 与 DefaultSparkServerManager 相同的组装：工作节点服务及其报告器设置监听器 */
    private void workerServer() {
        // The loader factory gets the Spark home and the parent-first flag. With the jars folder
        // empty, Spark classes come from the test class loader.
        DefaultSparkWorkerServer server = new DefaultSparkWorkerServer(sparkHome(),
                (home, parentFirst) -> new SparkClassLoader.Builder().sparkHome(home).useParentFirst(parentFirst)
                        .parent(getClass().getClassLoader()).build());
        ReporterSettingsListener listener = new SparkWorkerReportSettingListener(server);
        EventUtils.registerEventListener(ReporterSettingsListener.class, listener);
        toClose.add(server::dispose);
        // Added after dispose, so after the reversal in closeAll the listener is removed before
        // the server is disposed.
        toClose.add(() -> EventUtils.removeListener(ReporterSettingsListener.class, listener));
    }

    private String sparkHome() {
        File home = new File(dir, "spark");
        new File(home, "jars").mkdirs();
        return home.getPath();
    }

    private static ReporterSetting reporter(ClusterController controller) {
        // enabledSparkWork(true) lets this reporter drive a worker; the tests call enabled(false)
        // on a copy to stop it.
        return new ReporterSetting().address(controller.address()).enabled(true).enabledSparkWork(true);
    }

    /**
     * Each callback appends a fixed word, and restarts add the address, so tests match events as
     * plain strings.
     */
    private static SparkMasterListener recorder(List<String> events) {
        return new SparkMasterListener() {
            public void onMasterNotAlived() {
                events.add("notAlived");
            }

            public void onMasterAlived() {
                events.add("alived");
            }

            public void onWorkersAlived() {
                events.add("workers");
            }

            public void onNoWorkerAlived() {
                events.add("noWorker");
            }

            public void onMasterRestarted(String sparkMasterAddress) {
                events.add("restarted " + sparkMasterAddress);
            }
        };
    }

    /**
     * An IOException, for example while a master is still starting or already stopped, gives an
     * empty string, so ALIVE checks read as false and await keeps polling.
     */
    private static String workers(int webUiPort) {
        try (InputStream in = new URL("http://127.0.0.1:" + webUiPort + "/json/").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private static int freePort() throws IOException {
        // Binding port 0 lets the system pick a free loopback port. The socket is closed before
        // returning, so the caller can bind that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /**
     * Checks the condition, then sleeps 100 ms between checks, and fails only once the condition
     * is still false after 15 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not reached in 15 s");
            }
            Thread.sleep(100);
        }
    }
}
