/*
 * Shared parsing for extension description files. resolve loads the stream as UTF-8 properties,
 * trims the three keys and passes them to the subclass's create. It returns null when reading
 * fails or when implementation is missing or blank.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.cal10n.LocLogger;

/**
 * 扩展描述文件的公共解析逻辑。描述文件是 UTF-8 编码的属性文件：
 * <pre>
 * implementation=实现类全名（必需）
 * alias=类型别名
 * paramType=配置类全名
 * </pre>
 * 没有 implementation 属性或无法读取时返回 null。
 */
abstract class ExtensionInfoResolver<T> implements Resolver<T> {
    private static final LocLogger logger = LogUtil.getLocLogger(ExtensionInfoResolver.class);

    @Override
    public T resolve(InputStream in) {
        Properties props = new Properties();
        try {
            // Reading through a UTF-8 reader rather than Properties.load(InputStream), which
            // assumes ISO-8859-1, keeps non-ASCII values intact; the stream is left open for the
            // caller to close.
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | IllegalArgumentException e) {
            logger.warn("extension description can not be read: " + e.getMessage(), e);
            return null;
        }
        // trimToNull turns a blank value into null, so "implementation=   " counts as missing and
        // the file yields no result.
        String implementation = StringUtils.trimToNull(props.getProperty("implementation"));
        if (implementation == null) {
            return null;
        }
        return create(implementation, StringUtils.trimToNull(props.getProperty("alias")), StringUtils.trimToNull(props.getProperty("paramType")));
    }

    /**
     * 由描述文件中的属性创建结果对象。
     */
    protected abstract T create(String implementation, String alias, String paramType);
}
