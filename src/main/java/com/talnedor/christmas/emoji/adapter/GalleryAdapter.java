/*
 * RecyclerView adapter that shows a list of image URLs, loads each one through the app-wide image
 * loader and reports taps to an OnItemClickListener. Every bind also plays a short slide-in. Its
 * direction depends on whether the bound position is after or before the previously bound one,
 * which is tracked in prevPosition.
 */
package com.talnedor.christmas.emoji.adapter;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnedor.christmas.emoji.AppController;
import com.talnedor.christmas.emoji.R;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {

    /**
     * Adapter position of the last bound holder, used to infer scroll direction; starts at 0.
     */
    private int prevPosition = 0;
    private ArrayList<String> mList;
    public OnItemClickListener mOnItemClickListener;

    public GalleryAdapter(ArrayList<String> mList, OnItemClickListener mOnItemClickListener) {
        this.mList = mList;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Swaps in the new list reference and redraws every row; the list must not be null, since
     * getItemCount calls size on it.
     */
    public void update(ArrayList<String> arrayList) {
        mList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new GalleryHolder(mView);
    }

    @Override
    public void onBindViewHolder(final GalleryHolder holder, int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it reflects moves since binding; a holder
                // that is no longer bound yields RecyclerView.NO_POSITION here.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        String url = mList.get(position);

        AppController.getInstance().getImageLoader()
                     .displayImage(url,
                                   holder.ivImage,
                                   AppController.getInstance().getOptions(),
                                   AppController.getInstance().getListener());

        // Example: binding position 7 right after 6 slides the row up from 150 px below; binding 5
        // after 6 slides it down from 150 px above, in both cases over 500 ms.
        if (holder.getAdapterPosition() > prevPosition) {
            animate(holder, true);
        } else {
            animate(holder, false);
        }

        prevPosition = holder.getAdapterPosition();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    class GalleryHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        GalleryHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
        }
    }

    private void animate(RecyclerView.ViewHolder viewHolder, boolean goesDown) {

        ObjectAnimator animatorTranslateY = ObjectAnimator.ofFloat(viewHolder.itemView,
                                                                   "translationY",
                                                                   goesDown ? 150 : -150, 0);
        animatorTranslateY.setDuration(500);
        animatorTranslateY.start();
    }
}
