/*
 * Holds the settings a worker process is started with. Every field except jvmParam carries an
 * OptionKeyStr annotation naming its option key. equals and hashCode cover all ten fields,
 * including the JVM parameters, so two params count as equal only when every start setting
 * matches. The copy constructor shares the string values and gives the copy its own JavaVMParam.
 * toString lists all fields by reflection.
 */
package com.torrerio.server.commontypes;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Worker 启动参数
 * 如果需要添加 JVM 重要属性（如内存，数据库等），请也添加进参数里，以便能根据参数唯一判定是否是同一个 Worker
 */
public class WorkerStartParam {

    /**
     * The option key differs from the field name here: the key is "jettyPort", while the field is
     * port.
     */
    @OptionKeyStr(str = "jettyPort")
    public String port;
    @OptionKeyStr(str = "remotePort")
    public String remotePort;
    @OptionKeyStr(str = "contextPath")
    public String contextPath;
    @OptionKeyStr(str = "baseUri")
    public String baseUri;

    @OptionKeyStr(str = "applicationXMLLocation")
    public String applicationXMLLocation;
    @OptionKeyStr(str = "workerOutFilePath")
    public String workerOutFilePath;
    // Worker 的 Id
    @OptionKeyStr(str = "workerId")
    public String workerId;
    @OptionKeyStr(str = "localIp")
    public String localIp;

    @OptionKeyStr(str = "iserverHome")
    public String iserverHome;
    /**
     * This is the only field without an option key, but it still takes part in equals and
     * hashCode.
     */
    public JavaVMParam jvmParam;

    public WorkerStartParam() {
    }

    /**
     * A null source throws IllegalArgumentException instead of producing an empty param.
     */
    public WorkerStartParam(WorkerStartParam param) {
        if (param == null) {
            throw new IllegalArgumentException();
        }

        this.port = param.port;
        this.remotePort = param.remotePort;
        this.contextPath = param.contextPath;
        this.baseUri = param.baseUri;
        this.applicationXMLLocation = param.applicationXMLLocation;
        this.workerOutFilePath = param.workerOutFilePath;
        // jvmParam goes through its own copy constructor, so the copy never holds the source's JVM
        // param object. A null jvmParam stays null.
        if (param.jvmParam != null) {
            this.jvmParam = new JavaVMParam(param.jvmParam);
        }
        this.workerId = param.workerId;
        this.localIp = param.localIp;
        this.iserverHome = param.iserverHome;
    }

    /**
     * Appends the same ten fields that equals compares, so params that are equal get equal hashes.
     * Any new field has to be added to both methods.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(port)
                .append(remotePort)
                .append(contextPath)
                .append(baseUri)
                .append(jvmParam)
                .append(applicationXMLLocation)
                .append(workerOutFilePath)
                .append(workerId)
                .append(localIp)
                .append(iserverHome)
                .build();
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An instanceof test, so an instance of a subclass can compare equal to a plain
        // WorkerStartParam with the same fields.
        if (!(obj instanceof WorkerStartParam)) {
            return false;
        }

        WorkerStartParam param = (WorkerStartParam) obj;

        // Each field is compared with null-aware equality, so two nulls in the same field count as
        // a match.
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(this.port, param.port);
        builder.append(this.remotePort, param.remotePort);
        builder.append(this.contextPath, param.contextPath);
        builder.append(this.baseUri, param.baseUri);
        builder.append(this.jvmParam, param.jvmParam);

        builder.append(this.applicationXMLLocation, param.applicationXMLLocation);
        builder.append(this.workerOutFilePath, param.workerOutFilePath);
        builder.append(this.workerId, param.workerId);
        builder.append(this.localIp, param.localIp);
        builder.append(this.iserverHome, param.iserverHome);

        return builder.build();
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
