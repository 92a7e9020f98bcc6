package com.cylafen.japandict;

import android.app.Activity;
import android.widget.Button;

public class Languages {
    /**
     * The languages the online translation offers, by the short names the translation server takes.
     */
    public enum Language {
        /**
         * Each constant pairs the code sent to the server with the label shown on buttons.
         */
        CHINESE("zh-CN", "中文"),
        JAPANESE("ja", "日文");

        private final String shortName;
        private final String longName;

        Language(String shortName, String longName) {
            this.shortName = shortName;
            this.longName = longName;
        }

        public String getShortName() {
            return shortName;
        }

        public String getLongName() {
            return longName;
        }

        /**
         * Returns null when no language has that short name.
         */
        public static Language findLanguageByShortName(String shortName) {
            for (Language language : values()) {
                // Exact, case-sensitive match; a null shortName matches nothing and yields null.
                if (language.shortName.equals(shortName)) {
                    return language;
                }
            }
            return null;
        }

        /**
         * Shows this language on the button and keeps it as the button's tag, where the
         * translation screen reads it back.
         */
        public void configureButton(Activity activity, Button button) {
            // The button shows the long name; the tag holds the constant itself, not its short
            // name.
            button.setText(longName);
            button.setTag(this);
        }
    }
}
