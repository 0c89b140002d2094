/*
 * Binds a list of RiddlesArray items to rows inflated from activity_riddles_card_view, writing
 * each item's question and answer into two TextViews. Each holder looks up both views once, when
 * its row is created. onBindViewHolder then reuses them for whichever position the row is recycled
 * to.
 */
package calnolia.com;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows show each riddle's question with its answer.
 */
public class RiddlesRVAdapter extends RecyclerView.Adapter<RiddlesRVAdapter.RiddlesViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show only after
     * the RecyclerView is told to refresh.
     */
    private ArrayList<RiddlesArray> mRiddlesList;

    public class RiddlesViewHolder extends RecyclerView.ViewHolder{
        public TextView mQuestion, mAnswer;

        public RiddlesViewHolder(View objView){
            super(objView);
            mQuestion = objView.findViewById(R.id.question);
            mAnswer = objView.findViewById(R.id.answer);
        }
    }

    public RiddlesRVAdapter(ArrayList<RiddlesArray> objRiddlesList) {
        mRiddlesList = objRiddlesList;
    }

    @NonNull
    @Override
    public RiddlesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's own size attributes apply.
        View objView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_riddles_card_view, parent, false);
        return new RiddlesViewHolder(objView);
    }

    @Override
    public void onBindViewHolder(@NonNull RiddlesViewHolder holder, int position) {
        RiddlesArray objRiddlesArray = mRiddlesList.get(position);
        holder.mQuestion.setText(objRiddlesArray.getQuestion());
        holder.mAnswer.setText(objRiddlesArray.getAnswer());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return mRiddlesList.size();
    }
}
