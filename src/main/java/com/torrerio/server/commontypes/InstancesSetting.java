/*
 * Derives the enabled service instances from interface, component and provider settings, and
 * supports per-component sub-settings, merging, cloning and diffing. The methods from, the
 * subSetting methods, merge and refresh all go through init. init replaces all four collections
 * and the cached summary that toString returns. Sub-settings keep whole components, so their
 * interfaces and providers are narrowed again to what those components use, with inner providers
 * followed transitively. diff fills an InstancesSettingDifference and uses per-component
 * sub-settings to decide which shared instances changed.
 */
package com.torrerio.server.commontypes;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.torrerio.server.common.BeanNameUtils;
import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.InterfaceSetting;
import com.torrerio.server.config.ProviderSetting;
import com.torrerio.services.util.ClassUtils;
import com.torrerio.services.util.CollectionUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 实例配置
 */
public class InstancesSetting implements Serializable, Cloneable {
	private static final long serialVersionUID = 1424335858451702726L;

	/**
	 * Keeps only components whose own providers list names at least one of providerNames; inner
	 * providers are not followed for this match. For example, a component with providers "p1,p2"
	 * is kept for [p2]. The kept components go through from, which narrows interfaces and
	 * providers again, and the sequence is carried over as a clone.
	 */
	public InstancesSetting subSettingByProvider(final String[] providerNames) {
		final List<ComponentSetting> componentSettings = Lists.newLinkedList();

		for (ComponentSetting item : this.componentSettings.toList()) {
			final String[] names = split(item.providers);
			if (containsAny(names, providerNames)) {
				componentSettings.add(item);
			}
		}

		return from(new NamedCollection<InterfaceSetting>().set(this.interfaceSettings.toList()),
				new NamedCollection<ComponentSetting>().set(componentSettings),
				new NamedCollection<ProviderSetting>().set(this.providerSettings.toList())).setSequence(this.sequence);
	}

	/**
	 * The result holds every enabled instance of each named component, not only the names passed
	 * in.
	 */
	public InstancesSetting subSettingByInstanceNames(final String[] instanceNames) {
		return subSettingByInstanceNames(Arrays.asList(instanceNames));
	}

	public InstancesSetting subSettingByInstanceNames(final String instanceName, final String... moreInstanceNames) {
		return moreInstanceNames.length == 0 ? subSettingByInstanceNames(new String[] { instanceName })
				: subSettingByInstanceNames(ArrayUtils.add(moreInstanceNames, instanceName));
	}

	/**
	 * Returns the text before the first '/', so "comp/Iface" gives "comp". A name without '/'
	 * makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
	 */
	private String getComponentNameFromInstanceName(String instanceName) {
		return instanceName.substring(0, instanceName.indexOf('/'));
	}

	/**
	 * 服务实例名称集合
	 * 
	 * <pre>
	 * 由组件服务接口名称和组件名称拼接构成, 格式为: $ComponentName/$InterfaceName
	 * 
	 * <strong>该字段是实际启用的服务实例列表，即组件已启用的接口。</strong>
	 * </pre>
	 */
	public InstanceNameCollection instanceNames = new InstanceNameCollection();

	/**
	 * 组件服务接口配置信息
	 * 
	 * @see InterfaceSetting
	 */
	public NamedCollection<InterfaceSetting> interfaceSettings = new NamedCollection<InterfaceSetting>();

	/**
	 * 组件信息配置
	 * 
	 * @see ComponentSetting
	 */
	public NamedCollection<ComponentSetting> componentSettings = new NamedCollection<ComponentSetting>();

	/**
	 * Provider 配置
	 * 
	 * @see ProviderSetting
	 */
	public NamedCollection<ProviderSetting> providerSettings = new NamedCollection<ProviderSetting>();

	/**
	 * 部署序列
	 * 
	 * @see Sequence
	 */
	public Sequence sequence;

	/**
	 * Returns true on the first searchFor name found in searchIn; an empty searchFor gives false.
	 */
	private boolean containsAny(final String[] searchIn, final String[] searchFor) {
		for (String name : searchFor) {
			if (ArrayUtils.contains(searchIn, name)) {
				return true;
			}
		}
		return false;
	}

	public static InstancesSetting from(final NamedCollection<InterfaceSetting> interfaceSettings,
			final NamedCollection<ComponentSetting> componentSettings,
			final NamedCollection<ProviderSetting> providerSettings) {

		return new InstancesSetting().init(interfaceSettings, componentSettings, providerSettings);
	}

	/**
	 * Rebuilds every derived field of this instance from the three inputs and returns this;
	 * sequence is not touched. A component is kept only if it has at least one enabled interface.
	 */
	public InstancesSetting init(final NamedCollection<InterfaceSetting> interfaceSettings, final NamedCollection<ComponentSetting> componentSettings,
			final NamedCollection<ProviderSetting> providerSettings) {
		final Set<String> usedInterfaceNames = Sets.newHashSet();
		final HashSet<String> usedProviderNames = Sets.newHashSet();
		final Set<String> usedComponentNames = Sets.newHashSet();
		final InstanceNameCollection instanceNames = new InstanceNameCollection();
		final List<ComponentSetting> componentOfInterfaceEnabledList = Lists.newArrayListWithCapacity(componentSettings.size());

		for (final ComponentSetting componentSetting : componentSettings.toList()) {
			// Declared interfaces minus disabled ones; a component with none left is dropped and
			// contributes nothing below.
			final String[] interfaceNames = getEnabledInterfaceNames(componentSetting);
			if (ArrayUtils.isEmpty(interfaceNames)) {
				continue;
			}
			for (final String interfaceName : interfaceNames) {
				instanceNames.add(new InstanceName(componentSetting.name, interfaceName));
			}

			// The original component setting is left as given. Its copy lists only the enabled
			// interfaces and has an empty disabled list, so running init again on the result
			// yields the same instances.
			final ComponentSetting componentSettingWithEnabledInterfaces = componentSetting.copy();
			componentSettingWithEnabledInterfaces.interfaceNames = BeanNameUtils.join(interfaceNames);
			componentSettingWithEnabledInterfaces.disabledInterfaceNames = "";
			componentOfInterfaceEnabledList.add(componentSettingWithEnabledInterfaces);
			usedComponentNames.add(componentSetting.name);
			CollectionUtils.addAll(usedInterfaceNames, interfaceNames);
			// Providers are expanded through innerProviders, so a provider reached only indirectly
			// is still kept.
			CollectionUtils.addAll(usedProviderNames, expandByInnerProviders(providerSettings, split(componentSetting.providers)));
		}

		this.componentSettings = new NamedCollection<ComponentSetting>().set(componentOfInterfaceEnabledList);
		// Both collections are rebuilt from the inputs and then filtered by remain against the
		// names gathered in the loop.
		this.interfaceSettings = new NamedCollection<InterfaceSetting>().set(interfaceSettings.toList()).remain(usedInterfaceNames);
		this.providerSettings = new NamedCollection<ProviderSetting>().set(providerSettings.toList()).remain(usedProviderNames);
		this.instanceNames = instanceNames;

		// Sorting makes instanceNames independent of HashSet iteration order in
		// getEnabledInterfaceNames.
		Collections.sort(this.instanceNames);

		final StringBuilder builder = new StringBuilder();

		// The summary is cached for toString; it stays null on an instance that init never ran on.
		append(builder, "instances", this.instanceNames.toStringArray());
		append(builder, "interfaces", this.interfaceSettings.names());
		append(builder, "components", this.componentSettings.names());
		append(builder, "providers", this.providerSettings.names());

		summaryString = builder.toString();

		return this;
	}

	private InstancesSetting append(StringBuilder builder, String key, String[] names) {
		// Writes one line per key, such as "instances:" followed by the sorted names joined by
		// BeanNameUtils, ended by CRLF.
		builder.append(key).append(':').append(BeanNameUtils.join(sort(names))).append("\r").append("\n");
		return this;
	}

	private String[] sort(String[] names) {
		// Returns empty or null input as is, otherwise a sorted copy, so the caller's array keeps
		// its order.
		if (ArrayUtils.isEmpty(names)) {
			return names;
		}
		String[] result = ArrayUtils.clone(names);
		Arrays.sort(result);
		return result;
	}

	/**
	 * Worklist walk over inner providers; the result holds the starting names plus every inner
	 * provider reachable from them. For example, p1 with inner [p2] and p2 with inner [p1] gives
	 * {p1, p2}, because usedProviderNames stops the cycle. A name with no ProviderSetting is kept
	 * but not expanded.
	 */
	private static String[] expandByInnerProviders(final NamedCollection<ProviderSetting> providerSettings, final String[] providerNames) {
		final String emptyString = "";
		final Set<String> result = Sets.newHashSet(Arrays.asList(providerNames));
		final Set<String> usedProviderNames = Sets.newHashSet();
		final Set<String> restProviderNames = Sets.newHashSet(providerNames);

		while (!restProviderNames.isEmpty()) {
			final String restProviderName = Iterables.getFirst(restProviderNames, emptyString);

			restProviderNames.remove(restProviderName);

			if (emptyString.equals(restProviderName)) {
				continue;
			}

			if (usedProviderNames.contains(restProviderName)) {
				continue;
			}
			usedProviderNames.add(restProviderName);

			final ProviderSetting providerSetting = providerSettings.get(restProviderName);
			if (providerSetting != null && !ArrayUtils.isEmpty(providerSetting.innerProviders)) {
				final List<String> innerProviders = Arrays.asList(providerSetting.innerProviders);

				result.addAll(innerProviders);
				restProviderNames.addAll(innerProviders);
			}
		}

		return result.toArray(new String[result.size()]);
	}

	private static String[] getEnabledInterfaceNames(final ComponentSetting componentSetting) {
		return getEnabledInterfaceNames(componentSetting.interfaceNames, componentSetting.disabledInterfaceNames);
	}

	/**
	 * Set difference of two comma lists: "a,b,c" minus "b" gives a and c in no fixed order, and
	 * duplicates collapse.
	 */
	private static String[] getEnabledInterfaceNames(final String interfaceNames, final String disabledInterfaceNames) {
		final Set<String> interfaceNameSet = Sets.newHashSet(split(interfaceNames));
		final Set<String> disabledInterfaceNameSet = Sets.newHashSet(split(disabledInterfaceNames));

		interfaceNameSet.removeAll(disabledInterfaceNameSet);

		return CollectionUtils.toArray(interfaceNameSet);
	}

	public static String[] split(final String concatedNames) {
		// Null or empty text gives an empty array. StringUtils.split drops empty tokens, so "a,,b"
		// gives [a, b]. Tokens are not trimmed.
		return StringUtils.isEmpty(concatedNames) ? ArrayUtils.EMPTY_STRING_ARRAY : StringUtils.split(concatedNames, ',');
	}

	/**
	 * Partitions this setting by component. Each pass takes any remaining instance, builds the
	 * sub-setting for its component and removes all of that component's instances from the pool.
	 * The pool shrinks only if each sub-setting contains the picked instance. The order of the
	 * result is not fixed.
	 */
	public InstancesSetting[] split() {
		final Set<String> instanceNameSet = Sets.newHashSet(this.instanceNames.toStringList());
		final List<InstancesSetting> splitSetting = Lists.newLinkedList();

		while (!instanceNameSet.isEmpty()) {
			final InstancesSetting instancesSetting = subSettingByInstanceNames(instanceNameSet.iterator().next());

			instanceNameSet.removeAll(instancesSetting.instanceNames.toStringList());
			splitSetting.add(instancesSetting);
		}

		return splitSetting.toArray(new InstancesSetting[splitSetting.size()]);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		if (!(obj instanceof InstancesSetting)) {
			return false;
		}

		final InstancesSetting other = (InstancesSetting) obj;

		// Only the four collections are compared; sequence and the summary are ignored, so
		// settings that differ only in sequence are equal, and diff reports them as the same.
		return new EqualsBuilder().append(this.instanceNames, other.instanceNames).append(this.componentSettings, other.componentSettings)
				.append(this.interfaceSettings, other.interfaceSettings).append(this.providerSettings, other.providerSettings).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.instanceNames).append(this.componentSettings).append(this.interfaceSettings).append(this.providerSettings)
				.toHashCode();
	}

	private String summaryString;

	@Override
	public String toString() {
		return summaryString;
	}

	/**
	 * super.clone copies the sequence and summaryString references. The four collections are then
	 * rebuilt as new NamedCollection objects, and sequence is cloned when present.
	 */
	@Override
	public InstancesSetting clone() {
		InstancesSetting instancesSetting = null;

		try {
			instancesSetting = (InstancesSetting) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}

		instancesSetting.componentSettings = new NamedCollection<ComponentSetting>().set(this.componentSettings.toList());
		instancesSetting.interfaceSettings = new NamedCollection<InterfaceSetting>().set(this.interfaceSettings.toList());
		instancesSetting.providerSettings = new NamedCollection<ProviderSetting>().set(this.providerSettings.toList());
		instancesSetting.instanceNames = this.instanceNames.clone();

		if (this.sequence != null) {
			instancesSetting.sequence = this.sequence.clone();
		}

		return instancesSetting;
	}

	/**
	 * When the two settings are equal, the result has same set to true and all its arrays empty.
	 * newInstancesSetting must not be null. The interface and provider diffs record only removed
	 * and updated names.
	 */
	public InstancesSettingDifference diff(final InstancesSetting newInstancesSetting) {
		final InstancesSettingDifference difference = new InstancesSettingDifference();

		if (this.equals(newInstancesSetting)) {
			return difference.same(true);
		} else {
			difference.same(false);
		}

		this.calculateUpdated(difference, newInstancesSetting);
		difference.addedInstanceNames = newInstancesSetting.instanceNames.clone();
		difference.addedInstanceNames.removeAll(this.instanceNames);
		difference.removedInstanceNames = ArrayUtils.removeElements(this.instanceNames.toStringArray(),
				newInstancesSetting.instanceNames.toStringArray());

		final NamedCollectionDifference interfaceSettingsDifference = this.interfaceSettings.diff(newInstancesSetting.interfaceSettings);
		difference.removedInterfaceNames = interfaceSettingsDifference.removed.names();
		difference.updatedInterfaceNames = interfaceSettingsDifference.updated.names();

		final NamedCollectionDifference providerSettingsDifference = this.providerSettings.diff(newInstancesSetting.providerSettings);
		difference.removedProviderNames = providerSettingsDifference.removed.names();
		difference.updatedProviderNames = providerSettingsDifference.updated.names();

		final HashSet<String> updatedProviderNames = Sets.newHashSet(difference.updatedProviderNames);
		final NamedCollectionDifference componentSettingsDifference = this.componentSettings.diff(newInstancesSetting.componentSettings);
		difference.removedComponentNames = componentSettingsDifference.removed.names();
		difference.addedComponentNames = componentSettingsDifference.added.names();

		final Set<String> updatedComponentNames = Sets.newHashSet(componentSettingsDifference.updated.names());
		// 引用了已更新 Provider 的组件也视为已更新
		Iterables.find(newInstancesSetting.componentSettings.toList(), new Predicate<ComponentSetting>() {
			// The predicate always answers false, so find visits every component of the new
			// setting and returns the unused default. It runs only to mark components whose own
			// providers list includes an updated provider.
			@Override
			public boolean apply(ComponentSetting input) {
				String[] providerNames = BeanNameUtils.split(input.providers);
				if (ArrayUtils.isNotEmpty(providerNames)) {
					if (org.apache.commons.collections4.CollectionUtils.containsAny(Arrays.asList(providerNames), updatedProviderNames)) {
						updatedComponentNames.add(input.name);
					}
				}
				return false;
			}
		}, new ComponentSetting());
		difference.updatedComponentNames = updatedComponentNames.toArray(new String[updatedComponentNames.size()]);

		return difference;
	}

	/**
	 * Checks shared instances one component at a time, comparing this setting's sub-setting with
	 * the new setting's version of the same component. Example: old {A/x, A/y, B/z} and new {A/x,
	 * B/z, C/w}. A differs and gives A/x and A/y. Then C/w is appended and A/y, which is gone from
	 * new, is removed, giving [A/x, C/w]. B is equal and adds nothing.
	 */
	private void calculateUpdated(final InstancesSettingDifference difference, final InstancesSetting newInstancesSetting) {
		final List<String> instanceNamesIdentical = Lists.newLinkedList(ClassUtils.transformToCollection(org.apache.commons.collections4.CollectionUtils
				.intersection(newInstancesSetting.instanceNames.toStringList(), this.instanceNames.toStringList()), String.class));
		final List<String> newAddedInstanceNames = Lists.newLinkedList(ClassUtils.transformToCollection(org.apache.commons.collections4.CollectionUtils
				.subtract(newInstancesSetting.instanceNames.toStringList(), this.instanceNames.toStringList()), String.class));
		final List<String> instanceNamesUpdated = Lists.newArrayListWithExpectedSize(instanceNamesIdentical.size());

		while (!instanceNamesIdentical.isEmpty()) {
			final InstancesSetting sub = subByInstanceName(instanceNamesIdentical.get(0));
			final InstancesSetting newSub = newInstancesSetting.subSettingByInstanceNames(sub.instanceNames.toStringArray());

			instanceNamesIdentical.removeAll(sub.instanceNames.toStringList());

			if (!sub.equals(newSub)) {
				instanceNamesUpdated.addAll(sub.instanceNames.toStringList());
				// Whenever a component differs, every newly added instance is appended, and
				// removing it first stops duplicates across passes. Instances dropped by the new
				// setting are then removed.
				instanceNamesUpdated.removeAll(newAddedInstanceNames);
				instanceNamesUpdated.addAll(newAddedInstanceNames);
				instanceNamesUpdated.removeAll(Lists.newLinkedList(ClassUtils.transformToCollection(org.apache.commons.collections4.CollectionUtils.subtract(
						this.instanceNames.toStringList(), newInstancesSetting.instanceNames.toStringList()), String.class)));
			}
		}

		difference.updatedInstanceNames = instanceNamesUpdated.toArray(new String[instanceNamesUpdated.size()]);
	}

	private InstancesSetting subByInstanceName(final String instanceName) {
		return subSettingByInstanceNames(new String[] { instanceName });
	}

	/**
	 * Maps each name to its component and keeps those whole components, so all of their enabled
	 * instances return. A name without '/' throws in getComponentNameFromInstanceName. The
	 * sub-setting passes through from and gets a clone of this sequence.
	 */
	public InstancesSetting subSettingByInstanceNames(final Iterable<String> instanceNamesToSub) {
		final List<String> componentNames = Lists.newLinkedList();

		for (String instanceName : instanceNamesToSub) {
			componentNames.add(getComponentNameFromInstanceName(instanceName));
		}

		final NamedCollection<InterfaceSetting> interfaceSettings = new NamedCollection<InterfaceSetting>().set(this.interfaceSettings.toList());
		final NamedCollection<ComponentSetting> componentSettings = new NamedCollection<ComponentSetting>().set(this.componentSettings.toList());
		componentSettings.remain(componentNames);

		return from(interfaceSettings, componentSettings, new NamedCollection<ProviderSetting>().set(this.providerSettings.toList())).setSequence(this.sequence);
	}

	public InstancesSetting setSequence(Sequence sequence) {
		// A null argument keeps the current sequence rather than clearing it; a non-null one is
		// stored as a clone.
		this.sequence = sequence == null ? this.sequence : sequence.clone();

		return this;
	}

	/**
	 * Re-runs init on the current collections to recompute the instances and the summary.
	 */
	public void refresh() {
		this.init(this.interfaceSettings, this.componentSettings, this.providerSettings);
	}

	/**
	 * Adds the argument's entries to copies of this setting's collections through addAllQuietly
	 * and rebuilds with from. The result has no sequence.
	 */
	public InstancesSetting merge(final InstancesSetting instancesSetting) {
		final NamedCollection<InterfaceSetting> interfaceSettings = new NamedCollection<InterfaceSetting>().set(this.interfaceSettings.toList());
		final NamedCollection<ComponentSetting> componentSettings = new NamedCollection<ComponentSetting>().set(this.componentSettings.toList());
		final NamedCollection<ProviderSetting> providerSettings = new NamedCollection<ProviderSetting>().set(this.providerSettings.toList());

		interfaceSettings.addAllQuietly(instancesSetting.interfaceSettings);
		componentSettings.addAllQuietly(instancesSetting.componentSettings);
		providerSettings.addAllQuietly(instancesSetting.providerSettings);

		return from(interfaceSettings, componentSettings, providerSettings);
	}
}
