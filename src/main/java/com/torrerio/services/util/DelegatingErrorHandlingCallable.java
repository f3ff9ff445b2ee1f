package com.torrerio.services.util;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 包装另一个调用：执行出错时记录日志并返回 null，不向外抛出。
 *
 * @param <V> 调用结果类型
 */
public class DelegatingErrorHandlingCallable<V> implements Callable<V> {
    private static final Logger logger = LoggerFactory.getLogger(DelegatingErrorHandlingCallable.class);
    private final Callable<V> delegate;

    /**
     * 构造函数
     *
     * @param delegate 被包装的调用
     */
    public DelegatingErrorHandlingCallable(Callable<V> delegate) {
        this.delegate = delegate;
    }

    @Override
    public V call() {
        try {
            return this.delegate.call();
        } catch (Throwable e) {
            logger.warn(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 执行调用，出错时记录日志并返回 null。
     */
    public static <V> V invokeQuietly(Callable<V> callable) {
        return new DelegatingErrorHandlingCallable<V>(callable).call();
    }
}
