/*
 * Checks that SaveConfigurationListener turns configuration events into ConfigWriter calls and,
 * for service settings, into ServiceConfigMessage notices. Sending goes through a lambda MQClient
 * that appends each message to a list, so tests read notices back by index in send order. One test
 * uses a real folder-backed configuration, one uses a Recorder proxy whose call log fixes the
 * writer method each event reaches, and one checks that a notifier reports a failing send.
 */
package com.torrerio.server.config;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.server.common.*;
import com.torrerio.server.config.impl.ConfigFactory;
import com.torrerio.server.config.impl.ConfigFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveConfigurationListenerTest {
    /**
     * Messages in send order; message(i) reads from here, and the second test clears it between
     * phases so indexes restart at zero.
     */
    private final List<Message<?>> sent = new ArrayList<Message<?>>();
    /**
     * MQClient used as a functional interface: each send appends to sent and never throws.
     */
    private final MQClient mq = sent::add;

    /**
     * Only name and type are set, which is enough for the writer and the notice.
     */
    private static ComponentSetting component(String name) {
        ComponentSetting c = new ComponentSetting();
        c.name = name;
        c.type = "com.example.MapImpl";
        return c;
    }

    /**
     * Renders message i as "name operation type", e.g. "c1 ADD Component"; any other message type
     * fails the test, and a different entity class makes the cast throw.
     */
    private String message(int i) {
        ServiceStorageOperation op = (ServiceStorageOperation) sent.get(i).messageEntity;
        assertEquals(MessageType.ServiceConfigMessage, sent.get(i).messageType);
        return op.name + " " + op.operation + " " + op.type;
    }

    @Test
    void persistsEventsThroughTheWriterAndAnnouncesServiceChanges(@TempDir File dir) throws Exception {
        // The folder holds only the minimal system file, so the writer's changes go to disk in the
        // temporary directory.
        Config config = ConfigFactory.newInstance(ConfigFolder.create(dir).getPath());
        SaveConfigurationListener listener = new SaveConfigurationListener(config.getWriter(), mq);
        listener.onComponentSettingAdded(component("c1"));
        // The edit is keyed by old name c1 while the new setting is c2; the notice carries c1 (c1
        // UPDATE Component), and the lookup under c2 shows the rename was stored.
        listener.onEditComponentSetting("c1", component("c2"));
        assertNotNull(config.getComponentSetting("c2"));
        listener.onRemoveComponentSetting("c2");
        // Nothing is left after removing c2, so the edit replaced c1 rather than adding c2 beside
        // it.
        assertTrue(config.listComponentSettings().isEmpty());
        assertEquals(Arrays.asList("c1 ADD Component", "c1 UPDATE Component", "c2 DELETE Component"),
                Arrays.asList(message(0), message(1), message(2)));
    }

    @Test
    void mapsEachHandledEventToItsWriterCall() {
        Recorder writer = new Recorder();
        SaveConfigurationListener l = new SaveConfigurationListener(Recorder.of(ConfigWriter.class, writer), mq);
        Map<String, String> properties = new HashMap<String, String>();
        properties.put("k", "v");
        properties.put("other", "x");
        // Two keys, so the test can show that only the named key reaches the writer.
        ServerConfiguration serverConfig = Recorder.of(ServerConfiguration.class,
                new Recorder().answer("getGlobalProperties", properties));
        // Updating key k must pass a map holding k alone; other is dropped.
        l.onGlobalPropertiesUpdated(serverConfig, "k");
        assertEquals(Collections.singletonMap("k", "v"), writer.lastArgument.get("updateGlobalProperties"));
        l.onGlobalPropertiesRemoved(serverConfig, "k");
        // Most events get null: only the writer method reached is checked, and the Recorder
        // accepts any argument.
        l.onClusterSettingUpdated(null);
        // A one-element reporter list, which the writer receives wrapped in a
        // ClusterReporterConfig, checked below.
        l.onClusterReportersUndated(Arrays.asList(new ReporterSetting()));
        l.onHarLogConfigUpdated(null);
        l.onEmailNotifierSettingUpdated(null);
        l.onScheduledRebootSettingUpdated(null);
        l.onMessageQueueConfigUpdated(null);
        l.onStorageSettingAdded(null);
        l.onStorageSettingRemoved("s1");
        l.onClusterServiceConfigUpdated(null);
        l.onClusterMemberInfoUpdated(null);
        l.onHostInfoUpdated(null);
        l.onServiceTokenUpdated("t");
        l.onProxyAliasesSettingUpdated(null);
        l.onIportalSettingUpdated(null);
        l.onRelayServiceSetting(null);
        l.onProxyNetworkSegmentConfigUpdated(null);
        // This single event yields two writer calls, removeDataStorageNode then
        // addDataStorageNode, so 32 events give 33 expected calls.
        l.onDataStorageSettingUpdated(null);
        l.onCustomDirectorySettingUpdated(null);
        l.onRegisterSettingUpdated(null);
        l.onDefaultInternetBuildinMapUpdated(null);
        l.onDepartmentSettingUpdated(null);
        l.onDefaultLocalBuildinMapSettingUpdated(null);
        l.onIportalEmailNotifierSettingUpdated(null);
        l.onIportalMapsSettingUpdated(null);
        l.updateSetting(null, "tag");
        l.onUpdateServiceStorageConfig(null);
        l.onUpdateMQInfo(null);
        l.onRemoveProviders(Arrays.asList("p"));
        l.onRemoveComponentSets(Arrays.asList("cs"));
        // The component becomes the final updateComponentSetting call; the string entry adds no
        // call, and no notice is sent for either.
        l.onUpdateServiceInstances(Arrays.<Object>asList(component("c"), "ignored"));
        assertEquals(Arrays.asList("updateGlobalProperties", "removeGlobalProperties", "updateClusterSetting",
                "updateClusterReporter", "updateHarLogConfig", "updateEmailNotifierSetting",
                "updateScheduledRebootSetting", "updateMessageQueueConfig", "addStorageSetting", "removeStorageSetting",
                "updateClusterServiceConfig", "updateClusterMemberInfo", "updateHostInfo", "updateServiceToken",
                "updateProxyAliasesSetting", "updateIportalSetting", "updateRelayServiceSetting",
                "updateProxyNetworkSegmentConfig", "removeDataStorageNode", "addDataStorageNode",
                "updateCustomDirectorySetting", "updateRegisterSetting", "updateDefaultInternetBuildinMap",
                "updateDepartmentSetting", "updateDefaultLocalBuildinMapSetting", "updateIportalEmailNotifierSetting",
                "updateMapsSetting", "updateSetting", "updateServiceStorageConfigInfo", "updateMQInfo",
                "removeProviderSetting", "removeComponentSettingSet", "updateComponentSetting"), writer.calls);
        // The reporter list passed earlier arrives inside ClusterReporterConfig with its single
        // entry.
        assertEquals(1, ((ClusterReporterConfig) writer.lastArgument.get("updateClusterReporter")).reporters.size());
        assertEquals(Arrays.asList("p DELETE Provider", "cs DELETE ComponentSet"), Arrays.asList(message(0), message(1)));
        // Only the two removals sent notices; every other event above, including
        // onUpdateServiceInstances, sent nothing.
        assertEquals(2, sent.size());
        // Cleared so message(0) refers to the next phase's first notice.
        sent.clear();

        ProviderSettingSet ps = new ProviderSettingSet();
        ps.name = "ps";
        InterfaceSetting rest = new InterfaceSetting();
        rest.name = "rest";
        l.onAddProviderSettingSet(ps);
        l.onEditInterfaceSetting("rest", rest);
        l.onRemoveProviderSetting("p");
        // From here addInterfaceSetting reports failure, and the listener sends no ADD notice for
        // it, so only three messages follow.
        writer.answer("addInterfaceSetting", false);
        l.onAddInterfaceSetting(rest);
        assertEquals(Arrays.asList("ps ADD ProviderSet", "rest UPDATE Interface", "p DELETE Provider"),
                Arrays.asList(message(0), message(1), message(2)));
        assertEquals(3, sent.size());
    }

    @Test
    void notifierReportsAFailedSend() {
        // Every send throws MessageException; the notifier must turn that into false instead of
        // letting it propagate.
        ServiceConfigNotifierImpl notifier = new ServiceConfigNotifierImpl(m -> {
            throw new MessageException("down");
        });
        assertFalse(notifier.removeComponentSettingSet("cs"));
    }
}
