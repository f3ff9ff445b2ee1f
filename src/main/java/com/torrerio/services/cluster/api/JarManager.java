package com.torrerio.services.cluster.api;

import com.torrerio.services.components.commontypes.JarInfo;

import java.io.File;
import java.util.List;

/**
 * A jar is named by the same relative path in addJar and deleteJars; addJar additionally needs the
 * Spark Master address to download from.
 */
public interface JarManager
{
    /**
     * 将指定 sparkMasterAddress 地址的 SparkMaster 节点中路径为 userJarpath 的jar包下载到本地。
     *
     * @param sparkMasterAddress
     *            某个 Spark Master 的地址
     * @param userJarpath
     *            下载jar包的相对路径
     * @param overwrite
     *            是否重写已经存在的jar包
     *
     * @return 返回下载后的文件
     */
    File addJar(String sparkMasterAddress, String userJarpath, boolean overwrite);

    /**
     * 将路径为userJarpath的jar包删除。
     *
     * @param userJarpath
     *            需要删除的jar包的相对路径
     *
     * @return 返回删除是否成功
     */
    boolean deleteJars(String userJarpath);

    /**
     * 获取该 SparkMaster 中保存的所有jar包的信息
     *
     * @param sparkMasterAddress
     *            某个 Spark Master 的地址
     *
     * @return 返回所有的jar包信息
     */
    List<JarInfo> jarInfos(String sparkMasterAddress);
}
