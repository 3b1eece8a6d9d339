/*
 * Uploads one zebra-crossing collect through the collect utils against a freshly started backend,
 * then reads it back both from the backend's store and through the SOAP list query. It also checks
 * that a privilege query for an ungranted ID number answers with the service's message. The list
 * round trip runs bean to XML through javaBean2Xml, that XML through the SOAP helper, and the
 * answer back to a bean through xml2JavaBean.
 */
package com.veldafen.guardcloud.ee110;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/** The zebra-crossing upload and list query, through the collect utils and the XML beans. */
@RunWith(RobolectricTestRunner.class)
public class ZebraCrossingServiceTest {

    /**
     * The Robolectric application supplies the cache directory for the picture and the context the
     * collect utils need.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void uploadedCollectComesBackInTheCollectorsList() throws Exception {
        BackendServer server = BackendServer.start();
        // The JPEG is real so that the frame path in the attach JSON names an existing file; that
        // path is expected back unchanged as filePaths.
        File picture = new File(context.getCacheDir(), "frame1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String attach = "{\"collectId\":\"a-b-c\",\"carPlateNumber\":\"ZA12345\",\"carCategoryCode\":\"02\","
                + "\"locAddress\":\"North Road\",\"idCardNumber\":\"350200199001011234\",\"lat\":24.4798346,"
                + "\"lon\":118.1,\"frameFilePaths\":\"" + picture.getPath() + "\"}";

        Map<String, String> data = ZebraCrossingIncivilizationCollectUtils.actionUploadZebraCrossingIncivilizationCollect(
                context, new HashMap<String, String>(), attach, false);
        assertEquals(picture.getPath(), data.get("filePaths"));

        // The record is looked up by plate number. The assertions require the upload to drop the
        // dashes of collectId ("a-b-c" becomes "abc") and to round lat to six decimals (24.4798346
        // becomes "24.479835").
        Map<String, Object> stored = server.store.find("zebra_collects", "hphm", "ZA12345");
        assertEquals("abc", stored.get("id"));
        assertEquals("24.479835", stored.get("wd"));
        assertEquals("0", stored.get("status"));

        ZebraCrossingIncivilizationCollectBean query = new ZebraCrossingIncivilizationCollectBean();
        query.setIdCardNumber("350200199001011234");
        query.setPageNo("1");
        query.setPageSize("10");
        // The query bean must be wrapped in the root bean before javaBean2Xml turns it into the
        // request XML.
        ZebraCrossingIncivilizationQueryRootBean<ZebraCrossingIncivilizationCollectBean> root = new ZebraCrossingIncivilizationQueryRootBean<>();
        root.setBean(query);
        ZebraCrossingIncivilizationCollectReturnBean list = ZebraCrossingIncivilizationCollectXMLUtils.xml2JavaBean(
                ZebraCrossingIncivilizationSoapHelper.getInstance().queryCollectList(ZebraCrossingIncivilizationCollectXMLUtils.javaBean2Xml(root)),
                ZebraCrossingIncivilizationCollectReturnBean.class);
        assertEquals("ZA12345", list.getBody().getCollectList().get(0).getCarPlateNumber());
        // The list gives back the category uploaded as code "02", and the converter turns it into
        // its display name through the context.
        assertEquals("小型汽车", ZebraCrossingIncivilizationCollectUtils.convertCarCategoryCode(context,
                list.getBody().getCollectList().get(0).getCarCategory()));
    }

    @Test
    public void privilegeQueryWithoutAGrantAnswersTheServiceMessage() throws Exception {
        // The returned server is not needed here; only the SOAP answer is checked.
        BackendServer.start();
        VerifyZebraCrossingPrivilegeBean answer = ZebraCrossingIncivilizationCollectXMLUtils.xml2JavaBean(
                ZebraCrossingIncivilizationSoapHelper.getInstance().verifyZebraCrossingPrivilege("350200199001019999"),
                VerifyZebraCrossingPrivilegeBean.class);
        // An ungranted ID gives head code "0" with the message, and the body has no viosurveil
        // entry.
        assertEquals("0", answer.getHead().getCode());
        assertEquals("no zebra-crossing privilege for this ID number", answer.getHead().getMessage());
        assertNull(answer.getBody().getViosurveil());
    }
}
