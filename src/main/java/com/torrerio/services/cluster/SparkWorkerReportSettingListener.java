/*
 * Turns a reporter settings update into Spark worker stops and starts on a SparkWorkerServer.
 * Addresses to stop are those dropped from the reporter list plus any setting that is disabled or
 * has Spark work off. Addresses to start are all settings that are enabled with Spark work,
 * whether or not they ran before. All stops run before any start.
 */
package com.torrerio.services.cluster;

import com.google.common.collect.Lists;
import com.torrerio.server.api.ReporterSettingsListener;
import com.torrerio.server.config.ReporterSetting;
import com.torrerio.services.cluster.api.SparkWorkerServer;

import java.util.List;

public class SparkWorkerReportSettingListener implements ReporterSettingsListener{

    private SparkWorkerServer server;
    public SparkWorkerReportSettingListener(SparkWorkerServer server){
        this.server = server;
    }


    @Override
    public void onReportSettingsUpdated(List<String> oldReporters, List<String> newReporters, List<ReporterSetting> settings) {
        // Example: old [a, b], new [b, c], b enabled with Spark work, c enabled without it. This
        // stops a and then c, and starts b. An address can appear twice in the stop list, and it
        // can be stopped and then started again in the same call.
        List<String> oldOnlyAddresses = collectRemovedAddresses(oldReporters, newReporters, settings);
        List<String> newOnlyAddresses = enabledSparkAddresses(settings);

       for(String address : oldOnlyAddresses){
            server.stopWorkerService(address);
        }

       for(String address : newOnlyAddresses){
            server.startWorkerService(address);
        }
    }

    private List<String> enabledSparkAddresses(List<ReporterSetting> settings) {
        List<String> newOnlyAddresses = Lists.newArrayList();
        for(ReporterSetting setting : settings){
            if(!setting.enabled || !setting.enabledSparkWork){
               continue;
            }
            newOnlyAddresses.add(setting.address);
        }
        return newOnlyAddresses;
    }

    private List<String> collectRemovedAddresses(List<String> oldReporters, List<String> newReporters, List<ReporterSetting> settings){
        List<String> oldOnlyAddresses = Lists.newArrayList();
        for(String address : oldReporters){
            if(!newReporters.contains(address)) {
                oldOnlyAddresses.add(address);
            }
        }
        for(ReporterSetting setting : settings){
            if(!setting.enabled || !setting.enabledSparkWork){
                oldOnlyAddresses.add(setting.address);
            }
        }
        return oldOnlyAddresses;
    }


}
