/*
 * Lists the matting tool models as a row of icons and keeps one checked position, tinting each
 * icon with the check or default colour. A click re-checks through updateCheckPosition, which
 * rebinds only the old and new rows, and then hands the clicked model to the listener if one is
 * set. Colours are read at bind time, so a change shows only on rows bound afterwards.
 */
package com.zero.magicshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.R;
import com.zero.magicshow.model.MattingModel;

import java.util.List;

/**
 * The matting tools as icons, the checked one tinted with the check colour and the others with
 * the default colour. A click checks the item and reports its model.
 */
public class MattingAdapter extends RecyclerView.Adapter<MattingAdapter.ViewHolder> {
    /**
     * Fetched once when the adapter is created; the list order gives the positions.
     */
    private final List<MattingModel> models = MattingModel.getModels();
    private int checkColor;
    private int defaultColor;
    /**
     * -1 means nothing is checked, the state until the first click or updateCheckPosition call.
     */
    private int checkPosition = -1;
    private Listener listener;

    public void setCheckColor(int checkColor) {
        this.checkColor = checkColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Checks the item at position; -1 checks none.
     */
    public void updateCheckPosition(int position) {
        int oldPosition = checkPosition;
        checkPosition = position;
        // Only the two changed rows are notified, so the others aren't rebound; re-checking the
        // checked row notifies it twice.
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MattingModel model = models.get(position);
        holder.icon.setImageResource(model.getIconType());
        // The comparison runs at every bind, so a recycled holder takes the tint its new row
        // needs.
        holder.icon.setColorFilter(position == checkPosition ? checkColor : defaultColor);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so it stays right after items move, and a holder
            // with no position passes -1, which checks none; the listener gets the model captured
            // at bind.
            updateCheckPosition(holder.getAdapterPosition());
            if (listener != null) {
                listener.onItemClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public interface Listener {
        void onItemClick(MattingModel model);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_matting);
        }
    }
}
