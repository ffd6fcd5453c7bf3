/*
 * Shows the fragment's content as a Material bottom sheet by returning a BottomSheetDialog built
 * from the fragment's context and theme.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.app.DialogFragment;

public class SheetAdDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new BottomSheetDialog(getContext(),getTheme());
    }
}
