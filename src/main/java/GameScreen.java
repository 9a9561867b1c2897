/*
 * Runs the screens of a nine-window shooting game as a state machine held in the static field
 * state. updateLogic reads GameView.keysPressed and changes state. paint draws the current state,
 * and in state 3 it also advances the mission one frame at a time: it spawns people, pickups and a
 * vehicle, animates the window shutters, applies damage and checks for a win or a loss. setState
 * switches states and does some states' entry work, and resetMission must run before play so the
 * mission's background, window tables and counters start fresh. Shots only set flags that the next
 * paint acts on, and progress lives in statics shared with MainMenu and GameView.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Each per-window field is a nine-slot array indexed 0–8, and each per-mission table is indexed
 * missionIndex - 1, so missionIndex must lie in 1–6 whenever the play or briefing code reads one.
 */
final class GameScreen {

    // State
    protected int frameCounter;
    /**
     * Height used for every full-screen clip and fill; the width is the constant 176 throughout,
     * and HUD positions such as screenHeight - 18 for the gauge are measured from this value.
     */
    protected int screenHeight = 220;
    /**
     * Static, so it outlives a single mission. The only increase here is +10 when the slide
     * between missions finishes. It is reset to 0 on leaving the loading screen and on NEW GAME,
     * and owner.logic.submitScore receives it from the result states.
     */
    protected static int score;
    /**
     * Judged by what each state does: 0 loading, 1 mission select, 2 straight to play on confirm,
     * 3 play, 4 pause menu, 5 briefing, 6 result, 7 menu background waiting for confirm, 8 victory
     * picture, 9 pass-through back to 0, 10 blinking prompt.
     */
    protected static int state;
    
    // Menu
    protected static int missionIndex = 0;
    /**
     * Set false on entering play from the loading screen, on opening the pause menu and in
     * setState(6); set true when a game ends through the result screens or through NEW GAME.
     */
    protected static boolean resumeAllowed;
    /**
     * Pause-menu rows; MainMenu.selectedIndex wraps within this length, and its value selects the
     * case in updateLogic state 4, so reordering these labels also means reordering those cases.
     */
    private static String[] menuLabels = {
            "RESUME", "NEW GAME", "MAIN MENU", "EXIT"
    };
    /**
     * Rows of the mission-select list; entry missionIndex - 1 is the one that blinks.
     */
    public static String[] missionNames = {
            "MISSION 1", "MISSION 2", "MISSION 3", 
            "MISSION 4", "MISSION 5", "MISSION 6"
    };
    
    // Engine
    GameView owner;
    /**
     * Frame count advanced only by paint in play, wrapping from 999 to 0. The spawn cadence (every
     * 15 or 10 ticks), vehicle arrival (every 140) and the blink effects (every 4th or 7th tick)
     * are all taken modulo this value, so each of them also fires on the wrap frame.
     */
    int animTick;
    /**
     * Top y of the civilian warning banner; it slides from 0 down to 16 and later back up to -50,
     * where it resets.
     */
    int bannerYA;
    /**
     * Top y of the troop warning banner, moved the same way as bannerYA.
     */
    int bannerYB;
    /**
     * 0 shows the GET READY intro over closed windows; 1 runs the live mission. resetMission sets
     * 0, and the intro sets 1 after 20 frames.
     */
    byte subState;
    /**
     * 0 while the mission is undecided. Values 1–5 select both the result text in paint and
     * gameOverTexts[failReason - 1] in setState(6); 5 is the mission 6 win.
     */
    byte failReason;
    /**
     * Frames since the civilian banner appeared; at 40 the banner starts to slide out.
     */
    byte bannerTimerA;
    byte bannerTimerB;
    /**
     * Replaced with a new Random before each roll in paint. Each roll uses Math.abs(nextInt() %
     * n), which yields 0 to n - 1 because Java's remainder keeps the sign of a negative dividend:
     * for example -7 % 2 is -1, and abs gives 1.
     */
    Random random;
    /**
     * True only during the slide between missions; it blocks shots, reloads and spawns, and it
     * makes paint close every idle open window.
     */
    boolean paused;
    /**
     * Raised by a shot at a type 1 person to show the sliding civilian banner; paint clears it
     * once the banner has left the screen.
     */
    boolean civilianWarningShown;
    /**
     * Raised by a shot at a type 4 person to show the troop banner; cleared the same way as the
     * civilian one.
     */
    boolean troopWarningShown;
    
    // Assets
    static Image loadingImage;
    /**
     * Loaded by resetMission from bg1.png to bg6.png according to the mission, cleared by the
     * briefing and result screens, and replaced by the victory picture in setState(8).
     */
    static Image backgroundImage;
    /**
     * Sheet that drawSprite cuts into the two shutter halves of each window; the band shown comes
     * from windowHeights, windowFrameRow and windowFrameOffset.
     */
    static Image windowImage;
    static Image rescueImage;
    /**
     * Icon sheet. The pickups and the immunity HUD icon are 14–15 px windows into it at source
     * offsets (40,2), (3,2) and (21,2); the mission 3 briefing shows the (21,2) icon.
     */
    static Image immuneImage;
    /**
     * Drawn through a 42x52 clip near x 133. Normally its left 42-px column shows; on a firing
     * frame the image is drawn 42 px further left, so the next column shows.
     */
    static Image hudPanelImage;
    static Image groundImage;
    /**
     * Health gauge frame, drawn at (78, screenHeight - 18). Its height also sets the health level
     * at which the fill vanishes, and the point where the pickup choice changes.
     */
    static Image gaugeImage;
    /**
     * Drawn over the gauge through a clip whose height is the gauge height minus health.
     */
    static Image gaugeFillImage;
    static Image hudBarImage;
    static Image alertImage;
    static Image warningImage;
    /**
     * Vehicle sprites, picked in paint by mission, carDirection and, in missions 1 and 2,
     * carVariant. vehicleImage1's width sets the start x of a car entering from the left and the
     * exit bound from mission 3; vehicleImage4's width sets the off-screen bounds in missions 1
     * and 2.
     */
    static Image vehicleImage1;
    static Image vehicleImage2;
    static Image vehicleImage3;
    static Image vehicleImage4;
    static Image vehicleImage5;
    static Image vehicleImage6;
    static Image vehicleImage7;
    static Image vehicleImage8;
    /**
     * Reloaded on every setState(3); one copy per remaining round is drawn along the bottom edge.
     */
    static Image bulletImage;
    /**
     * Drawn anchored at its top-right corner at x 176 on the briefing, the result screen and the
     * slide between missions.
     */
    static Image bannerImage;
    /**
     * Drawn top-left at (0,154) on the briefing and at y frameCounter during the slide.
     */
    static Image footerImage;
    
    // Objects
    
    int[][] windowLeftX = new int[][] {
            {
                    16, 69, 122, 16, 69, 122, 16, 69, 122
            }, {

                    30, 83, 136, 30, 83, 136, 30, 83, 136
            }, {

                    16, 69, 122, 16, 69, 122, 16, 69, 122
            }, {

                    30, 83, 136, 30, 83, 136, 30, 83, 136
            }, {

                    30, 83, 136, 30, 83, 136, 30, 83, 136
            }, {

                    30, 83, 136, 30, 83, 136, 30, 83, 136
            }
    };
    
    /**
     * Window tables are indexed [missionIndex - 1][window]. Windows 0–2, 3–5 and 6–8 form the rows
     * (see windowSpriteRow), and index % 3 picks the column. windowRightX starts 11 px to the
     * right of windowLeftX. Opening moves the pair 6 px apart per step, and closing moves them
     * back, in place. resetMission rewrites the current mission's row so that play starts from
     * closed positions.
     */
    int[][] windowRightX  = new int[][] {
            {

                    27, 80, 133, 27, 80, 133, 27, 80, 133
            }, {

                    41, 94, 147, 41, 94, 147, 41, 94, 147
            }, {

                    27, 80, 133, 27, 80, 133, 27, 80, 133
            }, {

                    41, 94, 147, 41, 94, 147, 41, 94, 147
            }, {

                    41, 94, 147, 41, 94, 147, 41, 94, 147
            }, {

                    41, 94, 147, 41, 94, 147, 41, 94, 147
            }
    };
    
    /**
     * Clip x of each left shutter half. It is not moved by the open and close steps, so the left
     * clip stays anchored while its width, windowOffset - 1, shrinks and the image moves left
     * under it.
     */
    int[][] windowLeftX2  = new int[][] {
            {

                    16, 69, 122, 16, 69, 122, 16, 69, 122
            }, {

                    30, 83, 136, 30, 83, 136, 30, 83, 136
            }, {

                    16, 69, 122, 16, 69, 122, 16, 69, 122
            }, {

                    30, 83, 136, 30, 83, 136, 30, 83, 136
            }, {

                    30, 83, 136, 30, 83, 136, 30, 83, 136
            }, {

                    30, 83, 136, 30, 83, 136, 30, 83, 136
            }
    };

    /**
     * Moved 6 px right per opening step and 6 px left per closing step, alongside windowRightX;
     * resetMission writes the mission's row back.
     */
    int[][] windowRightX2  = new int[][] {
            {

                    27, 80, 133, 27, 80, 133, 27, 80, 133
            }, {

                    41, 94, 147, 41, 94, 147, 41, 94, 147
            }, {

                    27, 80, 133, 27, 80, 133, 27, 80, 133
            }, {

                    41, 94, 147, 41, 94, 147, 41, 94, 147
            }, {

                    41, 94, 147, 41, 94, 147, 41, 94, 147
            }, {

                    41, 94, 147, 41, 94, 147, 41, 94, 147
            }
    };
    
    /**
     * Horizontal source offset for the left shutter half; the image is drawn at windowLeftX minus
     * this value. All entries are zero, and resetMission zeroes rows 0–3 again for missions up to
     * 4.
     */
    int[][] windowFrameOffset  = new int[][] {
            {

                    0, 0, 0, 0, 0, 0, 0, 0, 0
            }, {

                    0, 0, 0, 0, 0, 0, 0, 0, 0
            }, {

                    0, 0, 0, 0, 0, 0, 0, 0, 0
            }, {

                    0, 0, 0, 0, 0, 0, 0, 0, 0
            }, {

                    0, 0, 0, 0, 0, 0, 0, 0, 0
            }, {

                    0, 0, 0, 0, 0, 0, 0, 0, 0
            }
    };
    
    /**
     * Horizontal source offset for the right shutter half. The image is drawn 13 px left of
     * windowRightX, so the right clip shows a different column of windowImage from the left one.
     */
    int[][] windowFrameRow  = new int[][] {
            {

                    13, 13, 13, 13, 13, 13, 13, 13, 13
            }, {

                    13, 13, 13, 13, 13, 13, 13, 13, 13
            }, {

                    13, 13, 13, 13, 13, 13, 13, 13, 13
            }, {

                    13, 13, 13, 13, 13, 13, 13, 13, 13
            }, {

                    13, 13, 13, 13, 13, 13, 13, 13, 13
            }, {

                    13, 13, 13, 13, 13, 13, 13, 13, 13
            }
    };

    /**
     * Vertical source offset into windowImage, per mission and window. The image is drawn this far
     * above the window's screen y, so each mission shows its own band; window 2 uses its own
     * value, for example 33 instead of 4 in mission 1.
     */
    int[][] windowHeights  = new int[][] {
            {

                    4, 4, 33, 4, 4, 4, 4, 4, 4
            }, {

                    146, 146, 178, 146, 146, 146, 146, 146, 146
            },{

                    220, 220, 252, 220, 220, 220, 220, 220, 220
            }, {

                    146, 146, 178, 146, 146, 146, 146, 146, 146
            }, {

                    296, 296, 326, 296, 296, 296, 296, 296, 296
            }, {

                    74, 74, 104, 74, 74, 74, 74, 74, 74
            }
    };
    
    /**
     * Screen y where each window's clip starts: 116 for windows 0–1, 121 or 122 for window 2, 56
     * for windows 3–5 and 0 for windows 6–8, in every mission.
     */
    int[][] windowSpriteRow  = new int[][] {
            {

                    116, 116, 121, 56, 56, 56, 0, 0, 0
            }, {

                    116, 116, 122, 56, 56, 56, 0, 0, 0
            }, {

                    116, 116, 122, 56, 56, 56, 0, 0, 0
            }, {

                    116, 116, 121, 56, 56, 56, 0, 0, 0
            }, {

                    116, 116, 121, 56, 56, 56, 0, 0, 0
            }, {

                    116, 116, 122, 56, 56, 56, 0, 0, 0
            }
    };
    
    /**
     * Clip width of each shutter half: 14 when closed, 8 halfway, 2 when open.
     */
    int[] windowOffset = new int[9];
    /**
     * Clip height of a shutter half for every window except 2, which uses 37; paint sets it to 26
     * on every frame.
     */
    int windowY = 26;
    /**
     * Top y of the black panel shown between missions. It starts at -100 or -160 and moves down 8
     * px per frame until it reaches 0; starting a close also sets it to 0.
     */
    int transitionY;
    /**
     * True while a window runs its two-step opening; set by a spawn, and cleared when the opening
     * ends or the window is made to close.
     */
    boolean[] windowShowing = new boolean[9];
    /**
     * True while a window runs its closing steps; a shot at a closing window hits nothing.
     */
    boolean[] windowDown = new boolean[9];
    /**
     * Set when opening starts and cleared when closing completes; an open window cannot be chosen
     * for a new spawn.
     */
    boolean[] windowOpened = new boolean[9];
    /**
     * Request for one spawn attempt in paint. It is cleared at the start of each attempt and
     * raised again by timers, closings and retries.
     */
    boolean spawnPending = true;
    /**
     * Set when a window finishes closing. From mission 2 on it runs recoverTimer, and when that
     * timer expires a new spawn is requested.
     */
    boolean[] recentlyHit = new boolean[9];
    /**
     * Animation step: 0–2 while opening or closing, and up to 25 while an empty window waits to
     * close during the overrun.
     */
    byte[] windowStep = new byte[9];
    /**
     * Window picked by the current spawn attempt: 0–5 in mission 1, 0–8 otherwise.
     */
    byte chosenWindow;
    /**
     * Frames since the window closed, counted only while recentlyHit is set in missions 2 and up.
     */
    byte[] recoverTimer = new byte[9];
    /**
     * Number of windows claimed by a spawned person or pickup. Outside the overrun a spawn needs
     * it below 4; each completed closing and each withdrawn pickup lowers it by 1. The vehicle's
     * passenger is never added.
     */
    byte activeCount;
    /**
     * Set when a person is placed in the window, including the vehicle's passenger. Cleared when
     * the window finishes closing or the vehicle leaves.
     */
    boolean[] windowOccupied = new boolean[9];
    /**
     * Late phase of missions 4–6, entered when civilianKillCounter reaches the mission threshold.
     * Only type 5 people are placed, one at a time, and only hits on them count, into
     * troopKillCounter.
     */
    boolean overrunPhase;
    /**
     * Keeps mission 6 to one type 0 person at a time: set when one is rolled, and cleared when a
     * window holding a type 0 person finishes closing.
     */
    boolean surrenderUsed;
    /**
     * During the overrun, set when a type 5 person is placed; while it is set, further spawns open
     * empty windows. Cleared when any window finishes closing.
     */
    boolean sawCivilianHit;
    /**
     * Frames a person has been shown. It drives damage (at timeLimit, or at 10 in the overrun),
     * the auto-close at 40 or 60 frames, and the vehicle passenger's rise and sink.
     */
    byte[] windowTimer = new byte[9];
    /**
     * Type of the next person. When shot, types 1, 2 and 4 feed civilianHitCounter,
     * civilianKillCounter and enemyKillCounter; type 5 appears only in the overrun, and type 0
     * only in mission 6.
     */
    byte personType;
    /**
     * Shared counter. It first counts frames of the GET READY intro, then counts hits on type 5
     * people during the overrun; five such hits end the overrun in missions 4–5 or win mission 6.
     */
    byte troopKillCounter;
    /**
     * Hits on type 1 people; from mission 2 on, five of them end the mission with failReason 2.
     */
    byte civilianHitCounter;
    /**
     * Frames before an unshot type 2 person costs health, indexed by mission.
     */
    byte[] timeLimit = new byte[] {60, 55, 50, 45, 45, 45};
    /**
     * Person shown in each window, or null. Created in paint, and marked attacking by a shot in
     * updateLogic.
     */
    EnemySpawn[] people = new EnemySpawn[9];
    /**
     * Set by a shot in updateLogic and used by the next paint, which removes one round and shows
     * the firing frame.
     */
    boolean shotFired;
    /**
     * Started by a kind 2 pickup; it blocks damage until immuneTimer passes 90.
     */
    boolean immunityActive;
    /**
     * Set when damage is taken; it blocks further damage until the five-frame gun shake is over.
     */
    boolean hitPending;
    /**
     * Starts at 200. It falls by 1 for each unshot type 2 person and by 3 for each overrun person,
     * and rises by 4 for each kind 1 pickup; at 0 or below the mission fails with reason 1.
     */
    int health;
    /**
     * Hits on type 2 people. Reaching killThreshold[missionIndex - 1] ends missions 1–3, and
     * starts the overrun in missions 4–6.
     */
    int civilianKillCounter;
    /**
     * Type 2 hits needed in each mission, indexed missionIndex - 1.
     */
    int[] killThreshold = new int[] { 40, 70, 100, 130, 130, 130 };
    /**
     * Frames since immunity started; reset when immunity ends.
     */
    byte immuneTimer;
    /**
     * Counts frames while health is 10 or less, to pace the gauge blink.
     */
    byte gaugeBlinkTimer;
    /**
     * Rounds left: 9 at mission start and 10 after a reload; a shot needs at least 1.
     */
    byte ammo;
    /**
     * Horizontal shift of the HUD panel during the hit shake, either 5 or 0.
     */
    byte shakeOffset;
    /**
     * Frames into the hit shake; at 5 the shake ends and hitPending clears.
     */
    byte hitShakeTimer;
    /**
     * Hits on type 4 people; from mission 4 on, three of them end the mission with failReason 3.
     */
    byte enemyKillCounter;
    
    /**
     * Screen x of the pickup icon, per mission and window; used with targetY.
     */
    int[][] targetX = new int[][] {
            {

                    37, 75, 128, 37, 75, 128, 37, 75, 128
            }, {

                    37, 91, 144, 37, 91, 144, 37, 91, 144
            }, {

                    30, 84, 141, 30, 84, 137, 30, 84, 137
            }, {

                    32, 86, 139, 32, 86, 139, 32, 86, 139
            }, {

                    27, 81, 134, 27, 81, 134, 27, 81, 134
            }, {

                    32, 86, 139, 32, 86, 139, 32, 86, 139
            }
    };
    /**
     * Screen y of the pickup icon per window: 122 for windows 0–1, 129 for window 2, 62 for the
     * middle row and 6 for the top row, the same in every mission.
     */
    int[][] targetY = new int[][] {
            {

                    122, 122, 129, 62, 62, 62, 6, 6, 6
            }, {

                    122, 122, 129, 62, 62, 62, 6, 6, 6
            }, {

                    122, 122, 129, 62, 62, 62, 6, 6, 6
            }, {

                    122, 122, 129, 62, 62, 62, 6, 6, 6
            }, {

                    122, 122, 129, 62, 62, 62, 6, 6, 6
            }, {

                    122, 122, 129, 62, 62, 62, 6, 6, 6
            }
    };
    
    /**
     * Kind of the pending pickup. When shot, 0 adds to bonusCounter, 1 adds 4 health and 2 starts
     * immunity; the remaps in paint leave 1 or 2.
     */
    byte shotKind;
    /**
     * Frames the pickup in a window has been waiting; it lapses at 50, and a window with a nonzero
     * value cannot take a new spawn.
     */
    byte[] shotTimer = new byte[9];
    /**
     * Roll of 0–29, made from mission 3 on. It decides whether a pickup is placed and whether the
     * same attempt also places a person.
     */
    byte spawnRoll;
    byte bonusCounter;
    /**
     * True while a pickup is waiting; only one can exist at a time, because a new pickup needs
     * this to be false.
     */
    boolean pendingShot;
    /**
     * Set when the pickup in a window is shot; the next paint closes that window and clears the
     * flag.
     */
    boolean[] windowResolved = new boolean[9];
    /**
     * Window that holds the pending pickup.
     */
    byte pendingWindow;
     /**
      * Vehicle state: 0 none, 1 arriving or parked, 2 leaving.
      */
     byte carState;
     /**
      * 0 or 1: the vehicle serves bottom-row window 0 or 1, and from mission 3 it parks there.
      */
     byte carWindow;
     /**
      * 0 or 1; picks between two vehicle sprite pairs in missions 1 and 2.
      */
     byte carVariant;
     /**
      * 0 starts at x 186 and drives left; 1 starts one vehicle width left of the screen and drives
      * right.
      */
     byte carDirection;
     /**
      * Multiplied by 10 and taken off the parking x, and multiplied by 30 and added to the exit
      * bound when leaving left; set to 0 for missions above 1.
      */
     byte carLevel;
     /**
      * Counts the vehicle's 4-px moves; reset when the vehicle is gone.
      */
     byte carSteps;
     /**
      * Vehicle x; the loading screen also uses it as the start x of its sliding image.
      */
     int carX;
     /**
      * Vehicle top y, 152 during play. The loading screen reuses it as the vertical source offset
      * of its animation.
      */
     int carY;
    
    
    /**
     * Briefing text per mission, indexed missionIndex - 1 by setState(5), which passes it to
     * MainMenu.setScrollText and to the font's splitText; the '^' characters are left for those
     * methods.
     */
    public static final String[] missionBriefings = new String[] {
            "An enemy rearguard is holding up the advance in the city centre! Move in "
                    + "and secure the building!",
            "An enemy force is holding a ^crucial area in Urban Sector ^545! Get ' "
                    + "em! But don't shoot ^too many civilians or the whole sector "
                    + "will rise up against you!",
            "The enemy are holding a junction at Urban Sector 48R! Secure it to "
                    + "disrupt their field operations! ^Shoot Delta Armour ^for invincibility.",
            "The enemy are holding position in Urban Sector 507 and are preparing to "
                    + "attack our armies! Neutralise them! ^Our own troops ^are in the "
                    + "building. Don't shoot them!",
            "Cover the attack on the enemy's position in Urban Sector 51! This battle "
                    + "is crucial to our victory!",
            " ^One of our Generals ^is being held captive by enemy forces! Cover the "
                    + "rescue operation...and don't shoot the General!"
    };
    
    /**
     * Result text, indexed failReason - 1 by setState(6), so entries 1–5 pair with failReason 1–5.
     */
    public static final String[] gameOverTexts = new String[] {
            "KIA. It's all over! The enemy forces are unstoppable now!",
            "You killed too many civilians! They've gone over to the enemy. Prepare "
                    + "to retreat! It looks like we need someone better for this mission!",
            "You killed many of your own troops! They shot you down without mercy!",
            "Mission failed! You've shot the General down! You just destroyed our "
                    + "last chance to win this war!",
            "Well done soldier! The enemy never knew what hit them! Your raids have "
                    + "paved the way to victory! The enemy will soon be defeated. Over and out!"
    };

    /**
     * Keeps the owning view, whose logic object later receives scores, and enters the loading
     * state; that step also sets carX and carY for the loading animation.
     */
    public GameScreen(GameView owner) {
        
        new Vector<String>();
        this.owner = owner;
        setState(0);
        
    }
	

	// Resets all per-mission state
	public final void resetMission() {
	    
	    int idx;
	    
	    // Called on leaving the loading screen and on confirming the briefing or state 2, so it
	    // always runs before play. The window tables it rewrites are the same ones that paint's
	    // open and close steps move in place.
	    frameCounter = 0;
	    
	    // 14 is the closed clip width of each shutter half; opening takes it 14 → 8 → 2, and
	    // closing takes it back.
	    for (idx = 0; idx < windowOffset.length; ++idx) {
		windowOffset[idx] = 14;
	    }
	    
	    windowY = 26;
	    // Starting health and ammo for every mission; the gauge fill and the HUD rounds read these
	    // values directly.
	    health = 200;
	    hitPending = false;
	    hitShakeTimer = 0;
	    ammo = 9;
	    civilianKillCounter = 0;
	    overrunPhase = false;
	    troopKillCounter = 0;
	    subState = 0;
	    spawnRoll = 0;
	    paused = false;
	    pendingShot = false;
	    carState = 0;
	    // Cleared first, so the load chain at the end always runs and picks this mission's image.
	    backgroundImage = null;
	    activeCount = 0;
	    enemyKillCounter = 0;
	    civilianHitCounter = 0;
	    sawCivilianHit = false;
	    surrenderUsed = false;
	    failReason = 0;
	    troopWarningShown = false;
	    civilianWarningShown = false;
	    immuneTimer = 0;
	    gaugeBlinkTimer = 0;
	    immunityActive = false;
	    
	    // Zeroes rows 0–3 of windowFrameOffset, the left halves' source x, when the mission is 4
	    // or lower.
	    if (missionIndex <= 4) {
		for (idx = 0; idx < 4; ++idx) {
		    for (int j = 0; j < windowFrameOffset.length; ++j) {
			windowFrameOffset[idx][j] = 0;
		    }
		}
	    }
	    
	    // Mission 1: writes back the window x columns that opening and closing shift by 6 px, so
	    // every window starts closed. All three windows in a column share one x.
	    if (missionIndex == 1) {
		windowLeftX[missionIndex - 1][6] = windowLeftX[missionIndex - 1][3] = windowLeftX[missionIndex - 1][0] = 16;
		windowLeftX[missionIndex - 1][7] = windowLeftX[missionIndex - 1][4] = windowLeftX[missionIndex - 1][1] = 69;
		windowLeftX[missionIndex - 1][8] = windowLeftX[missionIndex - 1][5] = windowLeftX[missionIndex - 1][2] = 122;
		windowRightX[missionIndex - 1][6] = windowRightX[missionIndex - 1][3] = windowRightX[missionIndex - 1][0] = 27;
		windowRightX[missionIndex - 1][7] = windowRightX[missionIndex - 1][4] = windowRightX[missionIndex - 1][1] = 80;
		windowRightX[missionIndex - 1][8] = windowRightX[missionIndex - 1][5] = windowRightX[missionIndex - 1][2] = 133;
		
		windowLeftX2[missionIndex - 1][6] = windowLeftX2[missionIndex - 1][3] = windowLeftX2[missionIndex - 1][0] = 16;
		windowLeftX2[missionIndex - 1][7] = windowLeftX2[missionIndex - 1][4] = windowLeftX2[missionIndex - 1][1] = 69;
		windowLeftX2[missionIndex - 1][8] = windowLeftX2[missionIndex - 1][5] = windowLeftX2[missionIndex - 1][2] = 122;
		windowRightX2[missionIndex - 1][6] = windowRightX2[missionIndex - 1][3] = windowRightX2[missionIndex - 1][0] = 17;
		windowRightX2[missionIndex - 1][7] = windowRightX2[missionIndex - 1][4] = windowRightX2[missionIndex - 1][1] = 80;
		windowRightX2[missionIndex - 1][8] = windowRightX2[missionIndex - 1][5] = windowRightX2[missionIndex - 1][2] = 133;
		
		// Window 2 gets its own vertical source offset (33 in mission 1, the same as the initial
		// table), and every window's right-half source x is set to 13.
		for (idx = 0; idx < 9; ++idx) {
		    if (idx == 2) {
			if (missionIndex == 1) {
			    windowHeights[missionIndex - 1][idx] = 33;
			} else if (missionIndex == 1) {
			    windowHeights[missionIndex - 1][idx] = 4;
			}
		    }
		    windowFrameRow[missionIndex - 1][idx] = 13;
		}
	    } else if (missionIndex >= 2) {
	    	
		// Missions 2–6: each branch writes that mission's column x values. In missions 3 and 4,
		// window 2 sits 4 px to the right of windows 5 and 8 (137 against 133).
		if (missionIndex == 4) {
		    windowLeftX[missionIndex - 1][6] = windowLeftX[missionIndex - 1][3] = windowLeftX[missionIndex - 1][0] = 26;
		    windowLeftX[missionIndex - 1][7] = windowLeftX[missionIndex - 1][4] = windowLeftX[missionIndex - 1][1] = 80;
		    windowLeftX[missionIndex - 1][2] = 137;
		    windowLeftX[missionIndex - 1][8] = windowLeftX[missionIndex - 1][5] = 133;
		    windowRightX[missionIndex - 1][6] = windowRightX[missionIndex - 1][3] = windowRightX[missionIndex - 1][0] = 37;
		    windowRightX[missionIndex - 1][7] = windowRightX[missionIndex - 1][4] = windowRightX[missionIndex - 1][1] = 91;
		    windowRightX[missionIndex - 1][2] = 148;
		    windowRightX[missionIndex - 1][8] = windowRightX[missionIndex - 1][5] = 144;
		    
		    windowLeftX2[missionIndex - 1][6] = windowLeftX2[missionIndex - 1][3] = windowLeftX2[missionIndex - 1][0] = 26;
		    windowLeftX2[missionIndex - 1][7] = windowLeftX2[missionIndex - 1][4] = windowLeftX2[missionIndex - 1][1] = 80;
		    windowLeftX2[missionIndex - 1][2] = 137;
		    windowLeftX2[missionIndex - 1][8] = windowLeftX2[missionIndex - 1][5] = 133;
		    windowRightX2[missionIndex - 1][6] = windowRightX2[missionIndex - 1][3] = windowRightX2[missionIndex - 1][0] = 27;
		    windowRightX2[missionIndex - 1][7] = windowRightX2[missionIndex - 1][4] = windowRightX2[missionIndex - 1][1] = 91;
		    windowRightX2[missionIndex - 1][2] = 148;
		    windowRightX2[missionIndex - 1][8] = windowRightX2[missionIndex - 1][5] = 144;
		} else if (missionIndex == 5) {
		    windowLeftX[missionIndex - 1][6] = windowLeftX[missionIndex - 1][3] = windowLeftX[missionIndex - 1][0] = 22;
		    windowLeftX[missionIndex - 1][7] = windowLeftX[missionIndex - 1][4] = windowLeftX[missionIndex - 1][1] = 76;
		    windowLeftX[missionIndex - 1][8] = windowLeftX[missionIndex - 1][5] = windowLeftX[missionIndex - 1][2] = 129;
		    windowRightX[missionIndex - 1][6] = windowRightX[missionIndex - 1][3] = windowRightX[missionIndex - 1][0] = 33;
		    windowRightX[missionIndex - 1][7] = windowRightX[missionIndex - 1][4] = windowRightX[missionIndex - 1][1] = 87;
		    windowRightX[missionIndex - 1][8] = windowRightX[missionIndex - 1][5] = windowRightX[missionIndex - 1][2] = 140;
		    
		    windowLeftX2[missionIndex - 1][6] = windowLeftX2[missionIndex - 1][3] = windowLeftX2[missionIndex - 1][0] = 22;
		    windowLeftX2[missionIndex - 1][7] = windowLeftX2[missionIndex - 1][4] = windowLeftX2[missionIndex - 1][1] = 76;
		    windowLeftX2[missionIndex - 1][8] = windowLeftX2[missionIndex - 1][5] = windowLeftX2[missionIndex - 1][2] = 129;
		    windowRightX2[missionIndex - 1][6] = windowRightX2[missionIndex - 1][3] = windowRightX2[missionIndex - 1][0] = 23;
		    windowRightX2[missionIndex - 1][7] = windowRightX2[missionIndex - 1][4] = windowRightX2[missionIndex - 1][1] = 87;
		    windowRightX2[missionIndex - 1][8] = windowRightX2[missionIndex - 1][5] = windowRightX2[missionIndex - 1][2] = 140;
		} else if (missionIndex == 3) {
		    windowLeftX[missionIndex - 1][6] = windowLeftX[missionIndex - 1][3] = windowLeftX[missionIndex - 1][0] = 24;
		    windowLeftX[missionIndex - 1][7] = windowLeftX[missionIndex - 1][4] = windowLeftX[missionIndex - 1][1] = 78;
		    windowLeftX[missionIndex - 1][2] = 137;
		    windowLeftX[missionIndex - 1][8] = windowLeftX[missionIndex - 1][5] = 133;
		    windowRightX[missionIndex - 1][6] = windowRightX[missionIndex - 1][3] = windowRightX[missionIndex - 1][0] = 35;
		    windowRightX[missionIndex - 1][7] = windowRightX[missionIndex - 1][4] = windowRightX[missionIndex - 1][1] = 89;
		    windowRightX[missionIndex - 1][2] = 148;
		    windowRightX[missionIndex - 1][8] = windowRightX[missionIndex - 1][5] = 144;
		    
		    windowLeftX2[missionIndex - 1][6] = windowLeftX2[missionIndex - 1][3] = windowLeftX2[missionIndex - 1][0] = 24;
		    windowLeftX2[missionIndex - 1][7] = windowLeftX2[missionIndex - 1][4] = windowLeftX2[missionIndex - 1][1] = 78;
		    windowLeftX2[missionIndex - 1][2] = 137;
		    windowLeftX2[missionIndex - 1][8] = windowLeftX2[missionIndex - 1][5] = 133;
		    windowRightX2[missionIndex - 1][6] = windowRightX2[missionIndex - 1][3] = windowRightX2[missionIndex - 1][0] = 25;
		    windowRightX2[missionIndex - 1][7] = windowRightX2[missionIndex - 1][4] = windowRightX2[missionIndex - 1][1] = 89;
		    windowRightX2[missionIndex - 1][2] = 148;
		    windowRightX2[missionIndex - 1][8] = windowRightX2[missionIndex - 1][5] = 144;
		} else if (missionIndex == 6) {
		    windowLeftX[missionIndex - 1][6] = windowLeftX[missionIndex - 1][3] = windowLeftX[missionIndex - 1][0] = 26;
		    windowLeftX[missionIndex - 1][7] = windowLeftX[missionIndex - 1][4] = windowLeftX[missionIndex - 1][1] = 80;
		    windowLeftX[missionIndex - 1][8] = windowLeftX[missionIndex - 1][5] = windowLeftX[missionIndex - 1][2] = 133;
		    windowRightX[missionIndex - 1][6] = windowRightX[missionIndex - 1][3] = windowRightX[missionIndex - 1][0] = 37;
		    windowRightX[missionIndex - 1][7] = windowRightX[missionIndex - 1][4] = windowRightX[missionIndex - 1][1] = 91;
		    windowRightX[missionIndex - 1][8] = windowRightX[missionIndex - 1][5] = windowRightX[missionIndex - 1][2] = 144;
		    windowLeftX2[missionIndex - 1][6] = windowLeftX2[missionIndex - 1][3] = windowLeftX2[missionIndex - 1][0] = 26;
		    windowLeftX2[missionIndex - 1][7] = windowLeftX2[missionIndex - 1][4] = windowLeftX2[missionIndex - 1][1] = 80;
		    windowLeftX2[missionIndex - 1][8] = windowLeftX2[missionIndex - 1][5] = windowLeftX2[missionIndex - 1][2] = 133;
		    windowRightX2[missionIndex - 1][6] = windowRightX2[missionIndex - 1][3] = windowRightX2[missionIndex - 1][0] = 27;
		    windowRightX2[missionIndex - 1][7] = windowRightX2[missionIndex - 1][4] = windowRightX2[missionIndex - 1][1] = 91;
		    windowRightX2[missionIndex - 1][8] = windowRightX2[missionIndex - 1][5] = windowRightX2[missionIndex - 1][2] = 144;
		} else {
		    // The only value left for this branch in the range 1–6 is mission 2.
		    windowLeftX[missionIndex - 1][6] = windowLeftX[missionIndex - 1][3] = windowLeftX[missionIndex - 1][0] = 30;
		    windowLeftX[missionIndex - 1][7] = windowLeftX[missionIndex - 1][4] = windowLeftX[missionIndex - 1][1] = 84;
		    windowLeftX[missionIndex - 1][8] = windowLeftX[missionIndex - 1][5] = windowLeftX[missionIndex - 1][2] = 137;
		    windowRightX[missionIndex - 1][6] = windowRightX[missionIndex - 1][3] = windowRightX[missionIndex - 1][0] = 41;
		    windowRightX[missionIndex - 1][7] = windowRightX[missionIndex - 1][4] = windowRightX[missionIndex - 1][1] = 95;
		    windowRightX[missionIndex - 1][8] = windowRightX[missionIndex - 1][5] = windowRightX[missionIndex - 1][2] = 148;
		    windowLeftX2[missionIndex - 1][6] = windowLeftX2[missionIndex - 1][3] = windowLeftX2[missionIndex - 1][0] = 30;
		    windowLeftX2[missionIndex - 1][7] = windowLeftX2[missionIndex - 1][4] = windowLeftX2[missionIndex - 1][1] = 84;
		    windowLeftX2[missionIndex - 1][8] = windowLeftX2[missionIndex - 1][5] = windowLeftX2[missionIndex - 1][2] = 137;
		    windowRightX2[missionIndex - 1][6] = windowRightX2[missionIndex - 1][3] = windowRightX2[missionIndex - 1][0] = 31;
		    windowRightX2[missionIndex - 1][7] = windowRightX2[missionIndex - 1][4] = windowRightX2[missionIndex - 1][1] = 95;
		    windowRightX2[missionIndex - 1][8] = windowRightX2[missionIndex - 1][5] = windowRightX2[missionIndex - 1][2] = 148;
		}
		
		// Sets window 2's vertical source offset for the mission (178, 252, 178, 326 and 104 for
		// missions 2–6, as in the initial table) and every right-half source x to 13.
		for (idx = 0; idx < 9; ++idx) {
		    if (idx == 2) {
			if (missionIndex == 2) {
			    windowHeights[missionIndex - 1][idx] = 178;
			} else if (missionIndex == 3) {
			    windowHeights[missionIndex - 1][idx] = 252;
			} else if (missionIndex == 4) {
			    windowHeights[missionIndex - 1][idx] = 178;
			} else if (missionIndex == 6) {
			    windowHeights[missionIndex - 1][idx] = 104;
			} else if (missionIndex == 5) {
			    windowHeights[missionIndex - 1][idx] = 326;
			} else if (missionIndex == 2) {
			    windowHeights[missionIndex - 1][idx] = 146;
			} else if (missionIndex == 3) {
			    windowHeights[missionIndex - 1][idx] = 220;
			} else if (missionIndex == 4) {
			    windowHeights[missionIndex - 1][idx] = 146;
			} else if (missionIndex == 6) {
			    windowHeights[missionIndex - 1][idx] = 74;
			} else if (missionIndex == 5) {
			    windowHeights[missionIndex - 1][idx] = 296;
			}
		    }
		    windowFrameRow[missionIndex - 1][idx] = 13;
		}
		
	    }

	    // Per-window animation and pickup state goes back to closed and idle.
	    for (idx = 0; idx < windowDown.length; ++idx) {
		windowDown[idx] = false;
		windowShowing[idx] = false;
		windowStep[idx] = 0;
		windowOpened[idx] = false;
		windowResolved[idx] = false;
		shotTimer[idx] = 0;
	    }

	    // Frees every window and drops any person left from the last mission.
	    for (idx = 0; idx < windowOccupied.length; ++idx) {
		windowOccupied[idx] = false;
		people[idx] = null;
	    }

	    try {
		// Loads bg6 to bg2 for missions 6 to 2. Any other value gets bg1, including 1 and the 0
		// that missionIndex holds on the first load.
		if (backgroundImage == null & missionIndex == 6) {
		    backgroundImage = Image.createImage("/game/bg6.png");
		} else if (backgroundImage == null & missionIndex == 5) {
		    backgroundImage = Image.createImage("/game/bg5.png");
		} else if (backgroundImage == null & missionIndex == 4) {
		    backgroundImage = Image.createImage("/game/bg4.png");
		} else if (backgroundImage == null & missionIndex == 3) {
		    backgroundImage = Image.createImage("/game/bg3.png");
		} else if (backgroundImage == null & missionIndex == 2) {
		    backgroundImage = Image.createImage("/game/bg2.png");
		} else if (backgroundImage == null) {
		    backgroundImage = Image.createImage("/game/bg1.png");
		}
	    } catch (Exception ex) {
		// A failed load ends the reset here with backgroundImage null; all the per-window state
		// above has already been reset.
		return;
	    }
	    
	}

	// Handles key input for the current state
	public final void updateLogic() {
	    
		// Reads the key bits in GameView.keysPressed once per call. The mask 16416 is the confirm
		// key in every menu state and, during play, the fire key for window 4.
		switch (state) {
		    case 0:
			// Counts loading frames; the move to mission select happens on the call where the
			// count reaches 66.
			++frameCounter;
	
			if (!(frameCounter > 65)) break;
	
			// resetMission runs while missionIndex still holds its previous value; missionIndex
			// becomes 1 afterwards, and the briefing confirm calls resetMission again.
			resetMission();
			setState(1);
			resumeAllowed = false;
			frameCounter = 0;
			missionIndex = 1;
			score = 0;
			// Vehicle y for play, replacing the value the loading animation used.
			carY = 152;
			GameView.active = true;
			
			return;
	
		    case 1:
	
			++frameCounter;
	
			// Previous mission, wrapping from 1 to the highest unlocked one; for example, with 3
			// unlocked, 1 goes to 3.
			if ((GameView.keysPressed & 1024 | GameView.keysPressed & 0x4) != 0) {
	
			    if (missionIndex > 1) {
				--missionIndex;
			    } else {
				missionIndex = MainMenu.highestUnlockedMission;
			    }
	
			}
	
			// Next mission, wrapping from the highest unlocked one back to 1; for example, with 3
			// unlocked, 3 goes to 1.
			if ((GameView.keysPressed & 2048 | GameView.keysPressed & 256) != 0) {
	
			    if (missionIndex < MainMenu.highestUnlockedMission) {
				++missionIndex;
			    } else {
				missionIndex = 1;
			    }
	
			}
	
			if ((GameView.keysPressed & 16416) != 0) {
	
			    // setState(5) below also writes MainMenu.textLines and textLineCount, from the
			    // briefing, after these two assignments.
			    MainMenu.textLines = GameView.sprites[2]
				    .splitText("A GLOBAL WAR HAS BROKEN OUT, AND AS THE MILITARY'S URBAN WARFARE SPECIALIST, YOU'VE GOT THE HAZARDOUS JOB OF ATTACKING ENEMY STRONGHOLDS IN HOSTILE URBAN SECTORS ACROSS THE WORLD! IT'S A TOUGH TASK...WILL YOU SURVIVE?");
			    MainMenu.textLineCount = GameView.sprites[2].countLines(MainMenu.textLines, 220);
			    setState(5);
			    return;
	
			}

			return;
	
	
		    // State 2 enters play directly: reset the mission, then go to state 3.
		    case 2:

			if ((GameView.keysPressed & 16416) != 0) {
	
			    resetMission();
			    setState(3);
			    return;
	
			}

			return;
	
		    case 3:

			// Opens the pause menu; the mission's fields stay as they are, so RESUME continues
			// where play stopped.
			if ((GameView.keysPressed & 65536) != 0) {

			    resumeAllowed = false;
			    setState(4);
			    return;
	
			}
	
			// Fire chain. Each mask fires at one window (16416→4, 2→6, 4→7, 8→8, 16→3, 64→5,
			// 128→0, 256→1, 512→2) and then returns, so at most one shot is handled per call: the
			// earliest match in this order.
			if ((GameView.keysPressed & 16416) != 0) {
	
			    // With no rounds left, or during the slide, the key is used up without a shot.
			    if (ammo <= 0 | paused) {
				return;
			    }
	
			    // The round itself is taken in the next paint, not here.
			    shotFired = true;
			    GameView.sound.play(1);
	
			    // A closing window takes no hits. Outside the overrun, every person is marked
			    // attacking and counted by type; during the overrun only type 5 counts, into
			    // troopKillCounter.
			    if (!windowDown[4]) {
	
				if (people[4] != null) {
	
				    if (!overrunPhase) {
	
					people[4].attacking = true;
	
					if (people[4].spriteType == 1) {
					    ++civilianHitCounter;
	
					    if (!civilianWarningShown) {
						civilianWarningShown = true;
					    }
	
					} else if (people[4].spriteType == 2) {
					    ++civilianKillCounter;
					} else if (people[4].spriteType == 4) {
	
					    ++enemyKillCounter;
	
					    if (!troopWarningShown) {
						troopWarningShown = true;
					    }
	
					}
	
				    } else if (people[4].spriteType == 5) {
	
					++troopKillCounter;
					people[4].attacking = true;
	
				    }
	
				} else if (pendingShot && pendingWindow == 4) {
	
				    // No person is in this window, so a waiting pickup here is collected: its
				    // effect applies now, and paint closes the window on its next frame.
				    pendingShot = false;
	
				    if (shotKind == 0) {
					++bonusCounter;
				    } else if (shotKind == 1) {
					health += 4;
				    } else if (shotKind == 2) {
					immunityActive = true;
				    }
	
				    windowResolved[4] = true;
				    shotTimer[4] = 0;
	
				}
	
			    }
	
			    return;
			}
	
			
			// These three masks end key handling for this call without acting, so no later check
			// in the chain runs for them.
			if ((GameView.keysPressed & 4096) != 0) {
			    return;
			}
			
			
			if ((GameView.keysPressed & 8192) != 0) {
			    return;
			}
			
			
			if ((GameView.keysPressed & 1) != 0) {
			    return;
			}
	
			// Same handling as the window 4 key, for window 6.
			if ((GameView.keysPressed & 2) != 0) {
	
			    if (ammo <= 0 | paused) {
				return;
			    }
	
			    shotFired = true;
			    GameView.sound.play(1);
	
			    if (!windowDown[6]) {
	
				if (people[6] != null) {
	
				    if (!overrunPhase) {
	
					people[6].attacking = true;
	
					if (people[6].spriteType == 1) {
	
					    ++civilianHitCounter;
	
					    if (!civilianWarningShown) {
						civilianWarningShown = true;
					    }
	
					} else if (people[6].spriteType == 2) {
					    ++civilianKillCounter;
					} else if (people[6].spriteType == 4) {
	
					    ++enemyKillCounter;
	
					    if (!troopWarningShown) {
						troopWarningShown = true;
					    }
	
					}
	
				    } else if (people[6].spriteType == 5) {
	
					++troopKillCounter;
					people[6].attacking = true;
	
				    }
	
				} else if (pendingShot && pendingWindow == 6) {
	
				    pendingShot = false;
				    windowResolved[6] = true;
				    shotTimer[6] = 0;
	
				    if (shotKind == 0) {
					++bonusCounter;
				    } else if (shotKind == 1) {
					health += 4;
				    } else if (shotKind == 2) {
					immunityActive = true;
				    }
	
				}
			    }
	
			    return;
			    
			}
			
			
			// Same handling, for window 7.
			if ((GameView.keysPressed & 4) != 0) {
	
			    if (ammo <= 0 | paused) {
				return;
			    }
	
			    shotFired = true;
			    GameView.sound.play(1);
	
			    if (!windowDown[7]) {
	
				if (people[7] != null) {
	
				    if (!overrunPhase) {
	
					people[7].attacking = true;
	
					if (people[7].spriteType == 1) {
	
					    ++civilianHitCounter;
	
					    if (!civilianWarningShown) {
						civilianWarningShown = true;
					    }
	
					} else if (people[7].spriteType == 2) {
					    ++civilianKillCounter;
					} else if (people[7].spriteType == 4) {
	
					    ++enemyKillCounter;
	
					    if (!troopWarningShown) {
						troopWarningShown = true;
					    }
	
					}
	
				    } else if (people[7].spriteType == 5) {
	
					++troopKillCounter;
					people[7].attacking = true;
	
				    }
	
				} else if (pendingShot && pendingWindow == 7) {
	
				    pendingShot = false;
				    windowResolved[7] = true;
				    shotTimer[7] = 0;
	
				    if (shotKind == 0) {
					++bonusCounter;
				    } else if (shotKind == 1) {
					health += 4;
				    } else if (shotKind == 2) {
					immunityActive = true;
				    }
	
				}
	
			    }
	
			    return;
			}
			
			
			// Same handling, for window 8.
			if ((GameView.keysPressed & 8) != 0) {
	
			    if (ammo <= 0 | paused) {
				return;
			    }
	
			    shotFired = true;
			    GameView.sound.play(1);
	
			    if (!windowDown[8]) {
	
				if (people[8] != null) {
	
				    if (!overrunPhase) {
	
					people[8].attacking = true;
	
					if (people[8].spriteType == 1) {
	
					    ++civilianHitCounter;
	
					    if (!civilianWarningShown) {
						civilianWarningShown = true;
					    }
	
					} else if (people[8].spriteType == 2) {
					    ++civilianKillCounter;
					} else if (people[8].spriteType == 4) {
	
					    ++enemyKillCounter;
	
					    if (!troopWarningShown) {
						troopWarningShown = true;
					    }
	
					}
	
				    } else if (people[8].spriteType == 5) {
	
					++troopKillCounter;
					people[8].attacking = true;
	
				    }
	
				} else if (pendingShot && pendingWindow == 8) {
	
				    pendingShot = false;
				    windowResolved[8] = true;
				    shotTimer[8] = 0;
	
				    if (shotKind == 0) {
					++bonusCounter;
				    } else if (shotKind == 1) {
					health += 4;
				    } else if (shotKind == 2) {
					immunityActive = true;
				    }
	
				}
	
			    }
	
			    return;
			}
	
			// Same handling, for window 3.
			if ((GameView.keysPressed & 16) != 0) {
	
			    if (ammo <= 0 | paused) {
				return;
			    }
	
			    shotFired = true;
			    GameView.sound.play(1);
	
			    if (!windowDown[3]) {
	
				if (people[3] != null) {
	
				    if (!overrunPhase) {
	
					people[3].attacking = true;
	
					if (people[3].spriteType == 1) {
					    ++civilianHitCounter;
	
					    if (!civilianWarningShown) {
						civilianWarningShown = true;
					    }
	
					} else if (people[3].spriteType == 2) {
					    ++civilianKillCounter;
					} else if (people[3].spriteType == 4) {
	
					    ++enemyKillCounter;
	
					    if (!troopWarningShown) {
						troopWarningShown = true;
					    }
	
					}
	
				    } else if (people[3].spriteType == 5) {
	
					++troopKillCounter;
					people[3].attacking = true;
	
				    }
	
				} else if (pendingShot && pendingWindow == 3) {
	
				    pendingShot = false;
	
				    if (shotKind == 0) {
					++bonusCounter;
				    } else if (shotKind == 1) {
					health += 4;
				    } else if (shotKind == 2) {
					immunityActive = true;
				    }
	
				    windowResolved[3] = true;
				    shotTimer[3] = 0;
	
				}
	
			    }
	
			    return;
			}
			
			
			// Same handling, for window 5.
			if ((GameView.keysPressed & 64) != 0) {
	
			    if (ammo <= 0 | paused) {
				return;
			    }
	
			    shotFired = true;
			    GameView.sound.play(1);
	
			    if (!windowDown[5]) {
	
				if (people[5] != null) {
	
				    if (!overrunPhase) {
	
					people[5].attacking = true;
	
					if (people[5].spriteType == 1) {
					    ++civilianHitCounter;
	
					    if (!civilianWarningShown) {
						civilianWarningShown = true;
					    }
	
					} else if (people[5].spriteType == 2) {
					    ++civilianKillCounter;
					} else if (people[5].spriteType == 4) {
	
					    ++enemyKillCounter;
	
					    if (!troopWarningShown) {
						troopWarningShown = true;
					    }
	
					}
	
				    } else if (people[5].spriteType == 5) {
	
					++troopKillCounter;
					people[5].attacking = true;
	
				    }
	
				} else if (pendingShot && pendingWindow == 5) {
	
				    pendingShot = false;
	
				    if (shotKind == 0) {
					++bonusCounter;
				    } else if (shotKind == 1) {
					health += 4;
				    } else if (shotKind == 2) {
					immunityActive = true;
				    }
	
				    windowResolved[5] = true;
				    shotTimer[5] = 0;
	
				}
	
			    }
	
			    return;
			}
			
			
			// Same handling, for window 0.
			if ((GameView.keysPressed & 128) != 0) {
	
			    if (ammo <= 0 | paused) {
				return;
			    }
	
			    shotFired = true;
			    GameView.sound.play(1);
	
			    if (!windowDown[0]) {
	
				if (people[0] != null) {
	
				    if (!overrunPhase) {
	
					if (carState == 1 && windowTimer[0] >= 20) {
					    people[0].attacking = true;
					} else {
					    people[0].attacking = true;
					}
	
					if (people[0].spriteType == 1) {
	
					    ++civilianHitCounter;
	
					    if (!civilianWarningShown) {
						civilianWarningShown = true;
					    }
	
					} else if (people[0].spriteType == 2) {
	
					    ++civilianKillCounter;
					} else if (people[0].spriteType == 4) {
	
					    ++enemyKillCounter;
	
					    if (!troopWarningShown) {
						troopWarningShown = true;
					    }
	
					}
	
				    } else if (people[0].spriteType == 5) {
	
					++troopKillCounter;
					people[0].attacking = true;
	
				    }
	
				} else if (pendingShot && pendingWindow == 0) {
	
				    pendingShot = false;
	
				    if (shotKind == 0) {
	
					++bonusCounter;
				    } else if (shotKind == 1) {
					health += 4;
				    } else if (shotKind == 2) {
					immunityActive = true;
				    }
	
				    windowResolved[0] = true;
				    shotTimer[0] = 0;
	
				}
	
			    }
	
			    return;
			    
			}
	
			// Same handling, for window 1.
			if ((GameView.keysPressed & 256) != 0) {
	
			    if (ammo <= 0 | paused) {
				return;
			    }
	
			    shotFired = true;
			    GameView.sound.play(1);
	
			    if (!windowDown[1]) {
	
				if (people[1] != null) {
	
				    if (!overrunPhase) {
	
					if (carState == 1 && windowTimer[1] >= 20) {
					    people[1].attacking = true;
					} else {
					    people[1].attacking = true;
					}
	
					if (people[1].spriteType == 1) {
	
					    ++civilianHitCounter;
	
					    if (!civilianWarningShown) {
						civilianWarningShown = true;
					    }
	
					} else if (people[1].spriteType == 2) {
					    ++civilianKillCounter;
					} else if (people[1].spriteType == 4) {
	
					    ++enemyKillCounter;
	
					    if (!troopWarningShown) {
						troopWarningShown = true;
					    }
	
					}
	
				    } else if (people[1].spriteType == 5) {
	
					++troopKillCounter;
					people[1].attacking = true;
	
				    }
	
				}
	
				// For window 1 the pickup check stands on its own, so it also runs after a person
				// in that window has been hit.
				if (pendingShot && pendingWindow == 1) {
	
				    pendingShot = false;
				    windowResolved[1] = true;
				    shotTimer[1] = 0;
	
				    if (shotKind == 0) {
					++bonusCounter;
				    } else if (shotKind == 1) {
					health += 4;
				    } else if (shotKind == 2) {
					immunityActive = true;
				    }
	
				}
			    }
	
			    return;
			}
			
			
			// Same handling, for window 2.
			if ((GameView.keysPressed & 512) != 0) {
	
			    if (ammo <= 0 | paused) {
				return;
			    }
	
			    shotFired = true;
			    GameView.sound.play(1);
	
			    if (!windowDown[2]) {
	
				if (people[2] != null) {
	
				    if (!overrunPhase) {
	
					people[2].attacking = true;
	
					if (people[2].spriteType == 1) {
	
					    ++civilianHitCounter;
	
					    if (!civilianWarningShown) {
						civilianWarningShown = true;
					    }
	
					} else if (people[2].spriteType == 2) {
	
					    ++civilianKillCounter;
					} else if (people[2].spriteType == 4) {
	
					    ++enemyKillCounter;
	
					    if (!troopWarningShown) {
						troopWarningShown = true;
					    }
	
					}
	
				    } else if (people[2].spriteType == 5) {
	
					++troopKillCounter;
					people[2].attacking = true;
	
				    }
	
				} else if (pendingShot && pendingWindow == 2) {
	
				    pendingShot = false;
				    windowResolved[2] = true;
				    shotTimer[2] = 0;
	
				    if (shotKind == 0) {
	
					++bonusCounter;
				    } else if (shotKind == 1) {
					health += 4;
				    } else if (shotKind == 2) {
					immunityActive = true;
				    }
	
				}
	
			    }
	
			    return;
			}
	
			// Reload: sets ammo to 10 unless the slide is running; the two masks behave the same.
			if ((GameView.keysPressed & 262144) != 0) {
	
			    if (paused) {
				break;
			    }
	
			    ammo = 10;
	
			    GameView.sound.play(0);
			    return;
			}
	
			if ((GameView.keysPressed & 524288) != 0) {
	
			    if (paused) {
				break;
			    }
	
			    ammo = 10;
	
			    GameView.sound.play(0);
			    return;
			}
	
			break;
	
		    // Pause menu. 1028 moves up and 2304 moves down, wrapping over the four labels; these
		    // masks combine the same bits as mission select's previous and next keys.
		    case 4:
			if ((GameView.keysPressed & 1028) != 0) {
	
			    --MainMenu.selectedIndex;
	
			    if (MainMenu.selectedIndex < 0) {
				MainMenu.selectedIndex = menuLabels.length - 1;
			    }
	
			} else if ((GameView.keysPressed & 2304) != 0) {
	
			    ++MainMenu.selectedIndex;
	
			    if (MainMenu.selectedIndex >= menuLabels.length) {
				MainMenu.selectedIndex = 0;
			    }
	
			}
	
			if ((GameView.keysPressed & 16416) != 0) {
	
			    // 0 RESUME, 1 NEW GAME, 2 MAIN MENU, 3 EXIT, in the order of menuLabels.
			    switch (MainMenu.selectedIndex) {
	
				case 0:
				    setState(3);
				    break;
	
				// Restarts through the loading screen, which sets missionIndex back to 1. Before
				// that, the current mission is recorded as unlocked if it is at least the highest
				// reached.
				case 1:
				    MainMenu.selectedIndex = 0;
				    frameCounter = 0;
				    resumeAllowed = true;
				    score = 0;
	
				    if (missionIndex >= MainMenu.highestUnlockedMission) {
					MainMenu.highestUnlockedMission = missionIndex;
				    }
	
				    setState(0);
				    break;
	
				// Hands control back to MainMenu, with GameView.screenId 0 and MainMenu.screen 2,
				// and places every menu item at offset 350.
				case 2:
				    MainMenu.selectedIndex = 0;
	
				    for (int idx = 0; idx < MainMenu.itemOffsets.length; ++idx) {
					MainMenu.itemOffsets[idx] = 350;
				    }
	
				    GameView.screenId = 0;
				    MainMenu.screen = 2;
	
				    resumeAllowed = false;
				    frameCounter = 0;
				    break;
	
				// Prepares the ABORT MISSION text and saves the mission to MainMenu.saveData if it
				// is higher than the highest unlocked one. Then it hands over to MainMenu.screen
				// 8.
				case 3:
				    MainMenu.textLines = GameView.sprites[2].splitText("ABORT MISSION ?");
				    MainMenu.textLineCount = GameView.sprites[2].countLines(MainMenu.textLines, 220);
	
				    resumeAllowed = false;
				    frameCounter = 0;
	
				    if (MainMenu.highestUnlockedMission < missionIndex) {
					MainMenu.saveData.unlockedMission = MainMenu.highestUnlockedMission = missionIndex;
				    }
	
				    MainMenu.screen = 8;
				    GameView.screenId = 0;
				    break;
	
				default:
				    break;
	
			    }
	
			    return;
			}
	
			break;
	
		    // Briefing confirmed: resetMission loads the background and tables before play. It has
		    // to come after the briefing, because the briefing's paint clears backgroundImage on
		    // every frame.
		    case 5:
			if ((GameView.keysPressed & 16416) != 0) {
	
			    resetMission();
			    setState(3);
			    return;
			}
	
			break;
	
		    // Result screen. The mission 6 win goes to the victory picture; any other result
		    // submits the score, records the mission as unlocked if it is higher, and returns
		    // through state 9. Both paths set the menu item offsets to -20, -100, -180 and so on.
		    case 6:
			if ((GameView.keysPressed & 16416) == 0) {
			    break;
			}
	
			if (missionIndex == 6 && failReason == 5) {
			    setState(8);
			} else {
			    owner.logic.submitScore(score);
			    if(missionIndex>MainMenu.highestUnlockedMission){
				MainMenu.highestUnlockedMission = missionIndex;
			    }
			    resumeAllowed = true;
			    setState(9);
			}
	
			for (int idx = 0; idx < MainMenu.itemOffsets.length; ++idx) {
			    MainMenu.itemOffsets[idx] = -(20 + idx * 80);
			}
	
			return;
	
		    // Waits for confirm, then shows the prompt of state 10.
		    case 7:
			if ((GameView.keysPressed & 16416) != 0) {
			    setState(10);
			    return;
			}
	
			break;
	
		    // Victory confirmed: submits the score, records missionIndex as reached and sets the
		    // first menu item to PLAY AGAIN before returning through state 9. The offsets here
		    // step by 120: -20, -140, -260.
		    case 8:
			if ((GameView.keysPressed & 16416) == 0) {
			    break;
			}
	
			owner.logic.submitScore(score);
			if(missionIndex>=MainMenu.highestUnlockedMission){
			    MainMenu.highestUnlockedMission = missionIndex;
			}
			resumeAllowed = true;
	
			for (int idx = 0; idx < MainMenu.itemOffsets.length; ++idx) {
			    MainMenu.itemOffsets[idx] = -(20 + idx * 120);
			}
			
			MainMenu.menuItems[0] = "PLAY AGAIN";
			setState(9);
	
			return;
	
		    // Passes straight back to the loading screen, with frameCounter at 0 so its animation
		    // and its 66-frame wait start over.
		    case 9:
			GameView.screenId = 0;
			frameCounter = 0;
		    	setState(0);
			break;
	
		    // Same finish as the result screen: submit the score, record the mission and return
		    // through state 9.
		    case 10:
	
			if ((GameView.keysPressed & 16416) != 0) {
	
			    owner.logic.submitScore(score);
			    if(missionIndex>=MainMenu.highestUnlockedMission){
				MainMenu.highestUnlockedMission = missionIndex;
			    }
			    resumeAllowed = true;
			    setState(9);
			    
			    return;
			}
	
			break;

		    default:
			break;
		}
	    
	}

	// Paints the current state
	public final void paint(Graphics graphics) {
	    
	    // Each frame starts with a full-screen white fill, since setColor(-1) sets every colour
	    // bit; the state then paints over it.
	    graphics.setClip(0, 0, 176, screenHeight);
	    graphics.setColor(-1);
	    graphics.fillRect(0, 0, 176, screenHeight);
	
	    switch (state) {
	
		case 0:
	
		    // Loaded on the first loading frame; if the load fails, it is tried again on the next
		    // frame.
		    if (loadingImage == null) {
	
			try {
			    loadingImage = Image.createImage("/game/loading.png");
			} catch (Exception ex) {
			}
	
		    }
	
		    graphics.setColor(0, 0, 0);
		    graphics.fillRect(0, 0, 176, screenHeight);
	
		    // Anchor 17 is TOP|HCENTER, so the text is centred on x 88, half of the 176-px width.
		    GameView.sprites[2].drawText(graphics, "Use keys 1-9 to shoot at",
			    88, 50, 17, true);
		    GameView.sprites[2].drawText(graphics, "the corresponding windows",
			    88, 65, 17, true);
		    GameView.sprites[2].drawText(graphics, "Press * or # to reload",
			    88, 80, 17, true);
	
		    // The image slides 15 px left per frame from carX 176, reaching x 26 at frame 10, and
		    // the clip shows one fifth of its height at y 120.
		    graphics.setClip(carX - (frameCounter * 15), (screenHeight >> 1) + 10,
			    loadingImage.getWidth(),
			    loadingImage.getHeight() / 5);
	
		    graphics.drawImage(loadingImage,
			    carX - (frameCounter * 15),
			    (screenHeight >> 1) - carY + 10,
			    20);
		    graphics.setClip(0, 0, 176, screenHeight);
	
		    // On every fifth frame the image moves up by 21 px per step (for example, carY is 42
		    // at frame 10), so a lower band of it shows through the clip.
		    if (frameCounter % 5 == 0) {
			carY = 21 * (frameCounter / 5);
		    }
	
		    GameView.sprites[2].drawText(graphics, "L O A D I N G",
			    88, screenHeight
			    - 40, 17, true);
		    break;
	
		case 1:
	
		    graphics.setColor(0, 0, 0);
		    graphics.fillRect(0, 0, 176, screenHeight);
	
		    graphics.drawImage(MainMenu.menuBackground, 0, 0, 20);
	
	
		    // Each of the six rows shows buttonImage's top 156x22 band, then redraws its top 18
		    // rows from the band that starts 22 px down, because the image is drawn 22 px higher
		    // under an 18-px clip.
		    for (int idx = 0; idx < missionNames.length; idx++) {
	
			// Show mission names on the screen list
			graphics.setClip(0, 50 + idx * 25, 156, 22);
			graphics.drawImage(MainMenu.buttonImage, 0, 50 + idx * 25, 20);
			graphics.setClip(0, 0, 176, screenHeight);
	
			graphics.setClip(0, 50 + idx * 25, 156, 18);
			graphics.drawImage(MainMenu.buttonImage, 0, 50 + idx * 25 - 22,
				20);
			graphics.setClip(0, 0, 176, screenHeight);
	
		    }
	
		    for (int idx = 0; idx < missionNames.length; idx++) {
	
			// Each clip is 32x18, with the image placed 83 px to its left and 41 px above it, so
			// every step shows the same buttonImage region (83,41) at x 156, 188 and so on.
			for (int gcenter = 0; gcenter < missionNames.length; gcenter++) {
	
			    graphics.setClip(156 + gcenter * 32,
				    50 + idx * 25, 32, 18);
			    graphics.drawImage(MainMenu.buttonImage,
				    73 + gcenter * 32,
				    9 + idx * 25,
				    20);
			    graphics.setClip(0, 0, 176, screenHeight);
	
			}
	
		    }
	
		    for (int idx = 0; idx < missionNames.length; idx++) {
	
			// The selected row is skipped whenever frameCounter is a multiple of 7, so it
			// disappears one frame in seven.
			if (idx == missionIndex - 1) {
	
			    // Selected mission blinks
			    if (frameCounter % 7 != 0) {
				GameView.sprites[2].drawText(graphics, missionNames[idx],
					78, 54 + (idx * 25), 17, true);
			    }
	
			} else {
	
			    GameView.sprites[2].drawText(graphics, missionNames[idx],
				    78, 54 + (idx * 25), 17, true);
	
			}
		    }
	
		    break;
	
		case 2:
	
		    break;
	
		case 3:
	
		    // Ticks are counted only here, while play is being painted.
		    animTick++;
	
		    if (animTick >= 1000) {
			animTick = 0;
		    }
	
		    switch (subState) {
	
			// GET READY intro: background, gauge, closed windows, HUD panel and ground are drawn,
			// and nothing spawns.
			case 0:
	
			    // Counts intro frames; it is reset to 0 when the intro ends, so it is back at 0
			    // before any overrun hit is counted.
			    troopKillCounter++;
			    graphics.setColor(86, 86, 86);
			    graphics.fillRect(0, 0, 176, screenHeight);
	
			    graphics.drawImage(backgroundImage, 0, 0,
				    20);
			    graphics.setClip(0, 0, 176, screenHeight);
	
			    graphics.drawImage(gaugeImage,
				    88, screenHeight - 18,
				    17);
	
			    // windowY is 26 for every mission from 1 to 6, so window 2's 37-px clip height is
			    // the only height that differs.
			    for (int idx = 0; idx < 9; idx++) {
	
				graphics.setColor(0, 0, 0);
	
				if (missionIndex <= 6) {
				    windowY = 26;
				}
	
			    }
	
			    for (int idx = 0; idx < 9; idx++) {
	
				if (missionIndex <= 6) {
				    windowY = 26;
				}
	
				// Each closed window takes two drawSprite calls. The right half is clipped at
				// windowRightX with the image 13 px further left; the left half is clipped at
				// windowLeftX2, 1 px narrower, with the image at windowLeftX.
				if ((missionIndex <= 6) && (idx == 2)) {
	
				    drawSprite(graphics,
					    windowRightX[missionIndex - 1][idx],
					    windowImage,
					    windowRightX[missionIndex - 1][idx],
					    windowSpriteRow[missionIndex - 1][idx],
					    windowOffset[idx],
					    37, 
					    windowFrameRow[missionIndex - 1][idx], 
					    windowHeights[missionIndex - 1][idx], 
					    20);
				    drawSprite(graphics, 
					    windowLeftX2[missionIndex - 1][idx], 
					    windowImage,
					    windowLeftX[missionIndex - 1][idx], 
					    windowSpriteRow[missionIndex - 1][idx],
					    windowOffset[idx] - 1, 
					    37, 
					    windowFrameOffset[missionIndex - 1][idx], 
					    windowHeights[missionIndex - 1][idx], 
					    20);
				} else {
				    drawSprite(graphics,
					    windowRightX[missionIndex - 1][idx],
					    windowImage,
					    windowRightX[missionIndex - 1][idx],
					    windowSpriteRow[missionIndex - 1][idx],
					    windowOffset[idx],
					    windowY, windowFrameRow[missionIndex - 1][idx], windowHeights[missionIndex - 1][idx], 20);
				    drawSprite(graphics, windowLeftX2[missionIndex - 1][idx], windowImage, windowLeftX[missionIndex - 1][idx], windowSpriteRow[missionIndex - 1][idx], windowOffset[idx]
					    - 1, windowY, windowFrameOffset[missionIndex - 1][idx], windowHeights[missionIndex - 1][idx], 20);
				}
			    
			    }
	
			    graphics.setClip(
				133 - shakeOffset,
				screenHeight - 20 - hudPanelImage.getHeight() + 10,
				42, 52);
	
			    graphics.drawImage(hudPanelImage,
					    133 - shakeOffset,
					    screenHeight - 20 - hudPanelImage.getHeight() + 10,
					    20);
			    
			    graphics.setClip(0, 0, 176, screenHeight);
			    
			    // Anchor 36 is BOTTOM|LEFT, so the ground sits on the bottom edge.
			    graphics.drawImage(groundImage,0,screenHeight,36);
			    graphics.setClip(0, 0, 176, screenHeight);
	
			    // GET READY disappears on frames where the counter is a multiple of 7.
			    if (troopKillCounter % 7 != 0) {
				graphics.setColor(0,0,0);
				graphics.fillRect(45, 80, 85, 20);
				GameView.sprites[1]
					.drawText(graphics,
						"GET READY",
						88,
						85,
						17,
						true);
			    }
	
			    // The "GET READY" intro is over
			    if (troopKillCounter >= 20) {
				subState = 1;
				troopKillCounter = 0;
			    }
	
			    break;
	
			case 1:
	
			    // Timed spawn requests: every 15 ticks in mission 1, every 10 in mission 2, and
			    // every 15 from mission 4, even during the overrun. Mission 3 has none here and
			    // relies on the recovery timer, the all-closed check and retries.
			    if (missionIndex == 1) {
				if ((animTick % 15) == 0) {
				    if (!overrunPhase) {
					spawnPending = true;
				    }
				}
			    } else if (missionIndex == 2) {
				if ((animTick % 10) == 0) {
				    if (!overrunPhase) {
					spawnPending = true;
				    }
				}
			    } else if (missionIndex >= 4) {
				if ((animTick % 15) == 0) {
				    spawnPending = true;
				}
			    }
	
		            if (missionIndex >= 1) {
	
				// Every 140 ticks, when there is no vehicle, no pickup and no overrun, a vehicle
				// may arrive at window 0 or 1.
				if (((animTick % 140) == 0) && (carState == 0)
					&& !pendingShot) {
				    if (!overrunPhase) {
	
					random = null;
					random = new Random();
					carWindow = (byte) Math
						.abs(random.nextInt() % 2);
	
					random = null;
					random = new Random();
					carVariant = (byte) Math
						.abs(random.nextInt() % 2);
	
				    

					// If the target window is taken or open, no vehicle comes until the next
					// 140-tick mark.
					if (windowOccupied[carWindow]
						|| windowOpened[carWindow]) {
	
				        } else {
	
					    // A spawn is requested along with the vehicle. While carState is 1, spawns
					    // that land on window 0 or 1 are retried.
					    carState = 1;
					    spawnPending = true;
	
					    random = null;
					    random = new Random();
	
					    // Only mission 1 keeps its existing carLevel, and a new direction is
					    // rolled only when carLevel is 0.
					    if (missionIndex > 1) {
						carLevel = 0;
					    }
	
					    if (carLevel == 0) {
						random = null;
						random = new Random();
						carDirection = (byte) Math
							.abs(random
								.nextInt() % 2);
					    }
					    
					    people[carWindow] = null;
	
					    // Direction 0 enters at x 186, just right of the 176-px screen; direction
					    // 1 enters one vehicle width left of 0.
					    if (carDirection == 0) {
						carX = 186;
					    } else {
						carX = -vehicleImage1
							.getWidth();
					    }
	
					    carY = 152;
	
					}
				    }
				}
	
				// Requests a spawn when no window is open and no vehicle is arriving. The loop
				// stops at the first open window, or at once if carState is 1, so its body reaches
				// index 8 only when windows 0–8 are all closed.
				if ((!overrunPhase)
					|| (overrunPhase && activeCount == 0)) {
				    for (int cidx = 0; cidx < 9
					    && !windowOpened[cidx]
					    && carState != 1; cidx++) {
	
					if (cidx == 8) {
	
					    spawnPending = true;
					}
				    }
				}
	
			    }
			    
	
			    graphics.setColor(86, 86, 86);
			    graphics.fillRect(0, 0, 176, screenHeight);
	
			    graphics.drawImage(backgroundImage, 0, 0,
				    20);
	
			    // Spawn a pickup or a person in a random window
			    try {
				// Spawn gate: no spawns during the slide, only when requested, and at most 4
				// claimed windows outside the overrun. The request is cleared before the window is
				// checked, so a roll that lands on a busy window uses it up until some trigger
				// raises it again.
				if (!paused
					& spawnPending
					& ((activeCount < 4 & !overrunPhase) || overrunPhase)) {
	
				    random = null;
				    random = new Random();
				    spawnPending = false;
	
				    if (missionIndex == 1) {
					// Mission 1 uses only windows 0–5, the two lower rows.
					chosenWindow = (byte) Math.abs(random
						.nextInt() % 6);
				    } else {
					chosenWindow = (byte) Math.abs(random
						.nextInt() % 9);
				    }
	
				    // spawnRoll is rolled only from mission 3 on; missions 1 and 2 read the 0
				    // that resetMission gives it.
				    if (missionIndex >= 3) {
					spawnRoll = (byte) Math.abs(random.nextInt() % 30);
				    }
	
				    if (!windowOpened[chosenWindow]
					    && !windowOccupied[chosenWindow]
					    && shotTimer[chosenWindow] == 0) {
	
					// Pickup roll: spawnRoll 1 in missions 3–4 (1 in 30), or 0, 10 or 20 from
					// mission 5 (1 in 10). Missions 1–2 keep spawnRoll at 0, which fails the first
					// test, so they get no pickups.
					if (((spawnRoll == 1 && missionIndex <= 4)
						|| (spawnRoll % 10 == 0 && missionIndex >= 5))
						&& !pendingShot && !overrunPhase) {
	
					    // Windows 0 and 1 are kept for the arriving vehicle, so the attempt is
					    // retried.
					    if ((carState == 1)
						    & ((chosenWindow == 1) | ((chosenWindow == 0)))) {
	
						spawnPending = true;
	
					    } else {
	
						pendingShot = true;
						pendingWindow = chosenWindow;
						shotTimer[chosenWindow] = 0;
						windowShowing[chosenWindow] = true;
						// counted like a person, since its window's close lowers activeCount
						activeCount++;
	
						// The two remaps below run in this order so that a roll of 0 ends as kind
						// 1 and a roll of 1 as kind 2; swapped, both rolls would end as 2. Kind 1
						// adds 4 to health when shot and kind 2 starts immunity.
						shotKind = (byte) Math.abs(random.nextInt() % 2);
	
						if (shotKind == 1) {
						    shotKind = 2;
						}
	
						if (shotKind == 0) {
						    shotKind = 1;
						}
	
						// At or above the gauge height minus 10, kind 1 becomes 2; at 20 health or
						// less, kind 2 becomes 1. A kind 2 rolled while immunity is already
						// running is withdrawn and the spawn retried.
						if (health >= gaugeImage
						    .getHeight() - 10) {
						    if (shotKind == 1) {
							shotKind = 2;
						    }
						}
	
						if (health <= 20) {
						    if (shotKind == 2) {
							shotKind = 1;
						    }
						}
	
						if (immunityActive
							& shotKind == 2) {
	
						    spawnPending = true;
						    pendingShot = false;
						    windowShowing[chosenWindow] = false;
						    activeCount--;
	
						}
	
					    }
	
					} else if (overrunPhase & spawnRoll == 1
						&& activeCount == 0) {
	
					    
					    spawnPending = true;
					}
	
					
					// Person placement. If the roll is the pickup roll (1 in missions 3–4; 0, 10
					// or 20 from mission 5), no person is placed and the attempt repeats next
					// frame, whether or not a pickup was made. In missions 1–2 the roll is 0, this
					// test is false, and every attempt on a free window places a person.
					if (((spawnRoll != 0 && spawnRoll < 2) || missionIndex > 4)
						&& (spawnRoll % 10 == 0 || missionIndex < 5)) {
	
					    spawnPending = true;
	
					} else if ((carState == 1) & ((chosenWindow == 1) | ((chosenWindow == 0)))) {
	
					    spawnPending = true;
	
					} else {
	
					    // Opening starts now; the window claims one of the activeCount slots.
					    windowShowing[chosenWindow] = true;
					    activeCount++;
	
					    // Mission 1 uses only type 2.
					    if ((missionIndex == 1)&& !overrunPhase) {
						personType = 2;
	
					    } else if ((missionIndex >= 2)& !overrunPhase) {
	
						random = null;
						random = new Random();
	
						// Missions 2–3 roll 0–7. A 1 stays type 1 (1 in 8), and every other value
						// becomes 2; a type 1 also requests another spawn.
						if (missionIndex <= 3) {
	
						    personType = (byte) Math.abs(random.nextInt() % 8);
	
						    if (((personType == 0) | (personType >= 3))) {
	
						        personType = 2;
							
						    } else {
							
							if (personType == 1) {
							    spawnPending = true;
							}
	
						    }
	
						} else if ((missionIndex == 4) | (missionIndex == 5)) {
	
						    // Missions 4–5 roll 0–7. A 1 or a 4 stays as it is (1 in 8 each), and
						    // the rest become 2; a type 4 also requests another spawn.
						    personType = (byte) Math.abs(random.nextInt() % 8);
	
						    if (((personType == 0) | (personType >= 3))
							    && (personType != 4)) {
								
							personType = 2;
	
							} 
	
						    if (!(personType != 4)) {
							spawnPending = true;
						    }
	
						} else if (missionIndex == 6) {
	
						    
						    // Mission 6, traced through, leaves only type 0 or 2. A roll of 7 to
						    // 18 (12 in 20) while surrenderUsed is false gives 0, sets
						    // surrenderUsed and requests another spawn; every other roll ends as
						    // 2.
						    personType = (byte) Math.abs(random.nextInt() % 20);
	
						    if (personType == 0 && surrenderUsed) {
							personType = 2;
						    }
	
						    if (personType == 5 || personType == 6) {
							personType = 4;
						    }
	
						    if (personType >= 7 && personType <= 18 && !surrenderUsed) {
							personType = 0;
						    } else {
							personType = 2;
						    }
	
						    if (personType == 0 && !surrenderUsed) {
							surrenderUsed = true;
						    } else if (personType == 3) {
							personType = 4;
						    } else if (personType >= 19 || personType == 1) {
							personType = 2;
						    }
	
						    if (personType == 4 || personType == 0) {
							spawnPending = true;
						    }
	
						}
	
					    } 
					    
	
					    // In the overrun the first person placed is forced to type 5 and the
					    // people in all other windows are dropped. sawCivilianHit then stays set
					    // until a window closes, so windows opened in the meantime stay empty and
					    // close after 25 frames.
					    if(!sawCivilianHit){
						if (overrunPhase) {
						    graphics.setColor(255, 0, 0);
						    personType = 5;
						    sawCivilianHit = true;
						    for (int chA = 0; chA < 9; chA++) {
							if (chA != chosenWindow) {
							    people[chA] = null;
							}
						    }
						}
						
						// The new person's timer starts at 0, and EnemySpawn.layout positions it
						// for this window.
						people[chosenWindow] = new EnemySpawn(
							this, chosenWindow, false, personType);
						
						windowTimer[chosenWindow] = 0;
						windowOccupied[chosenWindow] = true;
						people[chosenWindow].layout(chosenWindow);
					    }
					}
				    }
				}
	
			    } catch (Exception chE) {
				// Any exception in the spawn step is printed, and the frame goes on.
				System.out.println("Exception in bolwindowRandom "
					+ chE);
			    }

			    for (int idx = 0; idx < 9; idx++) {
	
				graphics.setColor(0, 0, 0);
	
				if (missionIndex <= 6) {
				    windowY = 26;
				}
	
			    }
	
			    try {
				
				// For each visible person: count its frame, draw it (window 2 with a taller area),
				// apply damage, and close the window when its time is up.
				for (int idx = 0; idx < 9; idx++) {
				    if ((people[idx] != null)
					    && (windowOpened[idx])
					    && windowOccupied[idx]) {
	
					windowTimer[idx]++;
	
					if ((missionIndex <= 6)
						& (idx == 2)) {
					    
					    people[idx].draw(graphics,
						    13,
						    37);
					} else {
					    people[idx].draw(graphics,
						    13,
						    20);
					}
	
					// A type 2 person not yet shot costs 1 health once its timer reaches the
					// mission's timeLimit. During the overrun any person costs 3 at 10 frames.
					// Immunity, or a hit still shaking, blocks the loss. In mission 1 the limit of
					// 60 equals the closing frame, so damage and closing land together; from
					// mission 4, damage comes at 45, 15 frames before closing.
					if (!overrunPhase
						&& windowTimer[idx] == timeLimit[missionIndex - 1]
						&& !immunityActive 
						&& !hitPending) {
					    
	
					    if (people[idx].spriteType == 2) {
						health--;
						hitPending = true;
						hitShakeTimer = 0;
					    }
					    
					} else if ((overrunPhase
						&& windowTimer[idx] == 10
						&& !immunityActive && !hitPending)) {
	
					    health = health - 3;
					    hitPending = true;
					    hitShakeTimer = 0;
					    
					}
	
					// If not shot, a type 2 person's window closes at 60 frames and any other
					// type's at 40.
					if ((people[idx].spriteType != 2)
						&& windowTimer[idx] == 40
						&& !people[idx].attacking) {
	
					    if (!windowDown[idx]) {
						windowDown[idx] = true;
						windowStep[idx] = 0;
						transitionY = 0;
					    }
	
					    if (windowShowing[idx]) {
						windowShowing[idx] = false;
					    }
	
					} else if ((people[idx].spriteType == 2)&& 
						windowTimer[idx] == 60&& !people[idx].attacking) {
	
					    if (!windowDown[idx]) {
						windowDown[idx] = true;
						windowStep[idx] = 0;
						transitionY = 0;
					    }
					    
					    if (windowShowing[idx]) {
						windowShowing[idx] = false;
					    }
					    
					}
				    }
				}
	
			    } catch (Exception cvE) {
				System.out.println("Exception in drawing people "
					+ cvE);
			    }
	
			    // The pickup waits 50 frames for a shot; after that it lapses and its window
			    // closes.
			    if (pendingShot && !windowResolved[pendingWindow]) {
	
				shotTimer[pendingWindow]++;
	
				if (shotTimer[pendingWindow] >= 50) {
				    pendingShot = false;
				    shotTimer[pendingWindow] = 0;
				    windowDown[pendingWindow] = true;
				    windowShowing[pendingWindow] = false;
				    windowStep[pendingWindow] = 0;
				}
	
				// Each kind shows a different 14–15 px icon from immuneImage, at source x 40, 3 or
				// 21 and 2 px down; kind 1 is drawn 2 px further left.
				if (shotKind == 0) {
				  drawSprite(
					graphics, 
					targetX[missionIndex - 1][pendingWindow], 
					immuneImage, targetX[missionIndex - 1][pendingWindow], 
					targetY[missionIndex - 1][pendingWindow], 
					14,
					15, 
					40, 
					2, 
					20);
				
				} else if (shotKind == 1) {

				    drawSprite(
					graphics,
					targetX[missionIndex - 1][pendingWindow] - 2,
					immuneImage,
					targetX[missionIndex - 1][pendingWindow] - 2,
					targetY[missionIndex - 1][pendingWindow],
					14,
					15,
					3,
					2,
					20);
					
				} else if (shotKind == 2) {
				    
				    drawSprite(
					graphics, 
					targetX[missionIndex - 1][pendingWindow],
					immuneImage, 
					targetX[missionIndex - 1][pendingWindow], 
					targetY[missionIndex - 1][pendingWindow],
					15,
					15,
					21,
					2,
					20);
				    
				}
	
			    } else if (windowResolved[pendingWindow]) {
				
				// Collected pickup: its window starts closing on the frame after the shot.
				windowResolved[pendingWindow] = false;
				windowStep[pendingWindow] = 0;
				windowDown[pendingWindow] = true;
				windowShowing[pendingWindow] = false;
				pendingShot = false;
				
			    }
	
			    try {
				
				// Shutter pass over all nine windows (opening, closing or idle), followed by the
				// recovery timer.
				for (int idx = 0; idx < 9; idx++) {
	
				    if (missionIndex <= 6) {
					windowY = 26;
				    }
	
				    if (windowOpened[idx] && !windowShowing[idx]
					    && !windowDown[idx]) {
				
					// In the overrun, an open idle window with no person counts 25 frames and then
					// closes.
					if (overrunPhase) {

					    if (people[idx] == null) {
						windowStep[idx]++;

						if (windowStep[idx] >= 25) {
						    windowDown[idx] = true;
						    windowStep[idx] = 0;
						}

					    }

					}
				    }
				    
				    // Opening: two steps of 6 px (offset 14 → 8 → 2, right edge +12 in total, left
				    // edge -12), and on the third frame windowShowing ends with the window held
				    // open. For example, window 0 in mission 1: windowLeftX 16 → 10 → 4,
				    // windowRightX 27 → 33 → 39.
				    if (windowShowing[idx]) {
					windowOpened[idx] = true;
					
					if (windowStep[idx] >= 2) {
	
					    windowShowing[idx] = false;
					    windowStep[idx] = 0;
	
					} else {
					    
					    windowStep[idx]++;
					    windowRightX[missionIndex - 1][idx] += 6;
					    windowLeftX[missionIndex - 1][idx] -= 6;
					    windowOffset[idx] -= 6;
					    windowRightX2[missionIndex - 1][idx] += 6;
					    
					}
					
					if ((missionIndex <= 6)
						&& (idx == 2)) {
					    
					    drawSprite(
						graphics,
						windowRightX[missionIndex - 1][idx],
						windowImage,
						windowRightX[missionIndex - 1][idx],
						windowSpriteRow[missionIndex - 1][idx],
						windowOffset[idx],
						37,
						windowFrameRow[missionIndex - 1][idx], 
						windowHeights[missionIndex - 1][idx],
						20);
					    
					    drawSprite(
						graphics, windowLeftX2[missionIndex - 1][idx],
						windowImage,
						windowLeftX[missionIndex - 1][idx], 
						windowSpriteRow[missionIndex - 1][idx],
						windowOffset[idx] - 1,
						37,
						windowFrameOffset[missionIndex - 1][idx],
						windowHeights[missionIndex - 1][idx], 20);
					    
					} else {

					    drawSprite(graphics, windowRightX[missionIndex - 1][idx],
						    windowImage, windowRightX[missionIndex - 1][idx],
						    windowSpriteRow[missionIndex - 1][idx],
						    windowOffset[idx], windowY, windowFrameRow[missionIndex - 1][idx],
						    windowHeights[missionIndex - 1][idx], 20);
					    drawSprite(graphics, windowLeftX2[missionIndex - 1][idx],
						    windowImage, windowLeftX[missionIndex - 1][idx],
						    windowSpriteRow[missionIndex - 1][idx],
						    windowOffset[idx] - 1,
						    windowY, windowFrameOffset[missionIndex - 1][idx],
						    windowHeights[missionIndex - 1][idx], 20);
					}

				    } else if (windowDown[idx]) {

					// Closing: two steps reverse the opening, and on the third frame the window is
					// released.
					windowStep[idx]++;

					if (windowStep[idx] > 2) {

					    // Closing a type 0 person's window allows another type 0 to spawn in
					    // mission 6.
					    if (people[idx] != null) {
						if (people[idx].spriteType == 0) {
						    if( surrenderUsed){
						    	surrenderUsed = false;
						    }	
						}
					    }
					    // Release: every flag goes back to closed and free, the person is dropped,
					    // activeCount falls by 1 and the recovery timer is armed; in the overrun,
					    // an empty screen requests the next spawn.
					    windowShowing[idx] = false;
					    windowDown[idx] = false;
					    windowOpened[idx] = false;
					    windowStep[idx] = 0;
					    windowOccupied[idx] = false;
					    people[idx] = null;
					    recentlyHit[idx] = true;
					    activeCount--;
	
					    if (sawCivilianHit) {
						sawCivilianHit = false;
					    }
	
					    if (overrunPhase) {
						
						if (activeCount < 1) {
						    spawnPending = true;
						}
						
					    }
	
					} else {
	
					    windowLeftX[missionIndex - 1][idx] += 6;
					    
					    windowRightX[missionIndex - 1][idx] -= 6;
					    
					    windowOffset[idx] += 6;
					    windowRightX2[missionIndex - 1][idx] -= 6;
					}
	
					if ((missionIndex <= 6) && (idx == 2)) {
	
					    drawSprite(
						graphics, windowRightX[missionIndex - 1][idx],
						windowImage,
						windowRightX[missionIndex - 1][idx],
						windowSpriteRow[missionIndex - 1][idx],
						windowOffset[idx],
						37,
						windowFrameRow[missionIndex - 1][idx], 
						windowHeights[missionIndex - 1][idx], 20);
					    
					    drawSprite(graphics, windowLeftX2[missionIndex - 1][idx],
						    windowImage, windowLeftX[missionIndex - 1][idx],
						    windowSpriteRow[missionIndex - 1][idx], windowOffset[idx] - 1,
						    37, windowFrameOffset[missionIndex - 1][idx],
						    windowHeights[missionIndex - 1][idx], 20);
					    
					} else {
	
					    drawSprite(graphics, windowRightX[missionIndex - 1][idx],
						    windowImage, windowRightX[missionIndex - 1][idx],
						    windowSpriteRow[missionIndex - 1][idx], windowOffset[idx], 
						    windowY, windowFrameRow[missionIndex - 1][idx],
						    windowHeights[missionIndex - 1][idx], 20);
					    
					    drawSprite(graphics, windowLeftX2[missionIndex - 1][idx],
						    windowImage, windowLeftX[missionIndex - 1][idx],
						    windowSpriteRow[missionIndex - 1][idx], windowOffset[idx] - 1, 
						    windowY, windowFrameOffset[missionIndex - 1][idx],
						    windowHeights[missionIndex - 1][idx], 20);
					}
	
				    } else {
	
					// An idle closed window is drawn the same way as in the intro.
					if (!windowDown[idx] && !windowShowing[idx]) {
	
					    if ((missionIndex <= 6) && idx == 2) {
	
						drawSprite(graphics, windowRightX[missionIndex - 1][idx],
							windowImage, windowRightX[missionIndex - 1][idx],
							windowSpriteRow[missionIndex - 1][idx], windowOffset[idx],
							37, windowFrameRow[missionIndex - 1][idx],
							windowHeights[missionIndex - 1][idx], 20);
						drawSprite(graphics, windowLeftX2[missionIndex - 1][idx],
							windowImage, windowLeftX[missionIndex - 1][idx],
							windowSpriteRow[missionIndex - 1][idx], windowOffset[idx] - 1,
							37,
							windowFrameOffset[missionIndex - 1][idx], 
							windowHeights[missionIndex - 1][idx], 20);
					    
					    } else {
						
						drawSprite(graphics, windowRightX[missionIndex - 1][idx],
							windowImage, windowRightX[missionIndex - 1][idx],
							windowSpriteRow[missionIndex - 1][idx], windowOffset[idx],
							windowY, windowFrameRow[missionIndex - 1][idx],
							windowHeights[missionIndex - 1][idx], 20);
						
						drawSprite(graphics, windowLeftX2[missionIndex - 1][idx],
							windowImage, windowLeftX[missionIndex - 1][idx],
							windowSpriteRow[missionIndex - 1][idx], windowOffset[idx] - 1,
							windowY, windowFrameOffset[missionIndex - 1][idx],
							windowHeights[missionIndex - 1][idx], 20);
						
					    }
	
					}
				    }
				    // Delay before a closed window requests a new spawn: 100 - (missionIndex - 2)
				    // × 10 frames, which is 100 in mission 2 down to 60 in mission 6. In mission 1
				    // the flag stays set and nothing counts.
				    if (recentlyHit[idx]) {
	
					if (missionIndex >= 2) {
					
					    recoverTimer[idx]++;
	
					    if (recoverTimer[idx] >= 100
						    - ((missionIndex - 2) * 10)) {
	
						recentlyHit[idx] = false;
						recoverTimer[idx] = 0;
	
						if (!overrunPhase) {
						    spawnPending = true;
						}
	
					    }
	
					}
	
				    }
				}
	
			    } catch (Exception cgE) {
				System.out.println("Exception in drawing windows "
					+ cgE);
			    }
	
			    // Arriving vehicle, handled only while its window stays closed. From mission 3 it
			    // drives 4 px per frame toward x = 7 + 53 × carWindow - 10 × carLevel and parks;
			    // for example, from 186 toward window 1 (60) it stops at 58 after 32 moves.
			    if ((carState == 1) && !windowOpened[carWindow]) {
			    	
				if (missionIndex >= 3) {
				    
				    if ((carDirection == 0) & carX > 7 + (53 * carWindow)
					    - (carLevel * 10)) {
			
					carX-=4;
					carSteps ++;
					
				    } else if ((carDirection == 1) && carX < 7 + (53 * carWindow)
					    - (carLevel * 10)) {
	
				
					carX+=4;
					carSteps ++;

				    } else if (people[carWindow] != null) {
			
					// Parked: the passenger's timer runs even though its window is closed, and
					// damage follows the same rules as for a window person.
					if (windowOccupied[carWindow]) {
					    windowTimer[carWindow]++;
				
					    // After 60 frames unshot, the passenger sinks 2 px per frame; once it is
					    // back at carY, the vehicle starts to leave.
					    if (windowTimer[carWindow] >= 60 && !people[carWindow].attacking) {
						people[carWindow].posY += 2;
					   
						if (people[carWindow].posY >= carY) {
						    random = null;
						    random = new Random();
						    carState = 2;
						}
					    }
							
					    // Before 60 frames the passenger rises 2 px per frame until it is within
					    // 16 px above carY, that is at y 136 or higher.
					    if (people[carWindow].posY > carY - 16 && windowTimer[carWindow] < 60) {
						people[carWindow].posY -= 2;
					    }
	
					    people[carWindow].draw(graphics, 13, 34);
						    
					    if (!overrunPhase
						    && windowTimer[carWindow] == timeLimit[missionIndex - 1]
						    && (!immunityActive)
						    && (!hitPending)) {
							
						if (people[carWindow].spriteType == 2) {
							
						    health--;
						    hitPending = true;
						    hitShakeTimer = 0;
						}
						    
					    } else if (overrunPhase && windowTimer[carWindow] == 10
						    && !immunityActive && !hitPending) {
		
						health = health - 3;		
		
						hitPending = true;
						hitShakeTimer = 0;
						    
					    }
					}
					    
				    } else {
	
					// Empty parked vehicle: a passenger of type 2, or of type 5 in the overrun, is
					// placed for carWindow without being added to activeCount.
					if (overrunPhase) {
					    personType = 5;
					} else {
					    personType = 2;
					}
	
					people[carWindow] = new EnemySpawn(this,carWindow, false, personType);
					windowTimer[carWindow] = 0;
					windowOccupied[carWindow] = true;
					people[carWindow].layout(carWindow);
				    }
				} else {
	
				    // Missions 1–2: the vehicle crosses the whole screen without stopping and
				    // switches to leaving once it is past the far edge.
				    if ((carDirection == 0)
					    & carX >= 0 - vehicleImage4.getWidth()) {
		
					carX-=4;
					carSteps ++;
				
				    } else if ((carDirection == 1)
					    & carX <= 176 + vehicleImage4
					    .getWidth()) {
					carX+=4;
					carSteps ++;
				    } else {
	
					random = null;
					random = new Random();
					carState = 2; 
				    }
				}

				// Sprite chosen by mission and direction, plus carVariant in missions 1 and 2;
				// anchor 20 is TOP|LEFT.
				if (carLevel == 0) {
				    if (missionIndex == 6) {
					if (carDirection == 0) {
					    graphics.drawImage(vehicleImage1, carX, carY, 20);
					} else {
					    graphics.drawImage(vehicleImage5, carX, carY, 20);
					}
				    } else if (missionIndex == 4) {
					if (carDirection == 0) {
					    graphics.drawImage(vehicleImage7, carX, carY, 20);
					} else {
					    graphics.drawImage(vehicleImage3, carX, carY, 20);
					}
				    } else if (missionIndex == 5) {
					if (carDirection == 0) {
					    graphics.drawImage(vehicleImage2, carX, carY, 20);
					} else {
					    graphics.drawImage(vehicleImage6, carX, carY, 20);
					}
				    } else if (missionIndex == 3) {
					if (carDirection == 0) {
					    graphics.drawImage(vehicleImage2, carX, carY, 20);
					} else {
					    graphics.drawImage(vehicleImage6,
						    carX, carY,
						    20);
					}
				    } else if (missionIndex == 2) {
	
					if (carVariant == 0) {
					    System.out.println("Car Random 1 "
						    + carVariant);
					    if (carDirection == 0) {
						graphics.drawImage(vehicleImage7,
						carX, carY,
						20);
					    } else {
						graphics.drawImage(vehicleImage3,
						    carX, carY,
						    20);
					    }
					} else {
					    
					    if (carDirection == 0) {
						graphics.drawImage(vehicleImage8,
						 carX, carY,
						 20);
					    } else {
						graphics.drawImage(vehicleImage4,
						    carX, carY,
						    20);
					    }
					
					}
				    } else if (missionIndex == 1) {
					
					if (carVariant == 0) {
					    
					    System.out.println("Car Random 2 "
						    + carVariant);
					    if (carDirection == 0) {
						graphics.drawImage(vehicleImage6,
							carX, carY,
							20);
					    } else {
						graphics.drawImage(vehicleImage2,
							carX, carY,
							20);
					    }
					} else {
					    if (carDirection == 0) {
						graphics.drawImage(vehicleImage7,
						       carX, carY,
							20);
					    } else {
						graphics.drawImage(vehicleImage3,
							carX, carY,
							20);
					    }
					}
				    }
				}
			    } else if (carState == 2) {
				// Leaving, from mission 3: the vehicle moves on at 4 px per frame. Going left, the
				// passenger moves 5 px left per frame; going right, it is put at x 1000, outside
				// the 176-px screen.
				if (missionIndex >= 3) {
				    
				    if ((carDirection == 0)	 & carX > -(vehicleImage1.getWidth()
							    - 10 + (carLevel * 30))) {
					carX -= 4;
					carSteps++;
					people[carWindow].posX -= 5;
					
				    } else if ((carDirection == 1) && (carX < 186)) {
					carX += 4;
					carSteps++;
					people[carWindow].posX = 1000;
					
				    } else {
					
					// Vehicle gone: its window is freed, and a spawn is requested outside the
					// overrun.
					carState = 0;
					people[carWindow] = null;
					windowOccupied[carWindow] = false;
					carSteps = 0;
					if (!overrunPhase) {
					    spawnPending = true;
					}
					
				    }
	
				} else {
	
				    // Missions 1–2: the vehicle is already past the edge when leaving starts, so
				    // leaving ends on its first frame.
				    if ((carDirection == 0)
					    & carX >= 0 - vehicleImage4.getWidth()) {
					carX -= 4;
					carSteps++;
				    } else if ((carDirection == 1)
					    & carX <= 176 + vehicleImage4
						    .getWidth()) {
					
					carX += 4;
					carSteps++;
					
				    } else {
					
					random = null;
					random = new Random();
					carState = 0;
					carSteps = 0;
					
				    }
				}
			
	
				if (carLevel == 0) {
				    
				    if (missionIndex == 6) {
		
					if (carDirection == 0) {
					    graphics.drawImage(vehicleImage1, carX, carY, 20);
					} else {
					    graphics.drawImage(vehicleImage5, carX, carY, 20);
					}
					
				    } else if (missionIndex == 4) {
					
					if (carDirection == 0) {
					    graphics.drawImage(vehicleImage7, carX, carY, 20);
					} else {
					    graphics.drawImage(vehicleImage3, carX, carY, 20);
					}
					
				    } else if (missionIndex == 5) {
					
					if (carDirection == 0) {
					    graphics.drawImage(vehicleImage2, carX, carY, 20);
					} else {
					    graphics.drawImage(vehicleImage6, carX, carY, 20);
					}
					
				    } else if (missionIndex == 3) {
					
					if (carDirection == 0) {
					    graphics.drawImage(vehicleImage2, carX, carY, 20);
					} else {
					    graphics.drawImage(vehicleImage6, carX, carY, 20);
					}
					
				    } else if (missionIndex == 2) {
					
					if (carVariant == 0) {
					    
					    System.out.println("Car Random 3 " + carVariant);
					    if (carDirection == 0) {
						graphics.drawImage(vehicleImage7, carX, carY, 20);
					    } else {
						graphics.drawImage(vehicleImage3, carX, carY, 20);
					    }
					    
					} else {
					    
					    if (carDirection == 0) {
						graphics.drawImage(vehicleImage8,
							carX, carY, 
							20);
					    } else {
						graphics.drawImage(vehicleImage4,
							carX, carY,
							20);
					    }
					    
					}
				    } else if (missionIndex == 1) {
					if (carVariant == 0) {
					    System.out.println("Car Random 4 " + carVariant);
					    if (carDirection == 0) {
						graphics.drawImage(vehicleImage6, carX, carY, 20);
					    } else {
						graphics.drawImage(vehicleImage2, carX, carY, 20);
					    }
					} else {
					    if (carDirection == 0) {
						graphics.drawImage(vehicleImage7, carX, carY, 20);
					    } else {
						graphics.drawImage(vehicleImage3, carX, carY, 20);
					    }
					}
				    }
				}
			    }
	
			    // A shot from updateLogic costs one round here.
			    if (shotFired) {
	
				this.ammo--;
	
				graphics.setClip(133, screenHeight - 20 - hudPanelImage.getHeight() + 10,
					42,52);
	
				// Firing frame: the image is drawn 42 px left of the clip, which shows its second
				// 42-px column, with alertImage beside it.
				graphics.drawImage(hudPanelImage,
					91,
					screenHeight-20-hudPanelImage.getHeight() + 10,
					20);
				
				graphics.setClip(0, 0, 176, screenHeight);
	
				graphics.drawImage(alertImage,
					176 - hudPanelImage.getWidth() - 4,
					screenHeight-2-hudPanelImage.getHeight() + 7,
					20);
	
				shotFired = false;
			    
			    } else {
	
				// Gun shakes when the player takes damage
				if (hitPending){
					
					// Shake: frames 1 and 3 shift the panel 5 px left, frames 2 and 4 put it back,
					// and frame 5 ends hitPending. A firing frame pauses the count.
					hitShakeTimer++;
		
					if(hitShakeTimer == 1 || hitShakeTimer == 3){
					    shakeOffset = 5;
					} else if (hitShakeTimer == 2 || hitShakeTimer == 4) {
					    shakeOffset = 0;
					} else if (hitShakeTimer >= 5) {
					    hitPending = false;
					}
				    }
				
				graphics.setClip(133 - shakeOffset,
						screenHeight - 20 - hudPanelImage.getHeight() + 10,
						42,52);
	
				graphics.drawImage(hudPanelImage,
						133 - shakeOffset,
						screenHeight - 20 - hudPanelImage.getHeight() + 10,
						20);
					    
				graphics.setClip(0, 0, 176, screenHeight);
	
			    }
	
			    // Civilian banner: it slides down 2 px per frame from 0 to 16 (8 frames), holds
			    // until frame 40, then slides up until its top reaches -50, where it resets.
			    if (civilianWarningShown) {
	
				bannerTimerA++;
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, bannerYA, 176, 25);
				
				graphics.setColor(255, 255, 255);
				graphics.drawRect(0, bannerYA, 175, 25);
				if (bannerYA < 15 && bannerTimerA < 25) {
				    bannerYA += 2;
				}
	
				// Slide the banner back out
				if (bannerTimerA >= 40) {
				    bannerYA -= 2;
				    if (bannerYA <= -50) {
					civilianWarningShown = false;
					bannerTimerA = 0;
					bannerYA = 0;
				    }
	
				}
	
				GameView.sprites[2]
					.drawText(graphics,
					"Dont shoot many civilians",
					88, bannerYA + 15,
					17, true);
	
			    }
	
			    // The type 4 warning banner behaves the same way, with its own timer and y.
			    if (troopWarningShown) {
	
				bannerTimerB++;
	
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, bannerYB, 176, 25);
				
				graphics.setColor(255, 255, 255);
				graphics.drawRect(0, bannerYB, 175, 25);
	
				if (bannerYB < 15 && bannerTimerB < 25) {
				    bannerYB += 2;
				}
	
				if (bannerTimerB >= 40) {
				    bannerYB -= 2;
				    if (bannerYB <= -50) {
					troopWarningShown = false;
					bannerTimerB = 0;
					bannerYB = 0;
				    }
	
				}
				
				GameView.sprites[2].drawText(graphics,
					"Dont shoot your own Troops",
					88, bannerYB + 15, 17, true);
	
			    }

			    graphics.drawImage(groundImage, 0, screenHeight,
				    36);
			    graphics.setColor(0, 0, 0);
			    graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
				    Font.STYLE_PLAIN, Font.SIZE_SMALL));
	
			    // One bullet per round. Each is placed bulletImage width minus 5 to the right of
			    // the last, anchored bottom-left on the bottom edge.
			    for (int chshic = 0; chshic < ammo; chshic++) {
				graphics.drawImage(bulletImage, 
					2 + (chshic * (bulletImage.getWidth() - 5)),
					screenHeight, 36);
			    }
	
			    if (hitPending) {
				
				// The fill is clipped to the gauge height minus health, measured from the top, so
				// the filled part grows as health falls. Nothing is filled while health is at or above
				// the gauge height.
				graphics.drawImage(gaugeImage, 78, screenHeight - 18, 20);
				
				graphics.setClip(
					78,
					screenHeight - 18,
					gaugeImage.getWidth(),
					0 + (gaugeImage.getHeight() - health));
				
				graphics.drawImage(gaugeFillImage, 78,
						screenHeight - 18, 20);
				
			    } else {
	
				// Gauge blinks when health is low
				if (health <= 10) {
				    // While health is 10 or less, counts 1–9 draw the gauge normally, counts 10–40
				    // draw it only when animTick is a multiple of 4, and count 41 resets the
				    // counter to 0 so the cycle repeats.
				    gaugeBlinkTimer++;
				}
				
				if ((gaugeBlinkTimer >= 10) & (gaugeBlinkTimer <= 40)) {
				    
				    if ((animTick % 4) == 0) {
					
					graphics.drawImage(gaugeImage,
					    78,
					    screenHeight - 18,
					    20);
					
					graphics.setClip(
					    78,
					    screenHeight - 18,
					    gaugeImage.getWidth(),
					    0
					    + (gaugeImage.getHeight()
					    - health));
					
					graphics.drawImage(gaugeFillImage,
					    78,
					    screenHeight - 18,
					    20);
					
				    }
	
				} else if (gaugeBlinkTimer >= 40) {
				    gaugeBlinkTimer = 0;
				} else {
				    
		            	    graphics.drawImage(gaugeImage,
					78,
					screenHeight -18,
					20);
			
		            	    graphics.setClip(
		            		78,
		            		screenHeight - 18,
		            		gaugeImage.getWidth(),
		            		0 + (gaugeImage.getHeight() - health));
			
		            	    graphics.drawImage(gaugeFillImage,
					78,
					screenHeight - 18,
					20);
				    
				}
			    }
	
			    graphics.setClip(0, 0, 176, screenHeight);
	
			    // Low-ammo warning at 3 rounds or fewer, hidden on every fourth tick.
			    if ((this.ammo <= 3) && !paused) {
				
				if ((animTick % 4) != 0) {
				
				    graphics.drawImage(warningImage,
				    	    88,
				    	    72,
				    	    17);
				}
				
			    }
	
			    // Immunity lasts until the timer passes 90: the icon shows steadily through count
			    // 69 and blinks through 90, and count 91 ends immunity.
			    if (immunityActive) {
	
				immuneTimer++;
				System.out.println("userImmuneCnt "+ immuneTimer);
	
				if ((immuneTimer >= 70) & (immuneTimer <= 90)) {
				    
				    if ((animTick % 4) != 0) {
				    
					graphics.setClip(160, 202,
					    15, 15);
					graphics.drawImage(immuneImage,
					    139, 200, 20);
					graphics.setClip(0, 0, 176, screenHeight);
				    }
	
				} else if (immuneTimer >= 90) {
	
				    immuneTimer = 0;
				    immunityActive = false;
				} else {
				    graphics.setClip(160, 202, 15, 15);
					graphics.drawImage(immuneImage, 
					    139, 
					    200, 20);
					graphics.setClip(0, 0, 176, screenHeight);
				}
			    }
	
			    // Enough type 2 hits: missions 1–3 start the slide to the next mission. From
			    // mission 4 the overrun starts instead, but only once no vehicle is present; the
			    // check repeats every frame until then.
			    if (civilianKillCounter >= killThreshold[missionIndex - 1]) {
	
				if ((missionIndex >= 4) && !overrunPhase && (carState == 0)) {
				   
				    overrunPhase = true;
				    System.out.println("inside showco true");
				    graphics.setColor(255, 0, 0);
				    
				    // Every open idle window starts closing as the overrun begins.
				    for (int idx = 0; idx < 9; idx++) {
					
					if (windowOpened[idx]
						&& (windowStep[idx] == 0)
						&& !windowDown[idx]
						&& !windowShowing[idx]) {
	
					    windowDown[idx] = true;
					    windowStep[idx] = 0;
					    windowOpened[idx] = false;
					    transitionY = 0;
					
					}
				    }
	
				    if (activeCount == 0) {
					spawnPending = true;
				    }
	
				} else if ((missionIndex < 4) && !paused) {
	
				    // Starts the slide with the top panel at -100 and the footer at screenHeight +
				    // 48, which is 268.
				    paused = true;
				    troopKillCounter = 0;
				    overrunPhase = false;
				    transitionY = -100;
				    frameCounter = screenHeight+48;
	
				}
	
			    }
	
			    // Five type 5 hits end the overrun in missions 4–5, with a longer slide: top panel
			    // at -160 and footer at 288.
			    if (overrunPhase && troopKillCounter >= 5 && missionIndex <= 5) {
	
				paused = true;
				troopKillCounter = 0;
				overrunPhase = false;
				transitionY = -160;
				frameCounter = screenHeight + 68;
	
			    }
	
			    // Slide: idle windows close, the top panel moves down 8 px per frame and the
			    // footer moves up 8. From -100 it takes 13 frames to reach 4 (footer 268 → 164);
			    // from -160 it takes 20 frames to reach 0.
			    if (paused) {
	
				for (int idx = 0; idx < 9; idx++) {
	
				    if (windowOpened[idx] && (windowStep[idx] == 0)
					    && !windowDown[idx] && !windowShowing[idx]) {
	
					windowDown[idx] = true;
					windowStep[idx] = 0;
					windowOpened[idx] = false; 
	
				    }
				}
				transitionY = transitionY+8;
				frameCounter = frameCounter-8;
				
				graphics.setColor(0, 0, 0);
	
				graphics.fillRect(0, transitionY, 176, screenHeight / 2);
				
				graphics.drawImage(bannerImage, 176, transitionY, 24);
				
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, frameCounter - 30, 176, screenHeight / 2 + 50);
				
				graphics.drawImage(footerImage, 0, frameCounter, 20);
				
				// Slide done: the next mission's briefing is shown, and the score rises by 10.
				if (transitionY >= 0) {
				    
				    missionIndex++;
	
				    setState(5);
				    paused = false;
				    troopKillCounter = 0;
				    score = score + 10;
				    transitionY = 0;
				    frameCounter =0;
	
				}
	
			    }
	
			    // Failure checks run in this order. If several hold in one frame, setState(6) runs
			    // for each of them and the last failReason is the one kept.
			    if (health <= 0) {
				
				failReason = 1;
				setState(6);
				
			    }
	
			    if (missionIndex >= 2) {
				if (civilianHitCounter >= 5) {
				    failReason = 2;
		
				    setState(6);
				    
				}
			    }
	
			    if (missionIndex >= 4) {
				
				if (enemyKillCounter >= 3) {
				    
				    failReason = 3;
				    setState(6);
				    
				}
				
			    }
	
			    // Mission 6 win: five type 5 hits during the overrun, with no failure set in this
			    // frame; failReason 5 selects the success text.
			    if ((missionIndex == 6) && (failReason == 0)) {
				
				if (troopKillCounter >= 5) {
				    
				    failReason = 5;
				    setState(6);
				    
				}
				
			    }


			    break;

			default:
			    break;
			}
			break;
	
		case 4:

		    // Pause menu; MainMenu.screen is set to 4 on every frame while it shows.
		    MainMenu.screen = 4;

		    graphics.setColor(0, 0, 0);
		    graphics.fillRect(0, 0, 176, screenHeight);

		    graphics.drawImage(MainMenu.menuBackground, 0, 0, 20);

		    // Each of the four rows shows buttonImage's top-left 156x22 band, drawn from x -15.
		    for (int idx = 0; idx < menuLabels.length; idx++) {

			graphics.setClip(-15, 45 + idx * 20, 156, 22);
			graphics.drawImage(MainMenu.buttonImage, -15, 45 + idx * 20,
				20);
			graphics.setClip(0, 0, 176, screenHeight);

		    }

		    for (int idx = 0; idx < menuLabels.length; idx++) {

			// Each step shows the 32x18 buttonImage region (80,41), at x 140 plus 28 per step.
			for (int gcenter = 0; gcenter < menuLabels.length; gcenter++) {

			    graphics.setClip(140 + gcenter * 28, 45 + idx
				    * 20, 32, 18);
			    graphics.drawImage(MainMenu.buttonImage,
			    	    60 + gcenter * 28,
				    4 + idx * 20,
			    20);
			    graphics.setClip(0, 0, 176, screenHeight);

			}

		    }
		    
		    MainMenu.drawMenu(graphics, menuLabels, MainMenu.selectedIndex,
			70,
			50,
			17);

		    break;
	
	
		case 5:
	
		    // Cleared on every frame here, which is why resetMission has to run after the
		    // briefing.
		    backgroundImage = null;
	
		    graphics.setColor(0, 0, 0);
		    graphics.fillRect(0, 0, 176, screenHeight);
		    
		    graphics.setColor(128, 128, 128);
		    
		    graphics.drawRect(8, 31, 132, 61);
		    graphics.drawRect(9, 32, 130, 59);
	
		    graphics.drawRect(35, 132, 132, 39);
		    graphics.drawRect(36, 133, 130, 37);
	
		    // Anchor 24 is TOP|RIGHT, so the banner's right edge sits at x 176.
		    graphics.drawImage(bannerImage, 176, 10, 24);
		    graphics.drawImage(footerImage, 0, 154, 20);
	
		    // The title uses missionIndex; the body text below is written out per mission and is
		    // separate from missionBriefings.
		    GameView.sprites[2].drawText(graphics,"MISSION " + missionIndex, 88, 5, 17, true);
	
	
		    if(missionIndex == 1){
			
			GameView.sprites[2].drawText(graphics,"An enemy",10,32, 20, true);
			GameView.sprites[2].drawText(graphics,"rearguard is ",10,42, 20, true);
			GameView.sprites[2].drawText(graphics,"holding up the",10,52, 20, true);
			GameView.sprites[2].drawText(graphics,"advance in the city!",10,62, 20, true);
			GameView.sprites[2].drawText(graphics,"Move in and secure",10,72, 20, true);
			GameView.sprites[2].drawText(graphics,"the building!",10,82, 20, true);
			
			GameView.sprites[2].drawText(graphics,"Yes Sir!", 70,155, 20, true);
	
		    }else if(missionIndex == 2){
			
			GameView.sprites[2].drawText(graphics,"An enemy force is",10,32, 20, true);
			GameView.sprites[2].drawText(graphics,"holding a crucial",10,42, 20, true);
			GameView.sprites[2].drawText(graphics,"area in Urban",10,52, 20, true);
			GameView.sprites[2].drawText(graphics,"Sector 545! Don't",10,62, 20, true);
			GameView.sprites[2].drawText(graphics,"shoot too many",10,72, 20, true);
			GameView.sprites[2].drawText(graphics,"civilians!",10,82, 20, true);
	
			// Shows a 9-px column of rescueImage starting 13 px in (image at x 32, clip at x 45).
			graphics.setClip(32 + 13, 95, 9, 37);
			graphics.drawImage(rescueImage, 32, 95, 20);
			graphics.setClip(0, 0, 176, screenHeight);
	
			GameView.sprites[2].drawText(graphics,"Civilians ", 69, 110, 20, true);
	
			GameView.sprites[2].drawText(graphics,"Will do, sir!", 70, 155, 20, true);
	
		    }else if(missionIndex == 3) {
			
			GameView.sprites[2].drawText(graphics,"Secure Urban",10,40, 20, true);
			GameView.sprites[2].drawText(graphics,"Sector 48R! Shoot " ,10,50, 20, true);
			GameView.sprites[2].drawText(graphics,"Delta Armour for",10,60, 20, true);
			GameView.sprites[2].drawText(graphics,"invincibility.",10,70, 20, true);
	
			// Same immuneImage region (21,2) as the kind 2 pickup and the immunity HUD icon.
			graphics.setClip(50, 102, 15, 15);
			graphics.drawImage(immuneImage, 29, 100, 20);
			graphics.setClip(0, 0, 176, screenHeight);
	
			GameView.sprites[2].drawText(graphics,"Delta Armour", 69, 105, 20, true);
	
			GameView.sprites[2].drawText(graphics,"I'm gonna need all", 45, 138, 20, true);
			GameView.sprites[2].drawText(graphics,"the armour I can",45, 148, 20, true);
			GameView.sprites[2].drawText(graphics,"get!", 45, 158, 20, true);
	
	
		    }else if(missionIndex == 4) { 
	
			GameView.sprites[2].drawText(graphics,"Neutralise the",10,35, 20, true);
			GameView.sprites[2].drawText(graphics,"enemy in Urban",10,45, 20, true);
			GameView.sprites[2].drawText(graphics,"Sector 507! Don't",10,55, 20, true);
			GameView.sprites[2].drawText(graphics,"shoot our own",10,65, 20, true);
			GameView.sprites[2].drawText(graphics,"troops!",10,75, 20, true);
	
			// rescueImage is drawn at x -5 under a clip at x 45, so the 13-px column starting at
			// image x 50 shows.
			graphics.setClip(32 + 13, 95, 13, 37);
			graphics.drawImage(rescueImage, 32 - 37, 95, 20);
			graphics.setClip(0, 0, 176, screenHeight);
			
			GameView.sprites[2].drawText(graphics,"Your Own Soldier", 69, 110, 20, true);
	
			GameView.sprites[2].drawText(graphics,"Yes sir!",60, 145, 20, true);
			GameView.sprites[2].drawText(graphics,"Over and out!", 60, 155, 20, true);
	
		    }else if(missionIndex == 5){
	
			GameView.sprites[2].drawText(graphics,"Cover the attack on",10,35, 20, true);
			GameView.sprites[2].drawText(graphics,"the enemy's position",10,45, 20, true);
			GameView.sprites[2].drawText(graphics,"in Urban Sector! This",10,55, 20, true);
			GameView.sprites[2].drawText(graphics,"battle is crucial",10,65, 20, true);
			GameView.sprites[2].drawText(graphics,"to our victory!",10,75, 20, true);
	
			GameView.sprites[2].drawText(graphics,"This will be one ", 60, 145, 20, true);
			GameView.sprites[2].drawText(graphics,"hell of a battle!",60, 155, 20, true);
	
		    }else if(missionIndex == 6) {
	
			GameView.sprites[2].drawText(graphics,"One of our Doctors ",10,35, 20, true);
			GameView.sprites[2].drawText(graphics,"is being held by",10,45, 20, true);
			GameView.sprites[2].drawText(graphics,"enemy forces! Cover" ,10,55, 20, true);
			GameView.sprites[2].drawText(graphics,"the rescue,and don't" ,10,65, 20, true);
			GameView.sprites[2].drawText(graphics,"shoot the Doctor!",10,75, 20, true);
	
			// rescueImage is drawn at the clip's own x, so its first 12-px column shows.
			graphics.setClip(32 + 13, 95, 12, 37);
			graphics.drawImage(rescueImage, 32 + 13, 95, 20);
			graphics.setClip(0, 0, 176, screenHeight);
	
			GameView.sprites[2].drawText(graphics,"The Doctor", 69, 110, 20, true);
			GameView.sprites[2].drawText(graphics,"I'll make sure the", 45, 138, 20, true);
			GameView.sprites[2].drawText(graphics,"Doctor gets out", 45, 148, 20, true);
			GameView.sprites[2].drawText(graphics,"safely!", 45, 158, 20, true);
	
		    }
	
		    // Anchor 33 is BOTTOM|HCENTER, so the prompt's bottom sits at y 208.
		    GameView.sprites[2].drawText(graphics, "PRESS JOYSTICK", 88, 208, 33, true);
		    break;
	
		case 6:
	
		    // Result screen; backgroundImage is cleared, so the next resetMission or setState(8)
		    // loads a fresh one.
		    backgroundImage = null;
		    graphics.setColor(0, 0, 0);
	
		    graphics.fillRect(0, 0, 176, screenHeight);
		    
		    graphics.setColor(128, 128, 128);
		    
		    graphics.drawRect(8, 31, 132, 67);
		    graphics.drawRect(9, 32, 130, 65);
	
		    graphics.drawImage(bannerImage, 176, 10, 24);
	
		    // Text per failReason: 1–4 are failures and 5 is the mission 6 win.
		    if(failReason == 1){
			
			GameView.sprites[2].drawText(graphics,"KIA. It's all over!",10,45, 20, true);
			GameView.sprites[2].drawText(graphics,"The enemy forces are",10,55, 20, true);
			GameView.sprites[2].drawText(graphics,"unstoppable now!",10,65, 20, true);
	
		    }else if(failReason == 2){
	
			GameView.sprites[2].drawText(graphics,"You killed too many",10,35, 20, true);
			GameView.sprites[2].drawText(graphics,"civilians! It looks",10,45, 20, true);
			GameView.sprites[2].drawText(graphics,"like we need someone",10,55, 20, true);
			GameView.sprites[2].drawText(graphics,"better for this",10,65, 20, true);
			GameView.sprites[2].drawText(graphics,"mission!" ,10,75, 20, true);
	
	
		    }else if(failReason == 3){
	
			GameView.sprites[2].drawText(graphics,"You killed many of",10,35, 20, true);
			GameView.sprites[2].drawText(graphics,"your own troops!",10,45, 20, true);
			GameView.sprites[2].drawText(graphics,"They shot you down",10,55, 20, true);
			GameView.sprites[2].drawText(graphics,"without mercy!",10,65, 20, true);
	
	
		    }else if(failReason == 4){
	
			GameView.sprites[2].drawText(graphics,"Mission failed! You've",10,35, 20, true);
			GameView.sprites[2].drawText(graphics,"shot the General",10,45, 20, true);
			GameView.sprites[2].drawText(graphics,"down! You just",10,55, 20, true);
			GameView.sprites[2].drawText(graphics,"destroyed our last",10,65, 20, true);
			GameView.sprites[2].drawText(graphics,"chance to win this war!",10,75, 20, true);
	
	
		    }else if(failReason == 5){
	
			GameView.sprites[2].drawText(graphics,"Well done soldier! The",10,35, 20, true);
			GameView.sprites[2].drawText(graphics,"enemy never knew what",10,45, 20, true);
			GameView.sprites[2].drawText(graphics,"hit them! Your raids have",10,55, 20, true);
			GameView.sprites[2].drawText(graphics,"paved the way to victory!",10,65, 20, true);
			GameView.sprites[2].drawText(graphics,"The enemy will soon be",10,75, 20, true);
			GameView.sprites[2].drawText(graphics,"defeated. Over and out!",10,85, 20, true);
	
	
		    }

		    if(failReason != 5){
			GameView.sprites[2].drawText(graphics,"MISSION UNSUCCESSFUL", 88, 120, 17, true);
		    }else{
			GameView.sprites[2].drawText(graphics,"MISSION SUCCESSFUL", 88, 120, 17, true);
		    }
	
	
		    // Score, with the prompt's bottom placed on the screen's bottom edge.
		    GameView.sprites[2].drawText(graphics,"SCORE : " + score, 88, 140, 17, true);
		    GameView.sprites[2].drawText(graphics,"PRESS JOYSTICK", 88, screenHeight, 33, true);
	
		    break;
	
		case 7:
	
		    new Vector<String>();
		    graphics.setColor(0, 0, 0);
		    graphics.fillRect(0, 0, 176, screenHeight);
		    graphics.drawImage(MainMenu.menuBackground, 0, 0, 20);
		    break;
	
		case 8:
	
		    // Victory picture loaded by setState(8).
		    graphics.drawImage(backgroundImage, 0, 0, 20);
		    GameView.sprites[2].drawText(graphics, "PRESS JOYSTICK", 88, screenHeight, 33, true);
		    break;
	
		case 10:
	
		    // The prompt is hidden whenever animTick is a multiple of 7.
		    if (animTick % 7 != 0) {
			graphics.drawImage(MainMenu.promptImage, 88, screenHeight - 3, 33);
		    }
	
		    break;

		default:
		    break;
		}

	    
	}


	/**
	 * Draws one rectangle of a sheet. It clips to x1, rawLine with width x1offset and height y,
	 * draws the image at (x2 - offsetx, rawLine - offsety) with the given anchor, and then
	 * restores the full-screen clip. The visible part is the image region that starts at (x1 - x2
	 * + offsetx, offsety). Exceptions are printed and not passed on.
	 */
	public final void drawSprite(Graphics graphics, int x1, Image image,
			int x2, int rawLine, int x1offset, int y, int offsetx, int offsety, int position) {
		try {
			graphics.setClip(x1, rawLine, x1offset, y);
			graphics.drawImage(image, x2 - offsetx, rawLine - offsety, position);

			graphics.setClip(0, 0, 176, screenHeight);
		} catch (Exception e) {
			System.out.println("inside drawSprite");
		}

	}

	/**
	 * Switches state and runs that state's entry work; any other value leaves the state unchanged.
	 */
	public final void setState(int stateArg) {
	    
	    switch (stateArg) {
	    
		// carX 176 and carY 0 start the loading animation at the right edge with its first band.
		case 0:
			state = 0;
			carX = 176;
			carY = 0;
			break;
			
		case 1:
			state = 1;
			break;
			
		case 2:
			state = 2;
			break;
			
		// Every entry to play, including RESUME, reloads bulletImage; if the load fails, the
		// earlier image stays.
		case 3:
			state = 3;
		
		    try {
	
			bulletImage = Image.createImage("/game/bullet.png");
			
		    } catch (Exception ex) {	
		    
		    }
		
		    break;
			
		// Pause menu entry: the timer and selection are reset, and the item offsets become -20,
		// -140, -260 and -380.
		case 4:
			MainMenu.menuTimer = 0;
			MainMenu.selectedIndex = 0;
			
			for (int idx = 0; idx < MainMenu.itemOffsets.length; ++idx) {
			    MainMenu.itemOffsets[idx] = -(20 + idx * 120);
			}

			state = 4;
			break;
			
		case 5:
		    // Show mission brief
		    
		    new Vector<String>();
		    
		    // missionIndex must be 1–6 here. The briefing goes to MainMenu's scroller, and its
		    // split lines are counted with width 200, where the intro uses 220 and the results
		    // 160.
		    MainMenu.setScrollText(missionBriefings[missionIndex-1], 130);
		    MainMenu.textLines = GameView.sprites[2].splitText(missionBriefings[missionIndex - 1]);
		    MainMenu.textLineCount = GameView.sprites[2].countLines(MainMenu.textLines, 200);
			
		    state = 5;
		    
		    break;
			
		case 6:
	
		    new Vector<String>();
		    
		    // failReason must be 1–5 here; GameView.active goes false as play stops.
		    MainMenu.setScrollText(gameOverTexts[failReason - 1], 130);
		    MainMenu.textLines = GameView.sprites[2].splitText(gameOverTexts[failReason - 1]);
		    MainMenu.textLineCount = GameView.sprites[2].countLines(MainMenu.textLines, 160);
		    
		    resumeAllowed = false;
		    GameView.active = false;
		    
		    state = 6;
		    break;
		    
		case 7:
		    state = 7;
		break;
		
		case 8:
			 
			    // Loads the victory picture into backgroundImage for state 8's paint; if the load
			    // fails, it stays null.
			    System.out.println("UWIN ");
			    backgroundImage = null;
			    
			    try {
				
				backgroundImage = Image
					.createImage("/game/victory.png");
				
			    } catch (Exception ex) {
			    }
			
			state = 8;
			break;
			
		case 9:
			
			state = 9;
			
			break;
		
		case 10:
			state = 10;
			break;

		default:
			break;
			
		}
	}
	
}
