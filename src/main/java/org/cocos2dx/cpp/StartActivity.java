/*
 * Shows a full-screen splash layout, then opens AppActivity and finishes itself after a fixed
 * delay. mEnd records that the delay has run out, and mNext records that the activity is in the
 * foreground. If the timer fires while the activity is paused, the switch waits until the next
 * onResume, so AppActivity is never started from the background.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dordevo.sweetcookie.uc.R;

public class StartActivity extends Activity {
	/**
	 * Delay in milliseconds before switching to AppActivity, here 3 seconds.
	 */
	private long delayMillis = 3000;
	public Handler startActivityhandler;
	private boolean mNext = true;
	private boolean mEnd = false;

	/**
	 * 此种写法可替代AndroidMenifest中的
	 * android:theme="@android:style/Theme.NoTitleBar.Fullscreen"
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature must be called before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.start_activity);
		startActivityhandler = new Handler(Looper.getMainLooper());
		startActivityhandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mEnd = true;
				if (mNext) {
					Intent intent = new Intent(StartActivity.this,
							AppActivity.class);
					startActivity(intent);
					StartActivity.this.finish();
				}

			}
		}, delayMillis);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		startActivityhandler.removeMessages(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不交给父类处理，返回键不会关闭当前页面
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing mNext makes the timer only set mEnd, without starting AppActivity, while the
		// activity is not in front.
		mNext = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mNext = true;
		// If the delay ran out during the pause, the switch happens here at once instead of
		// waiting another 3 seconds.
		if (mEnd) {
			Intent intent = new Intent(StartActivity.this,
					AppActivity.class);
			startActivity(intent);
			StartActivity.this.finish();
		}
	}
}
