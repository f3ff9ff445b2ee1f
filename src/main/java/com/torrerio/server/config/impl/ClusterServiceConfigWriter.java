/*
 * Writes a cluster service config into the given DOM node, replacing its old content. Three text
 * children are written every time. A filters element follows when a filter list exists, holding
 * one element per filter with its name, class and targets as attributes.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ClusterServiceConfig;
import com.torrerio.server.config.ClusterServiceFilterSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 将 ClusterServiceConfig 写为 &lt;clusterService&gt;{enabled, monitorPeriod, balancer,
 * clusterServiceFilters/ClusterServiceFilter@name@class@interfaceName@componentName}（与 ClusterServiceConfigParser 对应）
 */
public class ClusterServiceConfigWriter extends XMLNodeWriter<ClusterServiceConfig> {
    @Override
    public void write(Node n, ClusterServiceConfig o) {
        if (n == null) {
            return;
        }
        // Clearing first stops repeated writes into the same node from piling up duplicate
        // children.
        clearNode(n);
        Document doc = n.getOwnerDocument();
        appendTextElement(n, "enabled", String.valueOf(o.enabled));
        // The interval field is written under the element name monitorPeriod.
        appendTextElement(n, "monitorPeriod", String.valueOf(o.interval));
        // A null balancer still produces an empty balancer element, since appendTextElement always
        // appends.
        appendTextElement(n, "balancer", o.balancer);
        // An empty list still writes an empty clusterServiceFilters element; a null list writes
        // none.
        if (o.filterSettings != null) {
            Element filters = doc.createElement("clusterServiceFilters");
            for (ClusterServiceFilterSetting setting : o.filterSettings) {
                // Entries without a filter type are skipped because class is the only attribute
                // that is always set. Null name and target fields are simply left out.
                if (setting == null || setting.filterType == null) {
                    continue;
                }
                Element filter = doc.createElement("ClusterServiceFilter");
                if (setting.name != null) {
                    filter.setAttribute("name", setting.name);
                }
                filter.setAttribute("class", setting.filterType);
                if (setting.interfaceName != null) {
                    filter.setAttribute("interfaceName", setting.interfaceName);
                }
                if (setting.componentName != null) {
                    filter.setAttribute("componentName", setting.componentName);
                }
                filters.appendChild(filter);
            }
            n.appendChild(filters);
        }
    }

    private static void appendTextElement(Node parent, String name, String text) {
        Element element = parent.getOwnerDocument().createElement(name);
        if (text != null) {
            element.setTextContent(text);
        }
        parent.appendChild(element);
    }
}
