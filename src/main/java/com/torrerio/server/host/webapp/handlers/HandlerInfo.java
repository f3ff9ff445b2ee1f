/*
 * Describes one configured handler: a priority, child bean names and a standalone flag on top of
 * BeanInfo's name and type. Name, type and file or class path are mirrored into an inner
 * StandaloneBeanInfo, which builds the bean when the handler is standalone.
 */
package com.torrerio.server.host.webapp.handlers;

import java.util.List;

public class HandlerInfo extends BeanInfo{

    private static final long serialVersionUID = -8591382261863362121L;

    private int priority;

    private List<String> childs;

    /**
     * False unless configured, so by default BeanFactory builds the handler itself together with
     * its children.
     */
    private boolean standalone = false;

    private StandaloneBeanInfo standaloneInfo = new StandaloneBeanInfo();

    // 路径属性转交给 standaloneInfo
    public void setFilePath(String value){
        standaloneInfo.setFilePath(value);
    }

    public void setClassPath(String value){
        standaloneInfo.setClassPath(value);
    }

    public HandlerInfo(){
    }

    public HandlerInfo(String name, String type, int priority, List<String> childs) {
        super(name, type);
        this.standaloneInfo.setName(name);
        this.standaloneInfo.setType(type);
        this.priority = priority;
        this.childs = childs;
    }

    @Override
    public void setName(String name){
        // Kept in step with the inner info because BeanFactory overwrites the name with the Spring
        // bean id before loading.
        standaloneInfo.setName(name);
        super.setName(name);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<String> getChilds() {
        return childs;
    }

    public void setChilds(List<String> childs) {
        this.childs = childs;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean value){
        standalone = value;
    }

    @Override
    public <T> T getBean(){
        // Used by BeanFactory only for standalone handlers.
        return standaloneInfo.getBean();
    }
}
