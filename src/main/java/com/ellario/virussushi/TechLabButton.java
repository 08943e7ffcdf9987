package com.ellario.virussushi;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.ellario.virussushi.config.AbilityRegistry;

/**
 * One item of the tech lab grids: an entry of the ability registry with its icon and state.
 * States: 1 not available, 2 level necessary, 3 not enough tech points, 0 purchasable. Not
 * clickable itself, so the grid's onItemClick receives the taps.
 */
public final class TechLabButton extends ImageView {
	private static String lastTechName = null;

	private com.ellario.virussushi.config.PlayerProfile item;
	private int state = 0;

	public TechLabButton(TechLabActivity ctx, com.ellario.virussushi.config.PlayerProfile techItem) {
		super(ctx);
		this.item = techItem;
		setId(techItem.getCoins());
		if (PlayerProfile.getTechPoints() < techItem.getLevel()) {
			state = 3;
		}
		Bitmap[] icons = getIcons(techItem.getCoins());
		if (icons != null) {
			setImageBitmap(state == 0 ? icons[0] : icons[1]);
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * Shows the disabled icon and makes the item not available.
	 */
	public void applyBackground(TechLabButton button) {
		button.state = 1;
		Bitmap[] icons = getIcons(button.getId());
		if (icons != null) {
			button.setImageBitmap(icons[1]);
		}
	}

	/**
	 * Pays the item's tech points, marks it owned and saves the profile.
	 */
	public void purchase(TechLabButton button) {
		PlayerProfile.setTechPoints(PlayerProfile.getTechPoints() - button.item.getLevel());
		AbilityRegistry.disabledIds.add(button.item.getCoins());
		lastTechName = button.item.getPlayerName();
		try {
			PlayerProfile.saveProfile();
		} catch (Exception e) {
			Log.e(TechLabButton.class.getSimpleName(), "" + e);
		}
	}

	/**
	 * Name of the last item bought, or null while nothing was bought.
	 */
	public static String getLastTechName() {
		return lastTechName;
	}

	private static Bitmap[] getIcons(int id) {
		switch (id) {
		case 1: return TechLabActivity.overloadIcons;
		case 2: return TechLabActivity.overloadUnlimitedIcons;
		case 3: return TechLabActivity.neutronExplosionIcons;
		case 4: return TechLabActivity.destructionIcons;
		case 5: return TechLabActivity.bombAbilityIcons;
		case 6: return TechLabActivity.railgunIcons;
		case 7: return TechLabActivity.nanobotIcons;
		case 8: return TechLabActivity.apocalypseIcons;
		case 9: return TechLabActivity.ionCannonIcons;
		case 10: return TechLabActivity.humidifierPlusIcons;
		case 11: return TechLabActivity.humidifierPlusPlusIcons;
		case 12: return TechLabActivity.humidifierSuperIcons;
		case 13: return TechLabActivity.empPlusIcons;
		case 14: return TechLabActivity.empPlusPlusIcons;
		case 15: return TechLabActivity.empSuperIcons;
		case 16: return TechLabActivity.towerSlot6Icons;
		case 17: return TechLabActivity.towerSlot7Icons;
		case 18: return TechLabActivity.towerSlot8Icons;
		case 19: return TechLabActivity.towerSlot9Icons;
		case 20: return TechLabActivity.towerSlot10Icons;
		case 21: return TechLabActivity.abilitySlot2Icons;
		case 22: return TechLabActivity.abilitySlot3Icons;
		case 23: return TechLabActivity.abilitySlot4Icons;
		case 24: return TechLabActivity.abilitySlot5Icons;
		case 25: return TechLabActivity.energyStorage1200Icons;
		case 26: return TechLabActivity.energyStorage1400Icons;
		case 27: return TechLabActivity.energyStorage1600Icons;
		case 28: return TechLabActivity.energyStorage1800Icons;
		case 29: return TechLabActivity.energyStorage2000Icons;
		case 30: case 31: case 32: case 33: case 34: return TechLabActivity.powerUpgradeIcons;
		case 35: return TechLabActivity.machineUpgradeIcons;
		case 36: return TechLabActivity.solarpanelUpgradeIcons;
		case 37: return TechLabActivity.cagedLightningIcons;
		}
		return null;
	}
}
