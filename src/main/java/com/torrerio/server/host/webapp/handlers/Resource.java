package com.torrerio.server.host.webapp.handlers;

/**
 * handler 模块的消息键，对应资源文件 com.torrerio.server.host.webapp.Handlers，以 name() 作为键使用。
 */
public enum Resource {
    /** 类实例化失败，{0}=类名 */
    HandlerClassInstantiationException,
    /** 类没有公共的无参构造函数，{0}=类名 */
    HandlerClassNoPublicDefaultConstructor,
    /** 类没有 List 参数的构造函数，{0}=类名 */
    HandlerClassNoListConstrutor,
    /** 构造函数抛出异常，{0}=类名，{1}=异常信息 */
    HandlerClassInvocationTargetException,
    /** List 参数的构造函数不是公共的，{0}=类名 */
    HandlerClassNoPublicListConstructor,
    /** 类不存在，{0}=类名 */
    HandlerClassNotFoundException,
    /** 类无法链接，{0}=类名，{1}=错误信息 */
    HandlerClassLinkageError
}
