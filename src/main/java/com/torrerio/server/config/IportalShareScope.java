/*
 * Holds three permissions for sharing to users, groups and departments, with copying and
 * value-based equals and hashCode over the three flags. IportalShareSetting copies it through the
 * copy constructor.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class IportalShareScope {
    /**
     * 是否允许分享资源给用户。
     */
    public boolean toUser;
    
    /**
     * 是否允许分享资源给用户组。
     */
    public boolean toGroup;
    
    /**
     * 是否允许分享资源给部门。默认值为 false。
     */
    public boolean toDepartment;
    
    public IportalShareScope(){
        
    }
    
    public IportalShareScope(IportalShareScope iportalShareScope){
        // A null source leaves all three flags false.
        if(iportalShareScope != null){
            this.toUser = iportalShareScope.toUser;
            this.toGroup = iportalShareScope.toGroup;
            this.toDepartment = iportalShareScope.toDepartment;
        }
    }

    @Override
    public boolean equals(Object objToEqual) {
        if (objToEqual == null) {
            return false;
        }
        // instanceof lets subclass instances compare equal.
        if (!(objToEqual instanceof IportalShareScope)) {
            return false;
        }
        final IportalShareScope other = (IportalShareScope) objToEqual;
        EqualsBuilder eb = new EqualsBuilder();
        eb.append(this.toUser, other.toUser);
        eb.append(this.toGroup, other.toGroup);
        eb.append(this.toDepartment, other.toDepartment);
        return eb.isEquals();
    }

    @Override
    public int hashCode() {
        // The default seeds are 17 and 37. Each false flag adds 1 and each true flag adds 0, so
        // all false gives ((17*37+1)*37+1)*37+1 = 862508.
        HashCodeBuilder hcb = new HashCodeBuilder();
        hcb.append(this.toUser);
        hcb.append(this.toGroup);
        hcb.append(this.toDepartment);
        return hcb.toHashCode();
    }
}
