/*
 * Checks that loading ends on the intro page with font 2 ready, mission 1 as the level, sound on
 * and the default table, and that select opens the menu once font 1 is loaded.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void loadsFontsAndRecordStoreThenSelectOpensTheMenu() throws Exception {
		Phone.start();
		while (GameMenu.page == GameMenu.LOADING_IMG) Phone.frames(1);
		assertEquals(GameMenu.INTRO_PAGE, GameMenu.page);
		assertNotNull(GameCanvas.characters[2]);
		assertEquals(1, GameMenu.level);
		assertTrue(GameCanvas.soundPlayer.soundOn);
		assertEquals("Roger", GameMenu.highScores.names[0]);
		Phone.press(Phone.SELECT);
		assertEquals(GameMenu.MENU_PAGE, GameMenu.page);
		assertNotNull(GameCanvas.characters[1]);
	}
}
