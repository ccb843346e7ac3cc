/*
 * Home screen that loads a list of other apps from a server into a grid and sends the user on to
 * the video list or out of the app. The server address is decrypted with the signing-certificate
 * hash, as in MainActivity. A background task POSTs the package name and stores the parsed apps in
 * a static list on AppItem, which the grid and its click handler read. An interstitial ad sits in
 * front of both the "go to videos" button and the back press. The backAction field tells the ad's
 * close handler which of the two to continue with.
 */
package hot.favourite.romance.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

import unnamed.LifecycleHelper;
import unnamed.AdSdk;
import unnamed.UrlCipher;
import unnamed.AppGridAdapter;
import unnamed.ServerUrls;

public class StartActivity extends AppCompatActivity {

    GridView gridView;
    InterstitialAd interstitialAd;
    private ArrayList<AppItem> apps;
    private  LifecycleHelper lifecycleHelper = new LifecycleHelper(this);
    /**
     * 1 means the ad close should open MainActivity, and 2 means it should show the exit dialog.
     * Set just before the ad can be shown.
     */
    int backAction = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialised with the application id before the content view is set.
        AdSdk.init(this, getResources().getString(R.string.applicaton_id),
                true);

        setContentView(R.layout.start_activity);

        // Removes all StrictMode thread checks for the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        apps = new ArrayList<>();

        gridView = findViewById(R.id.list);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView <?> parent, View v, int position, long id) {

                // Reads the static AppItem list, the same one the grid adapter was built from, so
                // positions line up.
                openAppPage(AppItem.getApps().get(position).getName(),AppItem.getApps().get(position).getAppId());
            }
        });

        // The app list is only requested when a network is reported. Otherwise the grid keeps no
        // adapter.
        if(isNetworkAvailable()) {
            new LoadAppsTask().execute();
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                if(backAction == 1) {
                    Intent i = new Intent(StartActivity.this,
                            MainActivity.class);
                    startActivity(i);
                }
                if(backAction == 2) {
                    showExitDialog();
                }
            }
        });

        NativeExpressAdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private void loadAdRequest(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void btnClick(View v1) {
        // Set before the network check, so a later ad close from this screen opens MainActivity.
        backAction = 1;
        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Please start internet connection.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else {
            Intent i = new Intent(StartActivity.this,
                    MainActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Forwards the resume, and the pause below, to the helper.
        lifecycleHelper.resume();
        if(!interstitialAd.isLoaded()) {
           loadAdRequest();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        lifecycleHelper.pause();
    }

    @Override
    public void onBackPressed()
    {
        backAction = 2;
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else {
            showExitDialog();
        }
    }

    private boolean isNetworkAvailable() {
        boolean status=false;
        try{
            ConnectivityManager cm=(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo=cm.getActiveNetworkInfo();
            // A null NetworkInfo means no active network. "Connecting" also counts as available.
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                status=true;
            }
        }catch(Exception e){
            return false;
        }
        return status;

    }

    private void showExitDialog(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setMessage("Do you want to exit ?");
        // "yes" finishes the activity. "no" does nothing, and the dialog closes on its own.
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        alertDialogBuilder.setNegativeButton("no",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    class LoadAppsTask extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs the blocking HTTP fetch off the main thread. The grid is filled later in
            // onPostExecute on the UI thread.
            fetchApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showAppGrid(result);
        }

        protected void showAppGrid(Void result){
            super.onPostExecute(result);
            //Populate the GridView
            AppGridAdapter adapter = new AppGridAdapter(
                    getApplicationContext(), AppItem.getApps());

            gridView.setAdapter(adapter);
        }
    }

    // Base64-encoded MD5 of the app's signing certificate
    private String getSignatureHash(){
        String signature = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signatur : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signatur.toByteArray());
                signature = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
            signature = signature.trim();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return signature;
    }

    public void fetchApps(){
        // This local list shadows the field of the same name. Only the local one is filled and
        // published.
        ArrayList<AppItem> apps = new ArrayList<>();

        String finalBackUrl = null;
        try {
            finalBackUrl = UrlCipher.decrypt(getSignatureHash(), ServerUrls.appsEncoded) + ServerUrls.appsPath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(finalBackUrl);

        try {
            List<NameValuePair> pair = new ArrayList<>(3);
            // The request body is form-encoded and carries only "pid", set to this app's package
            // name.
            pair.add(new BasicNameValuePair("pid", getApplicationContext().getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(pair));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            String json = EntityUtils.toString(httpEntity);

            JSONObject jsonObj = new JSONObject(json);
            int success = jsonObj.getInt("success");
            // The response must be {"success":1,"arrlist":[...]}. Each entry needs "application",
            // "app_id" and "link". Any other success value leaves the stored list unchanged.
            if (success == 1) {

                JSONArray arr = jsonObj.getJSONArray("arrlist");

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jObj = arr.getJSONObject(i);
                    String appName = jObj.getString("application");
                    String appId = jObj.getString("app_id");
                    String appLink = jObj.getString("link");

                    AppItem appItem = new AppItem();
                    appItem.setName(appName);
                    appItem.setAppId(appId);
                    appItem.setLink(appLink);

                    apps.add(appItem);
                }
                // Published only after every entry has parsed. An exception partway through the
                // array leaves the previous list in place.
                AppItem.setApps(apps);
            }
        }catch (ClientProtocolException e){

        }catch (IOException | JSONException e){

        }
    }

    private void openAppPage(String name, String appId){
        try {
            // Tries the market: scheme first. If no activity handles it, the fallback opens the
            // Play Store web page for the same id.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appId)));
        }
        catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +appId)));
        }
    }

    /**
     * Entries are filled by fetchApps. The static apps list is shared: fetchApps writes it from
     * the background task, and the grid adapter and click handler read it.
     */
    public static class AppItem {
        public static ArrayList<AppItem> apps = new ArrayList<>();
        String name = "";
        String appId = "";
        String link = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getAppId() {
            return appId;
        }
        public void setAppId(String appId) {
            this.appId = appId;
        }
        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public static ArrayList<AppItem> getApps() {
            return apps;
        }

        public static void setApps(ArrayList<AppItem> apps_) {
            // Replaces the list reference rather than copying entries. An adapter built earlier
            // keeps the old list.
            apps = apps_;
        }
    }
}
