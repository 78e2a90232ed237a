/*
 * Runs MainActivity against the sites process, which is started once for the whole class. It
 * checks the menu, every site's rows, search, and the SGF each site hands to GobanActivity. Each
 * test builds a fresh activity and first waits for the gokifu.com title, since that is the
 * start-up site. choose clicks a site's menu item and waits for that site's title. GAMES rows and
 * the SITES and SITE_NAMES entries line up by index, and the test data in stubs/games must match
 * GAMES.
 */
package jp.jalrorio.ino.kifuviewer;

import static jp.jalrorio.ino.kifuviewer.SiteStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SitesTest {
    // The games of stubs/games, in the order of their files: black, white, game name, result, date
    static final String[][] GAMES = {
            {"申真谞", "柯洁", "LG杯決勝", "W+0.5", "2026-11-20"},
            {"井山裕太", "芝野虎丸", "第51期名人戦", "B+R", "2026-10-08"},
            {"朴廷桓", "一力遼", "農心杯", "B+2.5", "2026-12-01"}};
    /**
     * Index 3 is gokifu.com; the converted array in openingAGameStartsTheBoardWithItsSgf and the s
     * == 3 checks depend on this order.
     */
    static final int[] SITES = {R.id.kihuu, R.id.koreaKiin, R.id.shinro, R.id.gokifu};
    /**
     * Used both as the expected menu item titles and as the activity title after each site has
     * loaded.
     */
    static final String[] SITE_NAMES = {"棋符", "韓国棋院", "新浪", "gokifu.com"};

    MainActivity activity;

    /**
     * Started once per class rather than per test, since the process binds fixed ports.
     */
    @BeforeClass
    public static void startSites() throws Exception {
        SiteStandIn.start();
    }

    @AfterClass
    public static void stopSites() throws Exception {
        SiteStandIn.stop();
    }

    @Before
    public void startApp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A timeout does not fail here; the first assertion of the test then shows what loaded
        // instead.
        idleUntil(() -> activity.getTitle().equals("gokifu.com"));
    }

    void choose(int s) throws Exception {
        shadowOf(activity).clickMenuItem(SITES[s]);
        idleUntil(() -> activity.getTitle().equals(SITE_NAMES[s]));
    }

    @Test
    public void startShowsSearchListAndTheFourSites() {
        // RoboMenu gives onCreateOptionsMenu a menu to inflate into without a real action bar.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(SITE_NAMES[i], menu.findItem(SITES[i]).getTitle());
        }
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        // The start-up list was already loaded in startApp, so it must hold every game.
        assertEquals(GAMES.length, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void eachSiteListsEveryGame() throws Exception {
        for (int s = 0; s < SITES.length; s++) {
            choose(s);
            assertEquals(GAMES.length, activity.adapter.getCount());
            for (int i = 0; i < GAMES.length; i++) {
                // gokifu.com's list has no game name
                String gameName = SITES[s] == R.id.gokifu ? "" : GAMES[i][2];
                // Row text comes from SiteStandIn.row, so the format is the row's TextViews joined
                // by single spaces, e.g. "黒 B 白 W LG杯決勝 W+0.5 2026-11-20".
                assertEquals("黒 " + GAMES[i][0] + " 白 " + GAMES[i][1] + " " + gameName + " " + GAMES[i][3] + " " + GAMES[i][4],
                        SiteStandIn.row(activity.findViewById(R.id.listView), i));
            }
            // Only 棋符 and gokifu.com keep the search box VISIBLE; the other sites hide it but keep
            // its space (INVISIBLE, not GONE).
            boolean searchable = SITES[s] == R.id.kihuu || SITES[s] == R.id.gokifu;
            assertEquals(searchable ? View.VISIBLE : View.INVISIBLE, activity.searchView.getVisibility());
        }
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        // 棋符, then gokifu.com
        for (int s : new int[]{0, 3}) {
            // Only sites 0 and 3 are used because only they show the search box.
            choose(s);
            // Submitting fires onQueryTextSubmit, which reloads the list with the keyword; this
            // keyword matches only the first game's white player.
            activity.searchView.setQuery("柯洁", true);
            idleUntil(() -> activity.adapter.getCount() == 1);
            assertEquals("申真谞", ((GameInfo) activity.adapter.getItem(0)).getBlackPlayer());
            // A keyword that is in no game must leave the list empty rather than keep the old
            // rows.
            activity.searchView.setQuery("藤沢秀行", true);
            idleUntil(() -> activity.adapter.getCount() == 0);
            assertEquals(0, activity.adapter.getCount());
        }
    }

    @Test
    public void openingAGameStartsTheBoardWithItsSgf() throws Exception {
        // Read from the project root, the same folder the sites process serves from.
        String sgf = Files.readString(Path.of("stubs/games/lgcup.sgf"));
        // Expected SGF per site index. 棋符 and gokifu.com pass the file through unchanged. For
        // 韓国棋院, newlines are removed and the text after the first "(" follows a new
        // "(;FF[4]GM[1]SZ[19]" root, so "(;PB[x]…" becomes "(;FF[4]GM[1]SZ[19];PB[x]…". For 新浪,
        // ";" is put back after the first two characters "(\n".
        String[] converted = {sgf, "(;FF[4]GM[1]SZ[19]" + sgf.replace("\n", "").substring(1), "(\n;" + sgf.substring(2), sgf};
        for (int s = 0; s < SITES.length; s++) {
            choose(s);
            ListView listView = activity.findViewById(R.id.listView);
            // Row 0 is the first .sgf file in sorted order, lgcup.sgf, matching GAMES[0]; the
            // click reaches MainActivity's item listener.
            listView.performItemClick(activity.adapter.getView(0, null, listView), 0, 0);
            // peek leaves the intent in place so the getNextStartedActivity call below can still
            // take it.
            idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(GobanActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(converted[s], intent.getStringExtra("sgf"));
            // gokifu.com sends no GAMENAME extra, so getStringExtra returns null and the
            // concatenation yields "null".
            assertEquals("黒 申真谞 白 柯洁 " + (s == 3 ? null : "LG杯決勝"), intent.getStringExtra("BLACKLABEL") + " " + intent.getStringExtra("BLACKPLAYER")
                    + " " + intent.getStringExtra("WHITELABEL") + " " + intent.getStringExtra("WHITEPLAYER") + " " + intent.getStringExtra("GAMENAME"));
        }
    }
}
