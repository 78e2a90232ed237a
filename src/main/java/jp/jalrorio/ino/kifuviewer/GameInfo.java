/*
 * Holds one game's list data, plus where its SGF is or the SGF text itself, in plain mutable
 * fields. Site code fills them through the setters. MainActivity passes the GameInfo of the
 * clicked row to KifuWebsite.startGobanActivity.
 */
package jp.jalrorio.ino.kifuviewer;

/**
 * 手合情報
 */
public class GameInfo {
    /**
     * Has a getter but no setter, so only code in this package can assign it; until then it is 0.
     */
    long id;
    String blackPlayer;
    String whitePlayer;
    String blackLabel;
    String whiteLabel;
    String gameName;
    String result;
    /**
     * Kept as the text the site gave; nothing here parses or checks its format.
     */
    String date;
    String sgfUrl;
    /**
     * May stay null: ConnectionFailureTest opens a game with only sgfUrl set, so code reading a
     * GameInfo cannot count on both fields being present.
     */
    String sgf;

    public long getId() {
        return id;
    }

    public String getBlackPlayer() {
        return blackPlayer;
    }

    public void setBlackPlayer(String blackPlayer) {
        this.blackPlayer = blackPlayer;
    }

    public String getWhitePlayer() {
        return whitePlayer;
    }

    public void setWhitePlayer(String whitePlayer) {
        this.whitePlayer = whitePlayer;
    }

    public String getBlackLabel() {
        return blackLabel;
    }

    public void setBlackLabel(String blackLabel) {
        this.blackLabel = blackLabel;
    }

    public String getWhiteLabel() {
        return whiteLabel;
    }

    public void setWhiteLabel(String whiteLabel) {
        this.whiteLabel = whiteLabel;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSgfUrl() {
        return sgfUrl;
    }

    public void setSgfUrl(String sgfUrl) {
        this.sgfUrl = sgfUrl;
    }

    public String getSgf() {
        return sgf;
    }

    public void setSgf(String sgf) {
        this.sgf = sgf;
    }
}
