/*
 * Defines the cal10n message keys for the resource.datasourceConnection bundle, whose zh_CN locale
 * is read as UTF-8.
 */
package com.torrerio.server.config.resource;

import ch.qos.cal10n.BaseName;
import ch.qos.cal10n.Locale;
import ch.qos.cal10n.LocaleData;

@BaseName("resource.datasourceConnection")
@LocaleData(value = { @Locale("zh_CN") }, defaultCharset = "UTF-8")
public enum DatasourceConnectionResource {
    DATABASE_CONNECTION_FAIL
}
