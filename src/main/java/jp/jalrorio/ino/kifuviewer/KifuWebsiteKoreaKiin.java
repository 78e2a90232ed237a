/*
 * Lists recent games from a JSON feed and holds each game's SGF text directly in its entry.
 * getGameInfoList shows the progress dialog and sends an OkHttp request that runs off the main
 * thread. The body is read there, then parsing and all view updates are posted to the main looper.
 * Each item of "recordset" becomes a GameInfo in the shared gameInfoList, which is cleared,
 * refilled and handed to the activity's adapter. toSgf adds root properties to a stored record.
 */
package jp.jalrorio.ino.kifuviewer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class KifuWebsiteKoreaKiin extends KifuWebsite {

    KifuWebsiteKoreaKiin(MainActivity mainActivity, String charset, String sgfCharset) {
        super(mainActivity, charset, sgfCharset);
    }

    @Override
    public String toSgf(String sgf) {
        // Inserts after the first character, so input must be at least one character long or
        // insert throws; "(;GN[x])" becomes "(;FF[4]GM[1]SZ[19];GN[x])".
        StringBuilder sgf_builder = new StringBuilder(sgf);
        sgf_builder.insert(1, ";FF[4]GM[1]SZ[19]");
        return sgf_builder.toString();
    }


    @Override
    void getGameInfoList() {
        progressDialog.show();
        OkHttpClient client = new OkHttpClient();

        // Requests only the listed fields and one page of 15 rows, so at most 15 games appear.
        String jsonUrl = "https://api.badukch.co.kr/offline/live/info?fields=wname,wglvl,wnation,"
                + "gdate,bname,isend,a.snum,moves,winner,wkind,diffv,bglvl,bnation,gibo_sgf,"
                + "gtitle,handi,ltime,komip,komiv,stime,stime_cnt,writer,gibo&RowsPerPage=15&PageNumber=1";
        Request request = new Request.Builder()
                .url(jsonUrl).get().build();
        client.newCall(request).enqueue(new Callback() {
            // OkHttp runs onFailure and onResponse on a worker thread, so views are touched only
            // through this main-looper handler.
            final Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read on the worker thread before posting, because Android
                // forbids network reads on the main thread.
                String result = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.setTitle(activity.getString(R.string.site_name_koreakiin));
                        activity.searchView.setVisibility(View.INVISIBLE);
                        gameInfoList.clear();
                        // A missing key, or a non-string value such as JSON null, throws and the
                        // catch ends the loop; games already added stay and later ones are
                        // dropped.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("recordset");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GameInfo gameInfo = new GameInfo();
                                JSONObject game = jsonArray.getJSONObject(i);
                                gameInfo.setSgf((String) game.get("gibo_sgf"));
                                // Keeps the part before "T", so "YYYY-MM-DDThh:mm" gives
                                // "YYYY-MM-DD".
                                gameInfo.setDate(((String) game.get("gdate")).split("T")[0]);
                                gameInfo.setGameName((String) game.get("gtitle"));
                                gameInfo.setBlackPlayer((String) game.get("bname"));
                                gameInfo.setWhitePlayer((String) game.get("wname"));
                                gameInfo.setSgfUrl(null);
                                // Extract the game result from the SGF RE[] property
                                Pattern pattern = Pattern.compile(".*RE\\[(.*?)\\].*");
                                Matcher matcher = pattern.matcher(gameInfo.getSgf());
                                System.out.println(matcher.groupCount());
                                if (matcher.matches()) {
                                    System.out.println(matcher.group(0));
                                    System.out.println(matcher.groupCount());
                                    // The pattern has one group, so this runs once with j = 1.
                                    for (int j = 1; j <= matcher.groupCount(); j++) {
                                        String result = matcher.group(j);
                                        gameInfo.setResult(result);
                                        System.out.println(result);
                                    }
                                }
                                gameInfo.setBlackLabel(activity.getString(R.string.black_label));
                                gameInfo.setWhiteLabel(activity.getString(R.string.white_label));
                                gameInfoList.add(gameInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.adapter.setGameInfo(gameInfoList);
                        activity.adapter.notifyDataSetChanged();
                        // Scrolls back to the top only when a first row exists.
                        if (gameInfoList.size() != 0) {
                            ListView listView = activity.findViewById(R.id.listView);
                            listView.setSelection(0);
                        }
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    @Override
    void getGameInfoList(String search) {


    }
}
