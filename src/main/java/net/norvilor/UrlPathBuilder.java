/*
 * Holds a URL path as a list of decoded segments plus a trailing-slash flag, and turns it back
 * into a percent-encoded path. parsePath and addPath fill the list, and buildPath puts '/' before
 * each segment and encodes it. The list stays null until the first segment is added.
 */
package net.norvilor;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.net.URLDecoder;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import app.text.StringUtil;

import cn.hutool.core.net.RFC3986;

public class UrlPathBuilder {

    // The segments of this builder.
    public List<String> segments;
    // Identify trailing slash.
    public boolean trailingSlash;

    /**
     * Parses into a fresh builder, so "/a/b/" gives segments a and b with the trailing slash set.
     */
    public static UrlPathBuilder of(CharSequence pathStr, Charset charset) {
        return new UrlPathBuilder().parsePath(pathStr, charset);
    }

    /**
     * Adds a segment to this builder.
     *
     * @param segment the given segment
     * @param head    whether to add to the head.
     */
    public final void addSegment(CharSequence segment, boolean head) {
        // Created lazily, so getSegments returns null on a builder that never received a segment.
        if (this.segments == null) {
            this.segments = new LinkedList<>();
        }
        final String s = StringUtil.str(segment);
        if (head) {
            this.segments.add(0, s);
        } else {
            this.segments.add(s);
        }
    }

    public String buildPath(Charset charset, boolean isEncode) {
        final List<String> segments = this.segments;
        if (CollUtil.isEmpty(segments)) {
            return this.trailingSlash ? "/" : "";
        }
        // 如果希望encode，则默认所有的项都encode
        final char[] safeChars = isEncode ? null : new char[]{'%'};

        // With isEncode false, '%' is kept as a safe character so existing escapes are not encoded
        // a second time.
        final StringBuilder result = new StringBuilder();
        for (String segment : segments) {
            // Only the first segment uses the no-colon segment rule; later segments use the plain
            // segment rule.
            if (result.length() == 0) {
                result.append('/').append(RFC3986.SEGMENT_NZ_NC.encode(segment, charset, safeChars));
            } else {
                result.append('/').append(RFC3986.SEGMENT.encode(segment, charset, safeChars));
            }
        }
        // 补充尾部斜杠
        if (this.trailingSlash) {
            if (StringUtil.isEmpty(result)) {
                // 补充空路径
                result.append('/');
            } else {
                // Adds the slash only if the path does not already end with one, so segments a and
                // b give "/a/b/".
                if (false == StringUtil.endWith(result, '/')) {
                    result.append('/');
                }
            }
        }
        return result.toString();
    }

    /**
     * 解析路径字符串<br>
     * 如果以 '/' 结尾，则记录尾部斜杠
     *
     * @param pathStr 路径
     * @param charset 编码
     * @return this
     */
    public UrlPathBuilder parsePath(CharSequence pathStr, Charset charset) {
        if (StringUtil.isNotEmpty(pathStr)) {
            // The flag is only set here and never cleared, and new segments are appended to any
            // already present.
            if (StringUtil.endWith(pathStr, '/')) {
                this.trailingSlash = true;
            }

            // Outer whitespace and slashes are stripped before splitting, so "/" alone yields no
            // segments and later builds to "/".
            pathStr = encodeSegment(pathStr);
            if (StringUtil.isNotEmpty(pathStr)) {
                final List<String> segments = StringUtil.split(pathStr, '/');
                for (String segment : segments) {
                    this.addSegment(URLDecoder.decodeForPath(segment, charset), false);
                }
            }
        }
        return this;
    }

    // 去除首尾空白及首尾的'/'
    public static String encodeSegment(CharSequence segment) {
        // Null input fails this assertion; otherwise " /a/b/ " becomes "a/b", with at most one
        // slash removed from each end.
        Assert.notNull(segment, "Path segment must be not null!");
        if ("/".contentEquals(segment)) {
            return "";
        }

        return StringUtil.trim(
                StringUtil.removeSuffix(
                        StringUtil.removePrefix(StringUtil.trim(segment), "/")
                        , "/"
                )
        );
    }

    /**
     * 添加路径
     *
     * @param segment 路径
     * @return 自身
     */
    public UrlPathBuilder addPath(CharSequence segment) {
        // The trimmed text is stored as one segment, without splitting on inner slashes or
        // decoding as parsePath does.
        final String segmentEncode = encodeSegment(segment);

        addSegment(segmentEncode, false);
        return this;
    }

    /**
     * 编码并构建路径
     *
     * @param charset UTF-8 or GBK etc.
     * @return legal URL path
     */
    public String encode(Charset charset) {
        return buildPath(charset, true);
    }

    /**
     * 获取路径段列表
     *
     * @return 路径列表
     */
    public List<String> getSegments() {
        return this.segments;
    }

    public UrlPathBuilder setTrailingSlash(boolean trailingSlash) {
        this.trailingSlash = trailingSlash;
        return this;
    }

    @Override
    public String toString() {
        return encode(null);
    }
}
