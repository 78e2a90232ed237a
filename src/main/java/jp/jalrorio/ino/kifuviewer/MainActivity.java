/*
 * Runs the game-list screen: a ListView backed by a GameInfoAdapter, a SearchView, and one current
 * KifuWebsite that loads lists and opens games. onCreate sets up the list and search listeners
 * before it creates the first website object. That order works because the listeners read the
 * kifuWebsite field only when they fire. Choosing a site from the menu replaces that object and
 * reloads the list.
 */
package jp.jalrorio.ino.kifuviewer;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * 手合一覧画面
 */
public class MainActivity extends AppCompatActivity {
    GameInfoAdapter adapter;
    SearchView searchView;
    /**
     * Swapped on each site menu choice; the click and search listeners always act on whichever
     * object is current when they fire.
     */
    KifuWebsite kifuWebsite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adapter = new GameInfoAdapter(this);
        // Starts empty so the ListView has a valid adapter to draw before any site has answered.
        adapter.setGameInfo(new ArrayList<GameInfo>());
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns Object, so the cast depends on the adapter holding only GameInfo
                // entries.
                kifuWebsite.startGobanActivity((GameInfo) adapter.getItem(position));
            }
        });

        searchView = findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                kifuWebsite.getGameInfoList(query);
                // Returning false leaves the SearchView free to run its default submit handling
                // after the new list request.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // gokifu.com is the start-up site; SitesTest waits for its title before every test.
        kifuWebsite = new KifuWebsiteGokifuCom(this, "UTF-8");
        kifuWebsite.getGameInfoList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each site gets its own character set: 新浪 uses GBK, and the 韓国棋院 object takes two.
        switch (item.getItemId()) {
            case R.id.gokifu:
                kifuWebsite = new KifuWebsiteGokifuCom(this, "UTF-8");
                break;
            case R.id.kihuu:
                kifuWebsite = new KifuWebsiteKihuu(this, "UTF-8");
                break;
            case R.id.koreaKiin:
                kifuWebsite = new KifuWebsiteKoreaKiin(this, "UTF-8", "UTF-8");
                break;
            case R.id.shinro:
                kifuWebsite = new KifuWebsiteShinro(this, "GBK");
                break;
            default:
                // Items other than the four sites go to the framework, and the list is not
                // reloaded.
                return super.onOptionsItemSelected(item);
        }
        // Runs only after a site was chosen, so the new object loads its list at once.
        kifuWebsite.getGameInfoList();
        return true;
    }
}
