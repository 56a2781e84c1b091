/*
 * A numeric keypad view that edits whichever EditText currently has focus in the activity window,
 * instead of using the system keyboard. registerEditText hooks a field so that focusing or tapping
 * it reads the field's Integer tag, which sets the integer, one-decimal or two-decimal mode and
 * the digit limit, and then slides the pad up. Each key press goes through onClick, which sends it
 * to digit entry, backspace, clear, point, triple-zero or step-adjust logic. All of these read the
 * shared mode flags and mNumDigit, so a field must be shown through showNumericKeyboard before its
 * keys are pressed. Show and hide transitions notify an optional IKeyboardAction listener.
 */
package com.brinotia.MTS.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.text.DecimalFormat;

public class NumpadKeyboard extends LinearLayout implements View.OnClickListener{
	private IKeyboardAction mIKeyboardAction;
	private Animation adsSlideInAnim = null;
	private boolean isKeyboardShowing;
	private ImageButton mBtnClose;	
	private TextView mTxtNumber0;	
	private TextView mTxtNumber1;	
	private TextView mTxtNumber2;
	private TextView mTxtNumber3;	
	private TextView mTxtNumber4;	
	private TextView mTxtNumber5;
	private TextView mTxtNumber6;	
	private TextView mTxtNumber7;	
	private TextView mTxtNumber8;
	private TextView mTxtNumber9;
	private TextView txtDecHigh;
	private TextView txtIncHigh;
	private TextView txtDecMedium;
	private TextView txtIncMedium;
	private TextView txtDecLow;
	private TextView txtIncLow;
	private TextView txtPoint;
	private TextView txtClear;
	private TextView txtDifVol;
	private Button btnDelete;

	private View view;
	
	/**
	 * Limit on digits before the point: 9 for integer fields and 5 for decimal fields. An unknown
	 * tag leaves the previous limit in place.
	 */
	private int mNumDigit = 5;
    /**
     * Written into an integer field when a digit or triple-zero is pressed while it already holds
     * 9 or more characters.
     */
    private final int mMaxVolValue = 999999999;
    private final int MAX_VOL = 10;
    
    // determine current type of keyboard.
    private boolean isIntType; // integer with zero decimal digit.
    public boolean isDecimalType; // 1 digit following the point
	public boolean isMixDecimalType; // 2 digits following the point
	
	/**
	 * Both constructors attach the key listeners.
	 */
	public NumpadKeyboard(Context context) {
		super(context);		
		setupView();
		initListener();
	}
		
	public NumpadKeyboard(Context context, AttributeSet attrs) {		           
        super(context, attrs);
        setupView();
        initListener();      
    }    
	
	private void setupView() {
		// The layout is inflated from MTSHelper.context, not from the constructor's context, and
		// attached to this view, so the keys become its children.
		LayoutInflater inflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.numpad_keyboard, this, true);	
		mBtnClose = (ImageButton) view.findViewById(R.id.btn_hide_numpadkeyboard);
		
		mTxtNumber0 = (TextView) view.findViewById(R.id.txt_keyboard_number_0);
		mTxtNumber1 = (TextView) view.findViewById(R.id.txt_keyboard_number_1);
		mTxtNumber2 = (TextView) view.findViewById(R.id.txt_keyboard_number_2);
		mTxtNumber3 = (TextView) view.findViewById(R.id.txt_keyboard_number_3);
		mTxtNumber4 = (TextView) view.findViewById(R.id.txt_keyboard_number_4);
		mTxtNumber5 = (TextView) view.findViewById(R.id.txt_keyboard_number_5);
		mTxtNumber6 = (TextView) view.findViewById(R.id.txt_keyboard_number_6);
		mTxtNumber7 = (TextView) view.findViewById(R.id.txt_keyboard_number_7);
		mTxtNumber8 = (TextView) view.findViewById(R.id.txt_keyboard_number_8);
		mTxtNumber9 = (TextView) view.findViewById(R.id.txt_keyboard_number_9);
		txtDecHigh = (TextView) view.findViewById(R.id.txt_keyboard_number_decr_high);
		txtIncHigh = (TextView) view.findViewById(R.id.txt_keyboard_number_incr_high);
		txtDecMedium = (TextView) view.findViewById(R.id.txt_keyboard_number_decr_medium);
		txtIncMedium = (TextView) view.findViewById(R.id.txt_keyboard_number_incr_medium);
		txtDecLow = (TextView) view.findViewById(R.id.txt_keyboard_number_decr_low);
		txtIncLow = (TextView) view.findViewById(R.id.txt_keyboard_number_incr_low);
		txtPoint = (TextView) view.findViewById(R.id.txt_keyboard_point);
		txtClear = (TextView) view.findViewById(R.id.txt_keyboard_clear);
		txtDifVol = (TextView) view.findViewById(R.id.txt_keyboard_number_000);
		btnDelete = (Button) view.findViewById(R.id.btn_keyboard_back);		
	}

	private void initListener() {
		mTxtNumber0.setOnClickListener(this);
		mTxtNumber1.setOnClickListener(this);
		mTxtNumber2.setOnClickListener(this);
		mTxtNumber3.setOnClickListener(this);
		mTxtNumber4.setOnClickListener(this);
		mTxtNumber5.setOnClickListener(this);
		mTxtNumber6.setOnClickListener(this);
		mTxtNumber7.setOnClickListener(this);
		mTxtNumber8.setOnClickListener(this);
		mTxtNumber9.setOnClickListener(this);		
		txtDecHigh.setOnClickListener(this);
		txtDecMedium.setOnClickListener(this);
		txtDecLow.setOnClickListener(this);
		txtIncHigh.setOnClickListener(this);
		txtIncMedium.setOnClickListener(this);
		txtIncLow.setOnClickListener(this);
		txtClear.setOnClickListener(this);
		txtDifVol.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		txtPoint.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
	}

	
	/**
	 * Sets the six step-key labels and the triple-zero label. onClick later parses each label's
	 * text as the amount to add in plusValue, so the text shown is also the step value used.
	 */
	public void updateValue(double valH1, double valM1, double valL1, double valH2, double valM2, double valL2, double diffvol){
	    txtIncHigh.setText("+" + convertFromDouble(valH1));
	    txtIncLow.setText("+" + convertFromDouble(valL1));
	    txtIncMedium.setText("+" + convertFromDouble(valM1));
	    
	    txtDecHigh.setText(convertFromDouble(valH2));
	    txtDecMedium.setText(convertFromDouble(valM2));
	    txtDecLow.setText(convertFromDouble(valL2));
	    
	    // In two-decimal mode a positive diffvol replaces "000" with that amount, and onClick then
	    // writes it into the field. In one-decimal mode the label is always Double.toString, so a
	    // zero shows "0.0", which parses as zero and keeps the multiply-by-1000 behaviour.
	    if(isMixDecimalType)
	        txtDifVol.setText(diffvol>0?String.valueOf(diffvol):"000" );
	    else
	        if(isDecimalType)
	            txtDifVol.setText(Double.toString(diffvol));
	        else
	            txtDifVol.setText("000");
	    
	}
	
	/**
	 * Keeps at most one decimal and drops a trailing ".0". For example, 1.26 gives "1.3" and 3.0
	 * gives "3".
	 */
	private String convertFromDouble(double value){
	    DecimalFormat format = new DecimalFormat("#.#");
	    return format.format(value);
	}
	
	private void showNumericKeyboard(View v) {		
		// The view must carry an Integer tag (0, 1 or 2), or the cast fails. The mode is updated
		// on every call, even when the pad is already up, so moving between fields switches the
		// rules.
		int tag = (Integer) v.getTag();
		setTypeFromTextView(tag);
				
		// The flag makes the animation and the listener callback fire once per transition, not on
		// every focus or tap.
		if (!isKeyboardShowing) {			
			swipeUpKeyboard();
			isKeyboardShowing = true;
			if(mIKeyboardAction!= null)
				mIKeyboardAction.onAction(true);
		}
	}

	public void hideNumericKeyboard() {
		if (isKeyboardShowing) {			
			swipeDownKeyboard();				
			isKeyboardShowing = false;
			if(mIKeyboardAction!= null)
				mIKeyboardAction.onAction(false);
		}
	}
    
	/*
	 * set keyboard type and digit limit from the tag of the edit text.
	 */
	private void setTypeFromTextView(int tag){
		// All three flags are cleared first so at most one is true afterwards. A tag outside 0 to
		// 2 leaves every flag false.
		isMixDecimalType = false;
		isDecimalType = false; 
		isIntType = false;
		switch (tag) {		
		case 0:
			isIntType = true;
			mNumDigit = 9;
			break;
		case 1:
			mNumDigit = 5;
			isDecimalType = true;
			break;
		case 2:
			mNumDigit = 5;
			isMixDecimalType =true;
			break;
		default:
			break;
		}
	}
	

	public void registerEditText(EditText editText) {
		// Focus only covers the first entry into a field. The click listener below reopens the pad
		// when an already-focused field is tapped after it was hidden.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showNumericKeyboard(v);
				}
			}
		});
		
		editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumericKeyboard(v);
            }

		});

		// The existing input type is OR-ed with the no-suggestions flag, so its other flags are
		// kept.
		editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}	
	
	/**
	 * 
	 * @param editable text data in the focused text view
	 * @param lenOfTextView length of current data 
	 */
	private void backSpaceTextView(EditText editText,Editable editable, int lenOfTextView) {
		// Drops the last character. If one or no character is left, the field becomes "0" rather
		// than empty, so the field always holds a parseable value.
		if(lenOfTextView>1)
		{
			String text = editable.toString();
			text = text.substring(0, lenOfTextView - 1);
			if(isIntType)
			{
				// Integer text is re-parsed and re-formatted after trimming. For example, "1200"
				// becomes "120".
				String val = new DecimalFormat("#").format(Utils.parseLong(text));
				editable.replace(0, lenOfTextView, val);
			}
			else
				editable.replace(0, lenOfTextView, text);
		}else
			editable.replace(0, lenOfTextView, "0");
		
		editText.setSelection(editable.length());
	}
	
	
	/**
	 * input 1 digit to the current string, updating the cursor in editText;
	 * @param editView 
	 * @param editable
	 * @param number the digit wanting to be inserted.
	 */
	private void inputOneDigit(EditText editView, Editable editable, String number){
		int textLength = editable.length();
		String value = editable.toString();
	
		// A zero value is handled apart from the rest: the digit either replaces the zero or
		// follows a bare point.
		double dValue = Utils.convertFromString(value);	
		// if current Value is equal to zero	
		if(dValue==0){					
			if(value.contains(".")){	
				int index = value.indexOf('.');
				// "0." plus "5" gives "0.5". With a digit already after the point, "0.0" plus "7"
				// gives "7". An integer field holding a point is left unchanged.
				if((isDecimalType||isMixDecimalType)&&index==textLength-1){					
					editable.insert(textLength, number);					
				}else if((isDecimalType||isMixDecimalType)&&(index<textLength-1)){					
					editable.replace(0, textLength, number);
				} 	
			}else								
				editable.replace(0, textLength, number);
		} else //current Value is not equals to zero
			// allowInserting() determines whether this input matters.
		if(allowInserting(value,1)){
			if(isMixDecimalType){
				editable.insert(textLength, number);
		    }else if(isIntType){		    	
		    	// Integer fields are rebuilt numerically instead of by appending. For example, 123
		    	// with "4" gives 10*123+4 = 1234, formatted without a decimal part.
		    	dValue = 10*dValue +Double.parseDouble(number);
		    	String val = new DecimalFormat("#").format(dValue);
		    	editable.replace(0, textLength, val);		    	
			}else{				
				editable.insert(textLength, number);		
		    }
		
		}else if(!allowInserting(value,1)){
		    // When there is no room, decimal modes overwrite the last decimal if the decimals are
		    // full. Otherwise the digit is still appended. For example, two-decimal "12345.1"
		    // fails allowInserting (5+1 > 5) but becomes "12345.12".
		    if(isMixDecimalType){
		    	if(willReplaceDigitBehind4Mix(value))
		    		editable.replace(textLength-1, textLength, number);
				else
					editable.insert(textLength, number);
			}else if(isDecimalType){
		
				if(willReplaceDigitBehind(value))
					editable.replace(textLength-1, textLength, number);
				else
					editable.insert(textLength, number);
			}else if( isIntType && textLength>=9){
				String val = new DecimalFormat("#").format(mMaxVolValue);
				editable.replace(0, textLength, val);
			}
		}
		textLength = editable.length();
		if(textLength>0)
			editView.setSelection(textLength);
	}
	
	/**
	 * True when exactly one digit follows the point. For example, "3.4" then "9" gives "3.9".
	 */
	private boolean willReplaceDigitBehind(String inputStr) {
		if (inputStr.contains(".")) {
			int len = inputStr.length();
			int index = inputStr.indexOf(".");
			// This replaces the last digit only when a point exists. It does so when one decimal
			// is already typed.
			if ((len - 2) == index)
				return true;
		}		
		return false;
	}
	
	/**
	 * True when two digits follow the point, or when a number with no point would pass mNumDigit
	 * with one more digit. In both cases the last character is overwritten.
	 */
	private boolean willReplaceDigitBehind4Mix(String inputStr) {
		
		if (inputStr.contains(".")) {
			int len = inputStr.length();
			int index = inputStr.indexOf(".");
			if (len - 3 == index)
				return true;
		} else if (((inputStr.length() + 1) > mNumDigit))
			return true;
		return false;
	}

	/**
	 * Adds the step label's value to the field and clamps negatives to 0. The sum is then written
	 * back in the mode's format: "#0.00", "#0.0", or whole numbers with "#". For example, "2.5"
	 * plus "1" in one-decimal mode gives "3.5".
	 */
	private void plusValue(EditText editText,Editable edittable, String value, String number){
		double result = (Utils.convertFromString(value)+ Utils.convertFromString(number));
		if(result <0)
			result = 0;
		
		if(isMixDecimalType){
			String val = new DecimalFormat("#0.00").format(result);
			edittable.replace(0, edittable.length(), val);
		}else if(isDecimalType){
			String val = new DecimalFormat("#0.0").format(result);
			edittable.replace(0, edittable.length(), val);
			edittable.replace(0, edittable.length(), val);
		}
		else{
			DecimalFormat dec = new DecimalFormat("#");
			dec.setDecimalSeparatorAlwaysShown(false);
			String val = dec.format(result);
			edittable.replace(0, edittable.length(), val);
		}
		
	}
	
	/*
	 * determines whether it is possible to insert more digit to this current string.
	 * @param	str Data of current editableText
	 * 
	 * @param	numInsert  number of digits want to be inserted
	 * 
	 * @return true only if this str has enough room for new digits. Otherwise, false.
	 * 
	 * 
	 */
	private boolean allowInserting(String str, int numInsert) {
		// Grouping commas are removed so they do not count toward the digit limit.
		if(str.contains(","))
			str = str.replace(",", "");
		
		int index;
		int len;
		boolean result=false;
		// Full decimals refuse further input at once. Otherwise only the integer part is counted,
		// where index is the point position or the whole length.
		if (str.contains(".")) {
			index = str.indexOf(".");		
			if(isMixDecimalType){
				len = str.length();	
				if ((len - 3) == index)
					return false;
			}else if(isDecimalType){
				len = str.length();	
			   if ((len - 2) == index)
				  return false;
			}
		}else
			index = str.length();
				
			// For example, two-decimal "1234.5" with one insert gives 4+1 = 5 ≤ 5, so true.
			// Integer "123456" with three inserts gives 6+3 = 9 ≤ 9, so true.
			if((index +numInsert)<=mNumDigit){
				result = true;
			}
		
		return result;
	}
	
	/*
	 * set key board action listener 
	 */
	public void setOnKeyboardListener(IKeyboardAction listener) {	    
		// Only one listener is held. A new call replaces the previous one.
		this.mIKeyboardAction = listener;
	}
	
	/**
	 * Clears the single listener slot, whatever listener is passed.
	 */
	public void unsetOnKeyboardListener(IKeyboardAction listener) {
		this.mIKeyboardAction = null;
	}
	
	/**
	 * interface for each action happened with keyboard
	 */
	public interface IKeyboardAction{
		/**
		 * 
		 * @param isShowing true if this keyboard is shown. Otherwise, false.
		 */
		public void onAction(boolean isShowing);
		
	}


	/**
	 * swipe up view pad keyboard
	 */
	private void swipeUpKeyboard() {
		// The same animation field is reused for both directions. The view becomes VISIBLE when
		// the slide-in starts, so the motion can be seen.
		adsSlideInAnim = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.push_up_in);		
		adsSlideInAnim.setAnimationListener(showKeyboard);
		startAnimation(adsSlideInAnim);
	}

	/**
	 * swipe down view keyboard
	 */
	private void swipeDownKeyboard() {
		// Visibility changes to GONE only at the end of the slide-out, so the view stays visible
		// while it slides.
		adsSlideInAnim = AnimationUtils.loadAnimation(MTSHelper.context, R.anim.push_down_out);		 
		adsSlideInAnim.setAnimationListener(hideKeyboard);
		startAnimation(adsSlideInAnim);
	}

	
	private void setThisVisible(int visibility){
		this.setVisibility(visibility);
	}
	Animation.AnimationListener showKeyboard = new Animation.AnimationListener() {
	     public void onAnimationEnd(Animation animation) {
	     }
	     public void onAnimationRepeat(Animation animation) {
	     }
	     public void onAnimationStart(Animation animation) {
	    	 setThisVisible(View.VISIBLE);
	     }
	 };
	
	Animation.AnimationListener hideKeyboard = new Animation.AnimationListener() {
	     public void onAnimationEnd(Animation animation) {
	    	 setThisVisible(View.GONE);
	     }
	     public void onAnimationRepeat(Animation animation) {
	     }
	     public void onAnimationStart(Animation animation) {
	     }
	 };


	@Override
	public void onClick(View v) {
		// The target is the window's focused view, not a stored field, so keys act on whichever
		// registered field the user last focused.
		View focusCurrent = ((Activity) MTSHelper.context).getWindow().getCurrentFocus();

		// Only a view whose class is exactly EditText is edited. Subclasses of EditText and a
		// missing focus make every key, including close, do nothing.
		if(focusCurrent==null || focusCurrent.getClass() != EditText.class) return;
		
		// Close is checked before the TextView cast below, because it is an ImageButton.
		if(v.getId() == R.id.btn_hide_numpadkeyboard){
		    hideNumericKeyboard();
		}else {
		    TextView tv = (TextView) v;
		    final String content = tv.getText().toString();

		    final EditText edittext = (EditText)focusCurrent;
		    Editable editable = edittext.getText();
		    int lenOfTextView = editable.toString().length();

		    if(v.getId() == R.id.txt_keyboard_point){
		        // A point is appended only to non-empty decimal fields without one. In a decimal
		        // field that is empty, or whose value is zero and already has a point, it resets to "0.".
		        if((isDecimalType || isMixDecimalType)&&!editable.toString().contains(".") && (editable.toString().length()) >0){		        
		            editable.insert(lenOfTextView,content);
		        }else if((isDecimalType || isMixDecimalType) && (lenOfTextView == 0 || Double.parseDouble(editable.toString())==0) ){
		            editable.replace(0, lenOfTextView, "0.");
		        }
		    }else if(v.getId() == R.id.txt_keyboard_clear){
		        // Clear writes "0" rather than an empty string, matching backspace.
		        editable.replace(0, lenOfTextView, "0");
		    } else if(v.getId() == R.id.btn_keyboard_back) {
		        backSpaceTextView(edittext, editable, lenOfTextView);
		    } else if(v.getId() == R.id.txt_keyboard_number_000) {
		        // A positive label (a diffvol amount) replaces the field. Otherwise the key
		        // multiplies the value by 1000.
		        if(Double.parseDouble(content)>0){
		            editable.replace(0, lenOfTextView, content);
		        }else{		        
		            if(allowInserting(editable.toString(),3)){
		                double value = Utils.convertFromString(editable.toString());
		                // Values below 1 are not multiplied and are only re-formatted. For
		                // example, two-decimal "0.5" becomes "0.50".
		                if(value>=1)
		                    value *=1000;		                
		                if(isMixDecimalType){		            
		                    // Whole multiples of ten drop the decimals. For example, "1.5" becomes
		                    // 1500 and shows "1500", while 0.5 fails the test and keeps two
		                    // places.
		                    if(value%10==0){
		                        String val = new DecimalFormat("#0.##").format(value);
		                        editable.replace(0, lenOfTextView, val);
		                    }else{
		                        String val = new DecimalFormat("#0.00").format(value);
		                        editable.replace(0, lenOfTextView, val);
		                    }
		                }else if(isIntType){
		                    String val = new DecimalFormat("#").format(value);
		                    editable.replace(0, lenOfTextView, val);
		                }else{
		                    String val = new DecimalFormat("#0.0").format(value);
		                    editable.replace(0, lenOfTextView, val);
		                }
		            }		     
		            // Nine or more characters always fail allowInserting with three inserts, so at
		            // most one of these two writes runs per press.
		            if(isIntType && lenOfTextView>=9){
		                String val = new DecimalFormat("#").format(mMaxVolValue);
		                editable.replace(0, lenOfTextView, val);
		            }
		        }
		    } else if( (v.getId() == R.id.txt_keyboard_number_decr_high) 
		            || (v.getId() == R.id.txt_keyboard_number_incr_high) 
		            || (v.getId() == R.id.txt_keyboard_number_decr_medium)
		            || (v.getId() == R.id.txt_keyboard_number_incr_medium)
		            || (v.getId() == R.id.txt_keyboard_number_decr_low) 
		            || (v.getId() == R.id.txt_keyboard_number_incr_low)) {
		        // The key's label text is the amount, so decrement labels must carry their own
		        // sign.
		        plusValue(edittext,editable,editable.toString(), content);
		    } else { 
		        // Every remaining key is a digit key, and its label text is the digit inserted.
		        inputOneDigit(edittext, editable, content);
		    }
		}
	}
}
