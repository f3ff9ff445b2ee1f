package com.torrerio.services.util;

/**
 * 支持 null 的字符串比较，null 排在最前。
 */
public final class NullSupportStringComparator {
    private NullSupportStringComparator() {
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
