/*
 * Shows a bottom-sheet dialog with a three-column grid of the apps that can receive a PNG through
 * ACTION_SEND. showBottomSheetDialog builds the dialog around an adapter over the still-empty
 * listApp, then starts LoadAppsToShare after a delay. That task shows the progress bar, queries
 * the package manager on a worker thread, and then either hands the result to the adapter or shows
 * a toast. Tapping an app dismisses the sheet and passes the chosen ResolveInfo to the caller's
 * ItemListener. listApp, progressBar and adapter are shared between the dialog setup and the task,
 * so the task depends on showBottomSheetDialog having set them first.
 */
package com.talnedor.christmas.emoji.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnedor.christmas.emoji.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetDialogUtil {

    private Context context;
    private BottomSheetDialog mBottomSheetDialog;
    private ItemListener itemListener;
    private LayoutInflater layoutInflater;
    private ProgressBar progressBar;
    /**
     * Starts empty so the adapter has a list to show before loading finishes. The background query
     * then replaces the whole reference rather than filling it in.
     */
    private List<ResolveInfo> listApp = new ArrayList<>();

    private ShareAdapter adapter;

    public BottomSheetDialogUtil(Context context, ItemListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
        layoutInflater = LayoutInflater.from(context);
    }

    public void showBottomSheetDialog() {
        mBottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        // get the views and attach the listener
        View view = layoutInflater.inflate(R.layout.bottom_sheet, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The wrapping listener dismisses the sheet before forwarding the tap, so the caller does
        // not close it. The null check skips dismissal once the dismiss listener has cleared the
        // field.
        adapter = new ShareAdapter(context, listApp, new ItemListener() {
            @Override
            public void onItemClick(ResolveInfo item) {
                if (mBottomSheetDialog != null) {
                    mBottomSheetDialog.dismiss();
                }
                itemListener.onItemClick(item);
            }
        });

        recyclerView.setAdapter(adapter);

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();

        // Drop the dialog reference once it is dismissed
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one. Loading then starts 500 ms after show().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadAppsToShare(context).execute();
            }
        }, 500);
    }


    /**
     * Runs on the AsyncTask worker thread and returns every activity whose filter accepts
     * ACTION_SEND with type image/png. Flags of 0 apply no extra match restriction.
     */
    private List<ResolveInfo> showAllShareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }


    private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {

        private Context context;
        private List<ResolveInfo> listApp;
        private ItemListener itemListener;
        private PackageManager pm;

        public ShareAdapter(Context context, List<ResolveInfo> resolveInfoList, ItemListener itemListener) {
            this.context = context;
            this.listApp = resolveInfoList;
            this.itemListener = itemListener;
            this.pm = context.getPackageManager();
        }

        /**
         * Keeps the passed list reference without copying it, then rebinds every row through
         * notifyDataSetChanged.
         */
        private void updateList(List<ResolveInfo> list) {
            listApp = list;
            notifyDataSetChanged();
        }

        @Override
        public ShareHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet, parent, false);
            return new ShareHolder(v);
        }

        @Override
        public void onBindViewHolder(ShareHolder holder, final int position) {
            final ResolveInfo appInfo = listApp.get(position);
            // The icon and label are loaded from the PackageManager on the main thread each time a
            // row binds.
            holder.ivLogo.setImageDrawable(appInfo.loadIcon(pm));
            holder.tvAppName.setText(appInfo.loadLabel(pm));
            // The click handler captures appInfo rather than position, so a tap reports the item
            // that was bound to that row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(appInfo);
                }
            });
        }

        public class ShareHolder extends RecyclerView.ViewHolder {

            ImageView ivLogo;
            TextView tvAppName;

            public ShareHolder(View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.ivLogo);
                tvAppName = itemView.findViewById(R.id.tvAppName);
            }
        }


        @Override
        public int getItemCount() {
            return listApp.size();
        }

    }

    public interface ItemListener {
        void onItemClick(ResolveInfo appInfo);
    }


    private class LoadAppsToShare extends AsyncTask<Void, Void, Void> {
        private Context context;

        public LoadAppsToShare(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Writes the outer field from the worker thread. AsyncTask runs onPostExecute after
            // doInBackground, so the read there sees this value.
            listApp = showAllShareApp(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // No app to share with, null or an empty list, shows the toast.
            if (listApp != null && !listApp.isEmpty()) {
                // Passes the same list object the outer field holds, so the adapter and the outer
                // class share one list.
                adapter.updateList(listApp);
            } else {
                Toast.makeText(context, "No App Found", Toast.LENGTH_LONG).show();
            }
        }
    }
}
