package url;

/**
 * 地址整理
 */
public abstract class UrlHelper {

    /**
     * Joins the parts of an address the way they were glued together: repeated slashes in the path
     * collapse to one (the scheme's "//" stays), and with encodeSpaces, spaces become "%20".
     */
    public static String normalize(String url, boolean encodeSpaces, boolean collapseSlashes) {
        if (url == null) return null;
        // Trimmed first, so only inner spaces become "%20".
        String result = url.trim();
        if (encodeSpaces) {
            result = result.replace(" ", "%20");
        }
        if (collapseSlashes) {
            int start = result.indexOf("://");
            String head = start >= 0 ? result.substring(0, start + 3) : "";
            String tail = start >= 0 ? result.substring(start + 3) : result;
            result = head + tail.replaceAll("/{2,}", "/");
        }
        return result;
    }
}
