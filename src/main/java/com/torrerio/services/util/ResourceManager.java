package com.torrerio.services.util;

import ch.qos.cal10n.BaseName;
import ch.qos.cal10n.util.CAL10NBundle;
import ch.qos.cal10n.util.CAL10NBundleFinderByClassloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 本地化消息资源管理器。
 * <p>
 * 按资源基名（或 cal10n 枚举上 {@link BaseName} 声明的基名）读取 UTF-8 编码的属性文件，取出消息并用
 * {@link MessageFormat} 填入参数。基名中的 "/" 与 "." 等价，"resource/serverConfig" 与
 * "resource.serverConfig" 指同一个资源。
 * <p>
 * 查找顺序：默认区域的 {@code 基名_语言_国家.properties}、{@code 基名_语言.properties}（由 cal10n 加载），
 * 最后是不带区域的 {@code 基名.properties}。找不到的键以键本身的文字作为消息模式，不抛异常。
 */
public class ResourceManager {
    /**
     * 公共类型消息资源的基名
     */
    public static final String COMMONTYPES_BASE_NAME = "resource.commontypes";

    private static final String CHARSET = "UTF-8";
    private static final ConcurrentMap<String, List<ResourceBundle>> BUNDLES = new ConcurrentHashMap<String, List<ResourceBundle>>();

    private final String baseName;
    private final Locale locale;
    private final List<ResourceBundle> bundles;

    /**
     * 构造函数
     *
     * @param baseName 资源基名，"/" 或 "." 分隔均可
     */
    public ResourceManager(String baseName) {
        this.baseName = normalize(baseName);
        this.locale = Locale.getDefault();
        this.bundles = bundles(this.baseName, this.locale);
    }

    /**
     * 构造函数，基名取自枚举上的 cal10n {@link BaseName} 注解。
     *
     * @param enumType 带 {@link BaseName} 注解的消息键枚举
     */
    public ResourceManager(Class<? extends Enum<?>> enumType) {
        this(baseNameOf(enumType));
    }

    /**
     * 获取公共类型的消息资源。
     */
    public static ResourceManager getCommontypesResource() {
        return CommontypesHolder.INSTANCE;
    }

    /**
     * 按字符串键取得消息。
     *
     * @param key 消息键；资源中没有该键时，键本身作为消息模式
     * @param args 消息参数，没有参数时原样返回消息文字
     */
    public String getMessage(String key, Object... args) {
        String pattern = lookup(this.bundles, key);
        return format(pattern == null ? key : pattern, args);
    }

    /**
     * 按枚举键（取其 name()）取得消息。本资源中没有该键时，再到枚举自身 {@link BaseName} 所指的资源中查找。
     *
     * @param key 消息键
     * @param args 消息参数
     */
    public String getMessage(Enum<?> key, Object... args) {
        String pattern = lookup(this.bundles, key.name());
        if (pattern == null) {
            BaseName enumBaseName = key.getDeclaringClass().getAnnotation(BaseName.class);
            if (enumBaseName != null && !normalize(enumBaseName.value()).equals(this.baseName)) {
                pattern = lookup(bundles(normalize(enumBaseName.value()), this.locale), key.name());
            }
        }
        return format(pattern == null ? key.name() : pattern, args);
    }

    private String format(String pattern, Object... args) {
        if (args == null || args.length == 0) {
            return pattern;
        }
        try {
            return new MessageFormat(pattern, this.locale).format(args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }

    private static String lookup(List<ResourceBundle> bundles, String key) {
        for (ResourceBundle bundle : bundles) {
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return null;
    }

    private static String normalize(String baseName) {
        return baseName.replace('/', '.');
    }

    private static String baseNameOf(Class<? extends Enum<?>> enumType) {
        BaseName annotation = enumType.getAnnotation(BaseName.class);
        if (annotation == null) {
            throw new IllegalArgumentException("Missing @BaseName annotation on " + enumType.getName());
        }
        return annotation.value();
    }

    private static List<ResourceBundle> bundles(String baseName, Locale locale) {
        String cacheKey = baseName + '_' + locale;
        List<ResourceBundle> result = BUNDLES.get(cacheKey);
        if (result == null) {
            result = load(baseName, locale);
            List<ResourceBundle> existing = BUNDLES.putIfAbsent(cacheKey, result);
            if (existing != null) {
                result = existing;
            }
        }
        return result;
    }

    private static List<ResourceBundle> load(String baseName, Locale locale) {
        ClassLoader classLoader = ResourceManager.class.getClassLoader();
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
        List<ResourceBundle> result = new ArrayList<ResourceBundle>(2);
        // 区域资源：语言_国家，其父资源为语言
        CAL10NBundle localized = new CAL10NBundleFinderByClassloader(classLoader).getBundle(baseName, locale, CHARSET);
        if (localized != null) {
            result.add(localized);
        }
        // 缺省资源：不带区域后缀
        URL url = classLoader.getResource(baseName.replace('.', '/') + ".properties");
        if (url != null) {
            try (InputStream in = url.openStream()) {
                result.add(new CAL10NBundle(new InputStreamReader(in, StandardCharsets.UTF_8), null));
            } catch (IOException e) {
                // 缺省资源不可读时只使用区域资源
            }
        }
        return Collections.unmodifiableList(result);
    }

    private static final class CommontypesHolder {
        static final ResourceManager INSTANCE = new ResourceManager(COMMONTYPES_BASE_NAME);
    }
}
