// Stand-in for the Umeng SDK (not served by any registry): only the members the code calls.
package com.umeng.socialize.media;

/** A web page to share: its address, title, description and thumbnail. */
public class UMWeb {
    final String url;
    String title;
    String description;
    UMImage thumb;

    public UMWeb(java.lang.String a0) { url = a0; }
    public void setDescription(java.lang.String a0) { description = a0; }
    public void setThumb(com.umeng.socialize.media.UMImage a0) { thumb = a0; }
    public void setTitle(java.lang.String a0) { title = a0; }

    /** The text a share hands on: title, description and address, one a line. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        return text.toString();
    }
}
