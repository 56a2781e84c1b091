package com.lanviza.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanviza.session.feedback.FeedbackForm;

/**
 * The feedback screen: a text field and a send button that hands the text to the feedback form
 * that opened it.
 */
public class ProvideFeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FeedbackForm form = FeedbackForm.getActive();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setHint(form != null ? form.translate("Please enter feedback") : "");
        Button send = new Button(this);
        send.setText(form != null ? form.translate("Feedback") : "");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (form == null || form.submit(text.getText().toString())) {
                    finish();
                }
            }
        });
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
    }
}
