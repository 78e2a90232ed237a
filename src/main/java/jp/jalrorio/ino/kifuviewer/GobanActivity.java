/*
 * Shows one game on a board drawn by a local HTML page inside a WebView. onCreate reads display
 * options from the default shared preferences, takes the game record and player details from the
 * launching Intent, sets the title and then loads the page. The page pulls the stored values back
 * through these getters via the JavascriptInterface registered as appJsInterface, so the fields
 * must be filled before loadUrl runs.
 */
package jp.jalrorio.ino.kifuviewer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class GobanActivity extends AppCompatActivity {
    String gobanUrl = "file:///android_asset/index.html";
    String sgf;
    String gobanTheme;
    String backgroundImage;
    boolean coords;
    boolean stoneSound;

    /**
     * These getters back the JavascriptInterface methods of the same names.
     */
    public String getSgf(){
        return sgf;
    }
    public boolean isCoords(){
        return coords;
    }
    public String getGobanTheme(){
        return gobanTheme;
    }
    public String getBackgroundImage(){
        return backgroundImage;
    }
    public boolean isStoneSound(){
        return stoneSound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goban);

        // Show the Up button in the action bar.
        setupActionBar();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        coords = prefs.getBoolean("coords", false);
        stoneSound = prefs.getBoolean("stoneSound", false);
        // Defaults apply when no preference is stored: no coordinates, no stone sound, the bamboo
        // tile image path relative to the page, and the GRADIENT theme.
        backgroundImage = prefs.getString("image", "./image/bambootile_warm.jpg");
        gobanTheme = prefs.getString("theme", "GRADIENT");

        // sgf取得
        Intent intent = getIntent();
        sgf = intent.getStringExtra("sgf");

        String blackLabel = intent.getStringExtra("BLACKLABEL");
        String blackPlayer = intent.getStringExtra("BLACKPLAYER");
        String whiteLabel = intent.getStringExtra("WHITELABEL");
        String whitePlayer = intent.getStringExtra("WHITEPLAYER");
        String gameName = intent.getStringExtra("GAMENAME");
        // Only the game name is replaced when absent; a missing label or player extra is
        // concatenated into the title as the text null.
        if(gameName == null){
            gameName = "";
        }
        // タイトル設定
        setTitle(blackLabel + " " + blackPlayer + "   " +
                whiteLabel + " "+ whitePlayer + "   " +
                gameName);

        final WebView webView = findViewById(R.id.webView);

        // 端末の横幅に合わせる
        webView.getSettings().setUseWideViewPort(true);
        // Together with the wide view port, this zooms the page out to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScriptを有効にする
        webView.getSettings().setJavaScriptEnabled(true);
        // ハードウェアアクセラレーションを無効
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // スクロールバーの無効化
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // 読み込み完了後にWebViewClientを解除
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Because the client is dropped after the first load, later navigations from the
                // page are no longer handled inside this WebView.
                webView.setWebViewClient(null);
            }
        });
        // JavaScriptInterfaceの登録
        webView.addJavascriptInterface(new JavascriptInterface(this), "appJsInterface");
        Log.i("kifuview", "webview start");
        webView.loadUrl(gobanUrl);
    }

    /**
     * Set up the {@link androidx.appcompat.app.ActionBar}, if there is one.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The Up button finishes this activity and returns to the one that started it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
