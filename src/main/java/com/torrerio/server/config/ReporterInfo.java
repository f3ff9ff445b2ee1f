/*
 * Adds a status value to the reporter settings. The nested enum names a normal state and failures
 * for communication, token, cluster service and address. The settings come from a ReporterSetting
 * through the parent copy constructor. Equality needs both the parent comparison and an equal
 * status.
 */
package com.torrerio.server.config;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/** @deprecated 该类已过时 */
@Deprecated
public class ReporterInfo extends ReporterSetting {

    public enum Status {
        OK, // 正常状态
        COMMUNICATION_ERROR, // 通信异常
        INVALID_TOKEN, // token不正确
        CLUSTER_SERVICE_ERROR, // 集群服务异常
        INVALID_ADDRESS // 无效地址
    }

    public Status status;

    /**
     * The parent copy constructor throws IllegalArgumentException when the settings are null.
     */
    public ReporterInfo(ReporterSetting reporterSetting, Status status) {
        super(reporterSetting);
        this.status = status;
    }

    public ReporterInfo() {
        super();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReporterInfo)) {
            return false;
        }
        // super.equals demands an exact class match, so a ReporterInfo never equals a plain
        // ReporterSetting with the same fields.
        return super.equals(obj) && new EqualsBuilder().append(this.status, ((ReporterInfo) obj).status).isEquals();
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and adds the status, matching the two-part equals.
        return new HashCodeBuilder(1412241759, 1412241761).appendSuper(super.hashCode()).append(this.status).toHashCode();
    }

}
