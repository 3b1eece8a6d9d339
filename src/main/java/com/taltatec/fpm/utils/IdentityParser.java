package com.taltatec.fpm.utils;

/**
 * Reads the birthday and sex out of a resident ID number (15 or 18 characters).
 */
public class IdentityParser {

    /** "yyyyMMdd", or "" when the number has no birthday in it. */
    public static String getBirthday(String idCard) {
        if (idCard == null) return "";
        String id = idCard.trim();
        String birthday;
        // 18 characters hold "yyyyMMdd" at 6 to 13. 15 characters hold "yyMMdd" at 6 to 11, read
        // as the 1900s.
        if (id.length() == 18) birthday = id.substring(6, 14);
        else if (id.length() == 15) birthday = "19" + id.substring(6, 12);
        else return "";
        // Checks shape only: years 1900 to 2099, months 01 to 12, days 01 to 31, so a 30 February
        // passes.
        return birthday.matches("(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])") ? birthday : "";
    }

    /** 0 for a man (odd sequence digit), 1 for a woman, -1 when it can't be read. */
    public static int getSexCode(String idCard) {
        if (idCard == null) return -1;
        String id = idCard.trim();
        char digit;
        // The sequence digit is the 17th character of an 18-character number, or the last of a
        // 15-character one.
        if (id.length() == 18) digit = id.charAt(16);
        else if (id.length() == 15) digit = id.charAt(14);
        else return -1;
        if (!Character.isDigit(digit)) return -1;
        return (digit - '0') % 2 == 1 ? 0 : 1;
    }
}
