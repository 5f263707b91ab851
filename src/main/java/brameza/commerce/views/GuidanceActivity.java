/*
 * Shows full-screen guide images in a ViewPager, with one dot per page marking the current one.
 * onCreate makes an ImageView for each id in guidanceResIds, wraps them in a GuidanceAdapter, and
 * registers itself as the page listener. initPoints then builds the dots, and onPageSelected
 * relights them and shows the second button only on the last page. Both buttons finish the screen
 * with RESULT_OK.
 */
package brameza.commerce.views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.views.adapter.GuidanceAdapter;

/**
 * @ClassName: GuidanceActivity
 * @Description:启动引导界面
 */
public class GuidanceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private GuidanceAdapter adapter;
	private List<View> pages;

	//引导图片资源
	private static final int[] guidanceDrawables = { R.drawable.guidance1, //
			R.drawable.guidance2, R.drawable.guidance3, R.drawable.guidance4, R.drawable.guidance_szpc  };
	private static final int[] guidanceDrawablesV3 = {R.drawable.v3_guidance_01, R.drawable.v3_guidance_02, R.drawable.v3_guidance_03,R.drawable.v3_guidance_04};
	/**
	 * Resolves to guidanceDrawables, so there are five pages and five dots. This works because
	 * guidanceDrawables is declared above; declared below it, it would still be null when this
	 * runs.
	 */
	private static final int[] guidanceResIds = getGuidanceResIds();

	private static int[] getGuidanceResIds() {
		return guidanceDrawables;
	}

	//底部小点的图片
	private ImageView[] pointViews;
	
	//声明底部小点的图片
	private ImageView pointView;
	
	//底层容器
	private ViewGroup pointContainer;

	private Button startButton,oldButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets the pages draw under the status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// A fully transparent status bar lets the guide images show through from Lollipop on.
			getWindow().setStatusBarColor(Color.parseColor("#00FFFFFF"));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// setSystemUiVisibility replaces every flag, so the fullscreen flag is set again here
			// next to the light status bar flag.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		setContentView(R.layout.activity_guidance);
		
		//初始化引导页视图列表
		pages = new ArrayList<>();

		startButton = findViewById(R.id.guide_ib_start);
		oldButton = findViewById(R.id.guide_btn_old);

		// This button and the one below behave the same: both return OK and close the guide.
		startButton.setOnClickListener(v -> {
			setResult(Activity.RESULT_OK);
			finish();
		});

		oldButton.setOnClickListener(v -> {
			setResult(Activity.RESULT_OK);
			finish();
		});

		//初始化引导页视图列表
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// All pages share one MATCH_PARENT params object, and each image is set as the view's
		// background.
		for (int i = 0; i < guidanceResIds.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(params);
			iv.setBackgroundResource(guidanceResIds[i]);
			pages.add(iv);
		}
		
		viewPager = findViewById(R.id.viewpager);
		//初始化adapter
		adapter = new GuidanceAdapter(pages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		
		//初始化底部小点
		initPoints();
	}

	/**
	 * 方法名：initPoints
	 * 参数：无
	 * 功能描述：初始化底部小点
	 * 返回值：void 无
	 */
	private void initPoints(){
		pointContainer = findViewById(R.id.guide_ll_point);
		// Sized to the page list so every position given to onPageSelected is a valid index.
		pointViews = new ImageView[pages.size()];
		int size = pages.size();
		//创建底部小点
		LayoutParams params = new LayoutParams(20, 20);
		//设置小点距离其他小点的距离
		params.setMargins(0, 0, 15, 0);
		for (int i = 0; i < size; i++) {
			pointView = new ImageView(this);
			pointView.setLayoutParams(params);
			pointViews[i] = pointView;
			//设置第一个页面为选中状态
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.spot1);
			} else {
				pointView.setBackgroundResource(R.drawable.spot2);
			}
			//将底部小点添加到底层容器中
			pointContainer.addView(pointViews[i]);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// For position 2 of 5, dot 2 gets spot1 and dots 0, 1, 3 and 4 get spot2. The selected dot
		// is set again on every pass, but the result is the same.
		int size = pages.size();
		for (int i = 0; i < size; i++) {
			//若点击的页面是当前页
			pointViews[position].setBackgroundResource(R.drawable.spot1);
			//初始化的时候position和i值都是0，跳过，否则会将第零个点弄成白色
			if (position != i) {
				pointViews[i].setBackgroundResource(R.drawable.spot2);
			}
		}

		// The last page is index 4 here, since there are five pages.
		if (position == pages.size()-1) {
			oldButton.setVisibility(View.VISIBLE);
		}

		else {
			oldButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
	}

}
