/*
 * Home screen with four buttons and a gift icon. Three buttons start picker flows whose path lists
 * come back to onActivityResult under request codes 474, 258 and 987 and are passed to
 * ProcessActivity, EditImageActivity or PuzzleActivity; the fourth opens the camera. The gift icon
 * opens StoreActivity and flips back and forth while the screen is resumed. Ads come from
 * AdService through adCallback into showAd, which fills adMainView; the static resumeAllowed
 * allows one request per 20 seconds across instances, and adVisible gates display.
 */
package com.quanenix.srco.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.AdService;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.image.puzzle.PuzzleActivity;
import com.klap.nancy.pic.R;
import com.quanenix.srco.main.ui.BannerPager;
import com.quanenix.srco.main.ui.PageListener;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity implements PageListener {
	/**
	 * Set in onCreate and cleared in onDestroy; DetailsActivity also uses it to start the picker,
	 * so that result arrives here.
	 */
	public static MainActivity current;
	public RelativeLayout adMainView = null;
	public RelativeLayout adIconView = null;
	public RelativeLayout adContainer = null;
	/**
	 * Gate for showAd; set when an ad request is sent, and cleared in onPause only outside the
	 * 20-second window.
	 */
	public boolean adVisible = false;
	/**
	 * Static, so the 20-second limit in onResume holds across instances and recreations.
	 */
	public static boolean resumeAllowed = true;
	/**
	 * Only ever assigned true in this class; the 30-minute runnable assigns true again.
	 */
	private static boolean adsEnabled = true;
	private static boolean firstLaunch = true;
	private ImageView giftView =null;
	private Button layoutButton, splicingButton, editButton, puzzleButton;
	private TextView puzzleLabel = null;
	private BannerPager bannerPager = null;
	/**
	 * Time of the last back press that did not close the screen, in epoch milliseconds; 0 makes
	 * the first press only record its time.
	 */
	private long lastBackTime = 0;
	private boolean adPending = false;
	/**
	 * Created with the activity on the main thread, so its runnables run there; onDestroy removes
	 * all its pending work.
	 */
	private final Handler adsHandler = new Handler();
	/**
	 * Unlike the detail screen, clears the current ad views before showing a new one, so
	 * adMainView holds only the ad from the latest message; the group and child mapping matches
	 * DetailsActivity.
	 */
	private Handler.Callback adCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			try {
				switch (message.what) {
					case -1:
					case 0:
						if (!adPending) {
							adPending = true;
						}
						break;
					case 1:
						clearAdViews();
						int groupId = message.arg1;
						int childId = message.arg2;
						if ((groupId == 3 || groupId == 2) && childId == 1) {
							showAd(3, message.obj);
						} else if (groupId == 1) {
							showAd(1, message.obj);
						} else if (groupId == 2) {
							showAd(2, message.obj);
						}
						break;
					default:
						break;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			// False lets the plain Handler's empty handleMessage run too.
			return false;
		}
	};

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current=this;

		setTheme(R.style.MIS_NO_ACTIONBAR);

		setContentView(R.layout.activity_my);
		// Must follow setContentView, since every lookup reads the inflated layout.
		bindViews();

		try {
			// Example: scaledDensity 3.0 gives scale 1.0, and 2.0 gives about 0.67; on failure the
			// previous value stays.
			ScreenUtil.scale = getResources().getDisplayMetrics().scaledDensity / 3f;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (adsEnabled == true) {
			// this_bg stays hidden for the first 1000 ms, then the posted runnable shows it;
			// errors there are ignored.
			findViewById(R.id.this_bg).setVisibility(View.INVISIBLE);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					try {
						findViewById(R.id.this_bg).setVisibility(View.VISIBLE);
					} catch (Throwable t) {

					}
				}
			}, 1000);

			// Static, so this branch runs once per process.
			if (firstLaunch == true) {

				firstLaunch = false;
			}
			// Fires after 1800000 ms, which is 30 minutes. The callback is removed in onDestroy.
			adsHandler.postDelayed(new Runnable() {
				public void run() {
					try {
						adsEnabled = true;
					} catch (Throwable t) {

					}
				}

			}, 1800000L);

		}
		try {
			Intent intent2 = new Intent("cy5hcHBpbi5zZA==");
			intent2.putExtra("id", "13");

		} catch (Throwable e) {
		}
		logSignatureHashes();



	}
	private void resetAdPending() {
		adPending = false;
	}

	private void clearAdViews() {
		try {
			adMainView.removeAllViews();
			adMainView.setVisibility(View.INVISIBLE);
			if (adContainer != null) {
				adIconView.removeView(adContainer);
				adContainer = null;
			}
		} catch (Throwable t) {

		}
	}

	/**
	 * For each signing certificate, hashes its bytes with the "SHA" digest, which standard
	 * providers resolve to SHA-1, Base64-encodes the result (Base64.DEFAULT adds a trailing
	 * newline) and logs it at error level under two tags. It then logs the hex strings of all
	 * certificates, joined, at debug level. Lookup and digest failures are swallowed.
	 */
	private void logSignatureHashes() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(),
						Base64.DEFAULT);
				Log.e("KeyHash:", "KeyHash:" + keyHash);
				Log.e("FaceBook HashKey:", keyHash + "");
			}
			StringBuilder builder = new StringBuilder();
			Signature[] signatures = info.signatures;

			for (Signature signature : signatures) {
				builder.append(signature.toCharsString());
			}

			Log.d("Sign", "Sign: " + builder.toString());
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending 30-minute runnable; the 20-second and 1-second runnables from onResume
		// use separate Handlers and are not removed here.
		adsHandler.removeCallbacksAndMessages(null);
		current = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Example: resumes at 0 s, 5 s and 25 s send requests at 1 s and 26 s only, since the flag
		// is false from 0 s to 20 s.
		if (resumeAllowed) {
			resumeAllowed = false;
			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						resumeAllowed = true;
					} catch (Throwable t) {
					}
				}
			}, 20000);

			new Handler().postDelayed(new Runnable() {
				public void run() {
					try {
						adVisible = true;
						resetAdPending();
						// Runs 1000 ms after the resume and resets adPending before AdService
						// answers through adCallback.
						AdService.request(MainActivity.this, new Handler(adCallback));

					} catch (Throwable t) {

					}
				}
			}, 1000);
		}

		try {

			// Restarted on each resume because onPause clears the animation.
			startFlipAnimation(giftView);

			if (puzzleButton != null) {
				puzzleButton.setVisibility(View.VISIBLE);
			}
			if (puzzleLabel != null) {
				puzzleLabel.setVisibility(View.VISIBLE);
			}

		} catch (Throwable t) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Within 20 seconds after a request resumeAllowed is false, so pausing then keeps
			// adVisible true and a late ad still attaches.
			if (resumeAllowed) {

				adVisible = false;
			}
			stopFlipAnimation(giftView);
		} catch (Throwable t) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed without calling super, so the default back handling never finishes
		// the activity. Other keys, such as volume, go on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Example: presses at 0 s and 1.5 s close the screen (1500 is not over 2000), while a second
	 * press at 3 s only records the new time.
	 */
	private void handleBackPress() {
		try {
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				lastBackTime = System.currentTimeMillis();
			} else {
				if (current != null) {

					current.finish();
					Intent intent2 = new Intent("cy5hcHBpbi5zZA==");
					intent2.putExtra("id", "14");

				}
			}
		} catch (Throwable t) {

		}
	}

	public void showToast(final String s) {
		// Uses the static current as the Context rather than this instance.
		Toast.makeText(current, s, Toast.LENGTH_SHORT).show();
	}


	private void bindViews() {
		layoutButton = findViewById(R.id.layout);
		splicingButton = findViewById(R.id.splicing);
		editButton = findViewById(R.id.edit);
		puzzleButton = findViewById(R.id.puzzle);
		puzzleLabel = findViewById(R.id.puzzletxt);
		layoutButton.setOnClickListener(new ButtonListener());
		splicingButton.setOnClickListener(new ButtonListener());
		editButton.setOnClickListener(new ButtonListener());
		puzzleButton.setOnClickListener(new ButtonListener());

		bannerPager = findViewById(R.id.banner_pager);

		adMainView = findViewById(R.id.adMainView);
		// Hidden until showAd makes it visible.
		adMainView.setVisibility(View.INVISIBLE);
		adIconView = findViewById(R.id.adIconMainView);

		ImageView icon_image = findViewById(R.id.this_gift);
		icon_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Posting to the main looper starts StoreActivity after the click handling
				// returns.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						Intent intent = new Intent(MainActivity.this,
								StoreActivity.class);
						intent.putExtra("top", 1);
						startActivity(intent);
						try {
							Intent intent2 = new Intent("cy5hcHBpbi5zZA==");
							intent2.putExtra("id", "15");

						} catch (Throwable e) {
						}
					}
				});
			}
		});
		giftView = icon_image;
	}

	/**
	 * Shared by all four buttons; the view id picks the flow, and each request code must match a
	 * check in onActivityResult.
	 */
	private class ButtonListener implements View.OnClickListener {

		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.layout:
					com.image.multi_image_selector.a_2.a()
							.a(true)
							.c()
							.b(2)
							.a(9)
							.a(current, 474);
					break;
				case R.id.splicing:
					com.image.multi_image_selector.a_2.a()
							.a(true)
							.c()
							.b(1)
							.a(5)
							.a(current, 258);

					break;
				case R.id.edit:
					// Sets the static to 0 before the same 987 request that DetailsActivity sends
					// after setting it to its item index.
					EditImageActivity.p = 0;

					com.image.multi_image_selector.a_2.a()
							.a(true)
							.b()
							.a(MainActivity.current, 987);

					break;
				case R.id.puzzle:
					// Starts the camera in a new task without asking for a result or passing an
					// output extra, so no code here receives the photo.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public void onPageChanged(int currentPage) {

	}


	/**
	 * Mirrors the view horizontally about its centre over 1000 ms; the listeners then chain a 1000
	 * ms flip back and a re-flip delayed by 1000 ms, looping until the view is not visible or its
	 * animation is cleared. fillAfter keeps each end state so the next step starts from it.
	 */
	public void startFlipAnimation(View view) {
		if (view != null) {
			ScaleAnimation flip = new ScaleAnimation(1f, -1f, 1f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			flip.setDuration(1000L);

			flip.setFillAfter(true);
			ScaleAnimation flipBack = new ScaleAnimation(-1f, 1f, 1f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			flipBack.setDuration(1000L);
			flipBack.setFillAfter(true);
			flip.setAnimationListener(new FlipStartListener(view,
					flipBack));
			flipBack.setAnimationListener(new FlipLoopListener(view, flip));
			view.startAnimation(flip);
		}
	}

	public void stopFlipAnimation(View view) {
		if (view != null) {
			// After clearAnimation, getAnimation no longer returns the ending animation, so the
			// listeners stop the chain.
			view.clearAnimation();
		}
	}

	/**
	 * Ends the forward flip by starting the flip back at once.
	 */
	final class FlipStartListener implements Animation.AnimationListener {
		Animation next;
		View v;

		FlipStartListener(View view, Animation anim) {
			v = view;
			next = anim;
		}

		public final void onAnimationRepeat(Animation arg0) {
		}

		public final void onAnimationStart(Animation anim) {
		}

		public final void onAnimationEnd(Animation anim) {
			if (v.getVisibility() == View.VISIBLE) {
				// Skips the restart when another animation has replaced this one or it was
				// cleared.
				if (v.getAnimation() == anim) {
					next.reset();
					v.startAnimation(next);
				}
			}
		}
	}

	/**
	 * Ends the flip back by restarting the forward flip after a 1000 ms offset; the offset stays
	 * on that animation for every later round.
	 */
	final class FlipLoopListener implements Animation.AnimationListener {
		Animation next;
		View v;

		FlipLoopListener(View view, Animation anim) {
			v = view;
			next = anim;
		}

		public final void onAnimationRepeat(Animation arg0) {
		}

		public final void onAnimationStart(Animation anim) {
		}

		public final void onAnimationEnd(Animation anim) {
			if (v.getVisibility() == View.VISIBLE) {
				if (v.getAnimation() == anim) {
					next.reset();
					next.setStartOffset(1000L);
					v.startAnimation(next);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int returnCode, Intent intent) {
		super.onActivityResult(requestCode, returnCode, intent);

		// Each branch needs RESULT_OK, so a cancelled picker does nothing; paths is the list the
		// picker returns under select_result.
		if (requestCode == 474 && returnCode == Activity.RESULT_OK) {
			ArrayList<String> paths = intent.getStringArrayListExtra("select_result");
			Intent processIntent = new Intent(this, ProcessActivity.class);
			processIntent.putExtra("paths", paths);
			startActivity(processIntent);
			finishPicking();
		}
		if (requestCode == 987 && returnCode == Activity.RESULT_OK) {
			ArrayList<String> paths = intent.getStringArrayListExtra("select_result");
			// Only the first path is edited; the output file comes from ImageFileHelper, and 9 is
			// passed on to EditImageActivity.start.
			File outputFile = ImageFileHelper.createOutputFile();
			EditImageActivity.start(this, paths.get(0),
					outputFile.getAbsolutePath(), 9);
			finishPicking();
		}
		if (requestCode == 258 && returnCode == Activity.RESULT_OK) {
			ArrayList<String> paths = intent.getStringArrayListExtra("select_result");
			// number defaults to 1 when the picker does not send it.
			int number = intent.getIntExtra("number", 1);
			Intent i = new Intent(MainActivity.this, PuzzleActivity.class);
			i.putExtra("paths", paths);
			i.putExtra("number", number);
			startActivity(i);
			finishPicking();

		}
	}

	/**
	 * Works like DetailsActivity.loadAssetDrawable: closes the stream, and on any failure logs and
	 * returns null.
	 */
	public static Drawable loadAssetDrawable(final Context context,
											 final String fileName) {
		try {
			final AssetManager assets = context.getResources().getAssets();
			try (InputStream in = assets.open(fileName)) {
				return Drawable.createFromStream(in, null);
			}
		} catch (final Throwable e) {
			if (e != null) {
				e.printStackTrace();
			}
			return null;
		}
	}

	private void finishPicking() {
	}

	/**
	 * Returns at once while adVisible is false; a failed cast propagates to the catch in
	 * adCallback. Type 2 adds the AdView directly, while types 1 and 3 add an empty full-size
	 * layout after the cast.
	 */
	private void showAd(int type, Object obj) {
		if (adVisible != true)
			return;

		if (type == 1) {
			NativeAd ad = (NativeAd) obj;
			adMainView.setVisibility(View.VISIBLE);
			RelativeLayout locLayout = new RelativeLayout(current);
			locLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			adMainView.addView(locLayout);
		} else if (type == 2) {
			adMainView.setVisibility(View.VISIBLE);

			AdView adView = (AdView) obj;
			adMainView.addView(adView);
		} else if (type == 3) {
			adMainView.setVisibility(View.VISIBLE);
			RelativeLayout locLayout = new RelativeLayout(current);
			locLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			com.google.android.gms.ads.formats.h formatAd = (com.google.android.gms.ads.formats.h) obj;
			adMainView.addView(locLayout);
		}
	}

}
