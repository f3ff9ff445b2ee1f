/*
 * Holds one shared Monitor: getInstance builds it lazily from the clusterBean.xml configuration,
 * and setInstance can replace it. Both methods are synchronized, and setting null makes the next
 * getInstance build a new one.
 */
package com.torrerio.services.cluster;

import com.torrerio.services.cluster.api.Monitor;

public class MonitorFactory {
    private static final String beanConfigPath = "com/torrerio/services/cluster/clusterBean.xml";
    private static Monitor instance = null;

    public static synchronized Monitor getInstance() {
        if (instance == null) {
            ClusterBeanFactory fact = new ClusterBeanFactory(beanConfigPath);
            instance = fact.getBean(Monitor.class);
        }

        return instance;
    }

    public static synchronized void setInstance(Monitor inst) {
        instance = inst;
    }
}
