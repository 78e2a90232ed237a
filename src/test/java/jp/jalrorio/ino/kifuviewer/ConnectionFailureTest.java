/*
 * With no sites reachable, checks that each failing request closes its progress dialog. It checks
 * in turn the start-up gokifu.com list, a gokifu.com SGF, and the 韓国棋院 list chosen from the menu.
 * The first two must also show the confirmation alert, and the SGF request must start no board
 * activity. Each check waits on the main looper through idleUntil, because the requests finish in
 * the background.
 */
package jp.jalrorio.ino.kifuviewer;

import static jp.jalrorio.ino.kifuviewer.SiteStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The sites' stand-in is not running
@RunWith(RobolectricTestRunner.class)
public class ConnectionFailureTest {
    MainActivity activity;

    void assertConnectionFailed() throws Exception {
        // Waits until an alert exists and the progress dialog is closed; idleUntil stops after
        // about ten seconds without failing, so the assertions below report any timeout.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !activity.kifuWebsite.progressDialog.isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確認", shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.connection_confirm_message), shadowOf(dialog).getMessage());
        assertFalse(activity.kifuWebsite.progressDialog.isShowing());
        // Clearing the latest alert here stops the next wait from being satisfied by this check's
        // old alert.
        ShadowAlertDialog.reset();
    }

    @Test
    public void unreachableSitesCloseTheProgressDialog() throws Exception {
        // gokifu.com's list at the start
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertConnectionFailed();

        // A game's SGF
        GameInfo gameInfo = new GameInfo();
        gameInfo.setSgfUrl("http://gokifu.com/lgcup.sgf");
        activity.kifuWebsite.startGobanActivity(gameInfo);
        assertConnectionFailed();
        // A failed SGF download must not start GobanActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 韓国棋院's list only closes the progress dialog
        shadowOf(activity).clickMenuItem(R.id.koreaKiin);
        idleUntil(() -> !activity.kifuWebsite.progressDialog.isShowing());
        assertFalse(activity.kifuWebsite.progressDialog.isShowing());
        // ProgressDialog is an AlertDialog, so the latest alert being the progress dialog itself
        // shows that 韓国棋院 raised no confirmation alert.
        assertSame(activity.kifuWebsite.progressDialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
