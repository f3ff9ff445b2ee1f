/*
 * Tests ConfigWriter on iServer service settings in a folder made by ConfigFolder.create: adding,
 * updating and removing interfaces, providers, provider sets, components, component sets and
 * instances. Renames and removals are checked to cascade into references held by other settings,
 * through the same Config the writer came from, sometimes after reload, and through raw file text.
 */
package com.torrerio.server.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.server.config.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLConfigWriterServicesTest {
    @TempDir
    File dir;

    /**
     * providers and interfaceNames are comma-separated name strings, such as "p1,ps" naming a
     * provider and a provider set; config is a HashMap with one outputPath entry, stored with a
     * class attribute of java.util.HashMap.
     */
    private static ComponentSetting component(String name, String providers, String interfaces) {
        ComponentSetting c = new ComponentSetting();
        c.name = name;
        c.type = "com.example.MapImpl";
        c.providers = providers;
        c.interfaceNames = interfaces;
        c.config = new java.util.HashMap<String, String>(Collections.singletonMap("outputPath", "/out"));
        return c;
    }

    private static InterfaceSetting rest(String name) {
        InterfaceSetting rest = new InterfaceSetting();
        rest.name = name;
        rest.type = "com.example.RestServlet";
        return rest;
    }

    @Test
    void addsUpdatesAndRemovesServicesWithRenamesCascading() throws Exception {
        Config config = ConfigFactory.newInstance(ConfigFolder.create(dir).getPath());
        ConfigWriter writer = config.getWriter();
        List<Config> changes = new ArrayList<Config>();
        // The listener is only checked for having received at least one change after the writes.
        writer.addListener(changes::add);

        assertTrue(writer.addInterfaceSetting(rest("rest")));
        assertTrue(writer.addProviderSetting(new ProviderSetting("p1", "com.example.UGCProvider")));
        ProviderSettingSet ps = new ProviderSettingSet();
        ps.name = "ps";
        // The set refers to provider p1 by name alone.
        ps.settings = Arrays.asList(new ProviderSetting("p1"));
        assertTrue(writer.addProviderSettingSet(ps));
        assertTrue(writer.addComponentSetting(component("c1", "p1,ps", "rest")));
        ComponentSettingSet cs = new ComponentSettingSet();
        cs.name = "cs";
        cs.interfaceNames = "rest";
        // The set's member is c1 with no providers or interfaces of its own; the set carries
        // interfaceNames rest.
        cs.settings = Arrays.asList(component("c1", null, null));
        assertTrue(writer.addComponentSettingSet(cs));

        // 服务文件原先不存在，按写入方的约定新建；接口另存一个文件
        assertTrue(ConfigFolder.read(dir, "iserver-services-interfaces.xml").contains("name=\"rest\""));
        assertTrue(ConfigFolder.read(dir, "iserver-services.xml").contains("<config class=\"java.util.HashMap\">"));
        // Reload re-reads the written files, so the outputPath value and set member below show a
        // full round trip.
        config.reload();
        assertEquals("/out", ((Map<?, ?>) config.getComponentSetting("c1").config).get("outputPath"));
        assertEquals("p1", config.getProviderSettingSet("ps").settings.get(0).name);
        assertFalse(changes.isEmpty());

        // Renaming p1 to p2 rewrites the component's "p1,ps" to "p2,ps", keeping order, and
        // renames the provider set member too.
        assertTrue(writer.updateProviderSetting("p1", new ProviderSetting("p2", "com.example.UGCProvider")));
        assertEquals("p2,ps", config.getComponentSetting("c1").providers);
        assertEquals("p2", config.getProviderSettingSet("ps").settings.get(0).name);
        ProviderSettingSet ps2 = new ProviderSettingSet(config.getProviderSettingSet("ps"));
        ps2.name = "ps2";
        // The provider set is renamed by building a new one from the current set and changing its
        // name; the component reference follows.
        assertTrue(writer.updateProviderSettingSet("ps", ps2));
        assertEquals("p2,ps2", config.getComponentSetting("c1").providers);
        // The interface rename reaches both the component and the component set.
        assertTrue(writer.updateInterfaceSetting("rest", rest("rest2")));
        assertEquals("rest2", config.getComponentSetting("c1").interfaceNames);
        assertEquals("rest2", config.getComponentSettingSet("cs").interfaceNames);
        // The component rename also updates the set member, and the old name no longer resolves.
        assertTrue(writer.updateComponentSetting("c1", component("c2", "p2,ps2", "rest2")));
        assertNull(config.getComponentSetting("c1"));
        assertEquals("c2", config.getComponentSettingSet("cs").settings.get(0).name);

        assertTrue(writer.removeProviderSettingSet("ps2"));
        // Removing the set drops it from the providers string: "p2,ps2" becomes "p2".
        assertEquals("p2", config.getComponentSetting("c2").providers);
        assertTrue(writer.removeInterfaceSetting("rest2"));
        // Removing the only interface leaves an empty string, not null.
        assertEquals("", config.getComponentSetting("c2").interfaceNames);
        assertTrue(writer.removeComponentSettingSet("cs"));
        assertTrue(writer.removeComponentSetting("c2"));
        assertTrue(writer.removeProviderSetting("p2"));
        // Reload confirms the removals reached the files, not just the in-memory settings.
        config.reload();
        assertTrue(config.listComponentSettings().isEmpty() && config.listProviderSettings().isEmpty()
                && config.listInterfaceSettings().isEmpty() && config.listComponentSettingSets().isEmpty());
    }

    @Test
    void refusesDuplicatesAndMissingItems() throws Exception {
        ConfigWriter writer = ConfigFactory.newInstance(ConfigFolder.create(dir).getPath()).getWriter();
        assertTrue(writer.addComponentSetting(component("c1", "", "")));
        assertThrows(ItemExistsException.class, () -> writer.addComponentSetting(component("c1", "", "")));
        // Updating a name that does not exist throws ItemExistsException, while removing a missing
        // name only returns false.
        assertThrows(ItemExistsException.class, () -> writer.updateComponentSetting("none", component("none", "", "")));
        assertFalse(writer.removeComponentSetting("none"));
    }

    @Test
    void addsUpdatesAndRemovesInstances() throws Exception {
        Config config = ConfigFactory.newInstance(ConfigFolder.create(dir).getPath());
        ConfigWriter writer = config.getWriter();
        writer.addInterfaceSetting(rest("rest"));
        writer.addComponentSetting(component("c1", "", ""));
        InstanceInfo info = new InstanceInfo();
        info.id = "i1";
        info.name = "map-c1/rest";
        info.componentName = "c1";
        info.interfaceName = "rest";
        // The instance name map-c1/rest is unrelated to the component name; componentName and
        // interfaceName link it to c1 and rest.
        assertTrue(writer.addInstanceInfo(info));
        assertThrows(ItemExistsException.class, () -> writer.addInstanceInfo(info));
        assertEquals("c1", findInstance(config, "map-c1/rest").componentName);
        // A new InstanceInfo already has an authorizeSetting, so its roles can be set directly.
        info.authorizeSetting.permittedRoles = new String[] { "admin" };
        assertTrue(writer.updateInstanceInfo("map-c1/rest", info));
        assertArrayEquals(new String[] { "admin" }, findInstance(config, "map-c1/rest").authorizeSetting.permittedRoles);
        info.enabled = false;
        assertTrue(writer.updateInstanceInfo("map-c1/rest", info));
        assertFalse(findInstance(config, "map-c1/rest").enabled);
        // 改名：按给出的原名称找到实例
        info.name = "map-c1/rest2";
        // The first argument finds the instance by its old name while info carries the new one;
        // afterwards only the new name is found.
        assertTrue(writer.updateInstanceInfo("map-c1/rest", info));
        assertNull(findInstance(config, "map-c1/rest"));
        assertEquals("c1", findInstance(config, "map-c1/rest2").componentName);
        assertTrue(writer.removeInstanceInfo("map-c1/rest2"));
        assertNull(findInstance(config, "map-c1/rest2"));
    }

    /**
     * Scans every instance of the config's instance manager for an exact name match and returns
     * null when none matches, which the removal checks rely on.
     */
    private static InstanceInfo findInstance(Config config, String name) {
        for (InstanceInfo i : config.getInstanceInfoManager().getAllInstanceInfo()) {
            if (name.equals(i.name)) {
                return i;
            }
        }
        return null;
    }
}
