/*
 * Pins the behaviour of QueryBuilder, UrlPathBuilder, TextTemplate, TextSplitter and ImageCache
 * with literal inputs and expected outputs. The ImageCache tests share a singleton that must get
 * its cache directory through initCacheDir before getInstance.
 */
package net.norvilor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.text.TextSplitter;
import app.text.TextTemplate;
import image.cache.ImageCache;
import model.CacheEntry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the small libraries: query and path building, text splitting and templates, the image cache. */
@RunWith(RobolectricTestRunner.class)
public class LibsRulesTest {

    @Test
    public void queryParsesEscapedAmpersandsAndRebuildsEncoded() {
        // With the third argument true, "&amp;" splits parameters like "&", as the re-encoded
        // string below shows.
        QueryBuilder query = QueryBuilder.of("http://h/p?name=%E5%BC%A0%20%E4%B8%89&amp;a=b=c&flag&empty=", StandardCharsets.UTF_8, true);

        // "flag" comes back bare and "empty=" keeps its "=", so a missing value and an empty value
        // stay distinct.
        assertEquals("name=%E5%BC%A0%20%E4%B8%89&a=b=c&flag&empty=", query.encode(StandardCharsets.UTF_8));
        assertEquals("张 三", query.params.get("name"));
        // Only the first "=" separates key from value.
        assertEquals("b=c", query.params.get("a"));
        assertNull(query.params.get("flag"));
        // List values are joined with commas, and a space encodes as %20 by default.
        assertEquals("x=1,2,3&y=a%20b", new QueryBuilder().put("x", Arrays.asList(1, 2, 3)).put("y", "a b").encode(StandardCharsets.UTF_8));
        // Built with true, a space encodes as "+" instead.
        assertEquals("y=a+b", new QueryBuilder(true).put("y", "a b").encode(StandardCharsets.UTF_8));
    }

    @Test
    public void pathKeepsDecodedSegmentsAndTrailingSlash() {
        UrlPathBuilder path = UrlPathBuilder.of("/app/a%20b/", StandardCharsets.UTF_8);

        // The leading and trailing slashes give no empty segments, yet encode below still restores
        // the trailing slash.
        assertEquals(Arrays.asList("app", "a b"), path.getSegments());
        assertEquals("/app/a%20b/", path.encode(StandardCharsets.UTF_8));
        // addPath takes "/x/y/" as one segment, so its inner slash is encoded as %2F and no
        // trailing slash is kept.
        assertEquals("/x%2Fy/z", new UrlPathBuilder().addPath("/x/y/").addPath("z").encode(StandardCharsets.UTF_8));
    }

    @Test
    public void textTemplateFillsPlaceholdersAndHonoursEscapes() {
        // With more placeholders than arguments, the extra "{}" is left as it is.
        assertEquals("this is a for {}", TextTemplate.format("this is {} for {}", "a"));
        // A backslash before "{}" makes it literal, and the backslash itself is dropped.
        assertEquals("a{}b x", TextTemplate.format("a\\{}b {}", "x"));
        // The Java literal holds two backslashes. They collapse to one, and the following "{}" is
        // still filled.
        assertEquals("\\x", TextTemplate.format("\\\\{}", "x"));
        assertEquals("<1>", TextTemplate.formatWithPlaceholder("<$$>", "$$", 1));
        // The limit 3 keeps the rest, "c,d", as the last part. The two flags trim each part and
        // drop the empty one between the double comma.
        assertArrayEquals(new String[]{"a", "b", "c,d"}, TextSplitter.splitToArray(" a ,, b ,c,d", ',', 3, true, true));
    }

    @Test
    public void imageCacheWritesObjectsAndStreamsThroughToDisk() throws Exception {
        ImageCache.initCacheDir(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"));
        ImageCache cache = ImageCache.getInstance();
        cache.putObject("entry", new CacheEntry("entry", "content".getBytes(StandardCharsets.UTF_8)));
        // Memory is cleared so getObject below must read the entry back from disk.
        cache.clearMemory();

        assertEquals("content", new String(cache.getObject("entry").data, StandardCharsets.UTF_8));
        assertFalse(cache.hasStream("picture"));
        cache.putStream("picture", new ByteArrayInputStream(new byte[]{1, 2, 3}));
        assertTrue(cache.hasStream("picture"));
        try (InputStream in = cache.getStream("picture")) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void imageCacheStoresAStreamAgainAfterItsSourceFailedPartway() {
        ImageCache.initCacheDir(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"));
        ImageCache cache = ImageCache.getInstance();
        // The stream gives two bytes and then throws partway through the copy.
        cache.putStream("download", new InputStream() {
            int sent;

            @Override
            public int read() throws IOException {
                if (sent++ < 2) {
                    return 1;
                }
                throw new IOException("connection reset");
            }
        });
        // The failed copy leaves no stored stream under the key.
        assertFalse(cache.hasStream("download"));

        // A later put under the same key succeeds despite the earlier failed write.
        cache.putStream("download", new ByteArrayInputStream(new byte[]{1, 2, 3}));
        assertTrue(cache.hasStream("download"));
    }
}
