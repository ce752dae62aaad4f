/*
 * Shows the video entries in a three-column grid and opens FullScreenActivity2 for the tapped
 * entry. It first reads the list shared through Model.getArrVideoStatus(), and only when that list
 * is empty does it start VideoStatusDataStartFetch. That task shows a blocking progress dialog,
 * POSTs a category to the server on a worker thread, parses the JSON reply into Model objects
 * stored back through Model.setArrVideoStatus, and then dismisses the dialog and builds the grid
 * on the main thread. A banner ad is added when JalbeRix_Const.isActive_Flag is set.
 */
package jalberix.happynewyear.videostatus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.ads.banner.Banner;

import jalberix.happynewyear.videostatus.Adapter.SongsListAdapter;
import jalberix.happynewyear.videostatus.Model.Model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongsListActivity extends AppCompatActivity {
	private GridView lst_songs;
	private SongsListAdapter sla;
	private TextView txt_title;
	/**
	 * Comes from the "Title" extra and is passed on unchanged as "Cat_title" to the player screen.
	 */
	private String title_tag;
	private int songs_no;
	private LinearLayout lin_back;
	private ArrayList<Model> arrayList_songs = new ArrayList<Model>();
	/**
	 * Replaced by the shared Model list in onCreate and showSongs and refilled in place by
	 * getVideoStatusData; the click listener indexes it by adapter position, so it must be the
	 * same list the adapter shows.
	 */
	ArrayList<Model> arrVideoData = new ArrayList<Model>();
	/**
	 * Holds the server's "success" value from the last fetch; only 1 leads to parsing the data
	 * array.
	 */
	int success = 0;
	private ProgressDialog progressDialog;
	private RecyclerView list_of_songs;
	private FrameLayout adContainerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songs_list_layout);
		// The banner is added only when the flag is set, centred at the bottom of the
		// banner_adView container.
		if(JalbeRix_Const.isActive_Flag){
			RelativeLayout adView = findViewById(R.id.banner_adView);
			Banner banner = new Banner(this);
			RelativeLayout.LayoutParams bannerParameters =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.addView(banner, bannerParameters);
		}
		txt_title = findViewById(R.id.txt_title);
		list_of_songs = findViewById(R.id.list_of_songs);
		txt_title.setText(getResources().getString(R.string.app_name));
		title_tag = getIntent().getStringExtra("Title");
		lin_back = findViewById(R.id.lin_back);
		lin_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressDialog = new ProgressDialog(SongsListActivity.this);
		// The dialog cannot be cancelled by the user, so it stays until onPostExecute or onDestroy
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		arrVideoData = Model.getArrVideoStatus();
		// A list already stored through Model.setArrVideoStatus, for example by StartActivity's
		// fetch, is shown at once with no network call.
		if(arrVideoData.size() > 0) {
			showSongs();
		} else {
			new VideoStatusDataStartFetch().execute();
		}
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
		// Dismissing here removes the dialog if the activity is destroyed while the fetch is still
		// running.
		progressDialog.dismiss();
	}
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	private void showSongs() {
		// Re-reading the shared list after a fetch picks up whatever was stored; if nothing was
		// stored the size is zero and the else branch runs.
		arrVideoData = Model.getArrVideoStatus();
		boolean songsVisible = arrVideoData.size() > 0;
		if (songsVisible) {
			list_of_songs.setHasFixedSize(true);
			list_of_songs.setLayoutFrozen(true);
			// Three columns with vertical scrolling, so for example 7 entries fill rows of 3, 3
			// and 1.
			GridLayoutManager mLayoutManager = new GridLayoutManager(this,3);
			mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
			list_of_songs.setLayoutManager(mLayoutManager);
			sla = new SongsListAdapter(this, arrVideoData);
			list_of_songs.setAdapter(sla);
			// The position passed to the listener is the adapter position, which indexes
			// arrVideoData directly.
			ItemClickSupport.addTo(list_of_songs)
					.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
						@Override
						public void onItemClicked(RecyclerView recyclerView, int position, View v) {
							Intent ob = new Intent(SongsListActivity.this,FullScreenActivity2.class);
							ob.putExtra("Cat_title",title_tag );
							ob.putExtra("Song_title", arrVideoData.get(position).getVideo_title());
							ob.putExtra("Video_url", arrVideoData.get(position).getVideo_url());
							startActivity(ob);
						}
					});
		} else {
			// This hook has an empty body, so an empty list leaves the grid with no adapter.
			callWhenSongsNotVisible();
		}
	}
	private void getVideoStatusData() {
		HttpClient client = new DefaultHttpClient();
		// The request is a form-encoded POST carrying one field, "category".
		HttpPost post = new HttpPost(
				"http://videostatus.example/videostatus_adservice/get_all_video_data.php");
		// Network and JSON failures are caught and ignored, so the list keeps what it held; a
		// failure partway through the data array keeps only the entries parsed before it.
		try {
			List<NameValuePair> value = new ArrayList<NameValuePair>(3);
			value.add(new BasicNameValuePair("category", "All Festival Video4"));
			post.setEntity(new UrlEncodedFormEntity(value));
			HttpResponse response = client.execute(post);
			final String responseStr = EntityUtils.toString(response.getEntity());
			JSONObject jobj = new JSONObject(responseStr);
			success = jobj.getInt("success");
			if (success == 1) {
				JSONArray jarray = jobj.getJSONArray("data");
				// Clearing before refilling keeps a repeated fetch from duplicating entries.
				arrVideoData.clear();
				// Each element must have "name", "video_url" and "img_url" strings; a missing key
				// throws JSONException and ends the loop.
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject ob = jarray.getJSONObject(i);
					String video_title = ob.getString("name");
					String video_url = ob.getString("video_url");
					String image_url = ob.getString("img_url");
					Model ob1 = new Model();
					ob1.setVideo_title(video_title);
					ob1.setVideo_url(video_url);
					ob1.setImage_url(image_url);
					arrVideoData.add(ob1);
					Model.setArrVideoStatus(arrVideoData);
				}
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		}
	}
	private void callWhenSongsNotVisible() {
	}
	/**
	 * doInBackground runs on a worker thread because Android forbids network calls on the main
	 * thread; onPreExecute and onPostExecute run on the main thread, where the dialog and views
	 * may be touched.
	 */
	private class VideoStatusDataStartFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			getVideoStatusData();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			progressDialog.dismiss();
			// Runs whether or not the fetch succeeded; showSongs decides from the stored list's
			// size.
			showSongs();
		}
	}
}
