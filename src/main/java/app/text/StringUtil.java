package app.text;

import cn.hutool.core.util.StrUtil;

/**
 * @description 字符串工具类
 */
public class StringUtil extends StrUtil {

    /**
     * 切割指定位置之后部分的字符串
     *
     * @param str       字符串
     * @param fromIndex 切割开始的位置（包括）
     * @return 切割后后剩余的部分
     */
    public static String substringFrom(CharSequence str, int fromIndex) {
        // Hutool's subSuf; the index is inclusive, so 1 on "abc" gives "bc".
        return subSuf(str, fromIndex);
    }
}
