/*
 * Serializable Spark settings: whether Spark is enabled, whether an external Spark is used, the
 * Spark home, the master address, the YARN config and staging directories, the cluster manager
 * type, and four further fields for a principal, a keytab path, an authentication flag and a krb5
 * config path. Values are set through public fields or through fluent setters that return this for
 * chaining. The copy constructor copies every field, and equals and hashCode cover all eleven.
 * defaultSetting gives a disabled instance whose sparkHome is DEFAULT_SPARKPATH.
 */
package com.torrerio.server.config;

import com.torrerio.services.cluster.ClusterManagerType;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * @Description spark配置
 **/
public class SparkServerSetting implements Serializable {
    private static final long serialVersionUID = -3870299674071483456L;

    /**
     * Relative path that defaultSetting uses as sparkHome.
     */
    public static final String DEFAULT_SPARKPATH = "../../support/spark";

    /**
     * spark是否启动
     */
    public boolean            enabled;

    /**
     * 是否启用外部spark
     */
    public boolean            otherSparkEnabled;

    /**
     * spark路径
     */
    public String             sparkHome;


    /**
     * master地址
     */
    public String             masterAddress;

    /**
     * 访问yarn集群配置文件目录
     */
    public String             configDirOfYarn;

    /**
     * 作业持久化路径
     */
    public String             stagingDirOfYarn;

    /**
     * 集群类型
     */
    public ClusterManagerType clusterManagerType;

    /**
     * These four fields, like the others, are copied by the copy constructor, included in equals
     * and hashCode, and have fluent setters.
     */
    public String             userPrincipal;

    public String             userKeytabPath;

    public boolean            authentication;

    public String             krb5ConfPath;


    public SparkServerSetting() {
    }

    /**
     * SparkServerSetting的复制构造函数
     *
     * @param setting 被复制的SparkServerSetting对象
     * @throws IllegalArgumentException 当setting对象为空时
     */
    public SparkServerSetting(SparkServerSetting setting) {
        if (setting == null) {
            throw new IllegalArgumentException("setting cannot be null.");
        }

        // Copies all eleven fields by plain assignment; any new field must be added here, in
        // equals and in hashCode to keep the three in step.
        this.enabled = setting.enabled;
        this.otherSparkEnabled = setting.otherSparkEnabled;
        this.sparkHome = setting.sparkHome;
        this.masterAddress = setting.masterAddress;
        this.configDirOfYarn = setting.configDirOfYarn;
        this.stagingDirOfYarn = setting.stagingDirOfYarn;
        this.clusterManagerType = setting.clusterManagerType;
        this.userPrincipal = setting.userPrincipal;
        this.userKeytabPath = setting.userKeytabPath;
        this.authentication = setting.authentication;
        this.krb5ConfPath = setting.krb5ConfPath;
    }
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        // Exact class match, so a subclass instance is never equal to a SparkServerSetting.
        if (obj.getClass() != this.getClass()) {
            return false;
        }

        SparkServerSetting other = (SparkServerSetting) obj;

        // @formatter:off
        return new EqualsBuilder()
                .append(this.enabled, other.enabled)
                .append(this.sparkHome, other.sparkHome)
                .append(this.masterAddress, other.masterAddress)
                .append(this.otherSparkEnabled, other.otherSparkEnabled)
                .append(this.configDirOfYarn, other.configDirOfYarn)
                .append(this.stagingDirOfYarn, other.stagingDirOfYarn)
                .append(this.userPrincipal, other.userPrincipal)
                .append(this.userKeytabPath, other.userKeytabPath)
                .append(this.clusterManagerType, other.clusterManagerType)
                .append(this.authentication, other.authentication)
                .append(this.krb5ConfPath, other.krb5ConfPath)
                .isEquals();
        // @formatter:on
    }

    /**
     * Hashes the same eleven fields that equals compares, in a different order; the order changes
     * the value but not the agreement between equals and hashCode.
     */
    @Override
    public int hashCode() {
        // @formatter:off
        return new HashCodeBuilder()
                .append(this.sparkHome)
                .append(this.masterAddress)
                .append(this.enabled)
                .append(this.otherSparkEnabled)
                .append(this.configDirOfYarn)
                .append(this.userPrincipal)
                .append(this.userKeytabPath)
                .append(this.stagingDirOfYarn)
                .append(this.clusterManagerType)
                .append(authentication)
                .append(krb5ConfPath)
                .toHashCode();
        // @formatter:on
    }

    /**
     * The fluent setters from here on each assign one field and return this, so calls chain as
     * they do in defaultSetting.
     */
    public SparkServerSetting enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public SparkServerSetting otherSparkEnabled(boolean otherSparkEnabled) {
        this.otherSparkEnabled = otherSparkEnabled;
        return this;
    }

    public SparkServerSetting sparkHome(String sparkHome) {
        this.sparkHome = sparkHome;
        return this;
    }

    public SparkServerSetting masterAddress(String masterAddress) {
        this.masterAddress = masterAddress;
        return this;
    }

    public SparkServerSetting configDirOfYarn(String configDirOfYarn) {
        this.configDirOfYarn = configDirOfYarn;
        return this;
    }

    /**
     * Sets stagingDirOfYarn, although the method name differs from the field name.
     */
    public SparkServerSetting stagingDir(String stagingDir) {
        this.stagingDirOfYarn = stagingDir;
        return this;
    }

    /**
     * Sets clusterManagerType, although the method name differs from the field name.
     */
    public SparkServerSetting computClusterType(ClusterManagerType computClusterType) {
        this.clusterManagerType = computClusterType;
        return this;
    }

    public SparkServerSetting userPrincipal(String userPrincipal) {
        this.userPrincipal = userPrincipal;
        return this;
    }

    public SparkServerSetting userKeytabPath(String userKeytabPath) {
        this.userKeytabPath = userKeytabPath;
        return this;
    }

    public SparkServerSetting authentication(boolean authentication) {
        this.authentication = authentication;
        return this;
    }

    public SparkServerSetting krb5ConfPath(String krb5ConfPath) {
        this.krb5ConfPath = krb5ConfPath;
        return this;
    }

    /**
     * Yields enabled false and sparkHome DEFAULT_SPARKPATH. Every other field keeps its Java
     * default, false for booleans and null for references, so otherSparkEnabled and authentication
     * are false and masterAddress is null.
     */
    public static SparkServerSetting defaultSetting() {
        return new SparkServerSetting().enabled(false).sparkHome(DEFAULT_SPARKPATH);
    }

}
