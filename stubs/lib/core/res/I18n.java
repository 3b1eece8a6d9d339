/*
 * Stand-in for the vendor's text table of the key SDK's dialogs, in Chinese and English by the
 * phone's language; a text with %s takes the arguments.
 */
package lib.core.res;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class I18n {
    public static final Strings strings = new Strings();

    public static class Strings {
        private final Map<String, String> zh = new HashMap<>();
        private final Map<String, String> en = new HashMap<>();

        Strings() {
            zh.put("pluging_key", "请插入OA Key");
            en.put("pluging_key", "Please plug in the OA Key");
            zh.put("pwd_error", "密码错误，剩余次数：");
            en.put("pwd_error", "Wrong password, tries left: ");
            zh.put("min_pwd", "密码长度为%s位");
            en.put("min_pwd", "The password has %s characters");
        }

        public String get(String key, Object... args) {
            Map<String, String> table = "zh".equals(Locale.getDefault().getLanguage()) ? zh : en;
            String text = table.get(key);
            if (text == null) {
                return key;
            }
            return args.length > 0 ? String.format(text, args) : text;
        }
    }
}
