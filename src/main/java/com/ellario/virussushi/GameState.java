package com.ellario.virussushi;

import android.content.Context;

import com.ellario.virussushi.animation.FrameAnimation;
import com.ellario.virussushi.animation.MultiAnimation;
import com.ellario.virussushi.behavior.ChargeAttackBehavior;
import com.ellario.virussushi.behavior.ChargedStrike;
import com.ellario.virussushi.behavior.DelayedStrike;
import com.ellario.virussushi.behavior.InstantHit;
import com.ellario.virussushi.behavior.InstantHitReload;
import com.ellario.virussushi.behavior.LungeBiteBehavior;
import com.ellario.virussushi.behavior.PickupBehavior;
import com.ellario.virussushi.behavior.PulseBehavior;
import com.ellario.virussushi.behavior.PulseStrike;
import com.ellario.virussushi.behavior.RangeSensor;
import com.ellario.virussushi.behavior.StompBehavior;
import com.ellario.virussushi.behavior.TargetTracker;
import com.ellario.virussushi.behavior.TimedBiteBehavior;
import com.ellario.virussushi.behavior.TimedStrike;
import com.ellario.virussushi.behavior.WideStrike;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.enemies.BasicTower;
import com.ellario.virussushi.enemies.CannonTurret;
import com.ellario.virussushi.enemies.CycleTower;
import com.ellario.virussushi.enemies.ShooterTower;
import com.ellario.virussushi.enemies.SniperTurret;
import com.ellario.virussushi.enemies.SplashTower;
import com.ellario.virussushi.enemies.TurretGunner;
import com.ellario.virussushi.enemies.TwinShooterTower;
import com.ellario.virussushi.model.CellGrid;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.movement.LinearMovement;
import com.ellario.virussushi.roles.AngryVirus;
import com.ellario.virussushi.roles.ApocalypseAbility;
import com.ellario.virussushi.roles.BombAbility;
import com.ellario.virussushi.roles.BruteVirusRole;
import com.ellario.virussushi.roles.CaptainVirus;
import com.ellario.virussushi.roles.DestructionAbility;
import com.ellario.virussushi.roles.DoubleLaser;
import com.ellario.virussushi.roles.EmpTurretAbility;
import com.ellario.virussushi.roles.ExplodingVirusRole;
import com.ellario.virussushi.roles.ForceFieldAbility;
import com.ellario.virussushi.roles.FreezeRay;
import com.ellario.virussushi.roles.GameViewBackground;
import com.ellario.virussushi.roles.HeavyForceField;
import com.ellario.virussushi.roles.HumidifierAbility;
import com.ellario.virussushi.roles.IceCubeRole;
import com.ellario.virussushi.roles.IonCannonAbility;
import com.ellario.virussushi.roles.JetVirusRole;
import com.ellario.virussushi.roles.LaserAttack;
import com.ellario.virussushi.roles.LaserBlasterTowerRole;
import com.ellario.virussushi.roles.LaserMachineGun;
import com.ellario.virussushi.roles.LaserRifleAttack;
import com.ellario.virussushi.roles.LightningBolt;
import com.ellario.virussushi.roles.LightningTower;
import com.ellario.virussushi.roles.MeltingVirus;
import com.ellario.virussushi.roles.MeltingVirus2;
import com.ellario.virussushi.roles.MessagePopup;
import com.ellario.virussushi.roles.MineRole;
import com.ellario.virussushi.roles.NanoBotRole;
import com.ellario.virussushi.roles.NeutronExplosion;
import com.ellario.virussushi.roles.PopupMessage;
import com.ellario.virussushi.roles.QuarantineTeleporter;
import com.ellario.virussushi.roles.RailgunAttack;
import com.ellario.virussushi.roles.ReverseLaserRole;
import com.ellario.virussushi.roles.RevolvingBlaster;
import com.ellario.virussushi.roles.RewardPickup;
import com.ellario.virussushi.roles.ShieldedPirate;
import com.ellario.virussushi.roles.ShieldedVirusRole;
import com.ellario.virussushi.roles.SlingShotVirus;
import com.ellario.virussushi.roles.SolarArray;
import com.ellario.virussushi.roles.SolarArrayUpgrade;
import com.ellario.virussushi.roles.TechPointsRole;
import com.ellario.virussushi.roles.Teleporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The world of the running level: the boards, the placement grid, the clocks and the power. One
 * instance at a time; PlayerProfile saves it and swaps a saved one in with setInstance.
 *
 * The grid is fixed to the 800x480 surface: it starts at (56,74), and its cells are 70 px. As in
 * CellGrid and InputHandler, columns holds the number of lanes (GameConfig columns) and rows the
 * number of cells per lane (GameConfig rows). cellWidth is the vertical step and cellHeight the
 * horizontal one; unitWidth and unitHeight are the same cell in the ordinary sense.
 */
public final class GameState implements Serializable {

	private static GameState instance = null;

	public static boolean initialized = false;

	public static InputHandler controller;

	public int status;

	public GameViewBackground mainRole;

	public ArrayList layers = new ArrayList(100);
	public ArrayList effects = new ArrayList(20);
	public ArrayList entities = new ArrayList(20);
	public ArrayList tiles = new ArrayList(20);
	public ArrayList hits = new ArrayList(5);
	public ArrayList items = new ArrayList(5);
	public ArrayList levelItems = new ArrayList(10);
	public ArrayList pendingItems = new ArrayList(10);
	public ArrayList events = new ArrayList(10);
	public ArrayList messages = new ArrayList(5);
	public HashMap tileMap = new HashMap(10);
	public HashMap cache = new HashMap(5);

	public CellGrid grid;
	public GameBoard backdrop;

	public long lastUpdate;
	public long elapsed;
	public long startTime;
	public long timeLeft;
	public int maxLives;
	public long pausedTime;
	public int spawnCount;
	public long levelStart;

	public int startTick;
	public int maxTiles;
	public int combo;
	public int phase;
	public int wave;
	public boolean waveActive;
	public long[] timestamps = new long[5];
	public int[] counters = new int[5];
	public boolean ready;
	public boolean paused;
	public boolean running;
	public boolean soundOn;
	public boolean gameOver;
	public boolean bonusActive;

	public int cellWidth;
	public int cellHeight;
	public int unitWidth;
	public int unitHeight;
	public int rows;
	public int columns;
	public int bottomMargin;

	private int screenWidth;
	private int screenHeight;
	private float densityScale;
	private int stage;

	private GameState() {
	}

	public static synchronized GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	/**
	 * Swaps in a resumed world. The controller is rebuilt so that touches act on it and not on the
	 * world it replaces.
	 */
	public static synchronized void setInstance(GameState state) {
		instance = state;
		controller = new InputHandler(state);
	}

	/**
	 * One-time setup: the grid geometry, the tick period and the touch controller. GameConfig is
	 * loaded first if it is not yet, since the tick period, the grid size and the controller's
	 * sounds come from it.
	 */
	public void init(Context context) {
		if (!GameConfig.loaded)
			GameConfig.load(context);

		rows = GameConfig.getRows();
		columns = GameConfig.getColumns();
		cellWidth = 70;
		cellHeight = 70;
		unitWidth = cellHeight;
		unitHeight = cellWidth;
		bottomMargin = 1;
		screenWidth = 56 + rows * cellHeight;
		screenHeight = 74 + columns * cellWidth;
		densityScale = context.getResources().getDisplayMetrics().density;

		timeLeft = 1000 / GameConfig.getFramesPerSecond();
		maxLives = 5;

		controller = new InputHandler(this);

		initialized = true;
	}

	/**
	 * Puts the world back to the start of the current level and sets status -3, so that the game
	 * thread builds the HUD and the playfield on its next tick. The component pools are filled
	 * afresh here, once the registries and the level's sprites that their constructors read are
	 * loaded.
	 */
	public void startLevel() {
		clearLevel();
		initPools();

		grid = new CellGrid();

		backdrop = SpritePool.getInstance().obtain(6);
		mainRole = new GameViewBackground(backdrop);
		backdrop.addComponent(mainRole);
		layers.add(backdrop);

		for (int i = 0; i < LevelManager.levels.size(); i++) {
			com.ellario.virussushi.config.GameState level = (com.ellario.virussushi.config.GameState) LevelManager.levels.get(i);
			if (level.getTechpoints() == LevelManager.getCurrentLevel()) {
				levelItems.addAll(level.events);
				break;
			}
		}

		stage = 1;
		status = -3;
	}

	private static void initPools() {
		FrameAnimation.initPool();
		MultiAnimation.initPool();
		LinearMovement.initPool();

		AngryVirus.initPool();
		ApocalypseAbility.initPool();
		BombAbility.initPool();
		BruteVirusRole.initPool();
		CaptainVirus.initPool();
		DestructionAbility.initPool();
		DoubleLaser.initPool();
		EmpTurretAbility.initPool();
		ExplodingVirusRole.initPool();
		ForceFieldAbility.initPool();
		FreezeRay.initPool();
		HeavyForceField.initPool();
		HumidifierAbility.initPool();
		IceCubeRole.initPool();
		IonCannonAbility.initPool();
		JetVirusRole.initPool();
		LaserAttack.initPool();
		LaserBlasterTowerRole.initPool();
		LaserMachineGun.initPool();
		LaserRifleAttack.initPool();
		LightningBolt.initPool();
		LightningTower.initPool();
		MeltingVirus.createPool();
		MeltingVirus2.initPool();
		MessagePopup.initPool();
		MineRole.initPool();
		NanoBotRole.initPool();
		NeutronExplosion.initPool();
		PopupMessage.initPool();
		QuarantineTeleporter.initPool();
		RailgunAttack.initPool();
		ReverseLaserRole.initPool();
		RevolvingBlaster.initPool();
		RewardPickup.initPool();
		ShieldedPirate.initPool();
		ShieldedVirusRole.initPool();
		SlingShotVirus.initPool();
		SolarArray.initPool();
		SolarArrayUpgrade.initPool();
		TechPointsRole.initPool();
		Teleporter.initPool();

		ChargeAttackBehavior.initPool();
		ChargedStrike.initPool();
		DelayedStrike.initPool();
		InstantHit.initPool();
		InstantHitReload.initPool();
		LungeBiteBehavior.initPool();
		PickupBehavior.initPool();
		PulseBehavior.initPool();
		PulseStrike.initPool();
		RangeSensor.initPool();
		StompBehavior.initPool();
		TargetTracker.initPool();
		TimedBiteBehavior.initPool();
		TimedStrike.initPool();
		WideStrike.initPool();

		BasicTower.initPool();
		CannonTurret.initPool();
		CycleTower.initPool();
		ShooterTower.initPool();
		SniperTurret.initPool();
		SplashTower.initPool();
		TurretGunner.initPool();
		TwinShooterTower.initPool();
	}

	private void clearLevel() {
		layers.clear();
		effects.clear();
		entities.clear();
		tiles.clear();
		hits.clear();
		items.clear();
		levelItems.clear();
		pendingItems.clear();
		events.clear();
		messages.clear();
		tileMap.clear();
		cache.clear();
		grid = null;
		backdrop = null;

		lastUpdate = 0;
		pausedTime = 0;
		levelStart = 0;
		startTick = 0;
		combo = 0;
		phase = 0;
		wave = 0;
		waveActive = false;
		for (int i = 0; i < timestamps.length; i++) {
			timestamps[i] = -1;
			counters[i] = 0;
		}
		ready = true;
		paused = false;
		running = false;
		gameOver = false;
		bonusActive = false;
	}

	public void reset() {
		clearLevel();
		SpritePool.getInstance().reset();
	}

	public void release() {
		initialized = false;
		instance = null;
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	/**
	 * A tutorial action the player was asked for has been done: the tutorial moves on one stage.
	 */
	public void enqueueInput(int input) {
		stage++;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Multiplier on the viruses' defence (their health ticks).
	 */
	public int getScore() {
		return GameConfig.getDefenceModifier();
	}

	/**
	 * Multiplier on the viruses' attack.
	 */
	public int getLives() {
		return GameConfig.getAttackModifier();
	}

	public float getCellScale() {
		return GameConfig.getSpeedVariation();
	}

	/**
	 * Steps per second of the projectiles' movement: one step per tick.
	 */
	public int getBaseColumns() {
		return GameConfig.getFramesPerSecond();
	}

	public float getDensityScale() {
		return densityScale;
	}
}
