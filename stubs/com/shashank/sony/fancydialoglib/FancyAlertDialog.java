/*
 * Replacement for the alert-dialog library FancyAlertDialog (com.shashank.sony.fancydialoglib,
 * not served by a registry; the members EditFragment calls). The dialog, built in code by its
 * Builder: an icon, a title, a message and two buttons; each button closes the dialog and tells
 * its listener.
 */
package com.shashank.sony.fancydialoglib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyAlertDialog {

    public static class Builder {
        private final Activity activity;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private Animation animation;
        private boolean cancelable = true;
        private int iconRes;
        private Icon iconVisibility;
        private FancyAlertDialogListener positiveListener;
        private FancyAlertDialogListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Message. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Positive button's text. */
        public Builder setPositiveBtnText(String text) {
            this.positiveText = text;
            return this;
        }

        /** Negative button's text. */
        public Builder setNegativeBtnText(String text) {
            this.negativeText = text;
            return this;
        }

        /** Entry animation. */
        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        /** Whether back and a tap outside close the dialog. */
        public Builder isCancellable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Icon and its visibility. */
        public Builder setIcon(int iconRes, Icon visibility) {
            this.iconRes = iconRes;
            this.iconVisibility = visibility;
            return this;
        }

        /** Positive button's listener. */
        public Builder OnPositiveClicked(FancyAlertDialogListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /** Negative button's listener. */
        public Builder OnNegativeClicked(FancyAlertDialogListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Builds and shows the dialog. */
        public Dialog build() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancelable);
            float dp = activity.getResources().getDisplayMetrics().density;
            int pad = Math.round(16 * dp);

            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(pad, pad, pad, pad);
            root.setBackgroundColor(Color.WHITE);

            if (iconRes != 0 && iconVisibility == Icon.Visible) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(iconRes);
                root.addView(icon, new LinearLayout.LayoutParams(Math.round(64 * dp), Math.round(64 * dp)));
            }
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(messageView);

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.addView(button(dialog, negativeText, negativeListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(button(dialog, positiveText, positiveListener), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(root);
            if (animation == Animation.SLIDE) {
                TranslateAnimation slide = new TranslateAnimation(0, 0, 600 * dp, 0);
                slide.setDuration(300);
                root.startAnimation(slide);
            }
            dialog.show();
            return dialog;
        }

        private Button button(final Dialog dialog, String text, final FancyAlertDialogListener listener) {
            Button button = new Button(activity);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.OnClick();
                }
            });
            return button;
        }
    }
}
