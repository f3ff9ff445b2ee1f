/*
 * Checks that DefaultServerConfigLoader passes each part of a loaded config to a
 * ServerConfiguration through ServerConfigurationWrapper. A Recorder stands in for the
 * configuration and keeps each call's method name and its last argument.
 */
package com.torrerio.server.config;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.server.config.impl.ConfigFactory;
import com.torrerio.server.config.impl.ConfigFolder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultServerConfigLoaderTest {
    /**
     * load must make exactly these calls, in this order.
     */
    private static final List<String> LOADED = Arrays.asList("updateClusterServiceConfig", "updateClusterSetting",
            "updateClusterReporter", "updateHarLogConfig", "updateEmailNotifierSetting", "updateStorageSettings",
            "updateProxyAliasesSetting", "updateScheduledRebootSetting", "updateMessageQueueConfig",
            "updateClusterMemberInfo", "updateRelayServiceSetting");

    @Test
    void pushesALoadedConfigThroughTheWrapper(@TempDir File dir) throws Exception {
        // An authorized member m1 is added to the system config, so updateClusterMemberInfo has a
        // member to pass.
        ConfigFolder.write(dir, "iserver-system.xml", ConfigFolder.SYSTEM.replace("<members/>",
                "<members><member><id>m1</id><authorized>true</authorized></member></members>"));
        Config config = ConfigFactory.newInstance(dir.getPath());
        Recorder server = new Recorder();
        DefaultServerConfigLoader loader = new DefaultServerConfigLoader(
                new ServerConfigurationWrapper(Recorder.of(ServerConfiguration.class, server)));

        loader.load(config);
        assertEquals(LOADED, server.calls);
        assertEquals("m1", ((ClusterMemberInfo) server.lastArgument.get("updateClusterMemberInfo")).id);
        // The cluster setting is passed on as the very object the config returns.
        assertSame(config.getClusterSetting(), server.lastArgument.get("updateClusterSetting"));

        server.calls.clear();
        // update makes the same calls in any order, plus updateGlobalProperties, whose map must
        // hold p1 set to v1.
        loader.update(config);
        assertTrue(server.calls.containsAll(LOADED));
        assertEquals(LOADED.size() + 1, server.calls.size());
        assertEquals("v1", ((java.util.Map<?, ?>) server.lastArgument.get("updateGlobalProperties")).get("p1"));
    }
}
