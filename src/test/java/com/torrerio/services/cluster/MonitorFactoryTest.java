/*
 * Checks that MonitorFactory returns exactly the Monitor given to setInstance, and that
 * ClusterBeanFactory builds beans from an XML bean-info resource.
 */
package com.torrerio.services.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.torrerio.services.cluster.api.Monitor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * 集群 Bean 工厂与 Monitor 单例：本工程不含 Monitor 实现，由服务器其余部分通过 setInstance 交入
 */
class MonitorFactoryTest {

    /**
     * Clears the shared singleton after each test, so the null check at the start of
     * monitorIsTheOneHandedIn holds in any test order.
     */
    @AfterEach
    void reset() {
        MonitorFactory.setInstance(null);
    }

    @Test
    void monitorIsTheOneHandedIn() {
        assertNull(MonitorFactory.getInstance());
        // A dynamic proxy whose every call returns null gives a Monitor without any implementing
        // class.
        Monitor monitor = (Monitor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Monitor.class },
                (proxy, method, args) -> null);
        MonitorFactory.setInstance(monitor);
        assertSame(monitor, MonitorFactory.getInstance());
    }

    @Test
    void beanFactoryCreatesTheTypesOfItsBeanInfos() {
        ClusterBeanFactory factory = new ClusterBeanFactory("com/torrerio/services/cluster/testClusterBean.xml");
        assertEquals(ArrayList.class, factory.getBean(List.class).getClass());
        assertEquals(1, factory.beans.size());
    }
}
