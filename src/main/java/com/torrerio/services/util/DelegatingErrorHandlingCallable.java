/*
 * Runs a Callable and turns any Throwable, including Errors, into a warning log and a null result,
 * so a null return means either failure or a genuine null from the callable.
 */
package com.torrerio.services.util;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 执行调用时出错只记录日志并返回 null，不向外抛出。
 */
public final class DelegatingErrorHandlingCallable {
    private static final Logger logger = LoggerFactory.getLogger(DelegatingErrorHandlingCallable.class);

    private DelegatingErrorHandlingCallable() {
    }

    /**
     * 执行调用，出错时记录日志并返回 null。
     */
    public static <V> V invokeQuietly(Callable<V> callable) {
        try {
            return callable.call();
        } catch (Throwable e) {
            logger.warn(e.getMessage(), e);
            return null;
        }
    }
}
