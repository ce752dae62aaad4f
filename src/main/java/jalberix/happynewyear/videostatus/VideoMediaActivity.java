/*
 * Shows a title and plays a local video file, taking both from the starting intent. Playback uses
 * the platform's media controls, and the back area closes the screen.
 */
package jalberix.happynewyear.videostatus;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Desc - Class used to play a saved video: "Cat_title_h" is its title, "path" its file.
 */

public class VideoMediaActivity extends AppCompatActivity {
    private VideoView video_view;
    private TextView txt_title;
    private LinearLayout lin_back;
    private String cat_title, path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_media_layout);

        lin_back = findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Either value is null when the starting intent lacks that extra.
        cat_title = getIntent().getStringExtra("Cat_title_h");
        path = getIntent().getStringExtra("path");

        txt_title = findViewById(R.id.txt_title);
        txt_title.setText(cat_title);

        video_view = findViewById(R.id.video_view);
        // The controls are anchored to the video view so they appear over it.
        MediaController mediaController = new MediaController(VideoMediaActivity.this);
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setVideoPath(path);
        // This is called right after setVideoPath: VideoView records the request and begins
        // playing once the file is prepared.
        video_view.start();
    }
}
