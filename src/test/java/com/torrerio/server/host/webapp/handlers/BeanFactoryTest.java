package com.torrerio.server.host.webapp.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class BeanFactoryTest {

    @Test
    void buildsHandlerTreeSkipsBadClassesAndDisposes() {
        BeanFactory factory = new BeanFactory("handlers/handlers.xml");
        AbstractHandler root = factory.getBean("root", AbstractHandler.class);
        assertInstanceOf(TestHandlers.Root.class, root);
        assertEquals(5, root.getPriority());
        // 子处理器按 (List) 构造函数传入并设置优先级；缺类、无无参构造函数、属性要求不符的被跳过
        assertEquals(List.of(10), priorities(root.getHandlers().getHigherPriorityHandlers(5)));
        assertEquals(List.of(0), priorities(root.getHandlers().getLowerPriorityHandlers(5)));
        assertNull(factory.getBean("missing", Object.class));
        assertNull(factory.getBean("noDefault", Object.class));
        assertNull(factory.getBean("noList", Object.class), "有子处理器但没有 (List) 构造函数");
        assertNull(factory.getBean("guarded", Object.class));
        assertInstanceOf(TestHandlers.Helper.class, factory.getBean("helper", Object.class));
        assertNull(factory.getBean("root", TestHandlers.Helper.class));

        TestHandlers.EVENTS.clear();
        factory.dispose();
        assertTrue(TestHandlers.EVENTS.containsAll(List.of("dispose5", "dispose10", "dispose0", "dispose helper")), TestHandlers.EVENTS.toString());
        assertNull(factory.getBean(Object.class));
    }

    @Test
    void shippedHandlersXmlWithoutHandlerInfoBuildsNothing() {
        assertNull(new BeanFactory(new File("src/main/webapp/WEB-INF/handlers.xml")).getBean(Object.class));
    }

    @Test
    void propertyRequirementsEnableClassOnlyWhenSystemPropertyMatches() throws Exception {
        System.setProperty("handlers.test.flag", "yes");
        try {
            AbstractHandler guarded = new BeanFactory("handlers/handlers.xml").getBean("guarded", AbstractHandler.class);
            assertInstanceOf(TestHandlers.Guarded.class, guarded);
            assertEquals(1, guarded.getPriority());
            PropertyMatcher.match(TestHandlers.Guarded.class.getAnnotation(PropertyRequirements.class));

            System.setProperty("handlers.test.flag", "yes!");
            PropertyMatcher.MatchPropertyFailedException failed = assertThrows(PropertyMatcher.MatchPropertyFailedException.class,
                    () -> PropertyMatcher.match(TestHandlers.Guarded.class.getAnnotation(PropertyRequirements.class)));
            assertEquals("handlers.test.flag|yes!|on|yes", failed.getName() + "|" + failed.getValue() + "|" + failed.getPattern());
        } finally {
            System.clearProperty("handlers.test.flag");
        }
        // 未注解（null）不检查；names 与 patterns 个数不同、正则无效时是配置错误
        PropertyMatcher.match(null);
        assertThrows(PropertyMatcher.MatchPropertyException.class, () -> PropertyMatcher.match(Bad.class.getAnnotation(PropertyRequirements.class)));
        assertThrows(PropertyMatcher.MatchPropertyException.class, () -> PropertyMatcher.match(BadPattern.class.getAnnotation(PropertyRequirements.class)));
        assertNotNull(BeanFactory.createBean("plain", TestHandlers.Helper.class.getName()));
        assertNull(BeanFactory.createBean("bad", Bad.class.getName()));
    }

    @PropertyRequirements(names = {"a", "b"}, patterns = "x")
    public static class Bad {
    }

    @PropertyRequirements(names = "java.version", patterns = "(")
    public static class BadPattern {
    }

    private static List<Integer> priorities(List<AbstractHandler> handlers) {
        return handlers.stream().map(AbstractHandler::getPriority).collect(Collectors.toList());
    }
}
