/*
 * Heads-up view that draws the player's tech points after a currency prefix, in gold at a fixed
 * spot, while status is 2, 3 or 7, and hides itself for statuses 6 and 11.
 */
package com.ellario.virussushi.roles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.PlayerProfile;
import com.ellario.virussushi.R;
import com.ellario.virussushi.SubView;
import com.ellario.virussushi.TypefaceHolder;

public class HUDTechPointsView extends SubView {
	private String currencyText;
	private String name = "HUDTechPointsView";

	public HUDTechPointsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The prefix is read once, but techPoints is read on every draw, so the number stays
		// current.
		currencyText = this.getResources().getString(R.string.dollor_sign);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// The Paint is obtained before the switch and recycled after it, whichever status applies.
		Paint paint = PaintPool.getInstance().obtain();

		switch (GameState.getInstance().status) {
		case 2:
		case 3:
		case 7:
			paint.setTextSize(22);
			paint.setFakeBoldText(true);
			paint.setTypeface(TypefaceHolder.getInstance().getPrimaryTypeface());
			paint.setARGB(255, 255, 204, 0);

			canvas.drawText(currencyText + PlayerProfile.techPoints, 524, 470, paint);

			break;
		case 6:
		case 11:
			setVisibility(View.INVISIBLE);
			setVisibility(View.GONE);
			break;

		}
		PaintPool.getInstance().recycle(paint);
	}
}
