/*
 * Checks that setting classes keep field values through copy constructors and copy(), and that
 * equals and hashCode tell settings apart by their fields. Most copies are verified by comparing
 * them with their source, so those checks also rely on equals covering the fields set here. The
 * second test varies one field at a time and expects inequality, then shows that equal defaults
 * hash alike.
 */
package com.torrerio.server.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class SettingsCopyAndEqualsTest {

    /**
     * Address and account vary per call while password and token stay fixed, so two results differ
     * only in the fields passed.
     */
    private static DataStorageSetting dataStore(String address, String account) {
        DataStorageSetting s = new DataStorageSetting();
        s.fileClass = DataStorageSetting.FileType.DATASTORE;
        s.address = address;
        s.serverAccount = account;
        s.serverPassword = "pw";
        s.serverToken = "t";
        return s;
    }

    @Test
    void copiesKeepEveryField() {
        AlarmConfig alarm = new AlarmConfig();
        alarm.applyNodeIds = "n1,n2";
        assertEquals("n1,n2", new AlarmConfig(alarm).applyNodeIds);

        DataStorageSetting store = dataStore("http://store:8090", "admin");
        assertEquals(store, new DataStorageSetting(store));

        IportalServiceProxy proxy = new IportalServiceProxy();
        proxy.enableBuiltinProxy = true;
        assertTrue(new IportalServiceProxy(proxy).enableBuiltinProxy);

        MonitorNodeLiveInfo node = new MonitorNodeLiveInfo();
        node.id = "n1";
        node.serverType = MonitorNodeInfo.ServerType.ISERVER_DATA_SCIENCE;
        // The copy must equal its source with id and server type set.
        assertEquals(node, node.copy());

        ClusterControllableSetting controllable = new ClusterControllableSetting();
        controllable.address = "http://member:8090/iserver/services/cluster";
        controllable.controlToken = "ct";
        ClusterServiceConfig cluster = new ClusterServiceConfig();
        // Mixes a ClusterControllableSetting with a plain ReporterSetting, so the cluster copy
        // must keep values for both element kinds.
        cluster.reporters = Arrays.<ReporterSetting>asList(controllable, new ReporterSetting().address("http://other"));
        assertEquals(cluster, new ClusterServiceConfig(cluster));

        // Both instances are anonymous subclasses whose copy() returns null, so only the copy
        // constructor taking custom is exercised.
        CustomSecurityInfoStorageSetting custom = new CustomSecurityInfoStorageSetting() {
            @Override
            public SecurityInfoStorageSetting copy() {
                return null;
            }
        };
        custom.impl = "com.example.Storage";
        custom.storageSetting = "{\"url\":\"ldap://users\"}";
        CustomSecurityInfoStorageSetting customCopy = new CustomSecurityInfoStorageSetting(custom) {
            @Override
            public SecurityInfoStorageSetting copy() {
                return null;
            }
        };
        assertEquals(custom.storageSetting, customCopy.storageSetting);
    }

    @Test
    void settingsDifferingInOneFieldAreNotEqualAndEqualOnesHashAlike() {
        ClusterSetting one = new ClusterSetting();
        one.reporters = Collections.singletonList(new ReporterSetting().address("http://a"));
        // Starts from a copy and changes only the reporters, so any inequality comes from that
        // field.
        ClusterSetting other = one.copy();
        other.reporters = Collections.singletonList(new ReporterSetting().address("http://b"));
        assertNotEquals(one, other);

        // The default setting against the same default with workerPort 7000; equals must see the
        // port.
        assertNotEquals(DistributeAnalysisSetting.defaultSetting(), DistributeAnalysisSetting.defaultSetting().workerPort(7000));

        // These two pairs differ only in address, then only in account.
        assertNotEquals(dataStore("http://store:8090", "admin"), dataStore("http://other:8090", "admin"));
        assertNotEquals(dataStore("http://store:8090", "admin"), dataStore("http://store:8090", "guest"));

        IportalServiceProxy builtin = new IportalServiceProxy();
        builtin.enableBuiltinProxy = true;
        assertNotEquals(new IportalServiceProxy(), builtin);

        // Two default instances collapse to one set element, which needs equal hashCode as well as
        // equals.
        assertEquals(1, new HashSet<>(Arrays.asList(new SQLSecurityInfoStorageSetting(),
                new SQLSecurityInfoStorageSetting())).size());
    }
}
