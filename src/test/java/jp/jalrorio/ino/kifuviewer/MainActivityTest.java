package jp.jalrorio.ino.kifuviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithSearchListAndFourSites() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.searchView));
        assertNotNull(activity.findViewById(R.id.listView));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        assertEquals("gokifu.com", menu.getItem(0).getTitle());
        assertEquals("棋符", menu.getItem(1).getTitle());
        assertEquals("韓国棋院", menu.getItem(2).getTitle());
        assertEquals("新浪", menu.getItem(3).getTitle());
    }
}
