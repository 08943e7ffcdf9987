/*
 * Turns Android touch events into game actions, choosing what to do from game.status and from
 * three selection modes held in GameState: a tower being dragged (game.phase), an ability being
 * aimed (game.wave) and unit removal (game.waveActive). ACTION_DOWN obtains pooled rectangles, and
 * ACTION_DOWN and ACTION_MOVE snap them to the grid through updateWeaponSelection or
 * updateAbilitySelection, which also store the touched cell's top-left corner in cellX and cellY.
 * ACTION_UP then reads those fields to place a tower, fire an ability or remove a unit, takes the
 * price from game.startTick, recycles the rectangles and clears the mode. The grid's origin sits
 * 56 px from the left edge and 74 px from the top.
 */
package com.ellario.virussushi;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.PlayerProfile;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.config.WeaponRegistry;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.enemies.Stunnable;
import com.ellario.virussushi.model.Cell;
import com.ellario.virussushi.model.GameBoard;
import com.ellario.virussushi.model.GameComponent;
import com.ellario.virussushi.roles.AbilityButton;
import com.ellario.virussushi.roles.ApocalypseAbility;
import com.ellario.virussushi.roles.BombAbility;
import com.ellario.virussushi.roles.DestructionAbility;
import com.ellario.virussushi.roles.EmpTurretAbility;
import com.ellario.virussushi.roles.ForceFieldAbility;
import com.ellario.virussushi.roles.FreezeRay;
import com.ellario.virussushi.roles.HeavyForceField;
import com.ellario.virussushi.roles.HumidifierAbility;
import com.ellario.virussushi.roles.IonCannonAbility;
import com.ellario.virussushi.roles.LaserBlasterTowerRole;
import com.ellario.virussushi.roles.LaserMachineGun;
import com.ellario.virussushi.roles.LaserRifleAttack;
import com.ellario.virussushi.roles.LightningTower;
import com.ellario.virussushi.roles.MineRole;
import com.ellario.virussushi.roles.NanoBotRole;
import com.ellario.virussushi.roles.NeutronExplosion;
import com.ellario.virussushi.roles.PopupMessage;
import com.ellario.virussushi.roles.QuarantineTeleporter;
import com.ellario.virussushi.roles.RailgunAttack;
import com.ellario.virussushi.roles.RevolvingBlaster;
import com.ellario.virussushi.roles.SolarArray;
import com.ellario.virussushi.roles.SolarArrayUpgrade;
import com.ellario.virussushi.roles.Tower;

import java.util.HashMap;

/**
 * One instance serves one GameState. Its cell fields and rectangles carry state from one touch
 * event to the next, so a gesture's DOWN, MOVE and UP must reach the same instance in order.
 */
public final class InputHandler {
	
	/**
	 * Row-wide band shown while aiming a row ability. It is obtained from RectPool on ACTION_DOWN
	 * when game.wave is set, and recycled and nulled on ACTION_UP.
	 */
	public Rect abilityRect;
	/**
	 * Row band and column band through the selected cell. They are non-null only between an
	 * ACTION_DOWN that obtains them and the ACTION_UP that returns them to RectPool.
	 */
	private Rect placementRect;
	private Rect highlightRect;
	/**
	 * Pixel edges of the last snapped cell. They include the 56/74 offsets, and ACTION_UP turns
	 * them back into row and column indexes. cellX and cellY are reset to 0 after each gesture.
	 */
	private int cellX;
	private int cellRight;
	private int cellY;
	private int cellBottom;
	private GameState game;
	/**
	 * Ability looked up for game.wave on ACTION_UP. The deploy helpers read its cost and timestamp
	 * from here.
	 */
	private PlayerProfile ability;
	
	/**
	 * Sound keys are read once from GameConfig and passed to SoundManager2.play for each event.
	 */
	private String abilitySound=null;
	private String selectSound=null;
	private String deploySound=null;
	private String errorSound=null;
	
	public InputHandler(GameState mainGame) {
		game=mainGame;
		/**
		 * Initialize sound effects 
		 */
		abilitySound=GameConfig.getInteractionSound();
		selectSound=GameConfig.getTowerSelectSound();
		deploySound=GameConfig.getTowerDeploySound();
		errorSound=GameConfig.getErrorSound();
	}
	
	/**
	 * Dispatches on game.status and always returns true. Under status 2 or 7 the phase, wave and
	 * waveActive blocks run one after another on the same event, so an event is handled by
	 * whichever modes are set.
	 */
	public final boolean onTouch(GameView gm, MotionEvent event) {
		switch(game.status) {
		// On status 1 a press only plays a sound. The release records the level start time and
		// moves the game to status 2.
		case 1:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				SoundManager2.play(abilitySound);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				game.levelStart=System.currentTimeMillis();
				game.status=2;
			}
			break;
		case 2:
		case 7:
			// Buttons and tiles get touches only while removal mode is off. A tile receives the
			// event only when the touch lies strictly inside its bounds, so a touch exactly on an
			// edge is ignored.
			if (game.waveActive == false) {
				for(int i=0; i<game.tiles.size(); i++){
					GameBoard tile = (GameBoard)game.tiles.get(i);
					if(event.getX() > tile.cursorPosition.x && event.getX() < tile.cursorPosition.x+tile.dimensions.width && event.getY() > tile.cursorPosition.y && event.getY() < tile.cursorPosition.y+tile.dimensions.height) {
						tile.handleTouch(event,gm);
					}
				}
			}
			/**
			 * Handle weapon selection.
			 */
			if (game.phase!=0) {
				// Tower placement. DOWN starts the drag, MOVE keeps the highlighted cell under the
				// finger, and UP tries to build on the last cell snapped.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("InputSystem","Selecting: " + game.phase);
					SoundManager2.play(selectSound);
					// The rectangles are obtained only if missing, so a repeated DOWN reuses the
					// ones already held instead of taking more from the pool.
					if (placementRect==null) placementRect=RectPool.getInstance().obtainRect();
					if (highlightRect==null) highlightRect=RectPool.getInstance().obtainRect();
					updateWeaponSelection(event);
					break;
				case MotionEvent.ACTION_MOVE:
					updateWeaponSelection(event);
					break;
				// success stays false unless every check inside the deploy block passes. The tower
				// button is deactivated only on success.
				case MotionEvent.ACTION_UP:
					boolean success=false;
					
					// The board is filled in, and entered into game.entities, only when every
					// check passes.
					GameBoard deployBoard=SpritePool.getInstance().obtain(1);
					deployBoard.selection=RoleRegistry.getInstance().getRole(game.phase);
					// Any failed check leaves through break deploy with nothing charged. The
					// selection is still reset below.
					deploy: {
						int col=0;
						int row=0;
						// The accepted vertical band depends on the level's row count. Single-row
						// levels skip two rows at top and bottom: with unitHeight 100 and a screen
						// height of 574, only y from 274 to 374 is accepted, which is row 2.
						switch(LevelManager.getLevelRows()) {
						case 1: Log.i("InputSystem","Single Row Level");
								if (event.getX()>=56.0F && 
									event.getX()<=game.getScreenWidth() && 
									event.getY()>=(game.unitHeight*2)+74 && 
									event.getY()<=game.getScreenHeight()-(game.unitHeight*2)) {
									// row and col come from the snapped cellX/cellY, not from the
									// raw event. The band check above uses the event itself.
									row=(cellY-74)/game.unitHeight;
									col=(cellX-56)/game.unitWidth;
								} else {
									break deploy;
								}
								break;
						case 3: Log.i("InputSystem","Three Row Level");
								if (event.getX()>=56.0F && 
									event.getX()<=game.getScreenWidth() && 
									event.getY()>=game.unitHeight+74 && 
									event.getY()<=game.getScreenHeight()-(game.unitHeight)) {
									row=(cellY-74)/game.unitHeight;
									col=(cellX-56)/game.unitWidth;
								} else {
									break deploy;
								}
								break;
						default: Log.i("InputSystem","Five Row Level");
								if (event.getX()>=56.0F && 
										event.getX()<=game.getScreenWidth() && 
										event.getY()>=74.0F && 
										event.getY()<=game.getScreenHeight()) {
									row=(cellY-74)/game.unitHeight;
									col=(cellX-56)/game.unitWidth;
								} else {
									break deploy;
								}
								break;
						}
						
						// row is checked against game.columns and col against game.rows.
						if (row < 0 || row >= game.columns) {
							break deploy;
						} else if (col < 0 || col >= game.rows) {
							break deploy;
						} else {
							// game.startTick is the spending balance: a tower whose cost exceeds
							// it is refused.
							if (game.startTick<deployBoard.selection.getTowerCost()) {
								break deploy;
							}
							
							// A highlighted cell is occupied. Only the two upgrade roles (role 2
							// with parent 1, role 5 with parent 4) may build there, and only over
							// their base unit. That base is removed first through removeUnitAt,
							// which finds it by cellX/cellY.
							if(((Cell)((HashMap)game.grid.cells.get(row)).get(col)).isHighlighted()) {
								boolean deleteUnit=false;
								if (deployBoard.selection.getRoleId()==2 && deployBoard.selection.getParent()==1) {
									deleteUnit=hasSolarArrayAt(row,col);
								}
								if (deployBoard.selection.getRoleId()==5 && deployBoard.selection.getParent()==4) {
									deleteUnit=hasLaserRifleAt(row,col);
								}
								if (deleteUnit==false) {
									SoundManager2.play(errorSound);
									break deploy;
								} else {
									removeUnitAt();
								}
							} else {
								// On an empty cell the upgrade roles are refused, so an upgrade
								// can only replace an existing base.
								if ((deployBoard.selection.getRoleId()==2 && deployBoard.selection.getParent()==1)) {
									break deploy;
								}
								if ((deployBoard.selection.getRoleId()==5 && deployBoard.selection.getParent()==4)) {
									break deploy;
								}
							}
							((Cell)((HashMap)game.grid.cells.get(row)).get(col)).setHighlighted(true);
							// Marks the cell occupied and stores its grid row and column on the
							// board, which the has...At helpers and removeUnitAt later match
							// against.
							deployBoard.getCursor().setRow(row);
							deployBoard.getCursor().setColumn(col);
							// Centres the sprite in the cell horizontally. Example: cellX 156,
							// unitWidth 100 and sprite width 40 give 156+50-20 = 186.
							deployBoard.cursorPosition.x = cellX+(game.unitWidth/2)-(deployBoard.selection.getWidth()/2);
							// Default bottom alignment uses bottomMargin. Each numbered phase
							// below overrides y to sit 1 px above the cell's bottom edge instead.
							deployBoard.cursorPosition.y = cellY+game.unitHeight-game.bottomMargin-deployBoard.selection.getHeight();
							deployBoard.cursorPosition.lane=row;
							game.startTick-=deployBoard.selection.getTowerCost();
							success=true;
							
							GameComponent component = null;
							// game.phase picks the component class that gives the board its
							// behaviour. The stage and level checks queue extra inputs through
							// game.enqueueInput on particular stages or levels.
							switch(game.phase) {
							case 1:
								Log.i("InputSystem","Deploying Solar Array");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = SolarArray.obtain(deployBoard);
								if (game.getStage() == 2) {
									game.enqueueInput(3);
								}
								break;
							case 2:
								Log.i("InputSystem","Deploying Solar Array Upgrade");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = SolarArrayUpgrade.obtain(deployBoard);
								break;
							case 3:
								Log.i("InputSystem","Deploying Laser Blaster");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = LaserBlasterTowerRole.obtain(deployBoard);
								if (LevelManager.getCurrentLevel() == 102) {
									if (game.getStage() == 14) {
										game.enqueueInput(1);
									}
									
								}
								if (LevelManager.getCurrentLevel() == 101) {
									game.enqueueInput(1);
								}
								break;
							case 4:
								Log.i("InputSystem","Deploying Laser Rifle");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = LaserRifleAttack.obtain(deployBoard);
								break;
							case 5:
								Log.i("InputSystem","Deploying Laser Machinegun");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = LaserMachineGun.obtain(deployBoard);
								break;
							case 6:
								Log.i("InputSystem","Deploying Revolving Blaster");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = RevolvingBlaster.obtain(deployBoard);
								break;
							case 7:
								Log.i("InputSystem","Deploying Freezer Ray");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = FreezeRay.obtain(deployBoard);
								// game.counters holds a per-row count of freeze rays. removeUnitAt
								// decrements it when a board carrying a FreezeRay is removed, so
								// the two must stay paired.
								game.counters[row]++;
								break;
							case 8:
								Log.i("InputSystem","Deploying Emp Turret");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = EmpTurretAbility.obtain(deployBoard);
								break;
							case 9:
								Log.i("InputSystem","Deploying Lightening Tower");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = LightningTower.obtain(deployBoard);
								break;
							case 10:
								Log.i("InputSystem","Deploying Humidifier");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = HumidifierAbility.obtain(deployBoard);
								break;
							case 11:
								Log.i("InputSystem","Deploying Quarantine Teleporter");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = QuarantineTeleporter.obtain(deployBoard);
								break;
							case 12:
								Log.i("InputSystem","Deploying Force Field");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = ForceFieldAbility.obtain(deployBoard);
								break;
							case 13:
								Log.i("InputSystem","Deploying Heavy Force Field");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = HeavyForceField.obtain(deployBoard);
								break;
							case 14:
								Log.i("InputSystem","Deploying Mine");
								deployBoard.cursorPosition.y = cellY+game.unitHeight-1-deployBoard.selection.getHeight();
								component = MineRole.obtain(deployBoard);
								break;
							}
							SoundManager2.play(deploySound);
							deployBoard.addComponent(component);
							game.entities.add(deployBoard);
						}
					}
					Log.i("InputSystem","Deploying Weapon");
					if (success) {
						// The button board for the placed tower is found in game.tileMap by phase,
						// and the first Tower component on it is marked inactive.
						GameBoard towerButton=(GameBoard)game.tileMap.get(game.phase);
						for(int i2=0; i2<towerButton.components.size(); i2++){
							GameComponent component2 = (GameComponent)towerButton.components.get(i2);
							if (component2 instanceof Tower) {
								((Tower) component2).active=false;
								break;
							}
						}
					}
					// Ends the drag whether or not the build happened. The rectangles return to
					// the pool and phase 0 ends placement mode.
					RectPool.getInstance().recycleRect(highlightRect);
					RectPool.getInstance().recycleRect(placementRect);
					placementRect=null;
					highlightRect=null;
					cellX=0;
					cellY=0;
					game.phase=0;
					break;
				}
			}
			/**
			 * Handle ability selection.
			 */
			if (game.wave!=0) {
				// Ability aiming. Waves 5, 7 and 9 need a single cell, so they snap through
				// updateWeaponSelection. The other waves aim at a whole row through
				// updateAbilitySelection, which sets only cellY.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// All three rectangles are obtained because the two selection paths fill
					// different ones.
					if (abilityRect==null) abilityRect=RectPool.getInstance().obtainRect();
					if (placementRect==null) placementRect=RectPool.getInstance().obtainRect();
					if (highlightRect==null) highlightRect=RectPool.getInstance().obtainRect();
					Log.i("InputSystem","Selecting Ability: " + game.wave);
					switch (game.wave) {
					case 5: 
					case 7: 
					case 9:
						updateWeaponSelection(event);
						break;
					default:
						updateAbilitySelection(event);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					switch (game.wave) {
					case 5: 
					case 7: 
					case 9:
						updateWeaponSelection(event);
						break;
					default:
						updateAbilitySelection(event);
					}
					break;
				case MotionEvent.ACTION_UP:
					// board2 is taken from the pool before the cost check and only added to
					// game.layers by the branches that deploy a component.
					ability=AbilityRegistry.findAbility(game.wave);
					GameBoard board2 = SpritePool.getInstance().obtain(4);
					// Affordability is checked against the raw cost, and for waves 4 and 8 also
					// against the scaled amount they charge.
					if (game.startTick>=ability.getFrames() && ((game.wave!=4 && game.wave!=8) || game.startTick>=(GameConfig.getPowerLimit()*ability.getFrames()/100))) {
						switch (game.wave) {
						case 1:	
							Log.i("InputSystem","Deploying Overload Ability");
							// Overload charges its cost inside useOverload, and only if something
							// in the row was stunned.
							useOverload(event);
							break;
						case 2:
							Log.i("InputSystem","Deploying Overload Unlimited Ability");
							startAbilityCooldown();
							// Wave 2 sets WeaponRegistry.ready, which useOverload requires to be
							// false before it stuns anything. It also copies the ability's
							// getLastLevel value into the shared AbilityButton cooldown.
							WeaponRegistry.ready=true;
							game.startTick-=ability.getFrames();
							AbilityButton.sharedCooldown=ability.getLastLevel();
							break;
						case 3:
							Log.i("InputSystem","Deploying NeutronExplosion Ability");
							startAbilityCooldown();
							NeutronExplosion neutron = (NeutronExplosion)NeutronExplosion.obtain(board2);
							board2.addComponent(neutron);
							game.layers.add(board2);
							game.startTick-=ability.getFrames();
							break;
						case 4:
							Log.i("InputSystem","Deploying Destruction Ability");
							startAbilityCooldown();
							DestructionAbility dest = (DestructionAbility)DestructionAbility.obtain(board2);
							board2.addComponent(dest);
							game.layers.add(board2);
							// Waves 4 and 8 charge the scaled price. Example: a power limit of 150
							// and a cost of 200 give 150*200/100 = 300. Multiplying before
							// dividing keeps the integer result exact to the percent.
							game.startTick-=(GameConfig.getPowerLimit()*ability.getFrames()/100);
							break;
						case 5:
							Log.i("InputSystem","Deploying bomb Ability");
							deployBomb(event,board2);
							break;
						case 6:
							Log.i("InputSystem","Deploying railgun Ability");
							deployRailgun(event,board2);
							break;
						case 7:
							Log.i("InputSystem","Deploying Nanobot Ability");
							// deployNanobot reads the selection's width and height, so role 31
							// must be assigned before the call.
							board2.selection=RoleRegistry.getInstance().getRole(31);
							deployNanobot(event,board2);
							break;
						case 8:
							Log.i("InputSystem","Deploying Apocalypse Ability");
							startAbilityCooldown();
							ApocalypseAbility apoc = (ApocalypseAbility)ApocalypseAbility.obtain(board2);
							board2.addComponent(apoc);
							game.layers.add(board2);
							game.startTick-=(GameConfig.getPowerLimit()*ability.getFrames()/100);
							break;
						case 9:
							Log.i("InputSystem","Deploying ion cannon Ability");
							deployIonCannon(event,board2);
							break;
						}
					}
					// Teardown is the same whether the ability fired or was refused, so a failed
					// or unaffordable aim still ends ability mode.
					RectPool.getInstance().recycleRect(highlightRect);
					RectPool.getInstance().recycleRect(placementRect);
					RectPool.getInstance().recycleRect(abilityRect);
					placementRect=null;
					highlightRect=null;
					abilityRect=null;
					cellX=0;
					cellY=0;
					// game.wave is reset only after the helpers ran, because startAbilityCooldown reads
					// it.
					game.wave=0;
					break;
				}
			}
			
			// Removal mode uses the same cell snapping as placement. The release deletes the unit
			// under the last snapped cell.
			if (game.waveActive==true) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					SoundManager2.play(selectSound);
					if (placementRect==null) placementRect=RectPool.getInstance().obtainRect();
					if (highlightRect==null) highlightRect=RectPool.getInstance().obtainRect();
					updateWeaponSelection(event);
					break;
				case MotionEvent.ACTION_MOVE:
					updateWeaponSelection(event);
					break;
				case MotionEvent.ACTION_UP:
					Log.i("InputSystem","Removing Weapon");
					removeUnitAt();
					// Leaves removal mode even when no unit matched, because removeUnitAt clears
					// the flag only when it finds one.
					game.waveActive=false;
					RectPool.getInstance().recycleRect(highlightRect);
					RectPool.getInstance().recycleRect(placementRect);
					placementRect=null;
					highlightRect=null;
					cellX=0;
					cellY=0;
					break;
				}
			}
			 break;
		// On statuses 3, 11 and 12 any drag in progress is dropped: its rectangles are recycled if
		// held, and the cell fields are reset.
		case 3:
		case 11:
		case 12:
			if (highlightRect!=null) RectPool.getInstance().recycleRect(highlightRect);
			if (placementRect!=null) RectPool.getInstance().recycleRect(placementRect);
			placementRect=null;
			highlightRect=null;
			cellX=0;
			cellY=0;
			if (game.waveActive==false) {
				for(int i=0; i<game.tiles.size(); i++){
					GameBoard tile = (GameBoard)game.tiles.get(i);
					for(int j=0; j<tile.components.size(); j++){
						GameComponent comp = (GameComponent)tile.components.get(j);
						
						// Only tiles holding a PopupMessage receive the touch. The break stops the
						// component scan at the first PopupMessage, so each tile gets the event at
						// most once.
						if (comp instanceof PopupMessage) {
							if(event.getX() > tile.cursorPosition.x && event.getX() < tile.cursorPosition.x+tile.dimensions.width && event.getY() > tile.cursorPosition.y && event.getY() < tile.cursorPosition.y+tile.dimensions.height) {
								tile.handleTouch(event,gm);
							}
							break;
						}
					}
				}
			}
			
			// Clearing all three modes means a gesture interrupted by one of these statuses cannot
			// resume when play returns to status 2 or 7.
			game.phase=0;
			game.wave=0;
			game.waveActive=false;
			break;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Requires the rectangles obtained on ACTION_DOWN. Snapping always uses the full five-row
	 * area, whatever the level's row count, and it leaves cellX/cellY unchanged when the touch
	 * falls outside that area.
	 */
	private void updateWeaponSelection(MotionEvent event) {
		// defaults to five rows
		if (event.getX()>=56.0F && 
			event.getX()<=game.getScreenWidth() && 
			event.getY()>=74.0F && 
			event.getY()<=game.getScreenHeight()) {
			// Integer division floors the offset to a cell boundary before the origin is added
			// back. Example: unitWidth 100 and x 250 give (194/100)*100+56 = 156. unitHeight 100
			// and y 350 give 200+74 = 274.
			cellX=game.unitWidth * (((int)event.getX()-56)/game.unitWidth);
			cellY=game.unitHeight * (((int)event.getY()-74)/game.unitHeight);
			cellY+=74;
			cellX+=56;
			cellRight=cellX+game.unitWidth;
			cellBottom=cellY+game.unitHeight;
			// The placement band spans the whole row and the highlight band spans the whole
			// column, so together they cross at the selected cell.
			placementRect.set(56, cellY, game.getScreenWidth(), cellBottom);
			highlightRect.set(cellX, 74, cellRight, game.getScreenHeight());
		} else {
			// Outside the grid both rectangles collapse to zero size. The cell fields keep the
			// last in-grid cell, which ACTION_UP may still use.
			placementRect.set(0, 0, 0, 0);
			highlightRect.set(0, 0, 0, 0);
		}
	}
	
	/**
	 * Row-only aiming, using the same level-dependent vertical bands as tower placement. Outside
	 * the band abilityRect is zeroed and cellY keeps its previous value.
	 */
	private void updateAbilitySelection(MotionEvent event) {
		// define ability bounding box
		switch(LevelManager.getLevelRows()) {
			case 1: if (event.getX()>=56.0F && 
				    	event.getX()<=game.getScreenWidth() && 
				    	event.getY()>=(game.unitHeight*2)+74 && 
				    	event.getY()<=game.getScreenHeight()-(game.unitHeight*2)) {
						updateAbilityRect(event);
					} else {
						abilityRect.set(0, 0, 0, 0);
					}
					break;
			case 3: if (event.getX()>=56.0F && 
				    	event.getX()<=game.getScreenWidth() && 
				    	event.getY()>=game.unitHeight+74 && 
				    	event.getY()<=game.getScreenHeight()-(game.unitHeight)) {
						updateAbilityRect(event);
					} else {
						abilityRect.set(0, 0, 0, 0);
					}
					break;
			default: if (event.getX()>=56.0F && 
				    	event.getX()<=game.getScreenWidth() && 
				    	event.getY()>=74.0F && 
				    	event.getY()<=game.getScreenHeight()) {
						updateAbilityRect(event);
					} else {
						abilityRect.set(0, 0, 0, 0);
					}
					break;
		}
	}
	
	/**
	 * Snaps only the row: cellY and cellBottom are updated, and cellX is left as it was. The
	 * rectangle covers the full row width from the grid's left edge.
	 */
	private void updateAbilityRect(MotionEvent event) {
		cellY=game.unitHeight * (((int)event.getY()-74)/game.unitHeight);
		cellY+=74;
		cellBottom=cellY+game.unitHeight;
		abilityRect.set(56, cellY, game.getScreenWidth(), cellBottom);
	}
	
	/**
	 * Reports whether any board in game.layers at this row and column has level number 1 and role
	 * id 1. Every board is scanned without stopping early, and an empty list gives false.
	 */
	private boolean hasSolarArrayAt(int writeRow,int writeCol) {
		boolean hasBuilding=false;
		GameBoard gb1=null;
		for(int i=0; i<game.layers.size(); i++)	{
			gb1=(GameBoard)game.layers.get(i);
			if (gb1.cursorPosition.lane==writeRow && gb1.cursorPosition.getColumn()==writeCol && gb1.levelNumber==1 && gb1.selection.getRoleId()==1) {
				hasBuilding=true;
			}
		}
		return hasBuilding;
	}
	
	/**
	 * Same scan as hasSolarArrayAt, matching role id 4 instead.
	 */
	private boolean hasLaserRifleAt(int writeRow,int writeCol) {
		boolean hasWeapon=false;
		GameBoard gb1=null;
		for(int i=0; i<game.layers.size(); i++)	{
			gb1=(GameBoard)game.layers.get(i);
			if (gb1.cursorPosition.lane==writeRow && gb1.cursorPosition.getColumn()==writeCol && gb1.levelNumber==1 && gb1.selection.getRoleId()==4) {
				hasWeapon=true;
			}
		}
		return hasWeapon;
	}
	
	/**
	 * Works from cellX/cellY, not from arguments, so those fields must hold the target cell when
	 * it is called.
	 */
	private void removeUnitAt() {
		int writeRow=(cellY-74)/game.unitHeight;
		int writeCol=(cellX-56)/game.unitWidth;
		// Only an in-range, unoccupied cell plays the error sound. The search below runs either
		// way.
		if (writeRow >= 0 && writeRow < game.columns && writeCol >= 0 && writeCol < game.rows) {
			if(((Cell)((HashMap)game.grid.cells.get(writeRow)).get(writeCol)).isHighlighted()==false) {
				SoundManager2.play(errorSound);
			}
		}
		GameBoard board1=null;
		for(int i=0; i<game.layers.size(); i++)	{
			board1=(GameBoard)game.layers.get(i);
			// Acts on the first level-1 board at the cell and stops. The board is handed to
			// game.effects rather than deleted here.
			if (board1.cursorPosition.lane==writeRow && board1.cursorPosition.getColumn()==writeCol && board1.levelNumber==1) {
				for(int j=0; j<board1.components.size(); j++)	{
					GameComponent comp1 = (GameComponent)board1.components.get(j);
					// Keeps game.counters in step with the increment made when a FreezeRay is
					// placed.
					if (comp1 instanceof FreezeRay) {
						game.counters[writeRow]--;
					}
				}
				SoundManager2.play(deploySound);
				game.effects.add(board1);
				game.waveActive=false;
				break;
			}
		}
	}
	
	/**
	 * Targets the row under cellY, or -1 when the touch is left of or above the grid. It stuns
	 * every level-1 board in that row that has a component of kind 4.
	 */
	private void useOverload(MotionEvent event) {
		int writeRow=-1;
		if (event.getX()>=56.0F && event.getY()>=74.0F) {
			writeRow=(cellY-74)/game.unitHeight;
		}
		boolean canUse=false;
		GameBoard gb1=null;
		for(int j=0; j<game.layers.size(); j++)	{
			gb1=(GameBoard)game.layers.get(j);
			if (gb1.cursorPosition.lane==writeRow && gb1.levelNumber==1) {
				for(int i=0; i<gb1.components.size(); i++)	{
					GameComponent comp = (GameComponent)gb1.components.get(i);
					if (comp.kind==4) {
						// game.timestamps[writeRow] is assigned only after the loop. Every
						// matching component in the row is therefore stunned in the same call, and
						// later calls are blocked until that value is negative again.
						if (game.timestamps[writeRow]<0 && WeaponRegistry.ready==false) {
							// The button board for this wave is fetched from game.cache by
							// game.wave, and its AbilityButton is marked not ready.
							GameBoard abilityButton=(GameBoard)game.cache.get(game.wave);
							for(int i2=0; i2<gb1.components.size(); i2++){
								GameComponent comp2 = (GameComponent)abilityButton.components.get(i2);
								if (comp2 instanceof AbilityButton) {
									((AbilityButton) comp2).ready=false;
									break;
								}
							}
							((Stunnable)comp).stun();
							canUse=true;
						}
					}
				}
			}
		}
		
		// The cost is charged once per use through the canUse flag, however many components were
		// stunned.
		if (canUse) {
			game.startTick-=ability.getFrames();
			game.timestamps[writeRow]=ability.getTimestamp();
		}
	}
	
	/**
	 * Row ability. The range check prevents spending when the aim missed the grid.
	 */
	private void deployRailgun(MotionEvent event,GameBoard board) {
		int writeRow=-1;
		if (event.getX()>=56.0F && event.getY()>=74.0F) {
			writeRow=(cellY-74)/game.unitHeight;
		}
		
		if (writeRow < 0 || writeRow >= game.columns) {
			return;
		}
		
		GameBoard gb1=null;
		for(int i=0; i<game.layers.size(); i++)	{
			gb1=(GameBoard)game.layers.get(i);
			// Resets ticks on level-3 boards in the row whose x is no further right than the
			// screen width.
			if (gb1.cursorPosition.lane==writeRow && gb1.levelNumber==3) {
				if(gb1.cursorPosition.x<=game.getScreenWidth()) {
					gb1.setTicks(0);
				}
			}
		}
		startAbilityCooldown();
		
		// The railgun board starts at the left screen edge, a fifth of a cell below the row's top.
		// Example: cellY 274 and unitHeight 100 give y 294.
		board.cursorPosition.x=0;
		board.cursorPosition.y=cellY+(game.unitHeight/5);
		
		RailgunAttack obj = (RailgunAttack)RailgunAttack.obtain(board);
		board.addComponent(obj);
		game.layers.add(board);
		game.startTick-=ability.getFrames();
	}
	
	/**
	 * Hits level-3 boards in the target row whose horizontal centre lies within the target column
	 * widened by half a cell on each side.
	 */
	private void deployIonCannon(MotionEvent event,GameBoard board) {
		int writeRow=-1;
		// Declared as a float but filled from integer division, so it always holds a whole column
		// index.
		float writeCol=0;
		if (event.getX()>=56.0F && event.getY()>=74.0F) {
			writeRow=(cellY-74)/game.unitHeight;
			writeCol=(cellX-56)/game.unitWidth;
		}
		
		if (writeRow < 0 || writeRow >= game.columns || writeCol < 0 || writeCol >= game.rows) {
			return;
		}
		
		float laneLeft=0f;
		float laneRight=0f;
		
		GameBoard gb1=null;
		for(int i=0; i<game.layers.size(); i++)	{
			gb1=(GameBoard)game.layers.get(i);
			// horizontal range around the target column
			if (gb1.levelNumber==3) {
				// Example: column 2 and unitWidth 100 give a range from 56+200-50 = 206 to
				// 56+200+100+50 = 406.
				laneLeft=56.0F+(writeCol*game.unitWidth)-(game.unitWidth/2);
				laneRight=56.0F+(writeCol*game.unitWidth)+game.unitWidth+(game.unitWidth/2);
				if (gb1.cursorPosition.lane==writeRow && (gb1.cursorPosition.x+(gb1.dimensions.width/2.0F))>=laneLeft && (gb1.cursorPosition.x+(gb1.dimensions.width/2.0F))<=laneRight) {
					gb1.setTicks(0);
				}
			}
		}
		startAbilityCooldown();
		
		// The cannon board is drawn from the top of the screen, shifted left by a quarter cell
		// from the column's left edge. Its lane is set to the target row.
		board.cursorPosition.x=cellX-(game.unitWidth/4);
		board.cursorPosition.y=0;
		board.cursorPosition.lane=writeRow;
		
		IonCannonAbility obj = (IonCannonAbility)IonCannonAbility.obtain(board);
		board.addComponent(obj);
		game.layers.add(board);
		game.startTick-=ability.getFrames();
	}
	
	/**
	 * Cell ability that resets ticks on level-3 boards in the target cell and its eight
	 * neighbours.
	 */
	private void deployBomb(MotionEvent event,GameBoard board) {
		int writeRow=-1;
		int writeCol=-1;
		if (event.getX()>=56.0F && event.getY()>=74.0F) {
			writeRow=(cellY-74)/game.unitHeight;
			writeCol=(cellX-56)/game.unitWidth;
		}
		
		if (writeRow < 0 || writeRow >= game.columns || writeCol < 0 || writeCol >= game.rows) {
			return;
		}
		
		// reset units in the target cell and the cells around it
		GameBoard gb1=null;
		for(int i=0; i<game.layers.size(); i++)	{
			gb1=(GameBoard)game.layers.get(i);
			// The nine tests cover the 3x3 block around the target. lane+1==writeRow matches
			// boards one row above the target, and lane-1==writeRow matches boards one row below.
			if ((gb1.cursorPosition.lane==writeRow && gb1.cursorPosition.getColumn()==writeCol) ||
				(gb1.cursorPosition.lane==writeRow && gb1.cursorPosition.getColumn()==writeCol+1) ||
				(gb1.cursorPosition.lane==writeRow && gb1.cursorPosition.getColumn()==writeCol-1) ||
				(gb1.cursorPosition.lane+1==writeRow && gb1.cursorPosition.getColumn()==writeCol) ||
				(gb1.cursorPosition.lane-1==writeRow && gb1.cursorPosition.getColumn()==writeCol) ||
				(gb1.cursorPosition.lane-1==writeRow && gb1.cursorPosition.getColumn()==writeCol-1) ||
				(gb1.cursorPosition.lane+1==writeRow && gb1.cursorPosition.getColumn()==writeCol-1) ||
				(gb1.cursorPosition.lane-1==writeRow && gb1.cursorPosition.getColumn()==writeCol+1) ||
				(gb1.cursorPosition.lane+1==writeRow && gb1.cursorPosition.getColumn()==writeCol+1)) {
				if (gb1.levelNumber==3) {
					gb1.setTicks(0);
				}
			}
		}
		
		startAbilityCooldown();
		
		/**
		 * Bomb is snapped vertically to the row grid
		 */
		board.cursorPosition.x=event.getX();
		// Snaps from the 74 px offset. Example: unitHeight 100 and y 350 give 274, where that
		// row's cell starts.
		board.cursorPosition.y=74+game.unitHeight * (((int)event.getY()-74) / game.unitHeight);
		
		// Unlike the other cell abilities, x keeps the raw touch position and is not snapped to
		// the column.
		BombAbility obj = (BombAbility)BombAbility.obtain(board);
		board.addComponent(obj);
		game.layers.add(board);
		game.startTick-=ability.getFrames();
	}
	
	/**
	 * Nanobot needs an occupied cell. It attaches to the first level-1 board at the snapped cell
	 * whose grid cell is highlighted, and passes that board to NanoBotRole.
	 */
	private void deployNanobot(MotionEvent event,GameBoard board) {
		int writeRow=-1;
		int writeCol=-1;
		if (event.getX()>=56.0F && event.getY()>=74.0F) {
			writeRow=(cellY-74)/game.unitHeight;
			writeCol=(cellX-56)/game.unitWidth;
		}
		
		GameBoard gb1=null;
		for(int i=0; i<game.layers.size(); i++)	{
			gb1=(GameBoard)game.layers.get(i);
			// The cost and cooldown are applied only when a host is found, so aiming at an empty
			// cell spends nothing.
			if (gb1.cursorPosition.lane==writeRow && gb1.cursorPosition.getColumn()==writeCol && gb1.levelNumber==1 && ((Cell)((HashMap)game.grid.cells.get(writeRow)).get(writeCol)).isHighlighted()) {
				// Uses the same centring and bottomMargin alignment as tower placement, with role
				// 31's sprite size.
				board.cursorPosition.x = cellX+(game.unitWidth/2)-(board.selection.getWidth()/2);
				board.cursorPosition.y = cellY+game.unitHeight-game.bottomMargin-board.selection.getHeight();
				board.addComponent(NanoBotRole.obtain(board,gb1));
				game.layers.add(board);
				game.startTick-=ability.getFrames();
				startAbilityCooldown();
				
				break;
			}
		}
	}
	
	/**
	 * Reads game.wave to find the ability's button board in game.cache, so it must run before
	 * game.wave is reset. It marks that board's AbilityButton component not ready.
	 */
	private void startAbilityCooldown() {
		GameBoard abilityButton=(GameBoard)game.cache.get(game.wave);
		GameBoard gb=null;
		// The button is updated from inside a pass over game.layers. With an empty layer list the
		// ready flag is left unchanged.
		for(int j=0; j<game.layers.size(); j++)	{
			gb=(GameBoard)game.layers.get(j);
			for(int i=0; i<gb.components.size(); i++) {
				GameComponent comp2 = (GameComponent)abilityButton.components.get(i);
				if (comp2 instanceof AbilityButton) {
					((AbilityButton) comp2).ready=false;
					break;
				}
			}
		}
	}

	/**
	 * Returns null when no gesture is in progress, so callers must check before using it.
	 */
	public final Rect getPlacementRect() {
		return placementRect;
	}
	
	public final Rect getHighlightRect() {
		return highlightRect;
	}
}
