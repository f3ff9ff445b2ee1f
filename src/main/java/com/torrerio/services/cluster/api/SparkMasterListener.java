/*
 * Spark master and worker event callbacks; every method is an empty default, so an implementation
 * overrides only the events it needs.
 */
package com.torrerio.services.cluster.api;

public interface SparkMasterListener
{
    default void onMasterNotAlived()
    {
    }

    default void onMasterAlived()
    {

    }

    default void onWorkersAlived()
    {

    }

    default void onNoWorkerAlived()
    {

    }

    default void onMasterRestarted(String sparkMasterAddress)
    {

    }
}
