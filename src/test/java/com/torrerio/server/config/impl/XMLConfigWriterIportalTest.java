/*
 * Tests ConfigWriter updates to the iPortal files. Each test builds a folder with
 * ConfigFolder.create, optionally seeded with a starting iportal.xml or iportal-storage.xml, takes
 * the writer from the Config that ConfigFactory loads from it, applies updates, and then checks
 * results two ways: the raw file text and a fresh parser run over the file. Passwords are checked
 * to be absent from, or encrypted in, the file text while still coming back as plain values.
 */
package com.torrerio.server.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.server.config.*;
import com.torrerio.services.util.DESUtil;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLConfigWriterIportalTest {
    /**
     * JUnit gives each test a new temporary directory, so the files of one test never reach
     * another.
     */
    @TempDir
    File dir;

    /**
     * A new parser reads the current file on each call, so the result shows what the writer
     * actually saved rather than what any Config holds in memory; parse must run before
     * getIportalSetting.
     */
    private IportalSetting readIportal() throws Exception {
        IportalSettingParser parser = new IportalSettingParser(new File(dir, "iportal.xml"));
        parser.parse();
        return parser.getIportalSetting();
    }

    @Test
    void writesIportalSettings() throws Exception {
        ConfigWriter writer = ConfigFactory.newInstance(
                ConfigFolder.create(dir, "iportal.xml", "<IportalConfig><registerSetting/></IportalConfig>").getPath()).getWriter();
        RegisterSetting register = new RegisterSetting();
        register.allowRegister = false;
        register.defaultRole = "PORTAL_VIEWER";
        IportalExtendUserField field = new IportalExtendUserField();
        field.name = "phone";
        field.required = true;
        register.extendUserFields = Arrays.asList(field);
        assertTrue(writer.updateRegisterSetting(register));
        IportalGroupSetting group = new IportalGroupSetting();
        group.enable = false;
        // The group setting is written twice, false and then true; the read below expects true, so
        // the second write replaces the first.
        assertTrue(writer.updateGroupSetting(group));
        group.enable = true;
        assertTrue(writer.updateGroupSetting(group));
        IportalEmailNotifierSetting email = new IportalEmailNotifierSetting();
        email.smtpServer = new IportalSMTPServer();
        email.smtpServer.host = "127.0.0.1";
        email.smtpServer.port = 25;
        email.smtpServer.secureConnection = IportalSMTPServer.SecureConnection.values()[0];
        email.smtpServer.userName = "u";
        email.smtpServer.senderAddr = "u@example.com";
        email.smtpServer.password = "smtp-secret";
        assertTrue(writer.updateIportalEmailNotifierSetting(email));

        String file = ConfigFolder.read(dir, "iportal.xml");
        // The file holds the SMTP password in the form DESUtil.encryptString gives, and the parser
        // below turns it back into the plain value.
        assertTrue(file.contains(DESUtil.encryptString("smtp-secret")), file);
        assertTrue(file.contains("<groupSetting>"), file);
        IportalSetting read = readIportal();
        assertFalse(read.registerSetting.allowRegister);
        assertEquals("PORTAL_VIEWER", read.registerSetting.defaultRole);
        assertEquals("phone", read.registerSetting.extendUserFields.get(0).name);
        assertTrue(read.groupSetting.enable);
        assertEquals("smtp-secret", read.emailNotifierSetting.smtpServer.password);

        // 通用写法：替换根下同名节点
        IportalGroupSetting generic = new IportalGroupSetting();
        // updateSetting replaces the root child named groupSetting with a default-constructed
        // object; enable then reads false, overwriting the true written above.
        assertTrue(writer.updateSetting(generic, "groupSetting"));
        assertFalse(readIportal().groupSetting.enable);
    }

    @Test
    void portalSettingUpdateKeepsTheMapsSetting() throws Exception {
        // The file starts with many sections so the test can check that writing the whole setting
        // back keeps them and stores the changed ones.
        ConfigWriter writer = ConfigFactory.newInstance(ConfigFolder.create(dir, "iportal.xml", "<IportalConfig>"
                + "<dataSourceConnectionPoolInfo/>"
                + "<serviceCheckSetting><singleCheckInterval>1</singleCheckInterval><batchCheckInterval>2</batchCheckInterval></serviceCheckSetting>"
                + "<registerSetting><allowRegister>true</allowRegister></registerSetting>"
                + "<serviceAuditSetting><allowServiceAudit>false</allowServiceAudit></serviceAuditSetting>"
                + "<mapsSetting><showBatchAddMaps>true</showBatchAddMaps><allowMapAudit>false</allowMapAudit></mapsSetting>"
                + "<customDirectorySetting><allowCustomDirectory>false</allowCustomDirectory></customDirectorySetting>"
                + "<defaultInternetBuildinMapSetting><defaultInternetMap>TIANDITU</defaultInternetMap></defaultInternetBuildinMapSetting>"
                + "<departmentSetting><enable>false</enable></departmentSetting></IportalConfig>").getPath()).getWriter();
        IportalSetting setting = readIportal();
        setting.mapsSetting.allowMapAudit = true;
        setting.mapsSetting.auditedAttributes = "title";
        setting.departmentSetting.enable = true;
        assertTrue(writer.updateIportalSetting(setting));
        IportalSetting read = readIportal();
        // Comparing mapsSetting as a whole also covers auditedAttributes, a field absent from the
        // starting file.
        assertEquals(setting.mapsSetting, read.mapsSetting);
        assertTrue(read.departmentSetting.enable);
    }

    @Test
    void localBuildinMapUpdateAddsAndDropsEntries() throws Exception {
        // Entries are stored under elements named by the full class names of
        // LocalBuildinInstanceInfo and DefaultStyleMap, nested inside their arrays.
        ConfigWriter writer = ConfigFactory.newInstance(ConfigFolder.create(dir, "iportal.xml", "<IportalConfig>"
                + "<defaultLocalBuildinMapSetting><autoRegistLocalBuildinMap>false</autoRegistLocalBuildinMap><localBuildinInstanceInfos>"
                + "<com.torrerio.server.config.LocalBuildinInstanceInfo><instanceName>map-world/rest</instanceName>"
                + "<mapNames><string>World</string></mapNames><autoRegistDefaultStyleMap>false</autoRegistDefaultStyleMap>"
                + "<defaultStyleMaps><com.torrerio.server.config.DefaultStyleMap><basicMapName>World</basicMapName>"
                + "<mapName>World-dark</mapName><mapCartoCSS>#a{}</mapCartoCSS></com.torrerio.server.config.DefaultStyleMap>"
                + "</defaultStyleMaps></com.torrerio.server.config.LocalBuildinInstanceInfo>"
                + "</localBuildinInstanceInfos></defaultLocalBuildinMapSetting></IportalConfig>").getPath()).getWriter();
        IportalDefaultLocalBuildinMapSetting setting = readIportal().defaultLocalBuildinMapSetting;
        LocalBuildinInstanceInfo world = setting.localBuildinInstanceInfos[0];
        world.mapNames = new String[] { "World", "China" };
        // A second style map is built from the existing dark one and renamed, and china is built
        // from world and renamed, so the first write grows every nested array.
        DefaultStyleMap light = new DefaultStyleMap(world.defaultStyleMaps[0]);
        light.mapName = "World-light";
        world.defaultStyleMaps = new DefaultStyleMap[] { world.defaultStyleMaps[0], light };
        LocalBuildinInstanceInfo china = new LocalBuildinInstanceInfo(world);
        china.instanceName = "map-china/rest";
        setting.localBuildinInstanceInfos = new LocalBuildinInstanceInfo[] { world, china };
        assertTrue(writer.updateDefaultLocalBuildinMapSetting(setting));
        assertEquals(setting, readIportal().defaultLocalBuildinMapSetting);

        // The second write shrinks the arrays to one instance with one map and one style map;
        // equality after reading shows removed entries are gone from the file.
        world.mapNames = new String[] { "China" };
        world.defaultStyleMaps = new DefaultStyleMap[] { light };
        setting.localBuildinInstanceInfos = new LocalBuildinInstanceInfo[] { world };
        assertTrue(writer.updateDefaultLocalBuildinMapSetting(setting));
        assertEquals(setting, readIportal().defaultLocalBuildinMapSetting);
    }

    @Test
    void writesMonitorSenderNodesAndAlarms() throws Exception {
        // iportal-monitor.xml 不存在：写入时新建
        ConfigWriter writer = ConfigFactory.newInstance(ConfigFolder.create(dir).getPath()).getWriter();
        MonitorSenderConfig sender = new MonitorSenderConfig();
        sender.queue = "monitor";
        sender.enabled = true;
        // The writer creates iportal-monitor.xml on this first update, as the parse below finds
        // the sender in it.
        assertTrue(writer.updateMonitorSender(sender));
        MonitorNodeInfo node = new MonitorNodeInfo();
        node.id = "n1";
        node.address = "http://127.0.0.1:8090/iserver";
        node.managerPassword = "node-secret";
        assertTrue(writer.addMonitorNode(node));
        node.alias = "first";
        // The node is found by its id n1 and its alias updated in place.
        assertTrue(writer.updateMonitorNode(node));
        // Removing an unknown node id returns false rather than throwing.
        assertFalse(writer.removeMonitorNode("none"));
        AlarmConfig alarm = new AlarmConfig();
        alarm.id = "SYSTEM";
        alarm.hardware = new HardwareAlarmConfig();
        alarm.hardware.cpuWarningLevel = 60;
        assertTrue(writer.updateAlarmConfig(alarm));
        alarm.id = "other";
        // With id other the update returns false, and the parsed file still holds one alarm, so
        // this call writes nothing.
        assertFalse(writer.updateAlarmConfig(alarm));

        MonitorConfigParse parser = new MonitorConfigParse(new File(dir, "iportal-monitor.xml"));
        parser.parse();
        assertEquals("monitor", parser.getMonitorSenderConfig().queue);
        assertEquals("first", parser.getMonitorNodeInfos().get(0).alias);
        // The manager password comes back from the parser in plain form.
        assertEquals("node-secret", parser.getMonitorNodeInfos().get(0).managerPassword);
        assertEquals(60d, parser.getAlarmConfigs().get(0).hardware.cpuWarningLevel);
        assertEquals(1, parser.getAlarmConfigs().size());
        assertTrue(writer.removeMonitorNode("n1"));
        assertTrue(writer.removeAlarmConfig("SYSTEM"));
        // After removing both the node and the alarm no id element remains anywhere in the file.
        assertFalse(ConfigFolder.read(dir, "iportal-monitor.xml").contains("<id>"));
    }

    @Test
    void writesIportalStorage() throws Exception {
        Config config = ConfigFactory.newInstance(
                ConfigFolder.create(dir, "iportal-storage.xml", "<application><storage/></application>").getPath());
        ConfigWriter writer = config.getWriter();
        DataStorageSetting storage = new DataStorageSetting();
        storage.fileClass = DataStorageSetting.FileType.FTP;
        storage.ftpServerHost = "127.0.0.1";
        storage.ftpServerPassword = "ftp-secret";
        assertTrue(writer.addDataStorageNode(storage));
        // The FTP password is not found in the file text, yet the Config from the same factory
        // call returns it, so the writer updates that Config in memory without a reload.
        assertFalse(ConfigFolder.read(dir, "iportal-storage.xml").contains("ftp-secret"));
        assertEquals("ftp-secret", config.getDataStorageSetting().ftpServerPassword);
        assertFalse(writer.updateDataStorageNode(storage));

        IportalRSStorageSetting rs = new IportalRSStorageSetting();
        rs.address = "http://127.0.0.1:8190";
        rs.serverPassword = "rs-secret";
        assertTrue(writer.addIportalRSStorageSetting(rs));
        DataStorageSettingParser parser = new DataStorageSettingParser(new File(dir, "iportal-storage.xml"));
        parser.parse();
        // The RS storage password written by the writer comes back from a fresh
        // DataStorageSettingParser in plain form.
        assertEquals("rs-secret", parser.getRSStorageSetting().serverPassword);
        assertTrue(writer.removeIportalRSStorageSetting());
        assertTrue(writer.removeDataStorageNode());
        String file = ConfigFolder.read(dir, "iportal-storage.xml");
        // After both removals neither the relationshipStorage section nor any FTP host is left in
        // the file.
        assertFalse(file.contains("relationshipStorage") || file.contains("ftpServerHost"), file);
    }
}
