/*
 * Exercises the propaganda screens against the stub backend. One test submits a new propaganda,
 * and the others seed reports and check the list and the detail view. A further test checks that
 * the image preview downloads a stored file and caches it. `setUp` grants the storage, location,
 * camera and phone-state permissions, sets the user name in LocationHelper, and builds a plain
 * host Activity from which every screen is launched. Seeded and uploaded propaganda share one
 * shape: a row in old_collect_reports whose subject is "title:address" and whose attachData is the
 * propaganda as JSON.
 */
package com.veldafen.guardcloud;

import static com.veldafen.guardcloud.SignedInScreens.open;
import static com.veldafen.guardcloud.SignedInScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.veldafen.logic.LocationHelper;
import com.veldafen.ui.CollectInputItem;
import com.veldafen.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stub.backend.BackendServer;

/** The propaganda screens (write one, my propaganda list, its detail) and the picture preview. */
@RunWith(RobolectricTestRunner.class)
public class PropagandaScreensTest {

    /**
     * JUnit makes a new test instance for each test, so every test initializes its own backend
     * field.
     */
    private final BackendServer backend = SignedInScreens.backend();
    /**
     * A bare Activity that serves only as the context from which the screens under test are
     * started.
     */
    private Activity host;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        LocationHelper.getInstance(RuntimeEnvironment.getApplication()).setUserName("oldguard");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fills a form field through CollectInputItem's own setter rather than through a raw EditText.
     */
    private static void input(Activity screen, int id, String text) {
        ((CollectInputItem) screen.findViewById(id)).setValueText(text);
    }

    /** A propaganda as PropagandaActivity uploads it: a collect report whose attachData is the propaganda. */
    private Map<String, Object> seed(String title, String summary, String address) {
        // The values are spliced in without escaping, so arguments must not contain quotes or
        // backslashes. attachFile is empty and both timestamps are fixed.
        String bean = "{\"title\":\"" + title + "\",\"summary\":\"" + summary + "\",\"address\":\"" + address
                + "\",\"createTime\":1700000000000,\"propagandaTime\":1700000000000,\"attachFile\":\"\"}";
        // Returns the inserted row; the detail test reads its "id" from it.
        return backend.store.insert("old_collect_reports", Map.of("taskSubCategory", "propaganda_collection",
                "subject", title + ":" + address, "attachData", bean));
    }

    @Test
    public void propagandaNeedsATitleThenUploadsTheReport() {
        PropagandaActivity screen = open(PropagandaActivity.class, () -> PropagandaActivity.launch(host));
        // Submits the empty form first, so the toast must be the title tip before any field is
        // filled.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.propaganda_title_tip), ShadowToast.getTextOfLatestToast());

        input(screen, R.id.collect_propaganda_title, "反诈宣传进社区");
        input(screen, R.id.collect_propaganda_describe, "发放反诈手册两百份");
        input(screen, R.id.collect_propaganda_address, "思明区文化广场");
        screen.findViewById(R.id.btn_submit).performClick();

        // The lookup key is the title and address joined with a colon, the same subject format
        // that `seed` writes.
        waitFor(() -> backend.store.find("old_collect_reports", "subject", "反诈宣传进社区:思明区文化广场") != null);
        String sent = (String) backend.store.find("old_collect_reports", "subject", "反诈宣传进社区:思明区文化广场").get("attachData");
        // Checks the uploaded JSON by substring, so key order and any other keys in it do not
        // matter.
        assertTrue(sent.contains("\"summary\":\"发放反诈手册两百份\"") && sent.contains("\"address\":\"思明区文化广场\""));
    }

    @Test
    public void myPropagandaListsTheUploadedOnes() {
        seed("夜巡安全宣讲", "讲解防盗知识", "湖滨北路");
        seed("校园防溺水宣传", "走进三所小学", "莲前西路");
        PropagandaListActivity screen = open(PropagandaListActivity.class, () -> PropagandaListActivity.start(host));

        ListView list = screen.findViewById(R.id.xlistview);
        // Waits for at least two rows, because the list fills asynchronously.
        waitFor(() -> OldScreens.rows(list.getAdapter()) >= 2);
        StringBuilder titles = new StringBuilder();
        // Joins the titles with ';' after each one, so "夜巡安全宣讲;" can only match a complete title.
        // The order of the rows is not checked.
        for (int i = 0; i < OldScreens.rows(list.getAdapter()); i++) {
            titles.append(((TextView) OldScreens.row(list, i).findViewById(R.id.tv_propaganda_title)).getText()).append(';');
        }
        assertTrue(titles.toString(), titles.indexOf("夜巡安全宣讲;") >= 0 && titles.indexOf("校园防溺水宣传;") >= 0);
        // The first row's status must read as awaiting adoption, which is the status text for a
        // freshly uploaded propaganda.
        assertEquals(screen.getString(R.string.propaganda_to_be_adopt),
                ((TextView) OldScreens.row(list, 0).findViewById(R.id.tv_propaganda_status)).getText().toString());
    }

    @Test
    public void propagandaDetailShowsTheOneOpenedFromTheList() {
        Map<String, Object> report = seed("消防知识宣传", "演示灭火器使用", "嘉禾路口");
        // The store returns the id as a String, so it is parsed to the int that startById takes.
        PropagandaDetailActivity screen = open(PropagandaDetailActivity.class,
                () -> PropagandaDetailActivity.startById(host, Integer.parseInt((String) report.get("id"))));

        TextView title = screen.findViewById(R.id.tv_propaganda_title);
        waitFor(() -> "消防知识宣传".equals(title.getText().toString()));
        assertEquals("演示灭火器使用", ((CollectInputItem) screen.findViewById(R.id.collect_propaganda_describe)).getValueText());
        assertEquals("嘉禾路口", ((CollectInputItem) screen.findViewById(R.id.collect_propaganda_address)).getValueText());
    }

    @Test
    public void previewDownloadsTheGuardFileAndShowsIt() {
        // nanoTime makes the content unique, so a .jpg already in the cache from another run
        // cannot satisfy the check.
        String content = "picture " + System.nanoTime();
        Map<String, Object> file = backend.store.insert("old_files", Map.of("content", content));
        PreviewImageActivity screen = open(PreviewImageActivity.class, () -> PreviewImageActivity.startWithWatermark(host,
                (String) file.get("id"), CommonUtils.FileCategory.GUARD_FILE.ordinal(), true));

        GestureImageView image = screen.findViewById(R.id.image);
        // Resolves the cache path for a dummy name "x" and takes its parent, which gives the
        // directory where cached files are written.
        File cache = new File(CommonUtils.getFilePath(CommonUtils.FileType.CACHE, "x")).getParentFile();
        // Waits for both the drawable on screen and a cached .jpg with exactly the stored content.
        waitFor(() -> image.getDrawable() != null && saved(cache, content));
    }

    private static boolean saved(File dir, String content) {
        // listFiles returns null when the directory does not exist; that case is treated as no
        // files.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        try {
            for (File f : files == null ? new File[0] : files) {
                // Reads each whole file as UTF-8 and compares it with the expected text; the first
                // match ends the scan.
                if (content.equals(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))) return true;
            }
        } catch (java.io.IOException e) {
            // A read error becomes an AssertionError, so the test fails instead of waiting on a
            // false result.
            throw new AssertionError(e);
        }
        return false;
    }
}
