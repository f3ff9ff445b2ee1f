/*
 * Provides a thread factory that renames each thread from the default factory as prefix-n.
 */
package com.torrerio.services.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按前缀命名线程的线程工厂，线程名为 "前缀-序号"，序号从 1 开始。
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * The default factory supplies non-daemon, normal-priority threads in the creator's thread
     * group.
     */
    private final ThreadFactory delegate = Executors.defaultThreadFactory();
    private final AtomicInteger counter = new AtomicInteger(0);
    private final String prefix;

    /**
     * 构造函数
     *
     * @param prefix 线程名前缀
     */
    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = this.delegate.newThread(runnable);
        // incrementAndGet starts numbering at 1 and keeps it unique when threads call
        // concurrently; with prefix "pool", the first two threads are pool-1 and pool-2.
        thread.setName(this.prefix + "-" + this.counter.incrementAndGet());
        return thread;
    }
}
