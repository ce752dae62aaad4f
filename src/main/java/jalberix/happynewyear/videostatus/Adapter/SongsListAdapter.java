/*
 * Binds a list of Model items to a RecyclerView, one row per item, through SongListViewHolderView.
 * onCreateViewHolder inflates the row layout and wraps it in a holder. onBindViewHolder sets the
 * holder's title from the item's video title and uses Glide to load the item's image URL into the
 * icon, with a placeholder drawable shown until the image arrives.
 */
package jalberix.happynewyear.videostatus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jalberix.happynewyear.videostatus.Model.Model;
import jalberix.happynewyear.videostatus.R;
import jalberix.happynewyear.videostatus.SongListViewHolderView;

import java.util.ArrayList;

public class SongsListAdapter extends RecyclerView.Adapter<SongListViewHolderView> {

    private Context s_context;
    LayoutInflater layoutInflater;
    private ArrayList<Model> arrayList_song = new ArrayList<>();

    public SongsListAdapter() {

    }

    /**
     * Only this constructor sets the context that binding passes to Glide. The list is kept by
     * reference, so later changes made to it elsewhere are seen by later binds.
     */
    public SongsListAdapter(Context context, ArrayList<Model> arrayList) {
        s_context = context;
        arrayList_song = arrayList;
    }

    @NonNull
    @Override
    public SongListViewHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.songs_list_adapter, parent, false);
        return new SongListViewHolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SongListViewHolderView holder, int position) {
        // The same position indexes the list for both the title and the image, so each row shows
        // one item's fields together.
        holder.txt_songs_title.setText(arrayList_song.get(position).getVideo_title());

        Glide.with(s_context)
                .load(arrayList_song.get(position).getImage_url())
                .apply(new RequestOptions().placeholder(R.drawable.noimg))
                .into(holder.img_icon);
    }

    @Override
    public int getItemCount() {
        return arrayList_song.size();
    }
}
