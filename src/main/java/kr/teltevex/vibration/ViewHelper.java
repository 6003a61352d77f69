/*
 * Static helpers for Android screens. They check network connectivity and compass support, size
 * banner ads from screen density and layout, and open the developer's store page or a YouTube
 * video. Each opening method tries an intent first and falls back to the next option only when
 * ActivityNotFoundException is thrown. getAdHeight builds on the other sizing methods, choosing
 * among the default, smart and adaptive sizes. A shared one-decimal DecimalFormat and a calendar
 * are created once in the static initializer.
 */
package kr.teltevex.vibration;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdSize;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;

/**
 * ViewHelper class (Viewに関する補助処理クラス）
 */
public abstract class ViewHelper {
	
    /**
     * check if network is available
     */
	public static boolean isNetworkAvailable(Context context){
		// A null service falls through to false, and any RuntimeException from the queries is
		// printed and also yields false.
		final ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
		if (connectivityManager != null)
		{
			try
			{
				// From Android Q on, the capabilities of the active network are checked. Only
				// Wi-Fi, cellular and Ethernet transports count, and any other transport or null
				// capabilities return false.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
					if (networkCapabilities != null) {
						if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
							return true;
						}
						else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
							return true;
						}
						else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
							return true;
						}
					}
				} else {
					// Before Q, the NetworkInfo path also requires isConnected, a check the Q
					// branch does not make.
					NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isConnected()) {
						if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							return true;
						} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							return true;
						} else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
							return true;
						}
					}
				}
			}
			catch (RuntimeException e) { e.printStackTrace(); }
		}
		return false;
	}
	
	/**
	 * Returns true if the device reports a compass, or is one of the listed models.
	 */
	public static boolean isCompassSupported(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		boolean isSensorDetected = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
		if (isSensorDetected) return true;
		// The listed models return true even when the compass feature is not reported.
		String model = Build.MODEL;
		if (model.equals("KFAPWA") ||
			model.equals("KFTHWA") ||
			model.equals("KFJWA") ||
			model.equals("GT-S7562") ||
			model.equals("GT-I8190") ||
			model.equals("GT-I9190"))
		{
			return true;
		}
		return false;
	}

	/***
	 * Get Banner Ad Height (dp value scaled by density)
	 */
	public static int getBannerHeightDp(Context context, boolean smartBanner)
	{
        float density = context.getResources().getDisplayMetrics().density;
		// These compare size bits of screenLayout, and at most one of the two flags can be true
		// for a single size value.
		boolean isLargeTablet =  ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		boolean isXLargeTablet =  ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		// The condition is an exclusive or of the flags, so large or extra-large screens get 64dp.
		// Other screens get 48dp for smart banners and 56dp otherwise. The result is in pixels: dp
		// times density, truncated. At density 2.0 a phone smart banner gives 96 and a tablet 128.
		float height =  ((isLargeTablet && !isXLargeTablet) || (!isLargeTablet && isXLargeTablet)) ?
			64f * density :
			(smartBanner) ?
				48f * density :
				56f * density;
		return (int) height;
	}
	
	/**
	 * Get Default Banner Ad Height (dp value scaled by density)
	 */
	public static int getDefaultBannerHeightDp(Context context)
	{
        float density = context.getResources().getDisplayMetrics().density;
		boolean isLargeTablet =  ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		boolean isXLargeTablet =  ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		// Large or extra-large screens get 55dp and others 50dp. At density 1.5 that is 82 (82.5
		// truncated) or 75.
		float height =  (isLargeTablet || isXLargeTablet) ?
			55f * density :
			50f * density;
		return (int) height;
	}
	
	/***
	 * Get Ad Height Dp (Banner Height)
	 */
	public static int getAdHeight(Context context, int adIndex, boolean smartBanner) {
		// Only index 0 uses the ad library's own sizes. Any other index gets the default height in
		// pixels.
		final int adIndexGoogle = 0;
		if (adIndex != adIndexGoogle) {
			return getDefaultBannerHeightDp(context);
		}
		int height = 0;
		if (smartBanner) {
			height = AdSize.SMART_BANNER.getHeightInPixels(context);
			// A smart banner height of 20 pixels or less is treated as unusable and replaced by
			// the default height.
			if (height <= 20) { // Check google ad smart banner height is valid
				height = getDefaultBannerHeightDp(context);
			}
		} else {
			AdSize adSize = getAdaptiveBannerSize(context);
			height = adSize.getHeightInPixels(context);
		}
		return height;
	}
	
	/**
	 * Return the size of Adaptive Banners
	 */
	public static AdSize getAdaptiveBannerSize(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException.
		Display display = ((android.app.Activity) context).getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
        float density = outMetrics.density;
		float adWidthPixels = outMetrics.widthPixels;
		// The adaptive size takes the width in dp. For example, 1080 pixels at density 2.75 gives
		// 392 (392.7 truncated).
		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
	}
	
    /**
     * Open the developer's main page or Google Play Market
     */
    public static void openDeveloperPage(Context context)
    {
		try
		{
			// The store app search is tried first. If no activity handles the market scheme, the
			// web store page is opened instead, and a second failure is only printed.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Apps Ltd.\"")));
		}
		catch (ActivityNotFoundException e) 
		{
			try
			{
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
			}
			catch (ActivityNotFoundException e1) 
			{
				e1.printStackTrace();
			}
        }
    }
    

	/**
	 * Open youtube video
	 */
	public static void openYoutubeVideo(Context context, String videoId)
	{
		try
		{
			// Dropping the package prefix turns kr.teltevex.vibration into vibration, so the page is
			// web_server1 + "youtube/vibration.html".
			String packageName = context.getPackageName().replace("kr.teltevex.", "");
			String url = context.getString(R.string.web_server1) + "youtube/" + packageName + ".html";
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		catch (ActivityNotFoundException e) 
		{
			// The fallbacks run in order: in-app player dialog, then the plain watch URL. Only
			// these use videoId.
			try
			{
				AlertDialog dialog = createYoutubeDialog(context, videoId);
				dialog.show();
			}
			catch (Exception e1)
			{
				try
				{
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId)));
				}
				catch (ActivityNotFoundException e2) 
				{
					e2.printStackTrace();
				}
			}
        }
	}
	
	/**
	 * Method to create youtube video playing dialog
	 */
	private static AlertDialog createYoutubeDialog(Context context, String videoId)
	{
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		boolean isLandscape = width > height;
		// The player width in dp is the shorter screen side, at full size in landscape and 85% in
		// portrait. The height follows a 1.78 (about 16:9) ratio. A portrait 1080x2340 screen at
		// density 3.0 gives 306 by 171.
		width = (int) ((isLandscape ? 1.0f : 0.85f) * Math.min(width, height) / context.getResources().getDisplayMetrics().density);
		height = (int) (width / 1.78f);
		String url = "https://www.youtube.com/embed/" + videoId + "?autoplay=1&mute=1&rel=0";
		String htmlData = "<html><body style=\"background-color: rgb(00,00,00);\"><center><iframe width=\"" + width + "\" height=\"" + height + "\" src='" + url + "' frameborder=\"0\"></iframe></center></body></html>";
		ScrollView scrollView = new ScrollView(context);
		scrollView.setContentDescription("YouTube");
		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setPadding(0, 0, 0, 0);
		scrollView.addView(relativeLayout);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar);
		builder.setView(scrollView);
		WebView videoView = new WebView(context);
		videoView.setWebViewClient(new EmbedWebViewClient());
		WebSettings webSettings = videoView.getSettings();
		// JavaScript and DOM storage are switched on so the embedded player page can run inside
		// the WebView.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		videoView.loadData(htmlData, "text/html", "utf-8");
		relativeLayout.addView(videoView);
		// The dialog is returned without being shown, and the caller shows it.
		builder.setPositiveButton(R.string.close, new CloseButtonListener(0));
		return builder.create();
	}

	public static final DecimalFormat decimalFormat;
	public static final GregorianCalendar expiryDate2;

	static {
		// Formats with exactly one fractional digit, so 3.14159 becomes 3.1 and 2 becomes 2.0.
		decimalFormat = new DecimalFormat("0.0");
		expiryDate2 = new GregorianCalendar(2024, 11, 30);
	}

} // ViewHelper class
