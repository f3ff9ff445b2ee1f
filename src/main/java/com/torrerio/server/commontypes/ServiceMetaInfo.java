/*
 * Plain holder of a service's URL, name, component and interface types, plus additions.
 */
package com.torrerio.server.commontypes;

public class ServiceMetaInfo {   
    public String url;// 请求URL
    public String name;// 服务名称
    public String componentType;// 服务类型
    public String interfaceType;// 接口类型
    public String[] additions;
}
