/*
 * Builds a Config over a temporary folder that ConfigFolder prepares, takes its ConfigWriter, and
 * checks each write through the same Config, through config.reload(), or through a new Config read
 * from the folder. The tests cover cluster and reporter settings, Spark, storages, OAuth, the
 * message queue and global properties, HAR log monitor URLs, and how passwords are stored. Most
 * writer calls are expected to return true. The failure cases checked are an unknown storage id
 * (false) and an unknown global property (an exception).
 */
package com.torrerio.server.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.server.config.*;
import com.torrerio.services.components.commontypes.DataSourceConnectionPoolInfo;
import com.torrerio.services.tilesource.TileSourceInfo;
import com.torrerio.services.util.DESUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLConfigWriterSystemTest {
    /**
     * JUnit creates a new empty directory for each test method, so files written by one test never
     * reach another.
     */
    @TempDir
    File dir;

    /** 测试用的瓦片源 */
    public static class LocalTiles extends TileSourceInfo {
        /**
         * LocalTiles is a minimal TileSourceInfo for storage settings. equals and hashCode use
         * only outputPath, so the stored tile source can be compared with a freshly built
         * LocalTiles.
         */
        public String outputPath;

        LocalTiles(String outputPath) {
            this.outputPath = outputPath;
        }

        @Override
        public TileSourceInfo copy() {
            // The copy keeps the same outputPath, so it is equal to the original under equals
            // below.
            return new LocalTiles(outputPath);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof LocalTiles && Objects.equals(outputPath, ((LocalTiles) obj).outputPath);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(outputPath);
        }
    }

    @Test
    void writesClusterSettingReportersAndServiceToken() throws Exception {
        // ConfigFolder.create fills the temporary directory with a starting configuration, and the
        // factory loads from that path.
        Config config = ConfigFactory.newInstance(ConfigFolder.create(dir).getPath());
        ConfigWriter writer = config.getWriter();
        ClusterSetting cluster = new ClusterSetting();
        cluster.address = "http://127.0.0.1:8090/iserver/services/cluster";
        cluster.token = "t1";
        assertTrue(writer.updateClusterSetting(cluster));
        assertTrue(writer.updateServiceToken("service-token"));
        ReporterSetting reporter = new ReporterSetting();
        reporter.address = "http://127.0.0.1:8091/iserver/services/cluster";
        reporter.enabled = true;
        ClusterReporterConfig reporters = new ClusterReporterConfig();
        reporters.reporters = Arrays.asList(reporter);
        assertTrue(writer.updateClusterReporter(reporters));

        // The values below are read after reload(), so they must come back from what was written,
        // not only from objects held in memory.
        config.reload();
        assertEquals(cluster.address, config.getClusterSetting().address);
        assertEquals("t1", config.getClusterSetting().token);
        assertEquals(reporter.address, config.getRepoterSettings().get(0).address);
        // 重新读取目录：内存中的旧令牌不算
        assertEquals("service-token", ConfigFactory.newInstance(dir.getPath()).getServiceToken());
    }

    @Test
    void writesSparkStoragesOAuthAndMessageQueue() throws Exception {
        Config config = ConfigFactory.newInstance(ConfigFolder.create(dir).getPath());
        ConfigWriter writer = config.getWriter();
        SparkServerSetting spark = new SparkServerSetting();
        spark.enabled = true;
        spark.masterAddress = "spark://127.0.0.1:7077";
        assertTrue(writer.updateSparkServerSetting(spark));
        // This reads without a reload, so the writer must also update the Config it was obtained
        // from.
        assertEquals("spark://127.0.0.1:7077", config.getSparkServerSetting().masterAddress);

        assertTrue(writer.addStorageSetting(new StorageSetting("s1", new LocalTiles("/a"))));
        assertTrue(writer.updateStorageSetting(new StorageSetting("s1", new LocalTiles("/b"))));
        assertEquals(new LocalTiles("/b"), config.getStorageSetting("s1").tileSourceInfo);
        // Updating the id "none", which was never added, returns false; update does not add a new
        // entry.
        assertFalse(writer.updateStorageSetting(new StorageSetting("none", new LocalTiles("/c"))));
        assertTrue(writer.removeStorageSetting("s1"));
        // Removing the only storage "s1" must leave the list empty rather than null.
        assertTrue(config.getStorageSettings().isEmpty());

        OAuthConfig oauth = new OAuthConfig();
        oauth.id = 7;
        oauth.loginType = "QQ";
        oauth.clientID = "cid";
        assertTrue(writer.addOAuthConfig(oauth));
        oauth.clientID = "cid2";
        // The same object is changed and passed back with id 7 unchanged, so the update replaces
        // the entry added above.
        assertTrue(writer.updateOAuthConfig(oauth));
        assertEquals("cid2", config.getOAuthConfigs().get(0).clientID);
        // Removal takes the id as a string, so id 7 is passed as "7".
        assertTrue(writer.removeOAuthConfig("7"));
        assertTrue(config.getOAuthConfigs().isEmpty());

        MessageQueueConfig mq = new MessageQueueConfig();
        mq.enabled = true;
        mq.commitTime = "02:00";
        assertTrue(writer.updateMessageQueueConfig(mq));
        assertEquals("02:00", config.getMessageQueueConfig().commitTime);

        assertTrue(writer.updateGlobalProperties(Collections.singletonMap("p1", "v2")));
        assertEquals("v2", config.getProperties().get("p1"));
        // A property name that does not exist makes removal throw ItemExistsException instead of
        // returning false.
        assertThrows(ItemExistsException.class, () -> writer.removeGlobalProperties(new String[] { "none" }));
    }

    @Test
    void harLogUpdateReplacesEveryMonitorUrl() throws Exception {
        // The system file is seeded with three monitorURL elements before the Config first loads
        // it.
        ConfigFolder.write(dir, "iserver-system.xml", ConfigFolder.SYSTEM.replace("</server>", "<harLog><monitorURLs>"
                + "<monitorURL>/a</monitorURL><monitorURL>/b</monitorURL><monitorURL>/c</monitorURL></monitorURLs></harLog></server>"));
        Config config = ConfigFactory.newInstance(dir.getPath());
        HarLogConfig har = new HarLogConfig();
        har.enabled = true;
        har.monitorURLs = new String[] { "/d" };
        assertTrue(config.getWriter().updateHarLogConfig(har));
        // An update with the single URL "/d" replaces all three old URLs, rather than overwriting
        // the first one or appending to them.
        assertArrayEquals(new String[] { "/d" }, config.getHarLogConfig().monitorURLs);
    }

    @Test
    void storesPasswordsEncrypted() throws Exception {
        Config config = ConfigFactory.newInstance(ConfigFolder.create(dir).getPath());
        ConfigWriter writer = config.getWriter();
        // initTokenKey must run before tokenKey is read. The pattern below requires exactly 32
        // lowercase hex characters.
        writer.initTokenKey();
        String tokenKey = config.getSecuritySetting().tokenKey;
        assertTrue(tokenKey.matches("[0-9a-f]{32}"));

        EmailNotifierSetting email = new EmailNotifierSetting();
        email.level = "ERROR";
        email.smtpHost = "127.0.0.1";
        email.smtpPassword = "mail-secret";
        assertTrue(writer.updateEmailNotifierSetting(email));
        ServiceStorageInfo storage = new ServiceStorageInfo();
        storage.type = ServiceStorageType.XML;
        storage.connInfo = new DataSourceConnectionPoolInfo();
        storage.connInfo.jdbcUrl = "jdbc:postgresql://127.0.0.1:5432/test";
        storage.connInfo.password = "db-secret";
        assertTrue(writer.updateServiceStorageConfigInfo(storage));

        String file = ConfigFolder.read(dir, "iserver-system.xml");
        // The raw file must contain the DESUtil encryption of the SMTP password, not the plain
        // text. The file content is the failure message.
        assertTrue(file.contains("<smtpPassword>" + DESUtil.encryptString("mail-secret") + "</smtpPassword>"), file);
        // The database password must not appear in plain text anywhere in the file.
        assertFalse(file.contains("db-secret"));
        config.reload();
        // After reload, both getters return the decrypted passwords.
        assertEquals("mail-secret", config.getEmailNotifierSetting().smtpPassword);
        assertEquals("db-secret", config.getServiceStorageConfigInfo().connInfo.password);
    }
}
