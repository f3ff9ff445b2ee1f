/*
 * Message keys for cluster API logging and error texts, read through cal10n from the
 * resource.clusterapi bundle in the zh_CN locale with UTF-8 text. cal10n uses each constant's name
 * as its key in the bundle file. Renaming or adding a constant therefore needs a matching entry in
 * that bundle, and removing one leaves its bundle entry unused.
 */
package com.torrerio.services.cluster.resource;

import ch.qos.cal10n.BaseName;
import ch.qos.cal10n.Locale;
import ch.qos.cal10n.LocaleData;

@BaseName("resource.clusterapi")
@LocaleData(defaultCharset = "UTF-8", value = @Locale("zh_CN"))
public enum ClusterAPIResource
{
    LISTENERINFOREPOSITORYREMOVEARGUMENTNAMENULL,
    LISTENERINFOREPOSITORYSAVECLOSESTREAMERROR,
    LISTENERINFOREPOSITORYSAVEFAIL,
    REPORTERDESTROYFAIL,
    REPORTERREPORTARGUMENTMEMBERNULL,
    REPORTERREPORTFAILED,
    REPORTERREPORTMEMBERIDNULL,
    REPORTERREPORTMEMBERSERVICESNULL,
    REPORTERSENDREPORTFAIL,
    REPORTERTHREADERRORDURINGREPORT,

    ADDING_ALIVED_SPARK_WORKER,
    NO_ALIVED_SPARK_WORKER, SPARKMASTER_ALIVED, SPARKMASTER_NOT_ALIVED, SPARKMASTER_RESTARTED,

    DefaultSparkWorkerServer_startRpcEnvAndEndpointMethod_failed,
    DefaultSparkWorkerServer_startRpcEnvAndEndpointMethod_started,
    DefaultSparkWorkerServer_startRpcEnvAndEndpointMethod_starting,
    DefaultSparkWorkerServer_stopWorkerService_begining,
    DefaultSparkWorkerServer_stopWorkerService_failed,
    DefaultSparkWorkerServer_stopWorkerService_success,

    SparkWorkerServer_StartSparkWorkerTask_connectFailed
}
