package app.dialogs;

public final class HtmlMinifier {

    /**
     * Drops the markup of an HTML fragment: each table row becomes one line, its cells separated
     * by a tab. Runs of white space become one space; entities stay as they are.
     */
    public static String minify(String html) {
        return html.replaceAll("\\s+", " ")
                .replaceAll("(?i)</t[dh]>\\s*<t[dh][^>]*>", "\t")
                .replaceAll("(?i)</tr>", "\n")
                .replaceAll("<[^>]*>", "")
                .replaceAll(" *([\t\n]) *", "$1")
                .replaceAll("\n+", "\n")
                .trim();
    }
}
