/*
 * Holds the views of one exit-ad grid item (icon, name, wave background and card layout), looked
 * up by id once per holder so that each bind reuses them.
 */
package jalberix.happynewyear.videostatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AdViewHolderView extends RecyclerView.ViewHolder {
    public ImageView appicon;
    public RelativeLayout rel_cardList;
    public TextView appname;
    WaveView waveView_appName;

    public AdViewHolderView(View view) {
        super(view);
        appicon = view.findViewById(R.id.appicon);
        waveView_appName = view.findViewById(R.id.waveView_appName);
        appname = view.findViewById(R.id.appname);
        rel_cardList = view.findViewById(R.id.rel_cardList);
    }
}
