/*
 * Changes the volume and turns the sound off on the sound page, then stores that setting by
 * exiting. A second canvas is then built to check that the loading step restores the setting.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SoundTest {
	@Test
	public void volumeAndMuteChangeAndTheSettingIsStoredOnExitAndRestored() throws Exception {
		Phone.start();
		Phone.toMenu();
		Phone.choose(2);
		assertEquals(GameMenu.SOUNDSETS_PAGE, GameMenu.page);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.LEFT);
		// The player and the menu agree at 60 after two steps up and one down.
		assertEquals(60, GameCanvas.soundPlayer.volume);
		assertEquals(60, GameMenu.volume);
		// The second item of the page toggles the sound, and here it turns it off.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		assertFalse(GameCanvas.soundPlayer.soundOn);
		Phone.press(Phone.RIGHT_SOFT);
		Phone.choose(5);
		Phone.press(Phone.LEFT_SOFT);
		GirlSaveData stored = new GirlSaveData("UrbanWars");
		stored.load();
		assertFalse(stored.enabled);

		// the next start: a new canvas, with the loading count a new VM starts from
		GameMenu.frame = 0;
		GameCanvas next = new GameCanvas(Phone.midlet);
		next.thread = null;
		while (GameMenu.page != GameMenu.INTRO_PAGE) next.paint(Phone.screen);
		assertFalse(GameMenu.highScores.enabled);
		assertFalse(GameCanvas.soundPlayer.soundOn);
	}
}
