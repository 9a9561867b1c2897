/*
 * Drives the main menu on an emulator that reaches it once. The checks cover the selection
 * wrapping, the How to play, Top score and About pages, and the sound page, each left with the
 * right soft key.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	@BeforeClass
	public static void startAtMenu() throws Exception {
		Phone.start();
		Phone.toMenu();
	}

	@Test
	public void selectionWrapsBothWaysAndSelectOpensTheItem() {
		// There are six items, 0 to 5, so going up from the first wraps to 5 and going down wraps
		// back to 0.
		Phone.moveTo(0);
		Phone.press(Phone.UP);
		assertEquals(5, GameMenu.menuSelection);
		Phone.press(Phone.DOWN);
		assertEquals(0, GameMenu.menuSelection);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		assertEquals(GameMenu.HOW2PLAY_PAGE, GameMenu.page);
		Phone.press(Phone.RIGHT_SOFT);
	}

	@Test
	public void controlsShowsHowToPlayAndBackReturns() {
		Phone.choose(1);
		assertEquals(GameMenu.HOW2PLAY_PAGE, GameMenu.page);
		// encodedText holds the page's text as bytes, and it must begin with the key help.
		assertEquals("Press 1-9", new String(GameMenu.encodedText, 0, 9));
		assertTrue(GameMenu.lineEnds.length >= 4);
		Phone.frames(1);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(GameMenu.MENU_PAGE, GameMenu.page);
	}

	@Test
	public void topScoreShowsTheTableFromTheRecordStore() {
		GirlSaveData stored = new GirlSaveData("UrbanWars");
		stored.load();
		Phone.choose(3);
		assertEquals(GameMenu.SCORE_PAGE, GameMenu.page);
		Phone.frames(1);
		assertArrayEquals(stored.names, GameMenu.highScores.names);
		assertArrayEquals(new int[] {6000, 5800, 5200, 3100, 1500}, GameMenu.highScores.values);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(GameMenu.MENU_PAGE, GameMenu.page);
	}

	@Test
	public void aboutShowsTheTextAndBackReturns() {
		Phone.choose(4);
		assertEquals(GameMenu.ABOUT_PAGE, GameMenu.page);
		// The About text wraps to nine lines on the screen.
		assertEquals(9, GameMenu.lineEnds.length);
		Phone.frames(1);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(GameMenu.MENU_PAGE, GameMenu.page);
	}

	@Test
	public void loweringTheVolumeStopsAtItsFloorAndMutes() {
		Phone.choose(2);
		// Eight presses of left take the volume to its lowest level, which mutes the sound: the
		// menu shows 0 while the player keeps 1, one more than the menu's value.
		for (int i = 0; i < 8; i++) Phone.press(Phone.LEFT);
		assertEquals(1, GameCanvas.soundPlayer.volume);
		assertEquals(0, GameMenu.volume);
		assertFalse(GameCanvas.soundPlayer.soundOn);
		// One step up from mute gives 10 in the menu and 11 in the player, and the sound comes
		// back on.
		Phone.press(Phone.RIGHT);
		assertEquals(11, GameCanvas.soundPlayer.volume);
		assertEquals(10, GameMenu.volume);
		assertTrue(GameCanvas.soundPlayer.soundOn);
		Phone.press(Phone.RIGHT_SOFT);
	}
}
