/*
 * Finds extension description files under a classpath directory and turns each into a result
 * through a Resolver. discover asks the class loader for every copy of the directory. It reads
 * plain files from file URLs and the directory's direct entries from jar URLs, keeping only
 * non-null results. Read failures are logged and end only the location being read, so one
 * unreadable jar doesn't stop the others.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.cal10n.LocLogger;

/**
 * 扩展发现：在类路径上查找给定目录（如 META-INF/extensions/providers），
 * 逐个读取其中的文件（目录中的和 jar 包中的都算，不含子目录），交给 {@link Resolver} 解析，
 * 收集非 null 的解析结果。
 */
public class ServiceDiscovery {
    private static final LocLogger logger = LogUtil.getLocLogger(ServiceDiscovery.class);

    /**
     * 发现目录下的所有扩展。
     *
     * @param resolver 描述文件的解析器
     * @param dirPath 类路径上的目录，如 "META-INF/extensions/providers"
     * @return 解析结果，目录不存在时为空列表，不会为 null
     */
    public <T> List<T> discover(Resolver<T> resolver, String dirPath) {
        List<T> result = new ArrayList<T>();
        Enumeration<URL> urls;
        try {
            // getResources returns every classpath root that contains the directory, so several
            // jars and folders can each contribute files.
            urls = classLoader().getResources(dirPath);
        } catch (IOException e) {
            logger.warn("ServiceDiscovery.discover: can not list " + dirPath + ": " + e.getMessage(), e);
            return result;
        }
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            try {
                // Only file and jar URLs are read; any other protocol is logged at debug level and
                // skipped.
                if ("file".equals(url.getProtocol())) {
                    discoverInDirectory(resolver, new File(url.toURI()), result);
                } else if ("jar".equals(url.getProtocol())) {
                    discoverInJar(resolver, url, result);
                } else {
                    logger.debug("ServiceDiscovery.discover: unsupported location " + url);
                }
            } catch (IOException | URISyntaxException e) {
                logger.warn("ServiceDiscovery.discover: can not read " + url + ": " + e.getMessage(), e);
            }
        }
        return result;
    }

    private <T> void discoverInDirectory(Resolver<T> resolver, File dir, List<T> result) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path gives a repeatable order within a folder, since listFiles returns files
        // in no guaranteed order.
        Arrays.sort(files);
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            // The resolver returns null instead of throwing on a bad file, but an IOException
            // while opening or reading ends this folder's loop.
            try (InputStream in = new FileInputStream(file)) {
                add(result, resolver.resolve(in));
            }
        }
    }

    private <T> void discoverInJar(Resolver<T> resolver, URL url, List<T> result) throws IOException {
        JarURLConnection jarConnection = (JarURLConnection) url.openConnection();
        // With caching off, getJarFile returns a JarFile this method owns, so closing it in the
        // try block doesn't close one shared with other users.
        jarConnection.setUseCaches(false);
        // Example: entry name "/META-INF/extensions/providers/" is stripped of its slashes and
        // then given exactly one trailing slash, giving "META-INF/extensions/providers/".
        String prefix = StringUtils.strip(jarConnection.getEntryName(), "/") + "/";
        try (JarFile jar = jarConnection.getJarFile()) {
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                JarEntry entry = e.nextElement();
                String name = entry.getName();
                // Keeps direct children only: with that prefix, "META-INF/extensions/providers/a"
                // passes, while ".../providers/sub/a" has another slash after the prefix and is
                // skipped.
                if (!entry.isDirectory() && name.startsWith(prefix) && name.indexOf('/', prefix.length()) < 0) {
                    try (InputStream in = jar.getInputStream(entry)) {
                        add(result, resolver.resolve(in));
                    }
                }
            }
        }
    }

    private static <T> void add(List<T> result, T item) {
        if (item != null) {
            result.add(item);
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Falls back to this class's own loader when the thread has no context class loader.
        return loader != null ? loader : ServiceDiscovery.class.getClassLoader();
    }
}
