/*
 * Heads-up text showing the current level as two numbers, drawn in gold at a fixed spot while the
 * game status is 2, 3 or 7, and hidden for statuses 6 and 11.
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

public class HUDLevelNumberView extends SubView{
	private String levelText;
	private String name = "LevelNumberView";
	
	
	public HUDLevelNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Built once, so currentLevel 203 reads as level 2, part 3 (the quotient and remainder by
		// 100). A later level change shows only when the view is created again.
		levelText = this.getResources().getString(R.string.level)+ " " + (PlayerProfile.currentLevel / 100 + " "+ this.getResources().getString(R.string.part) +" "+ PlayerProfile.currentLevel % 100);
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		// The pooled Paint is recycled after the switch on every path, including statuses that
		// draw nothing.
		Paint paint = PaintPool.getInstance().obtain();
		
		switch (GameState.getInstance().status) {
		case 2: case 3: case 7: 
			paint.setTextSize(22);
			paint.setFakeBoldText(true);
			paint.setTypeface(TypefaceHolder.getInstance().getPrimaryTypeface());	
			paint.setARGB(255, 255, 204, 0); 
			canvas.drawText(levelText, 604,470, paint);
			
		break;
		case 6: case 11:
			setVisibility(View.INVISIBLE);
			setVisibility(View.GONE);
		break;
		
	}
		PaintPool.getInstance().recycle(paint);

	}
}
