/*
 * Contract for reading, updating, starting and checking the status of the repository
 * configuration.
 */
package com.torrerio.server.config;

public interface RepositoryManager {
    public RepositoryConfig config();

    public void update(RepositoryConfig config);

    public RepositoryStatus status();

    public void start();
}
