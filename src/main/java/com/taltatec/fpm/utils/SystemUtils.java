package com.taltatec.fpm.utils;

import android.text.TextUtils;

import com.taltatec.fpm.Constants;
import com.taltatec.fpm.DataMaps;
import com.taltatec.fpm.bean.models.v1.RoomModel;

import java.util.Date;
import java.util.List;

/**
 * Helpers the module's screens share: query dates, community id lists, card serials, ID numbers.
 */
public class SystemUtils {

    /** How a certificate date is shown: a birthday, or a certificate's validity date. */
    public enum DateType {
        birthday,
        cert,
    }

    /** Now, in the query form "yyyy-MM-dd HH:mm". */
    public static String getQueryDateNow() {
        return DateTimeUtils.getDateTime(new Date(), "yyyy-MM-dd HH:mm");
    }

    /** Today, "yyyy-MM-dd", where the birthday picker opens. */
    public static String getBirthDateNow() {
        return DateTimeUtils.getDateTime(new Date(), "yyyy-MM-dd");
    }

    /**
     * A card's "yyyyMMdd" date shown as "yyyy-MM-dd" (a birthday) or "yyyy.MM.dd" (a certificate
     * date); text that is no such date (e.g. "长期") is shown as it is.
     */
    public static String formatCertDateShow(String date, DateType type) {
        if (date == null) return "";
        String digits = date.trim();
        // Only exactly eight digits are split, by shape alone: "12345678" as cert gives
        // "1234.56.78". Anything else comes back trimmed.
        if (!digits.matches("\\d{8}")) return digits;
        String sep = type == DateType.cert ? "." : "-";
        return digits.substring(0, 4) + sep + digits.substring(4, 6) + sep + digits.substring(6, 8);
    }

    /**
     * A shown date ("yyyy-MM-dd", "yyyy.MM.dd" or "yyyyMMdd") in the server's commit form
     * (DataMaps.DATE_FORMAT_FOR_COMMIT); "长期" (no expiry) is DataMaps.LONG_EXPIRE_CERT_DATE;
     * other text is sent as it is.
     */
    public static String formatDateForCommit(String date) {
        if (date == null) return null;
        String text = date.trim();
        // The long-expiry text is checked before the digit forms.
        if (DataMaps.LONG_EXPIRE_CERT_DATE_STRING.equals(text)) return DataMaps.LONG_EXPIRE_CERT_DATE;
        // Each separator is optional and may be "-" or ".", so mixed forms such as "yyyy.MM-dd"
        // also match.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{4})[-.]?(\\d{2})[-.]?(\\d{2})$").matcher(text);
        return m.matches() ? String.format(DataMaps.DATE_FORMAT_FOR_COMMIT, m.group(1), m.group(2), m.group(3)) : text;
    }

    /** An ID number with all but its first 6 and last 4 characters hidden. */
    public static String encodeIdCard(String idCard) {
        // Ten characters or fewer are returned as they are. An 18-character number keeps 6, gets 8
        // stars and keeps 4.
        if (TextUtils.isEmpty(idCard) || idCard.length() <= 10) return idCard;
        StringBuilder sb = new StringBuilder(idCard.substring(0, 6));
        for (int i = 6; i < idCard.length() - 4; i++) sb.append('*');
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    public static String removeSpace(String text) {
        // Removes every whitespace character, tabs and line breaks included.
        return text == null ? null : text.replaceAll("\\s", "");
    }

    /** An IC card's serial: Constants.IC_CARD_DN_CHAR_LENGTH hex characters. */
    public static boolean checkIcCardDnVaild(String dn) {
        // Either letter case is accepted.
        return dn != null && dn.matches("[0-9A-Fa-f]{" + Constants.IC_CARD_DN_CHAR_LENGTH + "}");
    }

    /** An ID card's serial: Constants.ID_CARD_DN_CHAR_LENGTH hex characters. */
    public static boolean checkIdCardDnVaild(String dn) {
        return dn != null && dn.matches("[0-9A-Fa-f]{" + Constants.ID_CARD_DN_CHAR_LENGTH + "}");
    }

    /** The alarm status a role deals with: an admin sees dealt alarms too ("" = all), others the open ones. */
    public static String getOptStatusForRole(boolean isAdmin) {
        // An empty status sets no filter.
        return isAdmin ? "" : String.valueOf(com.taltatec.fpm.http.HttpRequest.FLAG_STATUS_NOT_DEAL);
    }

    /** The room number part of a room id ("communityId-room" or the room itself). */
    public static String getRoomNum(String roomId) {
        if (roomId == null) return "";
        // The last dash counts, so "a-b-101" gives "101".
        int dash = roomId.lastIndexOf('-');
        return dash < 0 ? roomId : roomId.substring(dash + 1);
    }

    /** The community ids of the rooms as a search list: 'id1','id2'. */
    public static String toCommIdListSearch(List<RoomModel> rooms) {
        StringBuilder sb = new StringBuilder();
        if (rooms != null) {
            for (RoomModel room : rooms) {
                if (sb.length() > 0) sb.append(',');
                // Two rooms give 'id1','id2'. No rooms, or null, give "".
                sb.append('\'').append(room.getId()).append('\'');
            }
        }
        return sb.toString();
    }

    public static String toCommIdListSearch(String commId) {
        return TextUtils.isEmpty(commId) ? "" : "'" + commId + "'";
    }

    public static String toCommNameList(List<RoomModel> rooms) {
        StringBuilder sb = new StringBuilder();
        if (rooms != null) {
            for (RoomModel room : rooms) {
                if (sb.length() > 0) sb.append(',');
                // Names are joined without quotes or spaces.
                sb.append(room.getName());
            }
        }
        return sb.toString();
    }

    /** An admin searches by the community id itself. */
    public static String toAdminUserCommunityId(String commId) {
        // Strips quotes, so "'a'" gives "a" and "'a','b'" gives "a,b".
        return commId == null ? "" : commId.replaceAll("'", "");
    }

    /** Other users search by the community id as a search list. */
    public static String toNormalUserCommunityId(String commId) {
        // "a" and "'a'" both give "'a'".
        return toCommIdListSearch(toAdminUserCommunityId(commId));
    }

    /** The server's "time,working,offline" counts of devices; a missing count is 0. */
    public static int[] toDeviceStatus(String data) {
        int[] results = new int[3];
        if (data != null) {
            String[] parts = data.split(",");
            // Extra parts are ignored. "5,3" gives {5, 3, 0}, and "x,2,1" gives {0, 2, 1}.
            for (int i = 0; i < results.length && i < parts.length; i++) results[i] = ConvertUtils.strToInt(parts[i]);
        }
        return results;
    }

    /** The text of the rent QR code: who, which house, registered by whom. */
    public static String getRentQRCode(String guestId, String houseId, String userId) {
        // Example: guest g, house h, user u give "rent:g:h:u".
        return "rent:" + guestId + ":" + houseId + ":" + userId;
    }
}
