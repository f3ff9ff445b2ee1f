/*
 * Reporting settings for a node: address, local address, an enabled flag, tile worker and spark
 * work flags, a flag to apply the master's repository setting, a token and an iserverId. Fluent
 * methods each assign one field and return this, so a setting can be built in one chain, for
 * example new ReporterSetting().address(a).token(t).enabled(true). The copy constructor takes all
 * eight fields. Equality and hashing cover the same eight fields.
 */
package com.torrerio.server.config;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ReporterSetting {
    public String address;

    public String localAddress;

    public boolean enabled;

    public boolean isTileWorker = false;

    public boolean applyRepositorySettingOfMaster = false;

    public boolean enabledSparkWork;

    public String token;
    public String iserverId;

    /**
     * The chain returns the ReporterSetting type, so on a ReporterInfo the result must be cast
     * before subclass members can be used.
     */
    public ReporterSetting address(String address) {
        this.address = address;
        return this;
    }

    public ReporterSetting token(String token) {
        this.token = token;
        return this;
    }

    public ReporterSetting iserverId(String iserverId) {
        this.iserverId = iserverId;
        return this;
    }

    public ReporterSetting localAddress(String localAddress) {
        this.localAddress = localAddress;
        return this;
    }

    public ReporterSetting enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ReporterSetting isTileWorker(boolean isTileWorker) {
        this.isTileWorker = isTileWorker;
        return this;
    }

    public ReporterSetting applyRepositorySettingOfMaster(
            boolean applyRepositorySettingOfMaster) {
        this.applyRepositorySettingOfMaster = applyRepositorySettingOfMaster;
        return this;
    }

    public ReporterSetting enabledSparkWork(boolean enabledSparkWork) {
        this.enabledSparkWork = enabledSparkWork;
        return this;
    }

    public ReporterSetting() {
        super();
    }

    public ReporterSetting(ReporterSetting reporterSetting) {
        // A null source is rejected with IllegalArgumentException rather than being copied as
        // defaults.
        if (reporterSetting == null) {
            throw new IllegalArgumentException();
        }
        this.address = reporterSetting.address;
        this.localAddress = reporterSetting.localAddress;
        this.enabled = reporterSetting.enabled;
        this.token = reporterSetting.token;
        this.iserverId = reporterSetting.iserverId;
        this.isTileWorker = reporterSetting.isTileWorker;
        this.applyRepositorySettingOfMaster = reporterSetting.applyRepositorySettingOfMaster;
        this.enabledSparkWork = reporterSetting.enabledSparkWork;
    }

    @Override
    public boolean equals(Object obj) {
        // && binds tighter than ||, so identity alone is enough; otherwise both helpers must pass.
        return obj == this || equalsSuper(obj) && equalsFields(obj);
    }

    private boolean equalsSuper(Object obj) {
        // ReporterSetting extends Object directly, so the first test is always true.
        // Object.equals, which would demand identity, is never reached.
        return ReporterSetting.class.getSuperclass().equals(Object.class) || super.equals(obj);
    }

    private boolean equalsFields(Object obj) {
        ReporterSetting that = null;
        // The class check is exact: a ReporterInfo and a ReporterSetting with the same fields are
        // unequal whichever one's equals is called.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        that = (ReporterSetting) obj;

        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.address, that.address);
        builder.append(this.localAddress, that.localAddress);
        builder.append(this.enabled, that.enabled);
        builder.append(this.token, that.token);
        builder.append(this.iserverId, that.iserverId);
        builder.append(this.isTileWorker, that.isTileWorker);
        builder.append(this.applyRepositorySettingOfMaster, that.applyRepositorySettingOfMaster);
        builder.append(this.enabledSparkWork, that.enabledSparkWork);

        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equalsFields compares and leaves out the Object hash,
        // in line with equalsSuper.
        HashCodeBuilder builder = new HashCodeBuilder(1304091431, 1304091433);
        builder.append(this.address);
        builder.append(this.localAddress);
        builder.append(this.enabled);
        builder.append(this.token);
        builder.append(this.iserverId);
        builder.append(this.isTileWorker);
        builder.append(this.applyRepositorySettingOfMaster);
        builder.append(this.enabledSparkWork);

        return builder.toHashCode();
    }
}
