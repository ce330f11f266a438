/*
 * Shows an indeterminate spinner, tinted with the app accent color, in a title-less dialog with a
 * transparent background that the user cannot dismiss. Cancel, outside touches, and the back and
 * search keys are all blocked, so the code that shows it must also dismiss it. onCreateDialog
 * configures the window, and onCreateView supplies the spinner content.
 */
package com.car.photoeditorframes.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

public class ProgressDialogFragment extends android.support.v4.app.DialogFragment {

    public final static String TAG = "ProgressDialogFragment";

    public static ProgressDialogFragment newInstance() {
        Bundle args = new Bundle();
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params of the root come only from the layout file.
        View view = inflater.inflate(com.car.photoeditorframes.R.layout.fragment_progress_dialog, null, false);

        ProgressBar progressBar = (ProgressBar) view.findViewById(com.car.photoeditorframes.R.id.progress);
        int colorAccent = getActivity().getResources().getColor(com.car.photoeditorframes.R.color.colorAccent);
        // SRC_IN keeps the spinner's shape and alpha but replaces its colors with the accent
        // color.
        progressBar.getIndeterminateDrawable().setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
        return view;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before content is set; the dialog receives its view after
        // onCreateDialog returns, so this runs in time.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable already stops back-press cancel; the key listener below also consumes
        // back and search before the dialog acts on them.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Swallow back and search keys so the dialog cannot be dismissed
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                // Any other key is left for the dialog's normal handling.
                return false;
            }
        });
        return dialog;
    }
}
