/*
 * A launch screen: a progress bar climbs by one every 50 ms while the screen is resumed, and a
 * task posted in onCreate opens MainActivity after 5000 ms and finishes this screen. 100 ticks of
 * 50 ms make 5000 ms, so the bar reaches 100 at about the time of the switch. Back-key presses are
 * consumed while it shows.
 */
package com.quanenix.srco.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.klap.nancy.pic.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ThisActivity extends AppCompatActivity {

	public static ThisActivity instance = null;
	private final Handler handler = new Handler();
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
	
		super.onCreate(savedInstanceState);
		
		progress = 0;
		instance = this;
		
		setTheme(R.style.MIS_NO_ACTIONBAR);		
		setContentView(R.layout.activity_lanch);
		
		progressBar = findViewById(R.id.progressBar);
		progressBar.setProgress(progress);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {			
					
					Intent intent = new Intent(ThisActivity.this, MainActivity.class);				
	                startActivity(intent);
	                ThisActivity.instance.finish();
					
				} catch (Throwable e) {
				}
			}
		}, 5000);
		
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		// Dropping all pending callbacks stops the delayed switch to MainActivity if the screen is
		// destroyed first.
		handler.removeCallbacksAndMessages(null);
		instance = null;
	}

	@Override
	protected void onResume() {	
		super.onResume();
		startProgress();
	}

	@Override
	protected void onPause() {	
		super.onPause();
		stopProgress();
	}

	private long lastBackPress = 0;
	
	/**
	 * A first press, or one more than 2000 ms after the last, only shows a toast; a second press
	 * within 2000 ms finishes the screen.
	 */
	private void handleBack() {
		try {
			if(System.currentTimeMillis()-lastBackPress>2000) {
				lastBackPress = System.currentTimeMillis();
				showToast("Press again to discard");
			} else {
				if(ThisActivity.instance!=null) {
					ThisActivity.instance.finish();
				}
			}
		} catch(Throwable e) {	
		}
	}
	
	public void showToast(String message) {		
		Toast.makeText(ThisActivity.instance, message,Toast.LENGTH_SHORT).show();
	}
	
	int progress = 0;		
	ProgressBar progressBar = null;	
	
	private Timer timer;
	private TimerTask timerTask;
	
	public void startProgress() {
		try{
			// Returns if a timer already exists, so repeated resumes do not stack timers; progress
			// is not reset, so the bar goes on from where it paused.
			if(timer != null || timerTask != null) {
				return;
			}
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					progress++;
					// Caps at 100, because ticks keep coming until onPause.
					if(progress>=100) {
						progress = 100;
					}
					progressBar.setProgress(progress);
				}
			};
			// Runs first after 50 ms and then every 50 ms on the Timer's own thread.
			timer.schedule(timerTask, 50, 50);
		}catch(Throwable e) {				
		}
	}
	
	public void stopProgress() {
		try{
			// With no timer running, this throws and the catch ignores it.
			timer.cancel();			
			timerTask.cancel();
			timer = null;
			timerTask = null;
		}catch(Throwable e) {				
		}
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		//返回键锁住
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else{
			return super.onKeyDown(keyCode, event);
		}		
	}
	

}
