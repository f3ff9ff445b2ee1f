/*
 * Tests the singleton MobileConfigWriter reading member records from an XML file and writing a
 * sign entry to a hosts file. The first test builds one file with four members of mixed shape and
 * checks how each loader sees it, then writes a sign into a new file. The second feeds a license
 * record whose authority code does not match and checks that the license flag stays off.
 */
package com.torrerio.server.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.server.config.*;
import com.torrerio.services.util.ServerLicenseChecker;
import com.torrerio.services.util.Tool;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MobileConfigWriterTest {
    @TempDir
    File dir;

    /**
     * One shared instance; each call takes the file path to work on.
     */
    private final MobileConfigWriter writer = MobileConfigWriter.getInstance();

    @Test
    void readsAndWritesTheMobileFiles() throws Exception {
        // Four members: a1 with period and dates, i1 as IOS without dates, one with an empty uuid,
        // and one tied to server host_8090 that carries its uuid as a child element.
        ConfigFolder.write(dir, "members.xml", "<members><member uuid=\"a1\"><type>ANDROID</type><licensePeriod>30"
                + "</licensePeriod><startDate>2024-01-01</startDate><endDate>2024-12-31</endDate></member>"
                + "<member uuid=\"i1\"><type>IOS</type></member><member uuid=\"\"><type>ANDROID</type></member>"
                + "<member server=\"host_8090\"><type>IOS</type><uuid>u9</uuid></member></members>");
        String path = new File(dir, "members.xml").getPath();

        List<MobileOffLineRequestInfo> unauthorized = writer.loadUnauthorizedInfos(path);
        // All four count as unauthorized records, the empty-uuid one included.
        assertEquals(4, unauthorized.size());
        assertEquals(ClientType.ANDROID, unauthorized.get(0).getType());
        assertEquals("30", unauthorized.get(0).getLicensePeriod());
        assertEquals("i1", writer.loadUnauthorizedInfos(path, "IOS").get(0).getUUID());
        // a1, the only member with dates, comes first among ANDROID authorized records, and its
        // uuid is read as the app id.
        MobileOffLineInfo authorized = writer.loadAuthorizedInfos(path, "ANDROID").get(0);
        assertEquals("a1", authorized.getAppId());
        assertEquals("2024-12-31", authorized.getEndDate());
        // Of the two ANDROID members only one is counted.
        assertEquals(1, writer.getOffLineConnectCount(path, "ANDROID"));
        // The server attribute selects the record, and its uuid child becomes the app id.
        assertEquals("u9", writer.loadIExpressOffLineLicInfo(path, "host_8090").getAppId());
        // A missing file gives an empty list rather than an error.
        assertTrue(writer.loadAuthorizedInfos(new File(dir, "none.xml").getPath()).isEmpty());

        // hosts 文件不存在时新建
        UUID id = UUID.randomUUID();
        // hosts.xml does not exist yet; writing the sign creates it with an iExpress element named
        // express1 holding the UUID.
        assertTrue(writer.writeIExpressSign(new File(dir, "hosts.xml").getPath(), "express1", id));
        String hosts = ConfigFolder.read(dir, "hosts.xml");
        assertTrue(hosts.contains("<iExpress name=\"express1\">") && hosts.contains("<sign>" + id + "</sign>"), hosts);
    }

    @Test
    void authorityCodeThatDoesNotMatchLeavesTheServerUnlicensed() throws Exception {
        // Keyed by this machine's host name and port 8090, with an end date far ahead, so the
        // authority code is the field under test.
        ConfigFolder.write(dir, "offline.xml", "<members><member server=\"" + Tool.getHostName() + "_8090\">"
                + "<uuid>u1</uuid><startDate>2024-01-01</startDate><endDate>2099-12-31</endDate>"
                + "<authorityCode>1,2,3</authorityCode></member></members>");
        writer.refreshIExpressOffLineLicense(new File(dir, "offline.xml").getPath(), 8090);
        // The license state is read from a static method, so this checks a process-wide flag after
        // the refresh.
        assertFalse(ServerLicenseChecker.isOffLicenseExist());
    }
}
