/*
 * Base for each game-record site, holding a loading dialog, the page and record charsets, the
 * shared list of parsed games and the owning MainActivity. Subclasses fetch and parse a site's
 * game list in getGameInfoList. Given a chosen GameInfo, startGobanActivity gets its record either
 * inline or by an HTTP download, runs it through toSgf and opens GobanActivity. The Intent extras
 * it sets use the keys that GobanActivity reads.
 */
package jp.jalrorio.ino.kifuviewer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 各サイト設定用抽象クラス
 *
 */
public abstract class KifuWebsite {
    ProgressDialog progressDialog;
    String charset;
    String sgfCharset;
    /**
     * Subclasses clear and refill this one list on each successful fetch and hand it to the
     * adapter, so the adapter and this object share it.
     */
    ArrayList<GameInfo> gameInfoList = new ArrayList<>();

    MainActivity activity;

    KifuWebsite(MainActivity activity, String charset){
        this.activity = activity;
        this.charset = charset;
        // With this constructor, records are decoded with the same charset as the listing pages.
        this.sgfCharset= charset;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.connection_loading));
    }

    KifuWebsite(MainActivity activity, String charset, String sgfCharset){
        this.activity = activity;
        this.charset = charset;
        this.sgfCharset = sgfCharset;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.connection_loading));
    }

    /**
     * 手合一覧取得
     */
    abstract void getGameInfoList();

    /**
     * 手合一覧取得
     * @param keyword
     */
    abstract void getGameInfoList(String keyword);

    /**
     * 棋譜形式をサイト固有のものからsgf形式に変換
     * @param data
     * @return
     */
    public String toSgf(String data){
        // Returns the data unchanged; a site whose records are not already SGF can override this.
        return data;
    }

    /**
     * GobanActivityの開始
     * @param gameInfo
     */
    final void startGobanActivity(final GameInfo gameInfo){
        // A record already held in the GameInfo is used directly; otherwise it is fetched from its
        // sgfUrl and decoded with sgfCharset.
        if(gameInfo.sgf != null){
            Intent intent = new Intent(activity.getApplicationContext(), GobanActivity.class);
            intent.putExtra("sgf", toSgf(gameInfo.sgf));
            intent.putExtra("BLACKLABEL", gameInfo.getBlackLabel());
            intent.putExtra("BLACKPLAYER", gameInfo.getBlackPlayer());
            intent.putExtra("WHITELABEL", gameInfo.getWhiteLabel());
            intent.putExtra("WHITEPLAYER", gameInfo.getWhitePlayer());
            intent.putExtra("GAMENAME", gameInfo.getGameName());
            activity.startActivityForResult(intent, 0);
        }else {

            AsyncHttpClient client = new AsyncHttpClient();
            client.get(gameInfo.getSgfUrl(), new TextHttpResponseHandler(sgfCharset) {
                @Override
                public void onStart() {
                    progressDialog.show();
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after either success or failure, so the dialog is closed in
                    // both cases, and the checks skip dismissing one that is not showing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showConnectionErrorDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Downloaded text passes through toSgf just like an inline record, so both
                    // paths hand GobanActivity the same form.
                    String data = toSgf(responseString);
                    Intent intent = new Intent(activity.getApplicationContext(), GobanActivity.class);
                    intent.putExtra("sgf", data);
                    intent.putExtra("BLACKLABEL", gameInfo.getBlackLabel());
                    intent.putExtra("BLACKPLAYER", gameInfo.getBlackPlayer());
                    intent.putExtra("WHITELABEL", gameInfo.getWhiteLabel());
                    intent.putExtra("WHITEPLAYER", gameInfo.getWhitePlayer());
                    intent.putExtra("GAMENAME", gameInfo.getGameName());
                    activity.startActivityForResult(intent, 0);
                }
            });
        }
    }

    /**
     * ネット接続エラー時のダイアログ
     */
    final void showConnectionErrorDialog(){
        // The OK button's listener does nothing extra; pressing it just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.confirm))
                .setMessage(activity.getResources().getString(R.string.connection_confirm_message))
                .setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                            }
                        }).show();
    }
}
