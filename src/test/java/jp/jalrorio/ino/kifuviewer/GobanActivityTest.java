/*
 * Starts GobanActivity with an SGF and label, player and game-name extras, then checks the title,
 * the page loaded into the WebView, and the values that page reads through its JavaScript
 * interface. It also checks that the page's assets are packaged and that the Up button finishes
 * the activity.
 */
package jp.jalrorio.ino.kifuviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GobanActivityTest {
    @Test
    public void showsTheGameOnTheBoardPage() throws Exception {
        String sgf = "(;PB[井山裕太]PW[芝野虎丸];B[pd];W[dp])";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GobanActivity.class)
                .putExtra("sgf", sgf).putExtra("BLACKLABEL", "黒").putExtra("BLACKPLAYER", "井山裕太")
                .putExtra("WHITELABEL", "白").putExtra("WHITEPLAYER", "芝野虎丸").putExtra("GAMENAME", "名人戦");
        GobanActivity activity = Robolectric.buildActivity(GobanActivity.class, intent).setup().get();
        // The title joins each label to its player with one space and separates the parts with
        // three spaces: label, space, black player, three spaces, label, space, white player,
        // three spaces, 名人戦.
        assertEquals("黒 井山裕太   白 芝野虎丸   名人戦", activity.getTitle());

        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        assertEquals("file:///android_asset/index.html", webView.getLastLoadedUrl());
        // The interface is looked up by the name the activity registered it under; a different
        // name here gives null and the cast-free calls below fail.
        JavascriptInterface page = (JavascriptInterface) webView.getJavascriptInterface("appJsInterface");
        assertEquals(sgf, page.getSgf());
        // With no extras or settings for these, the interface reports no coordinates, the GRADIENT
        // theme, the bamboo background and no stone sound.
        assertFalse(page.isCoords());
        assertEquals("GRADIENT", page.getGobanTheme());
        assertEquals("./image/bambootile_warm.jpg", page.getBackgroundImage());
        assertFalse(page.isStoneSound());
        // Reading one byte from each asset shows it exists and is not empty; open throws if the
        // file is missing.
        for (String asset : new String[]{"index.html", "wgo/index.js", "wgo/style.css", "image/bambootile_warm.jpg"}) {
            try (InputStream in = activity.getAssets().open(asset)) {
                assertTrue(in.read() >= 0);
            }
        }

        // android.R.id.home is the action bar's Up item.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
