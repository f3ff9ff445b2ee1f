/*
 * Tests ListenerInfoRepository against an XML file in a temporary folder. It reads listeners,
 * adds, updates and removes them, checks that changes persist by reading the file with a new
 * repository, and checks that a file naming an external DTD still loads.
 */
package com.torrerio.services.cluster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrerio.services.components.commontypes.ListenerInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 监听器信息保存在 XML 文件中：添加、更新、删除、读回
 */
class ListenerInfoRepositoryTest {

    @Test
    void keepsListenersInItsFile(@TempDir File dir) throws Exception {
        File file = new File(dir, "listeners.xml");
        // The seeded listener has a non-ASCII name to check that the UTF-8 text survives reading
        // and writing.
        Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><listeners><listener><name>地图</name>"
                + "<address>http://127.0.0.1:8090/iserver/services/map/rest</address><load>3</load><weight>0.5</weight>"
                + "<enabled>true</enabled></listener></listeners>");
        ListenerInfoRepository repository = new ListenerInfoRepository(file.getPath());

        ListenerInfo read = repository.getListeners().get(0);
        // load is read as the long 3 and weight as the double 0.5.
        assertEquals(List.of("地图", "http://127.0.0.1:8090/iserver/services/map/rest", 3L, 0.5, true),
                List.of(read.name, read.address, read.load, read.weight, read.enabled));

        assertTrue(repository.add(listener("data", 7)));
        // The update finds the listener by its current name "地图".
        assertTrue(repository.update("地图", listener("地图", 9)));
        // After the add and the update, "data" comes before the updated "地图".
        assertEquals(List.of("data 7 REST", "地图 9 REST"), describe(repository.getListeners()));
        assertTrue(repository.remove("data"));
        // A new repository on the same path shows that every change was written to the file.
        assertEquals(List.of("地图 9 REST"), describe(new ListenerInfoRepository(file.getPath()).getListeners()));
        assertTrue(Files.readString(file.toPath(), StandardCharsets.UTF_8).contains("地图"));

        // An empty name is rejected with IllegalArgumentException instead of returning false.
        assertThrows(IllegalArgumentException.class, () -> repository.remove(""));
    }

    /** 声明了外部 DTD 的文件照常读出，DTD 不必在场 */
    @Test
    void readsAFileThatNamesAnExternalDtd(@TempDir File dir) throws Exception {
        File file = new File(dir, "listeners.xml");
        Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE listeners SYSTEM \"listeners.dtd\">"
                + "<listeners><listener><name>map</name></listener></listeners>");
        // Fields missing from the file default to rank 0 and a null protocol.
        assertEquals(List.of("map 0 null"), describe(new ListenerInfoRepository(file.getPath()).getListeners()));
    }

    /**
     * The helper sets only name, rank and protocol, which are the fields describe prints.
     */
    private static ListenerInfo listener(String name, long rank) {
        ListenerInfo listener = new ListenerInfo();
        listener.name = name;
        listener.rank = rank;
        listener.protocol = "REST";
        return listener;
    }

    private static List<String> describe(List<ListenerInfo> listeners) {
        return listeners.stream().map(l -> l.name + " " + l.rank + " " + l.protocol).toList();
    }
}
