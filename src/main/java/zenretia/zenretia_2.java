/*
 * A rally driving game built as a MIDlet on Nokia's FullCanvas. The constructor pre-cuts the
 * ground strips, loads images and saved best times, and shows the menu canvas. Starting a race
 * from the menu builds the chosen stage and starts GameThread. Each frame, that thread turns the
 * throttle and steering flags written by GameCanvas key handlers into speed, lateral offset and
 * per-strip roadside objects, then repaints. The three inner classes share all state through
 * fields of the one zenretia_2 instance. When the car is past finishSegment and nearly stopped,
 * the thread sets results state 50 and hands the display back to MenuCanvas; destroyApp persists
 * the best times.
 */
package zenretia;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class zenretia_2 extends MIDlet implements CommandListener {

	/**
	 * Raw key codes for the two soft keys, compared against keycode rather than game actions. In a
	 * race the left one toggles pause and the right one pauses or, when already paused, quits; in
	 * the main menu the left one selects like FIRE.
	 */
	final int softRightKey = -7;
	final int softLeftKey = -6;

	/**
	 * Milliseconds GameThread sleeps between frames, on top of the time spent updating and
	 * painting.
	 */
	int frameDelay = 20;
	int screenWidth, screenHeight;
	/**
	 * The store is opened and closed inside each loadRecords and saveRecords call, so recordStore
	 * holds no open handle between them.
	 */
	static String recordStoreName = "mral";
	static RecordStore recordStore = null;

	/**
	 * Index matches selectedStage and buildTrack's stage argument: 0 generates a random layout, 1
	 * to 6 decode trackData entries.
	 */
	String[] stageNames = { "Random", "Stage 1", "Stage 2", "Stage 3",
			"Stage 4", "Stage 5", "Stage 6" };	
	/**
	 * updateRanking reorders this array in step with rankTimes, so after a race index q names the
	 * driver of rankTimes[q]; the order carries over into the next race.
	 */
	String[] driverNames = {"MARCUS",
							"MARTIN",
							"CARLOS",
							"PLAYER" };
	/**
	 * MenuCanvas shows six of these lines at a time, starting at helpScroll.
	 */
	String[] helpLines = { "Drive through the",
							"stages as fast as",
							"you can!",
							"Controls:",
							"2 - Accelerate",
							"8,5 - Brake",
							"6 - Right",
							"4 - Left",
							"1 - Accelerate and Left",
							"3 - Accelerate and Right",
							"7 - Brake and Left",
							"9 - Brake and Right",
							"Menu keys - Pause",
							"",
							"(c) Copyright 2003",
							"Sample Studio",
							"www.studio.example",
							"All Rights Reserved" };
	/**
	 * Looked up by index: 1 to 5 are the main menu rows, 6 and 12 are soft-key labels, 8 to 11
	 * serve the best-times page, 13 and 14 prefix the speed and time readouts, 15 heads the
	 * results and 16 is the pause title.
	 */
	String[] menuTexts = { "M-Rally", "New Game", "Level :", "High Scores",
			"Instructions", "Quit", "Continue", "End Game", "Best Rally Times:",
			"sec", "No result", "Next", "Menu",
			"", "", "Your ranking:", "Pause..."};

	/**
	 * Selects the menu page: -1 title image, 0 main menu, 1 best times, 4 instructions, 50 race
	 * results. It starts at -1, so the title shows until the first key press.
	 */
	int screenState = -1;
	/**
	 * Set to 1 when the player quits from the pause screen; the game loop and its pause wait both
	 * check it and stop.
	 */
	int exitFlag = 0;
	int idleTicks = 0;
	int maxSlots = 5;
	/**
	 * Main-menu row 0 to 4, highlighted in paint and acted on by FIRE; row 0 starts the race.
	 */
	int menuCursor = 1;
	int lastKeyCode;
	/**
	 * Best time per stage index in tenths of a second; 0 means no result yet. Only indices 1 to 6
	 * are saved, so the random stage's best time lasts only until the app exits.
	 */
	int[] bestTimes = { 0, 0, 0, 0, 0, 0, 0 };

	int scratchValue;

	/**
	 * Indexed by strip number halved (0 to 5): horizontal gap from the left road edge to the right
	 * finish post.
	 */
	byte[] finishPostGaps = { 101, 70, 46, 30, 18, 12 };
	/**
	 * Segment where the finish line is placed for stages 1 to 6; entry 0 is not read because
	 * random tracks choose 68 or 69.
	 */
	byte[] finishPositions = { 0, 62, 66, 70, 72, 76, 80 };
	/**
	 * The first 11 entries are the pixel heights of the road strips, nearest first; the last 11
	 * are their running totals (9, 9+8=17, 17+7=24 and so on up to 52), which buildColumnImages
	 * uses to find each strip's source rows.
	 */
	byte[] segmentHeights = { 9, 8, 7, 6, 5, 4, 4, 3, 2, 2, 2,
			9, 17, 24, 30, 35, 39, 43, 46, 48, 50, 52 };
	/**
	 * Top y of each strip. Strip q covers columnY[q] to columnY[q]+segmentHeights[q], so they tile
	 * without gaps: strip 1 spans 111 to 119, where strip 0 begins and runs to 128.
	 */
	byte[] columnY = { 119, 111, 104, 98, 93, 89, 85, 82, 80, 78, 76 };
	/**
	 * Horizontal shift per strip, recomputed every frame by updateTrack from the accumulated
	 * curve, which makes the road bend on screen.
	 */
	byte[] columnOffsetX = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Object type shown beside the road on each strip this frame, with 0 meaning nothing; filled
	 * by updateTrack and read by GameCanvas.paint.
	 */
	byte[] leftColumnTypes = new byte[11];
	byte[] rightColumnTypes = new byte[11];
	/**
	 * Screen x of the left and right road edges per strip. They close in from 17/127 near the car
	 * to 66/78 at the horizon, and roadside objects are anchored to them.
	 */
	byte[] leftColumnOffsets = { 17, 26, 34, 41, 47, 52, 55, 59, 62, 64, 66 };
	byte[] rightColumnOffsets = { 127, 118, 111, 104, 98, 93, 89, 85, 82, 80, 78 };
	/**
	 * Each stage string holds two characters per segment. In the first character, the high nibble
	 * of the low byte is the curve, bits 0-1 the left spacing and bits 2-3 the right spacing. In
	 * the second, the low nibble is the left object type and the high nibble the right. Entry 0 is
	 * empty because stage 0 is generated.
	 */
	String[] trackData = { "", // encoded stage layouts
			// Stage 1: a forest road, gentle bends
			"\126\23\126\23\126\23\126\23\126\23\126\23\151\61\151\61"
					+ "\151\61\151\61\171\61\171\61\171\61\171\61\125\104\125\104"
					+ "\125\104\125\104\125\104\125\104\106\23\106\23\106\23\106\23"
					+ "\72\23\72\23\72\23\72\23\123\5\123\5\123\5\123\5"
					+ "\152\21\152\21\152\21\152\21\152\21\152\21\125\64\125\64"
					+ "\125\64\125\64\76\103\76\103\76\103\76\103\45\21\45\21"
					+ "\130\60\130\60\130\60\130\60\165\24\165\24\165\24\165\24"
					+ "\142\3\142\3\125\21\125\21\125\21\125\21\125\21\125\21"
					+ "\125\21\125\21\125\21\125\21\125\21\125\21\125\21\125\21",
			// Stage 2: hills with stones and bushes
			"\127\105\127\105\127\105\127\105\175\124\175\124\175\124\175\124"
					+ "\200\4\200\4\132\125\132\125\132\125\132\125\44\100\44\100"
					+ "\44\100\44\100\75\124\75\124\126\103\126\103\126\103\126\103"
					+ "\201\5\201\5\201\5\201\5\157\104\157\104\135\121\135\121"
					+ "\135\121\135\121\135\121\135\121\40\104\40\104\40\104\40\104"
					+ "\113\65\113\65\113\65\113\65\124\100\124\100\165\124\165\124"
					+ "\165\124\165\124\203\5\203\5\132\104\132\104\132\104\132\104"
					+ "\65\25\65\25\65\25\65\25\135\124\135\124\135\124\135\124"
					+ "\135\124\135\124\135\124\135\124\135\124\135\124\135\124\135\124"
					+ "\135\124\135\124\135\124\135\124",
			// Stage 3: a walled town, tight corners
			"\120\252\120\252\120\252\120\252\220\273\220\273\125\312\125\312"
					+ "\125\312\125\312\20\254\20\254\125\335\125\335\125\335\125\335"
					+ "\200\272\200\272\200\272\200\272\124\240\124\240\40\13\40\13"
					+ "\125\314\125\314\125\314\125\314\125\314\125\314\220\332\220\332"
					+ "\20\255\20\255\125\273\125\273\125\273\125\273\160\12\160\12"
					+ "\160\12\160\12\60\300\60\300\120\252\120\252\120\252\120\252"
					+ "\120\252\120\252\20\274\20\274\125\335\125\335\125\335\125\335"
					+ "\200\252\200\252\125\313\125\313\40\252\40\252\120\314\120\314"
					+ "\120\314\120\314\120\314\120\314\120\314\120\314\120\314\120\314"
					+ "\120\314\120\314\120\314\120\314\120\314\120\314\120\314\120\314",
			// Stage 4: banks along long sweeping curves
			"\120\147\120\147\120\147\120\147\120\147\120\147\165\147\165\147"
					+ "\165\147\165\147\165\147\165\147\126\23\126\23\126\23\126\23"
					+ "\60\147\60\147\60\147\60\147\60\147\60\147\40\147\40\147"
					+ "\131\61\131\61\131\61\131\61\205\147\205\147\205\147\205\147"
					+ "\205\147\205\147\157\104\157\104\157\104\157\104\120\147\120\147"
					+ "\120\147\120\147\45\147\45\147\45\147\45\147\45\147\45\147"
					+ "\132\23\132\23\132\23\132\23\160\147\160\147\160\147\160\147"
					+ "\160\147\160\147\105\61\105\61\105\61\105\61\120\147\120\147"
					+ "\120\147\120\147\125\147\125\147\125\147\125\147\125\147\125\147"
					+ "\125\147\125\147\125\147\125\147\125\147\125\147\125\147\125\147"
					+ "\125\147\125\147",
			// Stage 5: a mountain pass with hairpins
			"\137\105\137\105\137\105\137\105\254\132\254\132\125\264\125\264"
					+ "\125\264\125\264\3\245\3\245\146\23\146\23\146\23\146\23"
					+ "\120\147\120\147\120\147\120\147\220\12\220\12\20\260\20\260"
					+ "\131\124\131\124\131\124\131\124\131\124\131\124\244\114\244\114"
					+ "\204\114\204\114\133\65\133\65\133\65\133\65\1\324\1\324"
					+ "\41\324\41\324\125\21\125\21\125\21\125\21\125\21\125\21"
					+ "\165\147\165\147\165\147\165\147\0\252\0\252\136\123\136\123"
					+ "\136\123\136\123\220\240\220\240\120\104\120\104\120\104\120\104"
					+ "\20\13\20\13\137\125\137\125\240\252\240\252\126\23\126\23"
					+ "\126\23\126\23\126\23\126\23\126\23\126\23\126\23\126\23"
					+ "\126\23\126\23\126\23\126\23\126\23\126\23",
			// Stage 6: the long rally, a bit of everything
			"\125\21\125\21\125\21\125\21\172\63\172\63\172\63\172\63"
					+ "\220\252\220\252\120\147\120\147\120\147\120\147\47\105\47\105"
					+ "\47\105\47\105\0\14\0\14\135\124\135\124\135\124\135\124"
					+ "\206\61\206\61\206\61\206\61\240\260\240\260\125\252\125\252"
					+ "\125\252\125\252\65\147\65\147\65\147\65\147\20\335\20\335"
					+ "\152\23\152\23\152\23\152\23\137\125\137\125\137\125\137\125"
					+ "\220\104\220\104\0\313\0\313\125\21\125\21\125\21\125\21"
					+ "\200\147\200\147\200\147\200\147\41\4\41\4\125\314\125\314"
					+ "\125\314\125\314\240\252\240\252\112\63\112\63\37\105\37\105"
					+ "\37\105\37\105\120\0\120\0\131\61\131\61\131\61\131\61"
					+ "\131\61\131\61\131\61\131\61\131\61\131\61\131\61\131\61"
					+ "\131\61\131\61\131\61\131\61\131\61\131\61" };
	/**
	 * Per-segment track description, up to 200 segments: signed curvature, object type on each
	 * side, and spacing, meaning the object appears on every n-th strip. updateTrack uses the
	 * spacing as a modulo divisor, so every producer must leave it non-zero.
	 */
	byte[] trackCurve = new byte[200];
	byte[] rightLaneTypes = new byte[200];
	byte[] leftLaneTypes = new byte[200];
	byte[] rightLaneLengths = new byte[200];
	byte[] leftLaneLengths = new byte[200];
	/**
	 * Indexed by steerRate + 5, which is 0 to 10 because steerRate copies displayTilt, clamped to
	 * ±5. Gives the x of the left and right skid puffs, added to cameraPanX.
	 */
	byte[] leftSpawnTable = { 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7 };
	byte[] rightSpawnTable = { 56, 55, 54, 53, 52, 51, 50, 49, 48, 47, 46 };
	/**
	 * Row = object type, the same number that picks images[1 + type]. Columns 0 to 5 give the clip
	 * height for strip pair q/2; columns 6 to 11 are added to columnY to place the image bottom.
	 * An all-zero row gives a zero-height clip, so that type draws nothing. Row 9 sizes the finish
	 * posts.
	 */
	short[][] spriteOffsets = { // heights by row pair, then image bottom offsets
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 40, 30, 22, 15, 10, 6, 0, 40, 70, 92, 107, 117 }, // tree2
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 48, 36, 26, 18, 12, 7, 0, 48, 84, 110, 128, 140 }, // tree1
			{ 20, 15, 11, 8, 5, 3, 0, 20, 35, 46, 54, 59 }, // bush
			{ 14, 10, 8, 6, 4, 2, 0, 14, 24, 32, 38, 42 }, // stone
			{ 7, 6, 5, 4, 3, 2, 0, 0, 0, 0, 0, 0 }, // wall3
			{ 8, 6, 5, 4, 3, 2, 0, 0, 0, 0, 0, 0 }, // ground_a
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 16, 13, 10, 8, 6, 4, 0, 16, 29, 39, 47, 53 } }; // finish
	byte[] shiftTable = new byte[] { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4 };
	/**
	 * Reference time per stage in tenths of a second, used for checkpoint targets and for
	 * opponents' times.
	 */
	int[] stageTimes = { 450, 410, 440, 490, 480, 530, 560 };
	/**
	 * Target elapsed time in tenths for each checkpoint number, where the checkpoint number is the
	 * segment index divided by 25.
	 */
	int[] checkpointTimes = new int[10];
	/**
	 * Four race results in tenths; index 3 starts as the player's time, then updateRanking sorts
	 * the array ascending.
	 */
	int[] rankTimes = new int[4];
	/**
	 * Ranges from -10 when reversing to about 200, set by updateSpeed and divided by four to
	 * advance distance.
	 */
	int speed;
	/**
	 * Steering wheel position from -4 to 4, stepped by updateSpeed; tilt copies it while the car
	 * is moving.
	 */
	int wheelAngle;

	int lapCount;
	int penaltyTimer;
	int steerTarget;
	int recoverTicks;
	/**
	 * Frames left before throttle and steering take effect; run sets it to 40 and paint shows a
	 * light for it.
	 */
	int startCountdown;

	int rankPage;
	/**
	 * tilt is clamped to ±5 and auto-centres; displayTilt is the copy taken before centring, and
	 * it drives lateral drift, steerRate and the car frame.
	 */
	int tilt;
	int displayTilt;
	int scrollOffset;
	/**
	 * The value 10 means paused: GameThread waits and GameCanvas draws the pause screen instead of
	 * the race.
	 */
	int pauseState = 0;
	/**
	 * Becomes 1 when the finish images are swapped in. From then on, paint skips all ordinary
	 * roadside objects and walls.
	 */
	byte finishShown = 0;
	int frameToggle;
	int steerDirection = 0;

	int throttle;
	int throttleTicks;
	int steerTicks;
	int rowIndex;
	int colIndex;
	int curveLevel;
	int bgOffset;
	long idleMillis;
	long raceTimeMs;

	int halfWidth;
	int offsetX;
	int cameraAngle;
	int trackPhase;
	int lapIndex;
	int spareIndex;
	/**
	 * Lateral position of the car, kept within ±105. Beyond ±100 it triggers the off-road recovery
	 * in updateSprites.
	 */
	int roadOffset;
	/**
	 * Fixed-point track position with 256 units per segment; segmentIndex is distance >> 8 and
	 * trackPhase the remainder.
	 */
	int distance;
	int segmentIndex;
	int playerRank;

	int helpScroll = 0;
	int timeRecorded;
	int padIndex;
	int selectedStage = 1;
	int spareCount;
	int speedDelta;
	int tempOffset;
	int finishSegment;
	int horizonShift;
	int groundFrame;
	int cameraPanX;
	int steerRate;
	int spareA;
	int spareB;
	int checkpointIndex;
	int checkpointDelta;
	int[] spriteX = new int[10];
	int[] spriteY = new int[10];
	int[] spriteTimers = new int[10];
	int[] spriteSegment = new int[10];
	int skidding;
	int leftSpriteCursor;
	int rightSpriteCursor;
	int spareIndex2;
	int spareTimer;
	int spareValue;
	int spareValue2;
	/**
	 * Slot map: 0-1 car frames, 2-4 per-race images (trees or finish and prize, and background),
	 * 5-8 roadside objects and ground, 9 arrow, 11 smoke. Slots 1 to 8 double as object type + 1.
	 */
	Image[] images = new Image[12];
	/**
	 * Four ground animation frames by 11 road strips, prebuilt once so a frame is drawn with 11
	 * plain image blits.
	 */
	Image[][] columnImages = new Image[4][11];
	Image titleImage;
	DirectGraphics directGraphics;
	Random random = new Random();
	int spareFlag = 0;

	private GameCanvas gameCanvas;
	private MenuCanvas menuCanvas;

	private long startTime;
	private long elapsedTime;

	private GameThread gameThread;
	private boolean raceOver = true;
	private Display display;

	/* Main function */
	public static void main(String[] args) {
		// Runs the MIDlet inside MicroEmulator on a resizable 128×128 device; the drawing code
		// assumes that width, for example by tiling the background at bgOffset and bgOffset + 128.
		org.microemu.app.Main.main(new String[] { "--resizableDevice", "128",
				"128", "--quit", "zenretia.zenretia_2" });
	}

	/* Create the canvases and load resources */
	public zenretia_2() {
		// Both canvases are created before their size is read below. The ground strips are built
		// before the other images load, and if one load throws, the rest of the block is skipped
		// and those slots stay null.
		display = Display.getDisplay(this);
		gameCanvas = new GameCanvas(this);
		menuCanvas = new MenuCanvas(this);

		buildColumnImages();

		System.gc();
		try {
			titleImage = Image.createImage("/title.png");
			images[5] = Image.createImage("/bush.png");
			images[6] = Image.createImage("/stone.png");
			images[7] = Image.createImage("/wall3.png");
			images[8] = Image.createImage("/ground_a.png");
			images[9] = Image.createImage("/arrow.png");
			images[0] = Image.createImage("/car1.png");
			images[1] = Image.createImage("/car2.png");
		} catch (Exception ex) {
			System.out.println("Error: " + ex.getMessage());
		}

		// Restores the last chosen stage and the saved best times; if the store does not exist,
		// the defaults above remain.
		loadRecords();

		screenWidth = gameCanvas.getWidth();
		screenHeight = gameCanvas.getHeight();
		halfWidth = screenWidth / 2;
		offsetX = 0;

		display.setCurrent(menuCanvas);

	}

	/* Start the MIDlet */
	protected void startApp() {
	}

	/* Pause the MIDlet */
	protected void pauseApp() {

	}

	/* Destroy the MIDlet */
	protected void destroyApp(boolean unconditional) {
		// Setting raceOver ends a running GameThread loop; then the best times are written before
		// the app exits.
		raceOver = true;
		saveRecords();
		display.setCurrent(null);
		notifyDestroyed();
	}

	/**
	 * Cuts ground3.png into 4×11 strip images 144 wide. Frame r uses the 52-row band starting at
	 * r*52, and strip c takes the bottom segmentHeights[c] rows that its running total leaves. For
	 * example, frame 2, strip 0 draws at y = -104 - (52-9) = -147, so source rows 147 to 155 fill
	 * the 9-pixel strip. Strip 10 takes the top 2 rows of the band.
	 */
	public void buildColumnImages() {

		Image sourceImage = null;
		try {
			sourceImage = Image.createImage("/ground3.png");
		} catch (Exception ex) {
			System.out.println(
					"" + ex.getMessage());
		}

		for (rowIndex = 0; rowIndex < 4; rowIndex++) {
			for (colIndex = 0; colIndex < 11; colIndex++) {
				columnImages[rowIndex][colIndex] = Image.createImage(144,
						segmentHeights[colIndex]);
				columnImages[rowIndex][colIndex].getGraphics().drawImage(
						sourceImage,
						-13,
						-rowIndex
								* 52
								- (52
										- segmentHeights[colIndex + 11]),
						Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Reads four ints from record 1: the selected stage, then three ints that each pack two stage
	 * times as first*10000 + second. For example, 41253980 unpacks to 4125 and 3980, so each time
	 * must stay below 10000 tenths. A missing store or a read error leaves the current values
	 * unchanged.
	 */
	public void loadRecords() {
		ByteArrayInputStream bais;
		DataInputStream dis;

		try {
			recordStore = RecordStore
					.openRecordStore(recordStoreName, false);
			try {

				byte[] data = recordStore.getRecord(1);
				bais = new ByteArrayInputStream(data);
				dis = new DataInputStream(bais);

				selectedStage = dis.readInt();
				bestTimes[1] = dis.readInt();
				bestTimes[2] = (bestTimes[1] % 10000);
				bestTimes[1] = bestTimes[1] / 10000;
				bestTimes[3] = dis.readInt();
				bestTimes[4] = (bestTimes[3] % 10000);
				bestTimes[3] = bestTimes[3] / 10000;
				bestTimes[5] = dis.readInt();
				bestTimes[6] = (bestTimes[5] % 10000);
				bestTimes[5] = bestTimes[5] / 10000;

			} catch (IOException e) {
				System.out.println(e);
			}
			recordStore.closeRecordStore();

		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}

	}

	/**
	 * Converts the race time from milliseconds to tenths and keeps it if it beats the stored time
	 * or no time is stored yet, which is shown by 0.
	 */
	public void updateBestTime() {
		if (bestTimes[selectedStage] > ((int) (raceTimeMs / 100))
				|| bestTimes[selectedStage] == 0) {
			bestTimes[selectedStage] = ((int) (raceTimeMs / 100));
		}
	}

	/**
	 * Opens the store, creating it if needed. The first save adds the record; later saves
	 * overwrite record 1, the id the first added record gets in a new store. The packing mirrors
	 * loadRecords, and store errors are ignored.
	 */
	public void saveRecords() {
		ByteArrayOutputStream baos;
		DataOutputStream dos;
		byte[] data;
		int rec;

		try {
			recordStore = RecordStore
					.openRecordStore(recordStoreName, true);

			rec = recordStore.getNumRecords();

			try {
				baos = new ByteArrayOutputStream();
				dos = new DataOutputStream(baos);

				dos.writeInt(selectedStage);
				dos.writeInt(bestTimes[1] * 10000 + bestTimes[2]);
				dos.writeInt(bestTimes[3] * 10000 + bestTimes[4]);
				dos.writeInt(bestTimes[5] * 10000 + bestTimes[6]);

				data = baos.toByteArray();

				if (rec == 0) {
					recordStore.addRecord(data, 0, data.length);
				} else {
					recordStore.setRecord(1, data, 0, data.length);
				}
			} catch (IOException e) {
				System.out.println("IOException: " + e);
			}

			recordStore.closeRecordStore();
		} catch (RecordStoreFullException e) {
		} catch (RecordStoreNotFoundException e) {
		} catch (RecordStoreException e) {
		}
	}

	public void commandAction(Command c, Displayable d) {
	}

	/**
	 * Draws 0 to 19 and maps it to a roadside type: 0-5 give 0 (6 in 20), 6-7 give 1, 8-12 give 3
	 * to 7, and 13-19 give 10 to 13 in pairs. Type 2 never comes out.
	 */
	public byte randomSegmentType() {
		int rndCase = Math.abs(random.nextInt() % 20);
		if (rndCase < 5) {
			return 0;
		} else if (rndCase > 12) {
			return (byte) (10 + (rndCase - 12) / 2);
		} else if (rndCase == 7) {
			return 1;
		} else {
			return (byte) (rndCase - 5);
		}

	}

	/**
	 * Returns how many strips apart an object repeats: type 1 gets 3 or 4, other types below 6 get
	 * 1, 3, 4 or 6 with equal odds, and types 6 and up get 1 or 3. It never returns 0, so it is
	 * safe as the divisor in updateTrack.
	 */
	public byte randomGapLength(int t) {
		if (t < 6) {
			if (t == 11 || t == 12) {
				return (byte) (1 + 2 * Math.abs(random.nextInt() % 2));
			} else if (t == 1) {
				return (byte) (2 + 1 + Math.abs(random.nextInt() % 2));
			} else {
				int rndCase = Math.abs(random.nextInt() % 4);
				if (rndCase == 0)
					return 1;
				else if (rndCase == 1)
					return 3;
				else if (rndCase == 2)
					return 4;
				else if (rndCase == 3)
					return 6;
				else
					return 0;
			}
		} else {
			if (Math.abs(random.nextInt() % 2) == 0)
				return 1;
			else
				return 3;
		}

	}

	/**
	 * Fills the 200-segment arrays for a stage and places the finish line. In both branches, the
	 * two segments before the finish through three after are made straight. The finish segment
	 * gets left type 15 with spacing 12, and the segment after gets type 1 on both sides.
	 */
	public void buildTrack(int stage) {
		int j = 0;
		int q;
		if (stage == 0) { // random track
			// Random tracks work in pairs of segments sharing one curve. Half of draws give 0;
			// draws 10 to 19 give (idx-15)*2, from -10 up to 8. For example, idx 19 gives a bend
			// of 8.
			for (q = 0; q < 200; q += 2) {
				int idx = Math.abs(random.nextInt() % 20);
				if (idx < 10) {
					trackCurve[q] = 0;
				} else {
					trackCurve[q] = (byte) ((idx - 15) * 2);
				}
				trackCurve[q + 1] = trackCurve[q];

				leftLaneTypes[q] = randomSegmentType();
				leftLaneTypes[q + 1] = randomSegmentType();
				rightLaneTypes[q] = randomSegmentType();
				rightLaneTypes[q + 1] = randomSegmentType();
				// Type 7 is kept off the right side and type 6 off the left, so each of those
				// objects only appears on one side.
				if (rightLaneTypes[q] == 7)
					rightLaneTypes[q] = 6;
				if (rightLaneTypes[q + 1] == 7)
					rightLaneTypes[q + 1] = 6;
				if (leftLaneTypes[q] == 6)
					leftLaneTypes[q] = 7;
				if (leftLaneTypes[q + 1] == 6)
					leftLaneTypes[q + 1] = 7;

				leftLaneLengths[q] = randomGapLength(leftLaneTypes[q]);
				leftLaneLengths[q + 1] = randomGapLength(leftLaneTypes[q + 1]);
				rightLaneLengths[q] = randomGapLength(rightLaneTypes[q]);
				rightLaneLengths[q + 1] = randomGapLength(rightLaneTypes[q + 1]);

			}
			// Random tracks finish at segment 68 or 69.
			finishSegment = 68 + Math.abs(random.nextInt() % 2);

			trackCurve[finishSegment - 2] = 0;
			trackCurve[finishSegment - 1] = 0;
			trackCurve[finishSegment] = 0;
			trackCurve[finishSegment + 1] = 0;
			trackCurve[finishSegment + 2] = 0;
			trackCurve[finishSegment + 3] = 0;

			leftLaneTypes[finishSegment - 1] = 0;
			rightLaneTypes[finishSegment - 1] = 0;
			leftLaneTypes[finishSegment] = 15;
			rightLaneTypes[finishSegment] = 0;
			leftLaneTypes[finishSegment + 1] = 1;
			rightLaneTypes[finishSegment + 1] = 1;
			leftLaneLengths[finishSegment - 1] = 1;
			rightLaneLengths[finishSegment - 1] = 1;
			leftLaneLengths[finishSegment] = 3 * 4;
			rightLaneLengths[finishSegment] = 1;
			leftLaneLengths[finishSegment + 1] = 1;
			rightLaneLengths[finishSegment + 1] = 1;
		} else { // stored track: two chars per segment
			// Decodes each pair of characters as described at trackData. The curve nibble n
			// becomes (n-5)*2, so 5 is straight and 7 gives 4. Spacing bits b become b*2+1,
			// reduced by one above 4, giving 1, 3, 4 or 6; for example, b=2 gives 5, then 4.
			for (q = 0; q < trackData[stage].length(); q += 2) {
				trackCurve[j] = (byte) ((trackData[stage].charAt(q) & 0xF0) >> 4);
				trackCurve[j] = (byte) ((trackCurve[j] - 5) * 2);

				leftLaneLengths[j] = (byte) (trackData[stage].charAt(q) & 0x03);
				rightLaneLengths[j] = (byte) ((trackData[stage].charAt(q) & 0x0C) >> 2);

				leftLaneLengths[j] = (byte) (leftLaneLengths[j] * 2 + 1);
				if (leftLaneLengths[j] > 4)
					leftLaneLengths[j]--;
				rightLaneLengths[j] = (byte) (rightLaneLengths[j] * 2 + 1);
				if (rightLaneLengths[j] > 4)
					rightLaneLengths[j]--;

				leftLaneTypes[j] = (byte) (trackData[stage].charAt(q + 1) & 0x0F);
				rightLaneTypes[j] = (byte) ((trackData[stage].charAt(q + 1) & 0xF0) >> 4);
				j++;
			}
			finishSegment = finishPositions[stage];
			trackCurve[finishSegment - 2] = 0;
			trackCurve[finishSegment - 1] = 0;
			trackCurve[finishSegment] = 0;
			trackCurve[finishSegment + 1] = 0;
			trackCurve[finishSegment + 2] = 0;
			trackCurve[finishSegment + 3] = 0;
			leftLaneTypes[finishSegment - 1] = 0;
			rightLaneTypes[finishSegment - 1] = 0;
			leftLaneTypes[finishSegment] = 15;
			rightLaneTypes[finishSegment] = 0;
			leftLaneTypes[finishSegment + 1] = 1;
			rightLaneTypes[finishSegment + 1] = 1;
			leftLaneLengths[finishSegment - 1] = 1;
			rightLaneLengths[finishSegment - 1] = 1;
			leftLaneLengths[finishSegment] = 3 * 4;
			rightLaneLengths[finishSegment] = 1;
			leftLaneLengths[finishSegment + 1] = 1;
			rightLaneLengths[finishSegment + 1] = 1;
		}
	}

	// checkpoint target times
	public void computeCheckpoints(int stage) {
		// Places a checkpoint every 25 segments before the finish, with targets shared evenly. For
		// stage 1, finish 62 gives cpRange 3, and checkpoints 1 and 2 get 1*136 and 2*136 tenths,
		// from 410/3.
		int cpRange = finishSegment / 25 + 1;
		for (int q = 25; q < finishSegment; q += 25) {
			checkpointTimes[(q / 25)] = (q / 25) * (stageTimes[stage] / cpRange);
			System.out.println("" + checkpointTimes[q / 25]);
		}
	}

	/**
	 * Builds times for three opponents around the stage reference time. Because nextInt() % n can
	 * be negative, they fall within ±19, -50 ±49 and -200 ±149 of it. The player's time in tenths
	 * goes to index 3.
	 */
	public void updateRanking(int stage) {
		int q;
		// opponents' times around the stage reference time
		rankTimes[0] = stageTimes[stage]
				+ (random.nextInt() % 20);
		rankTimes[1] = stageTimes[stage] - 50
				+ (random.nextInt() % 50);
		rankTimes[2] = stageTimes[stage] - 200
				+ (random.nextInt() % 150);
		rankTimes[3] = ((int) (raceTimeMs / 100)); // player

		// The previous race left names sorted, so PLAYER is moved back to index 3 to pair with the
		// player's time before sorting again.
		for (q = 0; q < 3; q++) {
			if (driverNames[q] == "PLAYER")
				break;
		}
		if (q < 3) {
			String swapName = driverNames[q];
			driverNames[q] = driverNames[3];
			driverNames[3] = swapName;
		}

		// Selection sort: each pass moves the largest remaining time to position w and swaps the
		// names the same way, leaving both arrays ascending.
		for (int w = 3; w > 0; w--) {
			int maximum = rankTimes[w];
			int maxWho = w;
			for (q = 0; q < w; q++) {
				if (maximum < rankTimes[q]) {
					maximum = rankTimes[q];
					maxWho = q;
				}
			}
			int swapTime = rankTimes[w];
			rankTimes[w] = rankTimes[maxWho];
			rankTimes[maxWho] = swapTime;

			String swapName = driverNames[w];
			driverNames[w] = driverNames[maxWho];
			driverNames[maxWho] = swapName;
		}
		// Finds the player's sorted position by matching the time; if an opponent has an equal
		// time, the last match wins.
		for (int w = 0; w < 4; w++) {
			if (rankTimes[w] == ((int) (raceTimeMs / 100))) {
				playerRank = w;
			}
		}
	}

	/* Start the game */

	public void startRace() {
		// Slots 2 and 4 may still hold the finish and prize images from the last race. They and
		// slots 3 and 11 are first replaced with 1×1 images so the garbage collector can free the
		// old ones before the race images load. Load failures are ignored.
		images[2] = Image.createImage(1, 1);
		images[4] = Image.createImage(1, 1);
		images[3] = Image.createImage(1, 1);
		images[11] = Image.createImage(1, 1);
		System.gc();
		try {
			images[2] = Image.createImage("/tree2.png");
			images[4] = Image.createImage("/tree1.png");
			images[3] = Image.createImage("/back.png");
			images[11] = Image.createImage("/smoke.png");
		} catch (Exception ex) {
		}

		System.gc();
		finishShown = 0;
		// The thread's constructor resets race state and builds the track, so that work happens
		// before startTime is taken.
		gameThread = new GameThread(this);
		startTime = System.currentTimeMillis();
		System.gc();
		System.out.println("START:" + Runtime.getRuntime().freeMemory());
		display.setCurrent(gameCanvas);

		// raceOver must be false before the thread starts, or its loop exits at once.
		raceOver = false;
		exitFlag = 0;
		gameThread.start();
	}

	/**
	 * Runs the race loop and owns the per-frame physics; all state it changes lives on the shared
	 * game instance.
	 */
	static class GameThread extends Thread {
		private final zenretia_2 game;

		public GameThread(zenretia_2 gameInstance) {
			game = gameInstance;
			resetState();
		}

		/**
		 * Zeroes the per-race state and rebuilds the track and checkpoints for selectedStage.
		 * distance starts at 10 rather than 0 because updateTrack refuses moves that would bring
		 * distance to 0 or below.
		 */
		void resetState() {
			game.cameraAngle = 0;
			game.trackPhase = 0;
			game.roadOffset = 0;
			game.distance = 10;
			game.speed = 0;
			game.wheelAngle = 0;
			game.lapCount = 0;
			game.penaltyTimer = 0;
			game.recoverTicks = 0;
			game.tilt = 0;
			game.displayTilt = 0;
			game.horizonShift = 0;
			game.groundFrame = 0;
			game.bgOffset = 0;

			game.leftSpriteCursor = 0;
			game.rightSpriteCursor = 0;
			game.spareIndex2 = 0;
			game.spareTimer = 0;
			game.spareA = 0;
			game.spareB = 0;
			game.segmentIndex = 0;

			game.steerDirection = 0;
			game.throttle = 0;
			game.steerTicks = 0;
			game.throttleTicks = 0;
			game.recoverTicks = 0;
			game.steerRate = 0;
			game.steerTarget = 0;
			game.buildTrack(game.selectedStage);

			game.checkpointIndex = 0;
			game.computeCheckpoints(game.selectedStage);

			game.raceTimeMs = 0;

		}

		/**
		 * Spawns and ages the skid smoke, sets the skid flag for the next frame, and handles going
		 * off the road. It also computes the curve warning from the segment three ahead, which
		 * relies on segmentIndex + 3 staying within the 200-segment arrays.
		 */
		void updateSprites() {
			// While skidding forward, each frame writes one puff on each side into ring slots 0-4
			// and 5-9. Each puff lives 5 frames and is drawn up to the cursor.
			if (game.skidding == 1 && game.speed > 0) {
				game.spriteTimers[game.leftSpriteCursor] = 5; // skids
				game.spriteX[game.leftSpriteCursor] = game.cameraPanX
						+ game.leftSpawnTable[game.steerRate + 5] - 5;
				game.spriteY[game.leftSpriteCursor] = 0;
				game.spriteSegment[game.leftSpriteCursor] = game.steerRate;
				game.leftSpriteCursor = (game.leftSpriteCursor + 1) % 5;
				game.spriteTimers[game.rightSpriteCursor + 5] = 5;
				game.spriteX[game.rightSpriteCursor + 5] = game.cameraPanX
						+ game.rightSpawnTable[game.steerRate + 5] - 5;
				game.spriteY[game.rightSpriteCursor + 5] = 0;
				game.spriteSegment[game.rightSpriteCursor + 5] = game.steerRate;
				game.rightSpriteCursor = (game.rightSpriteCursor + 1) % 5;

			}

			// Live puffs drift against the steering while driving forward and with it while
			// reversing.
			for (int q = 0; q < 10; q++) {
				if (game.spriteTimers[q] > 0) {
					game.spriteTimers[q]--;
					if (game.speed > -1) {
						game.spriteX[q] -= game.steerRate;
					}
					if (game.speed < 0)
						game.spriteX[q] += game.steerRate;

				}
			}
			// A cursor resets to 0 only when its slots 0, 2 and 4 have all expired.
			if (game.spriteTimers[0] + game.spriteTimers[2]
					+ game.spriteTimers[4] == 0) {
				game.leftSpriteCursor = 0;
			}
			if (game.spriteTimers[5] + game.spriteTimers[7]
					+ game.spriteTimers[9] == 0) {
				game.rightSpriteCursor = 0;
			}

			game.skidding = 0;
			// Skidding means throttle or steering has been held more than 4 frames, or a recovery
			// is running.
			if (game.throttleTicks > 4 || game.steerTicks > 4) {
				game.skidding = 1;
			}
			if (game.recoverTicks > 0) {
				game.skidding = 1;
			}

			// Beyond ±100 the car is pushed 20 back toward the road. Throttle is cut, and for 5
			// settled frames tilt is forced toward 2 in the opposite direction.
			if (game.roadOffset > 100 && game.recoverTicks == 0) {
				game.throttleTicks = 0;
				game.throttle = 0;
				game.steerTarget = -2;
				game.recoverTicks = 5;
				game.roadOffset -= 20;
			}
			if (game.roadOffset < -100 && game.recoverTicks == 0) {
				game.throttleTicks = 0;
				game.throttle = 0;
				game.steerTarget = 2;
				game.recoverTicks = 5;
				game.roadOffset += 20;
			}

			// Curve warning level for paint: bends of 2 to 5 give 1 and above 5 give 2; -2 to -5
			// give 3 and below -5 give 4; 0 and ±1 give none.
			game.curveLevel = 0;
			if (game.trackCurve[game.segmentIndex + 3] > 1
					&& game.trackCurve[game.segmentIndex + 3] < 6)
				game.curveLevel = 1;
			if (game.trackCurve[game.segmentIndex + 3] > 5)
				game.curveLevel = 2;
			if (game.trackCurve[game.segmentIndex + 3] < -1
					&& game.trackCurve[game.segmentIndex + 3] > -6)
				game.curveLevel = 3;
			if (game.trackCurve[game.segmentIndex + 3] < -5)
				game.curveLevel = 4;

		}

		/**
		 * Turns input flags into speed and steering. The throttle adds 4 until speed reaches 200;
		 * the brake subtracts 6, clamped at -10. Holding either key grows throttleTicks, which
		 * feeds the skid flag.
		 */
		void updateSpeed() {
			if (game.throttle == 1) {
				if (game.speed < 200) {
					game.speed += 4;
					game.throttleTicks++;
				}
			}
			if (game.throttle == -1) {
				if (game.speed > -10) {
					game.speed -= 6;
					game.throttleTicks++;
					if (game.speed < -10)
						game.speed = -10;
				}
			}
			if (game.throttle == 0) {
				game.throttleTicks = 0;
			}

			// steerTicks counts up while steering. After release it counts down to 0 and then
			// alternates between 0 and 1, so the %5 == 1 check below recentres the wheel every
			// other idle frame.
			if (game.steerDirection != 0 || game.steerTicks <= 0) {
				game.steerTicks++;
			} else {
				game.steerTicks--;
			}
			// Reversing direction moves the wheel two steps at once, so it crosses centre faster;
			// each direction stops at ±4.
			if (game.wheelAngle < 4 && game.steerDirection == 1) {
				if (game.wheelAngle < 0) {
					game.wheelAngle += 2;
				} else
					game.wheelAngle++;
			}
			if (game.wheelAngle > -4 && game.steerDirection == -1) {
				if (game.wheelAngle > 0) {
					game.wheelAngle -= 2;
				} else
					game.wheelAngle--;
			}

			if (game.steerDirection == 0 && game.steerTicks % 5 == 1
					&& game.wheelAngle > 0)
				game.wheelAngle--;
			if (game.steerDirection == 0 && game.steerTicks % 5 == 1
					&& game.wheelAngle < 0)
				game.wheelAngle++;

			// Normally tilt follows the wheel when the car moves. During recovery, speed halves
			// each frame and tilt steps toward steerTarget; recoverTicks only counts down on
			// frames where tilt has reached the target.
			if (game.recoverTicks == 0) {
				if (game.speed != 0)
					game.tilt = game.wheelAngle;
			} else {
				game.speed = game.speed >> 1;
				if (game.tilt > game.steerTarget) {
					game.tilt--;
				}
				if (game.tilt < game.steerTarget) {
					game.tilt++;
				}
				if (game.tilt == game.steerTarget) {
					game.recoverTicks--;
				}
			}

			if (game.tilt < -5)
				game.tilt = -5;
			if (game.tilt > 5)
				game.tilt = 5;

			// displayTilt is taken before the centring below, so the rest of the frame uses the
			// uncentred value.
			game.displayTilt = game.tilt;

			if (game.steerDirection == 0 && game.recoverTicks == 0
					&& game.tilt > 0)
				game.tilt--;
			if (game.steerDirection == 0 && game.recoverTicks == 0
					&& game.tilt < 0)
				game.tilt++;

		}

		/**
		 * Advances the car and prepares the 11 strips for paint. A segment is 256 distance units,
		 * so speed 200 moves 50 units per frame and a new segment comes about every 5 frames.
		 */
		void updateTrack() {
			int idx;
			game.speedDelta = game.speed >> 2;
			// Moves that would take distance to 0 or below are refused, so reversing stops at the
			// start.
			if (game.distance + game.speedDelta > 0) {
				game.distance += game.speedDelta;
			}
			if (game.speed > 0) {
				game.roadOffset += game.displayTilt * 2;
			}
			if (game.speed < 0) {
				game.roadOffset -= game.displayTilt * 2;
			}
			if (game.roadOffset < -105) {
				game.roadOffset = -105;
			}
			if (game.roadOffset > 105) {
				game.roadOffset = 105;
			}

			// Once past the finish, the race time is taken and the ranking built, once, because
			// raceTimeMs is 0 only until then. After that the car is made to brake and steer back
			// within ±10 of the road centre.
			game.segmentIndex = game.distance >> 8;
			if (game.segmentIndex >= game.finishSegment) {
				if (game.raceTimeMs == 0) {
					game.raceTimeMs = System.currentTimeMillis()
							- game.startTime;
					game.updateRanking(game.selectedStage);
				}
				game.throttle = -1;
				if (game.roadOffset > 10) {
					game.steerDirection = -1;
				}
				if (game.roadOffset < -10) {
					game.steerDirection = 1;
				}
			}

			// Bends push the car sideways by curve*speed/64; curve 8 at speed 200 moves it 25 per
			// frame. The clamp resets to ±95, inside the ±100 recovery limit.
			if (game.trackCurve[game.segmentIndex] != 0) {
				game.tempOffset = game.trackCurve[game.segmentIndex] * game.speed;
				game.tempOffset = game.tempOffset >> 6;
				game.roadOffset -= game.tempOffset;
				if (game.roadOffset < -105) {
					game.roadOffset = -95;
				}
				if (game.roadOffset > 105) {
					game.roadOffset = 95;
				}
			}

			idx = game.distance % 256;
			game.trackPhase = idx;
			game.cameraAngle = game.roadOffset % 256;
			// Curve offset starts at -8 and each strip adds its segment's curve; a bend of 4 gives
			// -4, 0, 4 and so on toward the horizon.
			int curveOffset = -8;
			int segmentAhead = 0;
			game.colIndex = 0;
			game.scrollOffset = idx / 24;
			game.rowIndex = idx;
			// Walks the 11 strips 24 distance units apart, starting from the fraction of the
			// current segment. Strips that stay below 256 belong to the current segment and the
			// rest to the next one. Each strip shows its segment's object when its strip count,
			// shifted by the scroll, is a multiple of the spacing.
			for (; game.rowIndex < idx + 256; game.rowIndex += 24) {
				game.leftColumnTypes[game.colIndex] = 0;
				game.rightColumnTypes[game.colIndex] = 0;
				if (game.rowIndex < 256) {
					segmentAhead = 0;
					curveOffset += game.trackCurve[game.segmentIndex];
					game.speedDelta = game.leftLaneLengths[game.segmentIndex + segmentAhead];
					game.tempOffset = game.rightLaneLengths[game.segmentIndex
							+ segmentAhead];
					
					if ((game.scrollOffset + game.colIndex) % game.speedDelta == 0) {
						game.leftColumnTypes[game.colIndex] = game.leftLaneTypes[game.segmentIndex
								+ segmentAhead];
					}
					if ((game.scrollOffset + game.colIndex) % game.tempOffset == 0) { 
						game.rightColumnTypes[game.colIndex] = game.rightLaneTypes[game.segmentIndex
								+ segmentAhead];
					}
				} else {
					segmentAhead = 1;
					curveOffset += game.trackCurve[game.segmentIndex + segmentAhead];
					game.speedDelta = game.leftLaneLengths[game.segmentIndex
							+ segmentAhead];
					game.tempOffset = game.rightLaneLengths[game.segmentIndex
							+ segmentAhead];
					if ((game.scrollOffset + 1 + game.colIndex) % game.speedDelta == 0) {
						game.leftColumnTypes[game.colIndex] = game.leftLaneTypes[game.segmentIndex
								+ segmentAhead];
					}
					if ((game.scrollOffset + 1 + game.colIndex) % game.tempOffset == 0) {
						game.rightColumnTypes[game.colIndex] = game.rightLaneTypes[game.segmentIndex
								+ segmentAhead];
					}
				}

				game.columnOffsetX[game.colIndex] = (byte) curveOffset;

				// swap in the finish-line images once
				if (game.leftColumnTypes[game.colIndex] == 15
						&& game.finishShown == 0) {
					game.finishShown = 1;
					game.images[2] = Image.createImage(1, 1);
					game.images[4] = Image.createImage(1, 1);
					System.gc();
					try {
						game.images[2] = Image.createImage("/finish.png");
						game.images[4] = Image.createImage("/prize.png");
					} catch (Exception ex) {
					}
					System.gc();
					System.out.println("kurva jo!");
				}

				game.colIndex++;

			}

			// The background scrolls with speed times accumulated bend and wraps into -120 to 0.
			game.bgOffset -= (game.speed * curveOffset) >> 10;
			if (game.bgOffset > 0)
				game.bgOffset -= 120;
			if (game.bgOffset < -120)
				game.bgOffset += 120;
			game.steerRate = game.displayTilt;
			// The ground frame advances every 16 distance units and cycles through the four strip
			// sets.
			game.groundFrame = (game.trackPhase >> 4) % 4;
			// Within ±60 the horizon slides by half the offset and the car stays centred. Beyond
			// that the horizon holds at ∓30 and the car sprite pans instead; for example, an
			// offset of 80 pans the car by 15.
			if (game.cameraAngle > 60) {
				game.cameraPanX = game.cameraAngle / 2 - 25;
				game.horizonShift = -30;
			}
			if (game.cameraAngle < -60) {
				game.cameraPanX = game.cameraAngle / 2 + 25;
				game.horizonShift = 30;
			}
			if (game.cameraAngle < 61 && game.cameraAngle > -61) { // straight
				game.cameraPanX = 0;
				game.horizonShift = -game.cameraAngle / 2;
			}

		}

		/**
		 * Each loop pass is one frame: checkpoint check, countdown, physics unless counting down,
		 * track, sprites, then repaint and sleep. The loop ends when raceOver is set or exitFlag
		 * becomes non-zero.
		 */
		public void run() {

			game.frameToggle = 0;
			game.pauseState = 1;
			game.startCountdown = 40;

			while (!game.raceOver && game.exitFlag == 0) {

				game.elapsedTime = System.currentTimeMillis() - game.startTime;

				// Positions 24 and 25 of every 26 segments form a checkpoint window. For example,
				// segments 25 and 50 give checkpoints 1 and 2. The delta is captured once on entry
				// and cleared when the car leaves the window.
				if (game.segmentIndex % 26 > 23) {
					if (game.checkpointIndex == 0) {
						game.checkpointIndex = game.segmentIndex / 25;
						game.checkpointDelta = ((int) (game.elapsedTime / 100) - game.checkpointTimes[game.checkpointIndex]);
					}
				} else
					game.checkpointIndex = 0;

				if (game.startCountdown > 0)
					game.startCountdown--;
				if (game.startCountdown == 0) {
					updateSpeed();
				}
				updateTrack();
				updateSprites();
				game.frameToggle = (game.frameToggle + 1) % 2;

				// The race ends only once the car is past the finish and has slowed below 3, which
				// the forced braking in updateTrack brings about.
				if (game.segmentIndex >= game.finishSegment && game.speed < 3) {
					game.raceOver = true;
				}

				// While paused, physics stop and the pause screen is repainted every 100 ms until
				// resume or quit.
				while (game.pauseState == 10) { // hold while paused
					if (game.exitFlag == 1)
						break;
					game.gameCanvas.repaint();
					game.gameCanvas.serviceRepaints();
					try {
						sleep(100);
					} catch (Exception ex) {
					}
				}

				// Finishing switches to the results page; timeRecorded must be 0 for the best time
				// to be updated.
				if (game.raceOver) {
					game.speed = 0;
					game.screenState = 50;
					game.pauseState = 0;
					if (game.timeRecorded == 0)
						game.updateBestTime();
					game.display.setCurrent(game.menuCanvas);
					return;
				}

				game.gameCanvas.repaint();

				try {
					sleep(game.frameDelay);
				} catch (Exception ex) {
				}

				game.gameCanvas.serviceRepaints();
			}

			return;

		}
	}

	/**
	 * Draws the race and turns key presses into the throttle and steerDirection flags read by
	 * GameThread.
	 */
	static class GameCanvas extends FullCanvas {

		Font font;
		private final zenretia_2 game;

		GameCanvas(zenretia_2 gameInstance) {
			game = gameInstance;
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
		}

		/**
		 * getGameAction is wrapped because it throws for codes that are not valid keys, leaving
		 * keyAction 0. The soft-key codes are excluded from the left and right tests so they reach
		 * the pause branches. Keys 1, 3, 7 and 9 set throttle and steering together.
		 */
		public void keyPressed(int keycode) {
			int keyAction = 0;
			try {
				keyAction = getGameAction(keycode);
			} catch (Exception ex) {
			}
			game.lastKeyCode = keycode;

			if (keyAction == Canvas.RIGHT && keycode != game.softRightKey) {
				game.steerDirection = 1;
			} else if (keyAction == Canvas.LEFT && keycode != game.softLeftKey) {
				game.steerDirection = -1;
			} else if (keyAction == Canvas.DOWN || keycode == '5') {
				game.throttle = -1;
			} else if (keyAction == Canvas.UP) {
				game.throttle = 1;
			} else if (keycode == '1') {
				game.throttle = 1;
				game.steerDirection = -1;
			} else if (keycode == '3') {
				game.throttle = 1;
				game.steerDirection = 1;
			} else if (keycode == '7') {
				game.throttle = -1;
				game.steerDirection = -1;
			} else if (keycode == '9') {
				game.throttle = -1;
				game.steerDirection = 1;
			} else if (keycode == game.softLeftKey) {

				if (game.pauseState != 10) {
					game.pauseState = 10;
				} else {
					game.pauseState = 0;
				}

			} else if (keycode == game.softRightKey) {
				if (game.pauseState != 10) {
					game.pauseState = 10;
				} else {
					game.exitFlag = 1;
					game.pauseState = 0;
					game.screenState = 0;
					game.display.setCurrent(game.menuCanvas);

				}

			}

		}

		/**
		 * Releasing a steering key clears only steering, and releasing up or down clears only
		 * throttle. Any other key, including the diagonal number keys, clears both.
		 */
		public void keyReleased(int keycode) {
			int keyAction = 0;
			try {
				keyAction = getGameAction(keycode);
			} catch (Exception ex) {
			}

			if (keyAction == Canvas.RIGHT || keyAction == Canvas.LEFT) {
				game.steerDirection = 0;
			} else if (keyAction == Canvas.DOWN || keyAction == Canvas.UP) {

				game.throttle = 0;
			} else {
				game.throttle = 0;
				game.steerDirection = 0;
			}

		}

		public void paint(Graphics g) {
			int q = 0;

			// The pause screen labels match the keys: soft left resumes (Continue) and soft right
			// quits (Menu).
			if (game.pauseState == 10) {
				g.setClip(0, 0, game.screenWidth, game.screenHeight);
				g.setColor(255, 255, 255);
				g.fillRect(0, 0, game.screenWidth, game.screenHeight);
				g.setColor(0, 0, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
				g.drawString(game.menuTexts[16], game.screenWidth / 2, 30,
						Graphics.HCENTER | Graphics.TOP);

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				g.drawString(game.menuTexts[12], game.screenWidth - 2,
						game.screenHeight - 12, Graphics.RIGHT
								| Graphics.TOP);
				g.drawString(game.menuTexts[6], 2, game.screenHeight - 12,
						Graphics.LEFT | Graphics.TOP);
				return;
			}

			g.setColor(224, 224, 224);
			g.fillRect(0, 0, game.screenWidth, 50);
			g.drawImage(game.images[3], game.bgOffset, 50, Graphics.LEFT
					| Graphics.TOP);
			g.drawImage(game.images[3], game.bgOffset + 128, 50, Graphics.LEFT
					| Graphics.TOP);
			g.drawImage(game.images[8], 0, 76, Graphics.LEFT | Graphics.TOP);
			for (q = 0; q < 11; q++) {
				g.drawImage(game.columnImages[game.groundFrame][q],
						game.horizonShift + game.columnOffsetX[q],
						game.columnY[q], Graphics.LEFT | Graphics.TOP);
			}
			// Roadside objects are drawn from the horizon strip (10) to the nearest (0) so nearer
			// ones cover farther ones.
			for (q = 10; q > -1; q--) {

				// Types above 9 are drawn as stacked wall pieces, each 7 pixels higher, with more
				// pieces on nearer strips: (10-q)/2+1 gives 6 at strip 0 and 1 at strip 10.
				if (game.rightColumnTypes[q] > 9 && game.finishShown == 0) {
					g.setClip(0, 0, game.screenWidth, game.screenHeight);
					int r;
					for (r = 0; r < (10 - q) / 2 + 1; r++)
						g.drawImage(game.images[7],
								game.horizonShift + game.columnOffsetX[q]
										+ game.rightColumnOffsets[q] + r,
								game.columnY[q] - 7 * r, Graphics.LEFT
										| Graphics.BOTTOM);

				} else if (game.rightColumnTypes[q] > 0 && game.finishShown == 0) {
					g.setClip(game.horizonShift + game.columnOffsetX[q]
							+ game.rightColumnOffsets[q], game.columnY[q]
							- game.spriteOffsets[game.rightColumnTypes[q]][q / 2],
							58, game.spriteOffsets[game.rightColumnTypes[q]][q / 2]);
					g.drawImage(game.images[1 + game.rightColumnTypes[q]],
							game.horizonShift + game.columnOffsetX[q]
									+ game.rightColumnOffsets[q],
							game.columnY[q]
									+ game.spriteOffsets[game.rightColumnTypes[q]][q / 2 + 6],
							Graphics.LEFT | Graphics.BOTTOM);
				}

				// The finish is drawn as two black posts that grow 4 pixels taller per strip
				// toward the car, with the banner image between them in a 110-pixel clip.
				if (game.leftColumnTypes[q] == 15) { // FINISH
					g.setClip(0, 0, game.screenWidth, game.screenHeight);
					g.setColor(0, 0, 0);
					g.fillRect(game.horizonShift + game.columnOffsetX[q]
							+ game.leftColumnOffsets[q] - 10 + q, game.columnY[q]
							- game.spriteOffsets[9][q / 2] - (10 - q) * 4,
							12 - q, game.spriteOffsets[9][q / 2] + (10 - q) * 4);
					g.fillRect(game.horizonShift + game.columnOffsetX[q]
							+ game.leftColumnOffsets[q] - 2
							+ game.finishPostGaps[q / 2], game.columnY[q]
							- game.spriteOffsets[9][q / 2] - (10 - q) * 4,
							12 - q, game.spriteOffsets[9][q / 2] + (10 - q) * 4);
					g.setClip(game.horizonShift + game.columnOffsetX[q]
							+ game.leftColumnOffsets[q], game.columnY[q]
							- game.spriteOffsets[9][q / 2] - (10 - q) * 4, 110,
							game.spriteOffsets[9][q / 2]);
					g.drawImage(game.images[2], game.horizonShift
							+ game.columnOffsetX[q] + game.leftColumnOffsets[q],
							game.columnY[q] + game.spriteOffsets[9][q / 2 + 6]
									- (10 - q) * 4,
							Graphics.LEFT | Graphics.BOTTOM);

				} else
					if (game.leftColumnTypes[q] > 9 && game.finishShown == 0) {
						g.setClip(0, 0, game.screenWidth, game.screenHeight);
						int r;
						for (r = 0; r < (10 - q) / 2 + 1; r++)
							g.drawImage(game.images[7],
									game.horizonShift + game.columnOffsetX[q]
											+ game.leftColumnOffsets[q] - r,
									game.columnY[q] - 7 * r, Graphics.RIGHT
											| Graphics.BOTTOM);
					} else if (game.leftColumnTypes[q] > 0
							&& game.finishShown == 0) {

						g.setClip(game.horizonShift + game.columnOffsetX[q]
								+ game.leftColumnOffsets[q] - 58, game.columnY[q]
								- game.spriteOffsets[game.leftColumnTypes[q]][q / 2],
								58, game.spriteOffsets[game.leftColumnTypes[q]][q / 2]);
						g.drawImage(
								game.images[1 + game.leftColumnTypes[q]],
								game.horizonShift + game.columnOffsetX[q]
										+ game.leftColumnOffsets[q],
								game.columnY[q]
										+ game.spriteOffsets[game.leftColumnTypes[q]][q / 2 + 6],
								Graphics.RIGHT | Graphics.BOTTOM);
					}
			}
			// Shows one 20-pixel frame of the arrow image, chosen by curveLevel (level 1 at x 54,
			// each further level 20 to the left).
			if (game.curveLevel > 0) {
				g.setClip(34 + 20, 15, 20, 20);
				g.drawImage(game.images[9], 54 - (game.curveLevel - 1) * 20, 15,
						Graphics.LEFT | Graphics.TOP);
			}

			g.setClip(game.cameraPanX + 34, 94, 61, 28);
			// steerRate ±3 to ±5 is reduced by one, giving frames -4 to 4, each 28 pixels tall.
			// Zero and negative values take car1's frames going down from its top; positive values
			// take car2's.
			int steerFrame = game.steerRate;
			if (steerFrame > 2)
				steerFrame--;
			else if (steerFrame < -2)
				steerFrame++;
			if (steerFrame <= 0)
				g.drawImage(game.images[0], game.cameraPanX + 34, steerFrame * 28 + 44
						+ 50, Graphics.LEFT | Graphics.TOP);
			else
				g.drawImage(game.images[1], game.cameraPanX + 34, 94 - (steerFrame - 1)
						* 28, Graphics.LEFT | Graphics.TOP);

			// Each puff shows a 10-pixel frame of the smoke image chosen by its remaining timer.
			for (q = 0; q < game.leftSpriteCursor; q++) {
				g.setClip(33 + game.spriteX[q], game.spriteY[q] + 56 + 54, 10,
						10);
				g.drawImage(game.images[11], 33 + game.spriteX[q],
						-10 * game.spriteTimers[q] + game.spriteY[q] + 56 + 54,
						Graphics.LEFT | Graphics.TOP);
			}
			for (q = 5; q < 5 + game.rightSpriteCursor; q++) {
				g.setClip(33 + game.spriteX[q], game.spriteY[q] + 56 + 54, 10,
						10);
				g.drawImage(game.images[11], 33 + game.spriteX[q],
						-10 * game.spriteTimers[q] + game.spriteY[q] + 56 + 54,
						Graphics.LEFT | Graphics.TOP);
			}
			g.setClip(0, 0, game.screenWidth, game.screenHeight);
			g.setColor(0, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			// elapsedTime >> 10 divides by 1024, close to seconds.
			g.drawString(game.menuTexts[14] + (game.elapsedTime >> 10),
					game.screenWidth - 5, 2, Graphics.RIGHT | Graphics.TOP);
			g.drawString(game.menuTexts[13] + (game.speed), 5, 2,
					Graphics.LEFT | Graphics.TOP);

			// Shows one 20-pixel frame of the arrow image per ten countdown frames; countdown 39
			// to 30 offsets it by 60.
			if (game.startCountdown > 0) {
				g.setClip(54, 15, 20, 20);
				g.drawImage(game.images[9], 54 - (game.startCountdown / 10)
						* 20, -5, Graphics.LEFT | Graphics.TOP);
			}

			if (game.checkpointIndex > 0) {
				g.setClip(44, 38, 15 * 4 - 20, 15);
				g.setColor(255, 255, 255);
				g.fillRect(44, 38, 15 * 4 - 20, 15);
				g.setColor(0, 0, 0);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
						Font.SIZE_SMALL));
				// The delta is in tenths: ahead of or at the target shows "- x.y" and behind shows
				// "+ x.y".
				if (game.checkpointDelta <= 0)
					g.drawString("- "
							+ (Math.abs(game.checkpointDelta) / 10)
							+ "."
							+ (Math.abs(game.checkpointDelta) % 10),
							game.screenWidth / 2, 40, Graphics.HCENTER
									| Graphics.TOP);
				else
					g.drawString("+ "
							+ (Math.abs(game.checkpointDelta) / 10)
							+ "."
							+ (Math.abs(game.checkpointDelta) % 10),
							game.screenWidth / 2, 40, Graphics.HCENTER
									| Graphics.TOP);

				g.setClip(0, 0, game.screenWidth, game.screenHeight);

			}

		}
	}

	/**
	 * Draws every non-race page chosen by screenState and handles their keys; it changes state
	 * only, and repaints itself after each key.
	 */
	static class MenuCanvas extends FullCanvas {

		Font font;
		private final zenretia_2 game;

		MenuCanvas(zenretia_2 gameInstance) {
			game = gameInstance;
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);

		}

		public void keyPressed(int keycode) {

			int keyAction = 0;
			try {
				keyAction = getGameAction(keycode);
			} catch (Exception ex) {
			}
			switch (game.screenState) {
			// Any key leaves the title, and the title image is replaced with a 1×1 image so the
			// large one can be freed.
			case -1: { // credit
				game.screenState = 0;
				game.titleImage = Image.createImage(1, 1);
				break;
			}
			case 0: { // main
				if (keyAction == Canvas.UP) {
					if (game.menuCursor > 0)
						game.menuCursor--;
				}
				if (keyAction == Canvas.DOWN) {
					if (game.menuCursor < 4)
						game.menuCursor++;
				}
				// Row 1 cycles the stage from 0 to 6, and row 4 exits the app through destroyApp.
				if (keyAction == Canvas.FIRE || keycode == game.softLeftKey) {
					switch (game.menuCursor) {
					case 0: { // START
						game.startRace();
						break;
					}
					case 1: {
						game.selectedStage = (game.selectedStage + 1) % 7;
						break;
					}
					case 2: {
						game.screenState = 1;
						break;
					}
					case 3: {
						game.screenState = 4;
						break;
					}
					case 4: {
						game.destroyApp(true);
						break;
					}

					}
				}
				break;
			}
			case 1: {// best times
				// Soft right flips rankPage between 0 and 3 ((0+3)%6 = 3 and (3+3)%6 = 0), so the
				// page shows stages 1-3 or 4-6. Any other key goes back.
				if (keycode == game.softRightKey) {
					game.rankPage = (game.rankPage + 3) % 6;
				} else {
					game.screenState = 0;
				}
				break;
			}
			case 4: {// help
				if (keycode == game.softRightKey) {

					game.screenState = 0;
				} else if (keyAction == Canvas.DOWN) {
					// Scrolling stops once the last six lines are shown; with 18 lines, helpScroll
					// reaches at most 12.
					if (game.helpScroll + 6 < game.helpLines.length)
						game.helpScroll++;
				} else if (keyAction == Canvas.UP) {
					if (game.helpScroll > 0)
						game.helpScroll--;
				}
				break;
			}
			case 50: {
				if (keycode == game.softRightKey) {
					game.screenState = 0;
				}
				break;
			} 
			
			}

			game.menuCanvas.repaint();

		}

		public void paint(Graphics g) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, game.screenWidth, game.screenHeight);

			g.setColor(0, 0, 0);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));

			switch (game.screenState) {
			case -1: { // credit
				g.drawImage(game.titleImage, 0, 0, Graphics.LEFT
						| Graphics.TOP);
				break;
			}
			case 0: { // menu
					g.setColor(192, 0, 0);
					g.fillRect(0, 0, game.screenWidth, 20);
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
						Font.SIZE_MEDIUM));
				g.setColor(64, 32, 16);
				g.drawString(game.menuTexts[0], game.screenWidth / 2, 2,
						Graphics.HCENTER | Graphics.TOP);
				
				// Row w shows menuTexts[w+1]; the stage row also shows the current stage name
				// after the label.
				for (int w = 0; w < 5; w++) {
						if (w == game.menuCursor) {
							g.setColor(192, 128, 0);
							g.fillRect(0, 26 + w * 20, game.screenWidth, 20);
							
							g.setColor(255, 255, 255);
						} else
							g.setColor(64, 32, 16);
						g.drawString(game.menuTexts[w + 1], 10, 28 + w * 20,
								Graphics.LEFT | Graphics.TOP);
						if (w == 1)
							g.drawString(game.stageNames[game.selectedStage], 55,
									28 + w * 20, Graphics.LEFT | Graphics.TOP);
				}
				break;
			}
			case 1: { // best times
				g.drawString(game.menuTexts[8], game.screenWidth / 2, 5,
						Graphics.HCENTER | Graphics.TOP);
				for (int w = 1; w < 4; w++) {
					// Times are in tenths, so 412 shows as 41.2 followed by the unit text.
					if(game.bestTimes[w+game.rankPage]!=0)
					g.drawString(""
							+ game.stageNames[w + game.rankPage] + ": "
							+ (game.bestTimes[w + game.rankPage] / 10) + "."
							+ (game.bestTimes[w + game.rankPage] % 10) + " "
							+ game.menuTexts[9], 5, 25 + w * 18,
							Graphics.LEFT | Graphics.TOP);
					else
						g.drawString(""
								+ game.stageNames[w + game.rankPage] + ": "
								+ game.menuTexts[10], 5, 25 + w * 18,
								Graphics.LEFT | Graphics.TOP);
				}
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				g.drawString(game.menuTexts[11], game.screenWidth - 2,
						game.screenHeight - 12, Graphics.RIGHT
								| Graphics.TOP);
				g.drawString(game.menuTexts[12], 2, game.screenHeight - 12,
						Graphics.LEFT | Graphics.TOP);

				break;
			}
			case 4: { // instructions
				for (int w = 0; w < 6; w++) {
					g.drawString(game.helpLines[w + game.helpScroll], 3, w
							* 16 + 10, Graphics.LEFT | Graphics.TOP);
				}
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				if (game.helpScroll + 6 < game.helpLines.length)
					g.drawString("\\/", game.screenWidth / 2 - 10,
							game.screenHeight - 12, Graphics.LEFT
									| Graphics.TOP);
				if (game.helpScroll > 0)
					g.drawString("/\\", game.screenWidth / 2 + 5,
							game.screenHeight - 12, Graphics.LEFT
									| Graphics.TOP);

				g.drawString(game.menuTexts[12], game.screenWidth - 2,
						game.screenHeight - 12, Graphics.RIGHT
								| Graphics.TOP);
				break;
			}
			// Draws a still road using ground frame 0. For the top three, it shows the player's
			// rank as a 32-pixel frame of the prize image, which updateTrack loaded into slot 4.
			// Below that is the sorted table pairing rankTimes with driverNames.
			case 50: { // race results
				g.setColor(224, 224, 224);
				g.fillRect(0, 0, game.screenWidth, 50);
				g.drawImage(game.images[3], 0, 50, Graphics.LEFT
						| Graphics.TOP);
				g.drawImage(game.images[8], 0, 76, Graphics.LEFT | Graphics.TOP);
				int q;
				for (q = 0; q < 11; q++) {
					g.drawImage(game.columnImages[0][q], -8, game.columnY[q],
							Graphics.LEFT | Graphics.TOP);
				}

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
				g.setColor(0, 0, 0);
				g.setClip(0, 0, game.screenWidth, game.screenHeight);
				g.drawString(game.menuTexts[15], game.screenWidth / 2, 2,
						Graphics.HCENTER | Graphics.TOP);
				if (game.playerRank < 3) {
					g.setClip(game.screenWidth / 2 - 16, 20, 32, 30);
					g.drawImage(game.images[4],
							game.screenWidth / 2 - 16 - 32 * game.playerRank,
							20, Graphics.LEFT | Graphics.TOP);
				} else
					g.drawString("- 4 -", game.screenWidth / 2, 30,
							Graphics.HCENTER | Graphics.TOP);
				g.setClip(0, 0, game.screenWidth, game.screenHeight);
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				for (q = 0; q < 4; q++) {
					g.setColor(255, 255, 255);
					g.fillRect(10, 65 + 12 * q, game.screenWidth - 20, 11);
					g.setColor(0, 0, 0);
					g.drawString((q + 1) + ": "
							+ (game.rankTimes[q] / 10) + "."
							+ (game.rankTimes[q] % 10), 15, 66 + 12 * q,
							Graphics.LEFT | Graphics.TOP);
					g.drawString(game.driverNames[q], 62, 66 + 12 * q,
							Graphics.LEFT | Graphics.TOP);

				}

				g.setClip(0, 0, game.screenWidth, game.screenHeight);
				g.setColor(255, 255, 255);
				g.fillRect(game.screenWidth - 32, game.screenHeight - 12, 32, 12);
				g.setColor(0, 0, 0);

				g.drawString(game.menuTexts[12], game.screenWidth,
						game.screenHeight - 11, Graphics.RIGHT
								| Graphics.TOP);
				break;
			}
			
			}
		}
	}
}
