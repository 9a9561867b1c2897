import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.asb.j2me.sound.SoundPlayer;

/**
 * Game canvas.
 *
 * Runs the frame loop, dispatches updates and drawing to the current screen,
 * and maps key input to bitmasks. It also holds the sprite pool and the sound player.
 */
public final class GameView extends Canvas implements Runnable
{
	// Global Resources
    static Sprite[] sprites;
    static SoundPlayer sound;

    // Input Handling Buffers
    // keysPressed: Bitmask of keys newly pressed since the previous frame
    // keysHeld: Bitmask of keys currently held down
    static int keysPressed        = 0;
    static int keysHeld      = 0;

    // Threading Infrastructure
    Thread thread;

    // J2ME Core
    MainMidlet midlet;
    GameScreen scene;
    Logic logic;
    
    static int screenId = 0; // Current screen identifier
    static boolean active;
    static byte phase;

    static final int SCR_LOGO          = 0;
    static final int SCR_NOG_AT_GAME   = 1;

    // Input state tracking
    int pendingPressed  = 0; // Keys pressed since last latch
    /**
     * Both pending masks fill from key events and are consumed once per frame by latchKeys.
     */
    int pendingReleased = 0; // Keys released since last latch

    /**
     * Logic is created first because SoundPlayer takes its buffer and rate from it. The loop
     * thread starts last, after the sprite pool exists.
     */
    public GameView(MainMidlet midlet)
    {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.logic  = new Logic(this);
        sound       = new SoundPlayer(logic.soundBuffer, logic.soundRate);
        sprites     = new Sprite[5];
        thread      = new Thread(this);
        thread.start();
    }

    public final void showNotify() {}

    public final void hideNotify()
    {
        if (active) {
            // If the view is hidden while active in state 3, the screen moves to state 4 and the
            // current mission is recorded in both nav.target and savedMission.
            if (GameScreen.state == 3) {
                GameScreen.state = 4;
                Logic.nav.target  = Logic.savedMission = GameScreen.missionIndex;
            }
        }
    }

    // Render hook. Called by system/thread.
    public final void paint(Graphics g)
    {
        // Keys are latched before the update, so the update sees this frame's input. Input and
        // logic therefore advance once per paint.
        latchKeys();
        updateScreen();
        drawScreen(g);
    }

    // Dispatcher for render logic based on state.
    public final void drawScreen(Graphics g)
    {
        // Screen ids other than SCR_LOGO and SCR_NOG_AT_GAME draw nothing.
        switch (screenId) {
            case SCR_LOGO:        logic.draw(g);  break;
            case SCR_NOG_AT_GAME: scene.paint(g); break;
        }
    }

    // Game Loop Implementation.
    // Repaints roughly every 60 ms.
    public final void run()
    {
        // The loop ends once thread refers to any other thread or null.
        while (Thread.currentThread() == thread) {
            try {
                long startTime = System.currentTimeMillis();
                repaint();
                long endTime   = System.currentTimeMillis();
                Thread.currentThread();
                // repaint only queues a paint, so each pass aims at 60 ms minus the time the call
                // took.
                Thread.sleep(60L - (endTime - startTime));
            } catch (Exception ex) {
                System.out.println("Exception in thread run");
            }
        }
    }

    // Update hook for the current screen.
    public final void updateScreen()
    {
        switch (screenId) {
            case SCR_LOGO:        logic.update(); break;
            case SCR_NOG_AT_GAME: scene.updateLogic(); break;
        }
    }

    // Stops navigation and exits the MIDlet.
    public final void stopGame()
    {
        Logic.nav.exit();
        midlet.quit();
    }

    // Helper to load sprites into the static pool
    protected static final void loadSprite(int t, String n, byte c, byte aL, byte[] i, byte[] bL, byte[] nS, int[] mS, int[] cSw, byte oM, byte co, int fL, int aFW)
    {
        // t must be 0 to 4. An occupied slot keeps its first sprite, and the new arguments are
        // ignored.
        if (sprites[t] == null) sprites[t] = new Sprite(n, c, aL, i, bL, nS, mS, cSw, oM, co, fL, aFW);
    }

    // Input processing: maps platform keys to internal bitmasks
    protected final void keyPressed(int keyCode)
    {
        int mask = keyToMask(keyCode);
        pendingPressed |= mask;
    }

    protected final void keyReleased(int keyCode)
    {
        int mask = keyToMask(keyCode);
        pendingReleased |= mask;
    }

    // Updates the keysPressed and keysHeld bitmasks for the current frame.
    public final void latchKeys()
    {
        keysPressed = pendingPressed; 
        // Presses are ORed in before releases are cleared. A key pressed and released in the same
        // frame, such as 5 (mask 32), gives keysPressed = 32 for that frame but leaves bit 32 clear
        // in keysHeld.
        keysHeld |= keysPressed;
        keysHeld &= ~pendingReleased;
        pendingPressed  = 0;
        pendingReleased = 0;
    }

    // Maps a key code to its input bitmask
    public static final int keyToMask(int keyCode)
    {
        // Each key owns one bit so masks can be ORed: digits use bits 0 to 9, codes -1 to -8 use
        // bits 10 to 17, and star and pound use bits 18 and 19. Unmapped keys return 0 and have no
        // effect.
        switch (keyCode) {
            case Canvas.KEY_NUM0:   return 1;
            case Canvas.KEY_NUM1:   return 2;
            case Canvas.KEY_NUM2:   return 4;
            case Canvas.KEY_NUM3:   return 8;
            case Canvas.KEY_NUM4:   return 16;
            case Canvas.KEY_NUM5:   return 32;
            case Canvas.KEY_NUM6:   return 64;
            case Canvas.KEY_NUM7:   return 128;
            case Canvas.KEY_NUM8:   return 256;
            case Canvas.KEY_NUM9:   return 512;
            case Canvas.KEY_STAR:   return 262144;
            case Canvas.KEY_POUND:  return 524288;
            // Soft/Action keys vary by platform
            case -1:                return 1024;
            case -2:                return 2048; 
            case -3:                return 4096; 
            case -4:                return 8192; 
            case -5:                return 16384; 
            case -6:                return 32768; 
            case -7:                return 65536; 
            case -8:                return 131072; 
        }
        return 0;
    }
}
