/*
 * START shows the story, and select then enters the battle's mission choice, state 1. There, up
 * and down wrap among the missions reached so far (1 to 3), and select then shows the briefing,
 * state 5, before play starts, state 3, with its background.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MissionStartTest {
	@Test
	public void startTellsTheStoryThenSelectsWithinTheMissionsReached() throws Exception {
		Phone.start();
		Phone.toMenu();
		GameMenu.level = 3; // the highest mission reached
		Phone.choose(0);
		assertEquals(GameMenu.INSTRUCTION_PAGE, GameMenu.page);
		Phone.press(Phone.SELECT);
		assertEquals(1, GameCanvas.state);
		while (BattleScreen.screenState == 0) Phone.frames(1);
		assertEquals(1, BattleScreen.screenState);
		assertEquals(1, BattleScreen.currentMission);
		// Going up from mission 1 wraps to 3, the highest reached, and down wraps back to 1.
		Phone.press(Phone.UP);
		assertEquals(3, BattleScreen.currentMission);
		Phone.press(Phone.DOWN);
		assertEquals(1, BattleScreen.currentMission);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		assertEquals(5, BattleScreen.screenState);
		assertEquals(2, BattleScreen.currentMission);
		Phone.press(Phone.SELECT);
		assertEquals(3, BattleScreen.screenState);
		assertNotNull(BattleScreen.backgroundImage);
	}
}
