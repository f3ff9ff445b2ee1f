/*
 * Keeps the latest local and cluster service lists as ClusteredServiceItem copies, and rebuilds
 * the grouped view each time either list is replaced. Each local item becomes a group base that
 * collects every cluster item with the same type and protocol and at least one shared addition.
 * The cluster items left over are then taken one server at a time, and each of them becomes a base
 * over the items still remaining. The three volatile fields are replaced whole, never modified,
 * and readers receive copies.
 */
package com.torrerio.services.cluster;

import com.torrerio.services.components.commontypes.ClusteredServiceGroup;
import com.torrerio.services.components.commontypes.ClusteredServiceItem;
import com.torrerio.services.components.commontypes.ServiceInfo;
import com.torrerio.services.util.IdentityHashSet;
import com.torrerio.services.util.IterableUtil;
import com.torrerio.services.util.NullSupportStringComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ClusteredServicesContainer {

    //记录集群最近一次的服务列表
    private volatile List<ClusteredServiceItem> availableItems = Collections.emptyList();
    //本机最新的一次服务列表
    private volatile List<ClusteredServiceItem> localeItems = Collections.emptyList();

    //给UI层使用的结果
    private volatile List<ClusteredServiceGroup> clusteredGroups = Collections.emptyList();

    public void availableServicesChanged(String clusterServiceAddress, List<ServiceInfo> newServices){
        // Replaces the cluster list wholesale and recomputes the groups from it and the current
        // local list.
        this.availableItems = copy(newServices);
        regroup();
    }

    public void updateLocaleServices(List<ServiceInfo> newServices){
        // Replaces the local list, which supplies the first group bases in regroup.
        this.localeItems = copy(newServices);
        regroup();
    }

    public static List<ClusteredServiceItem> copy(List<? extends ServiceInfo> newServices){
        // Each ServiceInfo is wrapped in a new ClusteredServiceItem; a null list throws
        // NullPointerException.
        List<ClusteredServiceItem> copy = new LinkedList<ClusteredServiceItem>();
        for (ServiceInfo item : newServices) {
            ClusteredServiceItem result = new ClusteredServiceItem(item);
            copy.add(result);
        }
        return copy;
    }

    //先以本机服务为合并基准分组，剩余的集群服务再按serverId依次作为基准分组
    private void regroup(){
        //合并处理
        List<ClusteredServiceGroup> groups = new LinkedList<ClusteredServiceGroup>();
        // Working copies, so that sorting and removal never touch the published volatile lists.
        List<ClusteredServiceItem> itemsA = new LinkedList<ClusteredServiceItem>(localeItems);
        List<ClusteredServiceItem> itemsB = new LinkedList<ClusteredServiceItem>(availableItems);
        //排序之后便于快速采集
        Collections.sort(itemsB, new Comparator<ClusteredServiceItem>() {
            @Override
            public int compare(ClusteredServiceItem o1, ClusteredServiceItem o2) {
                return NullSupportStringComparator.doCompare(o1.serverId, o2.serverId);
            }
        });
        //已经合并过的服务
        IdentityHashSet<ClusteredServiceItem> removedB = new IdentityHashSet<ClusteredServiceItem>();
        // itemsB is not pruned inside this loop, so one cluster item can join the groups of
        // several local bases; removedB collects the union of all of them.
        for (ClusteredServiceItem a : itemsA) {
            ClusteredServiceGroup group = new ClusteredServiceGroup();
            group.mergeBase = a;
            List<ClusteredServiceItem> addToRemoved = collectMergedItems(itemsB, group);
            removedB.addAll(addToRemoved);

            groups.add(group);
        }
        // Removal goes by object identity rather than equals, so only the exact item instances
        // that were merged are dropped.
        IdentityHashSet<ClusteredServiceItem> itemBsource = new IdentityHashSet<ClusteredServiceItem>(itemsB);
        //移除已经合并过的服务
        itemBsource.removeAll(removedB);
        itemsB.clear();
        itemsB.addAll(itemBsource);

        // Each pass takes the server of the first remaining item and moves all of that server's
        // items out to become bases. The loop ends because every pass removes at least the item at
        // index 0; a null serverId there throws NullPointerException at the equals call.
        while (!itemsB.isEmpty()) {
            final String currentServiceId = itemsB.get(0).serverId;
            itemsA.clear();
            IterableUtil.iterate(itemsB, new IterableUtil.ModifVisitor<ClusteredServiceItem>() {
                @Override
                public boolean visit(Iterator<ClusteredServiceItem> itor, ClusteredServiceItem its) {
                    if (its.serverId.equals(currentServiceId)) {
                        itemsA.add(its);
                        itor.remove();
                    }
                    return false;
                }
            });
            for (ClusteredServiceItem itemA : itemsA) {
                ClusteredServiceGroup groupA = new ClusteredServiceGroup();
                groupA.mergeBase = itemA;
                // That server's own items have already been removed from itemsB, so they never
                // merge into one another's groups.
                removedB.addAll(collectMergedItems(itemsB, groupA));
                groups.add(groupA);
            }
            //移除已经合并过的服务
            itemBsource = new IdentityHashSet<ClusteredServiceItem>(itemsB);
            itemBsource.removeAll(removedB);
            itemsB.clear();
            itemsB.addAll(itemBsource);
        }
        // Publishes the complete new list in one assignment, so readers never see a partly built
        // result.
        this.clusteredGroups = groups;

    }

    /**
     * 查找符合合并关系的元素，填充入 group 中的 mergeItems 属性，<br/>
     * 并返回合并的事项
     *
     * @param itemSources 原始服务，需要从原始服务中剥离占用的部分
     * @param group       输出结果对象，填充值
     * @return 属于合并关系的事项
     */
    private List<ClusteredServiceItem> collectMergedItems(List<ClusteredServiceItem> itemSources, ClusteredServiceGroup group) {
        List<ClusteredServiceItem> removed = new LinkedList<ClusteredServiceItem>();

        ClusteredServiceItem mergeBase = group.mergeBase;
        for (ClusteredServiceItem itemSource : itemSources) {
            boolean isMergedItem = false;
            String[] additions1 = mergeBase.additions;
            String[] additions2 = itemSource.additions;
            //符合合并关系的条件是具有相同的类型和协议，并且有相同的附加项
            if (mergeBase.type.equals(itemSource.type) && mergeBase.protocol.equals(itemSource.protocol)) {
                if (additions1 != null && additions2 != null) {
                    for (String add1 : additions1) {
                        for (String add2 : additions2) {
                            if (add2.equals(add1)) {
                                isMergedItem = true;
                                break;
                            }
                        }
                        if (isMergedItem) {
                            break;
                        }
                    }
                }
            }

            if (isMergedItem) {
                group.mergedItems.add(itemSource);
                removed.add(itemSource);
            }
        }
        return removed;
    }

    public List<ClusteredServiceGroup> getClusteredServiceGroups() {
        // Each group is rebuilt through its copy constructor, so changes made by callers do not
        // reach clusteredGroups.
        List<ClusteredServiceGroup> result = new LinkedList<ClusteredServiceGroup>();
        //返回克隆的数据，不影响原始数据
        for (ClusteredServiceGroup clusteredGroup : clusteredGroups) {
            result.add(new ClusteredServiceGroup(clusteredGroup));
        }
        return result;
    }

    public List<ClusteredServiceItem> getItemsByMemberId(String memberId) {
        // Collects matching items from the local list first and then from the cluster list, each
        // returned as a new copy; an element with a null serverId throws NullPointerException.
        LinkedList<ClusteredServiceItem> serviceItems = new LinkedList<ClusteredServiceItem>();
        collectItems(serviceItems, localeItems, memberId);
        collectItems(serviceItems, availableItems, memberId);
        return serviceItems;
    }

    private void collectItems(final List<ClusteredServiceItem> target, List<ClusteredServiceItem> source,final String memberId) {
        IterableUtil.iterate(source, new IterableUtil.Visitor<ClusteredServiceItem>() {
            @Override
            public boolean visit(ClusteredServiceItem element) {
                if (element.serverId.equals(memberId)) {
                    target.add(new ClusteredServiceItem(element));
                }
                return false;
            }
        });

    }
}
