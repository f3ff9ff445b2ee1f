/*
 * Pairs a storage id with its data store description and gives the pair value equality, so two
 * settings match only when both the id and the description are equal; both copying constructors
 * take their own copy of the description through its copy method.
 */
package com.torrerio.server.config;

import com.torrerio.services.datastore.commontypes.DataStoreInfo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DataStoreSetting {

    public String id;
    public DataStoreInfo dataStoreInfo;

    public DataStoreSetting() {

    }

    /**
     * A null config leaves dataStoreInfo null instead of failing; storageID is stored as given,
     * null included.
     */
    public DataStoreSetting(String storageID, DataStoreInfo config) {
        id = storageID;
        if(null != config) {
            dataStoreInfo = config.copy();
        }
    }

    /**
     * The source must be non-null, since its id is read before any check; only its description is
     * guarded against null.
     */
    public DataStoreSetting(DataStoreSetting config) {
        this.id = config.id;
        if (null != config.dataStoreInfo) {
            this.dataStoreInfo = config.dataStoreInfo.copy();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) { return false; }
        if (obj == this) { return true; }
        if (!(obj instanceof DataStoreSetting)) {
            return false;
        }
        DataStoreSetting rhs = (DataStoreSetting) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder()
                .append(this.id, rhs.id)
                .append(this.dataStoreInfo, rhs.dataStoreInfo);
        return equalsBuilder.isEquals();
    }


    @Override
    public int hashCode() {
        int multiplier1 = 1614553;
        int multiplier2 = 1614555;

        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2)
                .append(id)
                .append(dataStoreInfo);

        return hashCodeBuilder.toHashCode();
    }
}
