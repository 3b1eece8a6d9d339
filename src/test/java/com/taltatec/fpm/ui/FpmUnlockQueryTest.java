/*
 * Two Robolectric tests of the unlock query screens, each opened over a logged-in main activity.
 * The first test fills in the history query's name through its dialog and its start time through
 * the time picker, then runs the search. It checks that the list screen is shown and that the
 * search cache FileService keeps holds both values. The second opens two query screens in turn and
 * waits, after each, until progressShown finds no progress dialog still showing.
 */
package com.taltatec.fpm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.taltatec.fpm.app.BaseProgressDialog;
import com.taltatec.fpm.core.R;
import com.taltatec.fpm.storage.FileService;
import com.taltatec.fpm.ui.blacklist.BlackListQueryFragment;
import com.taltatec.fpm.ui.unlockrecord.v1.UnlockRecordQueryFragment;
import com.taltatec.fpm.ui.unlockrecord.v2.SjUnlockHistoryListFragment;
import com.taltatec.fpm.ui.unlockrecord.v2.SjUnlockHistoryQueryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The unlock queries: the history query takes a name and a start time and opens the list with them. */
@RunWith(RobolectricTestRunner.class)
public class FpmUnlockQueryTest {

    @Test
    public void nameAndStartTimeGoToTheListsSearch() {
        TaltaTecMainActivity main = (TaltaTecMainActivity) FpmScreens.login();
        SjUnlockHistoryQueryFragment query = FpmScreens.open(main, new SjUnlockHistoryQueryFragment());

        query.getView().findViewById(R.id.search_text_name_idcard).performClick();
        // Tapping the name field opens a dialog, and the latest dialog shown is taken to be that
        // one.
        Dialog keyword = ShadowDialog.getLatestDialog();
        ((EditText) keyword.findViewById(R.id.content_edittext)).setText("林小梅");
        keyword.findViewById(R.id.ok_button).performClick();

        query.getView().findViewById(R.id.select_start_time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button accepts the picker's preset time unchanged.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FpmScreens.await(() -> true);
        String start = ((TextView) query.getView().findViewById(R.id.start_time)).getText().toString();
        // The pattern needs four digits, a dash, two digits, a dash, two digits, a space, then two
        // digits, a colon and two digits; the text itself serves as the failure message.
        assertTrue(start, start.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        query.getView().findViewById(R.id.search_button).performClick();

        FpmScreens.shown(main, SjUnlockHistoryListFragment.class);
        assertEquals("林小梅", ((TextView) query.getView().findViewById(R.id.name_idcard_tv)).getText().toString());
        // The name and the start time the screen showed must both reach the stored search cache.
        assertEquals("林小梅", FileService.getUnlockRecordSearchCache().getName());
        assertEquals(start, FileService.getUnlockRecordSearchCache().getStartTime());
    }

    /** The unlock record and black list queries look their default community up as they open; with no house the progress still goes. */
    @Test
    public void queriesOfACommunityWithoutHousesHideTheirProgress() {
        TaltaTecMainActivity main = (TaltaTecMainActivity) FpmScreens.login();
        FpmScreens.open(main, new UnlockRecordQueryFragment());
        // Each screen must drop its progress dialog before the next screen is opened.
        FpmScreens.await(() -> !progressShown());
        FpmScreens.open(main, new BlackListQueryFragment());
        FpmScreens.await(() -> !progressShown());
    }

    private static boolean progressShown() {
        // Walks every dialog Robolectric has recorded as shown; only a BaseProgressDialog that is
        // still showing counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BaseProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }
}
