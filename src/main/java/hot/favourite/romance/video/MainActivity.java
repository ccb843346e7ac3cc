/*
 * Fetches a video list from a server with one POST, fills a ListView with title and thumbnail
 * rows, and sends each tap to PlayVideoDemo. The server address is decrypted at runtime, with a
 * hash of the app's signing certificate as the key. The chosen video reaches the player through
 * PlayVideoDemo's static fields, which are set before the player starts. An interstitial ad is
 * reloaded on resume. When a tap finds the ad loaded, the ad is shown and closing it starts the
 * player; otherwise the player starts at once.
 */
package hot.favourite.romance.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UrlCipher;
import unnamed.VideoItem;
import unnamed.ServerUrls;

public class MainActivity extends AppCompatActivity {
    ListView listView;
    InterstitialAd interstitialAd;
    /**
     * Filled by the response callback and passed by reference to the adapter, so the adapter reads
     * this same list.
     */
    ArrayList <VideoItem> videos = new ArrayList <> ();
    int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        listView = findViewById(R.id.mList);

        JSONObject objValue = new JSONObject();
        JsonObjectRequest jsonObjReq = null;

        try {
            // The decrypted base depends on the signing certificate, so the key comes from
            // getSignatureHash. The plain path from ServerUrls is appended after decryption.
            String final_url = UrlCipher.decrypt(getSignatureHash(), ServerUrls.videosEncoded) + ServerUrls.videosPath;
            // The empty JSONObject is sent as the POST request's body.
            jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    final_url, objValue,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.w("msg response ", response.toString());
                            try {
                                // The response must hold a "val" array. Each element must have
                                // "id", "video_title", "video_link" and "thumb" strings. If any
                                // key is absent, getString throws and the catch below skips the
                                // adapter step.
                                JSONArray jsonArray = response.getJSONArray("val");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final JSONObject objectValue = jsonArray.getJSONObject(i);

                                    final String id = objectValue.getString("id");
                                    final String title = objectValue.getString("video_title");
                                    final String link = objectValue.getString("video_link");
                                    final String thumb = objectValue.getString("thumb");

                                    VideoItem item = new VideoItem();
                                    item.setId(id);
                                    item.setTitle(title);
                                    item.setLink(link);
                                    item.setThumb(thumb);

                                    videos.add(item);

                                }
                                // The adapter is built only after the whole array has been parsed,
                                // on the thread that delivered the response.
                                VideoAdapter adapter = new VideoAdapter(MainActivity.this,
                                        videos);
                                listView.setAdapter(adapter);

                            } catch (JSONException e) {
                                Log.w("msg json ", e.toString());
                            }

                        }
                    },

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.w("msg error  ", error.toString());
                        }
                    }
            );

        } catch (Exception e) {
            Log.w("msg er ", e.toString());
        }
        // The timeout is 50000 ms. With zero retries the request is tried once and waits at most
        // 50 seconds, so the backoff multiplier has no effect.
        int socketTimeout = 50000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq.setRetryPolicy(policy);
        // A fresh Volley queue is built on the application context for this single request.
        Volley.newRequestQueue(this.getApplicationContext()).add(jsonObjReq);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // The click handler shows this ad instead of launching the player directly. Closing the ad
        // is what starts PlayVideoDemo, so both paths end at the player.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {

                Intent intent = new Intent(MainActivity.this,
                        PlayVideoDemo.class);
                startActivity(intent);
            }
        });
    }

    private void loadAdRequest(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Loads again only when no ad is ready. After an ad has been shown and closed, returning
        // here requests a new one.
        if(!interstitialAd.isLoaded()) {
            loadAdRequest();
        }
    }

    // Base64-encoded MD5 of the app's signing certificate
    private String getSignatureHash(){
        String signature = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The digest is recomputed for each signature and overwrites the previous one, so only
            // the last signature's hash is returned.
            for (Signature signatur : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signatur.toByteArray());
                // Base64.DEFAULT appends a line break; the trim afterwards strips
                // it. A 16-byte MD5 digest encodes to 24 characters.
                signature = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
            signature = signature.trim();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return signature;
    }

    @Override
    public void onBackPressed()
    {
        // Ends this activity directly, without showing the interstitial first.
        finish();
    }

    /**
     * Backs the ListView. With an empty list it still reports one row, which shows "No Data" and
     * ignores taps.
     */
    public class VideoAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater=null;

        ArrayList <VideoItem> videos;
        int index = 0;
        public VideoAdapter(Activity ctx, ArrayList <VideoItem> video){
            activity = ctx;
            videos = video;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            // Example: an empty list gives 1 placeholder row, and 5 videos give 5 rows.
            return videos.size() <= 0 ? 1 : videos.size();
        }
        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the VideoItem at that position.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        public class ViewHolder{
            public TextView title;
            public ImageView thumbnail;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A new row is inflated on every call. The holder is used only to look up this row's
            // two views.
            vi=inflater.inflate(R.layout.item, null);

            ViewHolder holder=new ViewHolder();
            holder.title=vi.findViewById(R.id.mTitle);
            holder.thumbnail=vi.findViewById(R.id.mVideoImg);

            if (videos.size() <= 0) {
                holder.title.setText("No Data");

            } else {
                holder.title.setText(videos.get(position).getTitle());
                // Picasso fills the thumbnail from the item's thumb URL.
                Picasso.with(MainActivity.this).load(videos.get(position).getThumb()).into(holder.thumbnail);
            }

            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // the "No Data" placeholder row has no video behind it
                    if (videos.size() <= 0) {
                        return;
                    }

                    // These static fields are read by PlayVideoDemo.onCreate, so they must be set
                    // before either the ad is shown or the intent is sent.
                    PlayVideoDemo.videoUrl = videos.get(position).getLink();
                    PlayVideoDemo.videoTitle = videos.get(position).getTitle();
                    PlayVideoDemo.thumbUrl = videos.get(position).getThumb();

                    if(interstitialAd.isLoaded()){
                        interstitialAd.show();
                    }else {

                        Intent intent = new Intent(MainActivity.this, PlayVideoDemo.class);
                        startActivity(intent);
                    }
                }
            });

            return vi;
        }
    }

}
