package com.torrerio.services.components.commontypes;

/**
 * 集群检查项所用请求的类型。
 */
public enum RequestType {
}
