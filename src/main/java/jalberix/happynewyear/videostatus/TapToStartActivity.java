/*
 * Shows the start screen: two animated wave buttons, a banner when enabled, and a three-column
 * grid of promoted apps fetched from a remote ad service. onCreate requests storage permissions
 * above API 21, saves the screen size to default preferences, then calls setContentView(), which
 * wires the views, registers a close receiver and starts background tasks. AdDataStartFetch and
 * AdDataExitFetch each POST the package name, parse the first six JSON entries into arrAdDataStart
 * or arrAdDataExit, and then call showAd() on the main thread; showAd() also runs on every
 * onResume. The grid is filled only once the start fetch has set success to 1.
 */
package jalberix.happynewyear.videostatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class TapToStartActivity extends Activity {
    private Context mContext;

    private FrameLayout adContainerView;
    /**
     * Broadcast action that FirstReceiver listens for; a broadcast with this action finishes this
     * activity.
     */
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    /**
     * Translucent white with alpha 0x44, used as the wave border colour; every setBorder call here
     * passes width 0.
     */
    private int mBorderColor = Color.parseColor("#44FFFFFF");

    /**
     * Both helpers animate the two buttons' wave views; they are started in onResume and cancelled
     * in onPause, so they run only while the screen is in the foreground.
     */
    private WaveHelper_Start mWaveHelper_Start;
    private WaveHelper_Start mWaveHelper_More;
    LinearLayout btnTapToStart, btnMore;
    WaveView waveView_start, waveView_more;
    Animation animBlink;

    private SharedPreferences pref;
    private Activity activity;
    LinearLayout lin_see_all;

    RecyclerView ad_recycle_view;

    /**
     * Only PERMISSION_REQUEST_CODE is passed to requestPermissions, and it must match the case
     * handled in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUEST_CODE_READ = 2;

    public static final String HOST_URL = "http://ads.example/lifestyle_adservice/";

    /**
     * Key of a boolean, in preferences named after the package, that records whether the first
     * launch has already been seen.
     */
    private static String INSTALL_PREF = "install_pref_ffa_holivideostatus";

    /**
     * Both lists are filled on background threads by the fetch methods and read on the main thread
     * by showAd; they are never cleared, so each fetch appends to them.
     */
    ArrayList<AdData> arrAdDataStart = new ArrayList<AdData>();
    ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

    private final static int REQUEST_CODE_ASK_PERMISSIONS = 1;
    TextView txt_privacyPolicy;

    /**
     * Set only by getAdDataStart from the response's success field; it stays 0 if the request or
     * parsing fails before that point, which keeps showAd on its empty branch.
     */
    int success = 0;
    /**
     * Raw body of the last download-counter response.
     */
    String result = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.taptostartactivity);
        mContext = this;
        activity = TapToStartActivity.this;

        // Runtime permission prompts are issued only above API 21; the request is asynchronous, so
        // onCreate carries on without waiting for the answer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!checkPermission()) {
                requestPermission();
            }
        }

        // The SDK is initialised first, then the banner is pinned bottom-centre inside
        // banner_adView; none of this runs while the flag is off.
        if (JalbeRix_Const.isActive_Flag) {
            StartAppSDK.init(this, JalbeRix_Const.STARTAPP_PUB_ID, true);
            RelativeLayout layout = findViewById(R.id.banner_adView);
            Banner startAppBanner = new Banner(this);
            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(startAppBanner, bannerParameters);
        }

        // Pixel size of the default display, stored under screenWidth and screenHeight in default
        // preferences; commit writes synchronously before the views are set up.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("screenWidth", screenWidth);
        editor.putInt("screenHeight", screenHeight);
        editor.commit();
        // Calls this class's no-argument overload, not Activity.setContentView(int); that overload
        // wires the views and starts the network tasks.
        setContentView();


    }


    //Initialize views and click events
    private void setContentView() {
        // Both wave views get the same square shape and the same two colours from string
        // resources; Color.parseColor throws if those strings are not valid colour specs.
        waveView_start = findViewById(R.id.wave_start);
        waveView_start.setBorder(0, mBorderColor);
        mWaveHelper_Start = new WaveHelper_Start(waveView_start);
        waveView_start.setShapeType(WaveView.ShapeType.SQUARE);
        waveView_start.setWaveColor(Color.parseColor(getResources().getString(R.string.first_color)),
                Color.parseColor(getResources().getString(R.string.second_color)));

        waveView_more = findViewById(R.id.wave_more);
        waveView_more.setBorder(0, mBorderColor);
        mWaveHelper_More = new WaveHelper_Start(waveView_more);
        waveView_more.setShapeType(WaveView.ShapeType.SQUARE);
        waveView_more.setWaveColor(Color.parseColor(getResources().getString(R.string.first_color)),
                Color.parseColor(getResources().getString(R.string.second_color)));

        btnTapToStart = findViewById(R.id.lin_start);
        btnMore = findViewById(R.id.lin_more);

        btnTapToStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TapToStartActivity.this, StartActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing StartActivity in the task, dropping
                // the activities above it, instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(JalbeRix_Const.SHARE_APP)));
            }
        });

        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregisterReceiver throws IllegalArgumentException for a receiver it does not know.
        IntentFilter filter = new IntentFilter(ACTION_CLOSE);
        firstReceiver = new FirstReceiver();

        registerReceiver(firstReceiver, filter);

        // checkNewInstall returns false only on the first launch, so the download counter is
        // posted once per install, until app data is cleared.
        if (!checkNewInstall())
            new UpdateDownloadCounter().execute();

        // The two tasks are independent, and each calls showAd when it finishes, so the grid
        // appears after whichever one completes once success is 1.
        new AdDataStartFetch().execute();
        new AdDataExitFetch().execute();

    }

    /**
     * Reads the install flag and sets it to true if it was absent, then returns the earlier value:
     * false on the first run and true afterwards.
     */
    private boolean checkNewInstall() {
        final SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), MODE_PRIVATE);
        final boolean previouslyInstalled = prefs.getBoolean(INSTALL_PREF, false);
        if (!previouslyInstalled) {
            prefs.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return previouslyInstalled;
    }

    /**
     * Runs from onResume and after each fetch finishes, so it can run several times; each call
     * finds the views again, replaces the listeners and sets a new adapter over the current
     * arrAdDataStart. It checks only the success value from the start fetch, even when called
     * after the exit fetch.
     */
    private void showAd() {

        if (success == 1 && arrAdDataStart.size() > 0) {

            txt_privacyPolicy = findViewById(R.id.txt_start_privacy);
            // ADS_BY is parsed as HTML, so its markup shows as styled text.
            Spanned sp = Html.fromHtml(JalbeRix_Const.ADS_BY);
            txt_privacyPolicy.setText(sp);
            txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Privacy_Policy_activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            });

            lin_see_all = findViewById(R.id.lin_see_all);
            lin_see_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(JalbeRix_Const.SHARE_APP)));
                }
            });

            ad_recycle_view = findViewById(R.id.ad_recycle_view);
            ad_recycle_view.setHasFixedSize(true);
            ad_recycle_view.setLayoutFrozen(true);
            // Three columns, so the six fetched entries fill two rows.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3); // (Context context, int spanCount)
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            ad_recycle_view.setLayoutManager(layoutManager);

            AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdDataStart);
            ad_recycle_view.setAdapter(adViewAdapter);

            // The position indexes arrAdDataStart directly; this lines up because the adapter was
            // built over that same list.
            ItemClickSupport.addTo(ad_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    gotoAppStore(arrAdDataStart.get(position).getApp_name(),
                            arrAdDataStart.get(position).getPackage_name());
                }
            });

        } else {
            callWhenAdNotVisible();
        }

    }

    private void callWhenAdNotVisible() {
    }

    /**
     * A blocking network call that must run off the main thread, here through AdDataStartFetch. It
     * posts packagename as a form field and expects JSON shaped like {success: 1, data:
     * [{app_name, package_name, app_icon}, ...]}. IO and JSON failures are swallowed, so the list
     * keeps whatever was already added and success keeps its last value.
     */
    private void getAdDataStart() {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(HOST_URL + "getad.php");
        try {

            List<NameValuePair> postName = new ArrayList<NameValuePair>(3);
            postName.add(new BasicNameValuePair("packagename",
                    mContext.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(postName));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            String strResponse = EntityUtils.toString(entity);

            JSONObject obj = new JSONObject(strResponse);
            success = obj.getInt("success");
            if (success == 1) {
                JSONArray arrAdData = obj.getJSONArray("data");
                // Reads exactly indices 0 to 5. If data has fewer entries, getJSONObject throws
                // JSONException, the catch ends the loop, and the entries already added stay; for
                // example, three entries yield three AdData objects.
                for (int i = 0; i < 6; i++) {
                    obj = arrAdData.getJSONObject(i);
                    String app_name = obj.getString("app_name");
                    String package_name = obj.getString("package_name");
                    String app_icon = obj.getString("app_icon");

                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    arrAdDataStart.add(adData);
                    // Gives the static AdData field the same list object, so it reflects every
                    // later addition.
                    AdData.setArrAdDataStart(arrAdDataStart);
                }
            }
        } catch (IOException | JSONException e) {

        }
    }

    /**
     * Same request and parsing as getAdDataStart, sent to the exit endpoint and filling
     * arrAdDataExit. The local success hides the field, so this call never changes the value
     * showAd checks.
     */
    private void getAdDataExit() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(HOST_URL + "getadexit.php");
        try {
            List<NameValuePair> postName = new ArrayList<NameValuePair>(3);
            postName.add(new BasicNameValuePair("packagename",
                    mContext.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(postName));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            String strResponse = EntityUtils.toString(entity);

            JSONObject obj = new JSONObject(strResponse);
            int success = obj.getInt("success");
            if (success == 1) {
                JSONArray arrAdData = obj.getJSONArray("data");
                for (int i = 0; i < 6; i++) {
                    obj = arrAdData.getJSONObject(i);
                    String app_name = obj.getString("app_name");
                    String package_name = obj.getString("package_name");
                    String app_icon = obj.getString("app_icon");
                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    arrAdDataExit.add(adData);
                    AdData.setArrAdDataExit(arrAdDataExit);
                }
            }
        } catch (IOException | JSONException e) {

        }
    }

    /**
     * Posts only the package name to the counter endpoint and keeps the response body in result,
     * ignoring IO failures. It blocks, so it is run from UpdateDownloadCounter.
     */
    private void updateDownloadCounter() {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(HOST_URL + "updatedownloadcount.php");

        try {
            List<NameValuePair> postName = new ArrayList<NameValuePair>();
            postName.add(new BasicNameValuePair("packagename",
                    mContext.getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(postName));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity);
        } catch (IOException e) {
        }
    }

    /**
     * Runs updateDownloadCounter on a background thread; the pre- and post-execute hooks only call
     * super.
     */
    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            updateDownloadCounter();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    private void gotoAppStore(String app_name, String packageName) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the fetch tasks have not finished yet, success is still 0 and showAd takes its empty
        // branch; their onPostExecute calls it again later.
        showAd();

        mWaveHelper_Start.start();
        mWaveHelper_More.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWaveHelper_Start.cancel();
        mWaveHelper_More.cancel();
    }

    /**
     * Binds AdData entries to adview_listitem cells. It holds the list passed in by reference, so
     * it shows the activity's list as it currently stands.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> {
        ArrayList<AdData> data = new ArrayList<AdData>();
        Context context;
        int layoutResourceId;

        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<AdData> data) {
            this.data = data;
            this.context = context;
            // Loads the animation into the outer activity's animBlink field rather than into a
            // field of the adapter.
            animBlink = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        }


        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem, parent, false);
            AdViewHolderView viewHolder = new AdViewHolderView(view);

            return viewHolder;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(AdViewHolderView holder, int position) {

            // Each bind loads the icon URL with Picasso and starts a fresh WaveHelper on the
            // cell's wave view. setSelected(true) is what lets a TextView with marquee ellipsizing
            // scroll.
            final AdData adData = data.get(position);
            Picasso.get()
                    .load(adData.getApp_icon())
                    .into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            holder.appname.setTextSize(12F);
            holder.appname.setSelected(true);

            holder.waveView_appName.setBorder(0, mBorderColor);
            WaveHelper waveHelper = new WaveHelper(holder.waveView_appName);
            holder.waveView_appName.setShapeType(WaveView.ShapeType.SQUARE);
            holder.waveView_appName.setWaveColor(Color.parseColor(getResources().getString(R.string.first_color)),
                    Color.parseColor(getResources().getString(R.string.second_color)));
            waveHelper.start();

        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Finishes the activity when an ACTION_CLOSE broadcast arrives; the action check repeats the
     * filter used at registration.
     */
    class FirstReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_CLOSE)) {
                finish();
            }
        }
    }

    private FirstReceiver firstReceiver;


    /**
     * Does not call super, so Back does not close this screen; it opens AdViewExitActivity on top,
     * and this activity finishes only through FirstReceiver.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(mContext, AdViewExitActivity.class));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(firstReceiver);
    }

    /**
     * True only when both storage permissions are granted; if either is missing, both are
     * requested.
     */
    private boolean checkPermission() {
        int writePermission = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);

        return writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        ActivityCompat.requestPermissions(activity, new String[]
                {
                        WRITE_EXTERNAL_STORAGE,
                        READ_EXTERNAL_STORAGE
                }, PERMISSION_REQUEST_CODE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only PERMISSION_REQUEST_CODE is ever requested in this class; the grant results follow
        // the order of the requested array, write first and then read.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int result1 = grantResults[1];
                }
                break;
            }

            case PERMISSION_REQUEST_CODE_READ: {
                break;
            }
        }
    }

    /**
     * Plain holder for one promoted app: its display name, the package id used for store links,
     * and the icon URL loaded by Picasso. Its fields default to empty strings rather than null,
     * and the static lists expose the fetched start and exit lists.
     */
    public static class AdData {
        public static ArrayList<AdData> arrAdDataStart = new ArrayList<>();
        public static ArrayList<AdData> arrAdDataExit = new ArrayList<>();

        String app_name = "", package_name = "", app_icon = "";


        public AdData() {
        }

        public static ArrayList<AdData> getArrAdDataStart() {
            return arrAdDataStart;
        }

        public static void setArrAdDataStart(ArrayList<AdData> arrAdDataStart) {
            AdData.arrAdDataStart = arrAdDataStart;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }
    }

    /**
     * Fetches the exit list off the main thread, then calls showAd on the main thread; showAd
     * still depends on the start fetch having set success.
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

    /**
     * Fetches the start list off the main thread; its onPostExecute is where showAd can first see
     * success set to 1.
     */
    private class AdDataStartFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getAdDataStart();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showAd();
        }
    }
}
