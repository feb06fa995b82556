/*
 * First-run guide screen: it records in preferences that the guide was shown and pages through
 * four full-screen images with a dot indicator. A button leading to Login appears only on the last
 * page. Back sends the task to the background instead of closing the guide.
 */
package me.love.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.PrefUtil;
import me.love.android.R;
import me.sydezo.android.xbase.activity.MyActivity;
import me.sydezo.android.xbase.adapter.ViewPagerAdapter;
import me.sydezo.android.xbase.widget.ViewPager;
import me.sydezo.android.xbase.widget.ViewPagerIndicator;

public class Hello extends MyActivity implements View.OnClickListener,
		ViewPagerIndicator.PageSelectedListener {
	private ViewPager viewPager;
	private LinearLayout pointsLayout;
	private Button tryButton;
	private int[] guideImages = { R.mipmap.hello1,
			R.mipmap.hello2, R.mipmap.hello3,
			R.mipmap.hello4 };

	private void initViews() {
		pointsLayout = (LinearLayout) findViewById(R.id.llPoints);
		tryButton = (Button) findViewById(R.id.btnTry);
		RelativeLayout.LayoutParams tryButtonParams = (RelativeLayout.LayoutParams) tryButton.getLayoutParams();
		// The button sits a fixed fraction of the screen height above the bottom: on a screen 1920
		// px tall this is round(144.9984), which is 145 px.
		tryButtonParams.bottomMargin = (int) Math.round(AppUtils.screenHeight * 0.07552);
		tryButton.setLayoutParams(tryButtonParams);
		tryButton.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < guideImages.length; i++) {
			ImageView view = new ImageView(this);
			// Each page is sized to the full screen and center-cropped, so every image fills it
			// regardless of its aspect ratio.
			view.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.screenWidth, AppUtils.screenHeight));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setImageResource(guideImages[i]);
			views.add(view);
		}
		ViewPagerIndicator viewPagerIndicator = new ViewPagerIndicator(this,
				pointsLayout, views.size());
		viewPagerIndicator.setPageListener(this);
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(null, views);
		// The indicator is both the pager's change listener and the source of the onPageSelected
		// calls back into this activity.
		viewPager.addOnPageChangeListener(viewPagerIndicator);
		viewPager.setAdapter(viewPagerAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnTry) {
			startActivity(new Intent(this, Login.class));
			// Finishing removes the guide from the back stack, so Back on the login screen does
			// not return here.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hello);
		PrefUtil.put("guided", "2");
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			moveTaskToBack(true);
			return true;
		}
		// Other keys return false without calling super, so this activity leaves them unhandled.
		return false;
	}

	@Override
	public void onPageSelected(int position) {
		// With four images the last index is 3, so only position 3 shows the button and hides the
		// dots.
		boolean isLastPage = position == guideImages.length - 1;
		tryButton.setVisibility(isLastPage ? View.VISIBLE : View.GONE);
		pointsLayout.setVisibility(isLastPage ? View.GONE : View.VISIBLE);
	}
}
