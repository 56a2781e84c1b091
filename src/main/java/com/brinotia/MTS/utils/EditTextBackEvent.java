package com.brinotia.MTS.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_CancelOrderActivity;
import com.brinotia.android.mts.view.slidemenustyle.uf.FO_UF_CA_RequestConfirmControllerActivity;

/**
 * Edit field that intercepts the Back key before the IME sees it and passes it to whichever screen
 * set Enums.CHECK_EVENT_BACK.
 */
public class EditTextBackEvent extends AppCompatEditText{

	public EditTextBackEvent(Context context){
		super(context);
	}

	public EditTextBackEvent(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public EditTextBackEvent(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	private FO_UF_CA_RequestConfirmControllerActivity activityRequestConfirm = new FO_UF_CA_RequestConfirmControllerActivity();
	@Override
	public boolean onKeyPreIme(int keyCode,KeyEvent event){
		// Stays false on Back release, so the event is not reported as consumed and normal IME and
		// back handling still runs.
		boolean consumed = false;
		/* Back key released: notify the screen that registered for it and reset the marker */
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
			// Each handled value resets the marker to -1, so a screen is notified once per
			// registration. Values not listed leave the marker unchanged.
			switch(Enums.CHECK_EVENT_BACK){
        	case 2:
        		TF_OE_BuySellActivity.catchBackButton();
        		Enums.CHECK_EVENT_BACK = -1;
        		break;
        		
            case 9:
            	TF_OE_CancelOrderActivity.getEventBack();
            	Enums.CHECK_EVENT_BACK = -1;
            	break;

        	case 0:
        		Enums.CHECK_EVENT_BACK = -1;
        		break;

        	case 1:
        		Enums.CHECK_EVENT_BACK = -1;
        		break;
		}
			if(mOnImeBack != null){
				mOnImeBack.onImeBack(this, this.getText().toString());
			}
		}
		else{
			// Any other key or action uses the default pre-IME handling.
			consumed = super.onKeyPreIme(keyCode,event);
		}
		return consumed;
	}
	
	private EditTextImeBackListener mOnImeBack;
	public void setOnEditTextImeBackListener(EditTextImeBackListener listener){
		mOnImeBack = listener;
	}
	public interface EditTextImeBackListener{
		public void onImeBack(EditTextBackEvent ctrlEditText,String text);
	}
}
