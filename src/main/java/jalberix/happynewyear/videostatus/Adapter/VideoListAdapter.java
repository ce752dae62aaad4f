/*
 * Shows videos in an AdapterView, one row per entry, from two parallel lists given to the
 * constructor: display names and paths. Each getView call inflates a row, sets its text from the
 * name at that position, and has Glide load the path at the same position into the row's icon.
 */
package jalberix.happynewyear.videostatus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import jalberix.happynewyear.videostatus.R;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {

    private Context v_context;
    private ArrayList<String> arrayList_name = new ArrayList<>();
    private ArrayList<String> arrayList_path = new ArrayList<>();
    LayoutInflater layoutInflater;

    /**
     * The two lists are matched by index. Rows are counted from the name list, so the path list
     * needs at least as many entries, or getView throws for the rows without a path.
     */
    public VideoListAdapter(Context context, ArrayList<String> arrayList_name, ArrayList<String> arrayList_path) {
        this.v_context = context;
        this.arrayList_name = arrayList_name;
        this.arrayList_path = arrayList_path;
    }

    @Override
    public int getCount() {
        return arrayList_name.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_name.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_adapter, parent, false);

        TextView txt_title = view.findViewById(R.id.txt_video_name);
        ImageView img_icon = view.findViewById(R.id.img_title_icon);

        txt_title.setText(arrayList_name.get(position));

        Glide.with(v_context)
                .load(arrayList_path.get(position))
                .into(img_icon);

        return view;
    }
}
