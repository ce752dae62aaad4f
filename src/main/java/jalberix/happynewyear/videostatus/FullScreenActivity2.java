/*
 * Plays a video from the "Video_url" extra in a VideoView with media controls, shows the
 * "Song_title" extra as the title, and adds a StartApp banner when JalbeRix_Const.isActive_Flag is
 * set. Next creates a folder named after UtillConstant.app_name in external storage and starts
 * VideoDownload, which saves the same URL there as "<title>.mp4" while a progress dialog shows.
 * VideoMediaActivity opens with the title and the local path only when the download succeeds;
 * otherwise a toast reports the failure.
 */
package jalberix.happynewyear.videostatus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.ads.banner.Banner;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Desc - Class used to Display full screen videoView
 */

public class FullScreenActivity2 extends AppCompatActivity {
    private VideoView full_view;
    private MediaController mediaController;
    /**
     * Filled from the launching intent's extras; an absent extra leaves the field null.
     */
    private String video_url, cat_heading, sng_title;
    private LinearLayout lin_back, lin_next;
    private ProgressDialog progressDialog;
    private String v_root_folderPath, v_folderpath, fileName;
    private Intent intent;
    private String path;
    private TextView txt_title;

    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_layout);
        // The banner is added to the banner_adView container, centred horizontally and aligned to
        // its bottom edge.
        if (JalbeRix_Const.isActive_Flag) {
            RelativeLayout relativeLayout = findViewById(R.id.banner_adView);
            final Banner banner = new Banner(this);
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(banner, bannerParameters);
        }

        progressDialog = new ProgressDialog(FullScreenActivity2.this);

        lin_back = findViewById(R.id.lin_back);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        video_url = getIntent().getStringExtra("Video_url");
        cat_heading = getIntent().getStringExtra("Cat_title");
        sng_title = getIntent().getStringExtra("Song_title");

        txt_title = findViewById(R.id.txt_title);
        txt_title.setText(sng_title);

        full_view = findViewById(R.id.full_video_view);
        full_view.setVideoPath(video_url);

        mediaController = new MediaController(FullScreenActivity2.this);
        mediaController.setAnchorView(full_view);
        full_view.setMediaController(mediaController);
        // Playback starts at once; the media controller is anchored to the video view so its
        // controls appear over the video.
        full_view.start();

        lin_next = findViewById(R.id.lin_next);
        lin_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is only created here; onPostExecute adds its extras and starts it
                // after a successful download.
                intent = new Intent(FullScreenActivity2.this, VideoMediaActivity.class);
                v_root_folderPath = Environment.getExternalStorageDirectory().toString() + "/" + UtillConstant.app_name + "/";
                File dir = new File(v_root_folderPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The root path already ends in a separator, so this yields a doubled one, as in
                // ".../AppName//Title.mp4"; File resolves both forms to the same folder.
                v_folderpath = v_root_folderPath + "/";
                new VideoDownload().execute();
            }
        });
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

    private class VideoDownload extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // The file is named after the title, so a null title gives "null.mp4" and the same
            // title overwrites the earlier file.
            fileName = sng_title + ".mp4";
            try {
                File directory = new File(v_folderpath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File outputFile = new File(directory, fileName);
                String directoryPath = directory.getCanonicalPath();
                // Canonical paths resolve ".." parts. A title of "../x" resolves outside the
                // folder and fails the prefix test, so the name is refused through the outer catch
                // and null is returned.
                if (!outputFile.getCanonicalPath().startsWith(directoryPath + File.separator)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // path is set only after the name check passes; a refused name opens no next
                // screen.
                path = v_folderpath + fileName;

                // The output file is opened before connecting; if it cannot be created, the outer
                // catch handles the IOException and no stream needs closing.
                FileOutputStream fileOutput = new FileOutputStream(outputFile);
                BufferedInputStream inputStream = null;
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(video_url);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();
                    // A response other than 200 throws IOException, which the catch below handles;
                    // the finally block still runs.
                    if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("response is not http_ok");
                    }
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());

                    // A 50 KB buffer; each chunk read is written and flushed at once.
                    byte[] buffer = new byte[1024 * 50];
                    int byteRead = 0;
                    while ((byteRead = inputStream.read(buffer)) != -1) {
                        fileOutput.write(buffer, 0, byteRead);
                        fileOutput.flush();
                    }
                } catch (IOException e) {
                    // The partial file is deleted so a failed download leaves nothing behind, and
                    // null tells onPostExecute not to continue.
                    progressDialog.dismiss();
                    e.printStackTrace();
                    outputFile.delete();
                    return null;
                } finally {
                    // Whatever the outcome, the output file and any opened input stream are
                    // closed, and the connection is released.
                    fileOutput.flush();
                    fileOutput.close();
                    if (inputStream != null)
                        inputStream.close();
                    if (urlConnection != null)
                        urlConnection.disconnect();
                    progressDialog.dismiss();
                }
                // Reached only when the whole stream was copied, so a non-null result always names
                // a complete file.
                return path;
            } catch (IOException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A failed or refused download (null) opens no next screen.
            if (s == null) {
                Toast.makeText(FullScreenActivity2.this, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The "Cat_title_h" extra carries the song title, and "path" carries the saved file's
            // location.
            intent.putExtra("Cat_title_h", sng_title);
            intent.putExtra("path", path);
            startActivity(intent);
        }
    }
}
