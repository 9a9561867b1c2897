/*
 * Plays battles through Phone's frames and key presses on the real MainMidlet and checks shooting,
 * reloading, pausing, mission outcomes, bonus offers and hiding the canvas. The emulator is
 * started once for the class, so the static fields of BattleScreen, GameCanvas and GameMenu carry
 * over from one test to the next. Each test therefore enters its mission anew through
 * Phone.playMission, which waits until the battle's phase is 1.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class BattleTest {
	/** The key that shoots each window: the keypad's rows are the building's rows. */
	static final int[] KEYS = {Canvas.KEY_NUM7, Canvas.KEY_NUM8, Canvas.KEY_NUM9, Canvas.KEY_NUM4, Canvas.KEY_NUM5,
			Canvas.KEY_NUM6, Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3};

	/**
	 * Starting once is enough because every test re-enters a mission instead of relying on a fresh
	 * process.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void aShotCostsARoundAndHitsTheFigureAndStarOrPoundReload() {
		BattleScreen battle = Phone.playMission(1);
		// Watches for up to 300 frames for a window whose figure is fully shown, neither opening
		// nor closing, so that the shot below lands on a figure that can be hit.
		int window = -1;
		for (int frame = 0; window < 0 && frame < 300; frame++) {
			Phone.frames(1);
			for (int i = 0; i < 9; i++)
				if (battle.occupants[i] != null && battle.windowRevealed[i] && !battle.windowOpening[i] && !battle.windowClosing[i])
					window = i;
		}
		Person enemy = battle.occupants[window];
		int score = BattleScreen.score;
		// One key press costs one round, which takes the magazine from 10 to 9.
		Phone.press(KEYS[window]);
		assertEquals(9, battle.ammo);
		assertTrue(enemy.attacking);
		assertEquals(1, battle.enemiesDefeated);
		// The points for the defeated enemy, 10 here, are only added after some frames have
		// passed.
		Phone.frames(10);
		assertEquals(score + 10, BattleScreen.score);
		Phone.press(Canvas.KEY_STAR);
		assertEquals(10, battle.ammo);
		// Key 1 still costs a round even though it aims at an empty window, so ammo drops to 9 and
		// the pound key then brings it back to 10.
		Phone.press(Canvas.KEY_NUM1);
		Phone.press(Canvas.KEY_POUND);
		assertEquals(10, battle.ammo);
	}

	@Test
	public void noShotWithoutRounds() {
		BattleScreen battle = Phone.playMission(1);
		// window 6, the top left, never opens in mission 1
		for (int i = 0; i < 10; i++) Phone.press(Canvas.KEY_NUM1);
		assertEquals(0, battle.ammo);
		// Kind 2 is the kind the spawn check below counts as an enemy, so with no rounds left the
		// shot must leave it standing.
		Person enemy = Phone.occupy(4, 2);
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(0, battle.ammo);
		assertFalse(enemy.attacking);
		assertEquals(0, battle.enemiesDefeated);
	}

	@Test
	public void pauseResumesAndTheMainMenuOffersResume() {
		BattleScreen battle = Phone.playMission(1);
		// Screen state 4 is the pause and 3 is play; the shot fired before pausing leaves 9
		// rounds, and the pause keeps that count.
		Phone.press(Canvas.KEY_NUM1);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(4, BattleScreen.screenState);
		Phone.press(Phone.SELECT);
		assertEquals(3, BattleScreen.screenState);
		assertEquals(9, battle.ammo);
		// The third item of the pause menu leaves for the main menu, game state 0, whose first
		// item then reads RESUME and returns to the same battle with its ammo.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		assertEquals(0, GameCanvas.state);
		assertEquals(GameMenu.MENU_PAGE, GameMenu.page);
		assertEquals("RESUME", GameMenu.menuItems[0]);
		Phone.press(Phone.SELECT);
		assertEquals(1, GameCanvas.state);
		assertEquals(3, BattleScreen.screenState);
		assertEquals(9, battle.ammo);
	}

	@Test
	public void anOutcomeLeadsToTheMenuOrAfterVictoryThroughThePictureToTheScoreCheck() {
		BattleScreen battle = Phone.playMission(6);
		BattleScreen.score = 100;
		// With no health left, the next frame ends the mission with outcome 1 and shows the
		// outcome screen, state 6.
		battle.health = 0;
		Phone.frames(1);
		assertEquals(6, BattleScreen.screenState);
		assertEquals(1, battle.missionOutcome);
		Phone.press(Phone.SELECT);
		Phone.frames(1);
		assertEquals(0, GameCanvas.state);
		assertEquals(GameMenu.MENU_PAGE, GameMenu.page);

		battle = Phone.playMission(6);
		BattleScreen.score = 4000;
		// The counter is set as if the fifth hit of the last phase had just landed, which gives
		// the victory outcome 5.
		battle.stateCounter = 5; // the fifth hit in the last phase
		Phone.frames(1);
		assertEquals(6, BattleScreen.screenState);
		assertEquals(5, battle.missionOutcome);
		// After a victory, select first shows the picture, state 8, whose image must be loaded,
		// and only the next select checks the score.
		Phone.press(Phone.SELECT);
		assertEquals(8, BattleScreen.screenState);
		assertNotNull(BattleScreen.backgroundImage);
		Phone.press(Phone.SELECT);
		Phone.frames(1);
		assertEquals(0, GameCanvas.state);
		assertEquals(GameMenu.NEW_HIGHSCORE_PAGE, GameMenu.page);
		assertEquals(3, GameMenu.rank);
	}

	@Test
	public void civiliansFailFromMissionTwoOwnTroopsFromFourAndTheHostageInSix() {
		// Kinds: 1 is a civilian, 4 own troops and 0 the hostage. For example, in mission 2 four
		// shots at a civiliian keep play going, but a fifth ends it with outcome 2; in mission 4
		// three shots at own troops give outcome 3, and in mission 6 one shot at the hostage gives
		// outcome 4.
		int[][] cases = { // mission, kind shot, shots, outcome (0: play goes on)
				{1, 1, 5, 0}, {2, 1, 4, 0}, {2, 1, 5, 2}, {3, 4, 3, 0}, {4, 4, 3, 3}, {6, 0, 1, 4}};
		for (int c = 0; c < cases.length; c++) {
			BattleScreen battle = Phone.playMission(cases[c][0]);
			Phone.occupy(4, cases[c][1]);
			for (int shot = 0; shot < cases[c][2]; shot++) Phone.press(Canvas.KEY_NUM5);
			Phone.frames(10);
			assertEquals("case " + c, cases[c][3], battle.missionOutcome);
			// Play goes on in state 3; an outcome switches to the outcome screen, state 6.
			assertEquals("case " + c, cases[c][3] == 0 ? 3 : 6, BattleScreen.screenState);
		}
	}

	@Test
	public void aBonusOfferLeavesItsWindowFreeForSpawnsWhenMissedOrWhenTheMissionEnds() {
		BattleScreen battle = Phone.playMission(3);
		// If the offer is left untaken for 50 frames, it lapses: the window closes and its bonus
		// timer is back at 0, so spawns may use it again.
		offerBonus(battle);
		Phone.frames(50);
		assertFalse(battle.bonusOffered);
		assertTrue(battle.windowClosing[4]);
		assertEquals(0, battle.bonusTimers[4]);
		// An offer still open when the mission is restarted must not leave a timer running in
		// window 4.
		offerBonus(battle);
		Phone.frames(10);
		battle = Phone.playMission(3);
		assertEquals(0, battle.bonusTimers[4]);
	}

	/** An offer of +4 health in window 4, as a roll makes it. */
	private static void offerBonus(BattleScreen battle) {
		// These four fields make up an offer; the window is revealed so that the offer is visible.
		battle.windowRevealed[4] = true;
		battle.bonusOffered = true;
		battle.bonusWindow = 4;
		battle.bonusKind = 1;
	}

	@Test
	public void missionOneSpawnsEnemiesAfterAHigherMissionRolledForABonus() {
		BattleScreen battle = Phone.playMission(3);
		// A bonus roll left over from mission 3 must not keep mission 1 from spawning kind 2
		// figures within 30 frames.
		battle.rollValue = 1; // a roll of mission 3 that offers a bonus
		battle = Phone.playMission(1);
		Phone.frames(30);
		int enemies = 0;
		for (int i = 0; i < 9; i++)
			if (battle.occupants[i] != null && battle.occupants[i].kind == 2) enemies++;
		assertTrue(enemies > 0);
	}

	@Test
	public void hidingTheCanvasPausesPlay() {
		// Hiding the canvas pauses play (state 4) and records the mission being played, 3, as the
		// level in the high score data.
		Phone.playMission(3);
		Phone.canvas.hideNotify();
		assertEquals(4, BattleScreen.screenState);
		assertEquals(3, GameMenu.highScores.level);
	}
}
