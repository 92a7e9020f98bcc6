/*
 * Checks the dictionary's rules below the screens against a freshly installed database: which
 * headwords WordService.search returns for a keyword, how WordModel splits a raw headword into its
 * parts, and how WordParser turns a raw definition into the detail HTML and the one-line list
 * text.
 */
package com.cylafen.dict.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cylafen.dict.common.WordParser;
import com.cylafen.japandict.DictionaryTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordRulesTest {

    @Before
    public void installDictionary() throws Exception {
        // Reinstalls before every test, so each search sees the same rows whatever earlier tests
        // did.
        DictionaryTest.installDictionary();
    }

    /**
     * Keeps only the kana headword of each result, in the order the service returns them, so the
     * assertions check order as well as content.
     */
    private static List<String> search(String keyword) {
        List<String> words = new ArrayList<>();
        for (WordModel word : new WordService(RuntimeEnvironment.getApplication(), "words").search(keyword)) {
            words.add(word.japan);
        }
        return words;
    }

    @Test
    public void searchKeepsHeadwordPrefixesAndDefinitionsThatHoldTheKeyword() throws Exception {
        // Prefix matches on the headword come back in this order, the exact headword first.
        assertEquals(List.of("あい", "あいさつ", "あいだ", "あいて"), search("あい"));
        // A Chinese keyword finds the word through its definition, not its headword.
        assertEquals(List.of("あい"), search("爱"));
        // the definition "TV；电视\n电视机（tv）" matches LIKE 'tv%' and holds "tv" later on
        assertEquals(List.of("テレビ"), search("tv"));
        // LIKE ignores case, the filter doesn't
        assertEquals(List.of(), search("Tv"));
        // A keyword that matches nothing gives an empty list, not null.
        assertEquals(List.of(), search("ぬぬぬ"));
    }

    @Test
    public void theHeadwordSplitsIntoKanaRomajiAndKanji() {
        // Whitespace-separated tokens: the first is kana, the second romaji, the third kanji; the
        // short definition stops at the first two-character \n separator.
        WordModel word = new WordModel(1, "あいさつ aisatsu 挨拶", "寒暄；问候\\n致辞");
        assertEquals("あいさつ", word.japan);
        assertEquals("aisatsu", word.romaj);
        assertEquals("挨拶", word.synonym);
        assertEquals("寒暄；问候", word.getShortChinese());

        // A tab separates too; with only two tokens there is no kanji, so synonym stays null.
        WordModel noKanji = new WordModel(2, "ありがとう\tarigatou", "谢谢");
        assertEquals("ありがとう", noKanji.japan);
        assertEquals("arigatou", noKanji.romaj);
        assertNull(noKanji.synonym);

        // A single token leaves both japan and romaj null.
        WordModel oneToken = new WordModel(3, "ねこ", "猫");
        assertNull(oneToken.japan);
        assertNull(oneToken.romaj);
    }

    @Test
    public void theParserBreaksSensesBoldsTheHeadwordAndShortensTheFirstSense() {
        // The input holds a backslash and n, not a newline; each is replaced by <br /> and the
        // headword is bolded where it appears.
        assertEquals("寒暄<br />例：<b>あいさつ</b>をする", WordParser.parseString("寒暄\\n例：あいさつをする", "あいさつ"));
        assertEquals("猫", WordParser.subChineseString("猫"));
        assertEquals("书；书籍", WordParser.subChineseString("书；书籍\\n本"));
        // Twenty characters is the cut: this 24-character first sense keeps only its first 20.
        assertEquals("一二三四五六七八九十一二三四五六七八九十",
                WordParser.subChineseString("一二三四五六七八九十一二三四五六七八九十多余的字"));
    }
}
