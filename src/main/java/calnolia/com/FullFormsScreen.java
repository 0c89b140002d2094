/*
 * Shows a searchable list of acronyms and their full forms downloaded as JSON. onCreate checks the
 * network, then either starts the ad and the Volley fetch or waits behind a Retry button that
 * starts them later. The fetch callback fills objFullForms, hides the progress bar, reveals the
 * search box and list, and builds the adapter over that list. Each search edit builds a filtered
 * copy and hands it to the adapter, leaving objFullForms whole so clearing the search restores
 * every entry.
 */
package calnolia.com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

public class FullFormsScreen extends AppCompatActivity {

    ProgressBar pbFullForms;
    TextInputLayout tilSearch;
    EditText etSearch;
    RecyclerView rvFullForms;
    RecyclerView.LayoutManager objRVLayoutManager;
    FullFormsRVAdapter objFFRVAdapter;
    RequestQueue objRequestQueue;
    JsonObjectRequest objJsonObjectRequest;
    /**
     * Master list shared by the fetch callback, the adapter and the filter; only GetFullForms adds
     * to it, and its emptiness decides whether a fetch runs.
     */
    ArrayList<FullFormsArray> objFullForms =  new ArrayList<>();
    public static final String Root_URL = "http://brainstorm.example/fullforms/fullforms.json";
    Button btnRetry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_forms_screen);

        pbFullForms = findViewById(R.id.pb_full_forms);
        tilSearch =  findViewById(R.id.til_search);
        rvFullForms = findViewById(R.id.rv_full_forms);

        //Check Connection strategy
        boolean isConnected = CheckConnection();
        // CheckConnection is false without a connected active network; then Retry shows and delays
        // the ad and the fetch until a later check passes. The search listener is set on both
        // paths; its box shows only once the list has loaded.
        if(!isConnected){
            btnRetry = findViewById(R.id.btn_retry);
            // Retry is only looked up and shown on the no-connection path; on the connected path
            // btnRetry stays null.
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isConnected = CheckConnection();
                    // A failed check leaves Retry visible so the user can tap it again.
                    if(isConnected) {
                        btnRetry.setVisibility(View.GONE);
                        pbFullForms.setVisibility(View.VISIBLE);
                        //Load ad
                        LoadAd();
                        //Get Full Forms using Volley Asynchronous JSON parsing
                        GetFullForms();
                    }
                }
            });
        }
        else {
            pbFullForms.setVisibility(View.VISIBLE);
            //Load ad
            LoadAd();
            //Get Full Forms using Volley Asynchronous JSON parsing
            GetFullForms();
        }
        //Create FullForms Filter from the search term entered by the user in EditText
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, deletions included, so the list always reflects the whole
                // current text.
                FullFormsFilter(editable.toString());
            }
        });
    }


    /**
     * The term is upper-cased before a case-sensitive contains test, so typing "ab" keeps an
     * acronym containing "AB" but not one containing "Ab"; an empty term keeps every entry. The
     * result is a new list, so objFullForms itself is never narrowed.
     */
    private void FullFormsFilter(String strSearchedAcronym) {
        ArrayList<FullFormsArray> objFilteredFullForms = new ArrayList<>();
        for(FullFormsArray objFFArray : objFullForms){
            if(objFFArray.getAcronym().contains(strSearchedAcronym.toUpperCase())){
                objFilteredFullForms.add(objFFArray);
            }
        }
        // Needs the adapter made by buildFullFormsRecyclerView, which only happens after a
        // successful response.
        objFFRVAdapter.FilterList(objFilteredFullForms);
    }


    private void GetFullForms() {
        // Skips the request once entries exist, so a second call cannot duplicate the list.
        if(objFullForms.size() == 0) {
            objRequestQueue = Volley.newRequestQueue(this);
            objJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Root_URL, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject objResponse) {
                            try {
                                // getJSONArray and each getString throw JSONException if a key is
                                // missing; the catch below then runs, entries added before the
                                // failing one stay in objFullForms, and the list is not built.
                                JSONArray objJsonArray = objResponse.getJSONArray("fullforms");
                                for (int i = 0; i < objJsonArray.length(); i++) {
                                    JSONObject objJsonObject = objJsonArray.getJSONObject(i);
                                    String strAcronym = objJsonObject.getString("acronym");
                                    String strFullForm = objJsonObject.getString("fullform");
                                    String strCategory = objJsonObject.getString("category");
                                    String strLetterStart = objJsonObject.getString("letterstart");

                                    objFullForms.add(new FullFormsArray(strAcronym, strFullForm, strCategory, strLetterStart));
                                }
                                //Make ProgressBar Invisible, SearchBox visible and build Full Forms Recycler View
                                pbFullForms.setVisibility(View.GONE);
                                tilSearch.setVisibility(View.VISIBLE);
                                rvFullForms.setVisibility(View.VISIBLE);
                                // Built only here, after the list is filled, so the adapter's
                                // first count already includes every entry.
                                buildFullFormsRecyclerView();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "JSON Exception!!!", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //hide the progress bar
                            pbFullForms.setVisibility(View.GONE);
                            // The list and search box stay hidden on error, since only onResponse
                            // reveals them.
                            Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
                        }
                    });

            //Retry Strategy for Re-transmitting the request
            int socketTimeout = 5000;//milliseconds
            // With Volley's default retry count and backoff multiplier this gives a 5000 ms first
            // timeout and one retry whose timeout grows by 5000 × 1 to 10000 ms before the error
            // listener runs.
            RetryPolicy objRetryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            objJsonObjectRequest.setRetryPolicy(objRetryPolicy);

            //Add the request to the Request Queue
            objRequestQueue.add(objJsonObjectRequest);
        }
    }

    public void buildFullFormsRecyclerView(){
        // Tells RecyclerView that content changes do not resize the view itself, so it can skip
        // relayout of its own bounds.
        rvFullForms.setHasFixedSize(true);
        objRVLayoutManager = new LinearLayoutManager(this);
        // Passes objFullForms itself; FilterList later points the adapter at filtered copies while
        // this field keeps the full list.
        objFFRVAdapter = new FullFormsRVAdapter(objFullForms);

        rvFullForms.setLayoutManager(objRVLayoutManager);
        rvFullForms.setAdapter(objFFRVAdapter);
    }


    private boolean CheckConnection() {
        ConnectivityManager objConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and it is connected.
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
        // Only this screen closes, returning to whichever screen started it, unlike HomeScreen and
        // RegisterScreen, which also close the screens below them in the task.
        finish();
    }
}
