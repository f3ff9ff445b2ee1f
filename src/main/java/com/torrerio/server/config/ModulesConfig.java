/*
 * Wraps the search module settings under a fixed root alias name. A copy constructor builds a new
 * SearchModuleConfig from the source, and equals and hashCode cover that one field.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class ModulesConfig {

    public static final String ROOTALIASNAME = "modulesConfig";

    public SearchModuleConfig searchModuleConfig;

    public ModulesConfig() {
    }

    public ModulesConfig(ModulesConfig rhs) {
        if (rhs != null) {
            // The source's searchModuleConfig goes to SearchModuleConfig's copy constructor even
            // when it is null; a null rhs leaves the field null.
            this.searchModuleConfig = new SearchModuleConfig(rhs.searchModuleConfig);
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a ModulesConfig.
        if (objToEqual.getClass() != getClass()) {
            return false;
        }
        if (objToEqual == this) {
            return true;
        }
        ModulesConfig rhs = (ModulesConfig) objToEqual;
        EqualsBuilder equalsBuilder = new EqualsBuilder();
        equalsBuilder.append(this.searchModuleConfig, rhs.searchModuleConfig);
        return equalsBuilder.isEquals();
    }

    @Override
    public int hashCode() {
        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(2018220205, 2018220207);
        hashCodeBuilder.append(this.searchModuleConfig);
        return hashCodeBuilder.toHashCode();
    }

}
