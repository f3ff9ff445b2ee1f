/*
 * Renames an interface inside the comma-separated interfaceNames of every component setting and
 * component setting set a Config lists. Each match is changed in place on the objects the Config
 * returned, then copied into the result, so callers get only the changed entries. replace does the
 * rewrite by swapping matching parts and joining them back with commas.
 */
package com.torrerio.server.common;

import com.torrerio.server.config.ComponentSetting;
import com.torrerio.server.config.ComponentSettingSet;
import com.torrerio.server.config.Config;
import com.torrerio.server.config.InterfaceSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

public class UpdateComponentSettingUtils {

	public static List<ComponentSetting> updateComponentSettingByInterfaceSetting(Config config,
			String interfaceOldName, InterfaceSetting interfaceSetting) {
		List<ComponentSetting> componentSettings = config.listComponentSettings();
		List<ComponentSetting> cloneSets = new ArrayList<>();

		for (ComponentSetting componentSetting : componentSettings) {
			// The membership test is exact and case-sensitive, while replace ignores case. So
			// "a,b,A" with old name "a" and new name "c" becomes "c,b,c".
			String[] old = componentSetting.interfaceNames.split(",");
			if (ArrayUtils.contains(old, interfaceOldName)) {
				componentSetting.interfaceNames = replace(componentSetting.interfaceNames.split(","), interfaceOldName,
						interfaceSetting.name);
				// The copy is taken after the change, so the returned item holds the new list.
				cloneSets.add(new ComponentSetting(componentSetting));
			}
		}
		return cloneSets;
	}

	public static List<ComponentSettingSet> updateComponentSettingSetByInterfaceSetting(Config config,
			String interfaceOldName, InterfaceSetting interfaceSetting) {
		List<ComponentSettingSet> componentSettingSets = config.listComponentSettingSets();
		List<ComponentSettingSet> cloneSets = new ArrayList<>();
		for (ComponentSettingSet componentSettingSet : componentSettingSets) {
			String[] old = componentSettingSet.interfaceNames.split(",");
			if (ArrayUtils.contains(old, interfaceOldName)) {
				componentSettingSet.interfaceNames = replace(componentSettingSet.interfaceNames.split(","),
						interfaceOldName, interfaceSetting.name);
				cloneSets.add(new ComponentSettingSet(componentSettingSet));
			}
		}
		return cloneSets;
	}

	/**
	 * 替换数组中的元素，并以逗号连接返回
	 */
	public static String replace(String[] strs, String oldstr, String newstr) {
		// Any null argument yields an empty string rather than an exception.
		if (strs == null || oldstr == null || newstr == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < strs.length; i++) {
			// Every matching element is replaced, not only the first, and strs itself is altered
			// in place.
			if (oldstr.equalsIgnoreCase(strs[i])) {
				strs[i] = newstr;
			}
			sb.append(strs[i]).append(",");

		}
		// Drops the trailing comma: ["x","y"] builds "x,y," and then returns "x,y".
		sb.delete(sb.lastIndexOf(","), sb.length());
		return sb.toString();
	}
}
