package net.norvilor;

import cn.hutool.core.codec.PercentCodec;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.IterUtil;
import cn.hutool.core.map.TableMap;
import cn.hutool.core.map.MapUtil;
import cn.hutool.core.net.URLDecoder;

import cn.hutool.core.convert.Convert;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import app.text.StringUtil;

import cn.hutool.core.net.FormUrlencoded;
import cn.hutool.core.net.RFC3986;

/**
 * TableMap keeps insertion order and can hold the same name more than once, so "a=1&a=2" keeps
 * both pairs.
 */
public class QueryBuilder {

    // Query parameters.
    public final TableMap<CharSequence, String> params;
    // Is standard form encoding?
    public final boolean formEncoding;

    public QueryBuilder() {
        this(false);
    }

    public QueryBuilder(boolean formEncoding) {
        this(null, formEncoding);
    }

    public QueryBuilder(Map<CharSequence, Object> queryMap) {
        this(queryMap, false);
    }

    public QueryBuilder(Map<CharSequence, Object> queryMap, boolean formEncoding) {
        if (MapUtil.isNotEmpty(queryMap)) {
            this.params = new TableMap<>(queryMap.size());
            putAll(queryMap);
        } else {
            this.params = new TableMap<>(16);
        }

        this.formEncoding = formEncoding;
    }

    /**
     * 将URL中的查询字符串参数转换为QueryBuilder<br>
     * 自动url解码键和值对
     *
     * @param query            URL中的查询字符串
     * @param charset          编码
     * @param withoutQueryChar 是否不包含 '?'，false表示不包含，true表示包含
     * @return 参数Map
     */
    public static QueryBuilder of(String query, Charset charset, boolean withoutQueryChar) {
        return of(query, charset, withoutQueryChar, false);
    }

    /**
     * 将URL中的查询字符串参数转换为QueryBuilder<br>
     * 自动url解码键和值对
     *
     * @param query            URL中的查询字符串
     * @param charset          编码
     * @param withoutQueryChar 是否不包含 '?'，false表示不包含，true表示包含
     * @param formEncoding     是否使用表单encode
     * @return 参数Map
     */
    public static QueryBuilder of(String query, Charset charset, boolean withoutQueryChar, boolean formEncoding) {
        return new QueryBuilder(formEncoding).parseQueryString(query, charset, withoutQueryChar);
    }

    /**
     * 解析URL中的查询语句，类似于：key1=v1&amp;key2=v2
     *
     * @param query   URL中的查询字符串
     * @param charset 编码
     * @return 参数Map
     */
    public final QueryBuilder parseQuery(String query, Charset charset) {
        // query must be non-null. A name ends at the first '='; later '=' belong to the value, so
        // "a=b=c" gives a → "b=c".
        final int len = query.length();
        int start = 0;
        int end;
        String name = null;
        for (int i = 0; i < len; i++) {
            final char c = query.charAt(i);
            if (c == '=') {
                if (name == null) {
                    name = query.substring(start, i);
                    start = i + 1;
                }
            } else if (c == '&') {
                end = i;
                // An HTML-escaped "&amp;" counts as one separator: "a=1&amp;b=2" gives a=1 and
                // b=2. The check needs four characters after '&' to be present.
                if ((i + 4 < len) && "amp;".equals(query.substring(i + 1, i + 5))) {
                    // 解决URL中的特殊转义符&amp;
                    i += 4;
                }
                // With no '=' in the pair, name is null and addDecoded stores the text as a name
                // with a null value.
                addDecoded(name, query.substring(start, end), charset);
                start = i + 1;
                name = null;
            }
        }
        // The final pair has no closing '&', so it is added after the loop.
        addDecoded(name, query.substring(start, len), charset);
        return this;
    }

    /**
     * 解析URL中的查询语句，自动url解码键和值对
     *
     * @param queryStr         URL中的查询字符串
     * @param charset          编码
     * @param withoutQueryChar 是否不包含 '?'，false表示不包含，true表示包含
     * @return this
     */
    public QueryBuilder parseQueryString(String queryStr, Charset charset, boolean withoutQueryChar) {
        if (StringUtil.isBlank(queryStr)) {
            return this;
        }

        if (withoutQueryChar) {
            final int pathEndPos = queryStr.indexOf('?');
            if (pathEndPos > -1) {
                queryStr = StringUtil.substringFrom(queryStr, pathEndPos + 1);
                if (StringUtil.isBlank(queryStr)) {
                    return this;
                }
            }
        }

        return parseQuery(queryStr, charset);
    }

    /**
     * 添加键值对。
     * 此方法不会对键值对做编码，调用此方法前请自行编码
     *
     * @param name  键
     * @param value 值
     * @return this
     */
    public QueryBuilder put(CharSequence name, Object value) {
        this.params.put(name, QueryBuilder.toParamValue(value));
        return this;
    }

    /**
     * 批量加入键值对
     *
     * @param map 被加入的Map
     * @return this
     */
    public QueryBuilder putAll(Map<? extends CharSequence, Object> map) {
        if (MapUtil.isNotEmpty(map)) {
            map.forEach(this::put);
        }
        return this;
    }

    /**
     * 解码并加入到值列表中
     *
     * @param name    未解码的名
     * @param value   未解码的值
     * @param charset 编码
     */
    public final void addDecoded(String name, String value, Charset charset) {
        if (name != null) {
            name = URLDecoder.decode(name, charset, this.formEncoding);
            // "a=" stores an empty value and is rebuilt as "a=". A bare "a" keeps a null value and
            // is rebuilt without '='.
            this.params.put(name, StringUtil.nullToEmpty(URLDecoder.decode(value, charset, this.formEncoding)));
        } else if (value != null) {
            this.params.put(URLDecoder.decode(value, charset, this.formEncoding), null);
        }
    }

    /**
     * 构建URL查询字符串，已经不处理"?"
     *
     * @param keyCodec   键的编码器
     * @param valueCodec 值的编码器
     * @param charset    编码
     * @param isEncode   是否编码
     * @return URL查询字符串
     */
    public String buildQuery(PercentCodec keyCodec, PercentCodec valueCodec, Charset charset, boolean isEncode) {
        if (MapUtil.isEmpty(params)) {
            return "";
        }

        // 如果希望encode，则默认所有的项都encode
        final char[] safeChars = isEncode ? null : new char[]{'%'};

        final StringBuilder result = new StringBuilder();
        CharSequence name;
        for (Map.Entry<CharSequence, String> entry : this.params) {
            name = entry.getKey();
            // Entries with a null name are skipped, with no '&' added for them.
            if (name != null) {
                if (result.length() > 0) {
                    result.append("&");
                }

                result.append(keyCodec.encode(name, charset, safeChars));

                // 值为null时跳过等号
                final CharSequence value = entry.getValue();
                if (null != value) {
                    result.append("=").append(valueCodec.encode(value, charset, safeChars));
                }
            }
        }
        return result.toString();
    }

    /**
     * 构建URL查询字符串，已经不处理"?"
     *
     * @param charset  编码
     * @param isEncode 是否编码
     * @return URL查询字符串
     */
    public String buildQuery(Charset charset, boolean isEncode) {
        // Form encoding uses one codec for names and values; otherwise names and values get
        // separate codecs.
        return this.formEncoding ?
                buildQuery(FormUrlencoded.ALL, FormUrlencoded.ALL, charset, isEncode) :
                buildQuery(RFC3986.QUERY_PARAM_NAME, RFC3986.QUERY_PARAM_VALUE, charset, isEncode);
    }

    /**
     * 编码并构建路径
     *
     * @param charset UTF-8 or GBK etc.
     * @return legal URL query string
     */
    public String encode(Charset charset) {
        return buildQuery(charset, true);
    }

    /**
     * 转换值为参数值
     *
     * @param value 值
     * @return 参数值字符串
     */
    public static String toParamValue(Object value) {
        if (value instanceof Iterable<?>) {
            // Collections and iterators are joined with commas: [1, 2, 3] becomes "1,2,3".
            return CollUtil.join((Iterable<?>) value, ",");
        } else if (value instanceof Iterator<?>) {
            return IterUtil.join((Iterator<?>) value, ",");
        }
        return Convert.toStr(value);
    }

    @Override
    public String toString() {
        return encode(null);
    }
}
