/*
 * Bridges the board page to GobanActivity: each annotated method can be called from the page's
 * JavaScript and forwards to the activity's getter of the same name.
 */
package jp.jalrorio.ino.kifuviewer;

import android.content.Context;

public class JavascriptInterface {
    /**
     * This is cast to GobanActivity on every call, so it must be a GobanActivity or the calls
     * throw ClassCastException.
     */
    Context con;

    public JavascriptInterface(Context c){
        con = c;
    }

    @android.webkit.JavascriptInterface
    public String getSgf(){
        return ((GobanActivity)con).getSgf();
    }

    @android.webkit.JavascriptInterface
    public boolean isCoords(){
        return ((GobanActivity)con).isCoords();
    }

    @android.webkit.JavascriptInterface
    public String getGobanTheme(){
        return ((GobanActivity)con).getGobanTheme();
    }

    @android.webkit.JavascriptInterface
    public String getBackgroundImage(){
        return ((GobanActivity)con).getBackgroundImage();
    }

    @android.webkit.JavascriptInterface
    public boolean isStoneSound(){
        return ((GobanActivity)con).isStoneSound();
    }


}
