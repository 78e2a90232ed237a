/*
 * Fetches the gokifu.com listing page, or its search results for a keyword, parses each game block
 * with Jsoup into GameInfo entries and shows them through MainActivity's adapter. The shared
 * progress dialog covers the request, and failures show the connection error dialog.
 */
package jp.jalrorio.ino.kifuviewer;

import android.view.View;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class KifuWebsiteGokifuCom extends KifuWebsite {
    String siteUrl = "http://gokifu.com/";

    KifuWebsiteGokifuCom(MainActivity activity,String charset){
        super(activity,charset);
    }

    @Override
    void getGameInfoList() {
        getGameInfoList("");
    }

    @Override
    void getGameInfoList(String keyword) {
        String url;
        if (keyword.isEmpty()) {
            url = siteUrl;
        }else {
            url = siteUrl + "index.php?q=" + keyword;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextHttpResponseHandler(charset) {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(progressDialog != null){
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showConnectionErrorDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.setTitle(activity.getString(R.string.site_name_gokifu));

                activity.searchView.setVisibility(View.VISIBLE);
                gameInfoList.clear();

                Document data = Jsoup.parse(responseString);
                // Each element of class cblock_3 is one game; a block lacking any of the expected
                // children makes the matching get call throw.
                Elements elements = data.getElementsByClass("cblock_3");

                gameInfoList.clear();
                for(Element elem : elements){
                    GameInfo inf = new GameInfo();
                    // Of the two player_name entries in a block, the first is taken as black and
                    // the second as white.
                    inf.setBlackPlayer(elem.getElementsByClass("player_name").get(0).getElementsByTag("a").get(0).text());
                    inf.setWhitePlayer(elem.getElementsByClass("player_name").get(1).getElementsByTag("a").get(0).text());
                    inf.setDate(elem.getElementsByClass("game_date").get(0).text());
                    inf.setResult(elem.getElementsByClass("game_result").get(0).text());
                    // The second anchor in game_type gives the record link, which is stored as
                    // found without a siteUrl prefix; no game name is set for this site.
                    inf.setSgfUrl(elem.getElementsByClass("game_type").get(0).getElementsByTag("a").get(1).attr("href"));

                    inf.setBlackLabel(activity.getString(R.string.black_label));
                    inf.setWhiteLabel(activity.getString(R.string.white_label));

                    gameInfoList.add(inf);
                }

                // The adapter is handed the refilled list and told to redraw before the list view
                // is scrolled.
                activity.adapter.setGameInfo(gameInfoList);
                activity.adapter.notifyDataSetChanged();

                // リストを先頭に
                ListView listView = activity.findViewById(R.id.listView);
                // Selecting row 0 scrolls back to the top; this is skipped when nothing was
                // parsed.
                if(gameInfoList.size() != 0){
                    listView.setSelection(0);
                }
            }
        });
    }

}
