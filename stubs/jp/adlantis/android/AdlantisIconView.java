// Stand-in for the ad SDK's icon view: a plain solid square with a short word on it, and a line of
// text under it in the text colour when the view is given the text icon's height.
package jp.adlantis.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdlantisIconView extends View {

	private static final float ICON_DP = 57.0f;
	private static final float TEXT_DP = 14.0f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textColor = Color.BLACK;

	public AdlantisIconView(Activity activity) {
		super(activity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidate();
	}

	public int getIconWidth(Context context) {
		return toPixels(context, ICON_DP);
	}

	public int getIconHeight(Context context) {
		return toPixels(context, ICON_DP);
	}

	public int getTextIconHeight(Context context) {
		return toPixels(context, ICON_DP + TEXT_DP);
	}

	private static int toPixels(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int side = getIconWidth(getContext());
		float density = getResources().getDisplayMetrics().density;
		paint.setColor(Color.rgb(230, 120, 20));
		canvas.drawRect(0, 0, side, side, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20 * density);
		canvas.drawText("AD", side / 2f, side / 2f + 7 * density, paint);
		if (getHeight() > side) {
			paint.setColor(textColor);
			paint.setTextSize(11 * density);
			canvas.drawText("Icon ad", side / 2f, side + 11 * density, paint);
		}
	}
}
