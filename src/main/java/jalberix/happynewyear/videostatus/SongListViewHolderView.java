/*
 * Holds the icon, title and card container views of one RecyclerView grid item, looked up once
 * when the holder is created so that binding code can reuse them without searching the item layout
 * again.
 */
package jalberix.happynewyear.videostatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SongListViewHolderView extends RecyclerView.ViewHolder {
 
 
    public ImageView img_icon;
    public TextView txt_songs_title;
    public RelativeLayout rel_cardList;
     
 
    public SongListViewHolderView(View view) {
        super(view);
        img_icon = view.findViewById(R.id.img_icon);
        txt_songs_title = view.findViewById(R.id.txt_songs_title);
        rel_cardList = view.findViewById(R.id.rel_cardList);
    }
 
}
