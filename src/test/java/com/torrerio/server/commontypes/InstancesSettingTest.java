/*
 * Checks InstancesSetting, which derives component/interface instance names from interface,
 * component and provider settings and drops settings that no instance uses. It also checks
 * subsets, split, merge, clone and refresh, and the differences between two settings or between
 * two NamedCollections. The helpers below build the fixtures, and oldSetting is the shared
 * starting point.
 */
package com.torrerio.server.commontypes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.ProviderSetting;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

public class InstancesSettingTest {

    private static InterfaceSetting iface(String name) {
        InterfaceSetting s = new InterfaceSetting();
        s.name = name;
        // The type is "I." plus the name, so interfaces with different names also differ in type.
        s.type = "I." + name;
        return s;
    }

    private static ComponentSetting comp(String name, String providers, String interfaces, String disabled) {
        ComponentSetting s = new ComponentSetting();
        s.name = name;
        s.type = "C";
        s.providers = providers;
        s.interfaceNames = interfaces;
        s.disabledInterfaceNames = disabled;
        return s;
    }

    private static ProviderSetting prov(String name, String type, String... inner) {
        ProviderSetting s = new ProviderSetting(name, type);
        // Giving no inner names leaves null rather than an empty array.
        s.innerProviders = inner.length == 0 ? null : inner;
        return s;
    }

    private static <T extends com.torrerio.server.config.Named> NamedCollection<T> coll(List<T> items) {
        // set is chained here, so it returns the collection it fills.
        return new NamedCollection<T>().set(items);
    }

    /** map-a 的 wms 已禁用，data-c 无接口，p1 内含 p3，p4/p5 与 wfs 未被使用 */
    private static InstancesSetting oldSetting() {
        return InstancesSetting.from(coll(Arrays.asList(iface("rest"), iface("wms"), iface("wfs"))),
                coll(Arrays.asList(comp("map-a", "p1", "rest,wms", "wms"), comp("map-b", "p2", "rest", null),
                        comp("data-c", "p4", "", null))),
                coll(Arrays.asList(prov("p1", "T1", "p3"), prov("p2", "T2"), prov("p3", "T3"), prov("p4", "T4"),
                        prov("p5", "T5"))));
    }

    private static String[] sorted(String[] names) {
        // Sorting a clone leaves the returned array as it was; this is used where the order of
        // names is not part of the check.
        String[] copy = names.clone();
        Arrays.sort(copy);
        return copy;
    }

    @Test
    public void instanceNamesAreEnabledInterfacesOfComponentsAndUnusedSettingsArePruned() {
        InstancesSetting setting = oldSetting();

        // Instance names follow component order and take only enabled interfaces: map-a's wms is
        // disabled, and data-c has none, so data-c yields no instance.
        assertArrayEquals(new String[] { "map-a/rest", "map-b/rest" }, setting.instanceNames.toStringArray());
        // Unused settings are dropped: wms and wfs serve no instance, data-c has no instance, and
        // p4 belonged only to data-c. p3 stays because p1 lists it as an inner provider, and p5 is
        // referenced by nothing.
        assertArrayEquals(new String[] { "rest" }, setting.interfaceSettings.names());
        assertArrayEquals(new String[] { "map-a", "map-b" }, sorted(setting.componentSettings.names()));
        assertArrayEquals(new String[] { "p1", "p2", "p3" }, sorted(setting.providerSettings.names()));
        ComponentSetting a = setting.componentSettings.get("map-a");
        // The disabled wms is taken out of both of map-a's lists as well.
        assertEquals("rest", a.interfaceNames);
        assertEquals("", a.disabledInterfaceNames);
    }

    @Test
    public void anEmptyInnerProviderNameIsPassedOver() {
        // p1's inner list holds an empty name beside p3. The preemptive timeout runs from on
        // another thread and fails the test if it has not returned within ten seconds.
        InstancesSetting setting = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> InstancesSetting.from(coll(Arrays.asList(iface("rest"))), coll(Arrays.asList(comp("map-a", "p1", "rest", null))),
                        coll(Arrays.asList(prov("p1", "T1", "p3", ""), prov("p3", "T3")))));

        assertArrayEquals(new String[] { "p1", "p3" }, sorted(setting.providerSettings.names()));
    }

    @Test
    public void subsetsSplitMergeRefreshAndClone() {
        InstancesSetting setting = oldSetting();
        setting.sequence = Sequence.newInstance();

        // Subsets keep the sequence. By provider, only map-b uses p2; by instance name, map-a/rest
        // brings in p1 and its inner p3.
        InstancesSetting byProvider = setting.subSettingByProvider(new String[] { "p2" });
        assertArrayEquals(new String[] { "map-b/rest" }, byProvider.instanceNames.toStringArray());
        assertEquals(setting.sequence, byProvider.sequence);
        InstancesSetting byName = setting.subSettingByInstanceNames("map-a/rest");
        assertArrayEquals(new String[] { "map-a/rest" }, byName.instanceNames.toStringArray());
        assertArrayEquals(new String[] { "p1", "p3" }, sorted(byName.providerSettings.names()));

        // These two instances split into two parts, and merging the parts rebuilds a setting equal
        // to the original.
        InstancesSetting[] parts = setting.split();
        assertEquals(2, parts.length);
        assertEquals(setting, parts[0].merge(parts[1]));

        InstancesSetting copy = setting.clone();
        assertEquals(setting, copy);
        assertEquals(setting.sequence, copy.sequence);
        // The copy's collections are its own: after map-e is added and refresh runs, the copy has
        // a third instance, while the original still has two and the settings no longer compare
        // equal.
        copy.componentSettings.add(comp("map-e", "p2", "rest", null));
        copy.refresh();
        assertArrayEquals(new String[] { "map-a/rest", "map-b/rest", "map-e/rest" }, copy.instanceNames.toStringArray());
        assertEquals(2, setting.instanceNames.size());
        assertNotEquals(setting, copy);
    }

    @Test
    public void differenceGivesAddedRemovedAndUpdatedAndAComponentOfAChangedProviderIsUpdated() {
        InstancesSetting oldOne = oldSetting();
        // Compared with oldSetting, map-b is gone, map-d is new with p2, and p1's type changes
        // from T1 to T1-new.
        InstancesSetting newOne = InstancesSetting.from(coll(Arrays.asList(iface("rest"), iface("wms"))),
                coll(Arrays.asList(comp("map-a", "p1", "rest,wms", "wms"), comp("map-d", "p2", "rest", null))),
                coll(Arrays.asList(prov("p1", "T1-new", "p3"), prov("p2", "T2"), prov("p3", "T3"))));

        InstancesSettingDifference diff = InstancesSettingDifference.diff(oldOne, newOne);

        assertFalse(diff.same());
        assertArrayEquals(new String[] { "map-d/rest" }, diff.addedInstanceNames.toStringArray());
        assertArrayEquals(new String[] { "map-b/rest" }, diff.removedInstanceNames);
        // Changing p1 marks p1 as updated and, through it, map-a and map-a/rest; contains is used
        // because the updated instance list is not pinned to one entry.
        assertTrue(Arrays.asList(diff.updatedInstanceNames).contains("map-a/rest"));
        assertArrayEquals(new String[] { "p1" }, diff.updatedProviderNames);
        // No provider counts as removed, since p4 and p5 were already pruned from the old setting.
        // rest is unchanged and wms is pruned again because map-a disables it, so no interface is
        // updated.
        assertArrayEquals(new String[0], diff.removedProviderNames);
        assertArrayEquals(new String[] { "map-d" }, diff.addedComponentNames);
        assertArrayEquals(new String[] { "map-b" }, diff.removedComponentNames);
        assertArrayEquals(new String[] { "map-a" }, diff.updatedComponentNames);
        assertArrayEquals(new String[0], diff.updatedInterfaceNames);
    }

    @Test
    public void noOldSettingMeansAllAddedAndAnEmptySettingHasNothing() {
        InstancesSetting setting = oldSetting();

        // With no old setting, everything in the new one counts as added.
        InstancesSettingDifference fromNothing = InstancesSettingDifference.diff(null, setting);
        assertFalse(fromNothing.same());
        assertEquals(setting.instanceNames, fromNothing.addedInstanceNames);
        assertArrayEquals(new String[] { "map-a", "map-b" }, sorted(fromNothing.addedComponentNames));
        // A setting and its clone compare as the same.
        assertTrue(InstancesSettingDifference.diff(setting, setting.clone()).same());

        InstancesSetting empty = InstancesSetting.from(new NamedCollection<InterfaceSetting>(),
                new NamedCollection<ComponentSetting>(), new NamedCollection<ProviderSetting>());
        assertEquals(0, empty.instanceNames.size());
        // An empty setting has no instances and splits into no parts.
        assertEquals(0, empty.split().length);
    }

    @Test
    public void namedCollectionDiffAndLookups() {
        // x changes type from 1 to 2, y is identical, z disappears and w is new.
        NamedCollection<ProviderSetting> oldOnes = coll(Arrays.asList(prov("x", "1"), prov("y", "1"), prov("z", "1")));
        NamedCollection<ProviderSetting> newOnes = coll(Arrays.asList(prov("x", "2"), prov("y", "1"), prov("w", "1")));

        NamedCollectionDifference<ProviderSetting> diff = oldOnes.diff(newOnes);
        assertArrayEquals(new String[] { "w" }, diff.added.names());
        assertArrayEquals(new String[] { "z" }, diff.removed.names());
        assertEquals("2", diff.updated.get("x").type);
        assertEquals(1, diff.updated.size());

        // Lookup by names skips the unknown q, and an empty name array gives an empty result;
        // contains needs every name to be present.
        assertEquals(2, oldOnes.get(new String[] { "x", "y", "q" }).size());
        assertTrue(oldOnes.get(new String[0]).isEmpty());
        assertTrue(oldOnes.contains(new String[] { "x", "z" }));
        assertFalse(oldOnes.contains(new String[] { "x", "q" }));
        // add rejects a name already present, and set on a missing name throws
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> oldOnes.add(prov("x", "3")));
        assertThrows(NullPointerException.class, () -> oldOnes.set("q", prov("q", "1")));
        // remove returns what it removed, here only z because q is absent, and drops it from the
        // collection; remain returns the listed members that exist, here y.
        assertArrayEquals(new String[] { "z" }, oldOnes.remove(new String[] { "q", "z" }).names());
        assertFalse(oldOnes.contains("z"));
        assertArrayEquals(new String[] { "y" }, oldOnes.remain(Arrays.asList("y", "q")).names());
    }
}
