/*
 * Checks that the empty Config and ConfigWriter implementations do nothing: each non-default
 * interface method is called reflectively with filler arguments and must return null or false, and
 * the configuration has no writer and no copy.
 */
package com.torrerio.server.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.server.config.Config;
import com.torrerio.server.config.ConfigWriter;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

class NoneConfigImplTest {
    /** 以空参数调用接口的每个（非 default）方法：对象答 null，boolean 答 false，void 什么也不做 */
    private static void assertAnswersNothing(Class<?> type, Object target) throws Exception {
        // getMethods includes inherited public interface methods; default methods are skipped
        // since their bodies live in the interface.
        for (Method method : type.getMethods()) {
            if (method.isDefault()) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Boolean and int parameters get values because invoke rejects null for them; all
                // others get null.
                args[i] = types[i] == boolean.class ? Boolean.TRUE : types[i] == int.class ? (Object) 0 : null;
            }
            Object result = method.invoke(target, args);
            // Void methods give null from invoke and pass; true or any object fails, with the
            // method named in the message.
            assertTrue(result == null || Boolean.FALSE.equals(result), method + " -> " + result);
        }
    }

    @Test
    void emptyConfigurationAndWriterAnswerNothing() throws Exception {
        Config config = new NoneConfigImpl();
        assertNull(config.getWriter());
        assertNull(config.copy());
        assertAnswersNothing(Config.class, config);
        assertAnswersNothing(ConfigWriter.class, new NoneConfigWriterImpl());
    }
}
