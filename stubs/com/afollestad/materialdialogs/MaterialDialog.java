// Stand-in for the material-dialogs library's MaterialDialog (com.afollestad.materialdialogs):
// only the members the app calls, written from those callers. It wraps a framework
// android.app.AlertDialog built by AlertDialog.Builder, which does the real work (title, icon,
// single-choice list, custom view, close button).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

public class MaterialDialog {

    /** Called when a list item is tapped; the callers dismiss the dialog themselves. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text);
    }

    private final AlertDialog dialog;
    private final View customView;
    private final View customRoot;

    private MaterialDialog(final Builder b) {
        // A dark dialog, so that the white titles the callers ask for stay readable.
        AlertDialog.Builder ab = new AlertDialog.Builder(b.context, android.R.style.Theme_Material_Dialog_Alert);
        ab.setTitle(colored(b.context, b.title, b.titleColorRes));
        if (b.iconRes != 0) {
            ab.setIcon(b.iconRes);
        }
        if (b.items != null) {
            // The framework list keeps the checked row; a tap hands the row to the callback.
            ab.setSingleChoiceItems(b.items, b.selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    ListView list = ((AlertDialog) d).getListView();
                    View row = list.getChildAt(which - list.getFirstVisiblePosition());
                    // The returned flag is not used: the callers always return true.
                    b.callback.onSelection(MaterialDialog.this, row, which, b.items[which]);
                }
            });
        }
        if (b.layoutRes != 0) {
            // Inflated now, so the caller can find and set its views before show().
            Context themed = ab.getContext();
            ViewGroup root = b.wrapInScroll ? new ScrollView(themed) : new FrameLayout(themed);
            customView = LayoutInflater.from(themed).inflate(b.layoutRes, root, false);
            root.addView(customView);
            customRoot = root;
            ab.setView(root);
        } else {
            customView = null;
            customRoot = null;
        }
        if (b.positiveRes != 0) {
            // A framework dialog button dismisses the dialog after the click.
            ab.setPositiveButton(colored(b.context, b.context.getText(b.positiveRes), b.positiveColorRes), null);
        }
        if (b.dismissListener != null) {
            ab.setOnDismissListener(b.dismissListener);
        }
        dialog = ab.create();
    }

    private static CharSequence colored(Context context, CharSequence text, int colorRes) {
        if (text == null || colorRes == 0) {
            return text;
        }
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** The custom view itself. */
    public final View getCustomView() {
        return customView;
    }

    /** The custom view's container (a ScrollView when wrapped, else a FrameLayout). */
    public final View getView() {
        return customRoot;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        int titleColorRes;
        int positiveColorRes;
        int iconRes;
        CharSequence[] items;
        int selectedIndex = -1;
        ListCallbackSingleChoice callback;
        int layoutRes;
        boolean wrapInScroll;
        int positiveRes;
        DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            titleColorRes = colorRes;
            return this;
        }

        /** The colour of the positive button's text. */
        public Builder positiveColorRes(int colorRes) {
            positiveColorRes = colorRes;
            return this;
        }

        public Builder iconRes(int drawableRes) {
            iconRes = drawableRes;
            return this;
        }

        public Builder items(int arrayRes) {
            items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        /**
         * Always call the single-choice callback when an item is tapped. This stand-in does so for
         * every list, as none of the callers' list dialogs has a button that could confirm
         * instead, so there is nothing to switch.
         */
        public Builder alwaysCallSingleChoiceCallback() {
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.callback = callback;
            return this;
        }

        /** Custom view from a layout, optionally wrapped in a ScrollView. */
        public Builder customView(int layoutRes, boolean wrapInScroll) {
            this.layoutRes = layoutRes;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        /** Positive button text; the button closes the dialog. */
        public Builder positiveText(int stringRes) {
            positiveRes = stringRes;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        /** Builds the dialog without showing it. */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog d = build();
            d.show();
            return d;
        }
    }
}
