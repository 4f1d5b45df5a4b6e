/*
 * Stand-in for the commercial JIDE code editor's LanguageSpecManager: hands out the language spec
 * of a language by name.
 */
package com.jidesoft.editor.language;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The language specs by name. "Java", "Python" and "XML" colour comments, strings and keywords
 * (tags for XML), one line at a time; any other name gives a spec that leaves text uncoloured.
 */
public class LanguageSpecManager {

    private static final LanguageSpecManager INSTANCE = new LanguageSpecManager();

    private static final String STRINGS = "(?<string>\"(?:[^\"\\\\]|\\\\.)*\"?|'(?:[^'\\\\]|\\\\.)*'?)";

    private final Map<String, LanguageSpec> specs = new HashMap<>();

    private LanguageSpecManager() {
        specs.put("Java", new LanguageSpec(Pattern.compile("(?<comment>//.*|/\\*.*?(?:\\*/|$))|" + STRINGS
                + "|(?<keyword>\\b(?:abstract|assert|boolean|break|byte|case|catch|char|class|const|continue|default"
                + "|def|do|double|else|enum|extends|final|finally|float|for|goto|if|implements|import|instanceof|int"
                + "|interface|long|native|new|null|package|private|protected|public|return|short|static|strictfp"
                + "|super|switch|synchronized|this|throw|throws|transient|true|false|try|var|void|volatile|while)\\b)")));
        specs.put("Python", new LanguageSpec(Pattern.compile("(?<comment>#.*)|" + STRINGS
                + "|(?<keyword>\\b(?:and|as|assert|break|class|continue|def|del|elif|else|except|exec|False|finally"
                + "|for|from|global|if|import|in|is|lambda|None|nonlocal|not|or|pass|print|raise|return|True|try"
                + "|while|with|yield)\\b)")));
        specs.put("XML", new LanguageSpec(Pattern.compile("(?<comment><!--.*?(?:-->|$))|(?<string>\"[^\"]*\"?|'[^']*'?)"
                + "|(?<tag></?[\\w:.-]+|/?>|<\\?[\\w:.-]*|\\?>)")));
    }

    public static LanguageSpecManager getInstance() {
        return INSTANCE;
    }

    public LanguageSpec getLanguageSpec(String name) {
        return specs.computeIfAbsent(name, n -> new LanguageSpec(null));
    }
}
