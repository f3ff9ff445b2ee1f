/*
 * Builds a BeanFactory from handlers/handlers.xml on the test classpath and checks the result. The
 * factory creates the root handler with its children and returns null for beans whose class is
 * missing, lacks a usable constructor, or fails its PropertyRequirements. PropertyMatcher is also
 * tested directly against system properties.
 */
package com.torrerio.server.host.webapp.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class BeanFactoryTest {

    @Test
    void buildsHandlerTreeAndSkipsBadClasses() {
        BeanFactory factory = new BeanFactory("handlers/handlers.xml");
        AbstractHandler root = factory.getBean("root", AbstractHandler.class);
        assertInstanceOf(TestHandlers.Root.class, root);
        // The root's priority 5 is the split point: children above it run before it and children
        // below it run after.
        assertEquals(5, root.getPriority());
        // 子处理器按 (List) 构造函数传入并设置优先级；缺类、无无参构造函数、属性要求不符的被跳过
        assertEquals(List.of(10), priorities(root.getHandlers().getHigherPriorityHandlers(5)));
        assertEquals(List.of(0), priorities(root.getHandlers().getLowerPriorityHandlers(5)));
        assertNull(factory.getBean("missing", Object.class));
        assertNull(factory.getBean("noDefault", Object.class));
        assertNull(factory.getBean("noList", Object.class), "有子处理器但没有 (List) 构造函数");
        assertNull(factory.getBean("guarded", Object.class));
        assertInstanceOf(TestHandlers.Helper.class, factory.getBean("helper", Object.class));
        // Asking for an existing bean with a type it does not have returns null instead of
        // throwing.
        assertNull(factory.getBean("root", TestHandlers.Helper.class));
    }

    @Test
    void propertyRequirementsEnableClassOnlyWhenSystemPropertyMatches() throws Exception {
        // The flag must be set before the BeanFactory is built, because the requirement is checked
        // when beans are created. The finally block clears it so other tests never see it.
        System.setProperty("handlers.test.flag", "yes");
        try {
            AbstractHandler guarded = new BeanFactory("handlers/handlers.xml").getBean("guarded", AbstractHandler.class);
            assertInstanceOf(TestHandlers.Guarded.class, guarded);
            // With "yes" matching on|yes, the guarded bean is created and gets priority 1 from the
            // XML.
            assertEquals(1, guarded.getPriority());

            // 整个值须匹配
            System.setProperty("handlers.test.flag", "yes!");
            assertThrows(PropertyMatcher.MatchPropertyFailedException.class,
                    () -> PropertyMatcher.match(TestHandlers.Guarded.class.getAnnotation(PropertyRequirements.class)));
        } finally {
            System.clearProperty("handlers.test.flag");
        }
        // names 与 patterns 个数不同、正则无效时是配置错误：该类被跳过
        assertNull(BeanFactory.createBean("bad", Bad.class.getName()));
        // The invalid regex "(" raises MatchPropertyException, which is a different exception from
        // MatchPropertyFailedException for a value that does not match.
        assertThrows(PropertyMatcher.MatchPropertyException.class, () -> PropertyMatcher.match(BadPattern.class.getAnnotation(PropertyRequirements.class)));
    }

    @PropertyRequirements(names = {"a", "b"}, patterns = "x")
    public static class Bad {
    }

    @PropertyRequirements(names = "java.version", patterns = "(")
    public static class BadPattern {
    }

    /**
     * The priorities are collected in list order, so the assertions check both which children were
     * kept and their order.
     */
    private static List<Integer> priorities(List<AbstractHandler> handlers) {
        return handlers.stream().map(AbstractHandler::getPriority).collect(Collectors.toList());
    }
}
