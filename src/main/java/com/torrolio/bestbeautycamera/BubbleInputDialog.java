/*
 * A full-screen translucent dialog for editing the text of a BubbleItem. setBubble fills the
 * field, and a text watcher shows how many width units are left out of 33, measured by
 * CommonUtils.getTextWidth. The Done button or the keyboard's Done action calls submitInput.
 * submitInput refuses while the counter is negative; otherwise it dismisses the dialog, which
 * hides the keyboard, and passes the bubble and the text to the callback. show opens the keyboard
 * after half a second.
 */
package com.torrolio.bestbeautycamera;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class BubbleInputDialog extends Dialog {
    private TextView doneButton;
    private EditText inputField;
    private TextView countView;
    private BubbleItem bubbleItem;
    private Context context;
    private BubbleInputCallback callback;
    private final String hintText;

    /**
     * Views are built in the constructor, so setBubble can fill the field before show is called.
     */
    public BubbleInputDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        hintText = context.getString(R.string.double_click_input_text);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.view_input_dialog);
        doneButton = (TextView) findViewById(R.id.tv_action_done);
        inputField = (EditText) findViewById(R.id.et_bubble_input);
        countView = (TextView) findViewById(R.id.tv_show_count);
        inputField.addTextChangedListener(new BubbleCountWatcher());
        inputField.setOnEditorActionListener(new BubbleEditorActionListener());
        doneButton.setOnClickListener(new BubbleDoneClickListener());
    }

    private void submitInput() {
        // Reads the remaining count from the counter's text instead of measuring again. A width of
        // 35 shows "-2", which triggers the toast and keeps the dialog open.
        if (Integer.valueOf(countView.getText().toString()) < 0) {
            Toast.makeText(context, context.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is dismissed before the callback runs, and empty input is passed on as "".
        dismiss();
        if (callback != null) {
            String input = TextUtils.isEmpty(inputField.getText()) ? "" : inputField.getText().toString();
            callback.onInputConfirmed(bubbleItem, input);
        }

    }

    public void setCallback(BubbleInputCallback callback) {
        this.callback = callback;
    }

    public void setBubble(BubbleItem bubble) {
        this.bubbleItem = bubble;
        // A bubble whose text equals the hint string is treated as a placeholder, so the field
        // starts blank. Otherwise the cursor is placed at the end of the existing text.
        if (hintText.equals(bubble.getText())) {
            inputField.setText("");
        } else {
            inputField.setText(bubble.getText());
            inputField.setSelection(bubble.getText().length());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the keyboard using the field's window token once the dialog is gone.
        InputMethodManager imm = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }
    

    @Override
    public void show() {
        super.show();
        (new Handler()).postDelayed(new BubbleShowKeyboardRunnable(), 500L);
    }

    class BubbleShowKeyboardRunnable implements Runnable {

        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    class BubbleDoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            BubbleInputDialog.this.submitInput();
            
        }
    }

    class BubbleEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning false for other actions leaves them to the default editor handling.
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            submitInput();
            return true;
        }
    }

    class BubbleCountWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            long textWidth = CommonUtils.getTextWidth(s);
            // A width of 30 shows "3" in grey and 34 shows "-1" in red. Exactly 33 shows "0" in
            // grey and is still accepted.
            countView.setText(String.valueOf(33 - textWidth));
            if (textWidth > 33) {
                countView.setTextColor(context.getResources().getColor(R.color.red_e73a3d));
            } else {
                countView.setTextColor(context.getResources().getColor(R.color.grey_8b8b8b));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public interface BubbleInputCallback {
        void onInputConfirmed(View view, String input);
    }
}
