/*
 * Builds a URLClassLoader over the jars of a Spark installation. Unless parent-first loading is
 * requested, it loads classes from those jars before asking the parent. The Builder picks the jar
 * list: the explicit urls if they are non-empty, otherwise a version-specific finder that scans
 * the Spark home directory. Each SparkVersion holds one finder. V2 scans the jars folder for jar
 * files, and V1 scans the lib folder for spark-assembly jars.
 */
package com.torrerio.services.cluster.api;

import com.torrerio.services.util.Tool;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.commons.io.filefilter.AbstractFileFilter;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.lang3.ArrayUtils;

/**
 * 提供对 spark 服务 jar 包中类的访问，默认采用子类优先加载方式。
 *
 */
public class SparkClassLoader extends URLClassLoader
{
    /**
     * Fixed at construction; when true, loadClass is just the standard parent-first URLClassLoader
     * lookup.
     */
    private boolean useParentFirst;

    /**
     * Private, so instances come only from Builder.build, which fills in the URL list first.
     */
    private SparkClassLoader(URL[] urls, ClassLoader parent, boolean useParentFirst)
    {
        super(urls, parent);
        this.useParentFirst = useParentFirst;
    }

    /**
     * Synchronized on the loader, so for concurrent callers the findLoadedSparkClass check and the
     * following findSparkClass run as one step.
     */
    @Override
    public synchronized Class<?> loadClass(String name) throws ClassNotFoundException
    {
        if (useParentFirst)
        {
            return super.loadClass(name);
        }

        // Child-first order: a class this loader already defined, then the Spark jars, then the
        // parent; a class present both in a Spark jar and on the parent's path therefore comes
        // from the jar.
        Class<?> c = null;
        try
        {
            Class<?> loaded = findLoadedSparkClass(name);
            if (loaded != null)
            {
                return loaded;
            }
            else
            {
                c = findSparkClass(name);
                // URLClassLoader.findClass throws rather than returning null, so this check only
                // matters if findSparkClass is overridden.
                if (c != null)
                {
                    return c;
                }
                return super.loadClass(name);
            }
        }
        catch (ClassNotFoundException e)
        {
            // 自身找不到时交给父加载器加载
        }
        // Reached when the jars lack the class; the standard lookup asks the parent and lets its
        // ClassNotFoundException reach the caller.
        return super.loadClass(name);
    }

    /**
     * findLoadedSparkClass and findSparkClass are public wrappers that expose the protected
     * findLoadedClass and findClass to outside callers.
     */
    public Class<?> findLoadedSparkClass(String name)
    {
        return findLoadedClass(name);
    }

    public Class<?> findSparkClass(String name) throws ClassNotFoundException
    {
        return findClass(name);
    }


    /**
     * {@link SparkClassLoader}的构造器。
     */
    public static class Builder
    {
        /**
         * No builder method changes sparkVersion, so whenever urls are empty, build uses this V2
         * finder.
         */
        private static final SparkVersion DEFAULT_VERSION = SparkVersion.V2;

        private SparkVersion sparkVersion;

        private String sparkHome;

        /**
         * Passed straight to URLClassLoader; if left null, the bootstrap loader becomes the
         * parent.
         */
        private ClassLoader parent;

        private boolean useParentFirst;

        private URL[] urls;

        public Builder()
        {
            this.sparkVersion = DEFAULT_VERSION;
            this.useParentFirst = false;
        }


        public Builder sparkHome(String sparkHome)
        {
            this.sparkHome = sparkHome;
            return this;
        }

        public Builder parent(ClassLoader parent)
        {
            this.parent = parent;
            return this;
        }

        public Builder useParentFirst(boolean useParentFirst)
        {
            this.useParentFirst = useParentFirst;
            return this;
        }

        /**
         * Copies the array so later changes by the caller do not alter the loader's URLs; null
         * stays null.
         */
        protected Builder urls(URL[] urls)
        {
            this.urls = urls == null ? null : urls.clone();
            return this;
        }

        public SparkClassLoader build()
        {
            // Null and zero-length urls both trigger the directory scan, so passing an empty array
            // is the same as passing none.
            if (ArrayUtils.isEmpty(urls))
            {
                this.urls = findJarUrls(sparkHome, sparkVersion);
            }
            return new SparkClassLoader(urls, parent, useParentFirst);
        }

        protected URL[] findJarUrls(String sparkHome, SparkVersion sVersion)
        {
            // Resolves sparkHome through Tool.getApplicationPath before the finder appends its
            // subfolder.
            sparkHome = Tool.getApplicationPath(sparkHome);
            return sVersion.sparkJarFinder.findJarUrls(sparkHome);
        }
    }

    enum SparkVersion
    {
        V1(new Spark1JarFinder()), V2(new Spark2JarFinder());

        private SparkJarFinder sparkJarFinder;

        SparkVersion(SparkJarFinder finder)
        {
            this.sparkJarFinder = finder;
        }
    }

    /**
     * Spark jar 文件查找器
     */
    static abstract class SparkJarFinder
    {
        /**
         * Matched case-sensitively as a name suffix, so any name ending in jar passes, while .JAR
         * files are skipped.
         */
        String suffix;

        SparkJarFinder()
        {
            suffix = "jar";
        }

        /**
         * 查找SPARK_HOME中的jar文件，返回这些Jar文件的url.
         *
         * @param sparkHome SPARK_HOME
         * @return jar包url数组
         */
        abstract URL[] findJarUrls(String sparkHome);

        /**
         * Returns null instead of throwing on MalformedURLException, so the finders' arrays can
         * hold null entries.
         */
        protected URL toURL(File parent, String fileName)
        {
            try
            {
                return new File(parent, fileName).toURI().toURL();
            }
            catch (MalformedURLException e)
            {
                return null;
            }
        }
    }

    /**
     * Spark2.x 的jar包查找器
     */
    static class Spark2JarFinder extends SparkJarFinder
    {
        @Override
        public URL[] findJarUrls(String sparkHome)
        {
            String jarsPath = sparkHome + File.separator + "jars";
            File file = new File(jarsPath);
            // File.list returns null when the folder is missing or unreadable; nullToEmpty turns
            // that into zero names and so an empty URL array. For sparkHome /opt/spark, the file
            // spark-core.jar in /opt/spark/jars yields file:/opt/spark/jars/spark-core.jar.
            String[] jarNames = ArrayUtils.nullToEmpty(file.list(new SuffixFileFilter(suffix)));
            URL[] urls = new URL[jarNames.length];
            for (int i = 0; i < urls.length; i++)
            {
                urls[i] = toURL(file, jarNames[i]);
            }
            return urls;
        }
    }

    /**
     * Spark1.x 的jar包查找器
     */
    static class Spark1JarFinder extends SparkJarFinder
    {
        @Override
        public URL[] findJarUrls(String sparkHome)
        {
            String libPath = sparkHome + File.separator + "lib";
            File file = new File(libPath);
            // File.list calls the two-argument accept with folder and name, so a name must end in
            // jar and start, ignoring case, with spark-assembly, as spark-assembly-hadoop.jar
            // does.
            String[] jarNames = ArrayUtils.nullToEmpty(file.list(new AndFileFilter(new SuffixFileFilter(suffix), new AbstractFileFilter()
            {
                @Override
                public boolean accept(File file)
                {
                    return file.getName().toLowerCase().startsWith("spark-assembly");
                }

                @Override
                public boolean accept(File file, String name)
                {
                    return name.toLowerCase().startsWith("spark-assembly");
                }
            })));
            URL[] urls = new URL[jarNames.length];
            for (int i = 0; i < urls.length; i++)
            {
                urls[i] = toURL(file, jarNames[i]);
            }
            return urls;
        }
    }
}
