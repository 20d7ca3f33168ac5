/*
 * Loads and shows ads for an Activity with Google Mobile Ads, using a Kakao AdFit banner as the
 * last fallback. settingAdmob puts an adaptive banner into the ad container. On each load failure
 * it hides and destroys the failed view and moves on, first to the adview_admob_smart view and
 * then to the adfitView. The interstitial is kept in a static field shared by
 * loadAdmobInterstitialAd and displayInterstitial, so a load must come before a display. Display
 * mutes the music stream and the close listener unmutes it.
 */
package com.dranerel.camlocation.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.dranerel.camlocation.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kakao.adfit.ads.ba.BannerAdView;

public class ADHelper {

	/**
	 * Null until the first load; each call to loadAdmobInterstitialAd replaces it with a new
	 * instance.
	 */
	private static InterstitialAd interstitial;
	/**
	 * While true, loadAdmobInterstitialAd and displayInterstitial both return at once without
	 * doing anything.
	 */
	private static boolean showedInterstitialAd;

	/**
	 * The Activity layout must contain ad_view_container, adview_admob_smart and adfitView; the
	 * last two are only looked up after the ad before them fails.
	 */
	public static void settingAdmob(final Activity act){
		FrameLayout container = act.findViewById(R.id.ad_view_container);

		final AdView adView = new AdView(act);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		container.addView(adView);

		//SHOW TEST AD IN DEVELOPMENT TIME
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

		// The size has to be set before loadAd is called, so this step precedes the request.
		AdSize adSize = getAdSize(act);
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				// The failed banner is hidden so it takes no space, and destroyed before the smart
				// banner from the layout is tried.
				adView.setVisibility(View.GONE);
				adView.destroy();

				// SHOW TEST AD IN DEVELOPMENT TIME
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

				final AdView adViewSmart = act.findViewById(R.id.adview_admob_smart);
		  		adViewSmart.setVisibility(View.VISIBLE);
				adViewSmart.loadAd(adRequest);
				adViewSmart.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
					}

					@Override
					public void onAdFailedToLoad(int i) {
						// On the second failure the chain falls through to the AdFit banner; its
						// callbacks are empty, so an AdFit failure ends the chain with no ad
						// shown.
						adViewSmart.setVisibility(View.GONE);
						adViewSmart.destroy();

						BannerAdView adfitView = act.findViewById(R.id.adfitView);
						adfitView.setClientId("YOUR_ADFIT_CLIENT_ID");
						adfitView.loadAd();
						adfitView.setAdListener(new com.kakao.adfit.ads.AdListener() {
							@Override
							public void onAdLoaded() {

							}

							@Override
							public void onAdFailed(int i) {

							}

							@Override
							public void onAdClicked() {

							}
						});
					}
				});
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}
		});
	}

	//배너 사이즈 리턴
	public static AdSize getAdSize(Activity activity) {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// Width in dp is pixels divided by density: 1080 px at density 3.0 gives 360 dp, which is
		// passed on for an anchored adaptive banner in the current orientation.
		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;


		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (adWidthPixels / density));
	}

	//전면광고 로딩
	public static void loadAdmobInterstitialAd(final Activity _act) {
		if( showedInterstitialAd) return;

		// A fresh interstitial is built on every call; an earlier one still loading is dropped
		// from the field.
		interstitial = new InterstitialAd(_act);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		//SHOW TEST AD IN DEVELOPMENT TIME
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID")
				.build();

		interstitial.loadAd(adRequest);

		// Closing the ad restores the music stream that displayInterstitial muted before showing
		// it.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				_unmuteSound(_act);
			}
		});
	}
	
	//전면광고 디스플레이
	public static void displayInterstitial(Activity activity) {
		if( showedInterstitialAd) return;
		// Does nothing if no load was started or the ad has not finished loading; the request is
		// not queued for later.
		if (interstitial != null && interstitial.isLoaded()) {
			// The stream stays muted until the close listener set in loadAdmobInterstitialAd runs.
			_muteSound(activity);
			interstitial.show();
		}
	}

	private static void _unmuteSound(Activity activity) {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	private static void _muteSound(Activity activity) {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}

	//직사각형 광고
	public static AdView getRectangleAd(Activity activity) {
		// The returned medium rectangle view is already loading but is not attached to any layout;
		// the caller must add it.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID")
				.build();
		AdView adView = new AdView(activity);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		adView.loadAd(adRequest);
		return adView;
	}
}
