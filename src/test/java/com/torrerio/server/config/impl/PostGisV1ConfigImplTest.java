/*
 * Runs a folder configuration whose system file names PostgreSQL service storage against a live
 * database, checking that service settings go to and come from tables while other settings still
 * come from XML. Each test gets its own schema and a matching connection application name, and
 * open() records every configuration so the after-each step disposes them before dropping the
 * schema. The sql and column helpers use plain JDBC outside the code under test, letting tests
 * change or inspect tables directly. Tests cover table creation, each writer operation, renames,
 * duplicate adds, cache versus direct query, a storage description without a folder, connection
 * release and an unreachable server.
 */
package com.torrerio.server.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.parser.ParserConfig;
import com.example.extension.ExternalProviderConfig;
import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.Config;
import com.torrerio.server.config.ConfigWriter;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.server.config.ProviderSettingSet;
import com.torrerio.server.config.ServiceStorageInfo;
import com.torrerio.server.config.ServiceStorageType;
import com.torrerio.server.config.ServiceType;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.components.spi.Disposable;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 服务配置存到 PostgreSQL：默认连本机 127.0.0.1:5432 的 test 库，可用系统属性 pg.url、pg.user、pg.password 改。
 * 每个测试用自己的 schema，结束时删除。
 */
class PostGisV1ConfigImplTest {
	/**
	 * Defaults apply when the system properties are absent; the direct JDBC helpers use URL, not
	 * the tagged url.
	 */
	static final String URL = System.getProperty("pg.url", "jdbc:postgresql://127.0.0.1:5432/test");
	static final String USER = System.getProperty("pg.user", "postgres");
	static final String PASSWORD = System.getProperty("pg.password", "");

	@TempDir
	Path dir;
	/**
	 * cfgtest_ plus 12 lowercase hex characters, e.g. cfgtest_3f9a0c1b2d4e, a valid unquoted
	 * schema name that differs between tests.
	 */
	final String schema = "cfgtest_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	// 连接带上 ApplicationName，便于在 pg_stat_activity 里数本测试的连接
	final String url = URL + (URL.contains("?") ? "&" : "?") + "ApplicationName=" + schema;
	/**
	 * Every configuration a test opens; disposed after each test so their connections close before
	 * the schema is dropped.
	 */
	final List<Disposable> opened = new ArrayList<>();

	@AfterEach
	void dropSchema() throws Exception {
		// Disposal comes before the drop so the configurations' pooled connections are closed when
		// the schema goes.
		for (Disposable d : opened) {
			d.dispose();
		}
		// CASCADE removes the tables inside; IF EXISTS covers tests where no schema was created,
		// such as the unreachable server.
		sql("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
	}

	@Test
	void folderWithPostgresqlStorageKeepsServicesInDatabaseAndTheRestInXml() throws Exception {
		// The system file points at this test's schema, so the factory returns the PostgreSQL
		// implementation.
		Config config = open(folder(url));

		assertInstanceOf(PostGisV1ConfigImpl.class, config);
		assertTrue(config.isAvailable());
		// Opening the store creates exactly two tables in the schema: services and metadata.
		assertEquals(Set.of("iserver_v1_services", "iserver_v1_metainfos"),
				column("SELECT table_name FROM information_schema.tables WHERE table_schema = '" + schema + "'"));
		// Metadata rows joined as key=value, e.g. spaceversion=1.0.
		assertEquals(Set.of("spaceversion=1.0", "services.table.name=iserver_v1_services"),
				column("SELECT metakey || '=' || metavalue FROM " + schema + ".iserver_v1_metainfos"));
		// XML 里的提供者不算，服务配置只来自数据库
		assertNotNull(((SQLConfigImpl) config).config.getProviderSetting("xmlP"));
		// The services table is still empty, so the store lists nothing.
		assertTrue(config.listProviderSettings().isEmpty());
		// Inserted straight through JDBC, with the setting's JSON naming its class in @type, so
		// only a reload can make it visible.
		sql("INSERT INTO " + schema + ".iserver_v1_services VALUES ('Provider', 'dbP', 'true', "
				+ "'{\"@type\":\"com.torrerio.server.config.ProviderSetting\",\"name\":\"dbP\",\"type\":\"com.example.P\"}', '', '')");
		// Settings are cached; reload re-reads the table so dbP appears.
		config.reload();
		assertEquals("com.example.P", config.getProviderSetting("dbP").type);
		// XML properties survive the reload next to the database services.
		assertEquals("fromXml", config.getProperties().get("testKey"));
	}

	@Test
	void writerAddsUpdatesAndRemovesEachServiceKind() throws Exception {
		Config config = open(folder(url));
		ConfigWriter writer = config.getWriter();
		ProviderSetting p = new ProviderSetting("p1", "com.example.P", new HashMap<>(Map.of("url", "a")));
		ProviderSettingSet ps = new ProviderSettingSet();
		ps.name = "ps1";
		ps.settings = List.of(p);
		ComponentSetting c = new ComponentSetting();
		c.name = "c1";
		c.providers = "p1";
		ComponentSettingSet cs = new ComponentSettingSet();
		cs.name = "cs1";
		cs.settings = List.of(c);
		InterfaceSetting i = new InterfaceSetting();
		i.name = "i1";
		i.type = "com.example.I";

		// All five adds must succeed; && stops at the first false.
		assertTrue(writer.addProviderSetting(p) && writer.addProviderSettingSet(ps) && writer.addComponentSetting(c)
				&& writer.addComponentSettingSet(cs) && writer.addInterfaceSetting(i));
		// One row per kind, read back as type/name.
		assertEquals(Set.of("Provider/p1", "ProviderSet/ps1", "Component/c1", "ComponentSet/cs1", "Interface/i1"),
				column("SELECT type || '/' || name FROM " + schema + ".iserver_v1_services"));
		// After reload, set members come back equal to the objects written.
		config.reload();
		assertEquals(p, config.getProviderSetting("p1"));
		assertEquals(p, config.getProviderSettings("ps1").get(0));
		assertEquals(c, config.getComponentSetting("c1"));
		assertEquals(c, config.getComponentSettings("cs1").get(0));
		assertEquals("com.example.I", config.getInterfaceSetting("i1").type);

		// One field changes in each object, and ps gains a second member p2, giving the checks
		// after reload something to detect.
		p.type = "com.example.P2";
		c.providers = "p2";
		ps.settings = List.of(p, new ProviderSetting("p2"));
		cs.interfaceNames = "rest";
		i.type = "com.example.I2";
		assertTrue(writer.updateProviderSetting("p1", p) && writer.updateProviderSettingSet("ps1", ps)
				&& writer.updateComponentSetting("c1", c) && writer.updateComponentSettingSet("cs1", cs)
				&& writer.updateInterfaceSetting("i1", i));
		config.reload();
		assertEquals("com.example.P2", config.getProviderSetting("p1").type);
		assertEquals(2, config.getProviderSettingSet("ps1").settings.size());
		assertEquals("p2", config.getComponentSetting("c1").providers);
		assertEquals("rest", config.getComponentSettingSet("cs1").interfaceNames);
		assertEquals("com.example.I2", config.getInterfaceSetting("i1").type);

		// Each removal reports true here; the repeated removal at the end shows a missing row
		// gives false.
		assertTrue(writer.removeProviderSetting("p1") && writer.removeProviderSettingSet("ps1")
				&& writer.removeComponentSetting("c1") && writer.removeComponentSettingSet("cs1")
				&& writer.removeInterfaceSetting("i1"));
		config.reload();
		assertTrue(config.listProviderSettings().isEmpty() && config.listProviderSettingSets().isEmpty()
				&& config.listComponentSettings().isEmpty() && config.listComponentSettingSets().isEmpty()
				&& config.listInterfaceSettings().isEmpty());
		// 已删除的再删：没有行受影响
		assertFalse(writer.removeProviderSetting("p1"));
	}

	@Test
	void updateFindsTheRowUnderTheGivenNameAndRenamesIt() throws Exception {
		Config config = open(folder(url));
		ConfigWriter writer = config.getWriter();
		ProviderSetting p = new ProviderSetting("p1", "com.example.P");
		ProviderSettingSet ps = new ProviderSettingSet();
		ps.name = "ps1";
		ComponentSetting c = new ComponentSetting();
		c.name = "c1";
		ComponentSettingSet cs = new ComponentSettingSet();
		cs.name = "cs1";
		InterfaceSetting i = new InterfaceSetting();
		i.name = "i1";
		assertTrue(writer.addProviderSetting(p) && writer.addProviderSettingSet(ps) && writer.addComponentSetting(c)
				&& writer.addComponentSettingSet(cs) && writer.addInterfaceSetting(i));

		// Each object is renamed before its update, which is still keyed by the old name.
		p.name = "p2";
		ps.name = "ps2";
		c.name = "c2";
		cs.name = "cs2";
		i.name = "i2";
		writer.updateProviderSetting("p1", p);
		writer.updateProviderSettingSet("ps1", ps);
		writer.updateComponentSetting("c1", c);
		writer.updateComponentSettingSet("cs1", cs);
		writer.updateInterfaceSetting("i1", i);
		// No old names remain: each update renamed its row rather than adding a new one.
		assertEquals(Set.of("Provider/p2", "ProviderSet/ps2", "Component/c2", "ComponentSet/cs2", "Interface/i2"),
				column("SELECT type || '/' || name FROM " + schema + ".iserver_v1_services"));
		config.reload();
		// The renamed provider keeps its type.
		assertEquals("com.example.P", config.getProviderSetting("p2").type);
	}

	@Test
	void readingSettingsLeavesFastjsonAutoTypeOff() throws Exception {
		Config config = open(folder(url));
		// 设置里本产品的类型照常读出
		ProviderSetting p = new ProviderSetting("p1", "com.example.P", connInfo(url));
		// The setting's config is a connection pool info, which must be read back so the whole
		// setting compares equal.
		assertTrue(config.getWriter().addProviderSetting(p));
		config.reload();
		assertEquals(p, config.getProviderSetting("p1"));
		// Reading must leave fastjson's global auto-type support switched off.
		assertFalse(ParserConfig.getGlobalInstance().isAutoTypeSupport());
	}

	@Test
	void configOfAClassOutsideTheProductIsReadBack() throws Exception {
		Config config = open(folder(url));
		// A config class from a package outside the product; it must come back as the same class
		// with its value.
		ExternalProviderConfig external = new ExternalProviderConfig();
		external.url = "http://127.0.0.1/ext";
		assertTrue(config.getWriter().addProviderSetting(new ProviderSetting("p1", "com.example.P", external)));
		config.reload();
		ExternalProviderConfig read = assertInstanceOf(ExternalProviderConfig.class, config.getProviderSetting("p1").config);
		assertEquals(external.url, read.url);
	}

	@Test
	void duplicateAddIsRefused() throws Exception {
		ConfigWriter writer = open(folder(url)).getWriter();
		assertTrue(writer.addProviderSetting(new ProviderSetting("p1", "com.example.P")));
		// Same name with a different type is refused, and only one row remains.
		assertFalse(writer.addProviderSetting(new ProviderSetting("p1", "com.example.Other")));
		assertEquals(Set.of("p1"), column("SELECT name FROM " + schema + ".iserver_v1_services"));
	}

	@Test
	void querySettingReadsTheDatabaseNotTheCache() throws Exception {
		Config config = open(folder(url));
		ComponentSetting c = new ComponentSetting();
		c.name = "c1";
		c.providers = "p1";
		assertTrue(config.getWriter().addComponentSetting(c));

		// The add doesn't refresh the cache, so the cached getter misses c1 until a reload.
		assertNull(config.getComponentSetting("c1"));
		// querySetting reads the table directly and finds c1 without a reload.
		ComponentSetting queried = ((PostGisV1ConfigImpl) config).querySetting(ServiceType.Component, "c1");
		assertEquals(c, queried);
		// Lookup needs both type and name: c1 under Provider finds nothing.
		assertNull(((PostGisV1ConfigImpl) config).querySetting(ServiceType.Provider, "c1"));
	}

	@Test
	void storageDescriptionGivesTheSameStore() throws Exception {
		Config fromFolder = open(folder(url));
		assertTrue(fromFolder.getWriter().addProviderSetting(new ProviderSetting("p1", "com.example.P")));

		// A storage description naming the same schema and database, with no folder behind it.
		ServiceStorageInfo info = new ServiceStorageInfo();
		info.type = ServiceStorageType.POSTGRESQL;
		info.schemaName = schema;
		info.connInfo = connInfo(url);
		Config fromInfo = open(ConfigFactory.newInstance(info));

		assertInstanceOf(PostGisV1ConfigImpl.class, fromInfo);
		assertTrue(fromInfo.isAvailable());
		// The second store sees the row written through the first.
		assertEquals("com.example.P", fromInfo.getProviderSetting("p1").type);
		// 只有存储描述时，其余配置为空
		assertNull(fromInfo.getProperties());
	}

	@Test
	void disposeReleasesTheConnections() throws Exception {
		Config config = open(folder(url));
		// Counts sessions tagged with this schema as application name; the helpers connect with
		// the untagged URL, so their own session isn't counted.
		String count = "SELECT count(*) FROM pg_stat_activity WHERE application_name = '" + schema + "'";
		// The open configuration holds at least one connection.
		assertNotEquals(Set.of("0"), column(count));

		((Disposable) config).dispose();

		// Polls every 100 ms for up to five seconds, since a closed session may not leave
		// pg_stat_activity at once.
		long end = System.currentTimeMillis() + 5000;
		while (!column(count).equals(Set.of("0")) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(Set.of("0"), column(count));
	}

	@Test
	void unreachableDatabaseLeavesTheStoreUnavailable() throws Exception {
		int port;
		// Port 0 picks a free port, which is closed again at once, so the configuration's
		// connection attempt has nothing listening.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Config config = open(folder("jdbc:postgresql://127.0.0.1:" + port + "/test"));
		assertInstanceOf(PostGisV1ConfigImpl.class, config);
		// The store is unavailable and refuses writes, yet reload still reads the XML properties.
		assertFalse(config.isAvailable());
		assertFalse(config.getWriter().addProviderSetting(new ProviderSetting("p1", "com.example.P")));
		config.reload();
		assertEquals("fromXml", config.getProperties().get("testKey"));

		// Oracle 在此无法运行：走同一条 DatabaseContextManager 路径，连不上时同样不可用
		ServiceStorageInfo info = new ServiceStorageInfo();
		info.type = ServiceStorageType.ORACLE;
		info.connInfo = connInfo("jdbc:oracle:thin:@//127.0.0.1:" + port + "/XE");
		// Clears the PostgreSQL driver class that connInfo set, so it isn't paired with this URL.
		info.connInfo.driverClass = null;
		Config oracle = open(ConfigFactory.newInstance(info));
		// The ORACLE type yields OrcaleV1ConfigImpl, which is likewise unavailable and refuses
		// writes.
		assertInstanceOf(OrcaleV1ConfigImpl.class, oracle);
		assertFalse(oracle.isAvailable());
		assertFalse(oracle.getWriter().addInterfaceSetting(new InterfaceSetting()));
	}

	/**
	 * Records the configuration for disposal after the test; the cast throws for a configuration
	 * that isn't Disposable.
	 */
	private Config open(Config config) {
		opened.add((Disposable) config);
		return config;
	}

	private Config open(String folder) throws Exception {
		return open(ConfigFactory.newInstance(folder));
	}

	/**
	 * Pool settings are strings; credentials match those the direct JDBC helpers use.
	 */
	private DataSourceConnectionPoolInfo connInfo(String jdbcUrl) {
		DataSourceConnectionPoolInfo info = new DataSourceConnectionPoolInfo();
		info.driverClass = "org.postgresql.Driver";
		info.jdbcUrl = jdbcUrl;
		info.username = USER;
		info.password = PASSWORD;
		info.maxPoolSize = "4";
		info.minPoolSize = "1";
		info.maxWait = "5000";
		return info;
	}

	// 配置目录：系统配置里指定 PostgreSQL 存储，服务配置文件里另有一个提供者
	private String folder(String jdbcUrl) throws Exception {
		// The & from the ApplicationName query becomes &amp; so the XML stays well-formed.
		Files.writeString(dir.resolve("iserver-system.xml"), "<server>\n"
				+ "  <properties><testKey>fromXml</testKey></properties>\n"
				+ "  <serviceStorage><type>POSTGRESQL</type><schemaName>" + schema + "</schemaName>\n"
				+ "    <connInfo><dbType>POSTGRESQL</dbType><driverClass>org.postgresql.Driver</driverClass>"
				+ "<jdbcUrl>" + jdbcUrl.replace("&", "&amp;") + "</jdbcUrl><username>" + USER + "</username>"
				+ "<password>" + PASSWORD + "</password><maxPoolSize>4</maxPoolSize><minPoolSize>1</minPoolSize>"
				+ "<maxWait>5000</maxWait></connInfo>\n"
				+ "  </serviceStorage>\n</server>\n");
		// One provider, xmlP, which the database store must not list.
		Files.writeString(dir.resolve("iserver-services.xml"), "<application><providers>"
				+ "<provider name=\"xmlP\" class=\"com.example.P\" enabled=\"true\"/></providers></application>\n");
		return dir.toString();
	}

	private void sql(String statement) throws Exception {
		// Opens its own connection per call with the untagged URL, so it isn't counted among the
		// test's sessions.
		try (Connection conn = DriverManager.getConnection(URL, USER, PASSWORD); Statement st = conn.createStatement()) {
			st.execute(statement);
		}
	}

	private Set<String> column(String query) throws Exception {
		Set<String> values = new HashSet<>();
		try (Connection conn = DriverManager.getConnection(URL, USER, PASSWORD);
				Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(query)) {
			while (rs.next()) {
				// Collects the first column into a set, so order and duplicates are lost; tests
				// compare it with Set.of.
				values.add(rs.getString(1));
			}
		}
		return values;
	}
}
