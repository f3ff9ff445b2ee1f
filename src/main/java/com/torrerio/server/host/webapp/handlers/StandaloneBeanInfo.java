/*
 * Supplies a bean from its own Spring XML context rather than a shared one. setFilePath or
 * setClassPath records the location and picks a file-system or class-path context, and the later
 * call wins. getBean loads that context, then returns the bean named by getName() only when
 * BeanFactory.validateProperties accepts its type. Every failure ends in a null return.
 */
package com.torrerio.server.host.webapp.handlers;

import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;

import org.slf4j.cal10n.LocLogger;
import org.springframework.context.support.AbstractRefreshableConfigApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Bean information whose bean is created from a standalone Spring XML configuration.
 *
 */
public class StandaloneBeanInfo extends BeanInfo {
    private static final long serialVersionUID = 8941890044026800464L;
    private static ResourceManager resource = new ResourceManager("com.torrerio.server.host.webapp.Handlers");
    private static LocLogger logger = LogUtil.getLocLogger(AbstractHandler.class, resource);
    /**
     * Transient, so after deserialization the context is null until a setter runs again.
     */
    private transient AbstractRefreshableConfigApplicationContext context;
    private String location;

    String getLocation() {
        return this.location;
    }

    public void setFilePath(String value) {
        location = value;
        context = new FileSystemXmlApplicationContext();
    }

    public void setClassPath(String value) {
        location = value;
        context = new ClassPathXmlApplicationContext();
    }

    @Override
    public <T> T getBean() {
        try {
            context.setConfigLocation(location);
            // Each call refreshes the context again, rebuilding its beans from the location.
            context.refresh();
            if (BeanFactory.validateProperties(getName(), context.getType(getName()))) {
            	// A rejected type gives null, the same result callers see for a load failure.
            	return (T) context.getBean(getName());
            } else {
            	return null;
            }
        } catch (RuntimeException ex) {
        	// Failures are logged at debug level only, including the NullPointerException raised
        	// when neither setter has run, so callers must handle null.
        	logger.debug("create bean " + getName() + " exception:", ex);
            return null;
        }
    }

}
