/*
 * Runs one enemy jet on a GameBoard. initState writes the role template's stats, timers, size and
 * a random lane to the board, then attaches a lunge behavior, a multi-state sprite and a linear
 * mover. Each update restores the base movement, then a switch on the board's phase stops, slows
 * or resumes it, counts down timers stored on the board, and calls onTick to change phase. onTick
 * is the phase state machine, mapping the current phase plus an event code to a new phase and a
 * matching sprite state. draw picks frames and tint from the phase. Instances are reused through a
 * static pool filled by initPool, handed out by obtain and returned by onReset.
 */
package com.ellario.virussushi.roles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.GameState;
import com.ellario.virussushi.GameView;
import com.ellario.virussushi.LevelManager;
import com.ellario.virussushi.PaintPool;
import com.ellario.virussushi.RectPool;
import com.ellario.virussushi.SoundManager2;
import com.ellario.virussushi.SpriteCache;
import com.ellario.virussushi.SpritePool;
import com.ellario.virussushi.animation.Finishable;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.LungeBiteBehavior;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.PlayerProfile;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.SoundTrack;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.movement.LinearMovement;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implementing Finishable lets onFinish reload the jet frames.
 */
public final class JetVirusRole extends GameComponent implements Finishable {

    /**
     * Static, so one value is shared by every jet; each initState call resets it to zero.
     */
    private static int frameCounter = 0;
    private boolean largeScale;
    private Random random = new Random(); // Used to randomize lanes, speeds and reward drops.
    /**
     * Static like frameCounter and zeroed by every initState, so a newly spawned jet resets it for
     * all jets.
     */
    private static long elapsedTime;

    /**
     * Template sound under "BLOCKED"; null leaves blocking silent, because every play site checks
     * it first.
     */
    private SoundTrack blockedFrame;

    private SoundTrack dyingFrame;

    /**
     * Mover attached to the board; update rewrites its X and Y distances on every call, so setting
     * them to zero is how a phase halts the jet.
     */
    private LinearMovement scaleEffect;
    private MultiAnimation sprite;
    private Role template;
    /**
     * Set by onTick event 3 and cleared when the blocked sound plays, so the sound plays at most
     * once per event 3 even while frame 4 stays on screen.
     */
    private boolean blockedPlayed;
    /**
     * Horizontal distance picked once in initState; update writes it back to the mover at the
     * start of every call, undoing any slowdown from the previous frame.
     */
    private float speed;
    /**
     * Ability found under 3; its rank is the countdown length for phases 14 and 15.
     */
    private PlayerProfile flightTimer;

    public JetVirusRole() {
        super(3);
    }

    /**
     * Called by obtain before the component is handed out, for pooled and new instances alike. It
     * sets the template, sounds, sprite, mover, speed and board fields afresh; blockedPlayed is
     * not reset here.
     */
    private void initState(GameBoard board, boolean largeScale) {
        //Load Sprites when created
        SpriteCache.loadJetFrames();

        //Initialize instance specific variables
        this.largeScale = largeScale;

        // These statics are shared, so spawning any jet zeroes them for all jets.
        frameCounter = 0;
        elapsedTime = 0;

        // The coins are set to 3 before phases 14 and 15 read this ability's rank.
        this.flightTimer = AbilityRegistry.findAbility(3);
        this.flightTimer.setCoins(3);

        //Get Player Template for Jet Virus Role
        board.selection = RoleRegistry.getInstance().getRole(26);
        // The field keeps the same template that was written to board.selection.
        this.template = board.selection;

        //Retrieve sound tracks for blocking the jet virus role
        this.blockedFrame = (SoundTrack)this.template.soundTracks.get("BLOCKED");

        //Retrieve the sound track for the jet virus role dying
        this.dyingFrame = (SoundTrack)this.template.soundTracks.get("DYING");

        //Initial Phase is Walking
        board.setPhase(1);

        // Phase 5 of update counts boards carrying levelNumber 3 to decide whether this was the
        // last jet.
        board.levelNumber = 3;

        // Board fields hold countdowns: lastUpdate is the freeze countdown for phases 6 and 7, and
        // timestamp the paralysis countdown for phases 17 and 18.
        board.setLastUpdate((long)this.template.getFreezeTime());

        // The angle holds the attack delay; it becomes the lunge cooldown below and is raised to
        // two or three times the delay in phase 7.
        board.setAngle(this.template.getAttackDelay());

        board.setTimestamp((long)this.template.getParalysisTime());

        // The shield value replaces the board speed only when the template's shield state is true.
        if (this.template.getShieldState()){
            board.setSpeed(this.template.getShield());
        }

        //Setup sprite
        sprite = (MultiAnimation)MultiAnimation.obtain(board);

        // Each state's frame count equals its SpriteCache array length, which draw also uses as
        // its bound; the state ids are the ones onTick passes to setState.
        sprite.addState(2, SpriteCache.jetWalkFrames.length, this.template.getAnimationFps());
        sprite.addState(3, SpriteCache.jetAttackFrames.length, this.template.getAnimationFps());
        sprite.addState(4, SpriteCache.jetDyingFrames.length, this.template.getAnimationFps());
        sprite.addState(13, SpriteCache.teleportFrames.length, this.template.getAnimationFps());
        sprite.setState(2);

        //Setup variables
        int jetPosition;
        // A large jet gets double ticks and double cost and is a quarter bigger. Integer division
        // truncates: a width of 90 becomes 90 + 22 = 112. Ticks are defence times score, so
        // defence 4 and score 10 give 40, or 80 when large.
        if (largeScale){
            board.setTicks(this.template.getDefence()*GameState.getInstance().getScore()*2);
            board.setCost(this.template.getAttack()*GameState.getInstance().getLives()*2);
            board.dimensions.width = this.template.getWidth() + (this.template.getWidth()/4);
            board.dimensions.height = this.template.getHeight() + (this.template.getHeight()/4);
        }
        else{
            board.setTicks(this.template.getDefence()*GameState.getInstance().getScore());
            board.setCost(this.template.getAttack()*GameState.getInstance().getLives());
            board.dimensions.width = this.template.getWidth();
            board.dimensions.height = this.template.getHeight();
        }
        // Starts beyond the right edge by 0 to 140 pixels in steps of 20, so jets spawned together
        // are staggered.
        board.cursorPosition.x = GameState.getInstance().getScreenWidth() + (random.nextInt(8)*20);
        // One row always uses lane 2, three rows pick lanes 1 to 3, and any other count picks
        // lanes 0 to 4.
        switch (LevelManager.getLevelRows()){
            case 1:
                jetPosition = 2;
                break;
            case 3:
                jetPosition = random.nextInt(3) + 1;
                break;
            default:
                jetPosition = random.nextInt(5);
        }
        board.cursorPosition.lane = jetPosition;
        // The lane becomes the bottom of its cell. Lane 2 with cellWidth 80 gives 2*80 + 80 = 240,
        // and a height of 100 then gives y = 240 - 1 - 100 + 74 = 213.
        jetPosition = (jetPosition*GameState.getInstance().cellWidth) + GameState.getInstance().cellWidth;
        board.cursorPosition.y = jetPosition - 1 - board.dimensions.height + 74;

        // minSpeed is speedX scaled by the cell scale, for example -2 * 0.5 = -1.
        float minSpeed = template.getSpeedX()*GameState.getInstance().getCellScale();
        // This works out to 200 times minSpeed, truncated to int. With speedX -2 and minSpeed -1
        // it is (-300) - (-100) = -200, which the sign flip below makes 200.
        int difference = (int) (((template.getSpeedX() + minSpeed)*100) - ((template.getSpeedX() - minSpeed)*100));

        if(difference < 0)
        {
            difference = -difference;
        }

        // nextInt needs a positive bound, so difference must not be 0 here. With a bound of 200
        // and speedX -2 the speed falls in -2.00 to -0.01 in steps of 0.01.
        speed = ((random.nextInt(difference)/100.0f) + template.getSpeedX());
        this.scaleEffect = (LinearMovement)LinearMovement
                .obtain(speed, this.template.getSpeedY(), this.template.getStepsPerSeconds());

        // The lunge behavior takes the attack delay just written to the board as its cooldown.
        LungeBiteBehavior lungePhaseComponent = (LungeBiteBehavior)LungeBiteBehavior.obtain();
        lungePhaseComponent.setCooldown(board.getAngle());
        board.addComponent(lungePhaseComponent);
        board.addComponent(sprite);
        board.addComponent(scaleEffect);
    }

    /**
     * Restores the base movement and unpauses the sprite first, so each phase case below only
     * overrides what differs for that phase.
     */
    @Override
	public final void update(float secondsElaped, GameBoard board, GameState state) {

        this.scaleEffect.setDistanceX(this.speed);
        this.scaleEffect.setDistanceY(this.template.getSpeedY());
        this.sprite.getCurrentAnimation().flash();
        this.sprite.setPaused(false);

        // Running out of ticks kills the jet unless it is paralysed, teleporting, dying or dead.
        // A paralysed jet dies on the first update after its paralysis ends.
        // onTick(5) moves phases 1, 2, 3, 6, 7, 14 and 15 to phase 4. The dying sound plays on
        // each update where this condition holds.
        if (board.getTicks() <= 0 && board.getPhase() != 13
                && board.getPhase() != 4
                && board.getPhase() != 5
                && board.getPhase() != 17
                && board.getPhase() != 18){
            this.onTick(board, 5);
            if (this.dyingFrame != null){
                SoundManager2.play(this.dyingFrame.getName());

            }
        }

        // Phases 1 and 2 take the default branch and move at the base speed.
        switch(board.getPhase()){
            // While attacking, the jet stands still. The blocked sound plays only when the attack
            // animation is on frame 4 and event 3 has set blockedPlayed since the last play.
            case 3:
                if (this.sprite != null){
                    if (this.sprite.getFrame() == 4 && this.blockedFrame != null){
                        if (this.blockedPlayed){
                            this.blockedPlayed = false;
                            SoundManager2.play(this.blockedFrame.getName());
                        }
                    }
                }
                if (this.scaleEffect != null) {
                    this.scaleEffect.setDistanceX(0);
                    this.scaleEffect.setDistanceY(0);
                }
                break;

            // On the dying animation's last frame, event 6 moves the jet to phase 5.
            case 4:
                if (this.sprite.getFrame() == this.sprite.getFrameCount() - 1){
                    this.onTick(board, 6);
                }
                if (this.scaleEffect != null) {
                    this.scaleEffect.setDistanceX(0);
                    this.scaleEffect.setDistanceY(0);
                }
                break;
            case 5:

                // Counts other boards tagged 3 that are not yet in phase 5 while status is 7. With
                // two other jets still alive, remaining is 2, so no reward drops and the random
                // bursts below run instead.
                int remaining = 0;
                for (int i = 0; i < state.layers.size(); i++){
                    GameBoard parasite = (GameBoard) state.layers.get(i);
                    if (parasite.levelNumber == 3
                            && parasite != board
                            && parasite.getPhase() != 5
                            && state.status == 7) {
                        remaining = remaining + 1;
                    }
                }
                // Clearing ready ensures that only one reward is spawned, even if several jets
                // reach phase 5 on the same frame.
                if (remaining == 0 && state.status == 7 && state.ready) {
                    state.ready = false;
                    GameBoard reward = SpritePool.getInstance().obtain(4);
                    reward.cursorPosition.x = board.cursorPosition.x + board.dimensions.width/2;
                    reward.cursorPosition.y = board.cursorPosition.y + board.dimensions.height/2;
                    RewardPickup pickupRole = (RewardPickup)RewardPickup.obtain(reward);
                    reward.addComponent(pickupRole);
                    state.tiles.add(reward);
                    state.entities.add(reward);
                }
                else {
                    // These are independent draws made on every update: 1 in 20 for a burst of
                    // type 1, 1 in 100 for 5, 1 in 200 for 20 and 1 in 1000 for 50. Several can
                    // fire on the same update.
                    if (random.nextInt(20) == 5) {
                        spawnBurst(board, 1, state);
                    }
                    if (random.nextInt(100) == 10) {
                        spawnBurst(board, 5, state);
                    }
                    if (random.nextInt(200) == 50) {
                        spawnBurst(board, 20, state);
                    }
                    if (random.nextInt(1000) == 500) {
                        spawnBurst(board, 50, state);
                    }
                }
                // Runs on every update spent in phase 5, not only on the first one.
                state.effects.add(board);
                break;

            // The lane's counter sets the slowdown. At 1 the animation's lastUpdate is halved and
            // the frozen speed is used; at 2 or more it is divided by 3 and the frozen speed is
            // doubled; at 0 the base speed restored above is kept.
            case 6:
                if (state.counters[board.cursorPosition.lane] == 1) {
                    if (this.sprite != null){
                        this.sprite.getCurrentAnimation().setLastUpdate((long)(this.sprite.getCurrentAnimation().getLastUpdate()/2));
                        this.sprite.setPaused(true);
                    }
                    if (this.scaleEffect != null) {
                        this.scaleEffect.setDistanceX(this.template.getFrozenSpeedX());
                        this.scaleEffect.setDistanceY(this.template.getFrozenSpeedY());
                    }
                }
                else if (state.counters[board.cursorPosition.lane] >= 2) {
                    if (this.sprite != null){
                        this.sprite.getCurrentAnimation().setLastUpdate((long)(this.sprite.getCurrentAnimation().getLastUpdate()/3));
                        this.sprite.setPaused(true);
                    }
                    if (this.scaleEffect != null) {
                        this.scaleEffect.setDistanceX(this.template.getFrozenSpeedX() * 2);
                        this.scaleEffect.setDistanceY(this.template.getFrozenSpeedY() * 2);
                    }
                }

                // The first frozen update finds the board running, stops it and loads the full
                // freeze time, so the countdown starts only once.
                if (board.isRunning()){
                    board.stop();
                    board.setLastUpdate((long)this.template.getFreezeTime());
                }

                // Subtracts the frame's elapsed time. A freeze time of 3000 with 16 per frame
                // lasts about 188 updates; then event 2 returns the jet to phase 2 and reloads the
                // countdown.
                board.setLastUpdate(board.getLastUpdate()-state.lastUpdate);
                if (board.getLastUpdate() < 0){
                    this.onTick(board, 2);
                    board.setLastUpdate((long)this.template.getFreezeTime());
                }
                break;

            // A frozen attack never moves. The lane counter instead stretches the attack delay to
            // two or three times its value, and when the countdown runs out, event 2 returns the
            // jet to phase 3.
            case 7:
                if (this.sprite != null){
                    if (this.sprite.getFrame() == 4 && this.blockedFrame != null){
                        if (this.blockedPlayed){
                            this.blockedPlayed = false;
                            SoundManager2.play(this.blockedFrame.getName());
                        }
                    }
                    this.sprite.setPaused(true);
                }
                if (state.counters[board.cursorPosition.lane] == 1) {
                    if (this.sprite != null){
                        this.sprite.getCurrentAnimation().setLastUpdate(this.sprite.getCurrentAnimation().getLastUpdate()/2);
                    }
                    board.setAngle(this.template.getAttackDelay() * 2);
                }
                else if (state.counters[board.cursorPosition.lane] >= 2) {
                    if (this.sprite != null){
                        this.sprite.getCurrentAnimation().setLastUpdate(this.sprite.getCurrentAnimation().getLastUpdate()/3);
                    }
                    board.setAngle(this.template.getAttackDelay() * 3);
                }
                if (this.scaleEffect != null) {
                    this.scaleEffect.setDistanceX(0);
                    this.scaleEffect.setDistanceY(0);
                }

                if (board.isRunning()){
                    board.stop();
                    board.setLastUpdate((long)this.template.getFreezeTime());
                }

                board.setLastUpdate(board.getLastUpdate()-state.lastUpdate);
                if (board.getLastUpdate() < 0){
                    this.onTick(board, 2);
                    board.setLastUpdate((long)this.template.getFreezeTime());
                }
                break;

            // Zeroing the ticks keeps the death check at the top from needing a separate count.
            // When the current animation reaches the frame before its getAngle() value, event 6
            // moves the jet to phase 5.
            case 13:
                board.setTicks(0);
                if (this.scaleEffect != null) {
                    this.scaleEffect.setDistanceX(0);
                    this.scaleEffect.setDistanceY(0);
                }
                if (this.sprite.getCurrentAnimation()
                        .getFrame() == this.sprite.getCurrentAnimation().
                        getAngle() - 1) {
                    onTick(board, 6);
                }
                break;

            // Works like phase 6 with lane counter 1, but it always uses the frozen speed and
            // counts down from the ability's rank instead of the freeze time. Event 2 then returns
            // the jet to phase 2.
            case 14:
                if (this.sprite != null){
                    this.sprite.getCurrentAnimation().setLastUpdate((long)(this.sprite.getCurrentAnimation().getLastUpdate()/2));
                    this.sprite.setPaused(true);
                }
                if (this.scaleEffect != null) {
                    this.scaleEffect.setDistanceX(this.template.getFrozenSpeedX());
                    this.scaleEffect.setDistanceY(this.template.getFrozenSpeedY());
                }

                if (board.isRunning()){
                    board.stop();
                    board.setLastUpdate((long)flightTimer.getRank());
                }

                board.setLastUpdate(board.getLastUpdate()-state.lastUpdate);
                if (board.getLastUpdate() < 0){
                    this.onTick(board, 2);
                    board.setLastUpdate((long)flightTimer.getRank());
                }
                break;
            // The attacking version of phase 14: the jet stays still and uses the same rank
            // countdown, and event 2 returns it to phase 3.
            case 15:
                if (this.sprite != null){
                    this.sprite.getCurrentAnimation().setLastUpdate((long)(this.sprite.getCurrentAnimation().getLastUpdate()/2));
                    if (this.sprite.getFrame() == 4 && this.blockedFrame != null){
                        if (this.blockedPlayed){
                            this.blockedPlayed = false;
                            SoundManager2.play(this.blockedFrame.getName());
                        }
                    }
                    this.sprite.setPaused(true);
                }
                if (this.scaleEffect != null) {
                    this.scaleEffect.setDistanceX(0);
                    this.scaleEffect.setDistanceY(0);
                }

                if (board.isRunning()){
                    board.stop();
                    board.setLastUpdate((long)flightTimer.getRank());
                }

                board.setLastUpdate(board.getLastUpdate()-state.lastUpdate);
                if (board.getLastUpdate() < 0){
                    this.onTick(board, 2);
                    board.setLastUpdate((long)flightTimer.getRank());
                }
                break;
            // Paralysis stops the sprite and the mover. The timestamp counts down from the
            // paralysis time, and event 16 returns phase 17 to 2 and phase 18 to 3.
            case 17:
            case 18:
                if (this.sprite != null){
                    this.sprite.getCurrentAnimation().setLastUpdate((long)0);
                    this.sprite.stop();
                }
                if (this.scaleEffect != null) {
                    this.scaleEffect.setDistanceX(0);
                    this.scaleEffect.setDistanceY(0);
                }

                if (board.isFlashing()){
                    board.stopFlashing();
                    board.setTimestamp((long)this.template.getParalysisTime());
                }

                board.setTimestamp(board.getTimestamp()-state.lastUpdate);
                if (board.getTimestamp() < 0){
                    this.onTick(board, 16);
                    board.setTimestamp((long)this.template.getParalysisTime());
                }
                break;
            default:
                break;
        }

        //The jet has crossed the left edge of the screen.
        if (board.cursorPosition.x + board.dimensions.width/2 < 0){
            // Event 6 changes the phase only from 4 or 13; status 6 is set whatever the phase.
            this.onTick(board, 6);
            state.status = 6;
        }
	}

	/**
	 * Centres a pooled board on the parent and attaches a TechPointsRole that takes type both as its
	 * obtain argument and for setType.
	 */
	private static void spawnBurst(GameBoard parent, int type, GameState state){
        // Each burst uses a pooled board of kind 4, centred on the jet.
        GameBoard tech = SpritePool.getInstance().obtain(4);
        tech.cursorPosition.x = parent.cursorPosition.x + parent.dimensions.width/2;
        tech.cursorPosition.y = parent.cursorPosition.y + parent.dimensions.height/2;
        TechPointsRole comp = (TechPointsRole) TechPointsRole.obtain(tech, type);
        comp.setType(type);
        tech.addComponent(comp);
        // The burst is added to both tiles and entities, the same as the reward in update.
        state.tiles.add(tech);
        state.entities.add(tech);
    }

    /**
     * Phases with no frame case here, such as 16, draw nothing. A frame index past the end of the
     * array logs a warning and also draws nothing.
     */
    @Override
    public final void draw(android.graphics.Canvas canvas, GameBoard board) {

        Bitmap currentFrame = null;
        // The paint is borrowed from the pool and returned at the end of the method, after the
        // tint and lock checks below have set its filter.
        Paint paint = PaintPool.getInstance().obtain();
        int frame = this.sprite.getCurrentAnimation().getFrame();
        switch(board.getPhase()) {
            case 1:
            case 2:
            case 6:
            case 14:
            case 17:

                if (frame < SpriteCache.jetWalkFrames.length) {
                    currentFrame = SpriteCache.jetWalkFrames[frame];

                } else {currentFrame = null;
                    Log.w("Jet Virus","Current Frame =" + frame);}
                break;

            case 3:
            case 7:
            case 15:
            case 18:

                if (frame < SpriteCache.jetAttackFrames.length) {
                    currentFrame = SpriteCache.jetAttackFrames[frame];

                } else {currentFrame = null;
                    Log.w("Jet Virus","Current Frame =" + frame);}
                break;

            case 4:
            case 5:

                if (frame < SpriteCache.jetDyingFrames.length) {
                    currentFrame = SpriteCache.jetDyingFrames[frame];

                } else {currentFrame = null;
                    Log.w("Jet Virus","Current Frame =" + frame);}
                break;
            case 13:
                if (frame < SpriteCache.teleportFrames.length) {
                    currentFrame = SpriteCache.teleportFrames[frame];

                } else {currentFrame = null;
                    Log.w("Jet Virus","Current Frame =" + frame);}
                break;
        }
        // Phases 6, 7, 14, 15 and 16 get one tint and 17 and 18 another; other phases set no
        // filter.
        switch (board.getPhase()){
            case 6:
            case 7:
            case 14:
            case 15:
            case 16:
                paint.setColorFilter(new LightingColorFilter(0x00357EC7, 1));
                break;
            case 17:
            case 18:
                paint.setColorFilter(new LightingColorFilter(0xFF000000, 1));
                break;
            default:
                break;
        }

        // A locked board replaces any tint with a filter that adds full white to every channel, so
        // the sprite draws as a white silhouette. Clearing the lock limits this to a single draw.
        if (board.isLocked()){
            //CONFIRM: should this object really be constantly released and reconstructed?
            paint.setColorFilter(null);
            paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF));
            board.setLocked(false);
        }

        if (currentFrame != null)
        {
            // A large jet is scaled into a rect the size of its enlarged dimensions; otherwise the
            // bitmap is drawn at its own size.
            if (this.largeScale){
                Rect rect = RectPool.getInstance().obtainRect();
                rect.set((int)(board.cursorPosition.x), (int)(board.cursorPosition.y), (int)(board.cursorPosition.x) + (int)(board.dimensions.width), (int)(board.cursorPosition.y) + (int)(board.dimensions.height));
                canvas.drawBitmap(currentFrame, null, rect, paint);
                RectPool.getInstance().recycleRect(rect);
            }
            else
            {
                canvas.drawBitmap(currentFrame, (int)(board.cursorPosition.x), (int)(board.cursorPosition.y), paint);
            }
        }

        PaintPool.getInstance().recycle(paint);
    }

	/**
	 * The jet ignores touch input.
	 */
	@Override
	public final void handleTouch(MotionEvent event, GameBoard parent, GameView view) {
	}

    /**
     * Phase state machine: an event code not handled for the current phase leaves it unchanged.
     * Event 3 sets blockedPlayed in every phase. Phase 1 with event 3 goes to 3, and phase 3 with
     * event 4 returns to 2.
     */
    @Override
    public final void onTick(GameBoard board, int interval) {
        if (interval == 3){
            this.blockedPlayed = true;
        }
        switch (board.getPhase()){
            // Walking phases: event 1 freezes, 3 attacks, 5 starts dying, 12 teleports, 13 enters
            // the rank-timed slowdown and 15 paralyses.
            case 1:
            case 2:
                if (interval == 1){
                    board.setPhase(6);
                    sprite.setState(2);
                }
                else if (interval == 3){
                    board.setPhase(3);
                    sprite.setState(3);
                }
                else if (interval == 5){
                    board.setPhase(4);
                    sprite.setState(4);
                }
                else if (interval == 12){
                    board.setPhase(13);
                    sprite.setState(13);
                }
                else if (interval == 13){
                    board.setPhase(14);
                    sprite.setState(2);
                }
                else if (interval == 15){
                    board.setPhase(17);
                    sprite.setState(2);
                }
                break;
            // Events 1, 13 and 15 move the attacking jet to the attack versions of the frozen,
            // slowed and paralysed phases.
            case 3:
                if (interval == 1){
                    board.setPhase(7);
                    sprite.setState(3);
                }
                else if (interval == 4){
                    board.setPhase(2);
                    sprite.setState(2);
                }
                else if (interval == 5){
                    board.setPhase(4);
                    sprite.setState(4);
                }
                else if (interval == 12){
                    board.setPhase(13);
                    sprite.setState(13);
                }
                else if (interval == 13){
                    board.setPhase(15);
                    sprite.setState(3);
                }
                else if (interval == 15){
                    board.setPhase(18);
                    sprite.setState(3);
                }
                break;
            case 4:
                if (interval == 6){
                    board.setPhase(5);
                    this.sprite.setState(4);
                }
                break;
            // Event 2 ends the slowdown and returns the jet to walking; event 3 turns it into a
            // frozen attack.
            case 6:
            case 14:
                if (interval == 3){
                    board.setPhase(7);
                    sprite.setState(3);
                }
                else if (interval == 2){
                    board.setPhase(2);
                    sprite.setState(2);
                }
                else if (interval == 5){
                    board.setPhase(4);
                    sprite.setState(4);
                }
                else if (interval == 12){
                    board.setPhase(13);
                    sprite.setState(13);
                }
                else if (interval == 15){
                    board.setPhase(17);
                    sprite.setState(2);
                }
                break;
            // Event 4 keeps the jet frozen but back in walking, and event 2 ends the freeze while
            // it stays attacking.
            case 7:
            case 15:
                if (interval == 4){
                    board.setPhase(6);
                    sprite.setState(2);
                }
                else if (interval == 2){
                    board.setPhase(3);
                    sprite.setState(3);
                }
                else if (interval == 5){
                    board.setPhase(4);
                    sprite.setState(4);
                }
                else if (interval == 12){
                    board.setPhase(13);
                    sprite.setState(13);
                }
                else if (interval == 15){
                    board.setPhase(18);
                    sprite.setState(3);
                }
                break;
            // Moves to phase 5 but keeps sprite state 13, while draw shows phase 5 with the dying
            // frames.
            case 13:
                if (interval == 6){
                    board.setPhase(5);
                    this.sprite.setState(13);
                }
                break;
            // Paralysis ends only through event 16, sent by update when the timestamp countdown
            // runs out.
            case 17:
                if (interval == 16){
                    board.setPhase(2);
                    sprite.setState(2);
                }
                break;
            case 18:
                if (interval == 16){
                    board.setPhase(3);
                    sprite.setState(3);
                }
                break;
            default:
                break;
        }

    }

	@Override
	public final void dispose() {}

    /////////////////////
    // CONTENT POOLING
    /////////////////////
    private static ArrayList pool;
    /**
     * Tracked separately from pool.size(); obtain relies on this count rather than on the list.
     */
    private static int poolSize = 0;
    /**
     * Must run before obtain or onReset, since both read pool. Fills the pool with ten fresh
     * instances.
     */
    public static void initPool(){
        pool = new ArrayList();
        poolSize = 10;
        for (int n = 0; n < poolSize; n++){
            JetVirusRole comp = new JetVirusRole();
            pool.add(comp);
        }
    }

    /**
     * Takes from the front of the list while the count is positive; otherwise it builds a new
     * instance that is not added to the pool. Both paths go through initState.
     */
    public static synchronized GameComponent obtain(GameBoard parent, boolean largeScale){
        if (poolSize > 0){
            GameComponent component = (GameComponent)pool.get(0);
            ((JetVirusRole)component).initState(parent, largeScale);
            pool.remove(0);
            poolSize--;
            return component;
        }
        else{
            JetVirusRole component = new JetVirusRole();
            component.initState(parent, largeScale);
            return component;
        }
    }

    @Override
    public final synchronized void onReset(GameBoard parent, GameState state){
        if (!pool.contains(this)) {
            pool.add(this);
            poolSize++;
        }
    }

    /**
     * Disposes each pooled instance and then drops the list, so initPool must run again before the
     * pool can be used.
     */
    public static void releasePool(){
        if (pool != null){
            for (int i = 0; i < pool.size(); i++){
                ((GameComponent)pool.get(i)).dispose();
            }
            pool.clear();
            pool = null;
        }
    }

    @Override
    public final void onFinish(){
        SpriteCache.loadJetFrames();
    }
}
