/*
 * Groups provider settings under a name. The copy constructor copies the name and each non-null
 * setting via its copy(). equals compares the names and treats the settings as sets, and hashCode
 * sums the name hash with each distinct setting's hash, so neither order nor duplicate entries
 * affects the result.
 */
package com.torrerio.server.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.builder.EqualsBuilder;

public class ProviderSettingSet extends NamedSetting implements Serializable {
    private static final long serialVersionUID = -7226675507412820112L;

    public List<ProviderSetting> settings;

    public final ProviderSettingSet copy() {
        return new ProviderSettingSet(this);
    }

    public ProviderSettingSet() {
        super();
    }

    /**
     * A null settings list stays null; otherwise null entries are dropped, e.g. [a, null, b]
     * becomes [copy of a, copy of b].
     */
    public ProviderSettingSet(ProviderSettingSet providerSettingSet) {
        super();
        this.name = providerSettingSet.name;
        if (providerSettingSet.settings != null) {
            settings = new ArrayList<>();
            for (ProviderSetting setting : providerSettingSet.settings) {
                if (setting == null) {
                    continue;
                }
                settings.add(setting.copy());
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ProviderSettingSet)) {
            return false;
        }
        ProviderSettingSet that = (ProviderSettingSet)obj;

        EqualsBuilder builder =  new EqualsBuilder().append(this.name, that.name);
        // Both lists are turned into HashSets, so [a, b, a] equals [b, a]. If either list is null,
        // the plain comparison makes two nulls equal and a null against a list unequal.
        if (this.settings != null && that.settings != null) {
            builder.append(new HashSet<>(settings), new HashSet<>(that.settings));
        } else {
            builder.append(this.settings, that.settings);
        }

        return builder.isEquals();
    }

    @Override
    public final int hashCode() {
        // Summing over a HashSet makes the result independent of order and duplicates, matching
        // equals. For [a, b, a] it is name.hashCode() + a.hashCode() + b.hashCode(), and a null
        // entry adds 0 via Objects.hashCode.
        int i = 0;
        if (name != null) {
            i = i + name.hashCode();
        }
        if (settings != null) {
            for (ProviderSetting providerSetting : new HashSet<>(settings)) {
                i = i + Objects.hashCode(providerSetting);
            }
        }
        return i;
    }
}
