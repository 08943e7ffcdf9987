/*
 * Heads-up view that draws GameState.startTick centred near the top-left while status is 2, 3 or
 * 7, and hides itself for statuses 6 and 11.
 */
package com.ellario.virussushi.roles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.SubView;
import com.ellario.virussushi.TypefaceHolder;

public class HUDPowerView extends SubView {
	private String powerText;

	public HUDPowerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The prefix is empty, so the drawn text is only the tick number.
		powerText = "";
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);	
		
		switch (GameState.getInstance().status) {
		case 2:
		case 3:
		case 7:
			
			// The Paint is obtained and recycled inside this case only, so other statuses never
			// touch the pool.
			Paint paint = PaintPool.getInstance().obtain();
			paint.setTextSize(22);
			paint.setFakeBoldText(true);
			paint.setTypeface(TypefaceHolder.getInstance().getPrimaryTypeface());
			 paint.setTextAlign(Paint.Align.CENTER);

			// This writes back to the shared GameState, so a negative startTick is clamped to 0
			// there, not just for display.
			if(GameState.getInstance().startTick <=0)
				GameState.getInstance().startTick = 0;
			
			canvas.drawText(powerText+GameState.getInstance().startTick, 35, 54, paint);

			PaintPool.getInstance().recycle(paint);
			break;
		case 6:
		case 11:
			this.setVisibility(View.INVISIBLE);
			this.setVisibility(View.GONE);
			break;

		}
	}
}
