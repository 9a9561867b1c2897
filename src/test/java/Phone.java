import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the real MainMidlet in MicroEmulator's headless mode; the test plays its frames and keys. */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static MainMidlet midlet;
	static GameCanvas canvas;
	static Graphics screen;

	/** Starts the MIDlet and stops its own loop, so that only the test advances frames. */
	static void start() throws Exception {
		Thread emulator = new Thread() {
			public void run() {
				Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MainMidlet"});
			}
		};
		emulator.setDaemon(true);
		emulator.start();
		for (int i = 0; i < 600 && canvas == null; i++) {
			Thread.sleep(50);
			if (MIDletBridge.getCurrentMIDlet() instanceof MainMidlet) {
				midlet = (MainMidlet) MIDletBridge.getCurrentMIDlet();
				canvas = midlet.canvas;
			}
		}
		canvas.thread = null;
		Thread.sleep(200);
		screen = Image.createImage(240, 320).getGraphics();
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++)
			canvas.paint(screen);
	}

	/** A key pressed for one frame, as the phone reports it. */
	static void press(int key) {
		canvas.keyPressed(key);
		frames(1);
		canvas.keyReleased(key);
	}

	/** From the start to the main menu with its items slid in. */
	static void toMenu() {
		while (GameMenu.page != GameMenu.INTRO_PAGE) frames(1);
		press(SELECT);
		frames(20);
	}

	/** Moves the menu selection down to the item and opens it. */
	static void choose(int item) {
		moveTo(item);
		press(SELECT);
	}

	static void moveTo(int item) {
		while (GameMenu.menuSelection != item) press(DOWN);
	}

	/**
	 * Play of the mission, entered from its briefing as after a cleared sector. The first call
	 * starts the battle from the menu's START and the story.
	 */
	static BattleScreen playMission(int mission) {
		if (canvas.battle == null) {
			toMenu();
			choose(0);
			press(SELECT);
			while (BattleScreen.screenState != 1) frames(1);
		}
		GameCanvas.state = 1;
		GameCanvas.inGame = true;
		BattleScreen.currentMission = mission;
		canvas.battle.setState(5);
		press(SELECT);
		while (canvas.battle.phase != 1) frames(1);
		return canvas.battle;
	}

	/** Puts a figure of the kind in the open window, as a spawn does. */
	static Person occupy(int window, int kind) {
		BattleScreen battle = canvas.battle;
		battle.occupants[window] = new Person(battle, (byte) window, false, (byte) kind);
		battle.windowOccupied[window] = true;
		battle.windowRevealed[window] = true;
		battle.windowOpening[window] = false;
		battle.windowClosing[window] = false;
		return battle.occupants[window];
	}
}
