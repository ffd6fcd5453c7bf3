/*
 * Shows SheetAdDialogFragment in a set-up activity and checks that its dialog is a showing
 * BottomSheetDialog whose sheet starts collapsed.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SheetAdDialogFragmentTest {

    @Test
    public void opensItsBottomSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SheetAdDialogFragment fragment = new SheetAdDialogFragment();
        fragment.show(activity.getFragmentManager(), "sheet");
        // Runs the queued show transaction now, so getDialog returns the created dialog below.
        activity.getFragmentManager().executePendingTransactions();

        BottomSheetDialog dialog = (BottomSheetDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        // Setting content places the view inside the sheet container, which the id lookup then
        // finds.
        dialog.setContentView(new View(activity));
        assertTrue(dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet) != null);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, dialog.getBehavior().getState());
    }
}
