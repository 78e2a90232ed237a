/*
 * Feeds a ListView with one row per GameInfo, showing both players and their labels, the game
 * name, the result and the date from the list handed to setGameInfo. The site classes replace that
 * list and then call notifyDataSetChanged to redraw.
 */
package jp.jalrorio.ino.kifuviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 *  手合情報Adapter
 *
 */
public class GameInfoAdapter extends BaseAdapter{
    LayoutInflater layoutInflater = null;
    Context context;
    ArrayList<GameInfo> gameInfo;

    public GameInfoAdapter(Context context){
        this.context = context;
        // The inflater is fetched once here and reused by every getView call.
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setGameInfo(ArrayList<GameInfo> gameInfo){
        this.gameInfo = gameInfo;
    }

    @Override
    public int getCount() {
        // setGameInfo must be called before the list asks for its size, because gameInfo starts
        // out null.
        return gameInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return gameInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return gameInfo.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row from game_info and ignores convertView, so every row's text
        // is set from scratch below.
        convertView = layoutInflater.inflate(R.layout.game_info, parent, false);

        ((TextView)convertView.findViewById(R.id.blackName)).setText(gameInfo.get(position).getBlackPlayer());
        ((TextView)convertView.findViewById(R.id.whiteName)).setText(gameInfo.get(position).getWhitePlayer());
        ((TextView)convertView.findViewById(R.id.gameName)).setText(gameInfo.get(position).getGameName());
        ((TextView)convertView.findViewById(R.id.result)).setText(gameInfo.get(position).getResult());
        ((TextView)convertView.findViewById(R.id.date)).setText(gameInfo.get(position).getDate());
        ((TextView)convertView.findViewById(R.id.blackLabel)).setText(gameInfo.get(position).getBlackLabel());
        ((TextView)convertView.findViewById(R.id.whiteLabel)).setText(gameInfo.get(position).getWhiteLabel());

        return convertView;
    }
}
