/*
 * Wraps a worker's identifier string as a value type: equality, hashing and the string form all
 * derive from that string. parse simply constructs an instance from the string without validation.
 */
package com.torrerio.server.commontypes;

import com.torrerio.services.util.ClassUtils;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * 工作节点的唯一标识
 * 
 * 
 */
public class WorkerId implements com.torrerio.services.util.Cloneable<WorkerId>, Serializable {
    private static final long serialVersionUID = -3409581301636314391L;
    private String id;

    /**
     * 默认构造函数
     */
    public WorkerId() {
    }

    /**
     * 构造函数
     * 
     * @param id 工作节点id
     */
    public WorkerId(String id) {
        this.id = id;
    }

    /**
     * 将本地内部标识转换为外部适用标识
     * 
     * @return 外部适用标识
     */
    public String toExternalForm() {
        // Returns the stored id unchanged; no conversion happens.
        return this.id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // StringUtils.equals is null-safe, so two WorkerIds with null ids are equal, and hashCode
        // returns 0 for that case to match.
        return (obj instanceof WorkerId) && StringUtils.equals(((WorkerId) obj).id, this.id);
    }

    @Override
    public int hashCode() {
        return (this.id == null ? 0 : this.id.hashCode());
    }

    @Override
    public WorkerId clone() {
        try {
            return ClassUtils.transform(super.clone());
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    @Override
    public String toString() {
        // When the id is null or empty, falls back to Object's class-and-hash form instead of
        // printing nothing.
        return StringUtils.isEmpty(this.id) ? super.toString() : this.id;
    }

    /**
     * 根据字符串解析工作节点唯一标识
     * 
     * @param workerId 字符串
     * @return 工作节点唯一标识
     */
    public static WorkerId parse(String workerId) {
        return new WorkerId(workerId);
    }
}
