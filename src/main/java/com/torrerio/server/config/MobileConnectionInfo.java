package com.torrerio.server.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户移动授权管理连接信息
 */
public class MobileConnectionInfo {
    
    /**
     * SDPlus C++ 最大剩余不可用连接数
     */
    private static int mobileMaxConnectCount;
    
    /**
     * SDPlus C++ 剩余可用连接数
     */
    private static int mobileAvaliableConnectCount;
    
    /**
     * SDPlus C++ 已建立连接的连接信息
     */
    private static Map<String, MobileInfo> mobileConnInfo = new HashMap<String, MobileInfo>();
    
    /**
     * iexpress 最大剩余不可用连接数
     */
    private static int iExpressMaxConnectCount;
    
    /**
     * iexpress 剩余可用连接数
     */
    private static int iExpressAvailableConnectionCount;
    
    /**
     * iexpress 已建立连接的连接信息
     */
    private static Map<String, MobileInfo> iExpressConnInfo = new HashMap<String, MobileInfo>();
    
    
    /**
     * @return 获取SDPlus C++ 最大剩余不可用连接数
     */
    public static int getMobileMaxConnectCount() {
        // All counters are static ints, so they start at 0 until set, and the whole JVM shares one
        // value.
        return mobileMaxConnectCount;
    }
    
    /**
     * 设置SDPlus C++ 最大剩余不可用连接数
     * @param mobileMaxConnectCount SDPlus C++ 最大剩余不可用连接数
     */
    public static void setMobileMaxConnectCount(int mobileMaxConnectCount) {
        // The value is stored as given. Nothing checks it for a negative value or against the
        // available count.
        MobileConnectionInfo.mobileMaxConnectCount = mobileMaxConnectCount;
    }
    
    /**
     * @return 获取SDPlus C++ 剩余可用连接数
     */
    public static int getMobileAvaliableConnectCount() {
        return mobileAvaliableConnectCount;
    }
    
    /**
     * 设置SDPlus C++ 剩余可用连接数
     * @param mobileAvaliableConnectCount SDPlus C++ 剩余可用连接数
     */
    public static void setMobileAvaliableConnectCount(int mobileAvaliableConnectCount) {
        MobileConnectionInfo.mobileAvaliableConnectCount = mobileAvaliableConnectCount;
    }
    
    /**
     * @return 获取SDPlus C++ 已建立连接的连接信息
     */
    public static Map<String, MobileInfo> getMobileConnInfo() {
        // This returns the shared static map itself, not a copy, so a caller's puts and removes
        // change the state everyone sees.
        return mobileConnInfo;
    }
    
    /**
     * 设置SDPlus C++ 已建立连接的连接信息
     * @param mobileConnInfo SDPlus C++ 已建立连接的连接信息
     */
    public static void setMobileConnInfo(Map<String, MobileInfo> mobileConnInfo) {
        // This replaces the reference. A caller still holding the old map from the getter keeps
        // changing the old map. A null map is accepted.
        MobileConnectionInfo.mobileConnInfo = mobileConnInfo;
    }
    
    /**
     * @return 获取iexpress 最大剩余不可用连接数
     */
    public static int getiExpressMaxConnectCount() {
        return iExpressMaxConnectCount;
    }
    
    /**
     * 设置iexpress 最大剩余不可用连接数
     * @param iExpressMaxConnectCount iexpress 最大剩余不可用连接数
     */
    public static void setiExpressMaxConnectCount(int iExpressMaxConnectCount) {
        MobileConnectionInfo.iExpressMaxConnectCount = iExpressMaxConnectCount;
    }
    
    /**
     * @return 获取iexpress 剩余可用连接数
     */
    public static int getiExpressAvailableConnectionCount() {
        return iExpressAvailableConnectionCount;
    }
    
    /**
     * 设置iexpress 剩余可用连接数
     * @param iExpressAvailableConnectionCount iexpress 剩余可用连接数
     */
    public static void setiExpressAvailableConnectionCount(int iExpressAvailableConnectionCount) {
        MobileConnectionInfo.iExpressAvailableConnectionCount = iExpressAvailableConnectionCount;
    }
    
    /**
     * @return 获取iexpress 已建立连接的连接信息
     */
    public static Map<String, MobileInfo> getiExpressConnInfo() {
        // This returns the shared static map itself, so changes made through it are seen by every
        // caller.
        return iExpressConnInfo;
    }
    
    /**
     * 设置iexpress 已建立连接的连接信息
     * @param iExpressConnInfo iexpress 已建立连接的连接信息
     */
    public static void setiExpressConnInfo(Map<String, MobileInfo> iExpressConnInfo) {
        // This replaces the shared reference. Maps fetched earlier from the getter are no longer
        // the stored one.
        MobileConnectionInfo.iExpressConnInfo = iExpressConnInfo;
    }
    
    /**
     * 重置SDPlus C++ 剩余可用连接数
     * @param isIncrease 是否加1
     */
    public static void resetMobileAvaliableConnectCount(boolean isIncrease) {
        // true adds one and false subtracts one, with no bound: a count of 0 with false becomes
        // -1, and Integer.MAX_VALUE plus one wraps to Integer.MIN_VALUE.
        if(isIncrease) {
            ++mobileAvaliableConnectCount;
        } else {
            --mobileAvaliableConnectCount;
        }
    }
    
    /**
     * 重置iExpress剩余可用连接数
     * @param isIncrease 是否加1
     */
    public static void resetiExpressAvaliableConnectCount(boolean isIncrease) {
        // Same rule as the mobile counter, and independent of it. For example, 2 with false gives
        // 1, and nothing stops it going below 0.
        if(isIncrease) {
            ++iExpressAvailableConnectionCount;
        } else {
            --iExpressAvailableConnectionCount;
        }
    }
}
