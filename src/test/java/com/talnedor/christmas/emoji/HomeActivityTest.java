/*
 * Drives the home screen end to end: its title and tabs, the accordion transformer, the emoji
 * grids filled from the host, the preview that a tap opens with its save and share buttons,
 * keeping that preview across a recreate, and the storage-permission request. Each test hosts its
 * images before it starts the app. The helpers at the end tap the Birthday grid and find the
 * preview by its fragment tag, and idleUntil waits for work posted from the loader's threads.
 */
package com.talnedor.christmas.emoji;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.christmas.emoji.fragment.AccordionTransformer;
import com.talnedor.christmas.emoji.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppHarness {

    @Test
    public void startShowsTitleAndTwoTabs() throws Exception {
        Activity activity = startApp();

        assertTrue(activity instanceof HomeActivity);
        TextView title = activity.findViewById(R.id.tvToolbarTitle);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Birthday", tabs.getTabAt(0).getText());
        assertEquals("Christmas", tabs.getTabAt(1).getText());
    }

    @Test
    public void accordionFoldsPagesTowardTheEdgeTheyLeaveBy() {
        View page = new View(RuntimeEnvironment.getApplication());
        // Laid out 200 wide so that getWidth, which sets the right-edge pivot, is not 0.
        page.layout(0, 0, 200, 100);
        AccordionTransformer accordion = new AccordionTransformer();
        // A quarter of the way off to the left: the pivot is the left edge and the scale is 1 +
        // -0.25 = 0.75.
        accordion.transformPage(page, -0.25f);
        assertEquals(0f, page.getPivotX(), 0f);
        assertEquals(0.75f, page.getScaleX(), 0.001f);
        // Halfway off to the right: the pivot is the width, 200, and the scale is 1 - 0.5 = 0.5.
        accordion.transformPage(page, 0.5f);
        assertEquals(200f, page.getPivotX(), 0f);
        assertEquals(0.5f, page.getScaleX(), 0.001f);
    }

    @Test
    public void eachTabShowsItsEmojiGrid() throws Exception {
        // The two sets are hosted at different sizes so that each grid's first image shows which
        // set it came from.
        hostImage(BIRTHDAY + "emoji_1.png", 8);
        hostImage(CHRISTMAS + "emoji_1.png", 12);
        HomeActivity activity = (HomeActivity) startApp();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, pages.size());
        RecyclerView birthday = pages.get(0).getView().findViewById(R.id.rvItemList);
        RecyclerView christmas = pages.get(1).getView().findViewById(R.id.rvItemList);

        // These are the counts the grids give for each set, whatever the host holds.
        assertEquals(70, birthday.getAdapter().getItemCount());
        assertEquals(142, christmas.getAdapter().getItemCount());
        // Only emoji_1 of each set is hosted, and each set's at its own size.
        assertEquals(8, firstImageWidth(birthday));
        assertEquals(12, firstImageWidth(christmas));

        // A page whose view is made again, as the pager does, shows its set once.
        activity.getSupportFragmentManager().beginTransaction().detach(pages.get(0)).commitNow();
        // Detaching and then attaching destroys and rebuilds the page's view while the fragment
        // lives on, so a list that is appended to on every view creation would show 140.
        activity.getSupportFragmentManager().beginTransaction().attach(pages.get(0)).commitNow();
        birthday = pages.get(0).getView().findViewById(R.id.rvItemList);
        assertEquals(70, birthday.getAdapter().getItemCount());
    }

    /** Waits for the grid's first image to come from the host and gives its width. */
    private static int firstImageWidth(RecyclerView grid) throws InterruptedException {
        // Position 0 must already be laid out, or findViewHolderForAdapterPosition gives null.
        final ImageView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivImage);
        idleUntil(() -> first.getDrawable() != null);
        return first.getDrawable().getIntrinsicWidth();
    }

    @Test
    public void tapOpensPreviewWithSaveAndShare() throws Exception {
        hostImage(BIRTHDAY + "emoji_1.png", 8);
        AlertDialog preview = tapEmoji((HomeActivity) startApp(), 0);

        assertTrue(preview.isShowing());
        // Save is the negative button and share the positive one.
        assertEquals("SAVE", preview.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("SHARE", preview.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        final ImageView image = preview.findViewById(R.id.ivShare);
        // The preview loads its image through the loader as well, so it must arrive from the host.
        idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void saveWritesImageIntoDownloadFolder() throws Exception {
        hostImage(BIRTHDAY + "emoji_1.png", 8);
        // Granting up front lets save write at once, with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = (HomeActivity) startApp();
        tapEmoji(activity, 0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image is saved in Download folder", ShadowToast.getTextOfLatestToast());
        // The file is found by listing the folder, because its name carries a number the test
        // can't predict.
        File[] saved = new File(Utils.getDownLoadFolder()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMAGE_\\d+\\.png"));
        // Width 8 shows that the hosted emoji_1 was written, not some other image.
        assertEquals(8, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(1, inserts.size());
        // The saved file must also be inserted into the media store, with its absolute path in the
        // DATA column.
        assertEquals(saved[0].getAbsolutePath(), inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void shareSendsOnlyTheNewestFile() throws Exception {
        hostImage(BIRTHDAY + "emoji_1.png", 8);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = (HomeActivity) startApp();

        File first = share(activity);
        assertTrue(first.getName().matches("IMAGE_\\d+\\.png"));
        // Shared files go to the app's own folder, kept apart from the Download folder.
        assertEquals(new File(Utils.getRootFolder()), first.getParentFile());
        assertEquals(8, BitmapFactory.decodeFile(first.getPath()).getWidth());
        // A second share deletes the first file before it writes its own.
        File second = share(activity);
        // After the second share, the folder must hold that file alone.
        assertArrayEquals(new File[]{second}, second.getParentFile().listFiles());
    }

    @Test
    public void rotationKeepsThePreviewOfTheTappedEmoji() throws Exception {
        // Position 1 of the Birthday grid loads emoji_2, hosted 10 wide so that it can't be
        // mistaken for the 8-wide emoji_1.
        hostImage(BIRTHDAY + "emoji_2.png", 10);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so that the activity can be recreated as on a rotation.
        ActivityController<? extends Activity> app = launchApp();
        tapEmoji((HomeActivity) app.get(), 1);

        // The preview is looked up in the recreated activity's fragment manager, so it must be
        // restored there and show the same emoji.
        AlertDialog preview = preview((HomeActivity) app.recreate().get());
        final ImageView image = preview.findViewById(R.id.ivShare);
        idleUntil(() -> image.getDrawable() != null);
        assertEquals(10, image.getDrawable().getIntrinsicWidth());
        Button save = preview.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("SAVE", save.getText().toString());
        // Saving after the recreate must still write the tapped image, 10 wide.
        save.performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        File[] saved = new File(Utils.getDownLoadFolder()).listFiles();
        assertEquals(10, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    /** Shares the first emoji and gives the file that the chooser's ACTION_SEND image/png carries. */
    private static File share(HomeActivity activity) throws InterruptedException {
        tapEmoji(activity, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chooser carries the send intent in EXTRA_INTENT; the file comes as a Uri in
        // EXTRA_STREAM whose path is the file's path.
        Intent send = nextChooser(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    /** Waits for the activity to start its next screen and checks that it is a chooser. */
    private static Intent nextChooser(HomeActivity activity) throws InterruptedException {
        final ShadowActivity shadow = shadowOf(activity);
        // The chooser may start only after posted work has run, so this waits rather than reading
        // it at once.
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    @Test
    public void withoutPermissionItAsksAndRefusesUnlessGranted() throws Exception {
        hostImage(BIRTHDAY + "emoji_1.png", 8);
        // With the permission denied, pressing either button must make the app request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = (HomeActivity) startApp();

        // Save, then denied: the refusal dialog must appear, and the Download folder must stay
        // empty.
        answerPermissionRequest(activity, DialogInterface.BUTTON_NEGATIVE, PackageManager.PERMISSION_DENIED);
        assertEquals("Functionality limited",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, new File(Utils.getDownLoadFolder()).list().length);

        // Granted (on a new screen, as one request is answered at a time), the chosen action goes on.
        activity = (HomeActivity) startApp();
        // Share, then granted: the share must carry on to the chooser.
        answerPermissionRequest(activity, DialogInterface.BUTTON_POSITIVE, PackageManager.PERMISSION_GRANTED);
        nextChooser(activity);
    }

    /** Presses a preview button, checks that the storage permission is asked for and answers. */
    private static void answerPermissionRequest(HomeActivity activity, int button, int result) {
        press(tapEmoji(activity, 0), button);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Clears what was started so far, so that nextChooser sees only what follows the answer.
        shadowOf(activity).clearNextStartedActivities();
        // The answer goes straight to the activity's callback, with the request's own code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /** Taps an emoji of the Birthday grid and returns the preview that opens. */
    private static AlertDialog tapEmoji(HomeActivity activity, int position) {
        // Relies on the first listed fragment being the Birthday page.
        Fragment birthday = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = birthday.getView().findViewById(R.id.rvItemList);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return preview(activity);
    }

    /** The preview that the activity shows. */
    private static AlertDialog preview(HomeActivity activity) {
        // The click adds the dialog fragment in a transaction that may still be pending.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment preview = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogLocked");
        return (AlertDialog) preview.getDialog();
    }
}
