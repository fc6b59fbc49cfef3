package com.ixrovo.web.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites the pictures of an article's HTML before it is shown: the i-th img tag gets the i-th
 * image URL and its width and height, is scaled to the column, and, unless it is a GIF, opens the
 * picture gallery at its place i through the page's javascriptInterface when tapped. Tags past the
 * end of the lists are left as they are.
 */
public class HtmlImageFixer {
    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    public static String fixImages(String html, List<String> urls, List<String> heights, List<String> widths, List<Integer> isGif) {
        Matcher matcher = IMG.matcher(html);
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (matcher.find()) {
            String tag = matcher.group();
            if (urls != null && i < urls.size()) {
                String src = attr(urls.get(i));
                String width = widths != null && i < widths.size() ? attr(widths.get(i)) : "";
                String height = heights != null && i < heights.size() ? attr(heights.get(i)) : "";
                StringBuilder b = new StringBuilder("<img src=\"").append(src).append('"');
                // The size attributes hold the picture's place while it loads; the style scales it.
                if (!width.isEmpty() && !height.isEmpty()) {
                    b.append(" width=\"").append(width).append("\" height=\"").append(height).append('"');
                }
                b.append(" style=\"max-width:100%;height:auto\"");
                boolean gif = isGif != null && i < isGif.size() && isGif.get(i) == 1;
                if (!gif) {
                    b.append(" onclick=\"window.javascriptInterface.openImage('").append(i).append("','h").append(height).append("')\"");
                }
                tag = b.append('>').toString();
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(tag));
            i++;
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static String attr(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;").replace("<", "&lt;");
    }
}
