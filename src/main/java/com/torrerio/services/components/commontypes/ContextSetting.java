package com.torrerio.services.components.commontypes;

import java.util.HashMap;
import java.util.Map;

/**
 * Spark 任务的上下文（SparkContext）设置。
 */
public class ContextSetting {

    /**
     * Spark Master 地址，默认为 {@link SparkJobSetting#DEFAULT_MASTER_ADRESS}
     */
    public String master = SparkJobSetting.DEFAULT_MASTER_ADRESS;

    /**
     * 其它 Spark 配置项（spark.* 属性）
     */
    public Map<String, String> properties = new HashMap<String, String>();

    /**
     * 默认构造函数
     */
    public ContextSetting() {
    }

    /**
     * 拷贝构造函数
     *
     * @param setting 需要拷贝信息的对象
     */
    public ContextSetting(ContextSetting setting) {
        this.master = setting.master;
        this.properties = setting.properties == null ? null : new HashMap<String, String>(setting.properties);
    }
}
