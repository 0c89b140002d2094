/*
 * Shows three riddle categories, each paired with the path of an asset file that holds its
 * riddles. A tap on a row starts RiddlesScreen, passing the row's title and file as the "category"
 * and "file" extras. onCreate fills objRiddleCategories before buildRiddleCategoryRecyclerView
 * hands that list to the adapter, so the order of the add calls is the order of the rows.
 */
package calnolia.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class RiddlesCategoryScreen extends AppCompatActivity {

    RecyclerView rvRiddlesCategory;
    RecyclerView.LayoutManager objRVLayoutManager;
    RiddleCategoryRVAdapter objRCRVAdapter;
    ArrayList<RiddleCategoryArray> objRiddleCategories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riddles_category_screen);

        rvRiddlesCategory = findViewById(R.id.rv_riddles_category);

        //Each category with the file in assets that holds its riddles
        objRiddleCategories.add(new RiddleCategoryArray("Logic Riddles", "riddles/logic.json"));
        objRiddleCategories.add(new RiddleCategoryArray("Math Riddles", "riddles/math.json"));
        objRiddleCategories.add(new RiddleCategoryArray("Word Riddles", "riddles/word.json"));
        buildRiddleCategoryRecyclerView();
    }

    public void buildRiddleCategoryRecyclerView(){
        // The RecyclerView can skip re-measuring itself when the adapter's contents change;
        // nothing in this class changes the category list after onCreate.
        rvRiddlesCategory.setHasFixedSize(true);
        objRVLayoutManager = new LinearLayoutManager(this);
        objRCRVAdapter = new RiddleCategoryRVAdapter(objRiddleCategories);
        // Set before the adapter is laid out: holders read the listener when they are created.
        objRCRVAdapter.setOnItemClickListener(new RiddleCategoryRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String strSelectedCategory, String strSelectedFile) {
                //Go to Riddles Screen of the selected category
                Intent intentRiddlesActivity = new Intent(getApplicationContext(), RiddlesScreen.class);
                // These two keys must match the ones RiddlesScreen passes to getStringExtra; with
                // any other key it would get null for the title and the asset path.
                intentRiddlesActivity.putExtra("category", strSelectedCategory);
                intentRiddlesActivity.putExtra("file", strSelectedFile);
                startActivity(intentRiddlesActivity);
            }
        });

        rvRiddlesCategory.setLayoutManager(objRVLayoutManager);
        rvRiddlesCategory.setAdapter(objRCRVAdapter);
    }
}
