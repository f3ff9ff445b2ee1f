/*
 * Checks JVM system properties against regular expressions taken from a PropertyRequirements
 * description, pairing names and patterns by index. The static match method first validates the
 * description itself and reports any flaw in it as a MatchPropertyException with a localized
 * message. It then reads each named property and requires the whole value to match its pattern. A
 * missing or non-matching value raises MatchPropertyFailedException, which carries the name, value
 * and pattern so callers can report the runtime mismatch apart from a bad description.
 */
package com.torrerio.server.host.webapp.handlers;

import com.torrerio.services.util.ResourceManager;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 属性匹配器。 通过调用{@link #match(PropertyRequirements requirements)} 方法，对配置的属性进行校验。
 *
 */
public final class PropertyMatcher {
    /**
     * Messages are looked up by key in this bundle, the same base name StandaloneBeanInfo uses, so
     * each key thrown below must exist there.
     */
    private static ResourceManager resourceManager = new ResourceManager("com.torrerio.server.host.webapp.Handlers");

    /**
     * 属性匹配异常。 当在配置文件中配置的属性不符合要求时，抛出此异常。
     *
     */
    public static class MatchPropertyException extends Exception {

        private static final long serialVersionUID = -3265313709452184454L;

        public MatchPropertyException(String message) {
            super(message);
        }

        public MatchPropertyException(String message, PatternSyntaxException patternSyntaxException) {
            super(message, patternSyntaxException);
        }
    }

    /**
     * 属性匹配失败异常。 当在服务器运行环境中配置的属性不符合要求时，抛出此异常。
     *
     */
    public static class MatchPropertyFailedException extends Exception {

        private static final long serialVersionUID = 6737633747391646221L;
        private String name;
        private String value;
        private String pattern;

        /**
         * No message is passed to the superclass, so getMessage() returns null and callers must
         * read the three getters instead; value is null when the property was not set.
         */
        public MatchPropertyFailedException(String name, String value, String pattern) {
            this.name = name;
            this.value = value;
            this.pattern = pattern;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getPattern() {
            return pattern;
        }
    }

    /**
     * 根据在配置文件中配置的属性进行校验。
     * 给定的属性要求描述，若为null，或names和patterns均为空数组，则不进行校验。若names和patterns有一个为空数组，则抛出{@link MatchPropertyException}异常；若长度不一致，也抛出{@link MatchPropertyException}异常。
     * 对于给定的属性要求描述，若符合校验规则，则不会抛出异常；否则抛出{@link MatchPropertyFailedException}异常。
     * @param requirements 属性匹配规则
     * @throws MatchPropertyException 当在配置文件中配置的属性不符合要求时，抛出此异常。
     * @throws MatchPropertyFailedException 当在服务器运行环境中配置的属性不符合要求时，抛出此异常。
     */
    public static void match(PropertyRequirements requirements) throws MatchPropertyException,
            MatchPropertyFailedException {
        if (requirements == null) {
            return;
        }

        String[] names = requirements.names();
        String[] patterns = requirements.patterns();
        // ArrayUtils.isEmpty counts null as empty, so a description with null or zero-length
        // arrays on both sides means nothing to check.
        if (ArrayUtils.isEmpty(names) && ArrayUtils.isEmpty(patterns)) {
            return;
        }

        if (ArrayUtils.isEmpty(names)) {
            throw new MatchPropertyException(resourceManager.getMessage("PropertyMatcher.match.emptyNames"));
        }

        if (ArrayUtils.isEmpty(patterns)) {
            throw new MatchPropertyException(resourceManager.getMessage("PropertyMatcher.match.emptyPatterns"));
        }

        // Names and patterns are paired by position, so equal lengths are required; for example
        // two names with one pattern fails here before any property is read.
        if (names.length != patterns.length) {
            throw new MatchPropertyException(resourceManager.getMessage("PropertyMatcher.match.invalidCount"));
        }

        // 遍历每个属性要求，进行校验
        for (int i = 0; i < names.length; i++) {
            // The zero-based index is passed as a message argument so the report points at the
            // offending entry; entries after the first failure are never examined.
            if (StringUtils.isEmpty(names[i])) {
                throw new MatchPropertyException(resourceManager.getMessage("PropertyMatcher.match.emptyName", i));
            }
            if (StringUtils.isEmpty(patterns[i])) {
                throw new MatchPropertyException(resourceManager.getMessage("PropertyMatcher.match.emptyPattern", i));
            }

            // Values come from JVM system properties, not from the configuration; an unset
            // property yields null and always fails the check below.
            String value = System.getProperty(names[i]);
            try {
                // Pattern.matches needs the entire value to match: pattern "1\\.8.*" accepts
                // "1.8.0_201", while pattern "8" rejects it.
                if (value == null || !Pattern.matches(patterns[i], value)) {
                    throw new MatchPropertyFailedException(names[i], value, patterns[i]);
                }
            } catch (PatternSyntaxException e) {
                // Only a bad regular expression reaches this handler; the
                // MatchPropertyFailedException thrown inside the try is not a
                // PatternSyntaxException and passes straight out.
                throw new MatchPropertyException(resourceManager.getMessage("PropertyMatcher.match.invalidPattern", i), e);
            }
        }
    }
}
