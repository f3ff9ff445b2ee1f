/*
 * Checks that renaming an interface reaches every component and component set in a config that
 * lists the old name, and checks replace on a single list of names.
 */
package com.torrerio.server.common;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.server.config.*;
import com.torrerio.server.config.impl.ConfigFactory;
import com.torrerio.server.config.impl.ConfigFolder;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateComponentSettingUtilsTest {
    @Test
    void rewritesARenamedInterfaceInComponentsAndSets(@TempDir File dir) throws Exception {
        // c1 and the set cs list "rest"; c2 lists only "wms" and must be left alone.
        Config config = ConfigFactory.newInstance(ConfigFolder.create(dir, "iserver-services.xml", "<application>"
                + "<components><component name=\"c1\" class=\"x.Map\" interfaceNames=\"rest,wms\"/>"
                + "<component name=\"c2\" class=\"x.Map\" interfaceNames=\"wms\"/></components>"
                + "<componentSets><componentSet name=\"cs\" interfaceNames=\"rest\"/></componentSets></application>")
                .getPath());
        InterfaceSetting renamed = new InterfaceSetting();
        renamed.name = "restjsr";

        List<ComponentSetting> components =
                UpdateComponentSettingUtils.updateComponentSettingByInterfaceSetting(config, "rest", renamed);
        // Only changed components are returned, and "rest" is replaced where it stands, so c1
        // keeps the order "restjsr,wms".
        assertEquals(1, components.size());
        assertEquals("c1", components.get(0).name);
        assertEquals("restjsr,wms", components.get(0).interfaceNames);
        List<ComponentSettingSet> sets =
                UpdateComponentSettingUtils.updateComponentSettingSetByInterfaceSetting(config, "rest", renamed);
        assertEquals("restjsr", sets.get(0).interfaceNames);

        // Matching ignores case, so "REST" counts as "rest", and the result is joined with commas;
        // a null array gives the empty string.
        assertEquals("x,wms", UpdateComponentSettingUtils.replace(new String[] { "REST", "wms" }, "rest", "x"));
        assertEquals("", UpdateComponentSettingUtils.replace(null, "rest", "x"));
    }
}
