package com.solsatec.util;

import com.ivsign.android.IDCReader.IdentityCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The card readers' data: the request that starts a read, and the card record decoded from the
 * reply frame (AA AA AA 96 69, length, status 00 00 90, text length, photo length, text in UTF-16LE,
 * photo).
 */
public class DataUtil {

    private static final byte[] READ_BASE_MESSAGE = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x30, 0x01, 0x32};
    private static String imagePath;

    /** Where the card's photo is written. */
    public static void initImagePath(String rootPath) {
        imagePath = rootPath;
    }

    /** The request that reads a card's text and photo. */
    public static byte[] getTempInput() {
        // A copy, so a caller writing into the request cannot change the constant.
        return READ_BASE_MESSAGE.clone();
    }

    /** The card in the reply, or null when the reply holds no card. */
    public static IdentityCard getData(byte[] resp, String rootPath, String dnCode) {
        // Only bytes 0, 3, 4 and 9 are checked; byte 9 is the 0x90 of the status.
        if (resp == null || resp.length < 14 || (resp[0] & 0xff) != 0xAA || (resp[3] & 0xff) != 0x96
                || (resp[4] & 0xff) != 0x69 || (resp[9] & 0xff) != 0x90) {
            return null;
        }
        // Big-endian 16-bit lengths: bytes 0x01 0x00 give 256.
        int textLen = ((resp[10] & 0xff) << 8) | (resp[11] & 0xff);
        int photoLen = ((resp[12] & 0xff) << 8) | (resp[13] & 0xff);
        // 236 bytes are 118 UTF-16 characters, more than the 110 read below. A reply shorter than
        // its lengths announce gives null.
        if (textLen < 236 || resp.length < 14 + textLen + photoLen) return null;
        // Two bytes per character, so 256 bytes of text are 128 characters.
        String text = new String(resp, 14, textLen, StandardCharsets.UTF_16LE);
        IdentityCard card = new IdentityCard();
        // Fixed character positions: name 0–14, sex 15, ethnicity 16–17, birth 18–25, address
        // 26–60, number 61–78, authority 79–93, period 94–109.
        card.name = text.substring(0, 15).trim();
        // Any value but "1" reads as 女.
        card.sex = "1".equals(text.substring(15, 16)) ? "男" : "女";
        card.ethnicity = text.substring(16, 18);
        card.birth = text.substring(18, 26);
        card.address = text.substring(26, 61).trim();
        card.cardNo = text.substring(61, 79);
        card.authority = text.substring(79, 94).trim();
        // Only the end of the period is trimmed.
        card.period = text.substring(94, 102) + "-" + text.substring(102, 110).trim();
        card.dn = dnCode;
        if (photoLen > 0) {
            card.avatar = new byte[photoLen];
            System.arraycopy(resp, 14 + textLen, card.avatar, 0, photoLen);
            // A path set by initImagePath wins over the rootPath argument.
            String dir = imagePath != null ? imagePath : rootPath;
            if (dir != null) {
                // Same file name every time, so each read replaces the previous photo.
                File photo = new File(dir, "zp.wlt");
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    out.write(card.avatar);
                    // Left unset when the write fails; avatar still holds the bytes.
                    card.avatarPath = photo.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return card;
    }
}
