/*
 * Hands out ports for workers from a configured range, with both ends included, and prefers ports
 * that were handed back over ports it has not used yet. availablePort first drains the released
 * set in ascending order, then moves a cursor forward through the range. It returns the first port
 * the port check reports free, and both setAvailablePort overloads add to the released set. All
 * three methods synchronize on the instance, so concurrent callers never read the same cursor
 * value or take the same released entry.
 */
package com.torrerio.server.commontypes;

import com.google.common.collect.Sets;
import com.torrerio.services.util.Tool;

import java.util.TreeSet;

/**
 * 用于分配 Worker 的可用端口，允许配置一个端口范围
 */
public class WorkerPortRange {
    /**
     * nextPort only moves forward, and a cursor port found busy is skipped for good unless it is
     * later released back.
     */
    private int portStart, portEnd, nextPort;

    /**
     * 用于存储被释放的端口，这样可以做到先去被释放端口尝试下能不再用。尽量能复用之
     */
    private TreeSet<Integer> releasedPorts = Sets.newTreeSet();

    public WorkerPortRange(int workerPortStart, int workerPortEnd) {
        this.portStart = workerPortStart;
        this.portEnd = workerPortEnd;
        nextPort = this.portStart;
    }

    public synchronized int availablePort() {
        // A released port that is not free is removed from the set and not queued again. Example:
        // released {8091, 8095} with 8091 busy discards 8091 and returns 8095.
        while (!releasedPorts.isEmpty()) {
            int port = releasedPorts.pollFirst();
            if (Tool.isPortFree(port)) {
                return port;
            }
        }
        while (nextPort <= portEnd) {
            int port = nextPort++;
            if (Tool.isPortFree(port)) {
                return port;
            }
        }
        // Reached only once the released set is empty and the cursor has passed portEnd.
        throw new IllegalStateException(" not enought worker port ");
    }

    public synchronized void setAvailablePort(int availablePort) {
        // Both bounds are inclusive. With range 8090..8099, 8099 is accepted and 8100 throws.
        if (availablePort > portEnd || availablePort < portStart) {
            throw new IllegalArgumentException("Port setted out of range !");
        }
        releasedPorts.add(availablePort);
    }

    public synchronized void setAvailablePort(Iterable<Integer> availablePorts) {
        for (int availablePort : availablePorts) {
            releasedPorts.add(availablePort);
        }
    }
}
