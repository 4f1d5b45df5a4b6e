/*
 * Stand-in for the language spec object of the commercial JIDE code editor (what its
 * LanguageSpecManager hands out): the syntax colouring of one language.
 */
package com.jidesoft.editor.language;

import com.jidesoft.editor.CodeEditor;

import java.awt.Color;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The colouring of one language, given as a pattern with the groups "comment", "string",
 * "keyword" and "tag" (any of them may be missing). configureCodeEditor makes a CodeEditor colour
 * its text by it.
 */
public class LanguageSpec {

    /** The client property of a CodeEditor that holds its language spec. */
    public static final String CLIENT_PROPERTY = "languageSpec";

    private static final String[] GROUPS = {"comment", "string", "keyword", "tag"};

    private static final Color[] GROUP_COLORS = {new Color(0x3F7F5F), new Color(0x2A00FF), new Color(0x7F0055),
            new Color(0x3F7F7F)};

    private final Pattern tokens;

    private final boolean[] hasGroup = new boolean[GROUPS.length];

    /**
     * A spec colouring the matches of the pattern's groups; with no pattern, text is not coloured.
     */
    public LanguageSpec(Pattern tokens) {
        this.tokens = tokens;
        for (int i = 0; i < GROUPS.length; i++) {
            hasGroup[i] = tokens != null && tokens.pattern().contains("(?<" + GROUPS[i] + ">");
        }
    }

    public void configureCodeEditor(CodeEditor editor) {
        editor.putClientProperty(CLIENT_PROPERTY, this);
    }

    /**
     * The colour of each character of a line of text; null where the text keeps the editor's own
     * colour.
     */
    public Color[] getColors(String line) {
        Color[] colors = new Color[line.length()];
        if (tokens == null) {
            return colors;
        }
        Matcher matcher = tokens.matcher(line);
        while (matcher.find()) {
            for (int i = 0; i < GROUPS.length; i++) {
                if (hasGroup[i] && matcher.start(GROUPS[i]) >= 0) {
                    Arrays.fill(colors, matcher.start(GROUPS[i]), matcher.end(GROUPS[i]), GROUP_COLORS[i]);
                }
            }
        }
        return colors;
    }
}
