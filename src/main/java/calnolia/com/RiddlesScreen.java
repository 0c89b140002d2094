/*
 * Shows the riddles of one category, taking the title and the asset path from the "category" and
 * "file" extras of the starting Intent. It reads that asset as UTF-8 JSON and turns each entry of
 * its "riddles" array into a question/answer pair. buildRiddlesRecyclerView attaches the adapter
 * only after every entry has parsed. A read or parse failure therefore leaves the list with no
 * adapter and shows a toast instead.
 */
package calnolia.com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiddlesScreen extends AppCompatActivity {

    RecyclerView rvRiddles;
    RecyclerView.LayoutManager objRVLayoutManager;
    RiddlesRVAdapter objRRVAdapter;
    ArrayList<RiddlesArray> objRiddles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riddles_screen);

        rvRiddles = findViewById(R.id.rv_riddles);

        //The selected category is the screen's title
        setTitle(getIntent().getStringExtra("category"));
        //Get Riddles from the selected category's file in assets
        GetRiddles(getIntent().getStringExtra("file"));
    }

    /**
     * Expects an object of the form {"riddles":[{"question":…,"answer":…},…]}; a missing
     * "riddles", "question" or "answer" key throws JSONException, which is caught below.
     */
    private void GetRiddles(String strFile) {
        try {
            InputStream objInputStream = getAssets().open(strFile);
            ByteArrayOutputStream objBytes = new ByteArrayOutputStream();
            // Copies the stream in 1024-byte chunks: read returns -1 at end of stream and may fill
            // less than the buffer, so only the first n bytes of each chunk are written.
            byte[] objBuffer = new byte[1024];
            for (int n; (n = objInputStream.read(objBuffer)) != -1; ) {
                objBytes.write(objBuffer, 0, n);
            }
            objInputStream.close();

            // Decoding the whole byte array at once, rather than chunk by chunk, keeps intact a
            // multi-byte UTF-8 character that falls across two chunks.
            JSONArray objJsonArray = new JSONObject(objBytes.toString("UTF-8")).getJSONArray("riddles");
            for (int i = 0; i < objJsonArray.length(); i++) {
                JSONObject objJsonObject = objJsonArray.getJSONObject(i);
                objRiddles.add(new RiddlesArray(objJsonObject.getString("question"), objJsonObject.getString("answer")));
            }
            buildRiddlesRecyclerView();
        } catch (JSONException e) {
            e.printStackTrace();
            // JSON errors and I/O errors get different toasts; both are also logged, and both
            // leave the screen without rows.
            Toast.makeText(getApplicationContext(), "JSON Exception!!!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
        }
    }

    public void buildRiddlesRecyclerView(){
        rvRiddles.setHasFixedSize(true);
        objRVLayoutManager = new LinearLayoutManager(this);
        objRRVAdapter = new RiddlesRVAdapter(objRiddles);

        rvRiddles.setLayoutManager(objRVLayoutManager);
        rvRiddles.setAdapter(objRRVAdapter);
    }
}
