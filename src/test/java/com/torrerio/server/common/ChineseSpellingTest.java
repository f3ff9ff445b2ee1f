/*
 * Checks that ChineseSpelling turns Han characters into joined pinyin syllables, each starting
 * with a capital, and leaves every other character as it is.
 */
package com.torrerio.server.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ChineseSpellingTest {

    @Test
    public void hanCharactersBecomeCapitalisedPinyinAndOtherTextStays() {
        ChineseSpelling spelling = ChineseSpelling.getInstance();
        assertEquals("ZhongHuaRenMinGongHeGuo", spelling.getSpelling("中华人民共和国"));
        assertEquals("map-world 2", spelling.getSpelling("map-world 2"));
    }

    @Test
    public void secondLevelCharactersAreUnknownAndTheLastFirstLevelOneIsSpelled() {
        ChineseSpelling spelling = ChineseSpelling.getInstance();
        // Per the test name, the first character here is second-level and spells as "unknown",
        // while 座 is the last first-level character and still gets its syllable.
        assertEquals("unknownZhou", spelling.getSpelling("亳州"));
        assertEquals("ZuoWei", spelling.getSpelling("座位"));
    }
}
