/*
 * Fetches the kihuu.net index page, or its search results for a keyword, turns each table row into
 * a GameInfo with Jsoup and shows them through MainActivity's adapter. The shared progress dialog
 * covers the request, and failures show the connection error dialog.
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

/**
 * 棋符サイト
 */
public class KifuWebsiteKihuu extends KifuWebsite {
    String siteUrl = "http://www.kihuu.net/";

    KifuWebsiteKihuu(MainActivity activity,String charset){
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
            url = siteUrl + "index.php?type=3&key=" + keyword;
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
                activity.setTitle(activity.getString(R.string.site_name_kifuu));

                activity.searchView.setVisibility(View.VISIBLE);

                gameInfoList.clear();

                Document data = Jsoup.parse(responseString);
                // Only the first table of class index_table is read; if the page has none, get(0)
                // throws after the list was cleared, and the adapter is not updated.
                Elements elements = data.getElementsByClass("index_table").get(0).getElementsByTag("tr");

                // 先頭行は見出しのため飛ばす
                for(int i=1; i< elements.size(); i++){
                    Element elem = elements.get(i);
                    GameInfo inf = new GameInfo();
                    // Cells longstr1 to longstr5 hold black, white, the game name with its record
                    // link, the result and the date.
                    inf.setBlackPlayer(elem.getElementsByClass("longstr1").get(0).getElementsByTag("a").get(0).text());
                    inf.setWhitePlayer(elem.getElementsByClass("longstr2").get(0).getElementsByTag("a").get(0).text());
                    inf.setGameName(elem.getElementsByClass("longstr3").get(0).getElementsByTag("a").get(0).text());
                    inf.setSgfUrl(siteUrl + elem.getElementsByClass("longstr3").get(0).getElementsByTag("a").get(1).attr("href"));
                    // Result and date take the joined text of all matching elements and need no
                    // anchor, so they do not throw when a cell is missing.
                    inf.setResult(elem.getElementsByClass("longstr4").text());
                    inf.setDate(elem.getElementsByClass("longstr5").text());
                    inf.setBlackLabel(activity.getString(R.string.black_label));
                    inf.setWhiteLabel(activity.getString(R.string.white_label));

                    gameInfoList.add(inf);
                }
                activity.adapter.setGameInfo(gameInfoList);
                activity.adapter.notifyDataSetChanged();

                // リストを先頭に
                ListView listView = activity.findViewById(R.id.listView);
                // Row 0 is selected only when at least one game was parsed.
                if(gameInfoList.size() != 0){
                    listView.setSelection(0);
                }
            }
        });
    }

}
