/*
 * Builds the update prompt in code without XML: a rounded card with a title bar and close icon, a
 * scrolling changelog, a hidden error line, a download row with size, speed and remaining time, a
 * progress bar and two buttons. Its views are public fields so other classes can fill in text and
 * toggle visibility. setButtonState switches between one wide confirm button and a confirm/cancel
 * pair. setProgress resizes the two bar segments through their LinearLayout weights.
 */
package com.welvaren.sdk.base.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.base.login.TopLineView;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * 更新对话框
 */
public class UpdateDialog {
	private Dialog dialog = null;
	private Context context = null;
	/**
	 * tipArrow and hintText are created in buildView but not attached to the layout there;
	 * setButtonState toggles their visibility together with the cancel button.
	 */
	public ImageView tipArrow, closeButton;
	/**
	 * versionText is assigned twice in buildView, so it ends up pointing at the right-aligned
	 * "最新版本" label, not at the "【更新内容】" heading.
	 */
	public TextView titleView, timeText, progressText, speedText, percentText, descriptionText, statusText, versionText, hintText;
	/**
	 * remainingBar is the orange line left of the percent label and progressBar the grey line to
	 * its right; setProgress rewrites both weights.
	 */
	public View progressBar, remainingBar;
	public LinearLayout progressLayout;
	public Button confirmButton, cancelButton;
	
	/**
	 * The Dialog must exist before buildView runs, because buildView ends with
	 * dialog.setContentView. Because the dialog is not cancelable, the back key does not dismiss
	 * it.
	 */
	public UpdateDialog(Context ctx, DialogFactory.DialogCallback callback){
		this.context = ctx;
		this.dialog = DialogFactory.createDialog(ctx, callback);
		this.dialog.setCancelable(false);
		this.buildView(ctx);
	}
	
	@SuppressLint("ResourceType")
	private void buildView(Context ctx){
		DisplayUtil.init(ctx);
		int radius = DisplayUtil.dp(5);
		FrameLayout rootLayout = new FrameLayout(ctx);
		LinearLayout layout = new LinearLayout(ctx);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT
		);
		// The card is 340dp wide on phones and 360dp on pads, and 290dp high. On phones the width
		// is first cut to the screen width minus 20dp. For example, a 700px-wide screen at density
		// 2 gives min(680, 660) = 660px.
		layoutParams.width = DisplayUtil.dp(DisplayUtil.isPad() ? 360 : 340);
		layoutParams.height = DisplayUtil.dp(290);
		if(!DisplayUtil.isPad() && layoutParams.width > DisplayUtil.screenWidth - DisplayUtil.dp(20)){
			layoutParams.width = DisplayUtil.screenWidth - DisplayUtil.dp(20);
		}
		int horzMaxWidth = DisplayUtil.screenWidth - DisplayUtil.dp(10) * 2;
		int vertMaxHeight = DisplayUtil.screenHeight - DisplayUtil.dp(10) * 2;
		// In portrait (screen narrower than tall) the width cap uses the screen height minus 20dp,
		// otherwise the screen width minus 20dp. The height is always capped at the screen height
		// minus 20dp.
		int maxW = DisplayUtil.screenWidth < DisplayUtil.screenHeight ? vertMaxHeight : horzMaxWidth;
		if(layoutParams.width > maxW){
			layoutParams.width = maxW;
		}
		if(layoutParams.height > vertMaxHeight){
			layoutParams.height = vertMaxHeight;
		}
		layout.setLayoutParams(layoutParams);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		GradientDrawable layoutDrawable = new GradientDrawable(
				Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF, 0xFFFFFFFF });
		layoutDrawable.setStroke(DisplayUtil.dp(1), 0xFFB1B1B1);
		// GradientDrawable takes eight radii, an x and y pair for each corner, so all four corners
		// get the same 5dp rounding.
		layoutDrawable.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
		layout.setBackgroundDrawable(layoutDrawable);
		
		TopLineView topLine = new TopLineView(context);
		topLine.setRadius(radius);
		topLine.setLineColor(0xFFFF7800);
		FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The orange top line is a third of the corner radius, using integer division. For
		// example, a radius of 15px gives a 5px line.
		lineParams.height = radius / 3;
		lineParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		topLine.setLayoutParams(lineParams);
		layout.addView(topLine);
		
		FrameLayout titleLayout = new FrameLayout(ctx);
		LinearLayout.LayoutParams titleLytParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
		);
		titleLytParams.height = DisplayUtil.dp(45);
		titleLayout.setLayoutParams(titleLytParams);
		layout.addView(titleLayout);
		
		TextView modTitle = new TextView(ctx);
		modTitle.setText("游戏更新");
		modTitle.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams modTitleParams = new FrameLayout.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT
		);
		
		modTitleParams.height = DisplayUtil.dp(45);
		modTitleParams.gravity = Gravity.CENTER;
		modTitle.setLayoutParams(modTitleParams);
		modTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(20));
		modTitle.setTextColor(0xFFFF7800);
		modTitle.getPaint().setFakeBoldText(true);
		this.titleView = modTitle;
		titleLayout.addView(modTitle);
		
		ImageView closeBtn = new ImageView(ctx);
		FrameLayout.LayoutParams closeBtnParams = new FrameLayout.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT
		);
		// The close icon is a 30dp square with 7dp padding on every side, so the image draws in
		// about 16dp while the full 30dp stays touchable. It sits 7dp from the right edge of the
		// title bar.
		closeBtnParams.width = DisplayUtil.dp(30);
		closeBtnParams.height = DisplayUtil.dp(30);
		closeBtnParams.rightMargin = DisplayUtil.dp(7);
		closeBtnParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		closeBtn.setLayoutParams(closeBtnParams);
		closeBtn.setImageDrawable(DisplayUtil.loadDrawable("exit_dlg_btn_close.png"));
		int p = DisplayUtil.dp(7);
		closeBtn.setPadding(p, p, p, p);
		titleLayout.addView(closeBtn);
		this.closeButton = closeBtn;
		
		View breakLine = new View(ctx);
		LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
		);
		lnParams.height = DisplayUtil.dp(1);
		// If dp(1) rounds to 0 on a low-density screen, the divider falls back to 1px so it stays
		// visible.
		lnParams.height = 0 == lnParams.height ? 1 : lnParams.height;
		lnParams.topMargin = DisplayUtil.dp(0);
		breakLine.setBackgroundColor(0xFFB8B8B8);
		breakLine.setLayoutParams(lnParams);			
		layout.addView(breakLine);
	             
		LinearLayout messageAreaLayout = new LinearLayout(ctx);
		messageAreaLayout.setOrientation(LinearLayout.VERTICAL);
		messageAreaLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT
		));
		int margin = DisplayUtil.dp(14);
		// Horizontal padding of 14dp insets every row below the divider, including the changelog,
		// status, download, progress and button rows.
		messageAreaLayout.setPadding(margin, 0, margin, 0);
		layout.addView(messageAreaLayout);
		
		LinearLayout updateContentLayout = new LinearLayout(ctx);
		updateContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		updateContentLayout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout versionAreaLayout = new RelativeLayout(ctx);
		versionAreaLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		updateContentLayout.addView(versionAreaLayout);
		
		TextView contentTitle = new TextView(ctx);
		contentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(16));
		contentTitle.setTextColor(0xFF333333);
		contentTitle.setText("【更新内容】");
		contentTitle.setPadding(-DisplayUtil.dp(8), DisplayUtil.dp(8), 0, 0);
		contentTitle.getPaint().setFakeBoldText(true);
		this.versionText = contentTitle;
		versionAreaLayout.addView(contentTitle);
		
		TextView curVersion = new TextView(ctx);
		curVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(13));
		curVersion.setTextColor(0xFF333333);
		curVersion.setText("最新版本");
		curVersion.setPadding(0, DisplayUtil.dp(10), 0, 0);
		this.versionText = curVersion;
		
		RelativeLayout.LayoutParams curParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		curParams.rightMargin = 0;
		curParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);		
		versionAreaLayout.addView(curVersion, curParams);
		
		// The changelog box is fixed at 90dp high, so longer descriptions scroll inside it with
		// scrollbars and fading edges turned off.
		ScrollView sv = new ScrollView(this.context);
		LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		svParams.height = DisplayUtil.dp(90);
		sv.setLayoutParams(svParams);
		sv.setScrollbarFadingEnabled(false);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		sv.setFadingEdgeLength(0);
		
		TextView text = new TextView(ctx);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(textParams);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(12));
		text.setTextColor(0xFF555555);
		this.descriptionText = text;
		text.setPadding(0, DisplayUtil.dp(10), 0, DisplayUtil.dp(10));
		sv.addView(text);
		updateContentLayout.addView(sv);
		
		messageAreaLayout.addView(updateContentLayout);
		
		TextView errTip = new TextView(ctx);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		tipParams.bottomMargin = DisplayUtil.dp(4);
		errTip.setLayoutParams(tipParams);
		errTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(12));
		errTip.setTextColor(0xFF9F1111);
		errTip.setText("您的网络不稳定");
		// The network warning starts GONE so it takes no space until another class makes it
		// visible.
		errTip.setVisibility(View.GONE);
		messageAreaLayout.addView(errTip);
		this.statusText = errTip;
		
		RelativeLayout downloadAreaLayout = new RelativeLayout(ctx);
		downloadAreaLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		downloadAreaLayout.setPadding(0, DisplayUtil.dp(3), 0, 0);
		messageAreaLayout.addView(downloadAreaLayout);
		
		ImageView downloadImage = new ImageView(ctx);
		RelativeLayout.LayoutParams downloadImgParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dp(20), DisplayUtil.dp(20)
		);
		downloadImgParams.leftMargin = 0;
		downloadImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		downloadImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		downloadImage.setLayoutParams(downloadImgParams);
		downloadImage.setImageDrawable(DisplayUtil.loadDrawable("updated_icon_download.png"));
		downloadImage.setPadding(0, DisplayUtil.dp(0), 0, 0);
		downloadImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		downloadAreaLayout.addView(downloadImage);
		
		TextView sizeLabel = new TextView(ctx);
		RelativeLayout.LayoutParams sizeLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sizeLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		sizeLabel.setLayoutParams(sizeLabelParams);
		sizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(12));
		sizeLabel.setTextColor(0xFF333333);
		sizeLabel.setText("0/0MB");
		sizeLabel.setPadding(DisplayUtil.dp(28), DisplayUtil.dp(0), 0, 0);
		downloadAreaLayout.addView(sizeLabel);
		progressText = sizeLabel;
		// The manual IDs 10001–10004 let RelativeLayout rules refer to sibling views. Here the
		// speed label is placed RIGHT_OF the size label within downloadAreaLayout.
		progressText.setId(10001);
		
		TextView speedLabel = new TextView(ctx);
		RelativeLayout.LayoutParams speedParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		speedParams.addRule(RelativeLayout.RIGHT_OF, 10001);
		speedParams.addRule(RelativeLayout.CENTER_VERTICAL);
		speedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(12));
		speedLabel.setTextColor(0xFF333333);
		speedLabel.setText("(0k/s)");
		speedLabel.setPadding(DisplayUtil.dp(10), DisplayUtil.dp(0), 0, 0);
		downloadAreaLayout.addView(speedLabel, speedParams);
		this.speedText = speedLabel;
		// Speed stays hidden until ProgressHandler computes a positive speed and makes it visible.
		this.speedText.setVisibility(View.GONE);
		
		TextView timeLabel = new TextView(ctx);
		timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(12));
		timeLabel.setTextColor(0xFF333333);
		timeLabel.setText("00:00:00");
		// This left padding is 90 raw pixels, not a dp value.
		timeLabel.setPadding(90, DisplayUtil.dp(0), 0, 0);
		RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		timeParams.rightMargin = 0;
		timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		timeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		downloadAreaLayout.addView(timeLabel, timeParams);
		this.timeText = timeLabel;
		
		// Forms a horizontal row of the orange line with weight 1, the percent label, then the
		// grey line with weight 0. At first the orange line fills the space the label leaves.
		this.progressLayout = new LinearLayout(ctx);
		this.progressLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.progressLayout.setPadding(0, DisplayUtil.dp(3), 0, 0);
		messageAreaLayout.addView(this.progressLayout);
		
		View remainingLine = new View(ctx);
		LinearLayout.LayoutParams remainingLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		remainingLineParams.weight = 1.0f;
		remainingLineParams.height = DisplayUtil.dp(0);
		remainingLineParams.gravity = Gravity.CENTER_VERTICAL;
		// Because dp(0) gives a height of 0 here, both bar lines end up 1px high.
		if (remainingLineParams.height == 0) {
			remainingLineParams.height = 1;
		}
		remainingLineParams.rightMargin = DisplayUtil.dp(5);
		remainingLine.setBackgroundColor(0xFFFF7800);
		remainingLine.setLayoutParams(remainingLineParams);
		this.progressLayout.addView(remainingLine);
		this.remainingBar = remainingLine;
		
		TextView perLabel = new TextView(ctx);
		FrameLayout.LayoutParams perLabelParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		perLabelParams.gravity = Gravity.CENTER;
		perLabel.setLayoutParams(perLabelParams);
		
		perLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(12));
		perLabel.setGravity(Gravity.CENTER);
		perLabel.setText("0%");
		perLabel.setLineSpacing(0, 1);
		this.percentText = perLabel;
		this.progressLayout.addView(perLabel);

		View progressLine = new View(ctx);
		LinearLayout.LayoutParams progressLineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressLineParams.weight = 0.0f;
		progressLineParams.gravity = Gravity.CENTER_VERTICAL;
		progressLineParams.height = DisplayUtil.dp(0);
		if (progressLineParams.height == 0) {
			progressLineParams.height = 1;
		}
		progressLineParams.leftMargin = DisplayUtil.dp(5);
		progressLine.setBackgroundColor(0xFFB8B8B8);
		progressLine.setLayoutParams(progressLineParams);
		this.progressLayout.addView(progressLine);
		this.progressBar = progressLine;
		
		RelativeLayout confirmBtnLayout = new RelativeLayout(ctx);
		confirmBtnLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		confirmBtnLayout.setPadding(0, DisplayUtil.dp(10), 0, 0);
		confirmBtnLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		Button noBtn = new Button(ctx);
		RelativeLayout.LayoutParams noBtnParams = new RelativeLayout.LayoutParams(DisplayUtil.dp(150), DisplayUtil.dp(50));
		noBtnParams.topMargin = 0;
		// The params passed to addView below replace the ones set here, so both buttons end up
		// 150×50dp inside the RelativeLayout.
		noBtn.setLayoutParams(progressLineParams);
		noBtn.setPadding(0, 0, 0, 0);
		// Cancel starts hidden, and setButtonState(2) is what reveals it.
		noBtn.setVisibility(View.GONE);
		this.cancelButton = noBtn;
		this.cancelButton.setId(10003);
		noBtn.setTextColor(0xFF333333);
		this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(16));
		confirmBtnLayout.addView(noBtn, noBtnParams);
		
		Button yesBtn = new Button(ctx);
		RelativeLayout.LayoutParams yesBtnParams = new RelativeLayout.LayoutParams(DisplayUtil.dp(150), DisplayUtil.dp(50));
		yesBtnParams.leftMargin = DisplayUtil.dp(10);
		// Confirm is laid out to the right of cancel (id 10003) with a 10dp gap.
		yesBtnParams.addRule(RelativeLayout.RIGHT_OF, 10003);
		yesBtn.setLayoutParams(progressLineParams);
		yesBtn.setPadding(0, 0, 0, 0);
		this.confirmButton = yesBtn;
		this.confirmButton.setId(10002);
		this.confirmButton.setTextColor(0xFFFFFFFF);
		this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(16));
		confirmBtnLayout.addView(yesBtn, yesBtnParams);
		
		// 提示箭头与提示文字只创建，不加入布局
		this.tipArrow = new ImageView(ctx);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DisplayUtil.dp(20), DisplayUtil.dp(20));
		arrowParams.addRule(RelativeLayout.BELOW, 10003);
		arrowParams.addRule(RelativeLayout.ALIGN_LEFT, 10003);
		tipArrow.setPadding(DisplayUtil.dp(5), 0, 0, 0);
		tipArrow.setImageDrawable(DisplayUtil.loadDrawable("updated_tip_arrow.png"));
		tipArrow.setId(10004);
		
		this.hintText = new TextView(ctx);
		RelativeLayout.LayoutParams tipTextParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		tipTextParams.addRule(RelativeLayout.RIGHT_OF, 10004);
		tipTextParams.addRule(RelativeLayout.ALIGN_TOP, 10004);
		hintText.setPadding(0, DisplayUtil.dp(3), 0, 0);
		hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dp(12));
		hintText.setText("更新时可继续使用手机");
		
		// Adding the button row last puts it below the progress row.
		messageAreaLayout.addView(confirmBtnLayout);
		
		rootLayout.addView(layout);
		
		// The card sits inside a FrameLayout root so that its FrameLayout.LayoutParams, with their
		// fixed width and height, take effect.
		dialog.setContentView(rootLayout);
		// Confirm gets a solid orange normal background and a darker orange pressed one. Cancel
		// gets light grey with a grey stroke. Each pair is combined through
		// DisplayUtil.stateDrawable.
		GradientDrawable yesNormal = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xFFFF7800, 0xFFFF7800 });
		yesNormal.setCornerRadius(DisplayUtil.dp(3));
		GradientDrawable yesPressed = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xFFEC6F00, 0xFFEC6F00 });
		yesPressed.setCornerRadius(DisplayUtil.dp(3));
		confirmButton.setBackgroundDrawable(DisplayUtil.stateDrawable(yesNormal, yesPressed));

		GradientDrawable noNormal = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xFFF5F5F5, 0xFFF5F5F5 });
		noNormal.setCornerRadius(DisplayUtil.dp(3));
		noNormal.setStroke(DisplayUtil.dp(1), 0xFFD5D5D5);
		GradientDrawable noPressed = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xFFD5D5D5, 0xFFD5D5D5 });
		noPressed.setCornerRadius(DisplayUtil.dp(3));
		noPressed.setStroke(DisplayUtil.dp(1), 0xFFC5C5C5);
		cancelButton.setBackgroundDrawable(DisplayUtil.stateDrawable(noNormal, noPressed));
	}
	
	public Dialog getDialog() {
		return dialog;
	}
	
	public void setButtonState(int state){
		// The cast holds because confirmButton was added to a RelativeLayout. State 1 stretches
		// confirm to full width and hides cancel, hint and arrow. State 2 restores the 150dp width
		// and shows them. Any other value changes nothing.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.confirmButton.getLayoutParams();	
		switch(state){
		case 1:
			lp.width = LayoutParams.MATCH_PARENT;
			this.confirmButton.setLayoutParams(lp);
			this.cancelButton.setVisibility(View.GONE);
			this.hintText.setVisibility(View.GONE);
			this.tipArrow.setVisibility(View.GONE);
			break;
		case 2:
			lp.width = DisplayUtil.dp(150);
			this.confirmButton.setLayoutParams(lp);
			this.cancelButton.setVisibility(View.VISIBLE);
			this.hintText.setVisibility(View.VISIBLE);
			this.tipArrow.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Set the percentage of the downloaded, set the progress bar length
	 */
	public void setProgress(int percent){
		// For example, percent 40 gives progressBar weight 40 and remainingBar weight 60, and the
		// label shows "40%". At 90 or more the weights are clamped to 90 and 10, while the label
		// still shows the real value, such as "95%". At 0 the label keeps its default text color.
		int remaining = 100 - percent;
		if(percent > 0){
			this.percentText.setTextColor(0xFFFF7800);
		}
		int barPercent = percent;
		if(percent >= 90){
			barPercent = 90;
			remaining = 10;
		}
		
		LinearLayout.LayoutParams pBar = (LinearLayout.LayoutParams) this.progressBar.getLayoutParams();
		pBar.weight = barPercent;
		LinearLayout.LayoutParams rBar = (LinearLayout.LayoutParams) this.remainingBar.getLayoutParams();
		rBar.weight = remaining;
		
		// The last setLayoutParams on remainingBar requests a relayout of the row. That pass also
		// picks up the weight changed in place on progressBar's params, so the final state uses
		// rBar.
		this.remainingBar.setLayoutParams(pBar);
		this.remainingBar.setLayoutParams(rBar);
		this.percentText.setText(percent+"%");
	}
}
