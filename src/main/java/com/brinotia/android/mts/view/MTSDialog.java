/*
 * Wraps a Dialog whose layout has a one-button row, a two-button row, a message, and optional
 * input and extra-text views. Each show method hides the row it does not use, fills in the texts
 * and shows the dialog. Each button dismisses the dialog and then reports its constant to the
 * Listener.
 */
package com.brinotia.android.mts.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.MTS.core.R;

public class MTSDialog extends Dialog {

	/**
	 * Values passed to Listener.onClicked to tell which button was pressed.
	 */
	public static final int BUTTOB_POSITIVE = 1;
	public static final int BUTTOB_NEGATIVE = 2;
	public static final int BUTTOB_NEUTRAL = 3;

	private TextView txtContent;
	private TextView txtExtraContent;
	private EditText edtInput;
	private Button btnNegative;
	private Button btnPositive;
	private Button btnNeutral;
	private Listener listener;

	private View layout2Button;
	private View layout1Button;

	public static interface Listener {
		public void onClicked(int button);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public MTSDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog);
		initViews();
	}

	/**
	 * The custom layout must contain the three button ids, because initViews attaches listeners to
	 * them without a null check. The input and extra-text views may be absent, since getInput and
	 * setExtraContent check for null.
	 */
	public MTSDialog(Context context, int resId) {
		super(context);
		setContentView(resId);
		initViews();
	}

	private void initViews() {
		layout1Button = findViewById(R.id.dialog_layout_1button);
		layout2Button = findViewById(R.id.dialog_layout_2button);
		btnNegative = (Button) findViewById(R.id.dialog_btn_negative);
		btnPositive = (Button) findViewById(R.id.dialog_btn_positive);
		btnNeutral = (Button) findViewById(R.id.dialog_btn_neutral);
		txtContent = (TextView) findViewById(R.id.dialog_txt_content);
		edtInput = (EditText) findViewById(R.id.dialog_edit_text);
		txtExtraContent = (TextView) findViewById(R.id.dialog_txt_content_extra);

		btnNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the callback sees it
				// already closed.
				dismiss();
				if (listener != null)
					listener.onClicked(MTSDialog.BUTTOB_NEGATIVE);
			}
		});
		btnPositive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onClicked(MTSDialog.BUTTOB_POSITIVE);
			}
		});

		btnNeutral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onClicked(MTSDialog.BUTTOB_NEUTRAL);
			}
		});

	}

	/**
	 * set title, content, buttone name
	 * 
	 */
	public void showDialog2Button(String title, String mainContent,
			String btnNegativeText, String btnPositiveText) {
		// No method makes a hidden row visible again.
		layout1Button.setVisibility(View.GONE);
		setTitle(title);

		txtContent.setText(mainContent);

		this.btnNegative.setText(btnNegativeText);
		this.btnPositive.setText(btnPositiveText);

		show();
	}

	public void showDialog2ButtonWithHtml(String title, String mainContent,
			String btnNegativeText, String btnPositiveText) {
		layout1Button.setVisibility(View.GONE);
		setTitle(title);
		// Html.fromHtml turns the markup into styled text for the message.
		Spanned spanned = Html.fromHtml(mainContent);
		txtContent.setText(spanned);

		this.btnNegative.setText(btnNegativeText);
		this.btnPositive.setText(btnPositiveText);

		show();
	}

	public void showDialog1Button(String title, String mainContent,
			String btnText) {
		layout2Button.setVisibility(View.GONE);
		setTitle(title);

		txtContent.setText(mainContent);

		this.btnNeutral.setText(btnText);
		show();
	}

	/**
	 * Returns an empty string when the layout has no input field.
	 */
	public String getInput() {
		if (edtInput != null)
			return edtInput.getText().toString();
		else
			return "";
	}

	public EditText getEditText() {
		return edtInput;
	}

	public void setExtraContent(String content) {
		if (txtExtraContent != null)
			txtExtraContent.setText(content);
	}
	
	/**
	 * Only the neutral button can be enabled or disabled; other constants are ignored.
	 */
	public void setButtonEnable(int button, boolean enable){
		if(button == BUTTOB_NEUTRAL){
			btnNeutral.setEnabled(enable);
		}
	}
}
