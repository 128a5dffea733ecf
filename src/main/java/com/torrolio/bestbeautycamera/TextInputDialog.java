/*
 * A full-screen translucent dialog like the bubble editor, here for a TextLabelView, with its own
 * weighted character counter. The watcher shows 33 minus countWeightedChars of the text, in red
 * when over the limit and grey otherwise. Done or the keyboard's Done action submits, and
 * submission is refused while the counter is negative. Dismissing the dialog hides the keyboard,
 * and show opens it after 500 ms.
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

public class TextInputDialog extends Dialog{
    private Context context;
    private View doneButton;
    private EditText inputField;
    private TextView countView;
    private TextLabelView bubbleItem;
    private InputCallback callback;
    private final String hintText;

    public TextInputDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        hintText = context.getString(R.string.double_click_input_text1);
        initViews();
    }

    /**
     * Characters 1 to 126 count as half and every other char counts as one, and the total is
     * rounded with Math.round. For example, "abc" gives 1.5, which rounds to 2, and "ab" plus one
     * CJK char gives 2. Empty input gives 0.
     */
    public static long countWeightedChars(CharSequence input) {
        double weightedLength = 0;
        for (int i = 0; i < input.length(); i++) {
            char t = input.charAt(i);
            if (t > 0 && t < 127) {
                weightedLength += 0.5;
            } else {
                weightedLength++;
            }
        }
        return Math.round(weightedLength);
    }

    private void initViews() {
        setContentView(R.layout.view_input_dialog);
        doneButton = findViewById(R.id.tv_action_done);
        inputField = (EditText) findViewById(R.id.et_bubble_input);
        countView = (TextView) findViewById(R.id.tv_show_count);
        inputField.addTextChangedListener(new CountTextWatcher());
        inputField.setOnEditorActionListener(new EditorActionListener());
        doneButton.setOnClickListener(new DoneClickListener());
    }

    private void submitInput() {
        // Uses the counter's shown value, so a text that weighs 34 shows "-1" and only triggers
        // the toast.
        if (Integer.valueOf(countView.getText().toString()) < 0) {
            Toast.makeText(context, context.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismisses first, then passes the text to the callback, with empty text sent as "".
        dismiss();
        if (callback != null) {
            String input = TextUtils.isEmpty(inputField.getText()) ? "" : inputField.getText().toString();
            callback.onInputConfirmed(bubbleItem, input);
        }
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        InputMethodManager imm = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    @Override
    public void show() {
        super.show();
        (new Handler()).postDelayed(new ShowKeyboardRunnable(), 500L);
    }
    

    class ShowKeyboardRunnable implements Runnable {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TextInputDialog.this.submitInput();
        }
    }

    class EditorActionListener implements TextView.OnEditorActionListener {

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

    class CountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // 66 ASCII letters weigh 33, which shows "0" and is accepted. 67 letters weigh 33.5,
            // which rounds to 34 and shows "-1" in red, so submission is blocked.
            long textWidth = countWeightedChars(s);
            countView.setText(String.valueOf(33 - textWidth));
            if (textWidth > 33) {
                countView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                countView.setTextColor(context.getResources().getColor(R.color.grey));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public interface InputCallback {
        void onInputConfirmed(View view, String input);
    }
}
