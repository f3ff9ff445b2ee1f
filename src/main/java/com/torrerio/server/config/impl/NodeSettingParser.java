/*
 * Base class for parsers that turn one configuration node into a setting object, with helpers that
 * tidy up separator-delimited lists.
 */
package com.torrerio.server.config.impl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Node;

/**
 * 服务配置节点解析器的基类
 */
public abstract class NodeSettingParser<T> {

    /**
     * 解析一个配置节点
     */
    public abstract T parse(Node node);

    /**
     * 按分隔符拆分字符串，去掉各项首尾空白及空项后，再用分隔符连接起来
     *
     * @return 整理后的字符串，value 为空时返回 ""
     */
    protected String trimSplitedString(String value, String separator) {
        // For example, " a , ,b " with "," gives "a,b". Blank input gives "" rather than null.
        String[] items = stringSplit(value, separator);
        return items == null ? "" : StringUtils.join(items, separator);
    }

    /**
     * 按分隔符拆分字符串，去掉各项首尾空白及空项
     *
     * @return 拆分结果，value 为空时返回 null
     */
    protected String[] stringSplit(String value, String separator) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        List<String> items = new ArrayList<>();
        // splitByWholeSeparator treats the separator as one whole string, not as a set of
        // characters, so "::" splits only on double colons.
        for (String item : StringUtils.splitByWholeSeparator(value, separator)) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty()) {
                items.add(trimmed);
            }
        }
        // Non-blank input made only of separators and spaces, for example " , ", gives an empty
        // array, not null.
        return items.toArray(new String[0]);
    }
}
