/*
 * Shows an exit confirmation screen with yes and no buttons drawn as animated waves, above a
 * three-column grid of promoted apps. The ad list comes from a static cache on AdData. When that
 * cache is empty, AdDataExitFetch posts this app's package name to the ad service on a worker
 * thread and fills the cache from the JSON reply. showAd then builds the grid on the main thread.
 * Tapping a grid item opens that app's store page, yes broadcasts a close action and finishes, no
 * only finishes, and back does nothing; the wave animations run between onResume and onPause.
 */
package jalberix.happynewyear.videostatus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import jalberix.happynewyear.videostatus.TapToStartActivity.AdData;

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

public class AdViewExitActivity extends Activity implements View.OnClickListener {

    /**
     * Base address of the ad service; getAdDataExit appends the script name to it.
     */
    public static final String HOST_URL = "http://ads.example/lifestyle_adservice/";

    private Context mContext;

    TextView txt_nav, txt_privacyPolicy;
    LinearLayout btnYes, btnNo;
    RecyclerView ad_exit_recycle_view;

    private WaveView waveView_Yes, waveView_No;
    private WaveHelper mWaveHelper_Yes, mWaveHelper_No;
    /**
     * ARGB colour, semi-transparent white, passed as the border colour of every wave view here;
     * the border width is always 0.
     */
    private int mBorderColor = Color.parseColor("#44FFFFFF");
    private Animation animBlink;

    /**
     * Replaced by the list read from the AdData cache in setContentView and showAd; the grid
     * adapter and the item-click handler both index into it.
     */
    ArrayList<AdData> arrAdData = new ArrayList<>();
    /**
     * Holds the success flag of the last parsed reply and stays 0 if no reply was parsed.
     */
    int success = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before any content is set, or Android throws an
        // AndroidRuntimeException, so it precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);
        mContext = this;
        // This overload binds views and listeners, so it must run after the layout is inflated;
        // otherwise every findViewById returns null.
        setContentView();
    }

    private void setContentView() {
        waveView_Yes = findViewById(R.id.waveView_Yes);
        waveView_Yes.setBorder(0, mBorderColor);
        mWaveHelper_Yes = new WaveHelper(waveView_Yes);
        waveView_Yes.setShapeType(WaveView.ShapeType.SQUARE);
        // Both wave colours are parsed from string resources; a value that Color.parseColor cannot
        // read throws IllegalArgumentException and stops onCreate.
        waveView_Yes.setWaveColor(Color.parseColor(getResources().getString(R.string.first_color)), Color.parseColor(getResources().getString(R.string.second_color)));
        waveView_No = findViewById(R.id.waveView_No);
        waveView_No.setBorder(0, mBorderColor);
        mWaveHelper_No = new WaveHelper(waveView_No);
        waveView_No.setShapeType(WaveView.ShapeType.SQUARE);
        waveView_No.setWaveColor(Color.parseColor(getResources().getString(R.string.first_color)), Color.parseColor(getResources().getString(R.string.second_color)));

        txt_nav = findViewById(R.id.txt_nav);
        txt_privacyPolicy = findViewById(R.id.txt_exit_privacy);
        Spanned result = Html.fromHtml(JalbeRix_Const.ADS_BY);
        txt_privacyPolicy.setTextColor(Color.WHITE);
        txt_privacyPolicy.setText(result);
        txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Privacy_Policy_activity.class);
                // CLEAR_TOP means that an existing policy screen in the task is reused and any
                // activities above it are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        btnYes = findViewById(R.id.btnyes);
        btnNo = findViewById(R.id.btnno);

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);

        // A cache filled by an earlier visit shows the grid at once; only an empty cache triggers
        // a network fetch.
        arrAdData = AdData.getArrAdDataExit();
        if(arrAdData.size()>0) {
            showAd();
        } else {
            new AdDataExitFetch().execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The broadcast lets any receiver registered for ACTION_CLOSE act on it, for example
            // to close the app behind this screen, before this screen finishes.
            case R.id.btnyes:
                sendBroadcast(new Intent(TapToStartActivity.ACTION_CLOSE));
                finish();
                break;
            case R.id.btnno:
                finish();
                break;
        }
    }

    // Back is ignored; the user has to choose yes or no.
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cancel calls here pair with the start calls in onResume, so the waves animate only
        // while the screen is in the foreground.
        mWaveHelper_Yes.cancel();
        mWaveHelper_No.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWaveHelper_No.start();
        mWaveHelper_Yes.start();
    }

    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> {

        ArrayList<AdData> data = new ArrayList<>();
        Context context;

        public AdViewAdapter() {super();}

        public AdViewAdapter(Context context, ArrayList<AdData> data) {
            this.data = data;
            this.context = context;
            // Loads the zoom-in animation into the activity's animBlink field when the adapter is
            // built.
            animBlink = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        }

        @NonNull
        @Override
        public AdViewHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.adview_listitem_exit, parent, false);
            AdViewHolderView holderView = new AdViewHolderView(view);
            return holderView;
        }

        @Override
        public void onBindViewHolder(@NonNull AdViewHolderView holderView, int position) {
            AdData current = data.get(position);
            // Picasso loads the icon from its address asynchronously, so the image appears after
            // the bind returns.
            Picasso.get().load(current.getApp_icon()).into(holderView.appicon);
            holderView.appname.setText(current.getApp_name());
            holderView.appname.setTextSize(12);
            // A TextView's marquee scrolls only while the view is selected, so this is needed if
            // the layout sets a marquee ellipsize.
            holderView.appname.setSelected(true);
            holderView.waveView_appName.setBorder(0, mBorderColor);
            // A new WaveHelper is created and started on each bind; the helper is not stored.
            WaveHelper waveHelper = new WaveHelper(holderView.waveView_appName);
            holderView.waveView_appName.setShapeType(WaveView.ShapeType.SQUARE);
            holderView.waveView_appName.setWaveColor(Color.parseColor(getResources().getString(R.string.first_color)), Color.parseColor(getResources().getString(R.string.second_color)));
            waveHelper.start();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    private void showAd() {
        // The cache is read again because this runs both directly and after the fetch has refilled
        // it.
        arrAdData = AdData.getArrAdDataExit();
        boolean bShowAds = arrAdData.size() > 0;
        if (bShowAds) {
            ad_exit_recycle_view = findViewById(R.id.ad_exit_recycle_view);
            ad_exit_recycle_view.setHasFixedSize(true);
            // A frozen layout blocks later layout passes and scrolling, so the grid keeps its
            // first arrangement; with six ads and three columns this gives two rows.
            ad_exit_recycle_view.setLayoutFrozen(true);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            ad_exit_recycle_view.setLayoutManager(layoutManager);
            AdViewAdapter adapter = new AdViewAdapter(mContext, arrAdData);
            ad_exit_recycle_view.setAdapter(adapter);
            ItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position indexes arrAdData, which is the same list the adapter was
                    // given, so the tapped item and its package match.
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                }
            });
        } else {
            // An empty cache after the fetch leaves the grid without an adapter.
            callWhenAdNotVisible();
        }
    }

    private void gotoAppStore(String appName, String packageName) {
        try {
            // The market scheme opens the store app; if no activity handles it,
            // ActivityNotFoundException falls back to the store's web page for the same package.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void getAdDataExit() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(HOST_URL + "getadexit.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            // The service receives one form field, this app's package name.
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // execute blocks until the reply arrives, so this must run off the main thread, where
            // Android throws NetworkOnMainThreadException; AdDataExitFetch calls it from
            // doInBackground.
            HttpResponse response = httpclient.execute(httppost);
            String jsonResult = EntityUtils.toString(response.getEntity());
            JSONObject json = new JSONObject(jsonResult);
            // A reply without an integer success field throws JSONException, which is silently
            // caught, and success keeps its earlier value.
            success = json.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = json.getJSONArray("data");
                // Exactly the first six entries are read. With only four entries, the fifth
                // getJSONObject throws JSONException, the loop ends, and the four entries already
                // added stay in the cache.
                for (int i = 0; i < 6; i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    String appName = jObject.getString("app_name");
                    String packageName = jObject.getString("package_name");
                    String appIcon = jObject.getString("app_icon");
                    AdData adData = new AdData();
                    adData.setApp_name(appName);
                    adData.setPackage_name(packageName);
                    adData.setApp_icon(appIcon);
                    arrAdData.add(adData);
                    // The cache is updated after every entry, so it holds whatever was parsed
                    // before any failure.
                    AdData.setArrAdDataExit(arrAdData);
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (JSONException e) {
        }
    }

    /**
     * doInBackground runs the blocking fetch on a worker thread, and onPostExecute then calls
     * showAd on the main thread, where views may be changed.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showAd();
        }
    }

    private void callWhenAdNotVisible() {

    }

}
