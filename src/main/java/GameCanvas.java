/*
 * Runs a full-screen MIDP canvas whose background thread requests a repaint about every 60 ms, and
 * each paint callback first latches the key state gathered by the key callbacks, then advances the
 * active screen and draws it. The static state field picks the screen: 0 routes update and drawing
 * to the menu scene, 1 to the battle screen, and any other value does nothing. Game code reads
 * input through the static keysPressed and keysHeld bit masks built with keyToMask.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.asb.j2me.sound.SoundPlayer;

public final class GameCanvas extends Canvas implements Runnable {
Thread thread;
GameMenu scene;
MainMidlet midlet;
BattleScreen battle;
static Character[] characters;
static SoundPlayer soundPlayer;
static int keysPressed = 0 ;
static int keysHeld = 0;
int pendingPress = 0;
int pendingRelease = 0;

static int state = 0;
static boolean inGame;
static byte mode;


/**
 * The menu scene is built before the sound player because the player reads the scene's sound
 * lists, and the thread starts last so the first repaint finds every field set.
 */
public GameCanvas(MainMidlet midlet) {
	setFullScreenMode(true);
	this.midlet = midlet;
	scene = new GameMenu(this);
	soundPlayer = new SoundPlayer(scene.soundFiles ,scene.soundTypes);
	characters = new Character[5];
	thread = new Thread( this );
  	thread.start();
}

public final void showNotify() {}

public final void hideNotify() { 
	// Only while in game with BattleScreen.screenState at 3 does hiding move it to 4 and copy the
	// current mission into both the menu level and the high-score level.
	if (inGame &&  BattleScreen.screenState == 3)
	{   BattleScreen.screenState = 4;
       	GameMenu.highScores.level =	GameMenu.level = BattleScreen.currentMission;		
	} 
}

public final void paint(Graphics g) { 
	// Game logic runs inside the paint callback, so the world advances once per repaint, and keys
	// are latched first so update sees one stable snapshot.
	latchKeys();
	update();
	render(g); 
}

public final void render(Graphics g) {    

   switch ( state )
		{
			case 0:
				scene.paintPage(g);
				break;
		
			case 1:
				battle.paint(g);

				break;
				}
}

public final void run() {
	
	 // The loop runs while the thread field still refers to this thread. Sleep is 60 ms minus the
	 // time spent, so a negative result makes sleep throw, and the catch prints before the next
	 // pass.
	 while ( Thread.currentThread() == thread ) 
		{
			try
			{
				long gameTime = System.currentTimeMillis();
				repaint();	
				gameTime = System.currentTimeMillis() - gameTime ;
				Thread.currentThread().sleep(60 - gameTime);
			} catch (Exception e) { System.out.println("Exception in thread run"); }
		} 
}

public final void update() {
	
	switch( state )
		{
			case 0:
				scene.updatePage();

				break;

			case 1:
				battle.update();

				break;
		}

}
 

public final void returnToMenu() {
	
	
    GameMenu.highScores.save();
midlet.exitGame();
}

protected static final void initCharacter(int no,
										String sheetName,
									    byte lineHeight,
									    byte spaceWidth,
										byte[] codes,
 										byte[] widths,
 										byte[] heights,
                                       	int[] xs,
                                    	int[] ys,
                 						byte unused1,
                 						byte unused2,
                 						int screenWidth,
 										int screenHeight ) {
	// A slot is filled only once, so later calls for the same number keep the first Character.
	// Numbers outside 0-4 throw because the array holds five.
	if(GameCanvas.characters[no] == null)
	{
	GameCanvas.characters[no] = new Character( sheetName,
									    lineHeight,
									    spaceWidth,
										codes,
 										widths,
 										heights,
                                       	xs,
                                       	ys,
                 						unused1,
                 						unused2,
                 						screenWidth,
 										screenHeight ); }
}

protected final void keyPressed(int code) {   
	int mask = keyToMask(code);
	pendingPress |= mask; 
}


protected final void keyReleased(int code) {   
	int mask = keyToMask(code);
	pendingRelease |= mask; 

	
}

public final void latchKeys()	
{	keysPressed = pendingPress; 

	// A key pressed and released between two latches still shows in keysPressed for one frame, but
	// keysHeld ends cleared because releases are applied after presses.
	keysHeld |= pendingPress; 
	keysHeld &= ~pendingRelease;  
	pendingPress = 0; 
	pendingRelease = 0; 
} 
	
/**
 * Each key gets its own bit: digits 0-9 take bits 0-9, codes -1 to -8 take bits 10-17, star takes
 * bit 18 and pound bit 19. Any other code gives 0 and so is ignored.
 */
public static final int keyToMask(int playKey) 
{	switch (playKey)
	{
			case Canvas.KEY_NUM0: 
				return 1; 
			case Canvas.KEY_NUM1: 
				return 2; 
			case Canvas.KEY_NUM2: 
				return 4; 
			case Canvas.KEY_NUM3: 
				return 8; 
			case Canvas.KEY_NUM4: 
				return 16; 
			case Canvas.KEY_NUM5: 
				return 32; 
			case Canvas.KEY_NUM6: 
				return 64; 
			case Canvas.KEY_NUM7: 
				return 128; 
			case Canvas.KEY_NUM8: 
				return 256; 
			case Canvas.KEY_NUM9: 
				return 512; 
			case Canvas.KEY_STAR: 
				return 262144; 
			case Canvas.KEY_POUND: 
				return 524288; 
			// device key codes for navigation and soft keys
			case -1: 
				return 1024; 
			case -2: 
				return 2048; 
			case -3: 
				return 4096; 
			case -4: 
				return 8192; 
			case -5: 
				return 16384; 
			case -6: 
				return 32768; 
			case -7: 
				return 65536; 
			case -8: 
				return 131072; 
			default: 
				return 0;
	}

}
 
}
