/*
 * Scrapes recent games from an HTML table, one GameInfo per row, each holding a link to its SGF
 * rather than the text. The handler decodes the page with charset. onStart and onFinish show and
 * dismiss the shared progress dialog around the request. onSuccess refills gameInfoList, updates
 * the adapter and scrolls to the top. onFailure shows the connection error dialog.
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

public class KifuWebsiteShinro extends KifuWebsite {

    KifuWebsiteShinro(MainActivity mainActivity, String charset) {
        super(mainActivity, charset);
    }

    @Override
    public String toSgf(String sgf) {
        StringBuilder sgf_builder = new StringBuilder(sgf);
        // Needs at least two characters or insert throws; "( GN[x])" becomes "( ;GN[x])".
        sgf_builder.insert(2, ";");
        return sgf_builder.toString();
    }


    @Override
    void getGameInfoList() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://sinago.com/qipu/new_gibo.asp", new TextHttpResponseHandler(charset) {
            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the dialog always closes.
                super.onFinish();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                showConnectionErrorDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                activity.setTitle(activity.getString(R.string.site_name_shinro));
                activity.searchView.setVisibility(View.INVISIBLE);
                gameInfoList.clear();
                Document doc = Jsoup.parse(res);
                // A fixed path through nested tables; :eq(n) picks the zero-based nth sibling, so
                // a layout change leaves elements empty and the list blank.
                Elements elements = doc.select("body table tbody tr td table tbody tr td table tbody tr td" +
                        " table tbody tr:eq(2) td table tbody tr td table:eq(1) tbody tr td:eq(1) table:eq(4)" +
                        " tbody tr td:eq(1) table:eq(3) tbody tr");
                for (Element element : elements) {
                    GameInfo gameInfo = new GameInfo();
                    // Cells 0 to 4 hold date, black, white, linked title and result; a missing
                    // cell or tag throws here, uncaught.
                    gameInfo.setDate(element.getElementsByTag("td").get(0).getElementsByTag("div").first().text());
                    gameInfo.setBlackPlayer(element.getElementsByTag("td").get(1).getElementsByTag("a").first().getElementsByTag("div").first().text());
                    gameInfo.setWhitePlayer(element.getElementsByTag("td").get(2).getElementsByTag("a").first().getElementsByTag("div").first().text());
                    gameInfo.setGameName(element.getElementsByTag("td").get(3).getElementsByTag("a").first().getElementsByTag("div").first().text());
                    // Takes the text between the first two single quotes, so "open('path')" gives
                    // "path".
                    gameInfo.setSgfUrl(element.getElementsByTag("td").get(3).getElementsByTag("a").first().attr("href").split("'")[1]);
                    gameInfo.setResult(element.getElementsByTag("td").get(4).getElementsByTag("div").first().text());
                    gameInfo.setBlackLabel(activity.getString(R.string.black_label));
                    gameInfo.setWhiteLabel(activity.getString(R.string.white_label));
                    gameInfoList.add(gameInfo);
                }
                activity.adapter.setGameInfo(gameInfoList);
                activity.adapter.notifyDataSetChanged();
                if (gameInfoList.size() != 0) {
                    ListView listView = activity.findViewById(R.id.listView);
                    listView.setSelection(0);
                }
            }
        });
    }

    @Override
    void getGameInfoList(String search) {


    }


}
