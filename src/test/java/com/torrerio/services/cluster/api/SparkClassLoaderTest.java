/*
 * Builds a Spark home whose jars folder holds one jar containing a copy of SparkConf's class file.
 * Checks that SparkClassLoader defines that class itself by default, and turns to the parent for
 * classes not in the jar or when parent-first is set. Also checks that two threads loading the
 * same class at once get one class.
 */
package com.torrerio.services.cluster.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.spark.SparkConf;
import org.apache.spark.deploy.master.Master;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SparkClassLoader 先从 sparkHome/jars 的 jar 包加载，找不到时才交给父加载器
 */
class SparkClassLoaderTest {

    @Test
    void jarsOfSparkHomeComeBeforeTheParent(@TempDir File home) throws Exception {
        sparkCoreJar(home);
        // A file in jars that is not a jar must be left out, so only spark-core.jar becomes a URL.
        new File(home, "jars/RELEASE.txt").createNewFile();
        ClassLoader parent = getClass().getClassLoader();

        try (SparkClassLoader loader = new SparkClassLoader.Builder().sparkHome(home.getPath()).parent(parent).build()) {
            assertEquals(1, loader.getURLs().length);
            Class<?> fromJar = loader.loadClass("org.apache.spark.SparkConf");
            // Defined by the loader itself even though the parent also has SparkConf. The next
            // load must return this same class.
            assertSame(loader, fromJar.getClassLoader());
            assertSame(fromJar, loader.loadClass("org.apache.spark.SparkConf"));
            // Master is not in the jar, so it must come from the parent.
            assertSame(Master.class, loader.loadClass("org.apache.spark.deploy.master.Master"));
        }
        try (SparkClassLoader loader = new SparkClassLoader.Builder().sparkHome(home.getPath()).parent(parent)
                .useParentFirst(true).build()) {
            // Parent-first makes the parent's SparkConf win over the jar's copy.
            assertSame(SparkConf.class, loader.loadClass("org.apache.spark.SparkConf"));
        }
    }

    /** 两个线程同时经同一加载器加载同一个类：只定义一次，两者得到同一个类 */
    @Test
    void twoThreadsLoadingOneClassGetTheSameClass(@TempDir File home) throws Exception {
        sparkCoreJar(home);
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            for (int i = 0; i < 50; i++) {
                try (SparkClassLoader loader = new SparkClassLoader.Builder().sparkHome(home.getPath())
                        .parent(getClass().getClassLoader()).build()) {
                    // The barrier releases both tasks together, so the two loadClass calls race on
                    // a fresh loader each round. Fifty rounds give the race many chances.
                    CyclicBarrier together = new CyclicBarrier(2);
                    Callable<Class<?>> load = () -> {
                        together.await();
                        return loader.loadClass("org.apache.spark.SparkConf");
                    };
                    Future<Class<?>> first = threads.submit(load);
                    Future<Class<?>> second = threads.submit(load);
                    assertSame(first.get(), second.get());
                }
            }
        } finally {
            threads.shutdownNow();
        }
    }

    private static void sparkCoreJar(File home) throws IOException {
        File jars = new File(home, "jars");
        jars.mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(jars, "spark-core.jar")));
                InputStream conf = SparkConf.class.getResourceAsStream("SparkConf.class")) {
            // Stores the class file under its package path, so the jar holds exactly SparkConf.
            jar.putNextEntry(new JarEntry("org/apache/spark/SparkConf.class"));
            conf.transferTo(jar);
        }
    }
}
