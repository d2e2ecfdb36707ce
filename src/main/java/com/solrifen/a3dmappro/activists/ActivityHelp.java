/*
 * Builds a fixed landscape, fullscreen help screen. onCreate inflates the layout, makes the ad
 * view visible, and gives each of six buttons its own listener object built with this activity and
 * DEFAULT_VALUE. It then fills the key-help panel with a gesture list whose language depends on
 * GeometryUtils.isRussianLocale().
 */
package com.solrifen.a3dmappro.activists;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solrifen.a3dmappro.R;

import app.geometry.GeometryUtils;
import listeners.CloseClickListener;
import app.listeners.CopyClickListener;
import app.listeners.DeleteClickListener;
import app.listeners.OpenClickListener;
import app.listeners.RenameClickListener;
import app.listeners.ShareClickListener;

public class ActivityHelp extends Activity {
	/**
	 * Passed as the second constructor argument to every button listener created in onCreate.
	 */
	public static final int DEFAULT_VALUE = 0;
	public TextView exampleText;
	public TextView keyText;
	public View screenAdsView;
	
	@SuppressLint("SourceLockedOrientationActivity") 
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_help);
		// The screen is locked to landscape whatever the device rotation, which is why the
		// SourceLockedOrientationActivity lint warning is suppressed above.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Hides the status bar for this window only; other activities keep their own window flags.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		screenAdsView = findViewById(R.id.screenAds);
		screenAdsView.setVisibility(View.VISIBLE);

		keyText = (TextView) findViewById(R.id.tv_key);
		exampleText = (TextView) findViewById(R.id.tvExample);

		((Button) findViewById(R.id.btn_example2)).setOnClickListener(new OpenClickListener(this,DEFAULT_VALUE));
		((Button) findViewById(R.id.btn_videohelp)).setOnClickListener(new DeleteClickListener(this,DEFAULT_VALUE));
		((Button) findViewById(R.id.btn_facebook)).setOnClickListener(new CopyClickListener(this,DEFAULT_VALUE));
		((Button) findViewById(R.id.btn_vk)).setOnClickListener(new RenameClickListener(this,DEFAULT_VALUE));
		((Button) findViewById(R.id.btn_sendEmail)).setOnClickListener(new ShareClickListener(this,DEFAULT_VALUE));
		((Button) findViewById(R.id.btn_close)).setOnClickListener(new CloseClickListener(this,DEFAULT_VALUE));
		exampleText.setText(R.string.Example);
		
		// Only the language of the gesture list depends on this check; the example text above
		// always comes from the string resource.
		boolean rusString = GeometryUtils.isRussianLocale();
		if (rusString) {
			// Each entry ends with "\r\n" and uses space padding so the descriptions line up under
			// one another.
			String msg = "Кнопки: \r\n"
					+ "1 палец       : вращать экран\r\n" + "1 палец+CTRL  : двигать экран\r\n"
					+ "2 пальца      : приблизить\r\n" + "Click         : выделить \r\n"
					+ "Click + CTRL  : добавить к выделеному\r\n";
			
			keyText.setText(msg);
		} else {
			String msg = "key: \r\n"
					+ "1 finger       : rotate camera\r\n" + "1 finger+CTRL  : move camera\r\n"
					+ "2 finger       : zoom camera\r\n" + "Click          : select \r\n"
					+ "Click + CTRL   : add to selected\r\n";
			
			keyText.setText(msg);
		}
	}
	
	@Override
	public final void onBackPressed() {
		// Keeps the default back behaviour, which finishes this activity.
		super.onBackPressed();
		return;
	}
}
