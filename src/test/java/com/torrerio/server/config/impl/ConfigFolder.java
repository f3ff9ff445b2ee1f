/*
 * Prepares configuration files in a test directory. create writes a minimal system file plus any
 * named extra files, write makes parent directories as needed, copyShipped brings in the web
 * application's configuration files, and read returns a file as UTF-8 text. Tests call create or
 * write first, then point a configuration, reader or writer at the directory.
 */
package com.torrerio.server.config.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * 在临时目录中写一个最小的配置目录（测试共用）
 */
public final class ConfigFolder {
    /**
     * A minimal system configuration: management security, a property p1 with value v1, one webapp
     * host, and cluster settings with the cluster service disabled.
     */
    public static final String SYSTEM = "<server><management><security><accessControl/></security></management>"
            + "<properties><p1>v1</p1></properties><hosts><host type=\"webapp\" port=\"8090\"/></hosts>"
            + "<clustering><reporters/><members/><cluster/>"
            + "<clusterService><enabled>false</enabled><monitorPeriod>30</monitorPeriod><balancer>roundRobin</balancer></clusterService></clustering></server>";

    private ConfigFolder() {
    }

    /** 写 iserver-system.xml 及成对给出的其他文件（文件名, 内容） */
    public static File create(File dir, String... namesAndContents) throws IOException {
        // Written first, so an extra pair using the same name replaces it.
        write(dir, "iserver-system.xml", SYSTEM);
        // Walks name/content pairs; a trailing name without content is skipped, e.g. ("a.xml",
        // "<a/>", "b.xml") writes only a.xml.
        for (int i = 0; i + 1 < namesAndContents.length; i += 2) {
            write(dir, namesAndContents[i], namesAndContents[i + 1]);
        }
        return dir;
    }

    /** 写一个文件，按需新建其所在目录 */
    public static void write(File dir, String name, String content) throws IOException {
        Path file = new File(dir, name).toPath();
        // Allows names like sub/x.xml; existing directories don't cause an error.
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /** 复制发布的 WEB-INF 配置（iserver-*.xml） */
    public static void copyShipped(File dir) throws IOException {
        // The path is relative to the working directory, so tests must run from the module root;
        // try-with-resources closes the directory stream.
        try (Stream<Path> shipped = Files.list(Paths.get("src/main/webapp/WEB-INF"))) {
            // Casting the method reference to Iterable lets a for loop walk the filtered stream;
            // only names with the given prefix are copied.
            for (Path file : (Iterable<Path>) shipped.filter(p -> p.getFileName().toString().startsWith("iserver-"))::iterator) {
                // Without copy options this throws if the target file already exists.
                Files.copy(file, dir.toPath().resolve(file.getFileName()));
            }
        }
    }

    public static String read(File dir, String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }
}
