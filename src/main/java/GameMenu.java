/*
 * Drives the game's front-end screens: the loading splash, title, main menu, controls, sound
 * settings, top scores, about, abort prompt, name entry for a new high score and the story page.
 * setPage switches to a page and prepares its images, fonts, wrapped text and scroll limits.
 * updatePage runs once per tick and reads GameCanvas.keysPressed bit masks to move the selection,
 * change settings or switch pages. paintPage draws whatever page holds. The methods share static
 * state (page, frame, encodedText, lineEnds, textLines, the scroll fields and the name-entry
 * fields), so a page's fields must be set before paintPage reaches it. Glyph set 2, used by most
 * pages, is built during the loading frames, so those frames must finish before any text page is
 * shown.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu
{
	/**
	 * Owner canvas; the abort prompt calls its returnToMenu, and the start page sets its battle
	 * field the first time play begins.
	 */
	GameCanvas canvas;

	/**
	 * Tick counter whose meaning depends on the page. On LOADING_IMG it is the load step (1 to
	 * 17). On INTRO_PAGE it wraps from 10 back to 0. On MENU_PAGE it drives the blinking of the
	 * selected item.
	 */
	static int frame;
	/**
	 * Current page id (one of the page constants below); updatePage, paintPage and drawMenuItems
	 * all switch on it.
	 */
	static int page;
	/**
	 * level is the mission kept in highScores.level, and it is at least 1 after INTRO_PAGE.
	 */
	static int level;
	/**
	 * Table slot from highScores.findSlot for the pending score; insertEntry uses it when the name
	 * is confirmed.
	 */
	static int rank;

	/**
	 * Page ids. Any value without a case in updatePage or paintPage leaves the menu doing nothing.
	 */
	public final static int LOADING_IMG = 0;
	public final static int INTRO_PAGE = 1;
	/**
	 * The loading image is dropped once INTRO_PAGE starts; the intro and menu pictures stay loaded
	 * while the menu is in use.
	 */
	static Image loadingImage;
	static Image introImage;
	static Image spareImage;
	static Image menuPaletteImage;
	static Image menuObjImage ;

	String[] soundFiles =
	{
		"/gunreload.wav", "/gunfire.wav"
	};
	String[] soundTypes =
	{
		"audio/x-wav", "audio/x-wav"
	};

	final static int MENU_PAGE = 2;
	public static String[] menuItems =
	{
		"START", "CONTROLS", "SOUND","TOP SCORE" , "ABOUT", "EXIT",
	};
	/**
	 * Index into menuItems. Up and down wrap it, so from 0 up gives 5 and from 5 down gives 0.
	 */
	static int menuSelection;
	final static int HOW2PLAY_PAGE = 3;

	final static int SOUNDSETS_PAGE = 4;
	final static int SCORE_PAGE = 5;
	final static int RESPONSE_PAGE = 6;
	final static int ABOUT_PAGE = 7;
	final static int PAUSE_PAGE = 8;
	final static int NEW_HIGHSCORE_PAGE = 10;
	final static int HIGHSCORE_SPEC = 11;
	final static int JOYSTICKPRESS_PAGE = 9;
	final static int INSTRUCTION_PAGE = 13;
	/**
	 * Lines produced by wrapText for the current text page; initScroll sizes the scroll range from
	 * its length.
	 */
	static Vector textLines;
	/**
	 * Scroll state set by initScroll and clamped by updateScroll; scrollOffset stays between
	 * -maxScroll and 0 when the text is longer than the view.
	 */
	static int viewHeight;
	static int contentHeight;
	static int scrollOffset;
	static int maxScroll;

	/**
	 * Score waiting to enter the table; checkHighScore sets it. drawMenuItems zeroes it when PLAY
	 * AGAIN is shown.
	 */
	static int score;
	static String playerName;

	/**
	 * Frames left in which pressing the same key again cycles the last character instead of
	 * appending one. Each key press resets it to 20, and paintPage counts it down.
	 */
	static int blinkTimer = 20;
	/**
	 * Index of the last keypad key used for name entry, with -1 for none, so the next press always
	 * appends.
	 */
	static int lastKeyGroup;
	/**
	 * Position within the last key's character group, showing which letter is currently in the
	 * last slot.
	 */
	static int charIndex = 0;
	/**
	 * Name being typed, at most 8 characters; checkHighScore creates a new one before each entry.
	 */
	StringBuffer nameBuffer;
	/**
	 * wrapText measures lines with font. Drawing goes through the GameCanvas glyph sets, so the
	 * measured width only approximates the drawn one.
	 */
	public static final Font font  = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	public static final Font fontBold= Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
	/**
	 * encodedText and lineEnds are the output of characters[2].encode and breakLines. drawText on
	 * HOW2PLAY, ABOUT, PAUSE, HIGHSCORE_SPEC and INSTRUCTION pages reads both, so the two must be
	 * computed together from the same text.
	 */
	static byte[] encodedText;
	static int[] lineEnds;
	/**
	 * Character codes passed with the menu title sheet when glyph sets 1, 3 and 4 are built.
	 */
	static byte[] charCodes = {
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-','(', ')', '/', '?', ':', '\'', ',', '@', '#', '!', '&', '+',
	};

	/**
	 * volume is the percentage shown, and it moves in step with soundPlayer.volume.
	 */
	static byte volume = 50;

    /**
     * Save data loaded on INTRO_PAGE. It holds the score table (names, values), the stored level
     * and the sound flag.
     */
    static GirlSaveData highScores;
    /**
     * Multi-tap groups, one per keypad key from 0 to 9, in cycle order: letters first, then the
     * digit. Key 0 has only '0', so repeated presses keep it as '0'.
     */
    public static final char[] digitChars = {
				'0',};
	public static final char[] symbolChars = {
				'1','.','-',};
	public static final char[] abcChars = {
				'a','b','c','2',};
	public static final char[] defChars = {
				'd','e','f','3',};
	public static final char[] ghiChars = {
				'g','h','i','4',};
	public static final char[] jklChars = {
				'j','k','l','5',};
	public static final char[] mnoChars = {
				'm','n','o','6',};
	public static final char[] pqrsChars = {
				'p','q','r','s','7',};
	public static final char[] tuvChars = {
				't','u','v','8',};
	public static final char[] wxyzChars = {
				'w','x','y','z','9',};
	static String menuStrings[]  = {"empty" ,"empty",  "empty",  "empty",  "empty", "empty",
		   	"empty","empty","empty","empty",};
     static String menuScrArr[] =  {"--" ,"--",  "--",  "--",  "--", "--",
	   	"--" ,"--","--","--",};
  	/**
  	 * Left x of the sliding bar graphic for each of the six menu rows. The staggered negative
  	 * starts make the rows arrive one after another. Each draw adds 40 until a row reaches 300.
  	 */
  	static int[] slideOffsets = new int [] {-20,-140,-220,-300,-420,-540};

	/**
	 * Only the loading image is read here; the remaining assets load one step per tick in
	 * updatePage's LOADING_IMG case.
	 */
	public GameMenu(GameCanvas c)
	{
		canvas = c;
		setPage(LOADING_IMG);
	}

	/**
	 * Prepares and enters newPage. Callers that first assign page and then call setPage(page)
	 * reach the same setup. A load error in a case is printed and the page is still entered.
	 */
	public final void setPage(int newPage)
	{
		switch (newPage)
		{
			case LOADING_IMG:
				page = LOADING_IMG;
				try
				{
					loadingImage = Image.createImage("/loading.png");
				}
				catch (Exception e)
				{
					System.out.println("Exception during creating loading img " + e);
				}
				break;

			case INTRO_PAGE:
				page = INTRO_PAGE;
				// frame restarts so the intro prompt blink and wrap start from 0.
				frame = 0;
				loadingImage = null;

				try
				{ introImage = Image.createImage("/menu/intro.png");
				}
				catch (Exception e)
				{
					System.out.println("Exception during creating imgs for INTRO_PAGE" + e);
				}
    			  // Opens the save data by that record name and loads it before any of its fields
    			  // are read.
    			  highScores =new GirlSaveData("UrbanWars");
        		  highScores.load();
        		  // the default table goes in only while the store holds no scores
        		  if (highScores.values[0] == 0) {
        		 highScores.insertEntry(0, 6000, "Roger");
        		 highScores.insertEntry(1, 5800, "David");
        		 highScores.insertEntry(2, 5200, "William");
        		 highScores.insertEntry(3, 3100, "Frank");
        		 highScores.insertEntry(4, 1500, "Joe");
        		  }
        		  highScores.load();
        		  // restore the sound on/off setting
        		  GameCanvas.soundPlayer.soundOn = highScores.enabled;
        		    highScores.load();

        			// A stored level of 0 is written back as 1, so level, and with it
        			// currentMission, starts at 1.
        			if (highScores.level == 0)
        			{
        				level = highScores.level = 1;
        			}
        		else
        		{
        			level = highScores.level ;
        		}
        		System.out.println("get level from rms " + highScores.level);
        		System.out.println("get sound from rms " + highScores.enabled);

				break;

			case MENU_PAGE:
				// The intro picture also serves as the menu background, so it is loaded again
				// along with the menu sheets.
				introImage = null;
				page = MENU_PAGE;
				try
				{
					introImage = Image.createImage("/menu/intro.png");
					menuPaletteImage = Image.createImage("/menu/menupalet.png");
					menuObjImage = Image.createImage("/menu/menu_obj.png");
					Image auImage = Image.createImage("/au.png");
					Image adImage = Image.createImage("/ad.png");
					// Menu title font layout. Each x position is the previous x plus the previous
					// width, for example 0, 10, 20, 30, 40, then 40 + 7 = 47 and 47 + 8 = 55.
					byte[] charWidths =
					{
							10, 10, 10, 10, 7, 8, 10, 10, 3, 10, 10, 7, 12, 10, 10, 10, 9, 10, 10, 7, 10, 10, 13, 11, 10, 11,};
					byte[] charSpace =
					{
							11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11,};
					int[] charXPos =
					{
							0,10,20,30,40,47,55,65,75,78,88,98,105,117,127,137,147,156,166,176,183,193,203,216,227,237
					};
					int[] charYPos =
					{
					        0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0
					};
					int[] charWidth =
					{
							11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11,
					};
					int[] charHeight =
					{
							22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22, 22,
					};
				// Sets 1, 3 and 4 use the same sheet and codes. They differ only in the array
				// given in the slot where the loading call passes y positions: zeros for set 1,
				// 11s for set 3 and 22s for set 4. drawMenuItems draws the selected item with set
				// 3 and the others with set 1.
				GameCanvas.initCharacter(1, "/menu/menutypo.png", (byte) 11, (byte) 5, charCodes, charWidths, charSpace, charXPos, charYPos, (byte) 62, (byte) 1, 240, 320); // initializing font
				GameCanvas.initCharacter(3, "/menu/menutypo.png", (byte) 11, (byte) 5, charCodes, charWidths, charSpace, charXPos, charWidth, (byte) 62, (byte) 1, 240, 320); // initializing font
				GameCanvas.initCharacter(4, "/menu/menutypo.png", (byte) 11, (byte) 5, charCodes, charWidths, charSpace, charXPos, charHeight, (byte) 62, (byte) 1, 240, 320); // initializing font

				}
				catch (Exception e)
				{
					System.out.println("Exception during creating imgs for MENU_PAGE " + e);
				}
				break;

			case HOW2PLAY_PAGE:
				// A failure anywhere in this block is caught and printed, so the page may open
				// with stale encodedText and lineEnds.
				try { page = HOW2PLAY_PAGE;
				System.out.println("111111111111111111111");
				if (textLines != null)
				{
					textLines.removeAllElements();
				}
				System.out.println("22222222222222222");
				if (textLines == null)
				{
					textLines = new Vector();
				}
				System.out.println("33333333333333333333");
				// The wrapped lines give only the scroll range (80 pixels of view); the drawn text
				// comes from encodedText below.
				textLines = GameMenu.wrapText("Press 1-9 to shoot at the corresponding windows. ^Press * or # to reload. ^Collect armour and health bonuses to survive! ^Don't shoot civilians and your own troops!", 180);			

				System.out.println("44444444444444444444444");
				GameMenu.initScroll(textLines, 80);
				System.out.println("555555555555555");
				// updatePage breaks this text at 180 and then calls setPage, so these lines
				// replace that result, and the page is drawn with breaks at 210.
				encodedText = GameCanvas.characters[2].encode("Press 1-9 to shoot at the corresponding windows. ^Press * or # to reload. ^Collect armour and health bonuses to survive! ^Don't shoot civilians and your own troops!");
				System.out.println("66666666666666666");
				lineEnds = GameCanvas.characters[2].breakLines(encodedText,210);
				System.out.println("777777777777777777777");
				}catch (Exception e) {
					System.out.println("initpage how2play");
				}
				break;

			case SOUNDSETS_PAGE:
				page = SOUNDSETS_PAGE;				
			    break;

			case SCORE_PAGE:
				page = SCORE_PAGE;
				break;

			case RESPONSE_PAGE:
				page = RESPONSE_PAGE;
				textLines.removeAllElements();
				if (textLines == null)
				{
					textLines = new Vector();
				}
				textLines = GameMenu.wrapText("List of top 10 players and their score. Downloading data may take some time. This functionality is available only with compatible handsets and operator networks.", 180);			
				GameMenu.initScroll(textLines, 80);
				encodedText = GameCanvas.characters[2].encode("List of top 10 players and their score. Downloading data may take some time. This functionality is available only with compatible handsets and operator networks.");
				lineEnds = GameCanvas.characters[2].breakLines(encodedText, 180);
				break;

			// ABOUT text is wrapped only to size the scroll range, with a 200-pixel view. Its
			// encodedText comes from updatePage, which breaks it at 220.
			case ABOUT_PAGE:
				page = ABOUT_PAGE;
				if (textLines != null)
				{
				textLines.removeAllElements();
				}
				if (textLines == null)
				{
				textLines = new Vector();
				}
				textLines = GameMenu.wrapText("Terror Strike ^V1.01 ^^\u00a9 2009 Acme Mobile ^(www.acme-mobile.example) ^All rights reserved ^^For Support and Information ^(info@acme-mobile.example)", 180);			
				GameMenu.initScroll(textLines, 200);
				break;

				case PAUSE_PAGE:
				page = PAUSE_PAGE;
				if (textLines != null)
				{
					textLines.removeAllElements();
				}
				if (textLines == null)
				{
					textLines = new Vector();
				}
				// Only textLines is prepared here; the drawn prompt and its line breaks are set by
				// updatePage before this runs.
				textLines = GameMenu.wrapText("ABORT MISSION ?", 100);

				System.out.println(" level from gamescreen " +BattleScreen.currentMission +"get into rms "+highScores.level) ;

				break;

			case JOYSTICKPRESS_PAGE:
				// Menu resources are loaded first so the menu can be shown when play ends. The
				// BattleScreen is created only once, and only then does it take level as
				// currentMission. State 1 leaves state 0, the state drawMenuItems tests.
				setPage(MENU_PAGE);
				// The battle screen is built only on the first start, so later starts keep the
				// existing object and its currentMission.
				if (canvas.battle == null)
				{
					try{
					System.out.println("***************");
					canvas.battle = new BattleScreen(canvas);		

					BattleScreen.currentMission = level;
					}catch (Exception e){System.out.println("error in creation game object menu class" + e);}
				}
				// page stays MENU_PAGE, as the nested setPage left it, and GameCanvas.state 1
				// takes over the ticks from here.
				GameCanvas.state = 1;
				System.out.println("%%%%%%%%%%%%%%% "+ BattleScreen.currentMission);

				break;

			case NEW_HIGHSCORE_PAGE:
				// inGame is cleared and the entry timer and key reset, so the first key press
				// appends a character.
				page = NEW_HIGHSCORE_PAGE;
				GameCanvas.inGame = false;
				blinkTimer = 20;
				lastKeyGroup = -1;
				break;

				case HIGHSCORE_SPEC:
				// The note is wrapped at 100 for textLines but broken at 150 for drawing, and
				// paintPage uses the 150 version.
				page = HIGHSCORE_SPEC;
				if (textLines == null)
				{
					textLines = new Vector();
				}
				textLines = GameMenu.wrapText("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)", 100);			

				encodedText = GameCanvas.characters[2].encode("Wanna compete with other gamers? ^Submit your score now ... ^^(Note: This function is available  only with compatible handsets & operator networks.)");
				lineEnds = GameCanvas.characters[2].breakLines(encodedText, 150);
			    break;

			case INSTRUCTION_PAGE:
				 // Text wrapped here only sizes the scroll range; updatePage sets the drawn
				 // encodedText (broken at 180) just before this page opens.
				 page = INSTRUCTION_PAGE;			
				 if (textLines == null)
				 {
					textLines = new Vector();
				 }
				 textLines = GameMenu.wrapText("A GLOBAL WAR HAS BROKEN OUT, AND AS THE MILITARY'S URBAN WARFARE SPECIALIST, YOU'VE GOT THE HAZARDOUS JOB OF ATTACKING ENEMY STRONGHOLDS IN HOSTILE URBAN SECTORS ACROSS THE WORLD! IT'S A TOUGH TASK...WILL YOU SURVIVE?", 180);			
				 GameMenu.initScroll(textLines, 80);
				 break;

		}
	}

	/**
	 * Handles one tick of input for the current page. Keys are bits of GameCanvas.keysPressed:
	 * keypad 0 to 9 are 0x1 to 0x200, 0x400 and 0x800 pair with keys 2 and 8 as up and down,
	 * 0x4000 pairs with key 5 as select, 0x8000 and 0x10000 are the left and right soft keys, and
	 * 0x40000 is '*'.
	 */
	public final void updatePage()
	{
		switch (page)
		{
			case LOADING_IMG:
				frame++;
				// Steps 1 to 17 each get one tick, and step 18 moves to INTRO_PAGE. A step with no
				// case just passes, so the loading bar keeps filling.
				if (frame < 18)
				{
					try
					{
						switch (frame)
						{
							case 1:
						BattleScreen.windowSheet = Image.createImage("/game/doors_all.png");
						System.out.println("1111111111111111" );
						break;

							case 2:
						BattleScreen.gunImage = Image.createImage("/game/gun.png");
						BattleScreen.personSprite= Image.createImage("/game/chara.png");
						System.out.println("2222222222222222222" );

								break;

							case 3:
						BattleScreen.hudBar= Image.createImage("/game/hud.png");
						System.out.println("33333333333333333333" );
						BattleScreen.healthBar= Image.createImage("/game/green.png");
						System.out.println("444444444444444444444444" );
						BattleScreen.healthLossFill= Image.createImage("/game/red.png");
						System.out.println("5555555555555555555555" );
						BattleScreen.shotPersonSprite= Image.createImage("/game/shot.png");
						System.out.println("666666666666666666666666" );
								BattleScreen.bonusIcons= Image.createImage("/game/health.png");
								System.out.println("77777777777777777777777" );
					BattleScreen.muzzleFlash= Image.createImage("/game/fire.png");
							 	System.out.println("188888888888888" );

								break;

							case 4:
						BattleScreen.lowAmmoText = Image.createImage("/game/reload.png");
						BattleScreen.tank1Sprite = Image.createImage("/game/tank1.png");
						BattleScreen.tank3Sprite = Image.createImage("/game/tank3.png");
						BattleScreen.tank2Sprite = Image.createImage("/game/tank2.png");
						BattleScreen.tank4Sprite = Image.createImage("/game/tank4.png");
						BattleScreen.tank1FlipSprite = Image.createImage("/game/tank1_flip.png");
						BattleScreen.tank2FlipSprite = Image.createImage("/game/tank2_flip.png");
						BattleScreen.tank4FlipSprite= Image.createImage("/game/tank4_flip.png");

								break;


							case 5:
						BattleScreen.topImage = Image.createImage("/game/top.png");
						BattleScreen.bottomImage = Image.createImage("/game/bottom.png");

								break;

							case 7:
								// Codes for glyph set 2, in the order they appear on the font
								// sheet: 83 entries in four rows ending at indices 19, 39, 61 and
								// 82.
								byte[] charArray =
								{
										65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90,
										48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
										97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114,115,
										116, 117, 118, 119, 120, 121, 122,
										63, 38,  33,  47,  40,  41,  42,  45,  35,  37,  36,  58,  59,  44,  95,  39,  46, -87,  64,  96, 124
								};
									byte[] charWidth =
								{
										5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
										5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
										6, 5, 5, 5, 5, 4, 5, 5,
										1, 3, 4, 1,
										5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
										1, 5, 2, 2, 5, 5, 5, 5, 5,
										1, 2, 2, 5, 3, 1, 7, 7, 1, 1
								};
								// Spacing, x and y for every glyph are derived from the widths.
								// Only the first glyph of each row is set by hand below.
								byte[] charSpace = new byte[charArray.length] ;
								int[] charXPos = new int[charArray.length];
								int[] charYPos = new int[charArray.length] ;
								int rowStart = 0;
								// last index of each row in the font image
								int rowEnds[] =
								{
									 19,39,61,82	
								} ;

								// Each row starts at x 0. Its spacing and y (0, 8, 16, 26) are
								// copied to the rest of the row by the loop.
								charSpace[0] = 8;
								charSpace[20] = 8;
								charSpace[40] = 10;
								charSpace[62] = 8;

								charXPos[62] = 0; charXPos[40] = 0;
								charXPos[20] = 0; charXPos[0] = 0;
								charYPos[0] = 0;
								charYPos[20] = 8;
								charYPos[40] = 16;
								charYPos[62] = 26;

								// Inside a row, x advances by the previous width plus one pixel of
								// gap. With widths of 5 in row 0, glyph 1 sits at 6 and glyph 2 at
								// 12. Row i copies spacing and y from its first index (0, 20, 40,
								// 62).
								for (int i = 0; i < rowEnds.length; i++)
								{
									for (int j = rowStart + 1; j <= rowEnds[i]; j++)
									{
										charSpace[j] = charSpace[i-1>=0?rowEnds[i-1] + 1:0];
										charXPos[j] = charXPos[j - 1] + charWidth[j - 1] + 1;
										charYPos[j] = charYPos[i-1>=0?rowEnds[i-1] + 1:0];
									}
									rowStart = rowEnds[i] + 1;
								}
								GameCanvas.initCharacter(2, "/menufont1.png", (byte) 12, (byte) 5, charArray, charWidth, charSpace, charXPos, charYPos, (byte) 36, (byte) 2, 240, 320);
								break;

								case 8:
								// The player's volume and volume start equal at 50, since later steps change
								// both by 10.
								GameCanvas.soundPlayer.volume = 50;// for volume
								volume = 50;									
								break;

							default:
								break;
						}
					}
					catch (Exception e)
					{
						// A failed step is only logged with its number; loading goes on, and the
						// missing image stays null.
						System.out.println("EXCEPTION IN SPLASH PAGE   " + frame);
					}
					return;
				}
				// frame reaches 18 here, and both this line and the reset below leave it at 0 for
				// the intro blink.
				setPage(INTRO_PAGE);
				frame = 0;
				break;

			case INTRO_PAGE:
		        if((GameCanvas.keysPressed & 0x4020) != 0) // key 5 or select
			{
				setPage(MENU_PAGE);
			}
				// frame runs 0 to 10 and wraps. paintPage hides the prompt when frame % 7 is 0,
				// which happens at 0 and 7.
				frame += 1;
				if (frame > 10)
					frame = 0;
				break;

			case MENU_PAGE:
				frame++;
				// wait until the menu items have slid in
				if ( GameMenu.slideOffsets[GameMenu.slideOffsets.length - 1]>=240)
				{
				    if((GameCanvas.keysPressed & 0x404) != 0) // key 2 or up
				{
					menuSelection--;
					if (menuSelection < 0)
					{
						menuSelection = menuItems.length - 1;
					}
				}
				else if((GameCanvas.keysPressed & 0x900) != 0) // key 8 or down
				{
					menuSelection++;
					if (menuSelection > menuItems.length - 1)
					{
						menuSelection = 0;
					}
				}
				if((GameCanvas.keysPressed & 0x4020)!=0)
				{
						// The cases follow the menuItems order, so reordering the items means
						// reordering these cases. Text pages get encodedText and lineEnds here
						// because paintPage draws them, and setPage does not set them for
						// INSTRUCTION_PAGE, ABOUT_PAGE or PAUSE_PAGE.
						switch (menuSelection)
			{
				case 0:
					// Outside a game, START first shows the story page, and select there leads to
					// JOYSTICKPRESS_PAGE. During a game it goes straight on with screenState 3.
					if (GameCanvas.inGame==false)
					{
						encodedText = GameCanvas.characters[2].encode("A GLOBAL WAR HAS BROKEN OUT, AND AS THE MILITARY'S URBAN WARFARE SPECIALIST, YOU'VE GOT THE HAZARDOUS JOB OF ATTACKING ENEMY STRONGHOLDS IN HOSTILE URBAN SECTORS ACROSS THE WORLD! IT'S A TOUGH TASK...WILL YOU SURVIVE?");
						lineEnds = GameCanvas.characters[2].breakLines(encodedText,180);
						page = INSTRUCTION_PAGE;
						break;
					}
					BattleScreen.screenState = 3;
					page = JOYSTICKPRESS_PAGE;
				  break;

				case 1:
				try{
					encodedText = GameCanvas.characters[2].encode("Press 1-9 to shoot at the corresponding windows. ^Press * or # to reload. ^Collect armour and health bonuses to survive! ^Don't shoot civilians and your own troops!");
					lineEnds = GameCanvas.characters[2].breakLines(encodedText,180);
					page = HOW2PLAY_PAGE;
				}
				catch(Exception e)
				{
				System.out.println("inside updatescreen ***************");
				}
				break;

			case 2:

				page = SOUNDSETS_PAGE;
				break;

			case 3:

				page = SCORE_PAGE;
				break;

			case 4:
				encodedText = GameCanvas.characters[2].encode("Terror Strike ^V1.01 ^^\u00a9 2009 Acme Mobile ^(www.acme-mobile.example) ^All rights reserved ^^For Support and Information ^(info@acme-mobile.example)");
				lineEnds = GameCanvas.characters[2].breakLines(encodedText,220);
				page = ABOUT_PAGE;
				break;

			case 5:
				encodedText = GameCanvas.characters[2].encode("ABORT MISSION ?");
				lineEnds = GameCanvas.characters[2].breakLines(encodedText,220);
				page = PAUSE_PAGE;
				break;
			}

			// Runs the setup for the page chosen above. Without it, the new page would open
			// without images, text lines or scroll range.
			setPage(page);
		}
	}
		break;

			case HOW2PLAY_PAGE:
				// BACK returns to the menu; scrolling still runs this tick.
				if((GameCanvas.keysPressed & 0x10000) != 0) // right soft key
				{
					setPage(MENU_PAGE);
					System.out.println(" jghjdfghdfjghjghjhghgdfgjhdf " );
				}
				updateScroll();
				break;

			case SOUNDSETS_PAGE:
				// This raises the player's volume by 10 while it is below 100, and volume with it, so
				// 50 goes 60 up to 100. Once it is 3 or more, what plays is stopped and sound is
				// switched on.
				if ((GameCanvas.keysPressed & 0x2000) != 0)
			{
				// Volume changes apply only while the volume box (mode 0) is selected. Up and down
				// keys move between the volume box and the mute line (mode 1).
				if (GameCanvas.mode == 0)
				{
					if (GameCanvas.soundPlayer.volume < 100)
					{
						GameCanvas.soundPlayer.volume = GameCanvas.soundPlayer.volume + 10;
						volume = (byte) (volume + 10);
					}
					GameCanvas.soundPlayer.applyVolume();
				}
				if (GameCanvas.soundPlayer.volume >= 3)
				{
					GameCanvas.soundPlayer.stop();
					GameCanvas.soundPlayer.soundOn = true;
				}
			}
                			if ((GameCanvas.keysPressed & 0x1000) != 0)
			{
				if (GameCanvas.mode == 0)
				{
					// Lowering stops at a floor of 1. From 50, it goes 40, 30, 20, 10, and then
					// 0 is replaced by 1 with volume 0. From 1, raising gives 11, 21 up to 101,
					// and its volume / 10 still fills the expected number of bars.
					if (GameCanvas.soundPlayer.volume > 1)
					{
						GameCanvas.soundPlayer.volume = GameCanvas.soundPlayer.volume - 10;
						volume = (byte) (volume - 10);
						if (GameCanvas.soundPlayer.volume <= 3)
						{
							GameCanvas.soundPlayer.volume = 1;
							volume = 0;
						}
					}

					// At 3 or below, what plays is stopped and sound is switched off, so lowering
					// to the floor mutes.
					if (GameCanvas.soundPlayer.volume <= 3)
					{
						GameCanvas.soundPlayer.stop();
						GameCanvas.soundPlayer.soundOn = false;
					}
					GameCanvas.soundPlayer.applyVolume();
				}

			}
			// Up moves from the mute line back to the volume box; down, below, moves from the
			// volume box to the mute line.
			if ((GameCanvas.keysPressed & 0x400) != 0)
			{
				if (GameCanvas.mode == 1)
				{
					{
						GameCanvas.mode = 0;
					}
				}
			}
			if ((GameCanvas.keysPressed & 0x800) != 0)
			{
				if (GameCanvas.mode == 0)
				{
					GameCanvas.mode = 1;
				}
			}

			// The sound flag is read after any toggle, so stop() runs in the same tick that sound
			// is turned off.
			if ((GameCanvas.keysPressed & 0x4020) != 0)
	{
				if (GameCanvas.mode == 1)
				{
					// Select toggles mute only in mode 1. In either mode it stops what plays when
					// sound is off, and applies the volume.
					GameCanvas.soundPlayer.soundOn = !GameCanvas.soundPlayer.soundOn ;
				}
				if (GameCanvas.soundPlayer.soundOn == true )
				{
					GameCanvas.soundPlayer.applyVolume();
				}
				else
				{
					GameCanvas.soundPlayer.stop();
					GameCanvas.soundPlayer.applyVolume();
				}
	}

				if ((GameCanvas.keysPressed & 0x10000) != 0)
			{
				setPage(MENU_PAGE);
				}
				break;

			case SCORE_PAGE:
				if ((GameCanvas.keysPressed & 0x10000) != 0)
				{
					setPage(MENU_PAGE);
				}
				break;

			case ABOUT_PAGE:
				if ((GameCanvas.keysPressed & 0x10000) != 0)
				{
					setPage(MENU_PAGE);
				}
				updateScroll();
				break;

			case PAUSE_PAGE:
				if ((GameCanvas.keysPressed & 0x10000) != 0)
				{
					// NO returns to the menu unless menuSelection is 3. In that case it resets the
					// selection and sets battle screenState 4 and canvas state 1 instead.
					if (menuSelection == 3)
					{
						menuSelection = 0;
						BattleScreen.screenState = 4;
						GameCanvas.state = 1;
					}
					else
					{
						setPage(MENU_PAGE);
					}
				}

				if ((GameCanvas.keysPressed & 0x8000) != 0) // left soft key
				{
					// YES keeps the higher of level and currentMission in highScores.level, so the
					// stored mission never goes down. The sound flag is stored with it.
					if (level <= BattleScreen.currentMission) {
						level = BattleScreen.currentMission;
					}
					highScores.level = level ;
				   highScores.enabled = GameCanvas.soundPlayer.soundOn;
					GameCanvas.inGame = false;
					  canvas.returnToMenu();
	}
				break;

			case NEW_HIGHSCORE_PAGE:
				// Each tick here pushes every menu row past the slide, so the menu that follows
				// accepts input and shows its labels at once.
				for (int i = 0; i < slideOffsets.length; i++)
					slideOffsets[i] = 340;
				// OK stores the entry only when a name was typed; with an empty name the page
				// stays open. In both cases the battle score is cleared and the first menu item
				// becomes PLAY AGAIN.
				if ((GameCanvas.keysPressed & 0x8000) != 0)
				{
					if (nameBuffer.length() > 0)
					{
						playerName = nameBuffer.toString();
						nameBuffer.setLength(0);
						highScores.insertEntry(rank, score, playerName);
						setPage(MENU_PAGE);
						BattleScreen.missionActive = true;
					}
					BattleScreen.score = 0;
					menuItems[0] ="PLAY AGAIN";
				}
				// CANCEL leaves without storing, so the score is lost.
				if ((GameCanvas.keysPressed & 0x10000) != 0)
				{
					setPage(MENU_PAGE);
					BattleScreen.missionActive = true;
					BattleScreen.score = 0;
					menuItems[0] ="PLAY AGAIN";
				}

				if ((GameCanvas.keysPressed & 0x40000) != 0) // * clears the last character
				{
					if (nameBuffer.length() > 0)
					{
						nameBuffer.setLength(nameBuffer.length() - 1);
					}
					// the next key appends, since the character it would cycle is gone
					lastKeyGroup = -1;
				}

				// keypad text entry: bit 1 is key 0, bit 2 is key 1, ... bit 0x200 is key 9
				if ((GameCanvas.keysPressed & 1) != 0)
				{
					// A press appends when there is room and either another key was used last or
					// the repeat window has run out. Otherwise it cycles the last character. For
					// key 2, three quick presses give "a", "b", "c", a fourth gives "2", and a
					// fifth wraps back to "a".
					if (nameBuffer.length() < 8 && (lastKeyGroup != 0 || lastKeyGroup == 0 && blinkTimer == 0))
					{
						lastKeyGroup = 0;
						charIndex = 0;
						nameBuffer.append(digitChars[charIndex]);
					}
					else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
					{
						// Group index wraps, so with one character in this group it stays 0.
						charIndex = (charIndex < digitChars.length - 1) ? charIndex + 1 : 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, digitChars[charIndex]);
					}
					// Restarting the timer keeps the window open for another press of the same
					// key.
					blinkTimer = 20;
				}

				if ((GameCanvas.keysPressed & 2) != 0)
				{
					if (nameBuffer.length() < 8 && (lastKeyGroup != 1 || lastKeyGroup == 1 && blinkTimer == 0))
					{
						lastKeyGroup = 1;
						charIndex = 0;
						nameBuffer.append(symbolChars[charIndex]);
					}
					else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
					{
						charIndex = (charIndex < symbolChars.length - 1) ? charIndex + 1 : 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, symbolChars[charIndex]);
					}
					blinkTimer = 20;
				}
				if ((GameCanvas.keysPressed & 4) != 0)
				{
					try
					{
						if (nameBuffer.length() < 8 && (lastKeyGroup != 2 || lastKeyGroup == 2 && blinkTimer == 0))
						{
							lastKeyGroup = 2;
							charIndex = 0;
							nameBuffer.append(abcChars[charIndex]);
						}
						else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
						{
							charIndex = (charIndex < abcChars.length - 1) ? charIndex + 1 : 0;
							nameBuffer.setCharAt(nameBuffer.length() - 1, abcChars[charIndex]);
						}
						blinkTimer = 20;
					}
					catch (Exception e)
					{
					System.out.println("Exception "+ e);
					}
				}
				if ((GameCanvas.keysPressed & 8) != 0)
				{
					if (nameBuffer.length() < 8 && (lastKeyGroup != 3 || lastKeyGroup == 3 && blinkTimer == 0))
					{
						lastKeyGroup = 3;
						charIndex = 0;
						nameBuffer.append(defChars[charIndex]);
					}
					else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
					{
						charIndex = (charIndex < defChars.length - 1) ? charIndex + 1 : 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, defChars[charIndex]);
					}
					blinkTimer = 20;
				}
				if ((GameCanvas.keysPressed & 0x10) != 0)
				{
					if (nameBuffer.length() < 8 && (lastKeyGroup != 4 || lastKeyGroup == 4 && blinkTimer == 0))
					{
						lastKeyGroup = 4;
						charIndex = 0;
						nameBuffer.append(ghiChars[charIndex]);
					}
					else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
					{
						charIndex = (charIndex < ghiChars.length - 1) ? charIndex + 1 : 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, ghiChars[charIndex]);
					}
					blinkTimer = 20;
				}

				if ((GameCanvas.keysPressed & 0x20) != 0)
				{
					if (nameBuffer.length() < 8 && (lastKeyGroup != 5 || lastKeyGroup == 5 && blinkTimer == 0))
					{
						lastKeyGroup = 5;
						charIndex = 0;
						nameBuffer.append(jklChars[charIndex]);
					}
					else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
					{
						charIndex = (charIndex < jklChars.length - 1) ? charIndex + 1 : 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, jklChars[charIndex]);
					}
					blinkTimer = 20;
				}
				if ((GameCanvas.keysPressed & 0x40) != 0)
				{
					if (nameBuffer.length() < 8 && (lastKeyGroup != 6 || lastKeyGroup == 6 && blinkTimer == 0))
					{
						lastKeyGroup = 6;
						charIndex = 0;
						nameBuffer.append(mnoChars[charIndex]);
					}
					else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
					{
						charIndex = (charIndex < mnoChars.length - 1) ? charIndex + 1 : 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, mnoChars[charIndex]);
					}
					blinkTimer = 20;
				}
				if ((GameCanvas.keysPressed & 0x80) != 0)
				{
					if (nameBuffer.length() < 8 && (lastKeyGroup != 7 || lastKeyGroup == 7 && blinkTimer == 0))
					{
						lastKeyGroup = 7;
						charIndex = 0;
						nameBuffer.append(pqrsChars[charIndex]);
					}
					else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
					{
						charIndex = (charIndex < pqrsChars.length - 1) ? charIndex + 1 : 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, pqrsChars[charIndex]);
					}
					blinkTimer = 20;
				}
				if ((GameCanvas.keysPressed & 0x100) != 0)
				{
					if (nameBuffer.length() < 8 && (lastKeyGroup != 8 || lastKeyGroup == 8 && blinkTimer == 0))
					{
						lastKeyGroup = 8;
						charIndex = 0;
						nameBuffer.append(tuvChars[charIndex]);
					}
					else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
					{
						charIndex = (charIndex < tuvChars.length - 1) ? charIndex + 1 : 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, tuvChars[charIndex]);
					}
					blinkTimer = 20;
				}
				if ((GameCanvas.keysPressed & 0x200) != 0)
				{
					if (nameBuffer.length() < 8 && (lastKeyGroup != 9 || lastKeyGroup == 9 && blinkTimer == 0))
					{
						lastKeyGroup = 9;
						charIndex = 0;
						nameBuffer.append(wxyzChars[charIndex]);
					}
					else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && blinkTimer > 0)
					{
						charIndex = (charIndex < wxyzChars.length - 1) ? charIndex + 1 : 0;
						nameBuffer.setCharAt(nameBuffer.length() - 1, wxyzChars[charIndex]);
					}
					blinkTimer = 20;
				}

				break;

			case HIGHSCORE_SPEC:
				break;
			case INSTRUCTION_PAGE:
				 // Select on the story page starts play through JOYSTICKPRESS_PAGE, which builds
				 // the battle screen on first use.
				 if((GameCanvas.keysPressed & 0x4020) != 0)
			{
				 page = JOYSTICKPRESS_PAGE;
				 setPage(page);
			}
			 updateScroll();
				break;

		}
	}

	/**
	 * Draws the current page on a 240 by 320 screen. Anchors follow MIDP Graphics constants: 17 is
	 * horizontal center and top, 20 is left and top, 33 is horizontal center and bottom, 36 is
	 * left and bottom, 40 is right and bottom.
	 */
	public final void paintPage(Graphics g)
	{
		switch (page)
		{
			case LOADING_IMG:
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(loadingImage, 120, 120, 17);
				g.setColor(255, 0, 0);
				// Loading bar grows 12 pixels per step from x 18, so at step 17 it is 204 pixels
				// wide.
				g.fillRect((18), 320 - 13, 12 * frame, 2);
				break;

		case INTRO_PAGE:
			g.drawImage(introImage, 0, 0, 20);
			if((frame % 7)!=0)
			GameCanvas.characters[2].drawString(g,"PRESS JOYSTICK",120,310,33, true);
			break;

		case MENU_PAGE:
			g.drawImage(introImage, 0, 0, 20);
			System.out.println("g_strMenuArr"+ menuItems.length);			

			// drawMenuItems also advances frame, so on the menu frame moves by two per tick, once
			// here and once in updatePage.
			GameMenu.drawMenuItems(g, menuItems, menuSelection, 70, 100, 17);
			break;

	    case HOW2PLAY_PAGE:			

			 g.setColor(0, 0, 0);
			 g.fillRect(0,0, 240, 320);
			 g.drawImage(menuPaletteImage,0,0,20);

			 GameCanvas.characters[1].drawString(g,"CONTROLS",120,70,17, true);
			 try{
			    // Draw errors are swallowed, so a missing encoding leaves the page without its
			    // body text.
			    GameCanvas.characters[2].drawText(g,encodedText,lineEnds,120,105,0,10,17, true);
			 }catch(Exception e){}
			 GameMenu.drawRightSoftKey(g,"BACK");
			 break;

		 case SOUNDSETS_PAGE:
		  	 g.setColor(0, 0, 0);
			 g.fillRect(0, 0, 240, 320);
			 g.drawImage(menuPaletteImage, 0, 0, 20);
	        int barsLeft = 40;
			// volume bars
			for (int x = 1; x <= 10; x++)
			{
				// There is one bar per 10 of the player's volume, so 50 fills bars 1 to 5. Bar x is 5x
				// pixels high, with its bottom at y 155 and its left edge at 50 + 12x, so bar 1
				// sits at 62.
				if (x <= (GameCanvas.soundPlayer.volume / 10))
				{
					g.setColor(157, 157, 157);
					g.fillRect((barsLeft + 12 * x) + 10, (140 - (x * 5) + 15), 10, (x * 5));
				}
				g.setColor(0, 0, 0);
				g.drawRect((barsLeft + 12 * x) + 10, (140 - (x * 5) + 15), 10, (x * 5));

			}

			GameCanvas.characters[2].drawString(g, "Volume (" + volume + "%)", 120, 165, 17, true);
			g.setColor(255, 255, 0);
			int frameY = 100;
			// A yellow frame marks the selected control: the bar area in mode 0, the mute line in
			// mode 1.
			if (GameCanvas.mode == 0)
			{
				g.drawRect(55, (frameY), 130, 75);
			}
			else if (GameCanvas.mode == 1)
			{
				g.drawRect(55, (frameY + 90), 130, 30);
			}
			// show mute option
			g.setColor(255, 255, 0);
			   int  muteY = 200;
			// soundOn true means sound is on, so the label reads "Mute OFF".
			if (GameCanvas.soundPlayer.soundOn)
	    	{
			 GameCanvas.characters[2].drawString(g, "Mute OFF", 120, muteY, 17, true);
			}
	   		else
	        	 GameCanvas.characters[2].drawString(g, "Mute ON", 120, muteY, 17, true);

			 GameCanvas.characters[1].drawString(g,"SOUND SETTINGS",120,70,17, true);
			 GameMenu.drawRightSoftKey(g,"BACK");
			 break;

	    case SCORE_PAGE:
			 g.setColor(0, 0, 0);
			 g.fillRect(0,0, 240, 320 );
			 g.drawImage(menuPaletteImage,0,0,20);
			 GameCanvas.characters[1].drawString(g,"TOP SCORE",120,70,17,true);
			 drawRightSoftKey(g,"BACK");

			 drawHighScores(g);
			 break;

			case ABOUT_PAGE:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(menuPaletteImage, 0, 0, 20);
			GameCanvas.characters[1].drawString(g, "ABOUT", 120, 70, 17, true);
			GameCanvas.characters[2].drawText(g,encodedText,lineEnds,120,105,0,10,17, true);
			drawRightSoftKey(g,"BACK");


			break;

			case PAUSE_PAGE:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);
			g.drawImage(menuPaletteImage, 0, 0, 20);

			GameCanvas.characters[2].drawText(g, encodedText, lineEnds, 120, 130, 0, 10, 17, true);

			drawLeftSoftKey(g, "YES");
			drawRightSoftKey(g, "NO");

			break;

			case JOYSTICKPRESS_PAGE:
			break;

			case NEW_HIGHSCORE_PAGE:
			// count down the time in which the same key cycles its letters
			if ((nameBuffer.length() < 8) && (blinkTimer > 0))
			{
				// The countdown runs only below 8 characters. With a full name the timer stays at
				// its last reset, so each further press rewrites the last character.
				blinkTimer--;
			}
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, 240, 320);
			g.setColor(0, 0, 0);
			GameCanvas.characters[2].drawString(g, "You have a new high score ...", 120, 30, 17, true);

			GameCanvas.characters[2].drawString(g, "Enter your name", 120, 60, 17, true);
			// The name is left-aligned three pixels inside the entry box drawn at x 80.
			GameCanvas.characters[2].drawString(g, nameBuffer.toString(), 83, 85, 20, true);
			g.setClip(0, 0, 240, 320);
			g.setColor(0x61CBF8);
			g.drawRect(80, 80, 80, 20);
			GameCanvas.characters[2].drawString(g, "Press * to Clear", 120, 110, 17, true);
			drawLeftSoftKey(g,"OK");
			drawRightSoftKey(g,"CANCEL");

				break;

			case HIGHSCORE_SPEC:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, 240, 320);
				drawLeftSoftKey(g,"OK");
				drawRightSoftKey(g,"CANCEL");
				GameCanvas.characters[2].drawText(g,encodedText,lineEnds,120,25,0,12,17, true);
				break;

			case INSTRUCTION_PAGE:
				g.setColor(0, 0, 0);
			 	g.fillRect(0,0, 240, 320);
			 	g.drawImage(menuPaletteImage,0,0,20);
			 	try{
			 	GameCanvas.characters[2].drawText(g,encodedText,lineEnds,120,95,0,12,17, true);
			 	}catch(Exception e){}
			 	GameCanvas.characters[2].drawString(g,"PRESS JOYSTICK",120,319,33, true);
				break;
			default:
				break;
		}
	}

	// splits text into lines that fit the given width; '^' forces a line break
	public static final Vector wrapText(String text, int width)
	{
		// Splits text into lines no wider than width - 10 pixels in the small plain system font. A
		// '^' ends the current line. Words join a line only at a space and keep that space, so a
		// width of 180 allows up to 169 pixels per line.
		Vector lines = new Vector(0);
		int length = text.length();
		int i = 0;
		StringBuffer textLine = new StringBuffer();
		StringBuffer word = new StringBuffer();
		char ch;
		while (i < length)
		{
			ch = text.charAt(i++);
			// A '^' flushes only textLine. A word still being built moves on and joins the next
			// word, so every '^' in the texts follows a space.
			if (ch == '^')
			{
				lines.addElement(textLine.toString());
				textLine.delete(0, textLine.length());
			}
			else
			{
				if (ch == ' ')
				{
					word.append(ch);
					// A word plus its trailing space joins the line only if the result is still
					// narrower than width - 10.
					if (font.stringWidth(textLine.toString() + word.toString()) < (width - 10))
					{
						textLine.append(word);
						word.delete(0, word.length());
					}
					else
					{
						lines.addElement(textLine.toString());
						textLine.delete(0, textLine.length());
						textLine.append(word);
						word.delete(0, word.length());
					}
				}
				else
				{
					word.append(ch);
				}
			}
		}
		// After the loop, word holds the last word. It must not be empty, so text has to end with a
		// character other than a space or '^'. Otherwise word.charAt(0) throws
		// StringIndexOutOfBoundsException.
		if ((font.stringWidth(textLine.toString() + word.toString())) < (width - 10))
		{
			if (word.charAt(0) == '^')
			{
				word.deleteCharAt(0);
			}
			textLine.append(word);
			lines.addElement(textLine.toString());
		}
		else
		{
			if (word.charAt(0) == '^')
			{
				word.deleteCharAt(0);
			}
			lines.addElement(textLine.toString());
			lines.addElement(word.toString());
		}

		return lines;
	}

	/**
	 * bodyHeight is kept in viewHeight, and each line counts 15 pixels. For example, 6 lines at 80
	 * give contentHeight 90 and maxScroll 10. When the lines fit, maxScroll is negative: 4 lines
	 * give -20.
	 */
	protected static final void initScroll(Vector items, int bodyHeight)
	{
		viewHeight = bodyHeight;
		contentHeight = items.size() * 15;
		maxScroll = contentHeight - viewHeight;
		scrollOffset = 0;
	}

	/**
	 * Holding down moves the offset by 2 and then by 4, so 6 per tick, and holding up moves it
	 * back by 6.
	 */
	protected static final void updateScroll()
	{
		if ((GameCanvas.keysHeld & 0x900) != 0)
  			scrollOffset -= 2;
  		if ((GameCanvas.keysHeld & 0x900) != 0)
  			scrollOffset -= 2 << 1;
         if ((GameCanvas.keysHeld & 0x404) != 0)
  			scrollOffset += 2;
        		if ((GameCanvas.keysHeld & 0x404) != 0)
  			scrollOffset += 2 << 1;
  				// The lower bound is applied last. When the text fits and maxScroll is negative,
  				// the offset ends at -maxScroll: 4 lines at 80 leave it at 20.
  				if (scrollOffset > 0) scrollOffset = 0;
  				if (scrollOffset < -maxScroll) scrollOffset = -maxScroll;
	}

	/**
	 * Draws the menu rows and moves their slide bars. Each row's label appears once its bar
	 * reaches x 78. The selected label uses glyph set 3 and is hidden whenever frame % 7 is 0, so
	 * it blinks. Rows are 20 pixels apart from y 182 on the menu page and from 102 on the sound
	 * page.
	 */
	public static final void drawMenuItems(Graphics g, String[] items, int select, int x, int y, int anchor)
	{
		frame++;

		// items is the shared menuItems array, so renaming entry 0 here remains in effect for
		// later menus.
		if (GameCanvas.inGame && (GameCanvas.state == 0))
		{
			if(BattleScreen.missionActive == false){
			 items[0]="RESUME";
			}
		   else{
			score = 0;
			  items[0]="PLAY AGAIN";
			   }
		}
	for (int i = 0; i < items.length; i++)
	{
		if(page ==MENU_PAGE){
		if (slideOffsets[i] >= 78)
		{
			if (i == select)
			{
				if ((frame % 7) != 0 )
				{
					GameCanvas.characters[3].drawString(g, items[i], 60, 182 + 20 * i, 17, true);
									 }
				}
				 else
					GameCanvas.characters[1].drawString(g, items[i], 60, 182 + 20 * i, 17, true);
				 }
				 // The clip shows an 80 by 16 window of the menu sheet, drawn 41 pixels higher, at
				 // the row's current slide position.
				 g.setClip(slideOffsets[i], 182 + 20 * i, 80, 16);
				g.drawImage(menuObjImage, slideOffsets[i], 182 + 20 * i - 41, 20);
				g.setClip(0, 0, 240, 320);
				// A bar at -20 takes 10 draws to reach 380 > 300? No: it passes 300 after 8 draws
				// (-20 + 8 * 40 = 300) and then stops moving.
				if (slideOffsets[i] < 300) slideOffsets[i] += 40;
			 }

			// The sound page branch also draws a clip of the sheet from x 0 to the slide position,
			// so the bar grows from the left before the moving window.
			if(page == SOUNDSETS_PAGE){
			g.setClip(0, 102 + 20 *  i, slideOffsets[i], 16);
			g.drawImage(menuObjImage, 0, 102 +  20 * i - 24, 20);
			g.setClip(0, 0, 240, 320);
			if (slideOffsets[i] >= 78)
			{
				if (i == select)
				{
					if ((frame % 7) != 0)
					{
						GameCanvas.characters[3].drawString(g, items[i], 100, 102 + 20 * i, 17, true);

					}
				}
				else
					GameCanvas.characters[1].drawString(g, items[i], 100, 102 + 20  * i, 17, true);
			}

			g.setClip(slideOffsets[i], 102 + 20 * i, 80, 16);
			g.drawImage(menuObjImage, slideOffsets[i], 102 + 20* i - 41, 20);

			g.setClip(0, 0, 240, 320);
			if (slideOffsets[i]<300) slideOffsets[i]+=40;
         }
		}
	}

	/**
	 * Soft-key labels sit on the bottom line, the left one anchored at its left edge (36) and the
	 * right one at its right edge (40).
	 */
	public static final void drawLeftSoftKey(Graphics g, String s)
	{
				GameCanvas.characters[2].drawString(g,s, 2, 319,36, true);
	}

	 public static final void drawRightSoftKey(Graphics g, String s)
	{
			GameCanvas.characters[2].drawString(g,s, 238, 319,40, true);
	}

	/**
	 * Column headers sit at y 105, and entry i at 125 + 20i, so rows cover the whole table as long
	 * as it fits the screen.
	 */
	private static final void drawHighScores(Graphics g)
	{
		GameCanvas.characters[2].drawString(g, "Name", 80, 95 + 10, 17, true);
		GameCanvas.characters[2].drawString(g, "Score", 160, 95 + 10, 17, true);
		for (int i = 0; i < highScores.names.length; i++)
		{
			GameCanvas.characters[2].drawString(g, highScores.names[i], 80, 95 + (i * 20) + 30, 17, true);
			GameCanvas.characters[2].drawString(g, "" + highScores.values[i], 160, 95 + (i * 20) + 30, 17, true);
		}
	}

	/**
	 * findSlot returns -1 when score does not make the table. Otherwise a fresh nameBuffer is set
	 * up before NEW_HIGHSCORE_PAGE, whose input reads it.
	 */
	protected final void checkHighScore(int score)
	{
		this.score = score;
		this.playerName = "";
		rank = highScores.findSlot(score);

		if (rank != -1)
		{
			// The log loop reads the first five entries and needs the table to hold at least that
			// many.
			for (int i = 0; i < 5; i++)
			{
				System.out.println("" + highScores.names[i] + "   " + highScores.values[i]);
			}
			nameBuffer = null;
			nameBuffer = new StringBuffer();
			setPage(NEW_HIGHSCORE_PAGE);
		}
		else
		{
			// A score that misses the table returns to the menu with START selected.
			menuSelection = 0;
			setPage(MENU_PAGE);
		}
	}

}
