/*
 * Opens the exit item, the sixth of the menu: the right soft key returns to the menu, while the
 * left soft key stores the highest mission reached (3, not the 2 last played) and ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void noReturnsAndYesStoresTheHighestMissionAndEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.toMenu();
		GameMenu.level = 3; // reached mission 3, then played mission 2
		BattleScreen.currentMission = 2;
		Phone.choose(5);
		assertEquals(GameMenu.PAUSE_PAGE, GameMenu.page);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(GameMenu.MENU_PAGE, GameMenu.page);
		Phone.choose(5);
		Phone.press(Phone.LEFT_SOFT);
		GirlSaveData stored = new GirlSaveData("UrbanWars");
		stored.load();
		assertEquals(3, stored.level);
		assertTrue(stored.enabled);
		// Gives the emulator time to replace the ended MIDlet.
		Thread.sleep(500);
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
