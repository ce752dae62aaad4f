/*
 * Shows a list of strings in an AdapterView such as a ListView, with one folder title per row. The
 * row count is the list's size, and each row's title comes from the entry at that position.
 */
package jalberix.happynewyear.videostatus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jalberix.happynewyear.videostatus.R;

import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter {

    private Context d_context;
    private ArrayList<String> arrayList_fldr = new ArrayList<>();
    LayoutInflater layoutInflater;

    public DownloadAdapter(Context context, ArrayList<String> arrayList) {
        this.d_context = context;
        this.arrayList_fldr = arrayList;
        // The inflater is fetched once here and reused by every getView call.
        layoutInflater = (LayoutInflater) d_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList_fldr.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_fldr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call instead of reusing convertView, so each row's title
        // is set from scratch for its position.
        convertView = layoutInflater.inflate(R.layout.download_adapter, null);

        TextView txt_title = convertView.findViewById(R.id.txt_fldr_title);

        txt_title.setText(arrayList_fldr.get(position));

        return convertView;
    }
}
