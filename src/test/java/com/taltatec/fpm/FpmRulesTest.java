/*
 * Robolectric tests for the fpm module's helpers. StandardAddressParser is tried on an address
 * page and a QR link; RegexpUtils on ID numbers, mobile numbers and server URLs. The tests also
 * cover RSAEncodeTool's password encoding and the code-to-text lookups of DataMaps. setUp
 * initializes App with the test application before each test. tearDown releases the DataMaps
 * singleton, so codes stored by one test do not leak into the next.
 */
package com.taltatec.fpm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.taltatec.fpm.bean.entity.v2.SjCodeEntity;
import com.taltatec.fpm.bean.models.v1.StandardAddressModel;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.utils.RSAEncodeTool;
import com.taltatec.fpm.utils.RegexpUtils;
import com.taltatec.fpm.utils.StandardAddressParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the module's screens rest on, with real input. */
@RunWith(RobolectricTestRunner.class)
public class FpmRulesTest {

    @Before
    public void setUp() {
        App.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DataMaps.releaseInstance();
    }

    @Test
    public void addressPageGivesTheStandardAddressWithLatitudeAndLongitude() {
        // The dzksfd1_lz2 divs come in the order district, address name, police station, address
        // code. The mapx and mapy hidden inputs carry longitude and latitude.
        String page = "<html><body>"
                + "<div class=\"dzksfd1_lz2\">湖里区</div>"
                + "<div class=\"dzksfd1_lz2\">金山街道仙岳路100号</div>"
                + "<div class=\"dzksfd1_lz2\">金山派出所</div>"
                + "<div class=\"dzksfd1_lz2\" style=\"font-size:0.6rem\">35020600100100001</div>"
                + "\n<input type=\"hidden\" name=\"mapx\" value=\"118.1234\">"
                + "\n<input type=\"hidden\" name=\"mapy\" value=\"24.5012\">"
                + "\n</body></html>";

        StandardAddressModel model = StandardAddressParser.getAddressModel(page);

        assertEquals("湖里区", model.getSsqx());
        assertEquals("金山街道仙岳路100号", model.getDzmc());
        assertEquals("金山派出所", model.getXzgx());
        assertEquals("35020600100100001", model.getDzbm());
        assertEquals("24.5012", model.getNorth_latitude());
        assertEquals("118.1234", model.getEast_longitude());
        // getRealUrl moves the link's id query value into the lookup URL as systemid. A link
        // without an id gives null.
        assertEquals("http://www.address-lookup.example/shhyy/addr_list.jsp?systemid=A1B2",
                StandardAddressParser.getRealUrl("https://qr.example/addr?id=A1B2"));
        assertNull(StandardAddressParser.getRealUrl("https://qr.example/addr"));
    }

    @Test
    public void idNumbersPhonesAndServerAddressesAreChecked() {
        // A trailing X is accepted as the check character.
        assertTrue(RegexpUtils.isIdCardVaild("11010519491231002X"));
        assertTrue(RegexpUtils.isIdCardVaild("350203198001010013"));
        assertFalse(RegexpUtils.isIdCardVaild("350203198001010014"));   // wrong check digit
        assertFalse(RegexpUtils.isIdCardVaild("350203198013010019"));   // month 13
        assertTrue(RegexpUtils.isMobileVaild("13800000001"));
        // An empty string counts as valid. A 10-digit number starting with 2 fails.
        assertTrue(RegexpUtils.isMobileVaild(""));
        assertFalse(RegexpUtils.isMobileVaild("2380000000"));
        // For an IPv4 host with a port, the host and port come back as two strings. The domain URL
        // without a port gives null.
        assertArrayEquals(new String[]{"192.168.1.20", "8011"}, RegexpUtils.getIpPort("http://192.168.1.20:8011/api"));
        assertNull(RegexpUtils.getIpPort("http://example.com/api"));
    }

    @Test
    public void passwordIsSentRsaEncryptedWithTheServersRandomAndItsMd5() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit pair on each run, so the test depends on no fixed key.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        RSAEncodeTool tool = new RSAEncodeTool();
        // The public key goes in as Base64 of its encoded form with no line breaks, together with
        // the server random.
        tool.setParams(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), "r4nd0m");

        String sent = tool.encode("Pass1234");

        // Each '+' of the Base64 output is sent as %2B, which the decode below turns back before
        // decoding.
        assertFalse(sent.contains("+"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String plain = new String(cipher.doFinal(Base64.decode(sent.replace("%2B", "+"), Base64.DEFAULT)), StandardCharsets.UTF_8);
        // The plaintext is random plus password plus the lowercase hex MD5 of that same string:
        // "r4nd0m" + "Pass1234" + md5Hex("r4nd0mPass1234").
        assertEquals("r4nd0mPass1234" + md5Hex("r4nd0mPass1234"), plain);
    }

    @Test
    public void dataMapsTranslateServerCodesBothWays() {
        List<SjCodeEntity> sexes = new ArrayList<>();
        sexes.add(code("1", "男"));
        sexes.add(code("2", "女"));
        // Stores the list under the enum's name "sex", where DataMaps looks it up.
        FileService.setCodeTypeList(sexes, DataMaps.DataMapType.sex.name());
        DataMaps maps = DataMaps.getInstance();

        assertEquals("女", maps.getSex("2"));
        assertEquals("1", maps.getSexKey("男"));
        // An unknown code gives an empty string, not null.
        assertEquals("", maps.getSex("9"));
        assertEquals("", maps.getNation("01"));          // no nation list stored
        // Card type names come from the code, not from a stored list: 3 and 2 have names, and 1
        // gives an empty string.
        assertEquals("正式卡", maps.getCardTypeName(3));
        assertEquals("临时卡", maps.getCardTypeName(2));
        assertEquals("", maps.getCardTypeName(1));
        assertEquals("身份证", maps.getCardMedium(DataMaps.CardMedium.CERT));
        assertEquals("进门", maps.getDoorType(DataMaps.DevDoorType.IN));
        // The enum constant gives the text, while the plain string "in" matches nothing and gives
        // an empty string.
        assertEquals("", maps.getDoorType("in"));
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // & 0xff turns the signed byte into 0 to 255, so %02x prints two lowercase hex digits:
            // -1 becomes ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Builds one code entry as the server would send it.
     */
    private static SjCodeEntity code(String key, String value) {
        SjCodeEntity entity = new SjCodeEntity();
        entity.setCodeKey(key);
        entity.setCodeValue(value);
        return entity;
    }
}
