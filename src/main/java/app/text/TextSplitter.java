/*
 * Splits character sequences on a single separator character using Hutool's SplitIter and
 * CharFinder, optionally trimming each piece and dropping empty ones. Every public split variant
 * reduces to splitIter. split fixes ignoreCase to false, splitWithTrim supplies the function built
 * by trimmer, and splitToArray converts split's list to an array.
 */
package app.text;

import cn.hutool.core.text.finder.CharFinder;
import cn.hutool.core.text.split.SplitIter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * @description 文本分割工具类
 */
public abstract class TextSplitter {

    /**
     * 分割字符串
     *
     * @param str                要分割的字符串
     * @param separator          分隔符字符
     * @param limit              限制分片数
     * @param ignoreEmpty        是否忽略空串
     * @param ignoreCase         是否忽略大小写
     * @param resultFunc         处理函数
     * @return 分割后的字符串列表
     */
    public static <T> List<T> splitIter(CharSequence str, char separator, int limit, boolean ignoreEmpty, boolean ignoreCase, Function<String, T> resultFunc) {
        // A null input yields a new empty list rather than null.
        if (null == str) {
            return new ArrayList<>(0);
        }

        return new SplitIter(str,
                new CharFinder(separator, ignoreCase),
                limit, ignoreEmpty)
                .toList(resultFunc);
    }

    public static  String[] toStringArray(List<String> container) {
        // The empty array only fixes the element type; the list's size sets the result length.
        return container.toArray(new String[]{});
    }

    public static  String trimIf(boolean isTrim, String str) {
        // StringUtil.trim is applied only when isTrim is true; otherwise the piece is returned as
        // found.
        return isTrim ? StringUtil.trim(str) : str;
    }

    public static Function<String, String> trimmer(boolean isTrim) {
        return (str) -> trimIf(isTrim, str);
    }

    public static List<String> split(CharSequence str, char separator, int limit, boolean isTrim, boolean ignoreEmpty) {
        // With isTrim and ignoreEmpty false, "a,,c" split on ',' gives "a", "" and "c"; with
        // ignoreEmpty true the empty piece is dropped.
        return splitWithTrim(str, separator, limit, isTrim, ignoreEmpty, false);
    }

    public static List<String> splitWithTrim(CharSequence str, char separator, int limit, boolean isTrim, boolean ignoreEmpty, boolean ignoreCase) {
        return splitIter(str, separator, limit, ignoreEmpty, ignoreCase, trimmer(isTrim));
    }

    public static String[] splitToArray(CharSequence str, char separator, int limit, boolean isTrim, boolean ignoreEmpty) {
        return toStringArray(split(str, separator, limit, isTrim, ignoreEmpty));
    }




}
