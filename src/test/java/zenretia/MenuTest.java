/*
 * Drives the menu screens of a freshly started game through Phone's key presses, then checks the
 * state fields and the strings each screen paints. Every test begins with start() or menu(), which
 * first clears the record store, so best times and the chosen level always begin empty. The last
 * test quits and restarts the game to read back what the quit saved.
 */
package zenretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenretia.Phone.*;

import org.junit.Test;

public class MenuTest {

	@Test
	public void creditScreenThenAnyKeyOpensTheMenu() throws Exception {
		zenretia_2 game = start();
		assertEquals(-1, game.screenState);
		// The credit screen paints no strings, so the captured text is empty; pressing '0' moves
		// it to the menu at state 0.
		assertEquals("", shown(game));
		press(game, '0');
		assertEquals(0, game.screenState);
		assertTrue(shown(game).contains("New Game\nLevel :\nStage 1\n"));
	}

	@Test
	public void cursorStaysWithinTheFiveItemsAndFireOrSoftKeyPicks()
			throws Exception {
		zenretia_2 game = menu();
		// The cursor starts on item 1, not 0. Two UPs show that it stops at 0 instead of wrapping,
		// and six DOWNs from 0 stop at 4, the last of the five items.
		assertEquals(1, game.menuCursor);
		press(game, UP);
		press(game, UP);
		assertEquals(0, game.menuCursor);
		for (int i = 0; i < 6; i++)
			press(game, DOWN);
		assertEquals(4, game.menuCursor);
		press(game, UP);
		press(game, UP);
		// Two UPs from 4 leave the cursor on item 2, which FIRE opens as state 1, the best-times
		// screen.
		press(game, FIRE);
		assertEquals(1, game.screenState);
		// '0' goes back to the menu with the cursor still on item 2, so one DOWN reaches item 3,
		// which SOFT_LEFT opens as state 4.
		press(game, '0');
		press(game, DOWN);
		press(game, SOFT_LEFT);
		assertEquals(4, game.screenState);
	}

	@Test
	public void levelCyclesRandomAndTheSixStages() throws Exception {
		zenretia_2 game = menu();
		StringBuffer levels = new StringBuffer();
		// FIRE on item 1 advances selectedStage through 2..6, then 0 (named "Random"), then back
		// to 1. Seven presses make a full cycle and never leave the menu.
		for (int i = 0; i < 7; i++) {
			press(game, FIRE);
			levels.append(game.stageNames[game.selectedStage]).append(',');
		}
		assertEquals("Stage 2,Stage 3,Stage 4,Stage 5,Stage 6,Random,Stage 1,",
				levels.toString());
		assertEquals(0, game.screenState);
	}

	@Test
	public void highScoresShowOneToThreeAndNextShowsFourToSix()
			throws Exception {
		zenretia_2 game = menu();
		// Times are kept in tenths of a second and indexed by stage number: 523 prints as "52.3
		// sec" and 1000 as "100.0 sec", while 0 prints "No result".
		game.bestTimes[2] = 523;
		game.bestTimes[5] = 1000;
		press(game, DOWN);
		press(game, FIRE);
		assertEquals("Best Rally Times:\nStage 1: No result\n"
				+ "Stage 2: 52.3 sec\nStage 3: No result\nNext\nMenu\n",
				shown(game));
		// SOFT_RIGHT pages to stages 4 to 6, and a second press wraps back to stages 1 to 3.
		press(game, SOFT_RIGHT);
		assertEquals("Best Rally Times:\nStage 4: No result\n"
				+ "Stage 5: 100.0 sec\nStage 6: No result\nNext\nMenu\n",
				shown(game));
		press(game, SOFT_RIGHT);
		assertTrue(shown(game).contains("Stage 1: No result"));
		press(game, FIRE);
		assertEquals(0, game.screenState);
	}

	@Test
	public void instructionsScrollWithinTheLines() throws Exception {
		zenretia_2 game = menu();
		press(game, DOWN);
		press(game, DOWN);
		press(game, FIRE);
		assertEquals(4, game.screenState);
		// Scrolling stops at helpLines.length - 6, which leaves six lines in view. The last of
		// them holds "All Rights Reserved", so one UP pushes it out of view.
		for (int i = 0; i < 20; i++)
			press(game, DOWN);
		assertEquals(game.helpLines.length - 6, game.helpScroll);
		assertTrue(shown(game).contains("All Rights Reserved"));
		press(game, UP);
		assertFalse(shown(game).contains("All Rights Reserved"));
		for (int i = 0; i < 20; i++)
			press(game, UP);
		assertEquals(0, game.helpScroll);
		press(game, SOFT_RIGHT);
		assertEquals(0, game.screenState);
	}

	@Test
	public void quitSavesStageAndBestTimesForTheNextStart() throws Exception {
		zenretia_2 game = menu();
		// Two FIREs on the level item select stage 3, which must survive the restart.
		press(game, FIRE);
		press(game, FIRE);
		game.bestTimes[1] = 456;
		game.bestTimes[2] = 789;
		game.bestTimes[6] = 321;
		// Three DOWNs from item 1 reach item 4, where FIRE quits and saves. restart() then builds
		// a new instance that loads the saved values.
		for (int i = 0; i < 3; i++)
			press(game, DOWN);
		press(game, FIRE);
		zenretia_2 next = restart();
		assertTrue(next != game);
		assertEquals(3, next.selectedStage);
		assertEquals(456, next.bestTimes[1]);
		assertEquals(789, next.bestTimes[2]);
		// Index 5 was never set and start() cleared the store, so it reads back 0.
		assertEquals(0, next.bestTimes[5]);
		assertEquals(321, next.bestTimes[6]);
	}
}
