/*
 * Enters names for new high scores with the phone's multi-tap keys and checks the table both in
 * memory and in the UrbanWars record store; a separate RuleTest store checks ranking and shifting.
 * The emulator reaches the menu once, so entries made by one test stay in the table that the
 * others see.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class HighScoreTest {
	@BeforeClass
	public static void startAtMenu() throws Exception {
		Phone.start();
		Phone.toMenu();
	}

	private static void type(int[] keys) {
		for (int i = 0; i < keys.length; i++) Phone.press(keys[i]);
	}

	@Test
	public void aNewHighScoreIsNamedByMultiTapAndStoredAtItsRank() {
		// 5500 falls between 5800 and 5200, so it is placed third.
		Phone.canvas.scene.checkHighScore(5500);
		assertEquals(GameMenu.NEW_HIGHSCORE_PAGE, GameMenu.page);
		// Two presses of 2 give b and three of 6 give o; pressing a different key keeps the
		// letter, so the name becomes bob.
		type(new int[] {Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM2, Canvas.KEY_NUM2});
		Phone.press(Phone.LEFT_SOFT);
		String[] names = {"Roger", "David", "bob", "William", "Frank"};
		int[] values = {6000, 5800, 5500, 5200, 3100};
		assertArrayEquals(names, GameMenu.highScores.names);
		assertArrayEquals(values, GameMenu.highScores.values);
		GirlSaveData stored = new GirlSaveData("UrbanWars");
		stored.load();
		assertArrayEquals(names, stored.names);
		assertArrayEquals(values, stored.values);
		assertEquals(GameMenu.MENU_PAGE, GameMenu.page);
		assertEquals("PLAY AGAIN", GameMenu.menuItems[0]);

		// a second entry below a new top one leaves the top name, and a restart keeps the table
		Phone.canvas.scene.checkHighScore(7000);
		type(new int[] {Canvas.KEY_NUM2});
		Phone.press(Phone.LEFT_SOFT);
		Phone.canvas.scene.checkHighScore(6500);
		type(new int[] {Canvas.KEY_NUM3});
		Phone.press(Phone.LEFT_SOFT);
		names = new String[] {"a", "d", "Roger", "David", "bob"};
		values = new int[] {7000, 6500, 6000, 5800, 5500};
		assertArrayEquals(names, GameMenu.highScores.names);
		// Going back to the intro page does not reload or reset the table.
		Phone.canvas.scene.setPage(GameMenu.INTRO_PAGE);
		assertArrayEquals(names, GameMenu.highScores.names);
		assertArrayEquals(values, GameMenu.highScores.values);
	}

	@Test
	public void multiTapCyclesAppendsClearsAndStopsAtEightCharacters() {
		// A copy of the values so that it can be shown later that cancelling stored nothing.
		int[] values = (int[]) GameMenu.highScores.values.clone();
		Phone.canvas.scene.checkHighScore(9000);
		Phone.press(Canvas.KEY_NUM2);
		Phone.press(Phone.RIGHT_SOFT); // CANCEL, then the next entry starts with the same key
		Phone.canvas.scene.checkHighScore(9000);
		// Three presses of 2 cycle a, b, c; then 3 keeps c and starts d.
		type(new int[] {Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM2, Canvas.KEY_NUM3});
		assertEquals("cd", Phone.canvas.scene.nameBuffer.toString());
		// Star removes the last letter, and 3 types d again, so the buffer is back to cd.
		Phone.press(Canvas.KEY_STAR);
		Phone.press(Canvas.KEY_NUM3);
		assertEquals("cd", Phone.canvas.scene.nameBuffer.toString());
		// After 21 frames without a key, the same key starts a new letter instead of cycling; the
		// buffer takes no more than eight letters.
		Phone.frames(21); // the time to cycle runs out: the same key appends
		Phone.press(Canvas.KEY_NUM3);
		type(new int[] {Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM4, Canvas.KEY_NUM5});
		assertEquals("cddgjgjk", Phone.canvas.scene.nameBuffer.toString());
		// Cancelling leaves the page for the menu and leaves the scores as they were.
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(GameMenu.MENU_PAGE, GameMenu.page);
		assertArrayEquals(values, GameMenu.highScores.values);
	}

	@Test
	public void tableRanksBelowEqualScoresShiftsDownAndSurvivesTheRecordStore() {
		GirlSaveData table = new GirlSaveData("RuleTest");
		table.load();
		table.values = new int[] {500, 400, 300, 200, 100};
		// A score has to beat an equal one to rank above it: 500 ranks below the 500 already
		// there, and 100 does not get in.
		assertEquals(0, table.findSlot(501));
		assertEquals(1, table.findSlot(500));
		assertEquals(-1, table.findSlot(100));
		table.level = 4;
		table.enabled = false;
		// Inserting at slot 1 moves the lower entries down one and drops the last, 100.
		table.insertEntry(1, 450, "x");
		assertArrayEquals(new int[] {500, 450, 400, 300, 200}, table.values);
		assertArrayEquals(new String[] {"WE", "x", "ARE", "CCC", "DDD"}, table.names);
		// A new object loading the same store sees the insert, level and flag, so insertEntry
		// writes to the store without another call.
		GirlSaveData loaded = new GirlSaveData("RuleTest");
		loaded.load();
		assertArrayEquals(table.values, loaded.values);
		assertArrayEquals(table.names, loaded.names);
		assertEquals(4, loaded.level);
		assertFalse(loaded.enabled);
	}
}
