package app.text;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.convert.Convert;

/**
 * @description 文本模板工具类
 */
public abstract class TextTemplate {

    /**
     * Default marker used by format; formatWithPlaceholder accepts any non-empty marker of any
     * length.
     */
    private static final String DEFAULT_PLACEHOLDER = "{}";

    /**
     * 格式化字符串
     * <p>
     * 此方法使用 {} 作为占位符，例如:
     * <pre>
     * format("this is {} for {}", "a", "b") -》 this is a for b
     * format("this is {} for {}", "a") -》 this is a for {}
     * </pre>
     *
     * @param template 文本模板，被替换的部分用 {} 表示
     * @param params   参数值
     * @return 格式化后的文本
     */
    public static String format(String template, Object... params) {
        return formatWithPlaceholder(template, DEFAULT_PLACEHOLDER, params);
    }

    /**
     * 格式化字符串
     *
     * @param template    文本模板，被替换的部分用占位符表示
     * @param placeholder 自定义占位符
     * @param params      参数值
     * @return 格式化后的文本
     */
    public static String formatWithPlaceholder(String template, String placeholder, Object... params) {
        // The template comes back unchanged when the template or placeholder is empty or there are
        // no params. Placeholders left over after the params run out are copied as literal text,
        // so format("{} {}", "a") gives "a {}".
        if (StringUtil.isEmpty(template) || StringUtil.isEmpty(placeholder) || ArrayUtil.isEmpty(params)) {
            return template;
        }
        int strPatternLength = placeholder.length();
        int templateLength = template.length();

        // The extra 50 chars only size the initial buffer, so some growth is avoided when
        // substituted values are short.
        StringBuilder sbuf = new StringBuilder(templateLength + 50);

        int handledPosition = 0;
        int delimIndex;// 占位符所在位置
        for (int argIndex = 0; argIndex < params.length; argIndex++) {
            delimIndex = template.indexOf(placeholder, handledPosition);

            if (delimIndex == -1) {
                // No placeholder in the template at all, so the original string is returned
                // without copying.
                if (handledPosition == 0) {
                    return template;
                } else { // 字符串模板剩余部分不再包含占位符，加入剩余部分后返回结果
                    sbuf.append(template, handledPosition, templateLength);
                    return sbuf.toString();
                }
            } else {
                // A single backslash escapes the placeholder: "a\{}b" with "x" gives "a{}b" and
                // leaves "x" for the next placeholder. The argIndex-- below makes the loop retry
                // the same param.
                if (delimIndex > 0 && template.charAt(delimIndex - 1) == '\\') { //转义符
                    // A double backslash is a literal backslash followed by a live placeholder:
                    // "\\{}" with "x" gives "\x".
                    if (delimIndex > 1 && template.charAt(delimIndex - 2) == '\\') { //双转义符
                        // 转义符之前还有一个转义符，占位符依旧有效
                        sbuf.append(template, handledPosition, delimIndex - 1);
                        sbuf.append(Convert.toStr(params[argIndex]));
                        handledPosition = delimIndex + strPatternLength;
                    } else {
                        //占位符被转义
                        argIndex--;
                        sbuf.append(template, handledPosition, delimIndex - 1);
                        // Only the first placeholder char is emitted and the position advances by
                        // one. The rest of the placeholder is then copied later as ordinary text,
                        // which also works for multi-char placeholders.
                        sbuf.append(placeholder.charAt(0));
                        handledPosition = delimIndex + 1;
                    }
                } else { // 正常占位符
                    sbuf.append(template, handledPosition, delimIndex);
                    sbuf.append(Convert.toStr(params[argIndex]));
                    handledPosition = delimIndex + strPatternLength;
                }
            }
        }
        // 加入最后一个占位符后所有的字符
        sbuf.append(template, handledPosition, templateLength);


        // At this point every param has been consumed.
        return sbuf.toString();
    }


}
