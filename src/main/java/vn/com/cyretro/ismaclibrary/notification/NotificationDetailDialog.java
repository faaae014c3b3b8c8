/*
 * Shows a notification's HTML content in a full-screen, non-cancelable AlertDialog backed by a
 * WebView. The constructor records the content and the current language code, and show() builds
 * the dialog only when none exists. Building inflates the layout, sizes it to the display and
 * reapplies that language to the app resources. It then decides whether to offer a single "more
 * info" link and loads the content. The dialog, its views and the extracted link are instance
 * fields, so a later show() after dismissal rebuilds everything from the stored content.
 */
package vn.com.cyretro.ismaclibrary.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.com.cyretro.ismaclibrary.MISAISMACCommon;
import vn.com.cyretro.ismaclibrary.R;

public class NotificationDetailDialog {
	private Context context;
	private Dialog dialog;
	private WebView wvContentDetail;
	private String title;
	private String contentDetail;
	private View mContainer;
	private TextView tvShowMoreInfo;
	private boolean isTab;
	private View lnBottom;
	private String mLinkShowMoreInfo;
	private String currentLanguageCode;

	public NotificationDetailDialog(Context context, String title,
			String contentDetail) {
		this.context = context;
		// Any failure here is only printed, leaving currentLanguageCode null.
		try {
			Configuration config = context.getResources().getConfiguration();
			currentLanguageCode = config.locale.getLanguage();
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.title = title;
		this.contentDetail = contentDetail;
	}

	/**
	 * Hàm kiểm tra xem có phải là show more info hay hay không
	 * 
	 * @param contentDetail
	 *            - Nội dung chi tiết
	 */
	private void checkShowButtonShowMoreInfo(String contentDetail) {
		try {
			// Group 1 keeps the surrounding quotes of a quoted value, e.g. href="a.html" yields
			// "a.html" with its quote marks, which are stripped later on click.
			String mRegex = "\\s*(?i)href\\s*=\\s*(\"([^\"]*\")|'[^']*'|([^'\">\\s]+))";
			Matcher m = Pattern.compile(mRegex).matcher(contentDetail);
			int iCountHref = 0;
			mLinkShowMoreInfo = null;
			while (m.find()) {
				iCountHref++;
				// Only the first href of this content is kept.
				if (MISAISMACCommon.isNullOrEmpty(mLinkShowMoreInfo))
					mLinkShowMoreInfo = m.group(1);
			}
			// Nếu mà chỉ là có 1 link trong nội dung chi tiết thì mới hiển thị
			if (iCountHref == 0 || iCountHref > 1) {
				tvShowMoreInfo.setOnClickListener(null);
				lnBottom.setVisibility(View.GONE);
			} else {
				lnBottom.setVisibility(View.VISIBLE);
				tvShowMoreInfo.setOnClickListener(onShowMoreInfoClick);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener onShowMoreInfoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				if (!TextUtils.isEmpty(mLinkShowMoreInfo)) {
					// Strips the quotes captured by the regex so Uri.parse receives the bare
					// address.
					mLinkShowMoreInfo = mLinkShowMoreInfo.replace("\"", "");
					mLinkShowMoreInfo = mLinkShowMoreInfo.replace("'", "");

					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLinkShowMoreInfo));
					context.startActivity(browserIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void dismissDialog() {
		try {
			if (dialog != null) {
				dialog.cancel();
				// Clearing the field lets the next show() build a fresh dialog instead of doing
				// nothing.
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View.OnClickListener click_close = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			dismissDialog();
		}

	};

	/**
	 * Khở tạo dialog
	 */
	private void initDialog() {
		mContainer = View.inflate(context, R.layout.popup_full_screen, null);
		// The layout variant is recognised by whether it contains a view with id isTab.
		isTab = mContainer.findViewById(R.id.isTab) != null;

		lnBottom = mContainer.findViewById(R.id.lnBottom);

		ImageView ivClose = (ImageView) mContainer.findViewById(R.id.ivClose);
		ivClose.setImageResource(R.drawable.selector_button_close_circle);
		View tvClose = mContainer.findViewById(R.id.tvClose);
		tvClose.setOnClickListener(click_close);
		ivClose.setOnClickListener(click_close);

		tvShowMoreInfo = (TextView) mContainer
				.findViewById(R.id.tvShowMoreInfo);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			Display display = windowManager.getDefaultDisplay();
			View vRoot = mContainer.findViewById(R.id.vRoot);
			// Example: a 1600x2560 display with isTab gives an 800x1920 root. Otherwise a
			// 1080x1920 display gives 1080x1440.
			if (isTab) {
				vRoot.setLayoutParams(new RelativeLayout.LayoutParams(
						(int) (display.getWidth() * 0.5),
						(int) (display.getHeight() * 0.75)));
			} else {
				mContainer.setMinimumWidth(display.getWidth());
				vRoot.setLayoutParams(new RelativeLayout.LayoutParams(
						display.getWidth(), (int) (display.getHeight() * 0.75)));
			}
		}

		wvContentDetail = (WebView) mContainer
				.findViewById(R.id.wvContentDetail);
		WebSettings settings = wvContentDetail.getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setDefaultFontSize(17);
		
		
		// Reapplies the language read in the constructor to the default locale and these
		// Resources. updateConfiguration below is what writes conf into res on every API level.
		Locale myLocale = new Locale(currentLanguageCode);//Set Selected Locale 
		Resources res = context.getResources();//Get the res 
		Configuration conf = res.getConfiguration();//Get the configuration 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			LocaleList localList = new LocaleList(myLocale);
			LocaleList.setDefault(localList);
			conf.setLocales(localList);
			conf.setLocale(myLocale);
			context.createConfigurationContext(conf);
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			conf.setLocale(myLocale);
			Locale.setDefault(myLocale);
			context.createConfigurationContext(conf);
		}else{
			Locale.setDefault(myLocale);
			conf.locale = myLocale;
		}
		res.updateConfiguration(conf, res.getDisplayMetrics());

	}

	/**
	 * Bind nội dung ra ngoài WebView
	 * 
	 * @param contentDetail
	 *            - Nội dung
	 */
	private void showContentDetail(String contentDetail) {
		try {

			// Fixed pixel heights are removed and widths forced to 100%, e.g. <img width="640"
			// height="480"> becomes <img width="100%" >, so content fits the narrow column.
			contentDetail = contentDetail.replaceAll("height=\"\\d+\"", "");
			contentDetail = contentDetail.replaceAll("width=\"\\d+\"",
					"width=\"100%\"");

			final String header = "<!DOCTYPE html> <html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\"> <head>"
					+ "        <meta charset=\"utf-8\" />        "
					+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
					+ "<style>    body {        font-size: 16px;        font-family: '-apple-system','HelveticaNeue';"
					+ "        padding: 0px 5px;    }"
					+ "    img{        width:100%;    }</style></head>"
					+ "    <body>"
					+ contentDetail
					+ "    </body></html>";

			// With a null base URL, relative links and images in the content have no base to
			// resolve against.
			wvContentDetail.loadDataWithBaseURL(null, header, "text/html",
					"UTF-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setContentDetail(String contentDetail) {
		// Takes effect only when show() next builds a dialog, because an existing dialog is never
		// reloaded.
		this.contentDetail = contentDetail;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Hiển thị dialog
	 */
	public void show() {
		try {
			if (dialog == null) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						context);
				// initDialog must run first, because setView and checkShowButtonShowMoreInfo use
				// the views it inflates.
				initDialog();
				dialogBuilder.setView(mContainer);
				checkShowButtonShowMoreInfo(contentDetail);
				showContentDetail(contentDetail);
				dialog = dialogBuilder.create();
				dialog.setCanceledOnTouchOutside(false);
				// Neither back nor outside touches close the dialog, so only the close icon and
				// text dismiss it.
				dialog.setCancelable(false);
				if (dialog.getWindow() != null) {
					// The no-title feature is requested before dialog.show(), since window
					// features must be set before the content is shown.
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				}
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
