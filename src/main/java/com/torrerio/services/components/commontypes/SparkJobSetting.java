/*
 * Abstract base for Spark job settings: app name, main class, context setting, arguments, a
 * publish result and a log file, set through setters that return this. Subclasses supply copy(),
 * and the copy constructor gives them a base that duplicates contextSetting and args while sharing
 * serviceInfo and sparkLogFile.
 */
package com.torrerio.services.components.commontypes;

import java.io.File;

/**
 * 任务的配置。
 */
public abstract class SparkJobSetting {
    /**
     * Spark master URL that runs the job in-process with one worker thread per available core.
     */
    public static final String DEFAULT_MASTER_ADRESS = "local[*]";

    public String appName;
    public String mainClass;
    public ContextSetting contextSetting;
    public String[] args;
    public PublishServiceResult serviceInfo;
    public File sparkLogFile;

    public SparkJobSetting() {
    }

    public SparkJobSetting(SparkJobSetting setting) {
        this.appName = setting.appName;
        this.mainClass = setting.mainClass;

        // When present, contextSetting is rebuilt through ContextSetting's copy constructor, so
        // the copy holds a different object from the source.
        if (setting.contextSetting != null) {
            this.contextSetting = new ContextSetting(setting.contextSetting);
        }

        if (setting.args != null) {
            this.args =  setting.args.clone();
        }
        this.serviceInfo = setting.serviceInfo;
        this.sparkLogFile = setting.sparkLogFile;
    }


    public abstract SparkJobSetting copy();


    public SparkJobSetting appName(String appName) {
        this.appName = appName;
        return this;
    }

    /**
     * Unlike args, this stores the given object itself, so later changes to it show through.
     */
    public SparkJobSetting contextSetting(ContextSetting contextSetting) {
        this.contextSetting = contextSetting;
        return this;
    }

    public SparkJobSetting mainClass(String mainClass) {
        this.mainClass = mainClass;
        return this;
    }

    public SparkJobSetting sparkLogFile(File sparkLogFile){
        this.sparkLogFile = sparkLogFile;
        return this;
    }

    /**
     * The array is cloned so the caller can reuse its own; null clears the arguments.
     */
    public SparkJobSetting args(String[] args) {
        if (args != null) {
            this.args = args.clone();
        } else {
            this.args = null;
        }
        return this;
    }

}
