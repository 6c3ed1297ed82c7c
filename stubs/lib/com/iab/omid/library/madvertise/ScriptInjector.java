package com.iab.omid.library.madvertise;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Open Measurement SDK's script injector (an ad measurement service, not
 * rebuilt): it puts the script content, in a script tag, into the HTML right after the opening
 * head tag, else after the opening html tag, else at the very start.
 */
public final class ScriptInjector {
    private static final Pattern[] OPENING_TAGS = {
            Pattern.compile("<head(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE)};

    private ScriptInjector() {
    }

    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        String tag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        for (Pattern opening : OPENING_TAGS) {
            Matcher matcher = opening.matcher(html);
            if (matcher.find()) {
                return html.substring(0, matcher.end()) + tag + html.substring(matcher.end());
            }
        }
        return tag + html;
    }
}
