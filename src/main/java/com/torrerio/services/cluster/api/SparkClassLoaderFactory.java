/*
 * Creates SparkClassLoader instances for a Spark home, with parent-first or child-first loading.
 */
package com.torrerio.services.cluster.api;

public interface SparkClassLoaderFactory
{
    SparkClassLoader newSparkClassLoader(String sparkHome, boolean useParentFirst);
}
