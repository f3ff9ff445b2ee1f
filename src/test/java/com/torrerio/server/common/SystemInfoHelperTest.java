/*
 * Checks the host figures SystemInfoHelper reports: core count, frequency and memory size, then
 * current CPU and memory use as percentages.
 */
package com.torrerio.server.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.server.commontypes.SystemBaseInfo;

import org.junit.jupiter.api.Test;

public class SystemInfoHelperTest {

    @Test
    public void hostFiguresComeFromTheNativeLibrary() throws Exception {
        SystemBaseInfo info = SystemInfoHelper.getSystemBaseInfo();
        assertTrue(info.cpuTotalCores > 0, "cores " + info.cpuTotalCores);
        // Arm Linux 的 /proc/cpuinfo 不给主频，此时为 0
        assertTrue(info.cpuFrequency >= 0, "MHz " + info.cpuFrequency);
        // This is a loose lower bound: host memory must be larger than an eighth of the JVM's
        // maximum heap.
        assertTrue(info.memorySize > Runtime.getRuntime().maxMemory() / 8, "memory " + info.memorySize);

        double cpu = SystemInfoHelper.getCurrentCpuRatio();
        assertTrue(cpu >= 0 && cpu <= 100, "cpu " + cpu);
        double memory = SystemInfoHelper.getCurrentMemoryRatio();
        // Memory in use cannot be zero, while CPU use may be.
        assertTrue(memory > 0 && memory <= 100, "memory use " + memory);
    }
}
