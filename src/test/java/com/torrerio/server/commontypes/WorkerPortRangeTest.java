/*
 * Checks how WorkerPortRange hands out ports, how several value types clone, equality and hashing
 * of equal values, when WorkerReportingInfo is stamped, and Java serialization of SparkJobInfo.
 */
package com.torrerio.server.commontypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.services.components.commontypes.SparkJobInfo;
import com.torrerio.services.components.commontypes.SparkJobState;
import com.torrerio.services.components.commontypes.SparkRunState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

public class WorkerPortRangeTest {

    @Test
    public void busyPortsAreSkippedReleasedPortsComeBackAndAFullRangeFails() throws IOException {
        // Up to 20 tries to find two neighbouring ports, the lower held by busy and the upper
        // free. A port of 0xFFFF has no upper neighbour, and a taken upper port means another try.
        for (int attempt = 0; attempt < 20; attempt++) {
            try (ServerSocket busy = new ServerSocket(0)) {
                int port = busy.getLocalPort();
                if (port >= 0xFFFF || !freeNow(port + 1)) {
                    continue;
                }
                // The range includes both of its ends.
                WorkerPortRange range = new WorkerPortRange(port, port + 1);

                // The busy lower port is skipped. The second call fails because port + 1 has
                // already been handed out and nothing else is left.
                assertEquals(port + 1, range.availablePort());
                assertThrows(IllegalStateException.class, range::availablePort);
                // Handing port + 1 back makes it available again. Releasing the lower port
                // afterwards does not help, because it is still bound and port + 1 is taken again.
                range.setAvailablePort(port + 1);
                assertEquals(port + 1, range.availablePort());
                range.setAvailablePort(Collections.singletonList(port));
                assertThrows(IllegalStateException.class, range::availablePort);
                // A port outside the range is rejected.
                assertThrows(IllegalArgumentException.class, () -> range.setAvailablePort(port + 2));
                return;
            }
        }
        throw new AssertionError("no two neighbouring ports found");
    }

    private static boolean freeNow(int port) {
        // Binding and at once closing tells whether the port is free at this moment.
        try (ServerSocket s = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void valueTypesCloneAsTheirCodeSays() {
        Sequence sequence = Sequence.newInstance();
        assertEquals(sequence, sequence.clone());

        InstanceName name = new InstanceName("map-a/rest");
        // A combined "component/interface" string and its two parts give equal names.
        assertEquals(new InstanceName("map-a", "rest"), name.clone());
        InstanceNameCollection names = InstanceNameCollection.from("b/x", "a/y");
        // The clone of the collection is independent: adding to the copy leaves the original with
        // two names.
        InstanceNameCollection namesCopy = names.clone();
        namesCopy.add("c", "z");
        assertEquals(2, names.size());

        WorkerId id = WorkerId.parse("127.0.0.1:8091");
        assertEquals(id, id.clone());

        // WorkerInfo 深复制其状态
        WorkerInfo info = new WorkerInfo("w1", "127.0.0.1", 8091, "http://127.0.0.1:8091");
        WorkerStatus status = new WorkerStatus();
        status.setStatus(WorkerStatus.Status.OK);
        info.setWorkerStatus(status);
        WorkerInfo infoCopy = info.clone();
        // The original status is changed after cloning, yet the copy still reads OK, so the clone
        // holds its own status.
        status.setStatus(WorkerStatus.Status.START_FAILED);
        assertEquals(WorkerStatus.Status.OK, infoCopy.getWorkerStatus().getStatus());

        // ServiceStatus 浅复制
        ServiceStatus serviceStatus = new ServiceStatus();
        serviceStatus.name = name;
        serviceStatus.workerId = id;
        ServiceStatus serviceStatusCopy = serviceStatus.clone();
        // Only the copy's lifecycle changes: the original keeps its initial PRE_DEPLOING, while
        // both still share one name object.
        serviceStatusCopy.setLifecycle(ServiceStatus.Lifecycle.DEPLOYING);
        assertEquals(ServiceStatus.Lifecycle.PRE_DEPLOING, serviceStatus.lifecycle);
        assertSame(name, serviceStatusCopy.name);
    }

    @Test
    public void valuesOfEqualContentAreEqualAndHashAlike() {
        // 反序列化得到的实例只有公共字段
        InstanceName read = new InstanceName();
        read.name = "map-a/rest";
        // An instance with only its public name set must still equal, and hash like, one built
        // from the two parts.
        assertTrue(new HashSet<InstanceName>(Collections.singletonList(new InstanceName("map-a", "rest"))).contains(read));

        ServiceBeansUpdateInfo one = updateInfo("map-a");
        ServiceBeansUpdateInfo two = updateInfo("map-a");
        assertEquals(one, two);
        // Each call builds new objects and arrays, so equal values and equal hash codes must come
        // from contents.
        assertEquals(one.hashCode(), two.hashCode());
    }

    private static ServiceBeansUpdateInfo updateInfo(String componentName) {
        ServiceBeansUpdateInfo.ModifyInfo modifyInfo = new ServiceBeansUpdateInfo.ModifyInfo();
        modifyInfo.name = componentName;
        modifyInfo.type = ServiceBeansUpdateInfo.ModifyType.YES;
        ServiceBeansUpdateInfo info = new ServiceBeansUpdateInfo();
        info.componentInfo = new ServiceBeansUpdateInfo.ModifyInfo[] { modifyInfo };
        return info;
    }

    @Test
    public void aReportIsStampedWhenItIsMade() throws InterruptedException {
        WorkerInfo info = new WorkerInfo("w1", "127.0.0.1", 8091, "http://127.0.0.1:8091");
        // A first report is made and 20 ms pass before before is read, so the check passes only if
        // the second report is stamped when it is made.
        new WorkerReportingInfo(info);
        Thread.sleep(20);
        long before = System.currentTimeMillis();
        assertTrue(new WorkerReportingInfo(info).timestamp >= before);
    }

    @Test
    public void sparkJobInfoWithItsStateSerializes() throws Exception {
        // Round trip through Java serialization: the nested state object must be serializable too,
        // and its run state must survive.
        SparkJobInfo info = new SparkJobInfo().id("job-1").state(new SparkJobState(SparkRunState.RUNNING));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals(SparkRunState.RUNNING, ((SparkJobInfo) in.readObject()).state.runState);
        }
    }
}
