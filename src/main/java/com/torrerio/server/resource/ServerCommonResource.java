package com.torrerio.server.resource;

import ch.qos.cal10n.BaseName;
import ch.qos.cal10n.Locale;
import ch.qos.cal10n.LocaleData;

/**
 * Diagnose error and warn logs of common components of server side.
 *
 */
@BaseName("com.torrerio.server.api.ServerCommon")
@LocaleData(defaultCharset = "UTF-8", value = @Locale("zh_CN"))
public enum ServerCommonResource {
    /**
     *仅支持GB2312编码
     */
    NotGB2312Encoding,

	/**
	 * Cannot connect to remote spark master.
	 */
	SparkWorkerServer_StartSparkWorkerTask_connectFailed



}
