/*
 * Holds three lists of type definitions, for providers, components and interfaces, used in
 * component management. The copy constructor and copy both produce a deep copy by building new
 * lists of new TypeDefinition objects. The class defines no equals, so two MetaInfo objects
 * compare only by identity.
 */
package com.torrerio.server.config;

import com.torrerio.services.util.CommonResource;
import com.torrerio.services.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 组件管理中的元数据信息。
 */
public class MetaInfo {

    /** provider 类型定义 */
    public List<TypeDefinition> providerTypeDefinitions;

    /** component 类型定义 */
    public List<TypeDefinition> compoenntTypeDefinitions;

    /** interface 类型定义 */
    public List<TypeDefinition> interfaceTypeDefinitions;

    public MetaInfo() {
    }

    /**
     * @param metaInfo to copy
     *         执行深拷贝
     */
    public MetaInfo(MetaInfo metaInfo) {
        // Checked before any list is read, since the copies below dereference metaInfo.
        Preconditions.ensureNotNull(metaInfo, CommonResource.nullArg("MetaInfo"));

        this.providerTypeDefinitions = copyTypeDefinitions(metaInfo.providerTypeDefinitions);
        this.compoenntTypeDefinitions = copyTypeDefinitions(metaInfo.compoenntTypeDefinitions);
        this.interfaceTypeDefinitions = copyTypeDefinitions(metaInfo.interfaceTypeDefinitions);
    }

    /**
     * 执行深拷贝
     * @param lsTypeDefinitions
     * @return
     */
    private List<TypeDefinition> copyTypeDefinitions(List<TypeDefinition> lsTypeDefinitions) {
        // A null list stays null, while an empty list yields a new empty ArrayList.
        if (lsTypeDefinitions == null) {
            return null;
        }

        // Presized to the source size; with three source entries the result holds three new
        // TypeDefinition copies in the same order.
        List<TypeDefinition> copyLsTypeDefinitions = new ArrayList<TypeDefinition>(lsTypeDefinitions.size());

        for (TypeDefinition typeDefinition : lsTypeDefinitions) {
            copyLsTypeDefinitions.add(new TypeDefinition(typeDefinition));
        }
        return copyLsTypeDefinitions;
    }

    /**
     * @return 元数据信息的拷贝
     * @see #MetaInfo(MetaInfo)
     */
    public MetaInfo copy() {
        return new MetaInfo(this);
    }
}
