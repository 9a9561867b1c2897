import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All per-mission tables are indexed [currentMission - 1][window], with six mission rows and nine
 * windows. The y values in shutterY and targetY show that windows 0–2 form the bottom row, 3–5 the
 * middle row and 6–8 the top row, and the x values show three columns 84 px apart.
 */
final class BattleScreen {
    /**
     * A counter with several uses: it counts updates on the loading screen, drives the blink on
     * mission select, and during the sector-cleared slide holds the y of bottomImage, starting at
     * 368 or 388 and falling 8 px per frame.
     */
    protected int stateTimer;
    /**
     * Static, so it survives reset. It is zeroed when loading finishes or NEW GAME is chosen from
     * the pause menu, and it rises by 10 for each cleared sector.
     */
    protected static int score;
    /**
     * Routes both update and paint, and only setState writes it: 0 loading, 1 mission select, 3
     * play, 4 pause menu, 5 briefing, 6 outcome, 8 victory image, and 9 hand-back to GameCanvas
     * state 0.
     */
    protected static int screenState;
    /**
     * A 1-based mission number, used as currentMission - 1 in every per-mission table, so play
     * needs a value from 1 to 6. It advances by one when a sector is cleared, and mission select
     * steps it between 1 and GameMenu.level.
     */
    protected static int currentMission = 0;
    /**
     * Written at screen changes: false when play is left for the pause menu, the outcome screen or
     * the main menu, and true after a finished run or a NEW GAME choice.
     */
    protected static boolean missionActive;
    /**
     * The pause menu labels. update's case 4 wraps GameMenu.menuSelection over these four entries,
     * and the selected index picks the action in the same order: resume, new game, main menu,
     * exit.
     */
    private static String[] menuItems = {"RESUME", "NEW GAME", "MAIN MENU", "EXIT"};
    /**
     * The rows of the mission-select screen. The entry at currentMission - 1 blinks there.
     */
    public static String[] missionNames = {"MISSION 1", "MISSION 2", "MISSION 3", "MISSION 4", "MISSION 5", "MISSION 6"};
    /**
     * The owning canvas. Its scene receives checkHighScore(score) whenever a run ends through the
     * outcome, victory or closing screens.
     */
    GameCanvas host;
    /**
     * Counts painted play frames and wraps to 0 at 1000. Spawn triggers, the vehicle timer and
     * every blink in play test it with %, so the 140-frame vehicle check fires at 0, 140, … 980
     * and then at 0 again after only 20 frames.
     */
    int frameCount;
    /**
     * The vertical offset of the civilian warning banner: 0 while hidden, rising to 16 as it
     * slides in, and ending at -50 as it leaves; the box is drawn at this value plus 30.
     */
    int civilianBannerY;
    /**
     * The same offset for the own-troops warning banner, with the same slide and timing as the
     * civilian one.
     */
    int troopBannerY;
    /**
     * The play sub-state: 0 shows the closed building with GET READY for 20 painted frames, and 1
     * runs the game. reset sets it back to 0, so every mission and restart begins with GET READY.
     */
    byte phase;
    /**
     * 0 while a mission runs. 1 to 5 select the outcome text, and setState(6) reads
     * missionFailTexts[missionOutcome - 1], so it must be set before that call.
     */
    byte missionOutcome;
    /**
     * Frames since the civilian banner appeared. It moves the banner in during frames 1–24 and out
     * from frame 40.
     */
    byte civilianBannerTimer;
    byte troopBannerTimer;
    /**
     * A new Random is created before each spawn roll and each vehicle pick, and is then reused for
     * the further draws of that roll, such as rollValue and bonusKind.
     */
    Random rng;
    /**
     * Set when the mission's goal is met. While set, shooting and reloading are blocked, open
     * windows are closed, and the banner slide runs until the next briefing.
     */
    boolean sectorCleared;
    /**
     * Raised by the first civilian hit while no civilian banner is showing. paint clears it when
     * the banner has slid off.
     */
    boolean showCivilianWarning;
    boolean showTroopWarning;
    /**
     * Loaded on the first paint of the loading screen and then kept for later visits.
     */
    static Image loadingImage;
    /**
     * Of these images only loadingImage, backgroundImage and bulletImage are loaded in this class.
     * The others must be non-null before a screen that draws them is painted.
     */
    static Image backgroundImage;
    static Image windowSheet;
    static Image personSprite;
    static Image bonusIcons;
    static Image gunImage;
    static Image hudBar;
    static Image healthBar;
    static Image healthLossFill;
    static Image shotPersonSprite;
    static Image muzzleFlash;
    static Image lowAmmoText;
    static Image tank1Sprite;
    static Image tank3Sprite;
    static Image tank2Sprite;
    static Image tank4Sprite;
    static Image tank1FlipSprite;
    static Image tank2FlipSprite;
    static Image tank4FlipSprite;
    static Image bulletImage;
    static Image topImage;
    static Image bottomImage;
    /**
     * For each mission and window, the x at which the left shutter's art is drawn. Each opening
     * step subtracts 6, so the art slides left under a clip whose left edge stays fixed.
     */
    int[][] leftShutterArtX;
    /**
     * The x of both the right shutter's clip and its art. Each opening step adds 6, from the
     * closed 27, 111 or 195, which sit 18 px right of the left shutter's 9, 93 and 177.
     */
    int[][] rightShutterX;
    /**
     * The clip x of the left shutter. The open and close steps never change it, so the left clip
     * only narrows from its fixed left edge.
     */
    int[][] leftShutterX;
    int[][] spareShutterX;
    /**
     * The horizontal offset into windowSheet for the left shutter. It holds zeros, so the left art
     * starts at the sheet's left edge.
     */
    int[][] leftShutterSheetX;
    /**
     * An offset of 20 into windowSheet for the right shutter, so the art is drawn 20 px left of
     * rightShutterX and sheet column 20 lands on the clip's left edge.
     */
    int[][] rightShutterSheetX;
    /**
     * The row of windowSheet used for each mission's shutters, subtracted from the window's y.
     * Column 2 has its own row, paired with the 55-px clip that window 2 gets.
     */
    int[][] shutterSheetY;
    /**
     * The screen y of each shutter: about 184 for the bottom row, about 90 for the middle row and
     * about 0 for the top row, with window 2 a few pixels lower than its neighbours.
     */
    int[][] shutterY;
    /**
     * The current width of each right-shutter clip. reset sets it to 20, the two opening steps
     * take it to 14 and then 8, and the closing steps add the 6s back. The left clip is drawn 1 px
     * narrower.
     */
    int[] shutterWidth;
    /**
     * The clip height for every window except 2, which uses 55. reset and the play paint keep it
     * at 41.
     */
    int shutterHeight;
    /**
     * The y of topImage during the sector-cleared slide. It starts at -100 or -160, and the slide
     * ends when it reaches 20.
     */
    int bannerPosition;
    /**
     * Set for the frames of a window's opening animation. It is cleared when the animation ends or
     * when a close begins.
     */
    boolean[] windowOpening;
    /**
     * Set from the moment a close starts until the third closing frame, which frees the window.
     */
    boolean[] windowClosing;
    /**
     * True from the first opening frame until the close finishes. Occupants are only drawn and
     * timed while their window is revealed.
     */
    boolean[] windowRevealed;
    /**
     * A request for one spawn roll in the next play paint. Many events set it, and each roll
     * clears it, so several requests in one frame still yield a single roll.
     */
    boolean rollPending;
    /**
     * Set when a window finishes closing. In missions 2–6 it starts recoveryTimers, which later
     * queues another roll.
     */
    boolean[] windowRecovering;
    /**
     * A per-window frame counter shared by the open and close animations and by the 25-frame close
     * of an empty window in the final phase. Each transition resets it to 0.
     */
    byte[] windowTimers;
    /**
     * The window chosen by the latest spawn roll.
     */
    byte randomWindow;
    /**
     * Frames since the window finished closing, counted only in missions 2–6, up to the threshold
     * of 100 − 10·(mission − 2).
     */
    byte[] recoveryTimers;
    /**
     * The number of windows holding a person or a bonus. It goes up by one on each open and down
     * by one when a close completes, and outside the final phase it caps spawning at 4.
     */
    byte activeEnemies;
    /**
     * Marks windows holding a Person, whether placed by a roll or as a vehicle passenger. While it
     * is set, the window cannot be picked by a roll or by the vehicle.
     */
    boolean[] windowOccupied;
    /**
     * The final phase of missions 4–6, entered once enemiesDefeated reaches the casualty limit.
     * Open windows close, every new occupant is type 5, only type-5 hits count, and any occupant
     * costs 5 health after 10 frames.
     */
    boolean overwhelmed;
    boolean doctorPresent;
    /**
     * In the final phase, this is set when the single type-5 occupant is placed. It blocks further
     * occupants until some window finishes closing.
     */
    boolean enemyLimitReached;
    /**
     * Frames each occupant has been shown. It drives the damage check at the hold time, the
     * automatic close at 40 or 60 frames, and the vehicle passenger's rise and descent.
     */
    byte[] personTimers;
    /**
     * The kind passed to the next Person that is created.
     */
    byte personType;
    /**
     * Counts GET READY frames in phase 0. After that it counts hits on type-5 occupants in the
     * final phase, and five such hits end the mission.
     */
    byte stateCounter;
    /**
     * Hits on kind-1 occupants. From mission 2 on, five of them fail the mission with outcome 2.
     */
    byte civilianKills;
    byte[] personHoldTimes;
    /**
     * The Person at each window, or null. Slots 0 and 1 are also used for a vehicle's passenger.
     */
    Person[] occupants;
    /**
     * Set by update on any shot. The next play paint spends one round, draws the firing gun and
     * clears it.
     */
    boolean firedThisFrame;
    /**
     * While set, occupants cost no health. It lasts 90 painted frames.
     */
    boolean armourActive;
    /**
     * Set when health is lost, starting the HUD shake. While set, no further health can be lost
     * and the health bar is drawn without the low-health blink.
     */
    boolean penaltyActive;
    /**
     * Starts at healthBar's height, so one point of health is one pixel row of the HUD bar.
     * Enemies take 3 or 5 per hit, each pickup adds 4, and 0 or less ends the mission.
     */
    int health;
    /**
     * Hits on kind-2 occupants. Reaching casualtyLimits for the mission clears the sector or
     * starts the final phase.
     */
    int enemiesDefeated;
    int[] casualtyLimits;
    /**
     * Frames since armour started. At 90 it ends armour and resets to 0.
     */
    byte armourTimer;
    /**
     * The low-health blink clock, advanced only while health is 10 or less and wrapped at 40.
     */
    byte warningTimer;
    byte ammo;
    /**
     * The gun's left shift in pixels during the penalty shake, either 5 or 0.
     */
    byte hudOffset;
    /**
     * Frames since the last health loss. It advances only on frames without a shot and ends the
     * penalty at 5.
     */
    byte penaltyTimer;
    /**
     * Hits on kind-4 occupants. From mission 4 on, three of them fail the mission with outcome 3.
     */
    byte troopKills;
    /**
     * The screen x of the bonus icon for each window. Missions 1–2 use a 56-px pitch (26, 82,
     * 138), and later missions use 84 px like the shutters.
     */
    int[][] targetX;
    /**
     * The screen y of the bonus icon for each window: bottom row first, then the middle row at 98,
     * then the top row.
     */
    int[][] targetY;
    /**
     * The kind of bonus shown: 1 adds health, 2 starts armour and 0 counts in bonusCount. It also
     * selects the icon's sheet column.
     */
    byte bonusKind;
    /**
     * Frames a bonus has been shown. 50 closes it unclaimed, and a nonzero value also keeps the
     * window out of the spawn rolls.
     */
    byte[] bonusTimers;
    /**
     * A draw from 0 to 29 made from mission 3 on. It decides between a bonus and a person for that
     * roll.
     */
    byte rollValue;
    byte bonusCount;
    /**
     * True while a bonus is on screen. Only one is offered at a time.
     */
    boolean bonusOffered;
    /**
     * Set by update when a bonus is shot. The next paint closes that window and clears the flag.
     */
    boolean[] bonusTaken;
    /**
     * The window holding the current or most recent bonus.
     */
    byte bonusWindow;
    /**
     * The vehicle's state: 0 idle, 1 entering or parked, 2 driving away. Only state 0 allows a new
     * vehicle or the start of the final phase.
     */
    byte vehicleState;
    /**
     * The vehicle's target window, 0 or 1, both in the bottom row. Rolls landing on these windows
     * are rejected while it is entering.
     */
    byte vehicleWindow;
    /**
     * Picks between two sprites in missions 1 and 2.
     */
    byte vehicleVariant;
    /**
     * 0 enters just off the right edge at x 250 and drives left; 1 enters off the left edge and
     * drives right.
     */
    byte vehicleDirection;
    /**
     * Scales the parking and exit x: 10 px per unit for parking and 30 px per unit for leaving.
     * The vehicle is drawn only while it is 0.
     */
    byte vehicleMode;
    /**
     * Counts the frames the vehicle has moved, and goes back to 0 when it returns to idle.
     */
    byte vehicleSteps;
    int vehicleX;
    /**
     * The vehicle's screen y, set to 231 when a vehicle spawns. The loading screen also uses it as
     * the row band of its image strip, in steps of 21.
     */
    int vehicleY;
    /**
     * Six entries, one per mission. setState(5) wraps the entry at currentMission - 1 into
     * GameMenu's text fields, while the briefing paint draws its own fixed lines.
     */
    public static final String[] missionBriefings = {"An enemy rearguard is holding up the advance in the city centre! Move in and secure the building!", "An enemy force is holding a ^crucial area in Urban Sector ^545! Get ' em! But don't shoot ^too many civilians or the whole sector will rise up against you!", "The enemy are holding a junction at Urban Sector 48R! Secure it to disrupt their field operations! ^Shoot Delta Armour ^for invincibility.", "The enemy are holding position in Urban Sector 507 and are preparing to attack our armies! Neutralise them! ^Our own troops ^are in the building. Don't shoot them!", "Cover the attack on the enemy's position in Urban Sector 51! This battle is crucial to our victory!", " ^One of our Doctors ^is being held captive by enemy forces! Cover the rescue operation...and don't shoot the Doctor!"};
    /**
     * Five entries indexed by missionOutcome - 1: 1 health, 2 civilians, 3 own troops, 4 the
     * Doctor, and 5 the closing success text.
     */
    public static final String[] missionFailTexts = {"KIA. It's all over! The enemy forces are unstoppable now!", "You killed too many civilians! They've gone over to the enemy. Prepare to retreat! It looks like we need someone better for this mission!", "You killed many of your own troops! They shot you down without mercy!", "Mission failed! You've shot the Doctor down! You just destroyed our last chance to win this war!", "Well done soldier! The enemy never knew what hit them! Your raids have paved the way to victory! The enemy will soon be defeated. Over and out!"};

    /**
     * Builds the per-mission tables with every shutter closed, sizes each per-window array to
     * nine, and enters the loading screen through setState(0), which also places vehicleX at 240
     * for the loading animation.
     */
    public BattleScreen(GameCanvas host) {
        // The six rows start out identical. Opening and closing edit these arrays in place by ±6,
        // which is why reset writes the current mission's row back to these closed values.
        this.leftShutterArtX = new int[][]{{9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}};
        this.rightShutterX = new int[][]{{27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}};
        this.leftShutterX = new int[][]{{9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}, {9, 93, 177, 9, 93, 177, 9, 93, 177}};
        this.spareShutterX = new int[][]{{27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}, {27, 111, 195, 27, 111, 195, 27, 111, 195}};
        this.leftShutterSheetX = new int[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0, 0, 0}};
        this.rightShutterSheetX = new int[][]{{20, 20, 20, 20, 20, 20, 20, 20, 20}, {20, 20, 20, 20, 20, 20, 20, 20, 20}, {20, 20, 20, 20, 20, 20, 20, 20, 20}, {20, 20, 20, 20, 20, 20, 20, 20, 20}, {20, 20, 20, 20, 20, 20, 20, 20, 20}, {20, 20, 20, 20, 20, 20, 20, 20, 20}};
        this.shutterSheetY = new int[][]{{5, 5, 48, 5, 5, 5, 5, 5, 5}, {213, 213, 260, 213, 213, 213, 213, 213, 213}, {321, 321, 368, 321, 321, 321, 321, 321, 321}, {213, 213, 260, 213, 213, 213, 213, 213, 213}, {432, 432, 477, 432, 432, 432, 432, 432, 432}, {108, 108, 152, 108, 108, 108, 108, 108, 108}};
        // For window 0 of mission 1, the shutter's top is at y 184, and shutterSheetY's 5 means
        // sheet row 5 lands there.
        this.shutterY = new int[][]{{184, 184, 186, 90, 90, 90, 0, 0, 0}, {185, 185, 191, 85, 85, 85, 1, 1, 1}, {184, 184, 185, 90, 90, 90, 0, 0, 0}, {185, 185, 186, 90, 90, 90, 1, 1, 1}, {184, 184, 185, 90, 90, 90, 1, 1, 1}, {187, 187, 189, 91, 91, 91, 3, 3, 3}};
        this.shutterWidth = new int[9];
        this.shutterHeight = 41;
        this.windowOpening = new boolean[9];
        this.windowClosing = new boolean[9];
        this.windowRevealed = new boolean[9];
        this.rollPending = true;
        this.windowRecovering = new boolean[9];
        this.windowTimers = new byte[9];
        this.recoveryTimers = new byte[9];
        this.windowOccupied = new boolean[9];
        this.personTimers = new byte[9];
        // Frames an enemy may stay before costing health, per mission.
        this.personHoldTimes = new byte[]{60, 55, 50, 45, 45, 45};
        // One slot per window. A slot is null while the window is empty or holds only a bonus.
        this.occupants = new Person[9];
        // The enemiesDefeated needed per mission: missions 1–3 clear the sector at this count, and
        // missions 4–6 enter the final phase at it. For example, mission 2 needs 70 enemy hits.
        this.casualtyLimits = new int[]{40, 70, 100, 130, 130, 130};
        // Missions 1 and 2 share one layout, and missions 4–6 share another that differs from
        // mission 3's by one pixel.
        this.targetX = new int[][]{{26, 82, 138, 26, 82, 138, 26, 82, 138}, {26, 82, 138, 26, 82, 138, 26, 82, 138}, {18, 102, 186, 18, 102, 186, 18, 102, 186}, {17, 101, 185, 17, 101, 185, 17, 101, 185}, {17, 101, 185, 17, 101, 185, 17, 101, 185}, {17, 101, 185, 17, 101, 185, 17, 101, 185}};
        this.targetY = new int[][]{{154, 154, 154, 98, 98, 98, 41, 41, 41}, {154, 154, 154, 98, 98, 98, 41, 41, 41}, {192, 192, 201, 98, 98, 98, 9, 9, 9}, {192, 192, 201, 98, 98, 98, 9, 9, 9}, {192, 192, 201, 98, 98, 98, 9, 9, 9}, {192, 192, 201, 98, 98, 98, 9, 9, 9}};
        // bonusTimers and bonusTaken are cleared again by reset at each mission start.
        this.bonusTimers = new byte[9];
        this.bonusTaken = new boolean[9];
        this.host = host;
        // Construction always begins on the loading screen.
        setState(0);
    }

    /**
     * Prepares a new mission for currentMission, which must be 1–6 because the tables have six
     * rows. health starts at healthBar's height, so healthBar must already be loaded.
     */
    public final void reset() {
        // stateTimer is reused as the banner's bottom y during the clearing slide, so it starts at
        // 0 for the new mission.
        this.stateTimer = 0;
        // 20 px is the closed width of every right-shutter clip, matching the closed coordinates
        // restored below.
        for (int idx = 0; idx < this.shutterWidth.length; idx++) {
            this.shutterWidth[idx] = 20;
        }
        this.shutterHeight = 41;
        this.health = healthBar.getHeight();
        this.penaltyActive = false;
        this.penaltyTimer = 0;
        // ammo is the number of rounds, drawn as that many bullet icons and refilled to 10 by the
        // reload bits.
        this.ammo = 10;
        // The counters for enemies, the final phase and the bonus are all zeroed, so a restarted
        // or next mission begins with no progress carried over.
        this.enemiesDefeated = 0;
        this.overwhelmed = false;
        this.stateCounter = 0;
        this.phase = 0;
        this.rollValue = 0;
        this.sectorCleared = false;
        this.vehicleState = 0;
        this.bonusOffered = false;
        // Dropped here so the load at the end of reset picks the file for the new currentMission.
        backgroundImage = null;
        this.activeEnemies = 0;
        this.troopKills = 0;
        this.civilianKills = 0;
        this.enemyLimitReached = false;
        this.doctorPresent = false;
        this.missionOutcome = 0;
        this.showTroopWarning = false;
        this.showCivilianWarning = false;
        this.armourTimer = 0;
        this.warningTimer = 0;
        this.armourActive = false;
        if (currentMission <= 4) {
            for (int idx = 0; idx < 4; idx++) {
                for (int col = 0; col < this.leftShutterSheetX.length; col++) {
                    this.leftShutterSheetX[idx][col] = 0;
                }
            }
        }
        // Writes the current mission's shutter coordinates back to the closed layout. This undoes
        // the ±6 steps left by any window that was open or mid-animation when the previous run
        // ended. The x values repeat every three windows: 9/93/177 on the left and 27/111/195 on
        // the right.
        if (currentMission <= 6) {
            this.leftShutterArtX[currentMission - 1][6] = 9;
            this.leftShutterArtX[currentMission - 1][3] = 9;
            this.leftShutterArtX[currentMission - 1][0] = 9;
            this.leftShutterArtX[currentMission - 1][7] = 93;
            this.leftShutterArtX[currentMission - 1][4] = 93;
            this.leftShutterArtX[currentMission - 1][1] = 93;
            this.leftShutterArtX[currentMission - 1][8] = 177;
            this.leftShutterArtX[currentMission - 1][5] = 177;
            this.leftShutterArtX[currentMission - 1][2] = 177;
            this.rightShutterX[currentMission - 1][6] = 27;
            this.rightShutterX[currentMission - 1][3] = 27;
            this.rightShutterX[currentMission - 1][0] = 27;
            this.rightShutterX[currentMission - 1][7] = 111;
            this.rightShutterX[currentMission - 1][4] = 111;
            this.rightShutterX[currentMission - 1][1] = 111;
            this.rightShutterX[currentMission - 1][8] = 195;
            this.rightShutterX[currentMission - 1][5] = 195;
            this.rightShutterX[currentMission - 1][2] = 195;
            this.leftShutterX[currentMission - 1][6] = 9;
            this.leftShutterX[currentMission - 1][3] = 9;
            this.leftShutterX[currentMission - 1][0] = 9;
            this.leftShutterX[currentMission - 1][7] = 93;
            this.leftShutterX[currentMission - 1][4] = 93;
            this.leftShutterX[currentMission - 1][1] = 93;
            this.leftShutterX[currentMission - 1][8] = 177;
            this.leftShutterX[currentMission - 1][5] = 177;
            this.leftShutterX[currentMission - 1][2] = 177;
            this.spareShutterX[currentMission - 1][6] = 27;
            this.spareShutterX[currentMission - 1][3] = 27;
            this.spareShutterX[currentMission - 1][0] = 27;
            this.spareShutterX[currentMission - 1][7] = 111;
            this.spareShutterX[currentMission - 1][4] = 111;
            this.spareShutterX[currentMission - 1][1] = 111;
            this.spareShutterX[currentMission - 1][8] = 195;
            this.spareShutterX[currentMission - 1][5] = 195;
            this.spareShutterX[currentMission - 1][2] = 195;
            // Only column 2 of shutterSheetY is rewritten, to the same row the constructor table
            // holds for that mission: 48, 260, 368, 260, 477 and 152 for missions 1 to 6.
            for (int idx = 0; idx < 9; idx++) {
                if (idx == 2) {
                    if (currentMission == 1) {
                        this.shutterSheetY[currentMission - 1][idx] = 48;
                    } else if (currentMission != 2 && currentMission != 4) {
                        if (currentMission == 6) {
                            this.shutterSheetY[currentMission - 1][idx] = 152;
                        } else if (currentMission == 5) {
                            this.shutterSheetY[currentMission - 1][idx] = 477;
                        } else if (currentMission == 3) {
                            this.shutterSheetY[currentMission - 1][idx] = 368;
                        } else if (currentMission == 1) {
                            this.shutterSheetY[currentMission - 1][idx] = 5;
                        } else if (currentMission != 2 && currentMission != 4) {
                            if (currentMission == 6) {
                                this.shutterSheetY[currentMission - 1][idx] = 108;
                            } else if (currentMission == 5) {
                                this.shutterSheetY[currentMission - 1][idx] = 432;
                            } else if (currentMission == 3) {
                                this.shutterSheetY[currentMission - 1][idx] = 321;
                            }
                        } else {
                            this.shutterSheetY[currentMission - 1][idx] = 213;
                        }
                    } else {
                        this.shutterSheetY[currentMission - 1][idx] = 260;
                    }
                }
                // Every window's right-shutter sheet offset is set back to 20, its constructed
                // value.
                this.rightShutterSheetX[currentMission - 1][idx] = 20;
            }
        }
        // No window starts the mission open, closing, revealed or holding a stale bonus, so the
        // first rolls see a fully shut building.
        for (int idx = 0; idx < this.windowClosing.length; idx++) {
            this.windowClosing[idx] = false;
            this.windowOpening[idx] = false;
            this.windowTimers[idx] = 0;
            this.windowRevealed[idx] = false;
            this.bonusTaken[idx] = false;
            this.bonusTimers[idx] = 0;
        }
        // Empties every slot, so occupants from the last run cannot be drawn or hit.
        for (int idx = 0; idx < this.windowOccupied.length; idx++) {
            this.windowOccupied[idx] = false;
            this.occupants[idx] = null;
        }
        // Missions 2–6 load bg2 to bg6, and anything else, including 1, loads bg1. A failed load
        // is ignored and leaves backgroundImage null for the play paint.
        try {
            if ((backgroundImage == null) & (currentMission == 6)) {
                backgroundImage = Image.createImage("/game/bg6.png");
            } else if ((backgroundImage == null) & (currentMission == 5)) {
                backgroundImage = Image.createImage("/game/bg5.png");
            } else if ((backgroundImage == null) & (currentMission == 4)) {
                backgroundImage = Image.createImage("/game/bg4.png");
            } else if ((backgroundImage == null) & (currentMission == 3)) {
                backgroundImage = Image.createImage("/game/bg3.png");
            } else if ((backgroundImage == null) & (currentMission == 2)) {
                backgroundImage = Image.createImage("/game/bg2.png");
            } else if (backgroundImage == null) {
                backgroundImage = Image.createImage("/game/bg1.png");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles one frame of input for the current screen by testing bits of GameCanvas.keysPressed.
     * In play, at most one of the tested bits is acted on per call, in a fixed order, because each
     * branch returns. Hits are only marked here, and paint resolves them.
     */
    public final void update() {
        switch (screenState) {
            // Loading screen: after 36 updates it runs reset, switches to mission select, and
            // starts a run at mission 1 with score 0.
            case 0: {
                this.stateTimer++;
                if (this.stateTimer > 35) {
                    reset();
                    setState(1);
                    missionActive = false;
                    this.stateTimer = 0;
                    currentMission = 1;
                    score = 0;
                    this.vehicleY = 182;
                    // Marks the canvas as in a game. setState(6) clears it when a mission ends.
                    GameCanvas.inGame = true;
                    return;
                }
                break;
            }
            // Mission select: two pairs of bits step currentMission down or up, wrapping between 1
            // and GameMenu.level. For example, at level 3, stepping up from 3 gives 1 and stepping
            // down from 1 gives 3.
            case 1: {
                this.stateTimer++;
                if ((GameCanvas.keysPressed & 1024) != 0 || (GameCanvas.keysPressed & 4) != 0) {
                    if (currentMission > 1) {
                        currentMission--;
                    } else {
                        currentMission = GameMenu.level;
                    }
                }
                if ((GameCanvas.keysPressed & 2048) != 0 || (GameCanvas.keysPressed & 256) != 0) {
                    if (currentMission < GameMenu.level) {
                        currentMission++;
                    } else {
                        currentMission = 1;
                    }
                }
                // The 16416 bits prepare the intro text in GameMenu and open the briefing for the
                // chosen mission. reset runs only when the briefing is left.
                if ((GameCanvas.keysPressed & 16416) != 0) {
                    GameMenu.encodedText = GameCanvas.characters[2].encode("A GLOBAL WAR HAS BROKEN OUT, AND AS THE MILITARY'S URBAN WARFARE SPECIALIST, YOU'VE GOT THE HAZARDOUS JOB OF ATTACKING ENEMY STRONGHOLDS IN HOSTILE URBAN SECTORS ACROSS THE WORLD! IT'S A TOUGH TASK...WILL YOU SURVIVE?");
                    GameMenu.lineEnds = GameCanvas.characters[2].wrap(GameMenu.encodedText, 220);
                    setState(5);
                    return;
                }
                break;
            }
            // Goes straight to play, resetting the mission first. This screen paints nothing.
            case 2: {
                if ((GameCanvas.keysPressed & 16416) != 0) {
                    reset();
                    setState(3);
                    return;
                }
                return;
            }
            case 3: {
                // The pause bit is tested before any firing bit, so pausing wins when both are set
                // in the same frame.
                if ((GameCanvas.keysPressed & 65536) != 0) {
                    missionActive = false;
                    setState(4);
                    return;
                }
                // Each fire key shoots at its window of the 3x3 grid.
                if ((GameCanvas.keysPressed & 16416) != 0) {
                    // Each shot costs one ammo unit when the HUD is next painted, and no shot is
                    // possible at zero or while the sector is clearing. The sound still plays for
                    // shots that hit nothing.
                    if (!(this.ammo <= 0 || this.sectorCleared)) {
                        this.firedThisFrame = true;
                        GameCanvas.soundPlayer.play(1);
                        // A window whose shutter has started closing cannot be hit, so a shot at a
                        // person who is leaving scores nothing.
                        if (!this.windowClosing[4]) {
                            if (this.occupants[4] != null) {
                                // Outside the final phase, every occupant hit is marked attacking,
                                // and its kind picks the counter: 1 civilians, with the first hit
                                // raising the banner; 2 enemiesDefeated; 4 own troops, with its
                                // banner. In the final phase only kind 5 reacts, adding one to
                                // stateCounter. Marking attacking also stops paint's automatic
                                // close and a passenger's descent.
                                if (!this.overwhelmed) {
                                    this.occupants[4].attacking = true;
                                    if (this.occupants[4].kind == 1) {
                                        this.civilianKills++;
                                        if (!this.showCivilianWarning) {
                                            this.showCivilianWarning = true;
                                            return;
                                        }
                                    } else if (this.occupants[4].kind == 2) {
                                        this.enemiesDefeated++;
                                        return;
                                    } else if (this.occupants[4].kind == 4) {
                                        this.troopKills++;
                                        if (!this.showTroopWarning) {
                                            this.showTroopWarning = true;
                                            return;
                                        }
                                    }
                                } else if (this.occupants[4].kind == 5) {
                                    this.stateCounter++;
                                    this.occupants[4].attacking = true;
                                    return;
                                }
                            } else if (this.bonusOffered && this.bonusWindow == 4) {
                                // An empty window showing the bonus collects it: kind 1 adds 4
                                // health, kind 2 starts armour, and kind 0 counts in bonusCount.
                                // bonusTaken makes the next paint close that window.
                                this.bonusOffered = false;
                                if (this.bonusKind == 0) {
                                    this.bonusCount++;
                                } else if (this.bonusKind == 1) {
                                    this.health += 4;
                                } else if (this.bonusKind == 2) {
                                    this.armourActive = true;
                                }
                                this.bonusTaken[4] = true;
                                this.bonusTimers[4] = 0;
                                return;
                            }
                        }
                    }
                    return;
                }
                // Bits 4096, 8192 and 1 end the call without effect. Because they are tested
                // before the remaining firing bits, holding one of them with a later firing bit
                // fires nothing.
                if ((GameCanvas.keysPressed & 4096) != 0) {
                    return;
                }
                if ((GameCanvas.keysPressed & 8192) != 0) {
                    return;
                }
                if ((GameCanvas.keysPressed & 1) != 0) {
                    return;
                }
                // The remaining firing bits repeat the window-4 logic for their own windows: 2 →
                // 6, 4 → 7, 8 → 8, 16 → 3, 64 → 5, 128 → 0, 256 → 1 and 512 → 2. The top row is
                // 6–8.
                if ((GameCanvas.keysPressed & 2) != 0) {
                    if (!(this.ammo <= 0 || this.sectorCleared)) {
                        this.firedThisFrame = true;
                        GameCanvas.soundPlayer.play(1);
                        if (!this.windowClosing[6]) {
                            if (this.occupants[6] != null) {
                                if (!this.overwhelmed) {
                                    this.occupants[6].attacking = true;
                                    if (this.occupants[6].kind == 1) {
                                        this.civilianKills++;
                                        if (!this.showCivilianWarning) {
                                            this.showCivilianWarning = true;
                                            return;
                                        }
                                    } else if (this.occupants[6].kind == 2) {
                                        this.enemiesDefeated++;
                                        return;
                                    } else if (this.occupants[6].kind == 4) {
                                        this.troopKills++;
                                        if (!this.showTroopWarning) {
                                            this.showTroopWarning = true;
                                            return;
                                        }
                                    }
                                } else if (this.occupants[6].kind == 5) {
                                    this.stateCounter++;
                                    this.occupants[6].attacking = true;
                                    return;
                                }
                            } else if (this.bonusOffered && this.bonusWindow == 6) {
                                this.bonusOffered = false;
                                this.bonusTaken[6] = true;
                                this.bonusTimers[6] = 0;
                                if (this.bonusKind == 0) {
                                    this.bonusCount++;
                                    return;
                                } else if (this.bonusKind == 1) {
                                    this.health += 4;
                                    return;
                                } else if (this.bonusKind == 2) {
                                    this.armourActive = true;
                                    return;
                                }
                            }
                        }
                    }
                    return;
                }
                if ((GameCanvas.keysPressed & 4) != 0) {
                    if (!(this.ammo <= 0 || this.sectorCleared)) {
                        this.firedThisFrame = true;
                        GameCanvas.soundPlayer.play(1);
                        if (!this.windowClosing[7]) {
                            if (this.occupants[7] != null) {
                                if (!this.overwhelmed) {
                                    this.occupants[7].attacking = true;
                                    if (this.occupants[7].kind == 1) {
                                        this.civilianKills++;
                                        if (!this.showCivilianWarning) {
                                            this.showCivilianWarning = true;
                                            return;
                                        }
                                    } else if (this.occupants[7].kind == 2) {
                                        this.enemiesDefeated++;
                                        return;
                                    } else if (this.occupants[7].kind == 4) {
                                        this.troopKills++;
                                        if (!this.showTroopWarning) {
                                            this.showTroopWarning = true;
                                            return;
                                        }
                                    }
                                } else if (this.occupants[7].kind == 5) {
                                    this.stateCounter++;
                                    this.occupants[7].attacking = true;
                                    return;
                                }
                            } else if (this.bonusOffered && this.bonusWindow == 7) {
                                this.bonusOffered = false;
                                this.bonusTaken[7] = true;
                                this.bonusTimers[7] = 0;
                                if (this.bonusKind == 0) {
                                    this.bonusCount++;
                                    return;
                                } else if (this.bonusKind == 1) {
                                    this.health += 4;
                                    return;
                                } else if (this.bonusKind == 2) {
                                    this.armourActive = true;
                                    return;
                                }
                            }
                        }
                    }
                    return;
                }
                if ((GameCanvas.keysPressed & 8) != 0) {
                    if (!(this.ammo <= 0 || this.sectorCleared)) {
                        this.firedThisFrame = true;
                        GameCanvas.soundPlayer.play(1);
                        if (!this.windowClosing[8]) {
                            if (this.occupants[8] != null) {
                                if (!this.overwhelmed) {
                                    this.occupants[8].attacking = true;
                                    if (this.occupants[8].kind == 1) {
                                        this.civilianKills++;
                                        if (!this.showCivilianWarning) {
                                            this.showCivilianWarning = true;
                                            return;
                                        }
                                    } else if (this.occupants[8].kind == 2) {
                                        this.enemiesDefeated++;
                                        return;
                                    } else if (this.occupants[8].kind == 4) {
                                        this.troopKills++;
                                        if (!this.showTroopWarning) {
                                            this.showTroopWarning = true;
                                            return;
                                        }
                                    }
                                } else if (this.occupants[8].kind == 5) {
                                    this.stateCounter++;
                                    this.occupants[8].attacking = true;
                                    return;
                                }
                            } else if (this.bonusOffered && this.bonusWindow == 8) {
                                this.bonusOffered = false;
                                this.bonusTaken[8] = true;
                                this.bonusTimers[8] = 0;
                                if (this.bonusKind == 0) {
                                    this.bonusCount++;
                                    return;
                                } else if (this.bonusKind == 1) {
                                    this.health += 4;
                                    return;
                                } else if (this.bonusKind == 2) {
                                    this.armourActive = true;
                                    return;
                                }
                            }
                        }
                    }
                    return;
                }
                if ((GameCanvas.keysPressed & 16) != 0) {
                    if (!(this.ammo <= 0 || this.sectorCleared)) {
                        this.firedThisFrame = true;
                        GameCanvas.soundPlayer.play(1);
                        if (!this.windowClosing[3]) {
                            if (this.occupants[3] != null) {
                                if (!this.overwhelmed) {
                                    this.occupants[3].attacking = true;
                                    if (this.occupants[3].kind == 1) {
                                        this.civilianKills++;
                                        if (!this.showCivilianWarning) {
                                            this.showCivilianWarning = true;
                                            return;
                                        }
                                    } else if (this.occupants[3].kind == 2) {
                                        this.enemiesDefeated++;
                                        return;
                                    } else if (this.occupants[3].kind == 4) {
                                        this.troopKills++;
                                        if (!this.showTroopWarning) {
                                            this.showTroopWarning = true;
                                            return;
                                        }
                                    }
                                } else if (this.occupants[3].kind == 5) {
                                    this.stateCounter++;
                                    this.occupants[3].attacking = true;
                                    return;
                                }
                            } else if (this.bonusOffered && this.bonusWindow == 3) {
                                this.bonusOffered = false;
                                if (this.bonusKind == 0) {
                                    this.bonusCount++;
                                } else if (this.bonusKind == 1) {
                                    this.health += 4;
                                } else if (this.bonusKind == 2) {
                                    this.armourActive = true;
                                }
                                this.bonusTaken[3] = true;
                                this.bonusTimers[3] = 0;
                                return;
                            }
                        }
                    }
                    return;
                }
                if ((GameCanvas.keysPressed & 64) != 0) {
                    if (!(this.ammo <= 0 || this.sectorCleared)) {
                        this.firedThisFrame = true;
                        GameCanvas.soundPlayer.play(1);
                        if (!this.windowClosing[5]) {
                            if (this.occupants[5] != null) {
                                if (!this.overwhelmed) {
                                    this.occupants[5].attacking = true;
                                    if (this.occupants[5].kind == 1) {
                                        this.civilianKills++;
                                        if (!this.showCivilianWarning) {
                                            this.showCivilianWarning = true;
                                            return;
                                        }
                                    } else if (this.occupants[5].kind == 2) {
                                        this.enemiesDefeated++;
                                        return;
                                    } else if (this.occupants[5].kind == 4) {
                                        this.troopKills++;
                                        if (!this.showTroopWarning) {
                                            this.showTroopWarning = true;
                                            return;
                                        }
                                    }
                                } else if (this.occupants[5].kind == 5) {
                                    this.stateCounter++;
                                    this.occupants[5].attacking = true;
                                    return;
                                }
                            } else if (this.bonusOffered && this.bonusWindow == 5) {
                                this.bonusOffered = false;
                                if (this.bonusKind == 0) {
                                    this.bonusCount++;
                                } else if (this.bonusKind == 1) {
                                    this.health += 4;
                                } else if (this.bonusKind == 2) {
                                    this.armourActive = true;
                                }
                                this.bonusTaken[5] = true;
                                this.bonusTimers[5] = 0;
                                return;
                            }
                        }
                    }
                    return;
                }
                if ((GameCanvas.keysPressed & 128) != 0) {
                    if (!(this.ammo <= 0 || this.sectorCleared)) {
                        this.firedThisFrame = true;
                        GameCanvas.soundPlayer.play(1);
                        if (!this.windowClosing[0]) {
                            if (this.occupants[0] != null) {
                                if (!this.overwhelmed) {
                                    if (this.vehicleState != 1 || this.personTimers[0] < 20) {
                                        this.occupants[0].attacking = true;
                                    } else {
                                        this.occupants[0].attacking = true;
                                    }
                                    if (this.occupants[0].kind == 1) {
                                        this.civilianKills++;
                                        if (!this.showCivilianWarning) {
                                            this.showCivilianWarning = true;
                                            return;
                                        }
                                    } else if (this.occupants[0].kind == 2) {
                                        this.enemiesDefeated++;
                                        return;
                                    } else if (this.occupants[0].kind == 4) {
                                        this.troopKills++;
                                        if (!this.showTroopWarning) {
                                            this.showTroopWarning = true;
                                            return;
                                        }
                                    }
                                } else if (this.occupants[0].kind == 5) {
                                    this.stateCounter++;
                                    this.occupants[0].attacking = true;
                                    return;
                                }
                            } else if (this.bonusOffered && this.bonusWindow == 0) {
                                this.bonusOffered = false;
                                if (this.bonusKind == 0) {
                                    this.bonusCount++;
                                } else if (this.bonusKind == 1) {
                                    this.health += 4;
                                } else if (this.bonusKind == 2) {
                                    this.armourActive = true;
                                }
                                this.bonusTaken[0] = true;
                                this.bonusTimers[0] = 0;
                                return;
                            }
                        }
                    }
                    return;
                }
                if ((GameCanvas.keysPressed & 256) != 0) {
                    if (!(this.ammo <= 0 || this.sectorCleared)) {
                        this.firedThisFrame = true;
                        GameCanvas.soundPlayer.play(1);
                        if (!this.windowClosing[1]) {
                            if (this.occupants[1] != null) {
                                if (!this.overwhelmed) {
                                    if (this.vehicleState != 1 || this.personTimers[1] < 20) {
                                        this.occupants[1].attacking = true;
                                    } else {
                                        this.occupants[1].attacking = true;
                                    }
                                    if (this.occupants[1].kind == 1) {
                                        this.civilianKills++;
                                        if (!this.showCivilianWarning) {
                                            this.showCivilianWarning = true;
                                        }
                                    } else if (this.occupants[1].kind == 2) {
                                        this.enemiesDefeated++;
                                    } else if (this.occupants[1].kind == 4) {
                                        this.troopKills++;
                                        if (!this.showTroopWarning) {
                                            this.showTroopWarning = true;
                                        }
                                    }
                                } else if (this.occupants[1].kind == 5) {
                                    this.stateCounter++;
                                    this.occupants[1].attacking = true;
                                }
                            }
                            if (this.bonusOffered && this.bonusWindow == 1) {
                                this.bonusOffered = false;
                                this.bonusTaken[1] = true;
                                this.bonusTimers[1] = 0;
                                if (this.bonusKind == 0) {
                                    this.bonusCount++;
                                    return;
                                } else if (this.bonusKind == 1) {
                                    this.health += 4;
                                    return;
                                } else if (this.bonusKind == 2) {
                                    this.armourActive = true;
                                    return;
                                }
                            }
                        }
                    }
                    return;
                }
                if ((GameCanvas.keysPressed & 512) != 0) {
                    if (!(this.ammo <= 0 || this.sectorCleared)) {
                        this.firedThisFrame = true;
                        GameCanvas.soundPlayer.play(1);
                        if (!this.windowClosing[2]) {
                            if (this.occupants[2] != null) {
                                if (!this.overwhelmed) {
                                    this.occupants[2].attacking = true;
                                    if (this.occupants[2].kind == 1) {
                                        this.civilianKills++;
                                        if (!this.showCivilianWarning) {
                                            this.showCivilianWarning = true;
                                            return;
                                        }
                                    } else if (this.occupants[2].kind == 2) {
                                        this.enemiesDefeated++;
                                        return;
                                    } else if (this.occupants[2].kind == 4) {
                                        this.troopKills++;
                                        if (!this.showTroopWarning) {
                                            this.showTroopWarning = true;
                                            return;
                                        }
                                    }
                                } else if (this.occupants[2].kind == 5) {
                                    this.stateCounter++;
                                    this.occupants[2].attacking = true;
                                    return;
                                }
                            } else if (this.bonusOffered && this.bonusWindow == 2) {
                                this.bonusOffered = false;
                                this.bonusTaken[2] = true;
                                this.bonusTimers[2] = 0;
                                if (this.bonusKind == 0) {
                                    this.bonusCount++;
                                    return;
                                } else if (this.bonusKind == 1) {
                                    this.health += 4;
                                    return;
                                } else if (this.bonusKind == 2) {
                                    this.armourActive = true;
                                    return;
                                }
                            }
                        }
                    }
                    return;
                }
                // Either of the two reload bits refills ammo to 10 and plays sound 0 at any ammo
                // count, unless the sector is clearing.
                if ((GameCanvas.keysPressed & 262144) != 0) {
                    if (!this.sectorCleared) {
                        this.ammo = 10;
                        GameCanvas.soundPlayer.play(0);
                        return;
                    }
                    return;
                }
                if ((GameCanvas.keysPressed & 524288) != 0) {
                    if (!this.sectorCleared) {
                        this.ammo = 10;
                        GameCanvas.soundPlayer.play(0);
                        return;
                    }
                    return;
                }
                break;
            }
            // Bits 1028 (1024 | 4) move the selection up and bits 2304 (2048 | 256) move it down,
            // wrapping over the four items. The 16416 bits then apply the selected item.
            case 4: {
                if ((GameCanvas.keysPressed & 1028) != 0) {
                    GameMenu.menuSelection--;
                    if (GameMenu.menuSelection < 0) {
                        GameMenu.menuSelection = menuItems.length - 1;
                    }
                } else if ((GameCanvas.keysPressed & 2304) != 0) {
                    GameMenu.menuSelection++;
                    if (GameMenu.menuSelection >= menuItems.length) {
                        GameMenu.menuSelection = 0;
                    }
                }
                if ((GameCanvas.keysPressed & 16416) != 0) {
                    switch (GameMenu.menuSelection) {
                        // Returns to play without reset, so the mission goes on where it paused.
                        // setState(3) reloads bulletImage on the way.
                        case 0: {
                            setState(3);
                            break;
                        }
                        // Raises GameMenu.level to the current mission if that is higher, then
                        // reruns the loading screen, whose end sets the mission back to 1 and runs
                        // reset.
                        case 1: {
                            GameMenu.menuSelection = 0;
                            this.stateTimer = 0;
                            missionActive = true;
                            score = 0;
                            if (currentMission >= GameMenu.level) {
                                GameMenu.level = currentMission;
                            }
                            setState(0);
                            break;
                        }
                        // Hands control to the GameCanvas menu with all slide offsets at 350. The
                        // mission number and fields are left as they are.
                        case 2: {
                            GameMenu.menuSelection = 0;
                            for (int idx = 0; idx < GameMenu.slideOffsets.length; idx++) {
                                GameMenu.slideOffsets[idx] = 350;
                            }
                            GameCanvas.state = 0;
                            GameMenu.page = GameMenu.MENU_PAGE;
                            missionActive = false;
                            this.stateTimer = 0;
                            break;
                        }
                        // Raises the stored level, including highScores.level, to the mission
                        // reached, sets the abort prompt text, and switches GameCanvas to its
                        // pause page.
                        case 3: {
                            GameMenu.encodedText = GameCanvas.characters[2].encode("ABORT MISSION ?");
                            GameMenu.lineEnds = GameCanvas.characters[2].wrap(GameMenu.encodedText, 220);
                            missionActive = false;
                            this.stateTimer = 0;
                            if (GameMenu.level < currentMission) {
                                GameMenu.highScores.level = GameMenu.level = currentMission;
                            }
                            GameMenu.page = GameMenu.PAUSE_PAGE;
                            GameCanvas.state = 0;
                            break;
                        }
                    }
                }
                return;
            }
            // Leaving the briefing is where reset runs, so the tables, flags and background match
            // the selected or newly advanced currentMission before play starts.
            case 5: {
                if ((GameCanvas.keysPressed & 16416) != 0) {
                    reset();
                    setState(3);
                    return;
                }
                return;
            }
            // Finishing mission 6 with outcome 5 goes to the victory image. Any other outcome
            // submits the score, raises GameMenu.level to the mission reached, and hands back
            // through state 9.
            case 6: {
                if ((GameCanvas.keysPressed & 16416) != 0) {
                    if (currentMission == 6 && this.missionOutcome == 5) {
                        setState(8);
                    } else {
                        this.host.scene.checkHighScore(score);
                        if (currentMission > GameMenu.level) {
                            GameMenu.level = currentMission;
                        }
                        missionActive = true;
                        setState(9);
                    }
                    // The slide offsets become -(20 + 80·idx): -20, -100, -180 and so on.
                    for (int idx = 0; idx < GameMenu.slideOffsets.length; idx++) {
                        GameMenu.slideOffsets[idx] = -(20 + idx * 80);
                    }
                    return;
                }
                return;
            }
            // Advances to screen 10 on the 16416 bits. This screen paints only the menu palette.
            case 7: {
                if ((GameCanvas.keysPressed & 16416) != 0) {
                    setState(10);
                    return;
                }
                return;
            }
            // Submits the score, raises the stored level, renames GameMenu's first item to PLAY
            // AGAIN and hands back through state 9.
            case 8: {
                if ((GameCanvas.keysPressed & 16416) != 0) {
                    this.host.scene.checkHighScore(score);
                    if (currentMission >= GameMenu.level) {
                        GameMenu.level = currentMission;
                    }
                    missionActive = true;
                    for (int idx = 0; idx < GameMenu.slideOffsets.length; idx++) {
                        GameMenu.slideOffsets[idx] = -(20 + idx * 120);
                    }
                    GameMenu.menuItems[0] = "PLAY AGAIN";
                    setState(9);
                    return;
                }
                return;
            }
            // Runs once on the next update: GameCanvas goes to its state 0 and this screen returns
            // to loading, so the next entry starts from the loading screen.
            case 9: {
                GameCanvas.state = 0;
                this.stateTimer = 0;
                setState(0);
                return;
            }
            // Submits the score, raises the stored level and hands back through state 9, like
            // screen 8 but without renaming the menu item.
            case 10: {
                if ((GameCanvas.keysPressed & 16416) != 0) {
                    this.host.scene.checkHighScore(score);
                    if (currentMission >= GameMenu.level) {
                        GameMenu.level = currentMission;
                    }
                    missionActive = true;
                    setState(9);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Clears the 240x320 screen to white, then draws the current screen. In play it also runs
     * spawning, animation, damage and the win and loss checks. Drawing anchors follow the MIDP
     * constants: 20 is TOP | LEFT, 17 is TOP | HCENTER, 24 is TOP | RIGHT, 33 is BOTTOM | HCENTER
     * and 36 is BOTTOM | LEFT.
     */
    public final void paint(Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 240, 320);
        switch (screenState) {
            // Draws a strip of loadingImage under the instructions. The clip moves left 15 px per
            // update from vehicleX 240, and the image is raised by vehicleY. At stateTimer 10, for
            // example, vehicleY is 42, the clip starts at x 90, and the image top is at y 128, so
            // image rows from 42 appear at clip y 170.
            case 0: {
                if (loadingImage == null) {
                    try {
                        loadingImage = Image.createImage("/game/loading.png");
                    } catch (Exception e) {
                    }
                }
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                GameCanvas.characters[2].drawText(graphics, "Use keys 1-9 to shoot at", 120, 50, 17, true);
                GameCanvas.characters[2].drawText(graphics, "the corresponding windows", 120, 65, 17, true);
                GameCanvas.characters[2].drawText(graphics, "Press * or # to reload", 120, 80, 17, true);
                graphics.setClip(this.vehicleX - this.stateTimer * 15, 170, loadingImage.getWidth(), loadingImage.getHeight() / 5);
                graphics.drawImage(loadingImage, this.vehicleX - this.stateTimer * 15, (160 - this.vehicleY) + 10, 20);
                graphics.setClip(0, 0, 240, 320);
                // vehicleY is set after the draw, so the band shown lags one frame behind each
                // 5-update step.
                if (this.stateTimer % 5 == 0) {
                    this.vehicleY = 21 * (this.stateTimer / 5);
                }
                GameCanvas.characters[2].drawText(graphics, "L O A D I N G", 120, 280, 17, true);
                return;
            }
            // Each of the six rows at y 110 + 25·idx is built from clipped pieces of menuObjImage.
            // The selected mission's name is skipped whenever stateTimer is a multiple of 7, which
            // makes it blink.
            case 1: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                graphics.drawImage(GameMenu.menuPaletteImage, 0, 0, 20);
                for (int idx = 0; idx < missionNames.length; idx++) {
                    // The first clip shows the image's top 22 rows. The second clip, 18 px tall,
                    // then covers the same rows with image rows 22–39 by drawing 22 px higher.
                    graphics.setClip(0, (50 + (25 * idx)) + 60, 200, 22);
                    graphics.drawImage(GameMenu.menuObjImage, 0, (50 + (25 * idx)) + 60, 20);
                    graphics.setClip(0, 0, 240, 320);
                    graphics.setClip(0, (50 + (25 * idx)) + 60, 200, 18);
                    graphics.drawImage(GameMenu.menuObjImage, 0, ((50 + (25 * idx)) - 22) + 60, 20);
                    graphics.setClip(0, 0, 240, 320);
                }
                for (int idx = 0; idx < missionNames.length; idx++) {
                    for (int col = 0; col < missionNames.length; col++) {
                        // Six 32x18 cells at x 200, 228 and so on show the image region starting
                        // 87 px right and 41 px down (200 − 113, 110 − 69). Cells beyond x 240 are
                        // clipped by the screen edge.
                        graphics.setClip(200 + (28 * col), (50 + (25 * idx)) + 60, 32, 18);
                        graphics.drawImage(GameMenu.menuObjImage, 113 + (28 * col), (9 + (25 * idx)) + 60, 20);
                        graphics.setClip(0, 0, 240, 320);
                    }
                }
                for (int idx = 0; idx < missionNames.length; idx++) {
                    if (idx != currentMission - 1) {
                        GameCanvas.characters[2].drawText(graphics, missionNames[idx], 100, (54 + (idx * 25)) + 60, 17, true);
                    } else if (this.stateTimer % 7 != 0) {
                        GameCanvas.characters[2].drawText(graphics, missionNames[idx], 100, (54 + (idx * 25)) + 60, 17, true);
                    }
                }
                return;
            }
            case 2: {
                return;
            }
            // Play: phase 0 shows a static frame, and phase 1 runs spawning, shutters, vehicle,
            // HUD, warnings, armour and the end-of-mission checks, in that order.
            case 3: {
                // Wrapping at 1000 keeps frameCount small. Every timing that uses % on it restarts
                // its cycle at the wrap.
                this.frameCount++;
                if (this.frameCount >= 1000) {
                    this.frameCount = 0;
                }
                switch (this.phase) {
                    // Draws the building with every shutter closed and GET READY blinking, for 20
                    // paints. It then switches to phase 1 with stateCounter cleared for its later
                    // use.
                    case 0: {
                        this.stateCounter++;
                        graphics.setColor(86, 86, 86);
                        graphics.fillRect(0, 0, 240, 320);
                        graphics.drawImage(backgroundImage, 0, 0, 20);
                        graphics.drawImage(hudBar, 0, 320, 36);
                        graphics.setClip(0, 0, 240, 320);
                        // Anchor 17 centres the bar on x 119 here. Phase 1 draws it top-left at x
                        // 105 instead.
                        graphics.drawImage(healthBar, 119, 292, 17);
                        for (int idx = 0; idx < 9; idx++) {
                            graphics.setColor(0, 0, 0);
                            if (currentMission <= 6) {
                                this.shutterHeight = 41;
                            }
                        }
                        for (int idx = 0; idx < 9; idx++) {
                            if (currentMission <= 6) {
                                this.shutterHeight = 41;
                            }
                            if (currentMission <= 6 && idx == 2) {
                                // Window 2 gets a 55-px clip height here in place of shutterHeight's
                                // 41. Everything else matches the branch below.
                                drawSprite(graphics, this.rightShutterX[currentMission - 1][idx], windowSheet, this.rightShutterX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx], 55, this.rightShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                drawSprite(graphics, this.leftShutterX[currentMission - 1][idx], windowSheet, this.leftShutterArtX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx] - 1, 55, this.leftShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                            } else {
                                // Arguments map as clipX, image, x, y, clipW, clipH, offsetX,
                                // offsetY. The first call clips the right shutter at x rightShutterX,
                                // y shutterY, width shutterWidth and height shutterHeight.
                                // It draws windowSheet shifted left by rightShutterSheetX and up by
                                // shutterSheetY. For window 0 of mission 1, closed, that is clip
                                // (27,184,20,41) with the sheet at (7,179). The second call clips
                                // (9,184,19,41) with the sheet at (9,179).
                                drawSprite(graphics, this.rightShutterX[currentMission - 1][idx], windowSheet, this.rightShutterX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx], this.shutterHeight, this.rightShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                drawSprite(graphics, this.leftShutterX[currentMission - 1][idx], windowSheet, this.leftShutterArtX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx] - 1, this.shutterHeight, this.leftShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                            }
                        }
                        // The gun is clipped to its own size at 197 − hudOffset. Only about 43 px
                        // fit before the screen edge at 240.
                        graphics.setClip(197 - this.hudOffset, (280 - gunImage.getHeight()) + 10, gunImage.getWidth(), gunImage.getHeight());
                        graphics.drawImage(gunImage, 197 - this.hudOffset, (280 - gunImage.getHeight()) + 10, 20);
                        graphics.setClip(0, 0, 240, 320);
                        graphics.setClip(0, 0, 240, 320);
                        // GET READY is hidden on every seventh stateCounter value, so it blinks
                        // over the 20 frames.
                        if (this.stateCounter % 7 != 0) {
                            graphics.setColor(0, 0, 0);
                            graphics.fillRect(76, 59, 85, 20);
                            GameCanvas.characters[1].drawText(graphics, "GET READY", 120, 62, 17, true);
                        }
                        // Bullets are drawn from x 2, anchored bottom-left on y 320, each
                        // overlapping the previous by 5 px. With a 12-px-wide image, the tenth
                        // starts at x 65 and the row ends at 77.
                        for (int idx = 0; idx < this.ammo; idx++) {
                            graphics.drawImage(bulletImage, 2 + (idx * (bulletImage.getWidth() - 5)), 320, 36);
                        }
                        // Phase 1 begins after exactly 20 painted frames of phase 0.
                        if (this.stateCounter >= 20) {
                            this.phase = 1;
                            this.stateCounter = 0;
                            break;
                        }
                        break;
                    }
                    case 1: {
                        // Timed spawn triggers: mission 1 every 15 frames and mission 2 every 10,
                        // both only outside the final phase; missions 4–6 every 15 in all phases.
                        // Mission 3 has no timed trigger and relies on the other events that set
                        // rollPending.
                        if (currentMission == 1) {
                            if (this.frameCount % 15 == 0 && !this.overwhelmed) {
                                this.rollPending = true;
                            }
                        } else if (currentMission == 2) {
                            if (this.frameCount % 10 == 0 && !this.overwhelmed) {
                                this.rollPending = true;
                            }
                        } else if (currentMission >= 4 && this.frameCount % 15 == 0) {
                            this.rollPending = true;
                        }
                        if (currentMission >= 1) {
                            // Every 140th frame, if no vehicle, bonus or final phase is active, a
                            // vehicle is aimed at bottom window 0 or 1. It starts only if that
                            // window is closed and empty; otherwise the chance is skipped until
                            // the next check.
                            if (this.frameCount % 140 == 0 && this.vehicleState == 0 && !this.bonusOffered && !this.overwhelmed) {
                                this.rng = null;
                                this.rng = new Random();
                                this.vehicleWindow = (byte) Math.abs(this.rng.nextInt() % 2);
                                this.rng = null;
                                this.rng = new Random();
                                this.vehicleVariant = (byte) Math.abs(this.rng.nextInt() % 2);
                                if (!this.windowOccupied[this.vehicleWindow] && !this.windowRevealed[this.vehicleWindow]) {
                                    this.vehicleState = 1;
                                    this.rollPending = true;
                                    this.rng = null;
                                    this.rng = new Random();
                                    // From mission 2 on the mode is forced to 0. Mission 1 keeps
                                    // its current value, which is 0 from construction.
                                    if (currentMission > 1) {
                                        this.vehicleMode = 0;
                                    }
                                    if (this.vehicleMode == 0) {
                                        this.rng = null;
                                        this.rng = new Random();
                                        this.vehicleDirection = (byte) Math.abs(this.rng.nextInt() % 2);
                                    }
                                    // The target slot is emptied so the parked vehicle can create
                                    // its own passenger there.
                                    this.occupants[this.vehicleWindow] = null;
                                    if (this.vehicleDirection == 0) {
                                        this.vehicleX = 250;
                                    } else {
                                        this.vehicleX = -tank1Sprite.getWidth();
                                    }
                                    // 231 is the drive line for the vehicle. The passenger's rise
                                    // and descent are measured against it.
                                    this.vehicleY = 231;
                                }
                            }
                            // When no window is revealed and no vehicle is entering, the loop
                            // reaches index 8 and queues a roll, so an empty building does not sit
                            // idle. In the final phase this happens only once no enemies remain.
                            if (!this.overwhelmed || (this.overwhelmed && this.activeEnemies == 0)) {
                                for (int idx = 0; idx < 9 && !this.windowRevealed[idx] && this.vehicleState != 1; idx++) {
                                    if (idx == 8) {
                                        this.rollPending = true;
                                    }
                                }
                            }
                        }
                        graphics.setColor(86, 86, 86);
                        graphics.fillRect(0, 0, 240, 320);
                        graphics.drawImage(backgroundImage, 0, 0, 20);
                        try {
                            // The cap of 4 active enemies, a bonus counted as one, only holds
                            // outside the overwhelmed phase. Each roll clears rollPending, so a
                            // roll that lands on a busy window is lost and the next spawn waits
                            // for another trigger. A window counts as busy when it is open,
                            // occupied or has a nonzero bonus timer.
                            if (!this.sectorCleared && this.rollPending && ((this.activeEnemies < 4 && !this.overwhelmed) || this.overwhelmed)) {
                                this.rng = null;
                                this.rng = new Random();
                                this.rollPending = false;
                                // Mission 1 rolls windows 0–5 only, so the top row (6–8) stays
                                // shut. Later missions roll all nine.
                                if (currentMission == 1) {
                                    this.randomWindow = (byte) Math.abs(this.rng.nextInt() % 6);
                                } else {
                                    this.randomWindow = (byte) Math.abs(this.rng.nextInt() % 9);
                                }
                                // Missions 1 and 2 keep the 0 that reset gives rollValue, which
                                // always takes the person branch and never offers a bonus.
                                if (currentMission >= 3) {
                                    // rollValue is 0–29. The bonus and person branches below split
                                    // it between them.
                                    this.rollValue = (byte) Math.abs(this.rng.nextInt() % 30);
                                }
                                if (!this.windowRevealed[this.randomWindow] && !this.windowOccupied[this.randomWindow] && this.bonusTimers[this.randomWindow] == 0) {
                                    // Occasionally a bonus target appears instead of a person.
                                    if (((this.rollValue == 1 && currentMission <= 4) || (this.rollValue % 10 == 0 && currentMission >= 5)) && !this.bonusOffered && !this.overwhelmed) {
                                        if (this.vehicleState != 1 || (this.randomWindow != 1 && this.randomWindow != 0)) {
                                            this.bonusOffered = true;
                                            this.bonusWindow = this.randomWindow;
                                            // The new bonus starts its 50-frame life at 0. The
                                            // window opens through the same windowOpening path as
                                            // a person.
                                            this.bonusTimers[this.randomWindow] = 0;
                                            this.windowOpening[this.randomWindow] = true;
                                            // The bonus window counts like a person's, so its
                                            // close below does not lower the count for another.
                                            this.activeEnemies = (byte) (this.activeEnemies + 1);
                                            // The remap turns a roll of 0 into kind 1 and a roll
                                            // of 1 into kind 2. After it the kind is 1 (health +4)
                                            // or 2 (armour).
                                            this.bonusKind = (byte) Math.abs(this.rng.nextInt() % 2);
                                            if (this.bonusKind == 1) {
                                                this.bonusKind = 2;
                                            }
                                            if (this.bonusKind == 0) {
                                                this.bonusKind = 1;
                                            }
                                            // Morale pickups are swapped for armour near the top
                                            // of the bar. With a 60-px bar, health 49 still offers
                                            // +4, reaching 53; at 50 or more armour is offered
                                            // instead. At health 20 or less armour becomes a
                                            // health pickup.
                                            if (this.health >= healthBar.getHeight() - 10 && this.bonusKind == 1) {
                                                this.bonusKind = 2;
                                            }
                                            if (this.health <= 20 && this.bonusKind == 2) {
                                                this.bonusKind = 1;
                                            }
                                            // Armour does not stack: a kind-2 offer made while
                                            // armour runs is withdrawn, its count is undone, and
                                            // another roll is queued.
                                            if (this.armourActive && this.bonusKind == 2) {
                                                this.rollPending = true;
                                                this.bonusOffered = false;
                                                this.windowOpening[this.randomWindow] = false;
                                                this.activeEnemies = (byte) (this.activeEnemies - 1);
                                            }
                                        } else {
                                            // A bonus roll that lands on a vehicle's window is
                                            // dropped and retried on a later roll.
                                            this.rollPending = true;
                                        }
                                    } else if (this.overwhelmed && this.rollValue == 1 && this.activeEnemies == 0) {
                                        // In the final phase a roll of 1 places nothing, so
                                        // another roll is requested once no enemies are active.
                                        this.rollPending = true;
                                    }
                                    // The person branch takes the remaining rolls: 29 in 30 up to
                                    // mission 4 and 27 in 30 from mission 5. A bonus roll never
                                    // also places a person; it falls to the else below, which
                                    // queues another roll at once.
                                    if (((this.rollValue == 0 || this.rollValue >= 2) && currentMission <= 4) || (this.rollValue % 10 != 0 && currentMission >= 5)) {
                                        // Windows 0 and 1 are held for an entering vehicle's
                                        // passenger, so a roll on them is retried.
                                        if (this.vehicleState == 1 && (this.randomWindow == 1 || this.randomWindow == 0)) {
                                            this.rollPending = true;
                                        } else {
                                            this.windowOpening[this.randomWindow] = true;
                                            this.activeEnemies = (byte) (this.activeEnemies + 1);
                                            // Every person in mission 1 outside the final phase is
                                            // type 2.
                                            if (currentMission == 1 && !this.overwhelmed) {
                                                this.personType = 2;
                                            } else if (currentMission >= 2 && !this.overwhelmed) {
                                                this.rng = null;
                                                this.rng = new Random();
                                                // Missions 2–3: a roll of 0–7 gives type 1 on a 1
                                                // and type 2 otherwise (7 in 8). A type-1 spawn also
                                                // queues another roll.
                                                if (currentMission <= 3) {
                                                    this.personType = (byte) Math.abs(this.rng.nextInt() % 8);
                                                    if (this.personType == 0 || this.personType >= 3) {
                                                        this.personType = 2;
                                                    } else if (this.personType == 1) {
                                                        this.rollPending = true;
                                                    }
                                                } else if (currentMission == 4 || currentMission == 5) {
                                                    // Missions 4–5: a roll of 1 gives type 1, a roll of
                                                    // 4 gives type 4 and queues another roll, and the
                                                    // other six values give type 2.
                                                    this.personType = (byte) Math.abs(this.rng.nextInt() % 8);
                                                    if ((this.personType == 0 || this.personType >= 3) && this.personType != 4) {
                                                        this.personType = 2;
                                                    }
                                                    if (this.personType == 4) {
                                                        this.rollPending = true;
                                                    }
                                                } else if (currentMission == 6) {
                                                    // The net effect of the steps below is that rolls
                                                    // 7–18 (12 in 20) give type 0 while doctorPresent is
                                                    // clear, and every other case gives type 2.
                                                    // doctorPresent then keeps a second type-0 person from
                                                    // appearing until the first one's window closes.
                                                    this.personType = (byte) Math.abs(this.rng.nextInt() % 20);
                                                    if (this.personType == 0 && this.doctorPresent) {
                                                        this.personType = 2;
                                                    }
                                                    if (this.personType == 5 || this.personType == 6) {
                                                        this.personType = 4;
                                                    }
                                                    if (this.personType < 7 || this.personType > 18) {
                                                        this.personType = 2;
                                                    } else if (this.doctorPresent) {
                                                        this.personType = 2;
                                                    } else {
                                                        this.personType = 0;
                                                    }
                                                    if (this.personType == 0 && !this.doctorPresent) {
                                                        this.doctorPresent = true;
                                                    } else if (this.personType == 3) {
                                                        this.personType = 4;
                                                    } else if (this.personType >= 19 || this.personType == 1) {
                                                        this.personType = 2;
                                                    }
                                                    if (this.personType == 4 || this.personType == 0) {
                                                        this.rollPending = true;
                                                    }
                                                }
                                            }
                                            // Once the final phase has placed its single type-5
                                            // occupant, enemyLimitReached blocks further occupants
                                            // until a window finishes closing. The rolled window
                                            // still opens and is counted in activeEnemies, but it
                                            // stays empty.
                                            if (!this.enemyLimitReached) {
                                                if (this.overwhelmed) {
                                                    graphics.setColor(255, 0, 0);
                                                    this.personType = 5;
                                                    this.enemyLimitReached = true;
                                                    // Reaching the limit clears every other slot's
                                                    // Person, while those windows keep their flags and
                                                    // close through the empty-window timer below.
                                                    for (int idx = 0; idx < 9; idx++) {
                                                        if (idx != this.randomWindow) {
                                                            this.occupants[idx] = null;
                                                        }
                                                    }
                                                }
                                                // Each spawn creates a new Person with its timer at
                                                // 0, marks the window occupied, and passes the same
                                                // window index to setPosition.
                                                this.occupants[this.randomWindow] = new Person(this, this.randomWindow, false, this.personType);
                                                this.personTimers[this.randomWindow] = 0;
                                                this.windowOccupied[this.randomWindow] = true;
                                                this.occupants[this.randomWindow].setPosition(this.randomWindow);
                                            }
                                        }
                                    } else {
                                        this.rollPending = true;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception in the roll is printed and the rest of the frame is
                            // still drawn.
                            System.out.println("Exception in bolwindowRandom " + ex);
                        }
                        for (int idx = 0; idx < 9; idx++) {
                            graphics.setColor(0, 0, 0);
                            if (currentMission <= 6) {
                                this.shutterHeight = 41;
                            }
                        }
                        try {
                            for (int idx = 0; idx < 9; idx++) {
                                // Only occupants whose windows are revealed and occupied are drawn
                                // and timed, so personTimers starts counting on the first opening
                                // frame.
                                if (this.occupants[idx] != null && this.windowRevealed[idx] && this.windowOccupied[idx]) {
                                    this.personTimers[idx]++;
                                    // Window 2 passes 48 instead of 25, paired with its taller
                                    // 55-px shutter clip.
                                    if (currentMission > 6 | idx != 2) {
                                        this.occupants[idx].draw(graphics, 21, 25);
                                    } else {
                                        this.occupants[idx].draw(graphics, 21, 48);
                                    }
                                    // The health check is an equality on the frame count. If
                                    // armour or another penalty is running on that exact frame,
                                    // this enemy never costs health at all. Hold times per mission
                                    // are 60, 55, 50, 45, 45 and 45 frames, and only type 2 costs
                                    // 3 health.
                                    if (!this.overwhelmed && this.personTimers[idx] == this.personHoldTimes[currentMission - 1] && !this.armourActive && !this.penaltyActive) {
                                        if (this.occupants[idx].kind == 2) {
                                            this.health -= 3;
                                            this.penaltyActive = true;
                                            this.penaltyTimer = 0;
                                        }
                                    } else if (this.overwhelmed && this.personTimers[idx] == 10 && !this.armourActive && !this.penaltyActive) {
                                        this.health -= 5;
                                        this.penaltyActive = true;
                                        this.penaltyTimer = 0;
                                    }
                                    // Occupants that are not shot leave on their own: kinds other
                                    // than 2 after 40 frames, kind 2 after 60. With mission 1's
                                    // hold time of 60, a kind-2 enemy costs its 3 health on the
                                    // same frame its window starts closing. In mission 2, the cost
                                    // comes at 55 and the close at 60.
                                    if (this.occupants[idx].kind != 2 && this.personTimers[idx] == 40 && !this.occupants[idx].attacking) {
                                        if (!this.windowClosing[idx]) {
                                            this.windowClosing[idx] = true;
                                            this.windowTimers[idx] = 0;
                                            this.bannerPosition = 0;
                                        }
                                        if (this.windowOpening[idx]) {
                                            this.windowOpening[idx] = false;
                                        }
                                    } else if (this.occupants[idx].kind == 2 && this.personTimers[idx] == 60 && !this.occupants[idx].attacking) {
                                        if (!this.windowClosing[idx]) {
                                            this.windowClosing[idx] = true;
                                            this.windowTimers[idx] = 0;
                                            this.bannerPosition = 0;
                                        }
                                        if (this.windowOpening[idx]) {
                                            this.windowOpening[idx] = false;
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex2) {
                            System.out.println("Exception in drawing people " + ex2);
                        }
                        // A shown bonus advances bonusTimers each paint and closes unclaimed after
                        // 50 frames. Its icon is a 22x26 cell of bonusIcons taken from sheet x 56,
                        // 4 or 30 for kinds 0, 1 and 2.
                        if (this.bonusOffered && !this.bonusTaken[this.bonusWindow]) {
                            this.bonusTimers[this.bonusWindow]++;
                            if (this.bonusTimers[this.bonusWindow] >= 50) {
                                this.bonusOffered = false;
                                this.bonusTimers[this.bonusWindow] = 0;
                                this.windowClosing[this.bonusWindow] = true;
                                this.windowOpening[this.bonusWindow] = false;
                                this.windowTimers[this.bonusWindow] = 0;
                            }
                            if (this.bonusKind == 0) {
                                drawSprite(graphics, this.targetX[currentMission - 1][this.bonusWindow], bonusIcons, this.targetX[currentMission - 1][this.bonusWindow], this.targetY[currentMission - 1][this.bonusWindow], 22, 26, 56, 0, 20);
                            } else if (this.bonusKind == 1) {
                                drawSprite(graphics, this.targetX[currentMission - 1][this.bonusWindow], bonusIcons, this.targetX[currentMission - 1][this.bonusWindow], this.targetY[currentMission - 1][this.bonusWindow], 22, 26, 4, 0, 20);
                            } else if (this.bonusKind == 2) {
                                drawSprite(graphics, this.targetX[currentMission - 1][this.bonusWindow], bonusIcons, this.targetX[currentMission - 1][this.bonusWindow], this.targetY[currentMission - 1][this.bonusWindow], 22, 26, 30, 0, 20);
                            }
                        } else if (this.bonusTaken[this.bonusWindow]) {
                            // A bonus claimed in update is closed here on the next paint. Clearing
                            // bonusTaken frees the window for later rolls.
                            this.bonusTaken[this.bonusWindow] = false;
                            this.windowTimers[this.bonusWindow] = 0;
                            this.windowClosing[this.bonusWindow] = true;
                            this.windowOpening[this.bonusWindow] = false;
                            this.bonusOffered = false;
                        }
                        try {
                            for (int idx = 0; idx < 9; idx++) {
                                if (currentMission <= 6) {
                                    this.shutterHeight = 41;
                                }
                                // In the final phase, an open window left without an occupant,
                                // whether cleared at the limit or opened while it was reached,
                                // closes after 25 frames.
                                if (this.windowRevealed[idx] && !this.windowOpening[idx] && !this.windowClosing[idx] && this.overwhelmed && this.occupants[idx] == null) {
                                    this.windowTimers[idx]++;
                                    if (this.windowTimers[idx] >= 25) {
                                        this.windowClosing[idx] = true;
                                        this.windowTimers[idx] = 0;
                                    }
                                }
                                if (this.windowOpening[idx]) {
                                    // Shutters slide open over a few frames.
                                    this.windowRevealed[idx] = true;
                                    // Opening takes two 6-px steps. For window 0 of mission 1 the
                                    // right clip moves from x 27 to 39 and narrows from 20 to 8 px,
                                    // with its art moving right alongside. The left clip stays at
                                    // x 9 and narrows from 19 to 7 px while its art slides left.
                                    // The third frame ends the opening with the timer back at 0.
                                    if (this.windowTimers[idx] >= 2) {
                                        this.windowOpening[idx] = false;
                                        this.windowTimers[idx] = 0;
                                    } else {
                                        this.windowTimers[idx] = (byte) (this.windowTimers[idx] + 1);
                                        this.rightShutterX[currentMission - 1][idx] += 6;
                                        this.leftShutterArtX[currentMission - 1][idx] -= 6;
                                        this.shutterWidth[idx] -= 6;
                                        this.spareShutterX[currentMission - 1][idx] += 6;
                                    }
                                    if (currentMission <= 6 && idx == 2) {
                                        drawSprite(graphics, this.rightShutterX[currentMission - 1][idx], windowSheet, this.rightShutterX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx], 55, this.rightShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                        drawSprite(graphics, this.leftShutterX[currentMission - 1][idx], windowSheet, this.leftShutterArtX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx] - 1, 55, this.leftShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                    } else {
                                        drawSprite(graphics, this.rightShutterX[currentMission - 1][idx], windowSheet, this.rightShutterX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx], this.shutterHeight, this.rightShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                        drawSprite(graphics, this.leftShutterX[currentMission - 1][idx], windowSheet, this.leftShutterArtX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx] - 1, this.shutterHeight, this.leftShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                    }
                                } else if (this.windowClosing[idx]) {
                                    this.windowTimers[idx]++;
                                    // The close finishes on the third frame after windowClosing
                                    // is set. Timer values 1 and 2 step the shutters, and 3 clears
                                    // every flag for the window so it can be rolled again.
                                    if (this.windowTimers[idx] > 2) {
                                        // A closing type-0 occupant releases doctorPresent, so mission
                                        // 6 can place another type-0 person afterwards.
                                        if (this.occupants[idx] != null && this.occupants[idx].kind == 0 && this.doctorPresent) {
                                            this.doctorPresent = false;
                                        }
                                        this.windowOpening[idx] = false;
                                        this.windowClosing[idx] = false;
                                        this.windowRevealed[idx] = false;
                                        this.windowTimers[idx] = 0;
                                        this.windowOccupied[idx] = false;
                                        this.occupants[idx] = null;
                                        this.windowRecovering[idx] = true;
                                        // Persons and bonuses both count in activeEnemies, so each
                                        // completed close gives back one slot. In the final phase
                                        // an empty building then queues the next roll.
                                        this.activeEnemies = (byte) (this.activeEnemies - 1);
                                        if (this.enemyLimitReached) {
                                            this.enemyLimitReached = false;
                                        }
                                        if (this.overwhelmed && this.activeEnemies < 1) {
                                            this.rollPending = true;
                                        }
                                    } else {
                                        // Each closing step reverses one opening step: the width
                                        // goes 8 → 14 → 20, and the right clip moves back from 39
                                        // to 33 to 27.
                                        this.leftShutterArtX[currentMission - 1][idx] += 6;
                                        this.rightShutterX[currentMission - 1][idx] -= 6;
                                        this.shutterWidth[idx] += 6;
                                        this.spareShutterX[currentMission - 1][idx] -= 6;
                                    }
                                    if (currentMission <= 6 && idx == 2) {
                                        drawSprite(graphics, this.rightShutterX[currentMission - 1][idx], windowSheet, this.rightShutterX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx], 55, this.rightShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                        drawSprite(graphics, this.leftShutterX[currentMission - 1][idx], windowSheet, this.leftShutterArtX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx] - 1, 55, this.leftShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                    } else {
                                        drawSprite(graphics, this.rightShutterX[currentMission - 1][idx], windowSheet, this.rightShutterX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx], this.shutterHeight, this.rightShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                        drawSprite(graphics, this.leftShutterX[currentMission - 1][idx], windowSheet, this.leftShutterArtX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx] - 1, this.shutterHeight, this.leftShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                    }
                                } else if (!this.windowClosing[idx] && !this.windowOpening[idx]) {
                                    // A window that is neither opening nor closing is drawn at its
                                    // current shutter positions, fully closed at width 20 or fully
                                    // open at width 8.
                                    if (currentMission <= 6 && idx == 2) {
                                        drawSprite(graphics, this.rightShutterX[currentMission - 1][idx], windowSheet, this.rightShutterX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx], 55, this.rightShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                        drawSprite(graphics, this.leftShutterX[currentMission - 1][idx], windowSheet, this.leftShutterArtX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx] - 1, 55, this.leftShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                    } else {
                                        drawSprite(graphics, this.rightShutterX[currentMission - 1][idx], windowSheet, this.rightShutterX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx], this.shutterHeight, this.rightShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                        drawSprite(graphics, this.leftShutterX[currentMission - 1][idx], windowSheet, this.leftShutterArtX[currentMission - 1][idx], this.shutterY[currentMission - 1][idx], this.shutterWidth[idx] - 1, this.shutterHeight, this.leftShutterSheetX[currentMission - 1][idx], this.shutterSheetY[currentMission - 1][idx], 20);
                                    }
                                }
                                // From mission 2 on, a closed window queues a roll after resting
                                // 100 − 10·(mission − 2) frames: 100 in mission 2 and 60 in
                                // mission 6. Mission 1 skips this timer.
                                if (this.windowRecovering[idx] && currentMission >= 2) {
                                    this.recoveryTimers[idx]++;
                                    if (this.recoveryTimers[idx] >= 100 - ((currentMission - 2) * 10)) {
                                        this.windowRecovering[idx] = false;
                                        this.recoveryTimers[idx] = 0;
                                        // In the final phase this timer only resets. Rolls then
                                        // come from the empty-building and close-completion
                                        // triggers.
                                        if (!this.overwhelmed) {
                                            this.rollPending = true;
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex3) {
                            System.out.println("Exception in drawing windows " + ex3);
                        }
                        // The vehicle only moves and is drawn while its window is shut. If that
                        // window is revealed, the vehicle holds its place and is not drawn that
                        // frame.
                        if (this.vehicleState == 1 && !this.windowRevealed[this.vehicleWindow]) {
                            if (currentMission >= 3) {
                                // Missions 3–6 drive the vehicle 4 px per frame to a parking x of
                                // -32 + 84·window, or 83·window when going right, minus
                                // 10·vehicleMode. Coming from the right toward window 1, it starts
                                // at 250 and stops at x 50 after 50 frames.
                                if (this.vehicleDirection == 0 && this.vehicleX > -32 + (84 * this.vehicleWindow) - (this.vehicleMode * 10)) {
                                    this.vehicleX -= 4;
                                    this.vehicleSteps++;
                                } else if (this.vehicleDirection != 1 || this.vehicleX >= -32 + (83 * this.vehicleWindow) - (this.vehicleMode * 10)) {
                                    // Once the vehicle is parked, the first frame creates the
                                    // passenger, type 5 in the final phase and type 2 otherwise.
                                    // Later frames time it and move it.
                                    if (this.occupants[this.vehicleWindow] == null) {
                                        if (this.overwhelmed) {
                                            this.personType = 5;
                                        } else {
                                            this.personType = 2;
                                        }
                                        this.occupants[this.vehicleWindow] = new Person(this, this.vehicleWindow, false, this.personType);
                                        this.personTimers[this.vehicleWindow] = 0;
                                        this.windowOccupied[this.vehicleWindow] = true;
                                        this.occupants[this.vehicleWindow].setPosition(this.vehicleWindow);
                                    } else if (this.windowOccupied[this.vehicleWindow]) {
                                        this.personTimers[this.vehicleWindow]++;
                                        // After 60 frames an unshot passenger sinks 2 px per frame
                                        // until its y reaches vehicleY, which sends the vehicle
                                        // away in state 2. Before that it rises 2 px per frame
                                        // while lower than vehicleY − 24.
                                        if (this.personTimers[this.vehicleWindow] >= 60 && !this.occupants[this.vehicleWindow].attacking) {
                                            this.occupants[this.vehicleWindow].y += 2;
                                            if (this.occupants[this.vehicleWindow].y >= this.vehicleY) {
                                                this.rng = null;
                                                this.rng = new Random();
                                                this.vehicleState = 2;
                                            }
                                        }
                                        if (this.occupants[this.vehicleWindow].y > this.vehicleY - 24 && this.personTimers[this.vehicleWindow] < 60) {
                                            this.occupants[this.vehicleWindow].y -= 2;
                                        }
                                        this.occupants[this.vehicleWindow].draw(graphics, 21, 25);
                                        // Passengers cost health by the same rules and hold times
                                        // as window occupants.
                                        if (!this.overwhelmed && this.personTimers[this.vehicleWindow] == this.personHoldTimes[currentMission - 1] && !this.armourActive && !this.penaltyActive) {
                                            if (this.occupants[this.vehicleWindow].kind == 2) {
                                                this.health -= 3;
                                                this.penaltyActive = true;
                                                this.penaltyTimer = 0;
                                            }
                                        } else if (this.overwhelmed && this.personTimers[this.vehicleWindow] == 10 && !this.armourActive && !this.penaltyActive) {
                                            this.health -= 5;
                                            this.penaltyActive = true;
                                            this.penaltyTimer = 0;
                                        }
                                    }
                                } else {
                                    this.vehicleX += 4;
                                    this.vehicleSteps++;
                                }
                            } else if ((this.vehicleDirection == 0) & (this.vehicleX >= 0 - tank4Sprite.getWidth())) {
                                this.vehicleX -= 4;
                                this.vehicleSteps++;
                            } else if ((this.vehicleDirection == 1) & (this.vehicleX <= 240 + tank4Sprite.getWidth())) {
                                this.vehicleX += 4;
                                this.vehicleSteps++;
                            } else {
                                this.rng = null;
                                this.rng = new Random();
                                this.vehicleState = 2;
                            }
                            // Only vehicleMode 0 is drawn. The sprite depends on the mission, and
                            // in missions 1 and 2 also on vehicleVariant. Direction picks a
                            // flipped image where the mission has one.
                            if (this.vehicleMode == 0) {
                                if (currentMission == 6) {
                                    if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank1Sprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank1FlipSprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                } else if (currentMission == 4) {
                                    graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                } else if (currentMission == 5) {
                                    if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank2Sprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank2FlipSprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                } else if (currentMission == 3) {
                                    if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank2Sprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank2FlipSprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                } else if (currentMission == 2) {
                                    if (this.vehicleVariant == 0) {
                                        if (this.vehicleDirection == 0) {
                                            graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                        } else {
                                            graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                        }
                                    } else if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank4FlipSprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank4Sprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                } else if (currentMission == 1) {
                                    if (this.vehicleVariant == 0) {
                                        if (this.vehicleDirection == 0) {
                                            graphics.drawImage(tank2FlipSprite, this.vehicleX, this.vehicleY, 20);
                                        } else {
                                            graphics.drawImage(tank2Sprite, this.vehicleX, this.vehicleY, 20);
                                        }
                                    } else if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                }
                            }
                        } else if (this.vehicleState == 2) {
                            // In missions 3 and up the vehicle drives off with its passenger. It
                            // ends at x ≤ -(tank1Sprite width − 10) or x ≥ 250, then frees the
                            // window and queues a roll unless overwhelmed.
                            if (currentMission >= 3) {
                                if (this.vehicleDirection == 0 && this.vehicleX > -((tank1Sprite.getWidth() - 10) + (this.vehicleMode * 30))) {
                                    this.vehicleX -= 4;
                                    this.vehicleSteps++;
                                    // The passenger leaves with the vehicle, moving 5 px per frame
                                    // to the left, or it is moved to x 1000 when the vehicle
                                    // leaves to the right.
                                    this.occupants[this.vehicleWindow].x -= 5;
                                } else if (this.vehicleDirection != 1 || this.vehicleX >= 250) {
                                    this.vehicleState = 0;
                                    this.occupants[this.vehicleWindow] = null;
                                    this.windowOccupied[this.vehicleWindow] = false;
                                    this.vehicleSteps = 0;
                                    if (!this.overwhelmed) {
                                        this.rollPending = true;
                                    }
                                } else {
                                    this.vehicleX += 4;
                                    this.vehicleSteps++;
                                    this.occupants[this.vehicleWindow].x = 1000;
                                }
                            } else if ((this.vehicleDirection == 0) & (this.vehicleX >= 0 - tank4Sprite.getWidth())) {
                                this.vehicleX -= 4;
                                this.vehicleSteps++;
                            } else if ((this.vehicleDirection == 1) & (this.vehicleX <= 240 + tank4Sprite.getWidth())) {
                                this.vehicleX += 4;
                                this.vehicleSteps++;
                            } else {
                                this.rng = null;
                                this.rng = new Random();
                                this.vehicleState = 0;
                                this.vehicleSteps = 0;
                            }
                            if (this.vehicleMode == 0) {
                                if (currentMission == 6) {
                                    if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank1Sprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank1FlipSprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                } else if (currentMission == 4) {
                                    graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                } else if (currentMission == 5) {
                                    if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank2Sprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank2FlipSprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                } else if (currentMission == 3) {
                                    if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank2Sprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank2FlipSprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                } else if (currentMission == 2) {
                                    if (this.vehicleVariant == 0) {
                                        if (this.vehicleDirection == 0) {
                                            graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                        } else {
                                            graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                        }
                                    } else if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank4FlipSprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank4Sprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                } else if (currentMission == 1) {
                                    if (this.vehicleVariant == 0) {
                                        if (this.vehicleDirection == 0) {
                                            graphics.drawImage(tank2FlipSprite, this.vehicleX, this.vehicleY, 20);
                                        } else {
                                            graphics.drawImage(tank2Sprite, this.vehicleX, this.vehicleY, 20);
                                        }
                                    } else if (this.vehicleDirection == 0) {
                                        graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                    } else {
                                        graphics.drawImage(tank3Sprite, this.vehicleX, this.vehicleY, 20);
                                    }
                                }
                            }
                        }
                        // The HUD panel is anchored bottom-left on the screen's bottom edge.
                        graphics.drawImage(hudBar, 0, 320, 36);
                        // On a frame without a shot, the penalty shake advances and the gun is
                        // drawn with its shake offset. A shot frame instead spends one round and
                        // holds the shake timer still.
                        if (!this.firedThisFrame) {
                            if (this.penaltyActive) {
                                this.penaltyTimer = (byte) (this.penaltyTimer + 1);
                                // The penalty shake moves the HUD panel 5 px left on timer 1 and 3
                                // and back on 2 and 4, then ends at 5. During those frames no
                                // further health can be lost.
                                if (this.penaltyTimer == 1 || this.penaltyTimer == 3) {
                                    this.hudOffset = 5;
                                } else if (this.penaltyTimer == 2 || this.penaltyTimer == 4) {
                                    this.hudOffset = 0;
                                } else if (this.penaltyTimer >= 5) {
                                    this.penaltyActive = false;
                                }
                            }
                            graphics.setClip(197 - this.hudOffset, (280 - gunImage.getHeight()) + 10, gunImage.getWidth(), gunImage.getHeight());
                            graphics.drawImage(gunImage, 197 - this.hudOffset, (280 - gunImage.getHeight()) + 10, 20);
                            graphics.setClip(0, 0, 240, 320);
                        } else {
                            this.ammo = (byte) (this.ammo - 1);
                            // In a 42x52 clip at x 197, the image drawn at x 155 shows gunImage
                            // columns 42–83, a different region from the idle draw, which starts
                            // at column 0. The muzzle flash is then drawn unclipped beside it.
                            graphics.setClip(197, (280 - gunImage.getHeight()) + 10, 42, 52);
                            graphics.drawImage(gunImage, 155, (280 - gunImage.getHeight()) + 10, 20);
                            graphics.setClip(0, 0, 240, 320);
                            graphics.drawImage(muzzleFlash, (240 - gunImage.getWidth()) - 2, (301 - gunImage.getHeight()) + 7, 20);
                            this.firedThisFrame = false;
                        }
                        if (this.showCivilianWarning) {
                            this.civilianBannerTimer = (byte) (this.civilianBannerTimer + 1);
                            // Each warning slides in 2 px per frame for up to 25 frames, stops at
                            // y 16 (its box at 46), waits until frame 40, then slides out. It ends
                            // once it is 50 px above its start, off the top.
                            if (this.civilianBannerY < 15 && this.civilianBannerTimer < 25) {
                                this.civilianBannerY += 2;
                            }
                            if (this.civilianBannerTimer >= 40) {
                                this.civilianBannerY -= 2;
                                if (this.civilianBannerY <= -50) {
                                    this.showCivilianWarning = false;
                                    this.civilianBannerTimer = 0;
                                    this.civilianBannerY = 0;
                                }
                            }
                            graphics.setColor(0, 0, 0);
                            graphics.fillRect(40, this.civilianBannerY + 30, 160, 20);
                            GameCanvas.characters[2].drawText(graphics, "Dont shoot many civilians", 120, this.civilianBannerY + 36, 17, true);
                        }
                        // The own-troops banner uses the same slide and timing as the civilian
                        // banner, in a 172-px box.
                        if (this.showTroopWarning) {
                            this.troopBannerTimer = (byte) (this.troopBannerTimer + 1);
                            if (this.troopBannerY < 15 && this.troopBannerTimer < 25) {
                                this.troopBannerY += 2;
                            }
                            if (this.troopBannerTimer >= 40) {
                                this.troopBannerY -= 2;
                                if (this.troopBannerY <= -50) {
                                    this.showTroopWarning = false;
                                    this.troopBannerTimer = 0;
                                    this.troopBannerY = 0;
                                }
                            }
                            graphics.setColor(0, 0, 0);
                            graphics.fillRect(33, this.troopBannerY + 30, 172, 20);
                            GameCanvas.characters[2].drawText(graphics, "Dont shoot your own Troops", 120, this.troopBannerY + 36, 17, true);
                        }
                        // The bullets are drawn after this frame's shot is spent, so the row
                        // already shows one round fewer.
                        for (int idx = 0; idx < this.ammo; idx++) {
                            graphics.drawImage(bulletImage, 2 + (idx * (bulletImage.getWidth() - 5)), 320, 36);
                        }
                        // The fill is clipped to the health already lost, measured from the top.
                        // With a 60-px bar and health 45, 15 rows of healthLossFill show.
                        if (this.penaltyActive) {
                            graphics.drawImage(healthBar, 105, 292, 20);
                            graphics.setClip(106, 292, healthBar.getWidth(), healthBar.getHeight() - this.health);
                            graphics.drawImage(healthLossFill, 106, 292, 20);
                        } else {
                            // At health 10 or less, warningTimer runs a cycle of about 41 frames.
                            // For the first 10 frames the bar is drawn every frame; from 10 to 40
                            // it shows only one frame in four.
                            if (this.health <= 10) {
                                this.warningTimer = (byte) (this.warningTimer + 1);
                            }
                            if ((this.warningTimer >= 10) & (this.warningTimer <= 40)) {
                                if (this.frameCount % 4 == 0) {
                                    graphics.drawImage(healthBar, 105, 292, 20);
                                    graphics.setClip(106, 292, healthBar.getWidth(), healthBar.getHeight() - this.health);
                                    graphics.drawImage(healthLossFill, 106, 292, 20);
                                }
                            } else if (this.warningTimer >= 40) {
                                this.warningTimer = 0;
                            } else {
                                graphics.drawImage(healthBar, 105, 292, 20);
                                graphics.setClip(106, 292, healthBar.getWidth(), healthBar.getHeight() - this.health);
                                graphics.drawImage(healthLossFill, 106, 292, 20);
                            }
                        }
                        graphics.setClip(0, 0, 240, 320);
                        // The low-ammo image blinks at 3 rounds or fewer, hidden one frame in
                        // four, and does not show while the sector is clearing.
                        if (this.ammo <= 3 && !this.sectorCleared && this.frameCount % 4 != 0) {
                            graphics.drawImage(lowAmmoText, 120, 62, 17);
                        }
                        if (this.armourActive) {
                            this.armourTimer = (byte) (this.armourTimer + 1);
                            // Armour lasts 90 painted frames and blinks from frame 70 as a
                            // warning. While it runs, occupants cost no health.
                            if ((this.armourTimer >= 70) & (this.armourTimer <= 90)) {
                                if (this.frameCount % 4 != 0) {
                                    // The armour icon is the bonusIcons cell at sheet x 30 (217 −
                                    // 187), the same cell drawn for a kind-2 pickup.
                                    graphics.setClip(217, 293, 22, 26);
                                    graphics.drawImage(bonusIcons, 187, 293, 20);
                                    graphics.setClip(0, 0, 240, 320);
                                }
                            } else if (this.armourTimer >= 90) {
                                this.armourTimer = 0;
                                this.armourActive = false;
                            } else {
                                graphics.setClip(217, 293, 22, 26);
                                graphics.drawImage(bonusIcons, 187, 293, 20);
                                graphics.setClip(0, 0, 240, 320);
                            }
                        }
                        // Reaching casualtyLimits ends normal play. Missions 1–3 start the
                        // clearing slide from -100 at once. Missions 4–6 wait until the vehicle is
                        // idle, then enter the final phase and close each fully open window.
                        if (this.enemiesDefeated >= this.casualtyLimits[currentMission - 1]) {
                            if (currentMission >= 4 && !this.overwhelmed && this.vehicleState == 0) {
                                this.overwhelmed = true;
                                System.out.println("inside showco true");
                                graphics.setColor(255, 0, 0);
                                for (int idx = 0; idx < 9; idx++) {
                                    if (this.windowRevealed[idx] && this.windowTimers[idx] == 0 && !this.windowClosing[idx] && !this.windowOpening[idx]) {
                                        this.windowClosing[idx] = true;
                                        this.windowTimers[idx] = 0;
                                        this.windowRevealed[idx] = false;
                                        this.bannerPosition = 0;
                                    }
                                }
                                // With nothing active, the first type-5 roll is requested at once.
                                // Otherwise it waits for the closes to finish.
                                if (this.activeEnemies == 0) {
                                    this.rollPending = true;
                                }
                            } else if (currentMission < 4 && !this.sectorCleared) {
                                this.sectorCleared = true;
                                this.stateCounter = 0;
                                this.overwhelmed = false;
                                this.bannerPosition = -100;
                                this.stateTimer = 368;
                            }
                        }
                        // Five type-5 hits in the final phase clear the sector in missions 4–5,
                        // with a longer slide from -160. Mission 6 ends through outcome 5 below
                        // instead.
                        if (this.overwhelmed && this.stateCounter >= 5 && currentMission <= 5) {
                            this.sectorCleared = true;
                            this.stateCounter = 0;
                            this.overwhelmed = false;
                            this.bannerPosition = -160;
                            this.stateTimer = 388;
                        }
                        // While clearing, any window that becomes fully open is closed at once, so
                        // the building empties during the slide.
                        if (this.sectorCleared) {
                            for (int idx = 0; idx < 9; idx++) {
                                if (this.windowRevealed[idx] && this.windowTimers[idx] == 0 && !this.windowClosing[idx] && !this.windowOpening[idx]) {
                                    this.windowClosing[idx] = true;
                                    this.windowTimers[idx] = 0;
                                    this.windowRevealed[idx] = false;
                                }
                            }
                            // The top image slides down 8 px a frame and the bottom one up by the same
                            // amount. From -100 the banner reaches 20 after 15 frames, with
                            // stateTimer 368 → 248. From -160 it takes 23 frames, with stateTimer
                            // 388 → 204.
                            this.bannerPosition += 8;
                            this.stateTimer -= 8;
                            graphics.setColor(0, 0, 0);
                            graphics.fillRect(0, this.bannerPosition, 240, 160);
                            graphics.drawImage(topImage, 240, this.bannerPosition, 24);
                            System.out.println("Image Top");
                            graphics.setColor(0, 0, 0);
                            graphics.fillRect(0, this.stateTimer - 30, 240, 210);
                            graphics.drawImage(bottomImage, 0, this.stateTimer, 20);
                            // When the slide ends, the mission number advances, 10 is added to
                            // score, and the next briefing opens. reset runs later, when that
                            // briefing is left.
                            if (this.bannerPosition >= 20) {
                                currentMission++;
                                setState(5);
                                this.sectorCleared = false;
                                this.stateCounter = 0;
                                score += 10;
                                this.bannerPosition = 0;
                                this.stateTimer = 0;
                            }
                        }
                        // Failure tests run in this order, each overwriting missionOutcome: health
                        // (1), then civilians (2, from mission 2), then own troops (3, from
                        // mission 4). The last one true in a frame decides the text.
                        if (this.health <= 0) {
                            this.missionOutcome = 1;
                            setState(6);
                        }
                        if (currentMission >= 2 && this.civilianKills >= 5) {
                            this.missionOutcome = 2;
                            setState(6);
                        }
                        if (currentMission >= 4 && this.troopKills >= 3) {
                            this.missionOutcome = 3;
                            setState(6);
                        }
                        // Mission 6 is won by five type-5 hits in the final phase, but only when
                        // no failure was recorded earlier in the same frame.
                        if (currentMission == 6 && this.missionOutcome == 0 && this.stateCounter >= 5) {
                            this.missionOutcome = 5;
                            setState(6);
                            break;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                return;
            }
            // Sets GameMenu.page on every paint and draws four rows at y 100 + 20·idx.
            // GameMenu.drawMenuItems renders the labels with the current selection.
            case 4: {
                GameMenu.page = GameMenu.SOUNDSETS_PAGE;
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                graphics.drawImage(GameMenu.menuPaletteImage, 0, 0, 20);
                for (int idx = 0; idx < menuItems.length; idx++) {
                    graphics.setClip(0, 100 + (20 * idx), 200, 22);
                    graphics.drawImage(GameMenu.menuObjImage, 0, 100 + (20 * idx), 20);
                    graphics.setClip(0, 0, 240, 320);
                }
                for (int idx = 0; idx < menuItems.length; idx++) {
                    for (int col = 0; col < menuItems.length; col++) {
                        graphics.setClip(200 + (28 * col), 100 + (20 * idx), 32, 18);
                        // Each cell shows the menuObjImage region starting 80 px right and 41 px
                        // down (200 − 120, 100 − 59).
                        graphics.drawImage(GameMenu.menuObjImage, 120 + (28 * col), 59 + (20 * idx), 20);
                        graphics.setClip(0, 0, 240, 320);
                    }
                }
                GameMenu.drawMenuItems(graphics, menuItems, GameMenu.menuSelection, 70, 100, 17);
                return;
            }
            // Drops backgroundImage while the briefing shows; reset loads the new mission's file
            // when the briefing is left. Fixed lines are drawn for each mission, and missions 2,
            // 3, 4 and 6 add one clipped sprite beside a label.
            case 5: {
                backgroundImage = null;
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                graphics.setColor(128, 128, 128);
                // Two nested grey rectangles frame the text box left of topImage, which is
                // anchored top-right at x 240. Two more frame the reply line right of bottomImage.
                graphics.drawRect(5, 61, (240 - topImage.getWidth()) - 8, 55);
                graphics.drawRect(6, 62, (240 - topImage.getWidth()) - 8, 53);
                graphics.drawRect(1 + bottomImage.getWidth(), 216, (240 - bottomImage.getWidth()) - 8, 37);
                graphics.drawRect(2 + bottomImage.getWidth(), 217, (240 - bottomImage.getWidth()) - 8, 35);
                graphics.drawImage(topImage, 240, 40, 24);
                graphics.drawImage(bottomImage, 0, 235, 20);
                GameCanvas.characters[2].drawText(graphics, "MISSION " + currentMission, 120, 5, 17, true);
                if (currentMission == 1) {
                    GameCanvas.characters[2].drawText(graphics, "An enemy rearguard is", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "holding up the advance in the", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "city! Move in and secure the", 11, 87, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "building!", 11, 97, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "Yes Sir!", 120, 230, 17, true);
                } else if (currentMission == 2) {
                    GameCanvas.characters[2].drawText(graphics, "An enemy force is holding", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "a crucial area in Urban", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "Sector 545! Don't shoot too", 11, 87, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "many civilians!", 11, 97, 20, true);
                    // The clip shows personSprite columns 19–33 (70 − 51), the region drawn beside
                    // the Civilians label.
                    graphics.setClip(70, 135, 15, 48);
                    graphics.drawImage(personSprite, 51, 135, 20);
                    graphics.setClip(0, 0, 240, 320);
                    GameCanvas.characters[2].drawText(graphics, "Civilians", 94, 160, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "Will do, sir!", 120, 230, 17, true);
                } else if (currentMission == 3) {
                    GameCanvas.characters[2].drawText(graphics, "Secure Urban Sector 48R!", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "Shoot Delta Armour for", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "invincibility.", 11, 87, 20, true);
                    graphics.setClip(75, 140, 22, 26);
                    // The clip shows bonusIcons columns 30–51 (75 − 45), the same cell used for
                    // the armour pickup.
                    graphics.drawImage(bonusIcons, 45, 140, 20);
                    graphics.setClip(0, 0, 240, 320);
                    GameCanvas.characters[2].drawText(graphics, "Delta Armour", 104, 150, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "I'm gonna need all", 127, 225, 17, true);
                    GameCanvas.characters[2].drawText(graphics, "the armour I can get", 127, 235, 17, true);
                } else if (currentMission == 4) {
                    GameCanvas.characters[2].drawText(graphics, "Neutralise the enemy in", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "Urban Sector 507! Don't", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "shoot our own troops!", 11, 87, 20, true);
                    graphics.setClip(70, 135, 21, 48);
                    // The clip shows personSprite columns 76–96 (70 + 6), beside the Your Own
                    // Soldier label.
                    graphics.drawImage(personSprite, -6, 135, 20);
                    graphics.setClip(0, 0, 240, 320);
                    GameCanvas.characters[2].drawText(graphics, "Your Own Soldier", 99, 155, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "Yes sir!", 120, 225, 17, true);
                    GameCanvas.characters[2].drawText(graphics, "Over and out!", 120, 235, 17, true);
                } else if (currentMission == 5) {
                    GameCanvas.characters[2].drawText(graphics, "Cover the attack on the", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "enemy's position in Urban", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "Sector 51! This battle is", 11, 87, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "crucial to our victory!", 11, 97, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "This will be one ", 120, 225, 17, true);
                    GameCanvas.characters[2].drawText(graphics, "hell of a battle!", 120, 235, 17, true);
                } else if (currentMission == 6) {
                    GameCanvas.characters[2].drawText(graphics, "One of our Doctors is being", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "held by enemy forces! Cover", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "the rescue.... and don't", 11, 87, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "shoot the Doctor!", 11, 97, 20, true);
                    graphics.setClip(70, 135, 19, 48);
                    // The clip shows personSprite columns 0–18, beside The Doctor label.
                    graphics.drawImage(personSprite, 70, 135, 20);
                    graphics.setClip(0, 0, 240, 320);
                    GameCanvas.characters[2].drawText(graphics, "The Doctor", 94, 160, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "I'll make sure the", 130, 225, 17, true);
                    GameCanvas.characters[2].drawText(graphics, "Doctor gets out safely!", 130, 235, 17, true);
                }
                GameCanvas.characters[2].drawText(graphics, "PRESS JOYSTICK", 120, 320, 33, true);
                return;
            }
            // Draws fixed lines chosen by missionOutcome, with SUCCESSFUL only for outcome 5, and
            // the score. The wrapped text that setState(6) prepares is not read here.
            case 6: {
                backgroundImage = null;
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                graphics.setColor(128, 128, 128);
                graphics.drawRect(5, 61, (240 - topImage.getWidth()) - 8, 53);
                graphics.drawRect(6, 62, (240 - topImage.getWidth()) - 8, 51);
                graphics.drawImage(topImage, 240, 40, 24);
                if (this.missionOutcome == 1) {
                    GameCanvas.characters[2].drawText(graphics, "KIA. It's all over!", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "The enemy forces are", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "unstoppable now!", 11, 87, 20, true);
                } else if (this.missionOutcome == 2) {
                    GameCanvas.characters[2].drawText(graphics, "You killed too many civilians!", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "They've gone over to the enemy.", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "Prepare to retreat! It looks", 11, 87, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "like we need someone better ", 11, 97, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "for this mission!", 11, 107, 20, true);
                } else if (this.missionOutcome == 3) {
                    GameCanvas.characters[2].drawText(graphics, "You killed many of your", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "own troops! They shot you", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "down without mercy!", 11, 87, 20, true);
                } else if (this.missionOutcome == 4) {
                    GameCanvas.characters[2].drawText(graphics, "Mission failed! You've shot", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "the Doctor down! You just", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "destroyed our last chance to ", 11, 87, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "win this war!", 11, 97, 20, true);
                } else if (this.missionOutcome == 5) {
                    GameCanvas.characters[2].drawText(graphics, "Well done soldier! The enemy ", 11, 67, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "never knew what hit them! Your", 11, 77, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "raids have paved the way to", 11, 87, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "victory! The enemy will soon be", 11, 97, 20, true);
                    GameCanvas.characters[2].drawText(graphics, "defeated. Over and out!", 11, 107, 20, true);
                }
                if (this.missionOutcome != 5) {
                    GameCanvas.characters[2].drawText(graphics, "MISSION UNSUCCESSFUL", 120, 140, 17, true);
                } else {
                    GameCanvas.characters[2].drawText(graphics, "MISSION SUCCESSFUL", 120, 140, 17, true);
                }
                GameCanvas.characters[2].drawText(graphics, "SCORE : " + score, 120, 160, 17, true);
                GameCanvas.characters[2].drawText(graphics, "PRESS JOYSTICK", 120, 320, 33, true);
                return;
            }
            case 7: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 240, 320);
                graphics.drawImage(GameMenu.menuPaletteImage, 0, 0, 20);
                return;
            }
            // backgroundImage here is victory.png, loaded by setState(8). It was nulled on the
            // outcome screen.
            case 8: {
                graphics.drawImage(backgroundImage, 0, 0, 20);
                GameCanvas.characters[2].drawText(graphics, "PRESS JOYSTICK", 120, 320, 33, true);
                return;
            }
            // The image is anchored bottom-centre at x 120 and is skipped whenever frameCount is a
            // multiple of 7.
            case 10: {
                if (this.frameCount % 7 != 0) {
                    graphics.drawImage(GameMenu.spareImage, 120, 317, 33);
                    return;
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    // Draws a clipped region of a sprite sheet, then restores the full-screen clip.
    public final void drawSprite(Graphics graphics, int clipX, Image image, int x, int y, int clipW, int clipH, int offsetX, int offsetY, int anchor) {
        try {
            // clipX sets only the clip's left edge, while y is both the clip's top and the base
            // that offsetY is subtracted from. offsetY therefore picks the sheet row that appears
            // at y.
            graphics.setClip(clipX, y, clipW, clipH);
            // Example: x 27 with offsetX 20 draws the sheet from x 7, so sheet column 20 lands at
            // screen x 27.
            graphics.drawImage(image, x - offsetX, y - offsetY, anchor);
            graphics.setClip(0, 0, 240, 320);
        } catch (Exception e) {
            System.out.println("inside drawSprite");
        }
    }

    /**
     * Switches screenState and does the target screen's one-time work: placing the loading
     * animation, loading the bullet or victory image, preparing wrapped text in GameMenu, or
     * resetting the pause menu. A value with no case leaves the screen unchanged.
     */
    public final void setState(int state) {
        switch (state) {
            case 0: {
                screenState = 0;
                // 240 and 0 are the starting clip x and row band of the loading animation drawn by
                // paint.
                this.vehicleX = 240;
                this.vehicleY = 0;
                return;
            }
            case 1: {
                screenState = 1;
                return;
            }
            case 2: {
                screenState = 2;
                return;
            }
            case 3: {
                screenState = 3;
                // The bullet image is reloaded on every entry to play, including a resume from
                // pause. A failed load is ignored.
                try {
                    bulletImage = Image.createImage("/game/bullet.png");
                } catch (Exception ex) {
                }
                return;
            }
            case 4: {
                // The pause menu starts on its first item, with slide offsets -(20 + 120·idx):
                // -20, -140, -260 and so on.
                GameMenu.frame = 0;
                GameMenu.menuSelection = 0;
                for (int idx = 0; idx < GameMenu.slideOffsets.length; idx++) {
                    GameMenu.slideOffsets[idx] = -(20 + idx * 120);
                }
                screenState = 4;
                return;
            }
            case 5: {
                // Needs currentMission from 1 to 6 to index missionBriefings. The text is wrapped
                // to 200 px by both GameMenu.wrapText and the font's wrap.
                GameMenu.wrapText(missionBriefings[currentMission - 1], 200);
                GameMenu.encodedText = GameCanvas.characters[2].encode(missionBriefings[currentMission - 1]);
                GameMenu.lineEnds = GameCanvas.characters[2].wrap(GameMenu.encodedText, 200);
                screenState = 5;
                return;
            }
            case 6: {
                // missionOutcome must already be 1–5; outcome 2, for example, selects the
                // civilians text. The mission is also marked as no longer running, both here and
                // in GameCanvas.
                GameMenu.wrapText(missionFailTexts[this.missionOutcome - 1], 130);
                GameMenu.encodedText = GameCanvas.characters[2].encode(missionFailTexts[this.missionOutcome - 1]);
                GameMenu.lineEnds = GameCanvas.characters[2].wrap(GameMenu.encodedText, 160);
                missionActive = false;
                GameCanvas.inGame = false;
                screenState = 6;
                return;
            }
            case 9: {
                screenState = 9;
                return;
            }
            case 10: {
                screenState = 10;
                return;
            }
            case 7: {
                screenState = 7;
                return;
            }
            case 8: {
                // Replaces the background with victory.png for screen 8. A failed load leaves
                // backgroundImage null.
                System.out.println("UWIN ");
                backgroundImage = null;
                try {
                    backgroundImage = Image.createImage("/game/victory.png");
                } catch (Exception ex2) {
                }
                screenState = 8;
                return;
            }
        }
    }
}
