package com.torrerio.services.util;

import ch.qos.cal10n.BaseName;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 本地化消息资源管理器。
 * <p>
 * 按资源基名（或 cal10n 枚举上 {@link BaseName} 声明的基名）读取属性文件（UTF-8 编码），取出消息并用
 * {@link MessageFormat} 填入参数。基名中的 "/" 与 "." 等价，"resource/serverConfig" 与
 * "resource.serverConfig" 指同一个资源。
 * <p>
 * 查找顺序：默认区域的 {@code 基名_语言_国家.properties}、{@code 基名_语言.properties}，
 * 最后是不带区域的 {@code 基名.properties}。找不到的键以键本身的文字作为消息模式，不抛异常。
 */
public class ResourceManager {
    /**
     * 公共类型消息资源的基名
     */
    public static final String COMMONTYPES_BASE_NAME = "resource.commontypes";

    private static final ResourceManager commontypesResource = new ResourceManager(COMMONTYPES_BASE_NAME);

    private final Locale locale = Locale.getDefault();
    private final ResourceBundle bundle;

    /**
     * 构造函数
     *
     * @param baseName 资源基名，"/" 或 "." 分隔均可
     */
    public ResourceManager(String baseName) {
        ResourceBundle found;
        try {
            found = ResourceBundle.getBundle(baseName.replace('/', '.'), this.locale, ResourceManager.class.getClassLoader());
        } catch (MissingResourceException e) {
            // 没有资源文件时，键本身即消息
            found = null;
        }
        this.bundle = found;
    }

    /**
     * 构造函数，基名取自枚举上的 cal10n {@link BaseName} 注解。
     *
     * @param enumType 带 {@link BaseName} 注解的消息键枚举
     */
    public ResourceManager(Class<? extends Enum<?>> enumType) {
        this(enumType.getAnnotation(BaseName.class).value());
    }

    /**
     * 获取公共类型的消息资源。
     */
    public static ResourceManager getCommontypesResource() {
        return commontypesResource;
    }

    /**
     * 按字符串键取得消息。
     *
     * @param key 消息键；资源中没有该键时，键本身作为消息模式
     * @param args 消息参数，没有参数时原样返回消息文字
     */
    public String getMessage(String key, Object... args) {
        String pattern = this.bundle != null && this.bundle.containsKey(key) ? this.bundle.getString(key) : key;
        if (args == null || args.length == 0) {
            return pattern;
        }
        return new MessageFormat(pattern, this.locale).format(args);
    }

    /**
     * 按枚举键（取其 name()）取得消息。
     *
     * @param key 消息键
     * @param args 消息参数
     */
    public String getMessage(Enum<?> key, Object... args) {
        return getMessage(key.name(), args);
    }
}
