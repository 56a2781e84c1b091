/*
 * Intercepts the back key before the soft keyboard sees it, so a screen can react when the user
 * dismisses the keyboard from this field. When back is released, it runs the handler of whichever
 * screen last set the shared Enums.CHECK_EVENT_BACK marker and clears the marker. It then passes
 * the field's current text to an optional listener.
 */
package com.brinotia.MTS.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_CancelOrderActivity;
import com.brinotia.android.mts.view.slidemenustyle.uf.FO_UF_CA_RequestConfirmControllerActivity;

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
		boolean consumed = false;
		/* Back key released: notify the screen that registered for it and reset the marker */
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
			// Two markers call into a screen; the startup and authentication markers are only
			// cleared. Any other value, including EVENT_BACK_NON, leaves the marker as it is.
			switch(Enums.CHECK_EVENT_BACK){
        	case Enums.EVENT_BACK_TF_OE_BUY_SELL_VIEW_CONTROLLER_ACTIVITY:
        		TF_OE_BuySellActivity.catchBackButton();
        		Enums.CHECK_EVENT_BACK = Enums.EVENT_BACK_NON;
        		break;
        		
            case Enums.EVENT_BACK_TF_OE_CANCEL_ORDER_VIEW_CONTROLLER_ACTIVITY:
            	TF_OE_CancelOrderActivity.getEventBack();
            	Enums.CHECK_EVENT_BACK = Enums.EVENT_BACK_NON;
            	break;

        	case Enums.EVENT_BACK_STARTUP_VIEW_CONTROLLER_ACTIVITY:
        		Enums.CHECK_EVENT_BACK = Enums.EVENT_BACK_NON;
        		break;

        	case Enums.EVENT_BACK_FO_AM_CAI_AUTHENTICATION_ACTIVITY:
        		Enums.CHECK_EVENT_BACK = Enums.EVENT_BACK_NON;
        		break;
		}
			if(mOnImeBack != null){
				mOnImeBack.onImeBack(this, this.getText().toString());
			}
		}
		else{
			consumed = super.onKeyPreIme(keyCode,event);
		}
		return consumed;
	}
	
	private EditTextImeBackListener mOnImeBack;
	/**
	 * Holds one listener; a later call replaces it, and null turns the notification off.
	 */
	public void setOnEditTextImeBackListener(EditTextImeBackListener listener){
		mOnImeBack = listener;
	}
	public interface EditTextImeBackListener{
		public void onImeBack(EditTextBackEvent ctrlEditText,String text);
	}
}
