/*
 * Draws the level background and switches the music for zones of the current level. The
 * constructor collects completed zones and builds a one-state animation. Each update clears the
 * GameState paused and running flags after a delay, then checks pausedTime against the zone list
 * in order. Inside a zone's window it shows the animated background and plays the zone track, and
 * after the window it returns to the ambient track. draw animates the background only inside a
 * window and shows the first frame otherwise.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.LevelManager;
import com.ellario.virussushi.SoundManager;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.Progress;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;

import java.util.ArrayList;

public final class GameViewBackground extends GameComponent implements Finishable {
	
	private MultiAnimation animation;
	
	/**
	 * Countdown that clears rootContainer.paused when it reaches zero; timerQ does the same for
	 * running.
	 */
	private long timerP;
	
	public int stage;
	
	private long timerQ;
	
	public int stageB;
	
	public boolean trackPlaying;
	
	private String zoneTrack;
	
	private String ambientTrack;
	
	/**
	 * Completed zones, walked forward by zoneIndex. Once the index passes the end, update does no
	 * more zone work.
	 */
	private ArrayList zones;
	
	private int zoneIndex;
	
	private boolean visible;
	
	public GameViewBackground(GameBoard container) {
		super(6);
		
		visible = false;
		zones = new ArrayList(5);
		zoneIndex = 0;
		
		collectZones();
		
		zoneTrack = GameConfig.getHugeWaveSound();
		trackPlaying = false;
		ambientTrack = LevelManager.getSoundTrackName();
		
		animation = (MultiAnimation)MultiAnimation.obtain(container);
		animation.addState(9, SpriteCache.backgroundFrames.length, 6);
		animation.setState(9);
		
		container.dimensions.width = SpriteCache.backgroundFrames[0].getWidth();
		container.dimensions.height = SpriteCache.backgroundFrames[0].getHeight();
		
		container.cursorPosition.x = 0;
		container.cursorPosition.y = 0;
		timerP = 800;
		stage = 1;
		timerQ = 800;
		stageB = 1;
		container.setPhase(1);
		
		container.addComponent(animation);
	}
	
	public void update(float gameTime, GameBoard container, GameState rootContainer) {
		// The flag stays set for 800 units of lastUpdate, then it is cleared and the countdown is
		// reloaded.
		if (rootContainer.paused) {
			timerP -= rootContainer.lastUpdate;
			if (timerP <= 0) {
				timerP = 800;
				rootContainer.paused = false;
			}
		}
		
		if (rootContainer.running) {
			timerQ -= rootContainer.lastUpdate;
			if (timerQ <= 0) {
				timerQ = 800;
				rootContainer.running = false;
			}
		}
		
		if (zoneIndex < zones.size()) {
			if (rootContainer.status != 7) {
				// A zone is active from its getLevel value to its getStars value plus 10000, so
				// values of 30000 and 40000 give the window 30000 to 50000. trackPlaying limits
				// the music switch to one call per window.
				if (rootContainer.pausedTime >= ((Progress)zones.get(zoneIndex)).getLevel() &&
					rootContainer.pausedTime <= (((Progress)zones.get(zoneIndex)).getStars() + 10000)) {
					visible = true;
					
					if (!SoundManager.isMuted() && !trackPlaying) {
						SoundManager.pauseTrack(ambientTrack);
						SoundManager.clearTracks();
						SoundManager.playLooped(zoneTrack);
						
						trackPlaying = true;
					}
				} else {
					visible = false;
				}
			} else {
				// While status is 7, every update pauses all sound, loops the ambient track and
				// hides the animation.
				SoundManager.pauseAll();
				SoundManager.playLooped(ambientTrack);
				visible = false;
			}
			
			// Past the window end, the zone track is stopped if it was playing and the ambient
			// track resumes. The index then advances, so each zone is handled once.
			if (rootContainer.pausedTime >= (((Progress)zones.get(zoneIndex)).getStars() + 10000)) {
				if (trackPlaying) {
					SoundManager.pauseTrack(zoneTrack);
					SoundManager.stopTrack(zoneTrack);
					SoundManager.playLooped(ambientTrack);
					
					trackPlaying = false;
				}
				zoneIndex++;
			}
		}
	}
	
	public void draw(Canvas canvas, GameBoard container) {
		if (visible) {
			Bitmap currentGraphic = null;
			int currentFrame = animation.getCurrentAnimation().getFrame();

			if (currentFrame >= SpriteCache.backgroundFrames.length) {
				Log.w("GameViewBackground", "Current frame = "+currentFrame);
			} else {
				currentGraphic = SpriteCache.backgroundFrames[currentFrame];
			}

			if (currentGraphic != null) {
				canvas.drawBitmap(currentGraphic, container.cursorPosition.x, container.cursorPosition.y, null);
			}
		} else {
			canvas.drawBitmap(SpriteCache.backgroundFrames[0], container.cursorPosition.x, container.cursorPosition.y, null);
		}
	}
	
	public void handleTouch(MotionEvent event, GameBoard container, GameView currentView) {
		
	}
	
	public void dispose() {
		
	}
	
	/**
	 * Takes the completed entries of every level whose getTechpoints matches the current level,
	 * inserting each at the front, so the list is in reverse of source order.
	 */
	private void collectZones() {
		Progress zone = null;
		com.ellario.virussushi.config.GameState stats = null;
		
		int i = 0;
		for (i = 0; i < LevelManager.levels.size(); i++) {
			stats = (com.ellario.virussushi.config.GameState)LevelManager.levels.get(i);
			if (stats.getTechpoints() == LevelManager.getCurrentLevel()) {
				// Collect all completed zones
				int j = 0;
				for (j = 0; j < stats.projectiles.size(); j++) {
					zone = (Progress)stats.projectiles.get(j);
					if (zone.getCompleted()) {
						zones.add(0, zone);
					}
				}
			}
		}
	}
	
	public void onFinish() {
		
	}
	
	/**
	 * Clearing trackPlaying lets a later zone window start the zone track again.
	 */
	public void stop() {
		SoundManager.pauseTrack(zoneTrack);
		SoundManager.stopTrack(zoneTrack);
		
		trackPlaying = false;
	}
}
