/*
 * Tests reading a configuration folder end to end: each test builds files in a JUnit temporary
 * folder, loads them through ConfigFactory.newInstance and checks the values the returned Config
 * exposes. The helpers write and writeSystem put XML into that folder, and names reduces settings
 * to their names so whole lists can be compared in order. Cases cover a fully populated system
 * file with several service files, reload against a copy, iPortal-only files switched on by a
 * system property, controllable mode, migration of a lone legacy file, type metadata found through
 * a private class loader, and missing or broken folders restored from .bak.
 */
package com.torrerio.server.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.server.config.*;
import com.torrerio.services.components.commontypes.AuthorizeType;
import com.torrerio.services.components.spi.ClusterServiceFilterType;
import com.torrerio.services.components.spi.InvalidConfigException;
import com.torrerio.services.util.ProductTypeUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 读取配置目录：ConfigFactory / XMLConfigImpl 与各解析器（issue 4）
 */
class XMLConfigReadTest {
    /** 各节都配置了的 iserver-system.xml */
    private static final Path FULL_SYSTEM = Path.of("src/test/resources/config-read/iserver-system.xml");
    /**
     * Template for a services file with one enabled component bound to the rest interface;
     * String.format(SERVICES, "map-china") gives a file whose only component is named map-china.
     */
    private static final String SERVICES = "<application><components><component name=\"%s\" class=\"x.C\" interfaceNames=\"rest\" enabled=\"true\"/></components></application>";

    /**
     * JUnit creates a new empty directory for each test and deletes it afterwards, so no test sees
     * files left by another.
     */
    @TempDir
    Path dir;

    /**
     * Files are rooted at the temporary folder; the name may include a subfolder, as
     * config/services.xml in the legacy test shows.
     */
    private void write(String name, String xml) throws IOException {
        ConfigFolder.write(dir.toFile(), name, xml);
    }

    /**
     * Wraps the given body in a server element that always declares one webapp host on port 8090,
     * so every test system file has a host section without repeating it.
     */
    private void writeSystem(String body) throws IOException {
        write("iserver-system.xml", "<server id=\"n\"><hosts><host type=\"webapp\" uriBase=\"/iserver\" port=\"8090\"/></hosts>" + body + "</server>");
    }

    /**
     * Keeps list order, so an equality check on the result also checks the order in which the
     * config returns its settings.
     */
    private static List<String> names(List<? extends NamedSetting> settings) {
        return settings.stream().map(s -> s.name).collect(Collectors.toList());
    }

    /**
     * Starts from the shipped folder, swaps in the fully populated system file and adds a second
     * services file, then checks each system section and the merged service settings.
     */
    @Test
    void loadsFolderThroughConfigFactory() throws Exception {
        ConfigFolder.copyShipped(dir.toFile());
        // REPLACE_EXISTING is required because copyShipped has already placed an
        // iserver-system.xml in the folder, and a plain copy would fail on it.
        Files.copy(FULL_SYSTEM, dir.resolve("iserver-system.xml"), StandardCopyOption.REPLACE_EXISTING);
        // 另一个服务文件：组件集引用一个已有组件（停用）和一个不存在的组件
        write("iserver-services-extra.xml", "<application><componentSets><componentSet name=\"extra\" interfaceNames=\"rest\">"
                + "<component-reference name=\"map-world\" enabled=\"false\"/><component-reference name=\"nowhere\" enabled=\"true\"/>"
                + "</componentSet></componentSets></application>");

        // The extra file is named iserver-services-extra.xml; its component set showing up below
        // proves every file matching iserver-services*.xml is read, not only iserver-services.xml.
        Config config = ConfigFactory.newInstance(dir.toString());

        assertTrue(config instanceof XMLConfigImpl);
        assertNotNull(config.getWriter());
        // 系统设置
        assertEquals("50", config.getProperties().get("maxRequests"));
        WebappHostInfo host = (WebappHostInfo) config.getHostInfos().get(0);
        assertEquals(HostType.WEBAPP, host.hostType);
        assertEquals(8090, host.port);
        assertEquals("http", host.protocolScheme);
        ReporterSetting reporter = config.getRepoterSettings().get(0);
        assertEquals("http://127.0.0.1:8091/iserver/services/cluster", reporter.address);
        assertEquals("node-9", reporter.iserverId);
        assertEquals("svc-token", config.getServiceToken());
        ClusterSetting cluster = config.getClusterSetting();
        assertTrue(cluster.enabled);
        assertEquals(5000, cluster.readTimeout);
        assertEquals(ClusterSetting.DEFAULT_CONNECT_TIMEOUT, cluster.connectTimeout);
        // Boolean.TRUE is compared rather than assertTrue because useLocalCluster is a boxed value
        // that could be null; the message gives the rule that makes it true.
        assertEquals(Boolean.TRUE, cluster.useLocalCluster, "address is this host's /iserver/cluster");
        assertEquals(1, cluster.reporters.size());
        ClusterServiceConfig clusterService = config.getClusterServiceConfig();
        assertTrue(clusterService.enabled);
        assertEquals(3000, clusterService.interval);
        assertEquals("com.example.Filter", clusterService.filterSettings.get(0).filterType);
        assertEquals("m1", config.getClusterMemberInfos().get(0).id);
        assertTrue(config.getClusterMemberInfos().get(0).authorized);
        assertTrue(config.getSparkServerSetting().enabled);
        assertEquals("spark://127.0.0.1:7077", config.getSparkServerSetting().masterAddress);
        SecuritySetting security = config.getSecuritySetting();
        assertFalse(security.isSecurityEnabled);
        assertEquals("k1", security.tokenKey);
        assertEquals("jdbc:sqlite:/tmp/sec.db", ((SQLiteSecurityInfoStorageSetting) security.storageSetting).securityFileURI);
        assertTrue(security.sessionSetting instanceof BuildInSessionSetting);
        assertEquals("s1", config.getStorageSettings().get(0).id);
        assertTrue(config.getMessageQueueConfig().enabled);
        assertEquals(5673, config.getMessageQueueConfig().rabbitMQConfig.port);
        assertEquals("ERROR", config.getEmailNotifierSetting().level);
        assertEquals(25, config.getEmailNotifierSetting().smtpPort);
        assertTrue(config.getScheduledRestartSetting().enabled);
        assertEquals(4, config.getScheduledRestartSetting().restartTime.hour);
        assertEquals(ServiceStorageType.XML, config.getServiceStorageConfigInfo().type);
        assertEquals("services", config.getServiceStorageConfigInfo().tableName);
        // 服务设置，来自所有 iserver-services*.xml
        assertEquals(List.of("map-provider"), names(config.listProviderSettings()));
        assertEquals(List.of("map-provider"), names(config.getProviderSettings("map-providers")));
        assertEquals("com.torrerio.services.components.impl.MapImpl", config.getComponentSetting("map-world").type);
        assertEquals("rest", config.getInterfaceSetting("rest").name);
        // Sets come back in reading order: maps from the shipped services file first, then extra
        // from the added file.
        assertEquals(List.of("maps", "extra"), names(config.listComponentSettingSets()));
        List<ComponentSetting> extra = config.getComponentSettings("extra");
        // The extra set referenced map-world and nowhere; only map-world survives because a
        // reference to a component that does not exist is dropped.
        assertEquals(List.of("map-world"), names(extra), "unknown reference dropped");
        assertFalse(extra.get(0).enabled, "reference keeps its own enabled");
        // The reference resolves to the full component, so its type comes from map-world, while
        // enabled=false comes from the reference itself.
        assertEquals("com.torrerio.services.components.impl.MapImpl", extra.get(0).type);
        // 服务实例：文件中的 <instances> 加上按组件/组件集与接口生成的
        Map<String, InstanceInfo> instances = config.getInstanceInfoManager().getAllInstanceInfo().stream()
                .collect(Collectors.toMap(i -> i.name, i -> i));
        // Keys are sorted before comparing because the map built by toMap has no defined order;
        // toMap would also throw on a duplicate name, so this checks that instance names are
        // unique too.
        assertEquals(List.of("extra/rest", "map-world/rest", "maps/rest"), instances.keySet().stream().sorted().collect(Collectors.toList()));
        assertEquals("1", instances.get("map-world/rest").id);
        assertEquals(AuthorizeType.PUBLIC, instances.get("map-world/rest").authorizeSetting.type);
    }

    /**
     * Loads with the full system file while the shipped one waits under another name, takes a
     * copy, then swaps files back and reloads, checking that the original sees new values, the
     * copy keeps the old ones, and both share listeners.
     */
    @Test
    void reloadGivesNewValuesAndCopyStaysApart() throws Exception {
        ConfigFolder.copyShipped(dir.toFile());
        Path shippedSystem = dir.resolve("shipped-system.xml");
        // The shipped system file is moved aside rather than discarded so it can be put back later
        // without copying the shipped folder again.
        Files.move(dir.resolve("iserver-system.xml"), shippedSystem);
        Files.copy(FULL_SYSTEM, dir.resolve("iserver-system.xml"));
        Config config = ConfigFactory.newInstance(dir.toString());
        List<Config> told = new ArrayList<>();
        // The listener records each Config it is told about; after reload followed by refurbish
        // exactly one entry, config itself, is expected.
        config.addListener(told::add);
        // The copy is taken before any file changes, so it holds the values of the full system
        // file and the shipped services.
        Config copy = config.copy();

        // 换成发布的 iserver-system.xml 并改写服务文件
        Files.move(shippedSystem, dir.resolve("iserver-system.xml"), StandardCopyOption.REPLACE_EXISTING);
        write("iserver-services.xml", String.format(SERVICES, "map-china"));
        config.reload();
        config.refurbish();

        assertEquals("token-1", config.getServiceToken());
        assertEquals("english", config.getServiceLanguage());
        assertEquals(List.of("map-china"), names(config.listComponentSettings()));
        // The shipped system file yields no storage settings, so the empty list shows reload
        // replaces earlier values instead of merging with them.
        assertTrue(config.getStorageSettings().isEmpty());
        assertEquals(List.of(config), told);
        // 副本保留复制时的值
        assertEquals("svc-token", copy.getServiceToken());
        // The full system file has no serviceLanguage element, so the copy reports the default,
        // while the original now reports the value from the shipped file.
        assertEquals("chinese", copy.getServiceLanguage(), "default when <serviceLanguage> is absent");
        assertEquals(List.of("map-world"), names(copy.listComponentSettings()));
        assertEquals("s1", copy.getStorageSettings().get(0).id);
        assertEquals("services", copy.getServiceStorageConfigInfo().tableName);
        copy.refurbish();
        // Refurbishing the copy notifies the listener added to the original, raising the count
        // from one to two.
        assertEquals(2, told.size(), "the copy keeps the listeners");
    }

    /**
     * The product type system property decides which portal files are read; without it the folder
     * is read as iServer.
     */
    @Test
    void iPortalReadsPortalFiles() throws Exception {
        ConfigFolder.copyShipped(dir.toFile());
        write("iportal-monitor.xml", "<monitor><nodes><node><id>n1</id><address>http://127.0.0.1:8090/iserver</address></node></nodes>"
                + "<receiver><enabled>true</enabled></receiver><sender><enabled>true</enabled><queue>q1</queue></sender></monitor>");
        write("iportal-storage.xml", "<application><storage><fileClass>FILE</fileClass><basePath>/data</basePath></storage></application>");
        File iportalFile = dir.resolve("iportal.xml").toFile();

        // iServer：不读 iportal.xml，监控文件只保留 sender
        Config config = ConfigFactory.newInstance(dir.toString());
        // In iServer mode the iPortal setting is null and iportal.xml is not even created, monitor
        // nodes are ignored while the sender section is kept, and iportal-storage.xml is read
        // regardless.
        assertNull(config.getIportalSetting());
        assertFalse(iportalFile.exists());
        assertTrue(config.getMonitorNodeInfos().isEmpty());
        assertEquals("q1", config.getMonitorSenderConfig().queue);
        assertEquals("/data", config.getDataStorageSetting().basePath);

        // The previous value is saved and restored in finally; clearProperty is used when it was
        // unset, since setProperty rejects a null value, so later tests do not run in iPortal
        // mode.
        String old = System.getProperty(ProductTypeUtil.PRODUCT_TYPE_PROPERTY);
        System.setProperty(ProductTypeUtil.PRODUCT_TYPE_PROPERTY, "iPortal");
        try {
            // Only the reload runs under iPortal, so the same Config instance re-reads the folder
            // with the new product type.
            config.reload();
        } finally {
            if (old == null) {
                System.clearProperty(ProductTypeUtil.PRODUCT_TYPE_PROPERTY);
            } else {
                System.setProperty(ProductTypeUtil.PRODUCT_TYPE_PROPERTY, old);
            }
        }
        assertTrue(iportalFile.isFile(), "iportal.xml created from the classpath default");
        IportalSetting iportal = config.getIportalSetting();
        assertEquals("jdbc:sqlite:./WEB-INF/iportaldata/iportal.db", iportal.dataSourceConnectionPoolInfo.jdbcUrl);
        // thirdPartyServiceCatalogConfig is the last section parsed, so a non-null value shows
        // parsing got through every section of the default file.
        assertNotNull(iportal.thirdPartyServiceCatalogConfig, "parsed to the last setting");
        assertEquals("n1", config.getMonitorNodeInfos().get(0).id);
        assertTrue(config.getMonitorReceiverConfig().enabled);
        assertEquals(DataStorageSetting.FileType.FILE, config.getDataStorageSetting().fileClass);
    }

    @Test
    void controllableModeReadsControlerFiles() throws Exception {
        writeSystem("<clustering><controllable><enabled>true</enabled><address>http://127.0.0.1:8090/iserver</address></controllable></clustering>");
        write("iserver-services.xml", String.format(SERVICES, "map-world"));
        // 第一个 XMLConfigImpl 会删除 *-controler.xml，所以先加载，再写入受控文件后 reload
        Config config = ConfigFactory.newInstance(dir.toString());
        // map-world from iserver-services.xml is absent: in controllable mode the plain services
        // file is not used.
        assertTrue(config.listComponentSettings().isEmpty());
        // The system file gives no control token, yet one is present; it is kept here to show
        // reload does not replace it.
        String token = config.getClusterControllableSetting().controlToken;
        assertNotNull(token);

        write("iserver-services-controler.xml", String.format(SERVICES, "map-controlled"));
        write("iserver-services-interfaces-controler.xml", "<application><interfaces><interface name=\"rest\" class=\"x.I\"/></interfaces></application>");
        // The controler files written after loading are picked up by reload, supplying both
        // components and interfaces.
        config.reload();

        assertEquals(List.of("map-controlled"), names(config.listComponentSettings()));
        assertEquals(List.of("rest"), names(config.listInterfaceSettings()));
        assertEquals("http://127.0.0.1:8090/iserver", config.getClusterControllableSetting().address);
        assertEquals(token, config.getClusterControllableSetting().controlToken, "control token kept on reload");
    }

    /**
     * A lone config/services.xml holding server, providers, components and interfaces is split
     * into the current files: the old file is renamed with a _deprecated suffix, a system file is
     * created and interfaces go to their own services file.
     */
    @Test
    void legacySingleFileIsMigrated() throws Exception {
        write("config/services.xml", "<application><server>"
                + "<hosts><host type=\"webapp\" uriBase=\"/iserver\" port=\"8090\"/></hosts></server>"
                + "<providers><provider name=\"p1\" class=\"x.P\" enabled=\"true\"/></providers>"
                + "<components><component name=\"map-old\" class=\"x.C\" providers=\"p1\" interfaceNames=\"rest\" enabled=\"true\"/></components>"
                + "<interfaces><interface name=\"rest\" class=\"x.I\"/></interfaces></application>");

        Config config = ConfigFactory.newInstance(dir.toString());

        assertFalse(Files.exists(dir.resolve("config/services.xml")));
        assertTrue(Files.exists(dir.resolve("config/services_deprecated.xml")));
        assertTrue(Files.exists(dir.resolve("iserver-system.xml")));
        assertEquals(8090, ((WebappHostInfo) config.getHostInfos().get(0)).port);
        assertEquals(List.of("p1"), names(config.listProviderSettings()));
        // providers is kept as the raw comma-separated string from the component element.
        assertEquals("p1", config.getComponentSetting("map-old").providers);
        assertEquals(List.of("rest"), names(config.listInterfaceSettings()));
        assertTrue(Files.readString(dir.resolve("iserver-services-interfaces.xml")).contains("rest"));
    }

    /** 带注解的集群服务过滤器 */
    @ClusterServiceFilterType(interfaceType = "x.I", componentType = "x.C")
    static class AnnotatedFilter {
    }

    /**
     * Component, provider and interface types come from both the management section of the system
     * file and extension descriptors on the context class loader; cluster filter types come only
     * from the descriptors.
     */
    @Test
    void typeMetadataFromManagementAndClasspath() throws Exception {
        writeSystem("<management>"
                + "<component-types><component-type alias=\"map\" configClass=\"x.MapConfig\">x.Map</component-type></component-types>"
                + "<interface-types><interface-type alias=\"rest\">x.Rest</interface-type></interface-types></management>");
        // 类路径上的扩展描述，放在只给本测试用的类加载器里
        Path cp = dir.resolve("cp");
        // Each descriptor is a properties file under one of these subfolders, giving
        // implementation and optionally alias and paramType.
        Path ext = cp.resolve("META-INF/extensions");
        Files.createDirectories(ext.resolve("components"));
        Files.createDirectories(ext.resolve("providers"));
        Files.createDirectories(ext.resolve("cluster/filters"));
        Files.createDirectories(ext.resolve("cluster/defaultfilters"));
        // x.Map is already declared in management as alias map with config class x.MapConfig; the
        // expected list shows that entry kept and alias map2 from this descriptor not added.
        Files.writeString(ext.resolve("components/map.properties"), "implementation=x.Map\nalias=map2\n");
        // vector has no management entry, so it is added with its config type taken from
        // paramType.
        Files.writeString(ext.resolve("components/vector.properties"), "implementation=x.Vector\nalias=vector\nparamType=x.VectorConfig\n");
        Files.writeString(ext.resolve("providers/p.properties"), "implementation=x.P\nalias=p\n");
        // The implementation is a real class of this test so its ClusterServiceFilterType
        // annotation can be read for interface and component type.
        Files.writeString(ext.resolve("cluster/filters/f.properties"), "implementation=" + AnnotatedFilter.class.getName() + "\n");
        // x.MissingFilter cannot be loaded, so the default filter list ends up empty instead of
        // failing the load.
        Files.writeString(ext.resolve("cluster/defaultfilters/missing.properties"), "implementation=x.MissingFilter\n");
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        Config config;
        // The loader delegates to the old context loader so ordinary classes still resolve; config
        // must be built while it is the context loader, and finally restores the old one so other
        // tests never see these descriptors.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { cp.toUri().toURL() }, old)) {
            thread.setContextClassLoader(loader);
            config = ConfigFactory.newInstance(dir.toString());
        } finally {
            thread.setContextClassLoader(old);
        }

        MetaInfo meta = config.getConfigMetaInfo();
        // alias=type:configType packs three fields into one string, so a single list equality
        // checks all of them and their order.
        List<String> components = meta.compoenntTypeDefinitions.stream().map(d -> d.alias + "=" + d.type + ":" + d.configType)
                .collect(Collectors.toList());
        assertEquals(List.of("map=x.Map:x.MapConfig", "vector=x.Vector:x.VectorConfig"), components, "x.Map given by <management> is not added twice");
        assertEquals("p", meta.providerTypeDefinitions.get(0).alias);
        assertEquals("x.Rest", meta.interfaceTypeDefinitions.get(0).type);
        ClusterServiceFilterTypeInfo filter = config.getClusterServiceFilterTypeInfos().get(0);
        assertEquals(AnnotatedFilter.class.getName(), filter.className);
        assertEquals("x.I", filter.interfaceType);
        assertEquals("x.C", filter.componentType);
        assertTrue(config.getDefaultClusterServiceFilterTypeInfos().isEmpty(), "a filter class that cannot be loaded is skipped");
    }

    @Test
    void missingOrUnreadableFolder() throws Exception {
        // A blank path returns null rather than throwing.
        assertNull(ConfigFactory.newInstance(" "));
        assertThrows(InvalidConfigException.class, () -> ConfigFactory.newInstance(dir.resolve("none").toString()));
        // The temporary folder exists but is still empty, so loading fails for lack of a system
        // file.
        assertThrows(InvalidConfigException.class, () -> ConfigFactory.newInstance(dir.toString()), "no iserver-system.xml");

        // 无法解析的文件用 .bak 恢复
        write("iserver-system.xml", "<server");
        write("iserver-system.xml.bak", "<server><serviceLanguage>English</serviceLanguage></server>");
        assertEquals("english", ConfigFactory.newInstance(dir.toString()).getServiceLanguage());
        assertTrue(Files.readString(dir.resolve("iserver-system.xml")).contains("English"), "restored from .bak");
        assertFalse(Files.exists(dir.resolve("iserver-system.xml.bak")));

        // The earlier restore removed the .bak, so a second broken system file has no fallback and
        // loading throws.
        write("iserver-system.xml", "<server");
        assertThrows(InvalidConfigException.class, () -> ConfigFactory.newInstance(dir.toString()), "no .bak either");
    }
}
