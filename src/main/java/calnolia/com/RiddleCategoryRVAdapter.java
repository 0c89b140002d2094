/*
 * Lists riddle categories as cards and reports taps. Each view holder sets a click handler that
 * looks up its row's current position, then passes the position, category and file to the listener
 * captured when the holder was made.
 */
package calnolia.com;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class RiddleCategoryRVAdapter extends RecyclerView.Adapter<RiddleCategoryRVAdapter.RiddleCategoryViewHolder> {

    private ArrayList<RiddleCategoryArray> mRiddleCategoryList;
    /**
     * Captured by each holder at creation, so it must be set before the RecyclerView first creates
     * holders; holders made earlier keep a null listener and ignore taps.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int position, String strSelectedCategory, String strSelectedFile);
    }

    public void setOnItemClickListener(OnItemClickListener objListener){
        mListener = objListener;
    }

    /**
     * Non-static so its click handler can read the adapter's list.
     */
    public class RiddleCategoryViewHolder extends RecyclerView.ViewHolder{
        public TextView mCategory;

        public RiddleCategoryViewHolder(View objView, final OnItemClickListener objListener) {
            super(objView);
            mCategory = objView.findViewById(R.id.categories);
            objView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View root) {
                    if(objListener != null){
                        // The position is looked up at tap time rather than stored at bind, so a
                        // recycled holder reports its current row; NO_POSITION, for a row being
                        // removed or awaiting layout, is ignored.
                        int position = getAdapterPosition();
                        if(position != RecyclerView.NO_POSITION){
                            RiddleCategoryArray objSelectedRCArray = mRiddleCategoryList.get(position);
                            String strSelectedCategory = objSelectedRCArray.getCategory();
                            String strSelectedFile = objSelectedRCArray.getFile();
                            objListener.onItemClick(position, strSelectedCategory, strSelectedFile);
                        }
                    }
                }
            });
        }
    }

    public RiddleCategoryRVAdapter(ArrayList<RiddleCategoryArray> objRiddleCategoryList){
        mRiddleCategoryList = objRiddleCategoryList;
    }

    @NonNull
    @Override
    public RiddleCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View objView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_riddles_categories_card_view, parent, false);
        return new RiddleCategoryViewHolder(objView, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RiddleCategoryViewHolder holder, int position) {
        RiddleCategoryArray objRiddleCategory = mRiddleCategoryList.get(position);
        holder.mCategory.setText(objRiddleCategory.getCategory());
    }

    @Override
    public int getItemCount() {
        return mRiddleCategoryList.size();
    }
}
