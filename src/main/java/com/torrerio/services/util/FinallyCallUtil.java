/*
 * Runs callables in order, logging and swallowing each failure so that later calls still run.
 */
package com.torrerio.services.util;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 依次执行多个调用，前面的调用失败不影响后面的调用；失败只记录日志。
 */
public final class FinallyCallUtil {
    private static final Logger logger = LoggerFactory.getLogger(FinallyCallUtil.class);

    private FinallyCallUtil() {
    }

    /**
     * 执行全部调用。
     */
    public static void call(Callable<?>... calls) {
        // A null varargs array throws NullPointerException here; a null element instead fails
        // inside the try and is logged.
        for (Callable<?> call : calls) {
            try {
                // Return values are discarded; Errors are not caught and end the loop.
                call.call();
            } catch (Exception e) {
                logger.warn(e.getMessage(), e);
            }
        }
    }
}
