/*
 * Holds shared static helpers. start and stop keep one child process in a static field, so calls
 * must pair up and must not overlap. idleUntil drains the main looper between checks of a
 * condition. row turns one adapter row into text.
 */
package jp.jalrorio.ino.kifuviewer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * Runs the sites' stand-in (stubs/KifuSites.java) in a process of its own, and the main looper
 * until the app's work on the sites' answers is done; reads a list row as the screen shows it.
 */
class SiteStandIn {
    static Process process;

    static void start() throws IOException {
        // Runs the given source file directly with the same JDK that runs the tests; the relative
        // paths assume the project root is the working directory.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/KifuSites.java",
                "stubs/games", "stubs/api.badukch.co.kr.p12", "kifuviewer").redirectErrorStream(true).start();
        // Blocks until the child prints its first line; because errors are merged into this
        // stream, a failed start shows its first error line in the exception.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        // A child that exits at once gives null here, which also fails this check.
        if (!"ready".equals(line)) {
            throw new IOException("the sites' stand-in did not start: " + line);
        }
    }

    static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds; reaching the limit does not throw, so
        // callers assert afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more drain runs tasks posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String row(ListView listView, int position) {
        // A null convertView makes the adapter build a fresh row; each child of the row must be a
        // TextView or the cast below throws.
        ViewGroup row = (ViewGroup) listView.getAdapter().getView(position, null, listView);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Children are joined with single spaces, so an empty child still adds its space: "黒",
            // "B", "白", "W", "", "B+R" give "黒 B 白 W  B+R".
            text.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }
}
