/*
 * Builds a HostInfo from the attributes of one XML node. The type attribute selects the HostType,
 * and WEBAPP replaces the result with a WebappHostInfo carrying port, scheme and cache flag. A bad
 * type or port value is logged as a warning and leaves the default instead of failing. A null node
 * yields null.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.HostInfo;
import com.torrerio.server.config.HostType;
import com.torrerio.server.config.WebappHostInfo;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;
import com.torrerio.services.util.XMLTool;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.cal10n.LocLogger;
import org.w3c.dom.Node;

public class HostInfoParser {
    /**
     * These are static, so every parser instance shares one message bundle and logger.
     */
    private static ResourceManager resourceManager = new ResourceManager("resource/serverConfig");
    private static LocLogger logger = LogUtil.getLocLogger(HostInfoParser.class, resourceManager);

    public HostInfoParser() {
    }

    public final HostInfo parse(Node node) {
        return this.parseHostInfo(node);
    }

    private HostInfo parseHostInfo(Node node) {
        if (node != null) {
            HostInfo hostInfo = new HostInfo();
            String type = XMLTool.getAttribute(node, "type");
            String uriBase = XMLTool.getAttribute(node, "uriBase");
            String port = XMLTool.getAttribute(node, "port");
            String protocolScheme = XMLTool.getAttribute(node, "protocolScheme");
            String cacheEnabled = XMLTool.getAttribute(node, "cacheEnabled");
            if (type != null && !type.equals("")) {
                try {
                    // Upper-casing makes the match ignore case: "webapp" resolves to
                    // HostType.WEBAPP. An unknown name leaves hostType null.
                    type = type.toUpperCase();
                    hostInfo.hostType = HostType.valueOf(type);
                } catch (IllegalArgumentException e) {
                    logger.warn(resourceManager.getMessage("HostInfoParser.getHostInfo.hostType.notFound", new Object[]{type}));
                }
            }

            hostInfo.uriBase = uriBase;
            // Only WEBAPP gets the subclass. Any other type, or a missing type, returns the plain
            // HostInfo with just hostType and uriBase set.
            if (hostInfo.hostType != null && hostInfo.hostType.equals(HostType.WEBAPP)) {
                WebappHostInfo webappHostInfo = new WebappHostInfo();
                // -1 stands for no usable port. It stays when the attribute is missing, empty, or
                // not an integer such as "80a".
                int webPort = -1;
                if (port != null && !port.equals("")) {
                    try {
                        webPort = Integer.valueOf(port);
                    } catch (NumberFormatException e) {
                        logger.warn(resourceManager.getMessage(ServerConfigResource.HOSTINFOPARSER_GETHOSTINFO_WEBAPPPORT_NOTVAILID, new Object[]{type}));
                    }
                }

                // The scheme falls back to http when protocolScheme is null or empty.
                String actualScheme = "http";
                if (!StringUtils.isEmpty(protocolScheme)) {
                    actualScheme = protocolScheme;
                }

                // Only the exact text false, after trimming, turns caching off. Values such as
                // "FALSE" or "no" leave the WebappHostInfo's own default.
                if (cacheEnabled != null && cacheEnabled.trim().equals("false")) {
                    webappHostInfo.cacheEnabled = false;
                }

                webappHostInfo.hostType = HostType.WEBAPP;
                webappHostInfo.port = webPort;
                webappHostInfo.protocolScheme = actualScheme;
                webappHostInfo.uriBase = hostInfo.uriBase;
                webappHostInfo.interfaceTypes = hostInfo.interfaceTypes;
                // The values copied above come from the HostInfo built so far, which is then
                // replaced by the subclass instance.
                hostInfo = webappHostInfo;
            }

            return hostInfo;
        } else {
            return null;
        }
    }
}
