/*
 * Lists the three operation kinds: update, add and delete.
 */
package com.torrerio.server.config;

public enum OperationType {
    UPDATE,
    ADD,
    DELETE
}
