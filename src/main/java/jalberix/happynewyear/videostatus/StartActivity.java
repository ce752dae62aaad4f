/*
 * Home screen with start, downloads and back buttons. On every creation it fetches the video list
 * in the background and stores it through Model.setArrVideoStatus, so SongsListActivity can show
 * it without fetching again. When JalbeRix_Const.isActive_Flag is set, it also loads one native ad
 * into nativeAdLayout and adds a banner. The start button first checks connectivity, showing a
 * dialog when offline and opening SongsListActivity otherwise. The downloads button opens
 * VideoListActivity, and either button is followed by an ad when the flag is set.
 */
package jalberix.happynewyear.videostatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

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

public class StartActivity extends AppCompatActivity {

	private LinearLayout li_start, li_download, lin_back;
	/**
	 * Filled on the worker thread by getVideoStatusData and then handed to Model as the shared
	 * list.
	 */
	ArrayList<Model> arrVideoStatus = new ArrayList<Model>();
	int success = 0;
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Loads the native ad; the listener reads the loaded ads back from this same object.
	 */
	private StartAppNativeAd startAppNativeAd  = new StartAppNativeAd(this);
	/**
	 * Appends views to nativeAdLayout: on success the first ad's image and title, with the layout
	 * registered for the ad's interactions; on failure an error text.
	 */
	private AdEventListener nativeAdListener = new AdEventListener() {
		@Override
		public void onReceiveAd(Ad ad) {
			ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();    // get NativeAds list
			// Get one ad
			NativeAdDetails ad1 = null;
			// An empty ad list leaves ad1 null, and the listener returns without touching the
			// layout.
			if (ads.size() > 0) {
				ad1 = ads.get(0);
			}
			if (ad1 == null) {
				return;
			}
			// Get layout for native ad
			LinearLayout layout = findViewById(R.id.nativeAdLayout);

			// Show image
			ImageView image = new ImageView(StartActivity.this);
			image.setImageBitmap(ad1.getImageBitmap());
			layout.addView(image);

			// Show title
			TextView title = new TextView(StartActivity.this);
			// For an ad titled "Sale" the text is "Title: Sale" followed by two line breaks.
			StringBuilder sb = new StringBuilder();
			sb.append("Title: ");
			sb.append(ad1.getTitle());
			sb.append("\n\n");
			title.setText(sb);
			title.setTextColor(Color.WHITE);
			layout.addView(title);
			// Register view for interactions
			ad1.registerViewForInteraction(layout);
		}

		@Override
		public void onFailedToReceiveAd(Ad ad) {
			// Failure text goes into the same layout that a successful ad would fill.
			LinearLayout layout = findViewById(R.id.nativeAdLayout);

			TextView title = new TextView(StartActivity.this);
			title.setText("Error while loading Native Ad");
			layout.addView(title);
		}
	};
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_layout);

		if(JalbeRix_Const.isActive_Flag){
			// Requests a single ad and has its bitmap downloaded automatically, so getImageBitmap
			// can supply an image in onReceiveAd.
			startAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(4), nativeAdListener);
			RelativeLayout adView = findViewById(R.id.banner_adView);
			Banner banner = new Banner(this);
			RelativeLayout.LayoutParams bannerParameters =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.addView(banner, bannerParameters);
		}
		// Starts regardless of the ad flag; its result reaches SongsListActivity only through
		// Model.
		new VideoStatusDataStartFetch().execute();
		li_start = findViewById(R.id.start_activity);
		li_download = findViewById(R.id.my_download);
		lin_back = findViewById(R.id.lin_back);

		li_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// Either network type may be absent on the device
				NetworkInfo mobileInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// The dialog appears only when neither network reports CONNECTED, and a null
				// NetworkInfo counts as not connected; for example, connected Wi-Fi with no mobile
				// network opens the list.
				if ((mobileInfo == null
						|| mobileInfo.getState() != NetworkInfo.State.CONNECTED)
						&& (wifiInfo == null
								|| wifiInfo.getState() != NetworkInfo.State.CONNECTED)) {
					final Dialog dial = new Dialog(StartActivity.this);
					dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dial.setContentView(R.layout.no_internet_dialog);
					dial.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					// Touching outside and pressing Try again both only close the dialog; neither
					// re-checks the connection.
					dial.setCanceledOnTouchOutside(true);
					Button btn_try = dial
							.findViewById(R.id.btn_try_again);
					btn_try.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dial.dismiss();
						}
					});
					dial.show();
				} else {

					Intent intent = new Intent(StartActivity.this,
							SongsListActivity.class);						
					intent.putExtra("Title", getResources()
							.getString(R.string.app_name));
					// SongsListActivity, as shown, reads only the "Title" extra.
					intent.putExtra("Position",0);
					startActivity(intent);
				}
				// Runs after either branch, so the ad also follows the no-internet dialog.
				if(JalbeRix_Const.isActive_Flag) {
					StartAppAd.showAd(StartActivity.this); // show the ad
				}
			}
		});

		li_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(StartActivity.this,
						VideoListActivity.class);
				// If VideoListActivity is already in the task, the activities above it are cleared
				// and the existing instance is brought to the front.
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);				
				startActivity(it);
				if(JalbeRix_Const.isActive_Flag) {
					StartAppAd.showAd(StartActivity.this); // show the ad
				}
			}
		});
		lin_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Sends the same request as SongsListActivity does, but hands the list to Model only once,
	 * after the loop finishes. A failure at any point is caught, so Model keeps its earlier list,
	 * even when the local list was already cleared.
	 */
	private void getVideoStatusData() {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(
				"http://videostatus.example/videostatus_adservice/get_all_video_data.php");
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
				arrVideoStatus.clear();
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject ob = jarray.getJSONObject(i);
					String video_title = ob.getString("name");
					String video_url = ob.getString("video_url");
					String image_url = ob.getString("img_url");
					Model ob1 = new Model();
					ob1.setVideo_title(video_title);
					ob1.setVideo_url(video_url);
					ob1.setImage_url(image_url);
					arrVideoStatus.add(ob1);
				}
				Model.setArrVideoStatus(arrVideoStatus);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (JSONException e) {
		}
	}
	/**
	 * Only doInBackground does work here; the results are used through Model, not in
	 * onPostExecute.
	 */
	private class VideoStatusDataStartFetch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			getVideoStatusData();
			return null;
		}
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}
}
