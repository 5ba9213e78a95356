/*
 * Draws the start menu from bitmaps made for an 800×1280 design and scaled on each axis to the
 * view size in onSizeChanged, which also stacks the button positions down the screen. Each draw
 * checks for saved data to decide whether the resume button appears. ACTION_DOWN records the touch
 * point and marks the button under it so its down image is drawn. ACTION_UP clears those marks and
 * acts on the recorded point: it starts GameActivity with mode 0, 1 or 2, opens the settings
 * dialog, or handles the info, help and share icons. All positions stay 0 until the first
 * onSizeChanged.
 */
package com.garvanix.game.chem.chess;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class MainMenuView extends View
{
	/**
	 * Design size the art was drawn for; scaleX and scaleY are the view size divided by these.
	 */
	private int designWidth = 800;
	private int designHeight = 1280;
	private Context context;
	private Bitmap titleBg;
	private Bitmap logo;
	private Bitmap resumeButton;
	private Bitmap resumeButtonDown;
	private Bitmap onePlayerButton;
	private Bitmap onePlayerButtonDown;
	private Bitmap twoPlayerButton;
	private Bitmap twoPlayerButtonDown;
	private Bitmap settingsButton;
	private Bitmap settingsButtonDown;
	private Bitmap infoIcon;
	private Bitmap helpIcon;
	private Bitmap shareIcon;
	/**
	 * Refreshed on every draw and read by the touch code, so a resume tap counts only if the last
	 * frame showed the button.
	 */
	private boolean resumeAvailable;
	private boolean resumePressed;
	private boolean onePlayerPressed;
	private boolean twoPlayerPressed;
	private boolean settingsPressed;
	/**
	 * Set on ACTION_DOWN and reused on ACTION_UP, so the button is chosen by where the finger went
	 * down, not where it lifted.
	 */
	private float touchX;
	private float touchY;
	private int resumeY;
	private int onePlayerY;
	private int twoPlayerY;
	private int settingsY;
	private int iconY;
	/**
	 * Left edge shared by all four buttons and the info icon, derived from the one-player button's
	 * width.
	 */
	private int buttonX;
	/**
	 * Right edge of the button column; the share icon is right-aligned to it.
	 */
	private int buttonRight;
	private int helpX;
	private int viewWidth;
	private int viewHeight;
	private float scaleX;
	private float scaleY;
	/**
	 * Vertical space between stacked items, 40 design pixels scaled by scaleY.
	 */
	private int gap;

	public MainMenuView(Context context)
	{
		super(context);
		this.context = context;
		// Decoded at resource size; the first onSizeChanged scales these directly.
		titleBg = BitmapFactory.decodeResource(getResources(), R.drawable.title_bg);
		logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		resumeButton = BitmapFactory.decodeResource(getResources(), R.drawable.btn_resume);
		resumeButtonDown = BitmapFactory.decodeResource(getResources(), R.drawable.btn_resume_down);
		onePlayerButton = BitmapFactory.decodeResource(getResources(), R.drawable.btn_1_player);
		onePlayerButtonDown = BitmapFactory.decodeResource(getResources(), R.drawable.btn_1_player_down);
		twoPlayerButton = BitmapFactory.decodeResource(getResources(), R.drawable.btn_2_player);
		twoPlayerButtonDown = BitmapFactory.decodeResource(getResources(), R.drawable.btn_2_player_down);
		settingsButton = BitmapFactory.decodeResource(getResources(), R.drawable.btn_setting);
		settingsButtonDown = BitmapFactory.decodeResource(getResources(), R.drawable.btn_setting_down);
		infoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_info);
		helpIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_help);
		shareIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (titleBg != null)
		{
			canvas.drawBitmap(titleBg, 0, 0, null);
		}
		if (logo != null)
		{
			// Centred horizontally at the top, for example (1080 - 540) / 2 = 270 for a 540-wide
			// logo.
			canvas.drawBitmap(logo, (viewWidth - logo.getWidth()) / 2, 0, null);
		}
		// Queried on every draw, so the button appears or disappears whenever the menu is redrawn
		// after saved data changes.
		resumeAvailable = SaveStorage.dataExists(context);
		if (resumeAvailable)
		{
			if (resumeButton != null && resumeButtonDown != null)
			{
				if (resumePressed)
				{
					canvas.drawBitmap(resumeButtonDown, buttonX, resumeY, null);
				}
				else
				{
					canvas.drawBitmap(resumeButton, buttonX, resumeY, null);
				}
			}
		}
		if (onePlayerButton != null && onePlayerButtonDown != null)
		{
			if (onePlayerPressed)
			{
				canvas.drawBitmap(onePlayerButtonDown, buttonX, onePlayerY, null);
			}
			else
			{
				canvas.drawBitmap(onePlayerButton, buttonX, onePlayerY, null);
			}
		}
		if (twoPlayerButton != null && twoPlayerButtonDown != null)
		{
			if (twoPlayerPressed)
			{
				canvas.drawBitmap(twoPlayerButtonDown, buttonX, twoPlayerY, null);
			}
			else
			{
				canvas.drawBitmap(twoPlayerButton, buttonX, twoPlayerY, null);
			}
		}
		if (settingsButton != null && settingsButtonDown != null)
		{
			if (settingsPressed)
			{
				canvas.drawBitmap(settingsButtonDown, buttonX, settingsY, null);
			}
			else
			{
				canvas.drawBitmap(settingsButton, buttonX, settingsY, null);
			}
		}
		if (infoIcon != null)
		{
			// The icon row sits under the settings button: info at the column's left edge, help
			// centred in the view, share at the column's right edge.
			canvas.drawBitmap(infoIcon, buttonX, iconY, null);
		}
		if (helpIcon != null)
		{
			canvas.drawBitmap(helpIcon, helpX, iconY, null);
		}
		if (shareIcon != null)
		{
			canvas.drawBitmap(shareIcon, buttonRight - shareIcon.getWidth(), iconY, null);
		}
	}

	@Override
	protected void onSizeChanged(int newW, int newH, int oldW, int oldH)
	{
		super.onSizeChanged(newW, newH, oldW, oldH);
		viewWidth = newW;
		viewHeight = newH;
		// A later size change scales the art from its design size again, not from the last copy.
		if (oldW > 0)
		{
			titleBg = BitmapFactory.decodeResource(getResources(), R.drawable.title_bg);
			logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			resumeButton = BitmapFactory.decodeResource(getResources(), R.drawable.btn_resume);
			resumeButtonDown = BitmapFactory.decodeResource(getResources(), R.drawable.btn_resume_down);
			onePlayerButton = BitmapFactory.decodeResource(getResources(), R.drawable.btn_1_player);
			onePlayerButtonDown = BitmapFactory.decodeResource(getResources(), R.drawable.btn_1_player_down);
			twoPlayerButton = BitmapFactory.decodeResource(getResources(), R.drawable.btn_2_player);
			twoPlayerButtonDown = BitmapFactory.decodeResource(getResources(), R.drawable.btn_2_player_down);
			settingsButton = BitmapFactory.decodeResource(getResources(), R.drawable.btn_setting);
			settingsButtonDown = BitmapFactory.decodeResource(getResources(), R.drawable.btn_setting_down);
			infoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_info);
			helpIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_help);
			shareIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share);
		}
		// The background is stretched to the exact view size, ignoring aspect ratio. Every other
		// bitmap is scaled by the per-axis factors from its design size.
		titleBg = Bitmap.createScaledBitmap(titleBg, newW, newH, true);
		// Example: a 1080×1920 view gives scaleX 1.35 and scaleY 1.5, so a 400×200 logo becomes
		// 540×300.
		scaleX = newW / (float) designWidth;
		scaleY = newH / (float) designHeight;
		// The (int) casts truncate; a very small view can make a width or height 0, which
		// createScaledBitmap rejects with an exception.
		logo = Bitmap.createScaledBitmap(logo, (int) (scaleX * logo.getWidth()), (int) (scaleY * logo.getHeight()),
			true);
		resumeButton = Bitmap.createScaledBitmap(resumeButton, (int) (scaleX * resumeButton.getWidth()),
			(int) (scaleY * resumeButton.getHeight()), true);
		resumeButtonDown = Bitmap.createScaledBitmap(resumeButtonDown, (int) (scaleX * resumeButtonDown.getWidth()),
			(int) (scaleY * resumeButtonDown.getHeight()), true);
		onePlayerButton = Bitmap.createScaledBitmap(onePlayerButton, (int) (scaleX * onePlayerButton.getWidth()),
			(int) (scaleY * onePlayerButton.getHeight()), true);
		onePlayerButtonDown = Bitmap.createScaledBitmap(onePlayerButtonDown, (int) (scaleX * onePlayerButtonDown.getWidth()),
			(int) (scaleY * onePlayerButtonDown.getHeight()), true);
		twoPlayerButton = Bitmap.createScaledBitmap(twoPlayerButton, (int) (scaleX * twoPlayerButton.getWidth()),
			(int) (scaleY * twoPlayerButton.getHeight()), true);
		twoPlayerButtonDown = Bitmap.createScaledBitmap(twoPlayerButtonDown, (int) (scaleX * twoPlayerButtonDown.getWidth()),
			(int) (scaleY * twoPlayerButtonDown.getHeight()), true);
		settingsButton = Bitmap.createScaledBitmap(settingsButton, (int) (scaleX * settingsButton.getWidth()),
			(int) (scaleY * settingsButton.getHeight()), true);
		settingsButtonDown = Bitmap.createScaledBitmap(settingsButtonDown, (int) (scaleX * settingsButtonDown.getWidth()),
			(int) (scaleY * settingsButtonDown.getHeight()), true);
		infoIcon = Bitmap.createScaledBitmap(infoIcon, (int) (scaleX * infoIcon.getWidth()),
			(int) (scaleY * infoIcon.getHeight()), true);
		helpIcon = Bitmap.createScaledBitmap(helpIcon, (int) (scaleX * helpIcon.getWidth()),
			(int) (scaleY * helpIcon.getHeight()), true);
		shareIcon = Bitmap.createScaledBitmap(shareIcon, (int) (scaleX * shareIcon.getWidth()),
			(int) (scaleY * shareIcon.getHeight()), true);
		gap = (int) (40 * scaleY);
		// The resume slot is reserved even when no saved data exists, so the other buttons keep
		// their places. Example: logo height 300 and gap 60 give resumeY 360, and a 150-high
		// resume button puts onePlayerY at 570.
		resumeY = logo.getHeight() + gap;
		onePlayerY = resumeY + resumeButton.getHeight() + gap;
		twoPlayerY = onePlayerY + onePlayerButton.getHeight() + gap;
		settingsY = twoPlayerY + twoPlayerButton.getHeight() + gap;
		iconY = settingsY + settingsButton.getHeight() + gap;
		// Centring uses the one-player width only, so the layout assumes every button has that
		// width.
		buttonX = (viewWidth - onePlayerButton.getWidth()) / 2;
		buttonRight = buttonX + onePlayerButton.getWidth();
		// The help icon is centred on its own width, independent of the button column.
		helpX = (viewWidth - helpIcon.getWidth()) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true for ACTION_DOWN is what makes the view receive the matching ACTION_UP;
		// other actions return false.
		boolean eventHandled = true;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
				touchY = event.getY();
				// Rows are tested top to bottom with else-if, so only the first matching button is
				// marked. The icon row gets no pressed state.
				if (touchX >= buttonX && touchX <= buttonRight)
				{
					// Without the resumeAvailable check, a tap on the blank resume slot would mark
					// a button that is not drawn.
					if (resumeAvailable && touchY >= resumeY && touchY <= resumeY + resumeButton.getHeight())
					{
						resumePressed = true;
						invalidate();
					}
					else if (touchY >= onePlayerY && touchY <= onePlayerY + onePlayerButton.getHeight())
					{
						onePlayerPressed = true;
						invalidate();
					}
					else if (touchY >= twoPlayerY && touchY <= twoPlayerY + twoPlayerButton.getHeight())
					{
						twoPlayerPressed = true;
						invalidate();
					}
					else if (touchY >= settingsY && touchY <= settingsY + settingsButton.getHeight())
					{
						settingsPressed = true;
						invalidate();
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// Clearing the flags shows only after the next redraw; only the settings branch
				// calls invalidate itself.
				resumePressed = false;
				onePlayerPressed = false;
				twoPlayerPressed = false;
				settingsPressed = false;
				// Uses the ACTION_DOWN coordinates, so the test matches the button that was drawn
				// as pressed.
				if (touchX >= buttonX && touchX <= buttonRight)
				{
					if (resumeAvailable && touchY >= resumeY && touchY <= resumeY + resumeButton.getHeight())
					{
						Intent intent = new Intent(context, GameActivity.class);
						// Mode 0 is read by GameActivity's getIntExtra as the resume case.
						intent.putExtra("mode", 0);
						context.startActivity(intent);
					}
					else if (touchY >= onePlayerY && touchY <= onePlayerY + onePlayerButton.getHeight())
					{
						Intent intent = new Intent(context, GameActivity.class);
						intent.putExtra("mode", 1);
						context.startActivity(intent);
					}
					else if (touchY >= twoPlayerY && touchY <= twoPlayerY + twoPlayerButton.getHeight())
					{
						Intent intent = new Intent(context, GameActivity.class);
						intent.putExtra("mode", 2);
						context.startActivity(intent);
					}
					else if (touchY >= settingsY && touchY <= settingsY + settingsButton.getHeight())
					{
						// Redraws first so the settings button is not left in its down image
						// behind the dialog.
						invalidate();
						// The scale factors are passed so the dialog can be sized from the same
						// design dimensions.
						SettingsDialogs.createSettingsDialog(context, scaleX, scaleY).show();
					}
					else if (touchY >= iconY && touchY <= iconY + infoIcon.getHeight())
					{
						// The x tests run in order info, help, share, so if icons overlap on a
						// narrow view the earlier icon wins.
						if (touchX >= buttonX && touchX <= buttonX + infoIcon.getWidth())
						{
							showInfoDialog();
						}
						else if (touchX >= helpX && touchX <= helpX + helpIcon.getWidth())
						{
							showHelpDialog();
						}
						else if (touchX >= buttonRight - shareIcon.getWidth() && touchX <= buttonRight)
						{
							shareApp();
						}
					}
				}
				break;

			default:
				eventHandled = false;
				break;
		}
		return eventHandled;
	}

	private void showInfoDialog()
	{
		final Dialog infoDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setCancelable(true);
		infoDialog.setCanceledOnTouchOutside(true);
		infoDialog.setContentView(R.layout.info_dialog);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(infoDialog.getWindow().getAttributes());
		// Both sides scale by scaleX, which keeps the 2:1 design shape; scaleX 1.35 gives 810×405.
		int dialogWidth = (int) (600 * scaleX);
		int dialogHeight = (int) (300 * scaleX);
		params.width = dialogWidth;
		params.height = dialogHeight;
		params.windowAnimations = R.style.top_in_top_out_animation;
		// Replaces every flag copied from the dialog's attributes with FULLSCREEN alone.
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		infoDialog.getWindow().setAttributes(params);

		TextView appName = (TextView) infoDialog.findViewById(R.id.textView_info_app_name);
		// The font is loaded from assets each time the dialog opens.
		Typeface face = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/victoria.ttf");
		appName.setTypeface(face);
		// setTextSize with one float argument takes scaled pixels (sp).
		appName.setTextSize(30.0F);

		infoDialog.show();
	}

	/**
	 * Allow to share this app via other applications.
	 */
	private void shareApp()
	{
		try
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
			shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
			// Checks that at least one app can take the send intent before starting it; otherwise
			// a short toast is shown instead.
			List<ResolveInfo> resolvedInfoList = context.getPackageManager().queryIntentActivities(
				shareIntent, 0);
			if (resolvedInfoList != null && resolvedInfoList.size() > 0)
			{
				context.startActivity(shareIntent);
			}
			else
			{
				Toast.makeText(context, getResources().getString(R.string.no_app_to_share_text),
					Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e)
		{
		}
	}

	private void showHelpDialog()
	{
		final Dialog helpDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		helpDialog.setCancelable(true);
		helpDialog.setCanceledOnTouchOutside(true);
		helpDialog.setContentView(R.layout.help_dialog);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(helpDialog.getWindow().getAttributes());
		int dialogWidth = (int) (700 * scaleX);
		// Unlike the info dialog, height scales by scaleY and width by scaleX, so it stretches
		// with the screen's shape.
		int dialogHeight = (int) (1080 * scaleY);
		params.width = dialogWidth;
		params.height = dialogHeight;
		params.windowAnimations = R.style.top_in_top_out_animation;
		params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		helpDialog.getWindow().setAttributes(params);

		TextView textView = (TextView) helpDialog.findViewById(R.id.text_view_help_play_rule);
		Typeface face = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/victoria.ttf");
		textView.setTypeface(face);
		ImageView helpStep = (ImageView) helpDialog.findViewById(R.id.img_help_step);
		ImageView helpChem = (ImageView) helpDialog.findViewById(R.id.img_help_chem);
		// The help images are decoded and scaled on each opening, with the same per-axis factors
		// as the menu art.
		Bitmap bitmapStep = BitmapFactory.decodeResource(getResources(), R.drawable.help_step);
		int scaledWidth = (int) (scaleX * bitmapStep.getWidth());
		int scaledHeight = (int) (scaleY * bitmapStep.getHeight());
		bitmapStep = Bitmap.createScaledBitmap(bitmapStep, scaledWidth, scaledHeight, true);
		Bitmap bitmapChem = BitmapFactory.decodeResource(getResources(), R.drawable.help_chem);
		bitmapChem = Bitmap.createScaledBitmap(bitmapChem, (int) (scaleX * bitmapChem.getWidth()),
			(int) (scaleY * bitmapChem.getHeight()), true);
		helpStep.setImageBitmap(bitmapStep);
		helpChem.setImageBitmap(bitmapChem);
		helpDialog.show();
	}
}
