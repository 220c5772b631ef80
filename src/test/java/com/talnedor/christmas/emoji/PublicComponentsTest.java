/*
 * Each test builds a component directly on a ProfileActivity and checks what the component shows
 * and what it reports back. Every callback appends to reported, so the order and the count of
 * calls are asserted together. Dialogs are shown through show(), which runs pending transactions
 * and the main looper so that the AlertDialog exists before it is read.
 */
package com.talnedor.christmas.emoji;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.christmas.emoji.adapter.HomeMainAdapter;
import com.talnedor.christmas.emoji.dialog.EnterCodeDialog;
import com.talnedor.christmas.emoji.dialog.PickerDialog;
import com.talnedor.christmas.emoji.entity.Home;
import com.talnedor.christmas.emoji.utils.BottomSheetDialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The public components that the screens don't use, driven as a caller would from one of the
 * app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicComponentsTest extends AppHarness {

    private ProfileActivity activity;
    /**
     * Empty at the start of every test, because JUnit makes a new instance for each test method.
     */
    private final List<Object> reported = new ArrayList<>();

    @Before
    public void openScreen() {
        // Built with no intent; these components need only a screen to attach to.
        activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    @Test
    public void homeMainAdapterBindsListAndGridRows() {
        // The two Homes differ in their fifth argument, 1 and 2, and the test expects the first to
        // bind as a list row with an icon background and the second as a grid row without one.
        Home list = new Home(5, android.R.drawable.star_on, android.R.color.black, android.R.color.white, 1, "Happy_New_Year", ".png");
        Home grid = new Home(7, android.R.drawable.star_off, android.R.color.white, android.R.color.holo_red_dark, 2, "Santa_Claus", ".png");
        ArrayList<Home> homes = new ArrayList<>(Arrays.asList(list, grid));
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(new HomeMainAdapter(homes, (view, home) -> reported.add(home)));
        activity.setContentView(rows);
        // Idling lets the RecyclerView lay out its rows, so that the view holders exist.
        shadowOf(Looper.getMainLooper()).idle();

        View listRow = rows.findViewHolderForAdapterPosition(0).itemView;
        // Underscores in the name show as spaces: Happy_New_Year becomes Happy New Year.
        assertEquals("Happy New Year", text(listRow, R.id.tvTitle));
        assertEquals("5", text(listRow, R.id.tvCount));
        assertNotNull(listRow.findViewById(R.id.ivIcons).getBackground());
        // In the list row, the third argument colours the icon background.
        assertEquals(activity.getColor(android.R.color.black),
                ((ColorDrawable) listRow.findViewById(R.id.llIconBackground).getBackground()).getColor());
        View gridRow = rows.findViewHolderForAdapterPosition(1).itemView;
        assertNull(gridRow.findViewById(R.id.llIconBackground));
        assertEquals("Santa Claus", text(gridRow, R.id.tvTitle));
        // In the grid row, the fourth argument colours flBackground.
        assertEquals(activity.getColor(android.R.color.holo_red_dark),
                ((ColorDrawable) gridRow.findViewById(R.id.flBackground).getBackground()).getColor());

        // A click reports the Home at that position now, not the one bound.
        Home replaced = new Home(1, 0, 0, 0, 2, "New", ".png");
        // The list is changed without notifying the adapter, so the row still shows the old Home
        // while a click reads the new one.
        homes.set(1, replaced);
        gridRow.performClick();
        assertEquals(Arrays.asList(replaced), reported);
    }

    @Test
    public void enterCodeDialogGivesTrimmedCode() {
        EnterCodeDialog dialog = new EnterCodeDialog(activity);
        dialog.setTitle("Enter code");
        dialog.setPositiveText("OK");
        dialog.setNegativeText("Cancel");
        // The listener gets the dialog and the code; only the code is kept.
        dialog.setWarningListener((d, code) -> reported.add(code));

        AlertDialog alert = show(dialog);
        assertEquals("Enter code", text(alert.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        ((EditText) alert.findViewById(R.id.etCode)).setText("  XMAS25 ");
        // The padded input must reach the listener trimmed, as XMAS25.
        press(alert, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("XMAS25"), reported);

        // The same fragment is shown again; cancel must close it without calling the listener, so
        // reported keeps its single entry.
        alert = show(dialog);
        press(alert, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(alert.isShowing());
        assertEquals(1, reported.size());
    }

    @Test
    public void pickerDialogReportsPickOrForwardsButtons() {
        PickerDialog picker = new PickerDialog();
        picker.setItems(new String[]{"Birthday", "Christmas", "New Year"});
        // Both the dialog and the position are recorded, so the assertion also checks that the
        // picker passes itself.
        picker.setListener((dialog, position) -> reported.addAll(Arrays.asList(dialog, position)));
        ListView items = show(picker).getListView();
        // Clicking the second row must report position 1.
        items.performItemClick(items.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(picker, 1), reported);

        reported.clear();
        // With a message and button texts set, the same picker is shown twice more, and each
        // button press must reach the WarningListener in press order.
        picker.setMessage("Delete it?");
        picker.setPositiveText("YES");
        picker.setNegativeText("NO");
        picker.setWarningListener(new PickerDialog.WarningListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                reported.add("positive");
            }

            @Override
            public void onNegative(DialogInterface dialog) {
                reported.add("negative");
            }
        });
        press(show(picker), DialogInterface.BUTTON_NEGATIVE);
        press(show(picker), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("negative", "positive"), reported);
    }

    @Test
    public void bottomSheetListsShareTargetsAndReportsTap() throws Exception {
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.example.chat";
        chat.nonLocalizedLabel = "Chat";
        // Exactly one app answers ACTION_SEND for image/png, so the sheet must list exactly one
        // target.
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), chat);

        // reported::add receives the ResolveInfo of the tapped target.
        new BottomSheetDialogUtil(activity, reported::add).showBottomSheetDialog();
        final android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        final RecyclerView apps = sheet.findViewById(R.id.recyclerView);
        // The targets are laid out in three columns.
        assertEquals(3, ((GridLayoutManager) apps.getLayoutManager()).getSpanCount());
        // Half a second of looper time is run first, and then idleUntil waits for the single row
        // to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil(() -> apps.getChildCount() == 1);

        assertEquals("Chat", text(apps.getChildAt(0), R.id.tvAppName));
        assertNotNull(((ImageView) apps.getChildAt(0).findViewById(R.id.ivLogo)).getDrawable());
        apps.getChildAt(0).performClick();
        // A tap must dismiss the sheet and report the target it hit.
        assertFalse(sheet.isShowing());
        assertEquals("com.example.chat.ShareActivity", ((ResolveInfo) reported.get(0)).activityInfo.name);
    }

    private AlertDialog show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        // DialogFragment.show commits its transaction later, so without this getDialog could still
        // be null.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    private static String text(View parent, int id) {
        // Reads a TextView's text, found by id under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
