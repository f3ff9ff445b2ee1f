/*
 * Holds the options for running distributed analysis jobs: whether it is enabled, where the
 * referenced, local and data catalog services live, the worker heap size and port, output type and
 * store, RDD storage count, and whether to build pyramids and publish services. Settings are built
 * through the chaining setters, which each assign one field and return this, through
 * defaultSetting, or by copying, and the copy path is where unset values are replaced by the class
 * defaults.
 */
package com.torrerio.server.config;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang3.StringUtils;

public class DistributeAnalysisSetting implements Serializable {

    private static final long serialVersionUID = -4978228776110619077L;

    /**
     * Worker port used whenever a copied setting has port 0.
     */
    public static final int DEFAULT_WOEKER_PORT = 6765;
    /**
     * Heap size string put in place of a null or blank xmx during copying.
     */
    public static final String DEFAULT_XMX = "1024m";
    /**
     * RDD storage count put in place of 0 during copying.
     */
    public static final int DEFAULT_RDDCOUNT = 10;
    public static final OutputType DEFAULT_OUTPUTTYPE = OutputType.UDB;

    public boolean enabled;
    /**
     * Starts as ISERVER on new instances, but the copy constructor overwrites it with the source
     * value, null included.
     */
    public ReferServicesType referServicesType = ReferServicesType.ISERVER;
    public String referServicesAddress;
    public String localServiceAddress;
    public String datacatalogServiceAddress;
    public String referToken;
    public String iobjectSparkJarName;
    public String xmx;
    public int workerPort;
    public OutputType defaultOutputType;
    public OutputStoreInfo outputStoreInfo;
    public int rddStorageCount;
    public boolean buildPyramid;
    /**
     * Starts true, unlike the other booleans, which start false.
     */
    public boolean publishService = true;

    /**
     * Copies every field but normalises four: a blank xmx becomes 1024m, a workerPort of 0 becomes
     * 6765, an rddStorageCount of 0 becomes 10, and a null defaultOutputType becomes UDB. For
     * example, copying a source with xmx "  ", workerPort 0 and rddStorageCount 4 yields xmx
     * 1024m, port 6765 and count 4. outputStoreInfo is assigned by reference, so the copy and the
     * source share that object. The source must be non-null.
     */
    public DistributeAnalysisSetting(DistributeAnalysisSetting toCopySetting) {
        this.enabled = toCopySetting.enabled;
        this.iobjectSparkJarName = toCopySetting.iobjectSparkJarName;
        this.referServicesAddress = toCopySetting.referServicesAddress;
        this.localServiceAddress = toCopySetting.localServiceAddress;
        this.datacatalogServiceAddress = toCopySetting.datacatalogServiceAddress;
        this.referToken = toCopySetting.referToken;
        this.buildPyramid = toCopySetting.buildPyramid;
        if (StringUtils.isBlank(toCopySetting.xmx)) {
            this.xmx = DEFAULT_XMX;
        } else {
            this.xmx = toCopySetting.xmx;
        }
        this.workerPort = toCopySetting.workerPort;
        if (this.workerPort == 0) {
            this.workerPort = DEFAULT_WOEKER_PORT;
        }
        this.outputStoreInfo = toCopySetting.outputStoreInfo;
        this.rddStorageCount = toCopySetting.rddStorageCount;
        if (this.rddStorageCount == 0) {
            this.rddStorageCount = DEFAULT_RDDCOUNT;
        }
        this.defaultOutputType = toCopySetting.defaultOutputType;
        if (this.defaultOutputType == null) {
            this.defaultOutputType = DEFAULT_OUTPUTTYPE;
        }
        this.publishService = toCopySetting.publishService;

        this.referServicesType = toCopySetting.referServicesType;
    }

    public DistributeAnalysisSetting() {
    }

    public DistributeAnalysisSetting iobjectSparkJarName(String iobjectSparkJarName) {
        this.iobjectSparkJarName = iobjectSparkJarName;
        return this;
    }

    public DistributeAnalysisSetting enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public DistributeAnalysisSetting workerPort(int workerPort) {
        this.workerPort = workerPort;
        return this;
    }

    public DistributeAnalysisSetting xmx(String xmx) {
        this.xmx = xmx;
        return this;
    }

    public DistributeAnalysisSetting defaultOutputType(OutputType defaultOutputType) {
        this.defaultOutputType = defaultOutputType;
        return this;
    }

    public DistributeAnalysisSetting rddStorageCount(int rddStorageCount) {
        this.rddStorageCount = rddStorageCount;
        return this;
    }

    public DistributeAnalysisSetting buildPyramid(boolean buildPyramid) {
        this.buildPyramid = buildPyramid;
        return this;
    }


    public DistributeAnalysisSetting publishService(boolean publishService) {
        this.publishService = publishService;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // plain one.
        if (obj.getClass() != getClass()) {
            return false;
        }
        DistributeAnalysisSetting rhs = (DistributeAnalysisSetting) obj;
        EqualsBuilder equalsBuilder = new EqualsBuilder()
                .append(this.enabled, rhs.enabled)
                .append(this.iobjectSparkJarName, rhs.iobjectSparkJarName)
                .append(this.referServicesAddress, rhs.referServicesAddress)
                .append(this.localServiceAddress, rhs.localServiceAddress)
                .append(this.datacatalogServiceAddress, rhs.datacatalogServiceAddress)
                .append(this.referToken, rhs.referToken)
                .append(this.xmx, rhs.xmx)
                .append(this.workerPort, rhs.workerPort)
                .append(this.defaultOutputType, rhs.defaultOutputType)
                .append(this.rddStorageCount, rhs.rddStorageCount)
                .append(this.buildPyramid, rhs.buildPyramid)
                .append(this.outputStoreInfo, rhs.outputStoreInfo)
                .append(this.publishService, rhs.publishService)
                .append(this.referServicesType, rhs.referServicesType);
        return equalsBuilder.isEquals();
    }


    @Override
    public int hashCode() {
        int multiplier1 = 1291;
        int multiplier2 = 1293;

        HashCodeBuilder hashCodeBuilder = new HashCodeBuilder(multiplier1, multiplier2)
                .append(enabled)
                .append(iobjectSparkJarName)
                .append(referServicesAddress)
                .append(localServiceAddress)
                .append(datacatalogServiceAddress)
                .append(referToken)
                .append(xmx)
                .append(workerPort)
                .append(defaultOutputType)
                .append(rddStorageCount)
                .append(buildPyramid)
                .append(outputStoreInfo)
                .append(publishService)
                .append(publishService);
        return hashCodeBuilder.toHashCode();
    }

    /**
     * Goes through the copy constructor, so a copy can differ from the original wherever the
     * original held a blank xmx, a zero port or count, or a null output type; such a copy then
     * does not equal its source.
     */
    public DistributeAnalysisSetting copy() {
        return new DistributeAnalysisSetting(this);
    }

    /**
     * Leaves defaultOutputType and outputStoreInfo null; copying the result later fills
     * defaultOutputType with UDB.
     */
    public static DistributeAnalysisSetting defaultSetting() {
        return new DistributeAnalysisSetting()
                .enabled(false)
                .xmx(DEFAULT_XMX)
                .workerPort(DEFAULT_WOEKER_PORT)
                .rddStorageCount(DEFAULT_RDDCOUNT);
    }
}
