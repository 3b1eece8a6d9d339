/*
 * Builds a non-cancelable dialog whose whole view tree is created in the constructor by
 * initComponent. The tree is a vertical stack inside a relative root: an action bar, a one-pixel
 * divider, a scrollable main area and a button bar. Subclasses fill these areas through the onDraw
 * hooks and react to the buttons through onOKBtnClick and onCancelBtnClick. Visibility and text
 * changes are posted through runOnUiThread, so they may be called from any thread. onCreate then
 * sets the window type when needed, disables cancelling and sets the default message.
 */
package brivono.provider.sdk.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import lib.core.res.I18n;

import brivono.provider.sdk.util.Util;

public abstract class BaseControl extends Dialog {
	public TextView msgView;
	public Button okBtn;
	public Button cancelBtn;
	public Context context;
	public LinearLayout controlBar;
	public BaseControl(Context context) {
		this(context, 0);
	}

	public BaseControl(Context context, int theme) {
		super(context,theme);
		this.context = context;
		initComponent();
	}

	/**
	 * dismiss is posted to the UI thread, so this may be called from a background thread.
	 */
	public void handlerDismiss() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	/**
	 * Runs from the constructor, so every onDraw hook runs before any subclass constructor body or
	 * field initializer; a value a hook stores in a subclass field that has an initializer is
	 * overwritten afterwards.
	 */
	public void initComponent() {
		RelativeLayout layout = new RelativeLayout(context);
		WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
		layout.setLayoutParams(param);
		LinearLayout contentLayout = new LinearLayout(context);
		WindowManager.LayoutParams contentParam = new WindowManager.LayoutParams();
		contentParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
		contentParam.width = WindowManager.LayoutParams.MATCH_PARENT;
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(contentParam);
		
		LinearLayout actionBarLayout = new LinearLayout(context);
		WindowManager.LayoutParams actionBarParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		actionBarLayout.setLayoutParams(actionBarParam);
		actionBarLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(actionBarLayout);
		onDrawActionBar(actionBarLayout);
		
		View line = new View(context);
		line.setBackgroundResource(android.R.color.background_light);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Fixes the divider at 1 pixel tall regardless of the WRAP_CONTENT passed above.
		lp.height = 1;
		line.setLayoutParams(lp);
		contentLayout.addView(line);
		
		ScrollView controlLayout = new ScrollView(context);
		LinearLayout.LayoutParams controlParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the scroll area take the space left between the action bar and the button
		// bar.
		controlParam.weight = 1;
		controlLayout.setLayoutParams(controlParam);
		LinearLayout mainConentLayout = new LinearLayout(context);
		WindowManager.LayoutParams mainContentParam = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		mainConentLayout.setLayoutParams(mainContentParam);
		mainConentLayout.setOrientation(LinearLayout.VERTICAL);
		controlLayout.addView(mainConentLayout);
		// The layout is added to the dialog only after the hook has filled it, so hooks must not
		// rely on a parent being attached.
		onDrawMainContent(controlLayout,mainConentLayout);
		contentLayout.addView(controlLayout);
		controlBar = new LinearLayout(context);
		RelativeLayout.LayoutParams btnBarLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		onDrawControlBar(controlBar);
		contentLayout.addView(controlBar, btnBarLayoutParam);
		layout.addView(contentLayout);
		setContentView(layout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system-alert window type is applied only when the dialog was built from the
		// application context, which has no activity window to attach to.
		if(context.equals(context.getApplicationContext()))
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setCancelable(false);
		// Has no effect when msgView was never created, since setMsg checks for null.
		setMsg(I18n.strings.get("pluging_key", new Object[0]));
	}

	public void onDrawActionBar(LinearLayout actionBarLayout){
		
	};
	
	/**
	 * The bar is built with OK and cancel buttons that share one weighted layout, so visible
	 * buttons split the width evenly; the bar itself starts hidden.
	 */
	public void onDrawControlBar(LinearLayout btnBarLayout) {
		WindowManager.LayoutParams btnBarLayoutParam = new WindowManager.LayoutParams();
		btnBarLayoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT;
		btnBarLayoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
		btnBarLayout.setBackgroundResource(android.R.drawable.bottom_bar);
		btnBarLayout.setLayoutParams(btnBarLayoutParam);
		btnBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		okBtn = new Button(context);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOKBtnClick();
			}
		});
		okBtn.setText("确定");
		cancelBtn = new Button(context);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelBtnClick();
			}
		});
		cancelBtn.setText("取消");
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.topMargin = 8;
		layoutParam.weight = 1;
		okBtn.setLayoutParams(layoutParam);
		cancelBtn.setLayoutParams(layoutParam);
		btnBarLayout.addView(okBtn);
		btnBarLayout.addView(cancelBtn);
		// Stays hidden until setBtnState or setControlBar makes it visible.
		btnBarLayout.setVisibility(View.GONE);
	}
	
	public void onOKBtnClick(){}
	public void onCancelBtnClick() {}

	/**
	 * The default passes only the inner layout to the deprecated overload, so a subclass that
	 * overrides either version is still called.
	 */
	public void onDrawMainContent(ScrollView controlLayout, LinearLayout mainContentLayout) {
		onDrawMainContent(mainContentLayout);
	}
	
	@Deprecated
	public void onDrawMainContent(LinearLayout mainConentLayout) {
		msgView = new TextView(context);
		msgView.setPadding(15, 15, 15, 15);
		msgView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		mainConentLayout.addView(msgView);
	}
	
	@Override
	public void show() {
		super.show();
	}

	public void runOnUiThread(Runnable run) {
		Util.UiThread.runOnUiThread(getContext(), run);
	}
	
	/**
	 * Example: setBtnState(true, false) shows the bar and the OK button and hides the cancel
	 * button; false, false hides the whole bar.
	 */
	public void setBtnState(final boolean hasOk,final boolean hasCancel){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(controlBar != null){
					controlBar.setVisibility(hasOk || hasCancel?View.VISIBLE:View.GONE);
				}
				if(okBtn != null){
					okBtn.setVisibility(hasOk?View.VISIBLE:View.GONE);
				}
				if(cancelBtn != null){
					cancelBtn.setVisibility(hasCancel?View.VISIBLE:View.GONE);
				}
			}
		});
	}
	
	public void setMsg(final String text) {
		if(msgView != null){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null message hides the view, but a later non-null text does not make it
					// visible again.
					if(text == null){
						msgView.setVisibility(View.GONE);
					}else{
						msgView.setText(text);
					}
				}
			});
			
		}
	}

	/**
	 * Unlike setBtnState, this runs on the caller's thread and has no null check, so it must be
	 * called on the UI thread after initComponent.
	 */
	public void setControlBar(boolean visiable) {
		controlBar.setVisibility(visiable?View.VISIBLE:View.GONE);
	}
	
	
}
