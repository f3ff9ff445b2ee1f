/*
 * Exercises KMLStyleWriter on a styles file in a temporary directory, reading results back with
 * fresh KMLStyleReader instances so every check sees what reached the file. It covers adding,
 * updating and removing styles, replacing a style's dataset relations, keeping those relations
 * when a style is saved again, and refusing a missing file.
 */
package com.torrerio.server.config.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.torrerio.services.ogc.kml.LineStyle;
import com.torrerio.services.ogc.kml.Style;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KMLStyleWriterTest {
    @TempDir
    File dir;

    /**
     * customize goes to the constructor; below, the style added with false is not returned by
     * listAll.
     */
    private static Style style(String id, boolean customize, String color) {
        Style style = new Style(id, customize);
        style.lineStyle = new LineStyle();
        style.lineStyle.color = color;
        return style;
    }

    @Test
    void addsUpdatesAndRemovesStylesAndRelations() throws Exception {
        // The file starts with a blank line so the last check of the first half can show no
        // doubled newline remains after the writes.
        ConfigFolder.write(dir, "styles.xml", "<styles>\n\n<relations/></styles>");
        String path = new File(dir, "styles.xml").getPath();
        KMLStyleWriter writer = new KMLStyleWriter(path);
        writer.addStyle(style("red", true, "ff0000ff"));
        writer.addStyle(style("blue", true, "ffff0000"));
        writer.addStyle(style("builtin", false, "ff00ff00"));
        writer.addRelation("red", Arrays.asList("World@map", "China@map"));
        // Changes blue's color; blue stays second in the list.
        writer.update(style("blue", true, "ff00ffff"));

        List<Style> styles = new KMLStyleReader(path).listAll();
        // Only red and blue are listed; the customize-false style is left out.
        assertEquals(2, styles.size());
        assertEquals("red", styles.get(0).getId());
        assertArrayEquals(new String[] { "World@map", "China@map" }, styles.get(0).relatedDatasets);
        assertEquals("ff00ffff", styles.get(1).lineStyle.color);
        assertFalse(ConfigFolder.read(dir, "styles.xml").contains("\n\n"));

        // 再次保存或修改 style 不丢它的数据集关系
        writer.addStyle(style("red", true, "ff0000ff"));
        // After the re-add red is read at index 1, behind blue, and its relations survive both the
        // re-add and the color update.
        writer.update(style("red", true, "ff0000aa"));
        assertArrayEquals(new String[] { "World@map", "China@map" }, new KMLStyleReader(path).listAll().get(1).relatedDatasets);

        // Replaces red's list rather than appending to it.
        writer.updateRelation("red", Arrays.asList("Lake@map"));
        assertEquals(Arrays.asList("Lake@map"), new KMLStyleReader(path).getRelations().get("red"));
        // The style passed carries only the id; removal also drops red's relations.
        writer.remove(style("red", true, null));
        styles = new KMLStyleReader(path).listAll();
        assertEquals(1, styles.size());
        assertNull(new KMLStyleReader(path).getRelations().get("red"));
        // A writer over a missing file is refused at construction.
        assertThrows(IllegalArgumentException.class, () -> new KMLStyleWriter(new File(dir, "none.xml").getPath()));
    }
}
