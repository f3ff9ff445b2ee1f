/*
 * Keeps one handler's children in a copy-on-write list and hands out copies of it filtered by
 * priority and sorted highest first. Server, update and destroy calls are forwarded to each child
 * in insertion order.
 */
package com.torrerio.server.host.webapp.handlers;

import com.torrerio.server.api.Server;
import com.torrerio.services.util.DelegatingErrorHandlingCallable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * handler的集合
 * </p>
 * 结构：
 *   父handler 挂 子handler 、子handler 挂 子handler
 * </p>
 *
 */
public final class Handlers {

    private List<AbstractHandler> handlerList;

    public Handlers(){
        // Copy-on-write means a request walk iterates a snapshot, even while children are being
        // added.
        this.handlerList = new CopyOnWriteArrayList<AbstractHandler>();

    }

    /**
     * 添加handler
     * @param handler
     */
    public void add(AbstractHandler handler){
        handlerList.add(handler);
    }

    public int size(){
        return handlerList.size();
    }

    /**
     * 返回集合中所有优先级低的handler
     * @param priority  当前的handler的优先级
     * @return
     */
    public List<AbstractHandler> getLowerPriorityHandlers(int priority){
       List<AbstractHandler> resultList = new ArrayList<>();
        for(AbstractHandler handler : handlerList){
            // The boundary is inclusive: a child with the same priority as the parent counts as
            // lower, so it runs after the parent's handle.
            if(handler.getPriority()<= priority){
                resultList.add(handler);
            }
        }
        // Collections.sort is stable, so equal priorities keep insertion order; for example,
        // priorities 1, 5, 3 come back as 5, 3, 1.
        Collections.sort(resultList, new HandlerComparator());
        return resultList;
    }

    /**
     * 查出所有优先级比当前的handler高的handle
     * @param priority
     * @return
     */
    public List<AbstractHandler> getHigherPriorityHandlers(int priority){
        List<AbstractHandler> resultList = new ArrayList<>();
        for(AbstractHandler handler : handlerList){
            // Strictly greater, so together with the lower list every child lands in exactly one
            // group.
            if(handler.getPriority() > priority){
                resultList.add(handler);
            }
        }
        Collections.sort(resultList, new HandlerComparator());
        return resultList;
    }

    /**
     * 容器销毁，list里面的所有handler销毁。
     */
    public void destroy(){
        for(final AbstractHandler handler : handlerList){
            DelegatingErrorHandlingCallable.invokeQuietly(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Each child's destroy runs one at a time through invokeQuietly, and
                    // AbstractHandler.destroy recurses into that child's own children.
                    handler.destroy();
                    return null;
                }
            });
        }
    }

    /**
     * 更新list里的所有handler
     * @param props
     */
    public void update(Map props){
        for(AbstractHandler handler : handlerList){
            handler.update(props);
        }
    }
    /**
     * 为list中的所有handler设置server
     * @param server
     */
    public void setServer(Server server){
        for(AbstractHandler handler : handlerList){
            handler.setServer(server);
        }
    }
    /**
     * handler 比较器，优先级大为前
     */
    private static class HandlerComparator implements Comparator<AbstractHandler>{

        @Override
        public int compare(AbstractHandler o1, AbstractHandler o2) {
            // A null handler compares equal to everything.
            if(o1 == null || o2 == null){
                return 0;
            }
            if(o1.getPriority()==o2.getPriority()){
                return 0;
            }
            if(o1.getPriority()<o2.getPriority()){
                // A lower priority sorts after a higher one, which gives descending order.
                return 1;
            }else{
                return -1;
            }
        }
    }
}
