/*
 * Lists the files in a folder named after UtillConstant.app_name at the root of external storage
 * and opens the tapped one in VideoMediaActivity. onCreate adds a bottom banner when it is
 * enabled, fills two parallel lists of absolute paths and names, and hands both to
 * VideoListAdapter. If listing the folder fails, the no-video text is shown instead. Both the back
 * control and the system Back key finish the activity.
 */
package jalberix.happynewyear.videostatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.ads.banner.Banner;

import jalberix.happynewyear.videostatus.Adapter.VideoListAdapter;

import java.io.File;
import java.util.ArrayList;

public class VideoListActivity extends AppCompatActivity {

    private LinearLayout lin_back;
    TextView txt_novideo;
    private String r_path;
    /**
     * Parallel to file_name: index i in each list refers to the same file, and the click handler
     * relies on this.
     */
    private ArrayList<String> fileArrayList = new ArrayList<String>();
    private ArrayList<String> file_name = new ArrayList<String>();
    private VideoListAdapter va;
    private ListView lst;
    int next_pos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_layout);


        if (JalbeRix_Const.isActive_Flag){
            RelativeLayout layout = findViewById(R.id.banner_adView);
            Banner startAppBanner = new Banner(this);
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(startAppBanner, bannerParameters);
        }


        txt_novideo = findViewById(R.id.txt_novideo);

        lin_back = findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lst = findViewById(R.id.video_list);
        // The empty view also appears on its own whenever the adapter has no items, for example
        // when the folder exists but is empty.
        lst.setEmptyView(txt_novideo);

        try{
            // listFiles returns null when the folder is missing or unreadable; the for loop then
            // throws NullPointerException and the catch shows the no-video text. The path is, for
            // example, the external storage root followed by /Holi Video Status/.
            File list[] = new File(Environment.getExternalStorageDirectory().toString() +"/"+ UtillConstant.app_name+"/").listFiles();
            txt_novideo.setVisibility(View.GONE);
            lst.setVisibility(View.VISIBLE);
            fileArrayList.clear();
            file_name.clear();

            // Entries keep the order listFiles returns them in, which is not guaranteed to be
            // sorted.
            for (File f : list) {
                fileArrayList.add(f.getAbsolutePath());
                file_name.add(f.getName());
            }
            va = new VideoListAdapter(VideoListActivity.this, file_name, fileArrayList);
            lst.setAdapter(va);

        }catch (Exception e){
            txt_novideo.setVisibility(View.VISIBLE);
            lst.setVisibility(View.GONE);
        }

        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the display name and absolute path of the tapped file; the position
                // indexes both lists, which were filled in step.
                next_pos = position;
                Intent i = new Intent(VideoListActivity.this, VideoMediaActivity.class);
                i.putExtra("Cat_title_h", file_name.get(position));
                i.putExtra("path", fileArrayList.get(position));
                startActivity(i);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
