/*
 * Feeds a list of FullFormsArray entries to a RecyclerView, inflating one card per row and filling
 * its acronym and full-form text views; category and starting letter are not shown.
 * FullFormsScreen creates it over its full list and later swaps in filtered lists through
 * FilterList, which redraws every row.
 */
package calnolia.com;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class FullFormsRVAdapter extends RecyclerView.Adapter<FullFormsRVAdapter.FullFormsViewHolder> {

    /**
     * Held by reference, not copied; FilterList replaces it, and getItemCount and onBindViewHolder
     * always read whichever list is current.
     */
    private ArrayList<FullFormsArray> mFullFormsList;

    public class FullFormsViewHolder extends RecyclerView.ViewHolder{
        public TextView mAcronym, mFullForm;

        public FullFormsViewHolder(View objView){
            super(objView);
            mAcronym = objView.findViewById(R.id.acronym);
            mFullForm = objView.findViewById(R.id.fullform);
        }
    }

    public FullFormsRVAdapter(ArrayList<FullFormsArray> objFullFormsList) {
        mFullFormsList = objFullFormsList;
    }

    @NonNull
    @Override
    public FullFormsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout parameters.
        View objView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_full_forms_card_view, parent, false);
        return new FullFormsViewHolder(objView);
    }

    @Override
    public void onBindViewHolder(@NonNull FullFormsViewHolder holder, int position) {
        FullFormsArray objFullFormsArray = mFullFormsList.get(position);
        holder.mAcronym.setText(objFullFormsArray.getAcronym());
        holder.mFullForm.setText(objFullFormsArray.getFullForm());
    }

    @Override
    public int getItemCount() {
        return mFullFormsList.size();
    }

    public void FilterList(ArrayList<FullFormsArray> objFullForms){
        mFullFormsList = objFullForms;
        notifyDataSetChanged();
    }
}
