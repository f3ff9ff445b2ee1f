package com.torrerio.services.components.commontypes;

/**
 * Spark 任务结果发布为服务后的结果。
 */
public class PublishServiceResult {
}
