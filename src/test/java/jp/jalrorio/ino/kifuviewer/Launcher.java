/*
 * Builds whatever activity the manifest marks as the launcher, found through the package manager's
 * launch intent rather than by naming a class. It waits until loading ends, then prints the title,
 * each list row and any alert still showing. The sites process is started first and stopped in
 * finally.
 */
package jp.jalrorio.ino.kifuviewer;

import static jp.jalrorio.ino.kifuviewer.SiteStandIn.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does, with the sites' stand-in running: the manifest's MAIN/LAUNCHER
 * activity under Robolectric, until its work is done; then prints what the screen shows.
 * Not part of the test run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // Must run before the activity is built, since the activity's onCreate already requests
        // the start-up list.
        SiteStandIn.start();
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class name comes from the manifest, so the unchecked cast holds only if that
            // entry is an Activity.
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            // Done once some dialog exists and it is not a showing ProgressDialog, that is, once
            // the progress dialog has closed or an alert has replaced it; after about ten seconds
            // idleUntil gives up and the current state is printed.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));

            System.out.println("[" + activity.getTitle() + "]");
            ListView listView = activity.findViewById(R.id.listView);
            // Rows are read through the adapter rather than the ListView's children, so rows the
            // ListView has not laid out are printed too.
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                System.out.println(SiteStandIn.row(listView, i));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only an alert still on screen is printed; a closed progress dialog prints nothing.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println(shadowOf((AlertDialog) dialog).getTitle() + ": " + shadowOf((AlertDialog) dialog).getMessage());
            }
        } finally {
            // In finally so the child process and its ports 80 and 443 are freed even when a cast
            // or lookup above throws.
            SiteStandIn.stop();
        }
    }
}
