/*
 * Holds one dictionary row: its id, the name column split into japan, romaj and an optional
 * synonym, and the raw definition, which the parser helpers turn into full or shortened display
 * text.
 */
package com.cylafen.dict.model;

import com.cylafen.dict.common.WordParser;

public class WordModel {
    public int id;
    public String tableRowName;
    public String japan;
    public String romaj;
    public String synonym;
    public String chinese;

    public String chineseRaw;

    public WordModel() {}

    public WordModel(int _id, String rowName, String rowDefinition) {
        this.id = _id;

        if (rowName != null && !rowName.equals("")) {
            // Tabs become spaces before the split, so "X\tY Z" yields three parts and sets
            // synonym; two spaces in a row yield an empty part.
            String[] arrayName = rowName.replace("\t", " ").split(" ");

            if (arrayName.length >= 2) {
                this.japan = arrayName[0];
                this.romaj = arrayName[1];
                if (arrayName.length == 3) {
                    this.synonym = arrayName[2];
                }
            }

        }

        if (rowDefinition != null && !rowDefinition.equals("")) {
            this.chineseRaw = rowDefinition;
        }
    }

    public String getParseChinese() {
        return WordParser.parseString(chineseRaw, japan);
    }

    public String getShortChinese() {
        String replaceStr = chineseRaw.replace("\\n$", "");
        return WordParser.subChineseString(replaceStr);

    }
}
