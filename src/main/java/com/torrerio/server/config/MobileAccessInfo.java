package com.torrerio.server.config;

/**
 * 访问规则配置信息 
 */
public class MobileAccessInfo {
    /**
     * 是否启用访问规则
     */
    private boolean enabled;
    
    /**
     * 授权规则
     */
    private String allowRule;
    
    /**
     * 拒绝规则
     */
    private String denyRule;
    
    /**
     * 授权地址列表是否有效
     */
    private boolean allowRuleAvailable = true;
    
    /**
     * 获取授权地址列表
     * @return 授权地址列表
     */
    public String getAllowRule() {
        return allowRule;
    }
    
    /**
     * 获取拒绝地址列表
     * @return 拒绝地址列表
     */
    public String getDenyRule() {
        return denyRule;
    }
    
    /**
     * 设置拒绝地址列表
     * @param denyRuleList 拒绝地址列表
     */
    public void setDenyRule(String denyRuleList) {
        // The rule string is stored exactly as given, with no parsing and no null check.
        this.denyRule = denyRuleList;
    }
    
    /**
     * 设置授权地址列表
     * @param allowRuleList 授权地址列表
     */
    public void setAllowRule(String allowRuleList) {
        this.allowRule = allowRuleList;
    }
    
    /**
     * 是否启用规则
     * @return 是否启用
     */
    public boolean isEnable(){
        // The accessors are named isEnable and setEnable, so bean-based binding sees a property
        // "enable", not "enabled".
        return enabled;
    }
    
    /**
     * 设置是否启用规则
     * @param enabled 是否启用
     */
    public void setEnable(boolean enabled){
        this.enabled = enabled;
    }

    /**
     *
     * @return 授权列表是否有效
     */
    public boolean isAllowRuleAvailable() {
        // This starts as true, so the allow list counts as valid until it is set to false.
        return allowRuleAvailable;
    }

    /**
     * 设置授权列表是否有效
     * @param allowRuleAvailable
     */
    public void setAllowRuleAvailable(boolean allowRuleAvailable) {
        this.allowRuleAvailable = allowRuleAvailable;
    }
}
