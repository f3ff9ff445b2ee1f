/*
 * Creates cal10n localized loggers and logs exceptions at two levels. One getLocLogger adapts a
 * ResourceManager to IMessageConveyor, so enum keys resolve through the project's UTF-8 property
 * files and missing keys fall back to their own names. The other uses cal10n's own
 * annotation-driven bundle lookup.
 */
package com.torrerio.services.util;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;
import ch.qos.cal10n.MessageParameterObj;

import java.util.Locale;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * 本地化日志工具。
 */
public final class LogUtil {
    private LogUtil() {
    }

    /**
     * 创建本地化日志记录器，枚举消息键从给定的消息资源中查找。
     *
     * @param clazz 日志所属的类
     * @param resourceManager 消息资源
     */
    public static LocLogger getLocLogger(Class<?> clazz, final ResourceManager resourceManager) {
        // The anonymous adapter captures the manager, and each message is looked up when it is
        // logged rather than cached.
        IMessageConveyor conveyor = new IMessageConveyor() {
            @Override
            public <E extends Enum<?>> String getMessage(E key, Object... args) {
                return resourceManager.getMessage(key, args);
            }

            @Override
            public String getMessage(MessageParameterObj mpo) {
                // MessageParameterObj carries an enum key and its arguments, which are routed to
                // the same enum lookup.
                return resourceManager.getMessage(mpo.getKey(), mpo.getArgs());
            }
        };
        return new LocLoggerFactory(conveyor).getLocLogger(clazz);
    }

    /**
     * 创建本地化日志记录器，枚举消息键按枚举的 cal10n 注解在默认区域中查找。
     *
     * @param clazz 日志所属的类
     */
    public static LocLogger getLocLogger(Class<?> clazz) {
        // cal10n's MessageConveyor reads the bundle named by the enum's BaseName annotation, for
        // the locale fixed when the logger is created.
        return new LocLoggerFactory(new MessageConveyor(Locale.getDefault())).getLocLogger(clazz);
    }

    /**
     * 记录异常：警告级别记录异常消息，调试级别记录异常堆栈。
     *
     * @param logger 日志记录器
     * @param throwable 异常
     */
    public static void logException(LocLogger logger, Throwable throwable) {
        // Exceptions with no message, such as many NullPointerExceptions, fall back to toString,
        // which gives the class name.
        String message = throwable.getMessage() == null ? throwable.toString() : throwable.getMessage();
        logger.warn(message);
        // The stack trace appears only when debug is enabled, so warn output stays at one line.
        logger.debug(message, throwable);
    }
}
