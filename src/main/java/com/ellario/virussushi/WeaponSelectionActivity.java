/*
 * Runs the loadout screen before a level, where the player moves tower and ability tiles from a
 * shared grid of unlocked items into fixed-length selected lists and then hands the choice to
 * GameState. onCreate builds the fixed views and the animated attacker preview. onResume reloads
 * the shared game singletons through refreshGameState, creates the four tile lists on the first
 * resume and lets populateViews fill and pad them. Taps from both grids reach onItemClick, and
 * taps on selected tower tiles reach onClick; each move copies a tile, marks its source as taken
 * and moves selectedTowerCount or selectedAbilityCount, which separate real tiles from empty
 * slots. Continue runs commitSelection, while Back and the back key set a pending value instead;
 * both paths drop the lists and finish.
 */
package com.ellario.virussushi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Debug;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ellario.virussushi.config.AbilityRegistry;
import com.ellario.virussushi.config.GameConfig;
import com.ellario.virussushi.config.Limiter;
import com.ellario.virussushi.config.Role;
import com.ellario.virussushi.config.RoleRegistry;
import com.ellario.virussushi.storage.SessionState;

import java.util.ArrayList;
import java.util.Collection;

public class WeaponSelectionActivity
    extends Activity
    implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener
{
    
    private Typeface titleTypeface;

    private AudioManager audioManager;

    /**
     * Recycled and cleared in populateViews whenever it is set.
     */
    private Bitmap backgroundBitmap;

    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_4444;

    /**
     * Tappable banner that opens TechStoreActivity; refreshGameState attaches it to rootLayout
     * under the same condition as the ad.
     */
    private TextView buyProView;

    private String logTag = "TowerSelectionActivity";

    /**
     * Horizontal strip that refreshSelectedLayout rebuilds from selectedTowers, with
     * emptyTowerText as its first child.
     */
    private LinearLayout selectedTowerLayout;

    /**
     * Upper grid; it shows both tower tiles (type 3) and ability tiles (type 2).
     */
    private GridView availableTowerGrid;

    private GridView selectedAbilityGrid;

    /**
     * Holds the animated attacker previews placed by addAttackerViews.
     */
    private RelativeLayout attackerGrid;

    private RelativeLayout rootLayout;

    private AdView adView;

    /**
     * Static, and reread from LevelManager on every refreshGameState, so the track named here can
     * change between resumes.
     */
    private static String musicKey = null;

    private static String clickSoundKey = null;

    private boolean paused;

    /**
     * Each of these is the OK button of one managed dialog; onCreateDialog assigns it when it
     * first builds that dialog, and onTouch reads it to swap the pressed image.
     */
    private Button maxTowerDialogButton;

    private Button maxAbilitiesDialogButton;

    private Button noWeaponDialogButton;

    private Button maxTowerSlotDialogButton;

    private Button maxAbilitySlotDialogButton;

    private Button continueButton;

    private Button techLabButton;

    private Button backButton;

    /**
     * Set when the tech lab is opened and consumed by refreshUnlockedTowers on the next resume.
     */
    private boolean techLabPending = false;

    /**
     * Real tower tiles first, then empty slots, padded to PlayerProfile.getMaxTowerCount()
     * entries; a selection inserts at selectedTowerCount and drops the last entry, so the length
     * stays the same.
     */
    private ArrayList selectedTowers;

    /**
     * Ability tiles that can still be picked; the same view objects are also in availableTowers,
     * and onItemClick uses membership here to recognise an ability tap.
     */
    private ArrayList availableAbilities;

    /**
     * Number of real tiles at the front of selectedTowers, which is also the index where the next
     * pick is inserted.
     */
    private int selectedTowerCount = 0;

    /**
     * Same role as selectedTowerCount, for selectedAbilities.
     */
    private int selectedAbilityCount = 0;

    /**
     * Layout view that refreshSelectedLayout puts at the head of the tower strip.
     */
    private TextView emptyTowerText;

    private TextView powerDisplay;

    /**
     * Every tile in the upper grid: tower tiles and ability tiles in one list. Tiles already taken
     * stay here and are only marked as taken.
     */
    ArrayList availableTowers;

    /**
     * Chosen ability tiles followed by empty slots, padded to PlayerProfile.getMaxAttackerCount()
     * entries.
     */
    ArrayList selectedAbilities;

    /**
     * Read from levelCache when the activity object is constructed, before onCreate;
     * addAttackerViews counts it down once per placed attacker.
     */
    private int attackerSlotsLeft = MasterGameActivity.levelCache.size();

    /**
     * Current offset of the next attacker preview inside attackerGrid.
     */
    private int marginLeft;

    private int marginTop;

    private RelativeLayout.LayoutParams attackerLayoutParams;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // requestWindowFeature has to run before setContentView, which throws otherwise;
        // landscape, fullscreen and keep-screen-on are fixed for this screen.
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );
        titleTypeface = Typeface.createFromAsset( getAssets(), "fonts/Depth_of_Toonizm_font.ttf" );
        setContentView( R.layout.tower_selection_view );
        rootLayout = (RelativeLayout) findViewById( R.id.Tower_Selection_RLayout );
        // The buy banner and the ad are built here but are only attached to rootLayout by
        // refreshGameState. Both pin to the bottom-left corner, and onClick tests the id 2300000
        // to tell the banner apart from tower tiles.
        buyProView = new TextView( this );
        buyProView.setBackgroundResource( R.drawable.buy_pro );
        buyProView.setOnClickListener( this );
        buyProView.setId( 2300000 );
        // Sized in dp so the banner keeps its size across densities; see dpToPx for the rounding.
        RelativeLayout.LayoutParams buyViewParams = new RelativeLayout.LayoutParams(
                dpToPx( 320 ), dpToPx( 50 ) );
        buyViewParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
        buyViewParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        buyProView.setLayoutParams( buyViewParams );
        // Built once per activity; onDestroy releases it whether or not it was ever attached.
        adView = new AdView( this, AdSize.BANNER, AnalyticsConfig.appId + PlayerProfile.buildId );
        adView.setId( 1000000 );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        params.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
        adView.setLayoutParams( params );
        availableTowerGrid = (GridView) findViewById( R.id.available_Tower_grid );
        selectedTowerLayout = (LinearLayout) findViewById( R.id.Selected_Tower_RLayout );
        selectedAbilityGrid = (GridView) findViewById( R.id.selected_ability_grid );
        attackerGrid = (RelativeLayout) findViewById( R.id.attacker_grid );
        TextView titleView = (TextView) findViewById( R.id.select_Tower_Title );
        titleView.setTypeface( titleTypeface );
        emptyTowerText = (TextView) findViewById( R.id.tower_selection_empty );
        techLabButton = (Button) findViewById( R.id.Tech_Lab_Button );
        continueButton = (Button) findViewById( R.id.Tower_Selection_contButton );
        backButton = (Button) findViewById( R.id.Tower_Selection_Back_Button );
        // These use touch listeners rather than click listeners: onTouch shows a pressed image on
        // ACTION_DOWN and acts on ACTION_UP.
        techLabButton.setOnTouchListener( this );
        continueButton.setOnTouchListener( this );
        backButton.setOnTouchListener( this );
        audioManager = (AudioManager) getSystemService( AUDIO_SERVICE );

        // Starting offset of the first attacker preview; addAttackerViews shifts these values
        // after each view.
        marginLeft = 80;
        marginTop = 0;
        // Hardware volume keys act on the music stream here; onKeyDown also passes the new level
        // to SoundManager.
        setVolumeControlStream( AudioManager.STREAM_MUSIC );
        // With an empty cache there are no attackers to place.
        if ( MasterGameActivity.levelCache.size() != 0 ) {
            this.addAttackerViews();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        paused = false;
        // Has to run before populateViews: it initialises SpriteCache and loads the button bitmaps
        // that the tiles are built from. It also attaches or removes the ad views.
        refreshGameState();
        long totalMemory = Debug.getNativeHeapAllocatedSize();
        String total = "Heap Size" + totalMemory;
        refreshGameState();

        // Both lists are null on the first resume of this instance, so the tiles and adapters are
        // created only then; later resumes, such as returning from TechLabActivity, keep the
        // current selection.
        if ( selectedAbilities == null && selectedTowers == null ) {
            availableTowers = new ArrayList( 0 );
            selectedTowers = new ArrayList( 0 );
            selectedAbilities = new ArrayList( 0 );
            availableAbilities = new ArrayList( 0 );
            // Both grids report to this activity, and onItemClick tells them apart by which list
            // holds the tapped tile. Edits to the lists reach the grids through
            // notifyDataSetChanged on these adapters.
            availableTowerGrid.setAdapter( new WeaponSelectionAdapter( this ) );
            selectedAbilityGrid.setAdapter( new WeaponSelectionAdapter2( this ) );
            availableTowerGrid.setOnItemClickListener( this );
            selectedAbilityGrid.setOnItemClickListener( this );
        }
        // populateViews builds the tiles and pads the selected lists; refreshSelectedLayout then
        // redraws the tower strip from selectedTowers.
        populateViews();
        refreshSelectedLayout();
        powerDisplay = (TextView) findViewById( R.id.tower_selection_power_display );
        // Level 101 starts with a fixed 150; every other level takes the configured starting
        // balance.
        switch ( LevelManager.getCurrentLevel() ) {
        case ( 101 ):
            GameState.getInstance().startTick = 150;
            break;
        default:
            GameState.getInstance().startTick = GameConfig.getStartingBalance();
            break;
        }
        // Only the highest owned of abilities 30..34 adds its bonus to the displayed power
        if ( AbilityRegistry.isDisabled( 34 ) ) {
            // With numeric values, a startTick of 200 and a getRetries() of 50 show "250", because
            // the addition runs before the concatenation with the empty string.
            powerDisplay.setText( GameState.getInstance().startTick
                    + AbilityRegistry.findAbility( 34 ).getRetries() + "" );
        } else if ( AbilityRegistry.isDisabled( 33 ) ) {
            powerDisplay.setText( GameState.getInstance().startTick
                    + AbilityRegistry.findAbility( 33 ).getRetries() + "" );
        } else if ( AbilityRegistry.isDisabled( 32 ) ) {
            powerDisplay.setText( GameState.getInstance().startTick
                    + AbilityRegistry.findAbility( 32 ).getRetries() + "" );
        } else if ( AbilityRegistry.isDisabled( 31 ) ) {
            powerDisplay.setText( GameState.getInstance().startTick
                    + AbilityRegistry.findAbility( 31 ).getRetries() + "" );
        } else if ( AbilityRegistry.isDisabled( 30 ) ) {
            powerDisplay.setText( GameState.getInstance().startTick
                    + AbilityRegistry.findAbility( 30 ).getRetries() + "" );
        } else {
            powerDisplay.setText( GameState.getInstance().startTick + "" );
        }
        powerDisplay.setTypeface( TypefaceHolder.getInstance().getPrimaryTypeface(),
                Typeface.BOLD );
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
        super.onWindowFocusChanged( hasFocus );
        // Music restarts each time the window regains focus; this pairs with onPause, which pauses
        // and stops the track.
        if ( hasFocus ) {
            SoundManager.playLooped( musicKey );
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        long totalMemory = Debug.getNativeHeapAllocatedSize();
        String total = "Heap Size" + totalMemory;
        paused = true;
        SoundManager.pauseTrack( musicKey );
        SoundManager.stopTrack( musicKey );
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        adView.destroy();
    }


    private void populateViews()
    {
        if ( availableTowers.size() == 0 ) {
            availableTowers.clear();
            availableAbilities.clear();
        }

        if ( backgroundBitmap != null ) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
            System.gc();
        }

        // Tiles are built only while the pool is empty, which happens on the first resume; on
        // later calls, new unlocks arrive only through refreshUnlockedTowers.
        if ( availableTowers.size() == 0 ) {
            // One type-3 tile per owned tower id, showing frame 0 of that tower's button sprite.
            for ( int i = 0; i < PlayerProfile.towerIds.size(); i++ ) {
                int id = ((Integer) PlayerProfile.towerIds.get( i )).intValue();
                SlotImageView view = new SlotImageView( getApplicationContext(), 3 );
                view.setBackgroundDrawable( new BitmapDrawable( getTowerBitmap( id ) ) );
                view.setLayoutParams( new GridView.LayoutParams( 61, 64 ) );
                view.setEnabled( true );
                view.setId( id );
                availableTowers.add( view );
            }
            // Each eligible ability gets a type-2 tile whose id is getCoins(). The same view goes
            // into availableAbilities, which marks it as selectable, and into availableTowers, so
            // it shows in the upper grid after the towers.
            for ( int i = 0; i < AbilityRegistry.abilities.size(); i++ ) {
                com.ellario.virussushi.config.PlayerProfile ability = (com.ellario.virussushi.config.PlayerProfile) AbilityRegistry.abilities.get( i );
                if ( AbilityRegistry.isDisabled( ability.getCoins() ) && !ability.getPremium() ) {
                    SlotImageView view = new SlotImageView( this, 2 );
                    view.setBackgroundDrawable( new BitmapDrawable( getAbilityBitmap( ability.getCoins() ) ) );
                    view.setLayoutParams( new GridView.LayoutParams( 57, 68 ) );
                    view.setEnabled( true );
                    view.setId( ability.getCoins() );
                    availableAbilities.add( view );
                    availableTowers.add( view );
                }
            }
        }
        refreshUnlockedTowers();
        // Pads with transparent slots up to the cap; with a cap of 6 and 2 entries already
        // present, 4 empty slots are added.
        if ( selectedTowers.size() < PlayerProfile.getMaxTowerCount() ) {
            int count = PlayerProfile.getMaxTowerCount() - selectedTowers.size();
            for ( int i = 0; i < count; i++ ) {
                selectedTowers.add( createEmptyTowerSlot() );
            }
        }
        // Redraws the strip now that it holds the full set of slots.
        refreshSelectedLayout();
        // Same padding for abilities; these placeholders use the translucent style from
        // createEmptyAbilitySlot.
        if ( selectedAbilities.size() < PlayerProfile.getMaxAttackerCount() ) {
            int count2 = PlayerProfile.getMaxAttackerCount() - selectedAbilities.size();
            for ( int i = 0; i < count2; i++ ) {
                selectedAbilities.add( createEmptyAbilitySlot() );
            }
        }
    }

    // Lays the level's attackers out in a staggered column, moving right for the first half and left for the rest
    private void addAttackerViews()
    {
        if ( attackerGrid == null ) {
            attackerGrid = (RelativeLayout) findViewById( R.id.attacker_grid );
        }
        // Each key names an attacker. A known name selects a Role, whose width and height size the
        // view, and an animation resource that becomes the view's background.
        for ( String key : (Collection<String>) MasterGameActivity.levelCache.values() ) {

            Role role;
            ImageView view = new ImageView( this );
            if ( key.equals( "MeltingVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 21 );
                view.setBackgroundResource( R.anim.melting_virus );
            } else if ( key.equals( "MeltingToxicVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 22 );
                view.setBackgroundResource( R.anim.melting_toxic_virus );
            } else if ( key.equals( "MeltingShieldedVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 23 );
                view.setBackgroundResource( R.anim.melting_shielded_virus );
            } else if ( key.equals( "AngryVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 24 );
                view.setBackgroundResource( R.anim.angry_virus );
            } else if ( key.equals( "ShieldedVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 25 );
                view.setBackgroundResource( R.anim.shielded_virus );
            } else if ( key.equals( "JetVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 26 );
                view.setBackgroundResource( R.anim.jet_virus );
            } else if ( key.equals( "ExplodingVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 27 );
                view.setBackgroundResource( R.anim.exploding_virus );
            } else if ( key.equals( "CaptainVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 28 );
                view.setBackgroundResource( R.anim.captain_virus );
            } else if ( key.equals( "SlingShotVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 29 );
                view.setBackgroundResource( R.anim.slingshot_virus );
            } else if ( key.equals( "BruteVirus" ) ) {
                role = RoleRegistry.getInstance().getRole( 30 );
                view.setBackgroundResource( R.anim.brutal_virus );
            } else {
                role = null;
            }
            // Each view gets its own params, so changing the margins later does not move views
            // already placed.
            attackerLayoutParams = new RelativeLayout.LayoutParams( role.getWidth(),
                    role.getHeight() );
            attackerLayoutParams.setMargins( marginLeft, marginTop, 0, 0 );
            view.setLayoutParams( attackerLayoutParams );
            // Trace with 4 attackers: each step is 300/4 = 75 down and 200/4 = 50 across, so the
            // views land at (80,0), (130,75), (80,150) and (30,225). Integer division truncates,
            // so 7 attackers give steps of 42 and 28.
            if ( ( attackerSlotsLeft - 1 ) > ( MasterGameActivity.levelCache.size() / 2 ) ) {
                marginTop += 300 / MasterGameActivity.levelCache.size();
                marginLeft += 200 / MasterGameActivity.levelCache.size();
            } else {
                marginTop += 300 / MasterGameActivity.levelCache.size();
                marginLeft -= 200 / MasterGameActivity.levelCache.size();
            }
            attackerSlotsLeft--;
            // The background came from an animation resource, so it is an AnimationDrawable. It is
            // started here and also posted to the view's queue, since AnimationDrawable is a
            // Runnable, so it runs again once the view is attached.
            AnimationDrawable frameAnimation = (AnimationDrawable) view.getBackground();
            frameAnimation.start();
            view.post( frameAnimation );
            attackerGrid.addView( view );
        }
    }



    @Override
    public void onClick( View view )
    {
        SoundManager2.play( clickSoundKey );

        // 2300000 is the id given to buyProView in onCreate.
        if ( view.getId() == 2300000 ) {
            switch ( view.getId() ) {
            case ( 2300000 ):
                startActivity( new Intent( this, TechStoreActivity.class ) );
                break;
            default:
                break;
            }
        } else if ( selectedTowers.contains( view ) ) {
            selectedTowerLayout.removeView( view );
            // The empty slot is appended before the tile is removed, so selectedTowers keeps
            // getMaxTowerCount() entries.
            selectedTowers.add( createEmptyTowerSlot() );
            // The replacement copies the selected tile's background, which is the frame-0 image
            // taken before the pool tile was marked, so the pool tile looks selectable again; size
            // 5 lets onItemClick accept it.
            SlotImageView tempView = new SlotImageView( this, 3 );
            tempView.setLayoutParams( new GridView.LayoutParams( 61, 64 ) );
            tempView.setBackgroundDrawable( view.getBackground() );
            tempView.size = 5;
            tempView.setId( view.getId() );
            view.setLayoutParams( new GridView.LayoutParams( 61, 64 ) );
            // Only the type-3 tile with the same id is swapped, because ability tiles reuse the
            // same small id numbers.
            for ( int i = 0; i < availableTowers.size(); i++ ) {
                if ( view.getId() == ( (SlotImageView) availableTowers.get( i ) ).getId() ) {
                    if ( ( (SlotImageView) availableTowers.get( i ) ).type == 3 ) {
                        availableTowers.remove( i );
                        availableTowers.add( i, tempView );
                    }
                }
            }
            selectedTowers.remove( view );
            selectedTowerCount--;
            ( (BaseAdapter) availableTowerGrid.getAdapter() ).notifyDataSetChanged();
            ( (BaseAdapter) selectedAbilityGrid.getAdapter() ).notifyDataSetChanged();
            // Rebuilds the strip, so the empty slot now sits at the end.
            refreshSelectedLayout();
        }
    }

    @Override
    public void onItemClick( AdapterView parent, View view, int position, long id )
    {
        SoundManager2.play( clickSoundKey );
        // Only tiles whose size is 5 react. getSlotDrawable sets taken pool tiles to 4 and empty
        // ability slots are created with 4, so neither does anything on a tap.
        if ( ( (SlotImageView) view ).size == 5
                && ( ( (SlotImageView) view ).type == 3 ||
                ( (SlotImageView) view ).type == 2 ) ) {
            if ( availableAbilities.contains( view ) ) {
                // When the cap is already 5, dialog 8000000 is shown; otherwise 5000000 reports
                // that the current cap is reached.
                if ( selectedAbilityCount >= PlayerProfile.getMaxAttackerCount() ) {
                    if ( PlayerProfile.getMaxAttackerCount() == 5 ) {
                        showDialog( 8000000 );
                    } else {
                        showDialog( 5000000 );
                    }
                } else {
                    // The copy keeps size 5 so that a tap on it in the lower grid sends it back.
                    SlotImageView iv = new SlotImageView( this, 2 );
                    iv.setLayoutParams( new GridView.LayoutParams( 57, 68 ) );
                    iv.setBackgroundDrawable( view.getBackground() );
                    iv.size = 5;
                    iv.setId( view.getId() );
                    // Insert at the boundary, then drop the last slot. With a cap of 3, [A, empty,
                    // empty] and a count of 1, the new B gives [A, B, empty, empty], which trims
                    // to [A, B, empty].
                    if ( selectedAbilityCount <= selectedAbilities.size() ) {
                        selectedAbilities.add( selectedAbilityCount, iv );
                        view.setBackgroundDrawable( getSlotDrawable( (SlotImageView) view ) );
                        selectedAbilities.remove( selectedAbilities.size() - 1 );
                        // The pool tile stays in availableTowers, marked with size 4, but it
                        // leaves availableAbilities.
                        availableAbilities.remove( view );
                        selectedAbilityCount++;
                    } else if ( selectedAbilityCount > selectedAbilities.size() ) {
                        selectedAbilityCount--;
                    }
                }
            } else if ( selectedAbilities.contains( view ) ) {
                // Appended first so that selectedAbilities keeps its length after the tile is
                // removed.
                selectedAbilities.add( createEmptyAbilitySlot() );
                // The tapped tile object itself replaces the taken type-2 pool tile with the same
                // id; getSlotBitmap gives it frame 0 again and sets its size back to 5.
                for ( int i = 0; i < availableTowers.size(); i++ ) {
                    if ( view.getId() == ( (SlotImageView) availableTowers.get( i ) ).getId() ) {
                        if ( ( (SlotImageView) availableTowers.get( i ) ).type == 2 ) {
                            availableTowers.remove( i );
                            view.setBackgroundDrawable( new BitmapDrawable(
                                    getSlotBitmap( (SlotImageView) view ) ) );
                            availableTowers.add( i, view );
                        }
                    }
                }
                selectedAbilities.remove( view );
                // Back in availableAbilities, the tile can be picked again through the first
                // branch.
                availableAbilities.add( view );
                selectedAbilityCount--;
            } else if ( availableTowers.contains( view ) ) {
                if ( selectedTowerCount >= PlayerProfile.getMaxTowerCount() ) {
                    // When the cap is already 10, dialog 7000000 is shown; otherwise 4000000
                    // reports that the current cap is reached.
                    if ( PlayerProfile.getMaxTowerCount() == 10 ) {
                        showDialog( 7000000 );
                    } else {
                        showDialog( 4000000 );
                    }
                } else {
                    SlotImageView iv = new SlotImageView( this, 3 );
                    iv.setLayoutParams( new GridView.LayoutParams( 61, 64 ) );
                    iv.setBackgroundDrawable( view.getBackground() );
                    // Selected towers live in a LinearLayout rather than a grid, so their taps go
                    // to onClick.
                    iv.setOnClickListener( this );
                    iv.size = 4;
                    iv.setId( view.getId() );
                    // Same insert-then-trim step as for abilities; the pool tile is marked as
                    // taken but stays in availableTowers, so it cannot be picked twice.
                    if ( selectedTowerCount <= selectedTowers.size() ) {
                        selectedTowers.add( selectedTowerCount, iv );
                        view.setBackgroundDrawable( getSlotDrawable( (SlotImageView) view ) );
                        selectedTowers.remove( selectedTowers.size() - 1 );
                        selectedTowerCount++;
                    } else if ( selectedTowerCount > selectedTowers.size() ) {
                        selectedTowerCount--;
                    }
                }
            }
            // After any move, both grids are redrawn and the strip is rebuilt.
            if ( availableTowers != null || selectedAbilities != null ) {
                ( (BaseAdapter) availableTowerGrid.getAdapter() ).notifyDataSetChanged();
                ( (BaseAdapter) selectedAbilityGrid.getAdapter() ).notifyDataSetChanged();
                refreshSelectedLayout();
            }
        }
    }

    private void commitSelection()
    {
        // Empty slots never get an id, so they carry View.NO_ID. Each selected id that appears in
        // PlayerProfile.towerIds adds one Limiter holding that id to GameState.events.
        for ( int i = 0; i < selectedTowers.size(); i++ ) {
            int id = ( (SlotImageView) selectedTowers.get( i ) ).getId();
            for ( int j = 0; j < PlayerProfile.towerIds.size(); j++ ) {
                int otherId = ( (Integer) PlayerProfile.towerIds.get( j ) ).intValue();
                if ( id == otherId ) {
                    Limiter limit = new Limiter();
                    limit.setCount( id );
                    GameState.getInstance().events.add( limit );
                }
            }
        }
        // Each selected ability tile adds its AbilityRegistry entry to GameState.messages, matched
        // through getCoins().
        for ( int i = 0; i < selectedAbilities.size(); i++ ) {
            for ( int j = 0; j < AbilityRegistry.abilities.size(); j++ ) {
                int abilityId = ( (com.ellario.virussushi.config.PlayerProfile) AbilityRegistry.abilities.get( j ) ).getCoins();
                if ( abilityId == ( (SlotImageView) selectedAbilities.get( i ) ).getId() ) {
                    GameState.getInstance().messages.add( AbilityRegistry.abilities.get( j ) );
                }
            }
        }

        // Detaching the adapters and dropping the lists lets the tile views go before the activity
        // finishes.
        selectedAbilityGrid.setAdapter( null );
        availableTowerGrid.setAdapter( null );
        availableTowers = null;
        selectedTowers = null;
        selectedAbilities = null;
        availableAbilities = null;
        finish();
    }

    /**
     * Type 1 marks a placeholder; it is transparent so the tower bar background shows through.
     */
    private SlotImageView createEmptyTowerSlot()
    {
        SlotImageView slot = new SlotImageView( this, 1 );
        slot.setBackgroundColor( Color.TRANSPARENT );
        slot.setLayoutParams( new GridView.LayoutParams( 61, 64 ) );
        return slot;
    }

    /**
     * Translucent light-grey placeholder with alpha 64 of 255; size 4 keeps onItemClick from
     * acting on it.
     */
    private SlotImageView createEmptyAbilitySlot()
    {
        SlotImageView slot = new SlotImageView( this, 1 );
        slot.setBackgroundColor( Color.argb( 64, 211, 211, 211 ) );
        slot.setLayoutParams( new GridView.LayoutParams( 57, 68 ) );
        slot.size = 4;
        return slot;
    }

    /**
     * Maps tower ids 1 to 14 to frame 0 of their button sprite array; any other id gives null.
     */
    private static Bitmap getTowerBitmap( int id )
    {
        Bitmap bitmap = null;
        switch ( id ) {
        case ( 14 ):
            bitmap = SpriteCache.mineButtons[0];
            break;
        case ( 13 ):
            bitmap = SpriteCache.heavyFieldButtons[0];
            break;
        case ( 12 ):
            bitmap = SpriteCache.forceFieldButtons[0];
            break;
        case ( 11 ):
            bitmap = SpriteCache.quarantineTeleporterButtons[0];
            break;
        case ( 10 ):
            bitmap = SpriteCache.humidifierButtons[0];
            break;
        case ( 9 ):
            bitmap = SpriteCache.lightningTowerButtons[0];
            break;
        case ( 8 ):
            bitmap = SpriteCache.empTurretButtons[0];
            break;
        case ( 7 ):
            bitmap = SpriteCache.iceBlasterButtons[0];
            break;
        case ( 6 ):
            bitmap = SpriteCache.revolvingBlasterButtons[0];
            break;
        case ( 5 ):
            bitmap = SpriteCache.laserMachineButtons[0];
            break;
        case ( 4 ):
            bitmap = SpriteCache.laserRifleButtons[0];
            break;
        case ( 3 ):
            bitmap = SpriteCache.laserBlasterButtons[0];
            break;
        case ( 2 ):
            bitmap = SpriteCache.solarUpgradeButtons[0];
            break;
        case ( 1 ):
            bitmap = SpriteCache.solarPanelButtons[0];
            break;
        }
        return bitmap;
    }

    /**
     * Maps ability ids 1 to 9 to frame 0 of their button sprite array; any other id gives null.
     */
    private static Bitmap getAbilityBitmap( int id )
    {
        Bitmap bitmap = null;
        switch ( id ) {
        case ( 9 ):
            bitmap = SpriteCache.ionCannonButtons[0];
            break;
        case ( 8 ):
            bitmap = SpriteCache.apocalypseButtons[0];
            break;
        case ( 7 ):
            bitmap = SpriteCache.nanobotButtons[0];
            break;
        case ( 6 ):
            bitmap = SpriteCache.railgunButtons[0];
            break;
        case ( 5 ):
            bitmap = SpriteCache.bombButtons[0];
            break;
        case ( 4 ):
            bitmap = SpriteCache.destructionButtons[0];
            break;
        case ( 3 ):
            bitmap = SpriteCache.neutronExplosionButtons[0];
            break;
        case ( 2 ):
            bitmap = SpriteCache.overloadUnlimitedButtons[0];
            break;
        case ( 1 ):
            bitmap = SpriteCache.overloadButtons[0];
            break;
        }
        return bitmap;
    }

    /**
     * Returns frame 2 of the tile's sprite, chosen by type (3 for towers, 2 for abilities), which
     * marks a pool tile as taken. It also sets the tile's size to 4 so that onItemClick ignores
     * it. Any other type or id wraps a null bitmap.
     */
    public static Drawable getSlotDrawable( SlotImageView view )
    {
        Bitmap bitmap = null;
        view.size = 4;
        int id = view.getId();
        int type = view.type;
        if ( type == 3 ) {
            switch ( id ) {
            case ( 14 ):
                bitmap = SpriteCache.mineButtons[2];
                break;
            case ( 13 ):
                bitmap = SpriteCache.heavyFieldButtons[2];
                break;
            case ( 12 ):
                bitmap = SpriteCache.forceFieldButtons[2];
                break;
            case ( 11 ):
                bitmap = SpriteCache.quarantineTeleporterButtons[2];
                break;
            case ( 10 ):
                bitmap = SpriteCache.humidifierButtons[2];
                break;
            case ( 9 ):
                bitmap = SpriteCache.lightningTowerButtons[2];
                break;
            case ( 8 ):
                bitmap = SpriteCache.empTurretButtons[2];
                break;
            case ( 7 ):
                bitmap = SpriteCache.iceBlasterButtons[2];
                break;
            case ( 6 ):
                bitmap = SpriteCache.revolvingBlasterButtons[2];
                break;
            case ( 5 ):
                bitmap = SpriteCache.laserMachineButtons[2];
                break;
            case ( 4 ):
                bitmap = SpriteCache.laserRifleButtons[2];
                break;
            case ( 3 ):
                bitmap = SpriteCache.laserBlasterButtons[2];
                break;
            case ( 2 ):
                bitmap = SpriteCache.solarUpgradeButtons[2];
                break;
            case ( 1 ):
                bitmap = SpriteCache.solarPanelButtons[2];
                break;
            }
        }
        if ( type == 2 ) {
            switch ( id ) {
            case ( 9 ):
                bitmap = SpriteCache.ionCannonButtons[2];
                break;
            case ( 8 ):
                bitmap = SpriteCache.apocalypseButtons[2];
                break;
            case ( 7 ):
                bitmap = SpriteCache.nanobotButtons[2];
                break;
            case ( 6 ):
                bitmap = SpriteCache.railgunButtons[2];
                break;
            case ( 5 ):
                bitmap = SpriteCache.bombButtons[2];
                break;
            case ( 4 ):
                bitmap = SpriteCache.destructionButtons[2];
                break;
            case ( 3 ):
                bitmap = SpriteCache.neutronExplosionButtons[2];
                break;
            case ( 2 ):
                bitmap = SpriteCache.overloadUnlimitedButtons[2];
                break;
            case ( 1 ):
                bitmap = SpriteCache.overloadButtons[2];
                break;
            }
        }
        return new BitmapDrawable( bitmap );
    }

    /**
     * Undoes getSlotDrawable: it sets size back to 5 and returns the frame-0 image through the
     * same id lookups, or null for another type.
     */
    public static Bitmap getSlotBitmap( SlotImageView iv )
    {
        Bitmap bitmap = null;
        iv.size = 5;
        int id = iv.getId();
        int type = iv.type;
        if ( type == 3 ) {
            bitmap = getTowerBitmap( id );
        }
        if ( type == 2 ) {
            bitmap = getAbilityBitmap( id );
        }
        return bitmap;
    }

    /**
     * Each dialog id is also given to its OK button as a view id, so onTouch can route the tap.
     * Managed dialogs are created once per activity instance, so each button is set at that
     * point.
     */
    @Override
    protected Dialog onCreateDialog( int id )
    {
        Dialog dialog = null;
        switch ( id ) {
        case ( 4000000 ):
            dialog = new Dialog( this, R.style.CustomDialogTheme );
            dialog.setContentView( R.layout.tower_selection_dialog );
            ( (TextView) dialog.findViewById( R.id.tower_selection_dialog_text ) )
                    .setText( R.string.max_selected_tower_text );
            maxTowerDialogButton = (Button) dialog.findViewById( R.id.tower_selection_dialog_btn );
            maxTowerDialogButton.setId( 4000000 );
            maxTowerDialogButton.setOnTouchListener( this );
            // Cancelable, so the back key also closes the dialog without going through onTouch.
            dialog.setCancelable( true );
            break;

        case ( 5000000 ):
            dialog = new Dialog( this, R.style.CustomDialogTheme );
            dialog.setContentView( R.layout.tower_selection_dialog );
            ( (TextView) dialog.findViewById( R.id.tower_selection_dialog_text ) )
                    .setText( R.string.max_selected_abilities_text );
            maxAbilitiesDialogButton = (Button) dialog
                    .findViewById( R.id.tower_selection_dialog_btn );
            maxAbilitiesDialogButton.setId( 5000000 );
            maxAbilitiesDialogButton.setOnTouchListener( this );
            dialog.setCancelable( true );
            break;

        case ( 6000000 ):
            dialog = new Dialog( this, R.style.CustomDialogTheme );
            dialog.setContentView( R.layout.tower_selection_dialog );
            ( (TextView) dialog.findViewById( R.id.tower_selection_dialog_text ) )
                    .setText( R.string.no_weapon_select_text );
            noWeaponDialogButton = (Button) dialog.findViewById( R.id.tower_selection_dialog_btn );
            noWeaponDialogButton.setId( 6000000 );
            noWeaponDialogButton.setOnTouchListener( this );
            dialog.setCancelable( true );
            break;

        case ( 7000000 ):
            dialog = new Dialog( this, R.style.CustomDialogTheme );
            dialog.setContentView( R.layout.tower_selection_dialog );
            ( (TextView) dialog.findViewById( R.id.tower_selection_dialog_text ) )
                    .setText( R.string.max_tower_slot_enabled_text );
            maxTowerSlotDialogButton = (Button) dialog
                    .findViewById( R.id.tower_selection_dialog_btn );
            maxTowerSlotDialogButton.setId( 7000000 );
            maxTowerSlotDialogButton.setOnTouchListener( this );
            dialog.setCancelable( true );
            break;

        case ( 8000000 ):
            dialog = new Dialog( this, R.style.CustomDialogTheme );
            dialog.setContentView( R.layout.tower_selection_dialog );
            ( (TextView) dialog.findViewById( R.id.tower_selection_dialog_text ) )
                    .setText( R.string.max_abilities_slot_enabled_text );
            maxAbilitySlotDialogButton = (Button) dialog
                    .findViewById( R.id.tower_selection_dialog_btn );
            maxAbilitySlotDialogButton.setId( 8000000 );
            maxAbilitySlotDialogButton.setOnTouchListener( this );
            dialog.setCancelable( true );
            break;
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        switch ( keyCode ) {
        // Same exit as the on-screen back button: pending value 7, grids detached, lists dropped,
        // finish. After the break the key also reaches super.onKeyDown.
        case KeyEvent.KEYCODE_BACK:
            SoundManager2.play( clickSoundKey );
            LevelManager.setPendingValue( 7 );
            selectedAbilityGrid.setAdapter( null );
            availableTowerGrid.setAdapter( null );
            availableTowers = null;
            selectedTowers = null;
            selectedAbilities = null;
            availableAbilities = null;
            this.finish();
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            // After the music stream moves one step, SoundManager gets the new level as a fraction
            // of the maximum, so 9 of 15 gives 0.6; returning true consumes the key.
            audioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI );
            SoundManager.setVolume( (float) audioManager
                    .getStreamVolume( AudioManager.STREAM_MUSIC )
                    / audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ) );
            return true;

        case KeyEvent.KEYCODE_VOLUME_UP:
            audioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI );
            SoundManager.setVolume( (float) audioManager
                    .getStreamVolume( AudioManager.STREAM_MUSIC )
                    / audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ) );
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    private void refreshSelectedLayout()
    {
        // Rebuilds the strip from scratch: emptyTowerText first, then every entry of
        // selectedTowers in order, with real tiles before empty slots. If selectedTowers is empty,
        // the text is not added either.
        selectedTowerLayout.removeAllViews();
        selectedTowerLayout.invalidate();
        selectedTowerLayout.setBackgroundDrawable( new BitmapDrawable(
                SpriteCache.towerBarBackground ) );
        // One shared params object gives every slot 61 by 64 pixels with a 4 left and 5 top
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( 61, 64 );
        params.setMargins( 4, 5, 0, 0 );
        for ( int i = 0; i < selectedTowers.size(); i++ ) {
            SlotImageView view = (SlotImageView) selectedTowers.get( i );
            view.setLayoutParams( params );
            if ( i == 0 ) {
                selectedTowerLayout.addView( emptyTowerText, 0 );
                selectedTowerLayout.addView( view, 1 );
            } else {
                selectedTowerLayout.addView( view, i + 1 );
            }
        }
    }

    private void refreshGameState()
    {
        // A failure while loading the version is printed and ignored, so the rest of the refresh
        // still runs.
        try {
            PlayerProfile.loadGameVersion();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // The ad and the buy banner appear when the session is not enabled and today is after the
        // cutoff, and they are removed when it is enabled; otherwise nothing changes. The
        // indexOfChild checks stop repeated resumes from adding a view that already has a parent,
        // which throws, and from requesting another ad.
        if ( !SessionState.getInstance().isEnabled() ) {
            if ( AnalyticsConfig.getToday().getTime()
                    .after( AnalyticsConfig.getCutoffDate().getTime() ) ) {
                if ( rootLayout.indexOfChild( buyProView ) == -1 ) {
                    rootLayout.addView( buyProView );
                }
                if ( rootLayout.indexOfChild( adView ) == -1 ) {
                    rootLayout.addView( adView );
                    adView.loadAd( new AdRequest() );
                }
            }
        } else {
            if ( rootLayout.indexOfChild( adView ) != -1 ) {
                rootLayout.removeView( adView );
            }
            if ( rootLayout.indexOfChild( buyProView ) != -1 ) {
                rootLayout.removeView( buyProView );
            }
        }
        // Each shared singleton is set up only when its flag shows it has not been, using the
        // application context.
        if ( !GameState.getInstance().initialized ) {
            GameState.getInstance().init( getApplicationContext() );
        }
        if ( !GameConfig.getInstance().loaded ) {
            GameConfig.load( getApplicationContext() );
        }
        if ( !LevelManager.getInstance().loaded ) {
            LevelManager.initialize( getApplicationContext() );
        }
        // These static keys are reread on every call, after the config and level data are loaded.
        clickSoundKey = GameConfig.getInteractionSound();
        musicKey = LevelManager.getSoundTrackName();
        // The track starts here only on first initialisation; after that, playback resumes from
        // onWindowFocusChanged.
        if ( !SoundManager.getInstance().initialized ) {
            SoundManager.init( getApplicationContext() );
            SoundManager.playTrack( musicKey, true );
        }
        if ( !SoundManager2.getInstance().loaded ) {
            SoundManager2.init( getApplicationContext() );
        }
        if ( !SpriteCache.getInstance().initialized ) {
            SpriteCache.init( getApplicationContext() );
        }
        // Button bitmaps are loaded on every call, after SpriteCache itself is initialised; the
        // tile builders and sprite lookups read these arrays.
        SpriteCache.loadButtonBitmaps();
        SpriteCache.loadSpecialButtons();
        SpriteCache.loadTowerBarBackground();
    }

    @Override
    public boolean onTouch( View v, MotionEvent event )
    {
        // Routes by view id: the three layout buttons, plus the five dialog OK buttons, whose ids
        // equal their dialog ids. Each one shows a pressed image on ACTION_DOWN and acts on
        // ACTION_UP.
        switch ( v.getId() ) {
        case ( R.id.Tech_Lab_Button ):
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                SoundManager2.play( clickSoundKey );
                techLabButton.setBackgroundResource( R.drawable.tech_lab_button_pressed );
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                techLabButton.setBackgroundResource( R.drawable.tech_lab_button );
                // Read on the next onResume, when populateViews calls refreshUnlockedTowers to add
                // what the lab unlocked.
                techLabPending = true;
                startActivity( new Intent( this, TechLabActivity.class ) );
            }
            break;

        case ( R.id.Tower_Selection_contButton ):
            if ( event.getAction() == ( MotionEvent.ACTION_DOWN ) ) {
                SoundManager2.play( clickSoundKey );
                continueButton.setBackgroundResource( R.drawable.continue_button_pressed );
            } else if ( event.getAction() == ( MotionEvent.ACTION_UP ) ) {
                continueButton.setBackgroundResource( R.drawable.continue_button );
                // With no tower chosen, the no-weapon dialog shows instead of committing;
                // abilities are optional.
                if ( selectedTowerCount == 0 ) {
                    showDialog( 6000000 );
                } else {
                    commitSelection();
                }
            }
            break;

        case ( R.id.Tower_Selection_Back_Button ):
            if ( event.getAction() == ( MotionEvent.ACTION_DOWN ) ) {
                SoundManager2.play( clickSoundKey );
                backButton.setBackgroundResource( R.drawable.back_button_pressed );
            } else if ( event.getAction() == ( MotionEvent.ACTION_UP ) ) {
                backButton.setBackgroundResource( R.drawable.back_button );
                // Sets the same pending value as the back key before clearing the lists and
                // finishing.
                LevelManager.setPendingValue( 7 );
                selectedAbilityGrid.setAdapter( null );
                availableTowerGrid.setAdapter( null );
                availableTowers = null;
                selectedTowers = null;
                selectedAbilities = null;
                availableAbilities = null;
                this.finish();
            }
            break;

        case ( 4000000 ):
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                SoundManager2.play( clickSoundKey );
                maxTowerDialogButton.setBackgroundResource( R.drawable.ok_button_pressed );
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                maxTowerDialogButton.setBackgroundResource( R.drawable.ok_button );
                dismissDialog( 4000000 );
            }
            break;

        case ( 5000000 ):
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                SoundManager2.play( clickSoundKey );
                maxAbilitiesDialogButton.setBackgroundResource( R.drawable.ok_button_pressed );
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                maxAbilitiesDialogButton.setBackgroundResource( R.drawable.ok_button );
                dismissDialog( 5000000 );
            }
            break;

        case ( 6000000 ):
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                SoundManager2.play( clickSoundKey );
                noWeaponDialogButton.setBackgroundResource( R.drawable.ok_button_pressed );
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                noWeaponDialogButton.setBackgroundResource( R.drawable.ok_button );
                dismissDialog( 6000000 );
            }
            break;

        case ( 7000000 ):
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                SoundManager2.play( clickSoundKey );
                maxTowerSlotDialogButton.setBackgroundResource( R.drawable.ok_button_pressed );
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                maxTowerSlotDialogButton.setBackgroundResource( R.drawable.ok_button );
                dismissDialog( 7000000 );
            }
            break;

        case ( 8000000 ):
            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                SoundManager2.play( clickSoundKey );
                maxAbilitySlotDialogButton.setBackgroundResource( R.drawable.ok_button_pressed );
            } else if ( event.getAction() == MotionEvent.ACTION_UP ) {
                maxAbilitySlotDialogButton.setBackgroundResource( R.drawable.ok_button );
                dismissDialog( 8000000 );
            }
            break;
        }
        // Every touch is consumed, so these buttons never run their own click handling.
        return true;
    }

    // After a tech lab visit, adds at most one newly unlocked tower and one newly unlocked ability
    private void refreshUnlockedTowers()
    {
        // Does nothing unless the tech lab was opened since the last call.
        if ( techLabPending ) {
            // The first owned tower id without a type-3 tile in the pool gets one, and then the
            // loop stops.
            for ( int i = 0; i < PlayerProfile.towerIds.size(); i++ ) {
                boolean hasTower = false;
                int id = ( (Integer) PlayerProfile.towerIds.get( i ) ).intValue();
                for ( int x = 0; x < availableTowers.size(); x++ ) {
                    SlotImageView view = (SlotImageView) availableTowers.get( x );
                    if ( view.type == 3 && view.getId() == id ) {
                        hasTower = true;
                    }
                }
                if ( !hasTower ) {
                    SlotImageView view2 = new SlotImageView( getApplicationContext(), 3 );
                    view2.setBackgroundDrawable( new BitmapDrawable( getTowerBitmap( id ) ) );
                    view2.setLayoutParams( new GridView.LayoutParams( 61, 64 ) );
                    view2.setEnabled( true );
                    view2.setId( id );
                    availableTowers.add( view2 );
                    break;
                }
            }
            // Likewise only the first eligible ability still missing from the pool is added, to
            // both ability lists.
            for ( int i = 0; i < AbilityRegistry.abilities.size(); i++ ) {
                com.ellario.virussushi.config.PlayerProfile ability = (com.ellario.virussushi.config.PlayerProfile) AbilityRegistry.abilities.get( i );
                // Skips any ability already among the ability tiles (type 2) of availableTowers;
                // tower ids share the same numbers.
                if ( AbilityRegistry.isDisabled( ability.getCoins() ) && !ability.getPremium()
                        && !hasAvailableAbility( ability.getCoins() ) ) {
                    SlotImageView view = new SlotImageView( this, 2 );
                    view.setBackgroundDrawable( new BitmapDrawable( getAbilityBitmap( ability
                            .getCoins() ) ) );
                    view.setLayoutParams( new GridView.LayoutParams( 57, 68 ) );
                    view.setEnabled( true );
                    view.setId( ability.getCoins() );
                    availableAbilities.add( view );
                    availableTowers.add( view );
                    break;
                }
            }
            // Redraws the upper grid so any added tile shows.
            if ( availableTowers != null ) {
                ( (BaseAdapter) availableTowerGrid.getAdapter() ).notifyDataSetChanged();
                refreshSelectedLayout();
            }
            // Cleared so that later resumes skip the scan until the lab is opened again.
            techLabPending = false;
        }
    }

    /**
     * Scans availableTowers for a type-2 tile with this id; tower tiles with the same number do
     * not count. Taken tiles count too, since they stay in the list.
     */
    private boolean hasAvailableAbility( int id )
    {
        boolean hasAbility = false;
        for ( int x = 0; x < availableTowers.size(); x++ ) {
            SlotImageView view = (SlotImageView) availableTowers.get( x );
            if ( view.type == 2 && view.getId() == id ) {
                hasAbility = true;
                break;
            }
        }
        return hasAbility;
    }

    /**
     * Converts dp to pixels with the screen density and rounds to nearest: 50 dp at density 0.75
     * is 37.5, plus 0.5 gives 38.
     */
    private int dpToPx( int dp )
    {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
