/*
 * Holds the result of comparing two InstancesSetting objects, as added, updated and removed names
 * for each kind, plus a flag for whether they were equal. Each field starts empty, so a kind that
 * was never set reads as unchanged.
 */
package com.torrerio.server.commontypes;

import org.apache.commons.lang3.ArrayUtils;

public class InstancesSettingDifference {
	public InstancesSettingDifference() {
	}

	/**
	 * Used when there is no old setting: every instance and component of added counts as added,
	 * and same is false.
	 */
	public InstancesSettingDifference(final InstancesSetting added) {
		this.addedInstanceNames.addAll(added.instanceNames);
		this.addedComponentNames = added.componentSettings.names();
		this.same = false;
	}

	public String[] removedInstanceNames = ArrayUtils.EMPTY_STRING_ARRAY;

	public String[] updatedInstanceNames = ArrayUtils.EMPTY_STRING_ARRAY;

	public InstanceNameCollection addedInstanceNames = new InstanceNameCollection();

	public String[] updatedProviderNames = ArrayUtils.EMPTY_STRING_ARRAY;

	public String[] removedProviderNames = ArrayUtils.EMPTY_STRING_ARRAY;

	public String[] addedComponentNames = ArrayUtils.EMPTY_STRING_ARRAY;

	public String[] updatedComponentNames = ArrayUtils.EMPTY_STRING_ARRAY;

	public String[] removedComponentNames = ArrayUtils.EMPTY_STRING_ARRAY;

	public String[] updatedInterfaceNames = ArrayUtils.EMPTY_STRING_ARRAY;

	public String[] removedInterfaceNames = ArrayUtils.EMPTY_STRING_ARRAY;

	private boolean same;

	public boolean same() {
		return this.same;
	}

	public InstancesSettingDifference same(boolean same) {
		this.same = same;
		return this;
	}

	/**
	 * A null old setting gives the all-added difference; otherwise the work is done by
	 * InstancesSetting.diff. On both paths the new setting must not be null.
	 */
	public static InstancesSettingDifference diff(final InstancesSetting oldInstancesSetting,
			final InstancesSetting newInstancesSetting) {
		return oldInstancesSetting == null ? new InstancesSettingDifference(newInstancesSetting)
				: oldInstancesSetting.diff(newInstancesSetting);
	}
}
