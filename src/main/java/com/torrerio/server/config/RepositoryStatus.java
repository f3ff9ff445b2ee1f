/*
 * The three values that RepositoryManager.status reports for a repository.
 */
package com.torrerio.server.config;

/**
 * 存储库状态：加载中，加载完成，无效
 */
public enum RepositoryStatus {
    LOADING, OK, INVALID
}
