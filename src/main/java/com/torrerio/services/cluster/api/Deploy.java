package com.torrerio.services.cluster.api;

import com.torrerio.services.components.commontypes.Member;
import com.torrerio.services.components.spi.Disposable;

/**
 * Extends Disposable, so every deployer, data or repository config, is released through the same
 * dispose call.
 */
public interface Deploy extends Disposable
{
    /**
     * 添加集群成员（Node）
     *
     * @param member
     *            新的服务成员
     */
    void addMember(Member member);

    /**
     * 删除服务成员
     *
     * @param member
     *            待删除的成员
     */
    void deleteMember(Member member);

    /**
     * 更新该服务成员
     *
     * @param newMember
     * @param oldMember
     */
    void updateMember(Member newMember, Member oldMember);
}
