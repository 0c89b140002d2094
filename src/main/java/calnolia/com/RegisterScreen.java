/*
 * Collects a name, gender, phone number and email, and posts them with device details as a JSON
 * body to a registration endpoint. Submit fills blank phone and email with placeholders, runs
 * CheckMandatory, re-checks the network, then shows a progress bar and calls InsertUser. The first
 * element of the response's "response" array decides the outcome: a message containing "SUCCESS"
 * opens HomeScreen, and one containing "FAILURE" shows a toast. Back closes this screen together
 * with the screens below it in the task.
 */
package calnolia.com;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterScreen extends AppCompatActivity {

    Button btnSubmit, btnRetry;
    ProgressBar pbSubmit;
    RadioButton rbMale, rbFemale;
    EditText etName, etPhoneNo, etEmailID;
    /**
     * Start as empty strings and keep their values between submits; strGender is only overwritten
     * when a radio button is checked, so with neither checked it stays "" or keeps the earlier
     * choice.
     */
    String strUserName="", strGender="", strPhoneNo="", strEmailID="";
    /**
     * Reused across submits; every key is put again each time, so the body always carries the
     * latest values.
     */
    Map<String, String> objMap = new HashMap<>();
    RequestQueue objRequestQueue;
    JsonObjectRequest objJsonObjectRequest;
    public static final String Root_URL = "https://brainstorm.example/database/insertuser.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_screen);

        //Check Connection strategy
        boolean isConnected = CheckConnection();
        // No connection shows Retry, but the ad still loads below and the form stays usable;
        // Submit checks the connection again.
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
        //Load ad
        LoadAd();

        pbSubmit = findViewById(R.id.pb_submit);

        //Read User Inputs
        etName = findViewById(R.id.et_name);
        // LengthFilter stops input past 50 characters; the phone and email boxes below cap at 10
        // and 60.
        etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        rbMale = findViewById(R.id.rb_male);
        rbFemale = findViewById(R.id.rb_female);
        etPhoneNo = findViewById(R.id.et_phone_no);
        etPhoneNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        etEmailID = findViewById(R.id.et_email_id);
        etEmailID.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes a name of only spaces count as empty in CheckMandatory.
                strUserName = etName.getText().toString().trim();
                if(rbMale.isChecked()){
                    strGender = "MALE";
                }
                else if(rbFemale.isChecked()){
                    strGender = "FEMALE";
                }
                strPhoneNo = etPhoneNo.getText().toString().trim();
                if(strPhoneNo.isEmpty()){
                    // A blank phone is replaced by this placeholder before validation and is sent
                    // as the phone number.
                    strPhoneNo = "1234567890";
                }
                strEmailID = etEmailID.getText().toString().trim();
                if(strEmailID.isEmpty()){
                    // The same applies to a blank email; the server receives the placeholder.
                    strEmailID = "emailid@emailid.com";
                }
                // The strings are read from the fields first because CheckMandatory tests the
                // strings, not the views.
                boolean isFieldsFilled = CheckMandatory();
                if(isFieldsFilled){
                    // Checked again because the connection may have dropped since onCreate; a
                    // failed check only shows a toast and sends nothing.
                    boolean isConnected = CheckConnection();
                    if(!isConnected){
                        Toast.makeText(getApplicationContext(), "NO INTERNET! RETRY", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Both response listeners hide this bar, the success listener before
                        // parsing, so a JSON failure also clears it.
                        pbSubmit.setVisibility(View.VISIBLE);
                        InsertUser();
                    }
                }
            }
        });
    }

    /**
     * Tests name, phone and email in that order and stops at the first empty one, showing its
     * toast and clearing its box; true means all three are non-empty.
     */
    private boolean CheckMandatory() {
        if(strUserName.isEmpty()){
            Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
            etName.setText("");
            return false;
        }
        else if(strPhoneNo.isEmpty()){
            Toast.makeText(getApplicationContext(), "Enter Phone No.", Toast.LENGTH_SHORT).show();
            etPhoneNo.setText("");
            return false;
        }
        else if(strEmailID.isEmpty()){
            Toast.makeText(getApplicationContext(), "Enter Email ID", Toast.LENGTH_SHORT).show();
            etEmailID.setText("");
            return false;
        }
        return true;
    }

    private void InsertUser() {
        String strEnvironment = getResources().getString(R.string.environment);
        String strDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Manufacturer and model are upper-cased, so a model reported as "abc" is sent as "ABC".
        String strDeviceManufacturer = Build.MANUFACTURER.toUpperCase();
        String strDeviceModel = Build.MODEL.toUpperCase();

        //Send the user data to the server using Volley Asynchronous JSON parsing
        // One queue serves every submit of this screen; onDestroy stops it.
        if(objRequestQueue == null) {
            objRequestQueue = Volley.newRequestQueue(this);
        }
        // The map becomes the POST body through new JSONObject(objMap), with these keys as its
        // property names.
        objMap.put("environment", strEnvironment);
        objMap.put("device_id", strDeviceID);
        objMap.put("device_manufacturer", strDeviceManufacturer);
        objMap.put("device_model", strDeviceModel);
        objMap.put("username", strUserName);
        objMap.put("gender", strGender);
        objMap.put("phone_no", strPhoneNo);
        objMap.put("email_id", strEmailID);

        objJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Root_URL, new JSONObject(objMap),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject objResponse) {
                        //hide the progress bar
                        pbSubmit.setVisibility(View.GONE);
                        try {
                            // Only element 0 is read; an empty array throws JSONException and
                            // lands in the catch.
                            JSONArray objJsonArray = objResponse.getJSONArray("response");
                            JSONObject objResponseObject = objJsonArray.getJSONObject(0);
                            String strMessage = objResponseObject.getString("message");
                            // contains, not equals, so a message such as "USER SUCCESS" also
                            // counts, and SUCCESS is tested first if both words appear; a message
                            // with neither word only hides the progress bar.
                            if(strMessage.contains("SUCCESS")) {
                                //Go to Home Screen only if registration successful
                                Intent intentHomeActivity = new Intent(getApplicationContext(), HomeScreen.class);
                                // RegisterScreen is not finished here; HomeScreen's back closes it
                                // through finishAffinity.
                                startActivity(intentHomeActivity);
                            }
                            else if (strMessage.contains("FAILURE")){
                                pbSubmit.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Registration Failed!!!", Toast.LENGTH_LONG).show();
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
                        //hide the progress bar
                        pbSubmit.setVisibility(View.GONE);
                        // Shows Volley's error text, for example a timeout after the retry policy
                        // below runs out.
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                });

        //Retry Strategy for Re-transmitting the request
        int socketTimeout = 5000;//milliseconds
        // A 5000 ms first timeout plus Volley's default retry count and backoff, as in the other
        // screens.
        RetryPolicy objRetryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objJsonObjectRequest.setRetryPolicy(objRetryPolicy);

        //Add the request to the Request Queue
        objRequestQueue.add(objJsonObjectRequest);
    }

    private boolean CheckConnection() {
        ConnectivityManager objConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
        // Exits instead of returning to an earlier screen, closing every activity below this one
        // in the task.
        finishAffinity();
    }
}
