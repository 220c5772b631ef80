/*
 * Fills a two-column grid with one of two numbered image url lists, picked by fragmentPosition,
 * and acts on the tapped image. A grid tap stores selectedPosition and opens an ImageDialog whose
 * buttons set index and call btnShareClick. That method requests storage permission on newer
 * platforms or goes straight to loadImageData. loadImageData downloads the bitmap and then either
 * writes it under the root folder and opens a share chooser, or writes it under the download
 * folder and registers it in the media store. index and selectedPosition carry the chosen action
 * across the permission request.
 */
package com.talnedor.christmas.emoji.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnedor.christmas.emoji.AppController;
import com.talnedor.christmas.emoji.HomeActivity;
import com.talnedor.christmas.emoji.R;
import com.talnedor.christmas.emoji.adapter.GalleryAdapter;
import com.talnedor.christmas.emoji.dialog.ImageDialog;
import com.talnedor.christmas.emoji.utils.BottomSheetDialogUtil;
import com.talnedor.christmas.emoji.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Grid of remote emoji images. A tap opens an ImageDialog, and SHARE or SAVE downloads the bitmap
 * and writes it as a PNG. The position comes through the constructor, hence the lint suppression,
 * and is kept in the saved state with the tapped item and action, so a recreated fragment goes on.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements GalleryAdapter.OnItemClickListener, ImageDialog.WarningListener {

    private static final int SPAN_COUNT = 2;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Stays -1 unless set by the constructor or restored from saved state; any value other than 1
     * selects the Christmas list.
     */
    private int fragmentPosition = -1;
    // 1 = share the selected image, 2 = save it
    private int index = -1;
    private GalleryAdapter adapter;
    /**
     * Index into arrayList of the last tapped item, read later by loadImageData.
     */
    private int selectedPosition;
    private ArrayList<String> arrayList;
    /**
     * Last file written for sharing, kept so deleteFile can remove it before the next share.
     */
    private File mFile;

    public HomeFragment() {
        arrayList = new ArrayList<>();
    }

    public HomeFragment(int position) {
        this.fragmentPosition = position;
        arrayList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 for a missing key, but onSaveInstanceState always writes all
            // three.
            fragmentPosition = savedInstanceState.getInt("fragmentPosition");
            selectedPosition = savedInstanceState.getInt("selectedPosition");
            index = savedInstanceState.getInt("index");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragmentPosition", fragmentPosition);
        outState.putInt("selectedPosition", selectedPosition);
        outState.putInt("index", index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        LayoutInit(view);
        return view;
    }

    private void LayoutInit(View view) {
        RecyclerView rvItemList = view.findViewById(R.id.rvItemList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        // The adapter is handed the same list that loadData then fills, followed by an update
        // call.
        adapter = new GalleryAdapter(arrayList, this);
        rvItemList.setAdapter(adapter);
        rvItemList.setLayoutManager(mLayoutManager);
        // Runs after the adapter exists, since loadData calls adapter.update.
        loadData();
    }

    private void loadData() {
        // The fragment outlives its view, so a new view starts the list again.
        arrayList.clear();
        if (fragmentPosition == 1) {
            // Builds urls numbered from 1, so i = 0 gives emoji_1.png and i = 69 gives
            // emoji_70.png.
            for (int i = 0; i < 70; i++) {
                String url = "http://www.images.example/Emoji_Applications/Birthday_Christmas_Emoji/Birthday_Emoticons/emoji_" + (i + 1) + ".png";
                arrayList.add(url);
            }
        } else {
            // Same pattern with 142 entries, emoji_1.png to emoji_142.png.
            for (int i = 0; i < 142; i++) {
                String url = "http://www.images.example/Emoji_Applications/Birthday_Christmas_Emoji/Christmas_Emoticons/emoji_" + (i + 1) + ".png";
                arrayList.add(url);
            }
        }
        adapter.update(arrayList);
    }

    @Override
    public void onItemClick(View view, int position) {
        selectedPosition = position;
        // The dialog gets the activity as its context, and its buttons call back into onPositive
        // and onNegative here.
        ImageDialog imageDialog = new ImageDialog(getActivity());
        String url = arrayList.get(selectedPosition);
        imageDialog.setUrl(url);
        imageDialog.setNegativeText("SAVE");
        imageDialog.setPositiveText("SHARE");
        imageDialog.setWarningListener(this);
        // Lets a recreated dialog find the recreated fragment as its listener.
        imageDialog.setTargetFragment(this, 0);
        imageDialog.show(getActivity().getSupportFragmentManager(), "DialogLocked");
        ((HomeActivity) getActivity()).showFullScreenAd();
    }

    /**
     * Returns true once the PNG is written and registered with the media store, and false if any
     * IOException occurs.
     */
    private boolean saveToSDCards(Bitmap bitmapImage) {
        try {
            String myPath = Utils.getDownLoadFolder();
            File folder = new File(myPath);
            // mkdir creates only the last folder level, and its result is only logged.
            if (!folder.isDirectory()) {
                boolean dir = folder.mkdir();
                Log.d("TAG", "dir = " + dir);
            }
            Random generator = new Random();
            // Names start at a random IMAGE_0 to IMAGE_9999 and count up past the names already
            // saved, so no saved image is replaced.
            int n = generator.nextInt(10000);
            File mSaveFile = new File(myPath, "IMAGE_" + n + ".png");
            while (mSaveFile.exists()) {
                mSaveFile = new File(myPath, "IMAGE_" + (++n) + ".png");
            }
            FileOutputStream fos = new FileOutputStream(mSaveFile);
            // The quality value of 100 is ignored for PNG, which is lossless.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // Registers the new file so gallery apps can list it.
            addImageGallery(mSaveFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void shareImage(Bitmap bitmapImage) {
        try {
            // Shared images go to the root folder, not the download folder that saveToSDCards
            // uses.
            String myPath = Utils.getRootFolder();
            File folder = new File(myPath);
            if (!folder.isDirectory()) {
                boolean dir = folder.mkdir();
                Log.d("TAG", "dir = " + dir);
            }
            Random generator = new Random();
            // There are only 1000 names, IMAGE_0 to IMAGE_999. An existing file with the chosen
            // name is deleted and rewritten, unlike saveToSDCards, which skips names already
            // taken.
            int n = generator.nextInt(1000);
            mFile = new File(myPath, "IMAGE_" + n + ".png");
            if (mFile.isFile() && mFile.exists()) {
                boolean del = mFile.delete();
                Log.d("TAG", "delete = " + del);
            }
            FileOutputStream fos = new FileOutputStream(mFile);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            // The receiving app gets the image as a file URI pointing at mFile, and the chooser is
            // titled with the app name.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
            startActivity(Intent.createChooser(share, getActivity().getResources().getString(R.string.app_name)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void shareViaBottomSheet() {
        // Shares mFile with the app picked from the bottom sheet, relying on mFile from an earlier
        // shareImage call. With a null pick the intent has no component, so the system resolves
        // it.
        BottomSheetDialogUtil dialogUtil = new BottomSheetDialogUtil(getActivity(), new BottomSheetDialogUtil.ItemListener() {
            @Override
            public void onItemClick(ResolveInfo appInfo) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
                    if (appInfo != null) {
                        share.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
                    }
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialogUtil.showBottomSheetDialog();
    }

    private void deleteFile() {
        // The null check makes this do nothing before the first share.
        if (mFile != null && mFile.isFile() && mFile.exists()) {
            boolean del = mFile.delete();
            Log.d("TAG", "delete = " + del);
        }
    }

    @Override
    public void onPositive(DialogInterface dialog) {
        // SHARE button: index 1 selects sharing in loadImageData.
        index = 1;
        btnShareClick();
    }

    @Override
    public void onNegative(DialogInterface dialog) {
        // SAVE button: index 2 makes loadImageData save instead.
        index = 2;
        btnShareClick();
    }

    protected boolean shouldAskPermissions() {
        // True from API 23, the first level after LOLLIPOP_MR1 (22), where storage access is
        // granted at run time; on API 22, loadImageData runs at once.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    public void btnShareClick() {
        if (shouldAskPermissions()) {
            int writePermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // The result comes back to this fragment's onRequestPermissionsResult. index and
                // selectedPosition stay set, so the chosen action resumes there.
                requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                loadImageData();
            }
        } else {
            loadImageData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // An interrupted request delivers empty results, which count as a denial. Only the
            // first result is checked because one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageData();
            } else {
                AlertDialog.Builder builder;
                // The Material alert theme is used only from LOLLIPOP, where it exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(getContext());
                }
                builder.setTitle("Functionality limited");
                builder.setMessage("Since permission access has not been granted, this app will not be able to share with your friends");
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        }
    }

    private void loadImageData() {
        // Any index other than 1, including the initial -1, takes the save branch.
        if (index == 1) {
            // Assumes selectedPosition is still within arrayList, as set by the last tap or
            // restored from saved state.
            String url = arrayList.get(selectedPosition);
            // Only onLoadingComplete acts; the start, failure and cancel callbacks do nothing.
            AppController.getInstance().getImageLoader().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Removes the file from the previous share, if any, before shareImage picks a
                    // new name.
                    deleteFile();
                    shareImage(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            String url = arrayList.get(selectedPosition);
            AppController.getInstance().getImageLoader().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The toast appears only when saveToSDCards returns true.
                    if (saveToSDCards(loadedImage)) {
                        Utils.showToast(getActivity(), "Image is saved in Download folder");
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        // DATA holds the absolute path, which points the new media store entry at the file just
        // written.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserts into the external images collection through the host activity's content
        // resolver.
        getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
