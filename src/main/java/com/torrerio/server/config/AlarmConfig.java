/*
 * A serializable alarm configuration. It groups hardware, instance-access and node-server alarm
 * settings under an id, with applyNodeIds kept as a single string. The copy constructor builds new
 * nested configs through their own copy constructors instead of sharing them. equals compares all
 * five fields, while hashCode uses four of them.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class AlarmConfig implements Serializable{
    private static final long serialVersionUID = 8366627609925132550L;
    public String id;
    public HardwareAlarmConfig hardware;
    public InstanceAccessAlarmConfig instanceAccess;
    public NodeServerAlarmConfig nodeServer;
    public String applyNodeIds;

    public AlarmConfig() {
    }

    public AlarmConfig(AlarmConfig alarmConfig) {
        // A null source returns early, leaving every field null, just as the no-argument
        // constructor does.
        if(alarmConfig==null){
            return;
        }
        this.id = alarmConfig.id;
        // The copy receives newly built nested objects, so changing the copy's hardware,
        // instanceAccess or nodeServer does not touch the source's objects.
        this.hardware = new HardwareAlarmConfig(alarmConfig.hardware);
        this.instanceAccess = new InstanceAccessAlarmConfig(alarmConfig.instanceAccess);
        this.nodeServer = new NodeServerAlarmConfig(alarmConfig.nodeServer);
        this.applyNodeIds = alarmConfig.applyNodeIds;
    }
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false without a separate check.
        if (obj instanceof AlarmConfig) {
            AlarmConfig that = (AlarmConfig)obj;
            EqualsBuilder builder = new EqualsBuilder();
            builder.append(this.id, that.id);
            builder.append(this.hardware, that.hardware);
            builder.append(this.instanceAccess, that.instanceAccess);
            builder.append(this.nodeServer, that.nodeServer);
            builder.append(this.applyNodeIds, that.applyNodeIds);
            return builder.isEquals();
        }
        return false;
    }
    @Override
    public int hashCode() {
        // applyNodeIds is left out of the hash. Configs that are equal still hash alike, and
        // configs that differ only in applyNodeIds share a hash. 1421 and 1423 are the odd seed
        // and multiplier.
        HashCodeBuilder builder = new HashCodeBuilder(1421, 1423);
        builder.append(this.id);
        builder.append(this.hardware);
        builder.append(this.instanceAccess);
        builder.append(this.nodeServer);
        return builder.toHashCode();
    }
}
