package com.an.biometric;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The fingerprint prompt: title, subtitle, description, a status line and the negative button.
 */
public class BiometricDialogV23 extends Dialog implements View.OnClickListener {

    private BiometricCallback biometricCallback;
    private TextView itemTitle;
    private TextView itemSubtitle;
    private TextView itemDescription;
    private TextView itemStatus;
    private Button btnCancel;

    public BiometricDialogV23(Context context, BiometricCallback biometricCallback) {
        super(context);
        this.biometricCallback = biometricCallback;
        setCancelable(false);
        setContentView(createView(context));
    }

    private View createView(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        itemTitle = addText(layout, 20);
        itemTitle.setTypeface(Typeface.DEFAULT_BOLD);
        itemSubtitle = addText(layout, 16);
        itemDescription = addText(layout, 14);
        itemStatus = addText(layout, 14);
        itemStatus.setGravity(Gravity.CENTER);

        btnCancel = new Button(context);
        btnCancel.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        layout.addView(btnCancel, params);
        return layout;
    }

    private TextView addText(LinearLayout layout, int sizeSp) {
        TextView text = new TextView(layout.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setPadding(0, 0, 0, sizeSp / 2);
        layout.addView(text);
        return text;
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        setText(itemTitle, title);
    }

    public void setSubtitle(String subtitle) {
        setText(itemSubtitle, subtitle);
    }

    public void setDescription(String description) {
        setText(itemDescription, description);
    }

    public void setButtonText(String negativeButtonText) {
        btnCancel.setText(negativeButtonText);
    }

    public void updateStatus(String status) {
        setText(itemStatus, status);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        biometricCallback.onAuthenticationCancelled();
    }
}
