/*
 * Shows the CC terms of use from a bundled HTML asset chosen by language and lets the user accept
 * or decline. Agree opens the registration fragment with a back button, and Disagree goes back as
 * the back key would.
 */
package com.brinotia.android.mts.view.slidemenustyle.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

public class CCAgreementFragment extends MTSFragment {
	@Override
	public int getUniqueId() {
		return 81;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cc_agreement, container, false);
		view.findViewById(R.id.btn_agree).setOnClickListener(this);
		view.findViewById(R.id.btn_disagree).setOnClickListener(this);
		WebView webView = (WebView) view.findViewById(R.id.webview);
		// Loading the url in the same view and returning true keeps followed links inside this
		// WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Language id 2 picks the _en page, and any other id falls through to the _vn page.
		if (AppConfig.getInstance().getLangId() == 2) {
			webView.loadUrl("file:///android_asset/TermsOfUseCC_en.html");
		} else {
			webView.loadUrl("file:///android_asset/TermsOfUseCC_vn.html");
		}
		return view;
	}

	@Override
	protected void onClickInternal(View v) {
		if(v.getId() == R.id.btn_agree) {
			//Agree
			CCRegisterFragment registerFrag = new CCRegisterFragment();
			registerFrag.setUsingBackButton(true);
			MTSMainActivity.switchContent(registerFrag, true);
		} else if(v.getId() == R.id.btn_disagree) {
			//Disagree
			getActivity().onBackPressed();
		}
	}
	
}
