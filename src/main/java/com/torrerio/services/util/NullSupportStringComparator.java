package com.torrerio.services.util;

import java.util.Comparator;

/**
 * 支持 null 的字符串比较器，null 排在最前。
 */
public class NullSupportStringComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        return doCompare(o1, o2);
    }

    /**
     * 比较两个字符串，null 小于任何非 null 字符串。
     */
    public static int doCompare(String o1, String o2) {
        if (o1 == null) {
            return o2 == null ? 0 : -1;
        }
        return o2 == null ? 1 : o1.compareTo(o2);
    }
}
