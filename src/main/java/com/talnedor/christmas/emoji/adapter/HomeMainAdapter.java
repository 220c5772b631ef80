/*
 * RecyclerView adapter for a list of Home entries that mixes two row layouts: a Home whose type is
 * 1 is drawn as a list row, and any other type as a grid cell. getItemViewType picks the layout
 * and onCreateViewHolder inflates the matching holder. onBindViewHolder then fills in the icon,
 * background, count and title after checking which holder class it received. Taps pass the tapped
 * Home to the OnViewClickListener.
 */
package com.talnedor.christmas.emoji.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedor.christmas.emoji.R;
import com.talnedor.christmas.emoji.entity.Home;

import java.util.ArrayList;

public class HomeMainAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder; they
     * must stay distinct.
     */
    private final int VIEW_ITEM_LIST = 1;
    private final int VIEW_ITEM_GRID = 2;

    private ArrayList<Home> arrayList;
    /**
     * Called on every tap without a null check, so it must be non-null.
     */
    private OnViewClickListener onViewClickListener;

    public HomeMainAdapter(ArrayList<Home> arrayList,
                           OnViewClickListener onViewClickListener) {
        this.arrayList = arrayList;
        this.onViewClickListener = onViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two codes, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder vh = null;

        if (viewType == VIEW_ITEM_LIST) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list, parent, false);
            vh = new ListViewHolder(v);

        } else if (viewType == VIEW_ITEM_GRID) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_grid, parent, false);
            vh = new GridViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        Home home = arrayList.get(position);

        // The holder's class decides which fields exist: list rows color a LinearLayout from
        // getBackground, while grid cells color a FrameLayout from getBgColor.
        if (holder instanceof ListViewHolder) {
            final ListViewHolder viewHolder = (ListViewHolder) holder;
            viewHolder.ivIcons.setBackgroundResource(home.getIcon());
            viewHolder.llIconBackground.setBackgroundResource(home.getBackground());
            // The count is shown as plain decimal text; passing the int straight to setText would
            // make TextView treat it as a string resource id.
            viewHolder.tvCount.setText(String.valueOf(home.getCount()));
            // Underscores become spaces, so Santa_Claus shows as Santa Claus; the title must be
            // non-null.
            viewHolder.tvTitle.setText(home.getTitle().replaceAll("_", " "));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Home is looked up again at tap time by the current adapter position, not
                    // captured at bind time, so it still matches the row after moves.
                    onViewClickListener.onViewClick(view, arrayList.get(viewHolder.getAdapterPosition()));
                }
            });

        } else if (holder instanceof GridViewHolder) {
            final GridViewHolder viewHolder = (GridViewHolder) holder;

            viewHolder.ivIcons.setBackgroundResource(home.getIcon());
            viewHolder.flBackground.setBackgroundResource(home.getBgColor());
            viewHolder.tvCount.setText(String.valueOf(home.getCount()));
            viewHolder.tvTitle.setText(home.getTitle().replaceAll("_", " "));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onViewClickListener.onViewClick(view, arrayList.get(viewHolder.getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        Home home = arrayList.get(position);
        // Example: type 1 gives VIEW_ITEM_LIST, while types 0, 2 or 5 all give VIEW_ITEM_GRID.
        return home.getType() == 1 ? VIEW_ITEM_LIST : VIEW_ITEM_GRID;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private class ListViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llIconBackground;
        ImageView ivIcons;
        TextView tvTitle;
        TextView tvCount;

        ListViewHolder(View itemView) {
            super(itemView);

            llIconBackground = itemView.findViewById(R.id.llIconBackground);
            ivIcons = itemView.findViewById(R.id.ivIcons);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {

        FrameLayout flBackground;
        ImageView ivIcons;
        TextView tvTitle;
        TextView tvCount;

        GridViewHolder(View itemView) {
            super(itemView);

            flBackground = itemView.findViewById(R.id.flBackground);
            ivIcons = itemView.findViewById(R.id.ivIcons);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCount = itemView.findViewById(R.id.tvCount);
        }
    }

    public interface OnViewClickListener {
        void onViewClick(View view, Home home);
    }
}
