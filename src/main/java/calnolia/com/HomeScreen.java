/*
 * Landing screen that loads an ad, fetches a shareable app link as JSON, and routes to the
 * full-forms and riddle-category screens. The share icon sends whatever strApplicationURL holds at
 * tap time, which stays null until GetApplicationURL's callback sets it. Back closes this screen
 * along with the screens below it in its task.
 */
package calnolia.com;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends AppCompatActivity {

    Button btnFullForms, btnRiddles, btnRetry;
    ImageView ivHomeShare;
    RequestQueue objRequestQueue;
    JsonObjectRequest objJsonObjectRequest;
    /**
     * GetApplicationURL fetches only while this list is empty; the response handler writes to
     * strApplicationURL instead of adding here.
     */
    ArrayList<RiddlesArray> objApplication = new ArrayList<>();
    /**
     * Null until a response with at least one "application" element arrives; each element
     * overwrites it, so the last element's "url" wins.
     */
    String strApplicationURL;
    public static final String Root_URL = "http://brainstorm.example/application.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        //Check Connection strategy
        boolean isConnected = CheckConnection();
        // Unlike in FullFormsScreen, the ad and the URL fetch below run on both paths. Retry only
        // hides itself and reloads the ad once an active network is connected.
        if(!isConnected){
            btnRetry = findViewById(R.id.btn_retry);
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isConnection = CheckConnection();
                    if(isConnection){
                        btnRetry.setVisibility(View.GONE);
                        LoadAd();
                    }
                }
            });
        }
        //Load Ad
        LoadAd();
        //Get Application URL
        GetApplicationURL();

        //Go to FullForms Screen
        btnFullForms = findViewById(R.id.btn_full_forms);
        btnFullForms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentFullFormsActivity = new Intent(getApplicationContext(), FullFormsScreen.class);
                // FullFormsScreen's back closes only itself, returning here.
                startActivity(intentFullFormsActivity);
            }
        });

        //Go to Riddles Categories Screen
        btnRiddles = findViewById(R.id.btn_riddles);
        btnRiddles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentRiddleCategoryActivity = new Intent(getApplicationContext(), RiddlesCategoryScreen.class);
                startActivity(intentRiddleCategoryActivity);
            }
        });

        //Share Application with Friends
        ivHomeShare = findViewById(R.id.iv_home_share_icon);
        ivHomeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentShare = new Intent();
                intentShare.setAction(Intent.ACTION_SEND);
                // Read at tap time, so a tap before the response arrives, or after a failed one,
                // shares a null text.
                intentShare.putExtra(Intent.EXTRA_TEXT, strApplicationURL);
                // The plain-text type lets any app that accepts text appear as a share target.
                intentShare.setType("text/plain");
                startActivity(intentShare);
            }
        });
    }

    private void GetApplicationURL() {
        if(objApplication.size() == 0) {
            objRequestQueue = Volley.newRequestQueue(this);
            objJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Root_URL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject objResponse) {
                            try {
                                // A missing "application" key throws JSONException and shows a
                                // toast; an empty array leaves strApplicationURL unchanged.
                                JSONArray objJsonArray = objResponse.getJSONArray("application");
                                for (int i = 0; i < objJsonArray.length(); i++) {
                                    JSONObject objJsonObject = objJsonArray.getJSONObject(i);
                                    // getString throws JSONException when an element has no "url",
                                    // ending the loop with the value from the last good element.
                                    strApplicationURL = objJsonObject.getString("url");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "JSON Exception!!!", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only a toast; strApplicationURL keeps its previous value.
                            Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
                        }
                    });

            //Retry Strategy for Re-transmitting the request
            int socketTimeout = 5000;//milliseconds
            // Same policy as FullFormsScreen: a 5000 ms first timeout with Volley's default retry
            // count and backoff multiplier.
            RetryPolicy objRetryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            objJsonObjectRequest.setRetryPolicy(objRetryPolicy);

            //Add the request to the Request Queue
            objRequestQueue.add(objJsonObjectRequest);
        }
    }

    private boolean CheckConnection() {
        ConnectivityManager objConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network is connected; false sends onCreate down the Retry path.
        NetworkInfo objNetworkInfo = objConnectivityManager.getActiveNetworkInfo();
        return objNetworkInfo != null && objNetworkInfo.isConnected();
    }

    private void LoadAd() {
        AdView objAdView = findViewById(R.id.adView);
        objAdView.setVisibility(View.VISIBLE);
        AdRequest objAdRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        objAdView.loadAd(objAdRequest);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the request queue's threads with the screen.
        if(objRequestQueue != null) {
            objRequestQueue.stop();
        }
    }


    @Override
    public void onBackPressed() {
        // Closes this screen and every screen below it in the task with the same affinity, so back
        // does not return to RegisterScreen after registering.
        finishAffinity();
    }
}
