/*
 * Reads a properties stream describing a cluster service filter type and turns it into a
 * ClusterServiceFilterTypeInfo. The implementation property names a class, which is loaded, and
 * its ClusterServiceFilterType annotation supplies optional interface and component types. Read,
 * class-loading and missing-annotation failures are logged as warnings rather than thrown.
 */
package com.torrerio.server.config.impl;

import com.torrerio.server.config.ClusterServiceFilterTypeInfo;
import com.torrerio.server.config.resource.ServerConfigResource;
import com.torrerio.services.components.spi.ClusterServiceFilterType;
import com.torrerio.services.components.spi.Resolver;
import com.torrerio.services.util.LogUtil;
import com.torrerio.services.util.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.slf4j.cal10n.LocLogger;

class ClusterServiceFilterTypeInfoResolver implements Resolver<ClusterServiceFilterTypeInfo> {

    private static class AnnotationNotFoundException extends Exception {
        private static final long serialVersionUID = 2678742012499155143L;

        public AnnotationNotFoundException(String message) {
            super(message);
        }
    }

    private static ResourceManager resources = new ResourceManager("resource/serverConfig");
    private static LocLogger logger = LogUtil.getLocLogger(ClusterServiceFilterTypeInfoResolver.class, resources);
    private static final String loadFailedMessage = ClusterServiceFilterTypeInfoResolver.resources.getMessage(ServerConfigResource.CLUSTERSERVICEFILTERTYPEINFORESOLVER_ERSOLVE_LOADFILTER_FAILED);

    @Override
    public ClusterServiceFilterTypeInfo resolve(InputStream inputStream) {
        ClusterServiceFilterTypeInfo filterTypeInfo = null;
        try {
            Properties props = new Properties();
            // The stream is decoded as UTF-8, unlike the ISO-8859-1 default of
            // Properties.load(InputStream), so non-Latin values are read correctly.
            props.load(new InputStreamReader(inputStream, "utf-8"));

            // 1. 属性文件中，implementation属性不能为空
            // 2. 实现类就应该由注解
            String className = props.getProperty("implementation");
            // Without an implementation property nothing is built and null is returned.
            if (className != null) {
                Class<?> clazz = Class.forName(className);
                filterTypeInfo = new ClusterServiceFilterTypeInfo();
                filterTypeInfo.className = className;
                // The info object already exists when the annotation is checked, so a class
                // lacking the annotation is logged but still returned with only className set.
                this.applyAnnotation(filterTypeInfo, clazz);
            }

        } catch (UnsupportedEncodingException e) {
            // Every caught failure ends the same way: a warning with the exception, then whatever
            // filterTypeInfo holds, which is null unless the class loaded.
            logger.warn(resources.getMessage(loadFailedMessage), e);
        } catch (IOException e) {
            logger.warn(resources.getMessage(loadFailedMessage), e);
        } catch (ClassNotFoundException e) {
            logger.warn(resources.getMessage(loadFailedMessage), e);
        } catch (AnnotationNotFoundException e) {
            logger.warn(resources.getMessage(loadFailedMessage), e);
        }

        return filterTypeInfo;
    }

    private void applyAnnotation(ClusterServiceFilterTypeInfo filterTypeInfo, Class<?> clazz) throws AnnotationNotFoundException {
        ClusterServiceFilterType clusterServiceFilterType = clazz.getAnnotation(ClusterServiceFilterType.class);
        if (clusterServiceFilterType == null) {
            throw new AnnotationNotFoundException(clazz.getName());
        }

        String interfaceType = clusterServiceFilterType.interfaceType();
        // Blank annotation values, such as "" or "  ", leave the existing field untouched instead
        // of overwriting it.
        if (this.hasText(interfaceType)) {
            filterTypeInfo.interfaceType = interfaceType;
        }

        String componentType = clusterServiceFilterType.componentType();
        if (this.hasText(componentType)) {
            filterTypeInfo.componentType = componentType;
        }

    }

    /**
     * Whitespace-only strings count as empty.
     */
    private boolean hasText(String str) {
        return str != null && str.trim().length() != 0;
    }

}
