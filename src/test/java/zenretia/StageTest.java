/*
 * Checks the stored stages. One test drives a full race on stage 6, which must record its best
 * time and show it on the best-times screen. The other checks how buildTrack decodes the trackData
 * strings into per-segment curve, lane-type and lane-length arrays. The finish segment comes from
 * finishPositions, and each stored layout must reach eight segments past it.
 */
package zenretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zenretia.Phone.*;

import org.junit.Test;

public class StageTest {

	@Test
	public void raceOnAStoredStageReachesTheResultsAndItsBestTime()
			throws Exception {
		zenretia_2 game = menu();
		race(game, 6);
		assertEquals(game.finishPositions[6], game.finishSegment);
		drive(game);
		assertEquals(50, game.screenState);
		int time = (int) (game.raceTimeMs / 100);
		assertEquals(time, game.bestTimes[6]);
		// SOFT_RIGHT returns to the menu with the cursor on item 0, two DOWNs reach the best-times
		// item, and SOFT_RIGHT pages to the screen that lists stage 6.
		press(game, SOFT_RIGHT);
		press(game, DOWN);
		press(game, DOWN);
		press(game, FIRE);
		press(game, SOFT_RIGHT);
		assertTrue(shown(game).contains("Stage 6: " + time / 10 + "."
				+ time % 10 + " sec"));
	}

	@Test
	public void storedStageDecodesCurvesGapsAndTypesThenTheFinishRunIn()
			throws Exception {
		zenretia_2 game = start();
		// A hand-made layout replaces stage 1, with its finish at segment 5; the rows below give
		// the segments it must decode to.
		StringBuffer layout = new StringBuffer("\14\147\251\334\143\103");
		for (int q = 3; q < 14; q++)
			layout.append("\165\21");
		game.trackData[1] = layout.toString();
		game.finishPositions[1] = 5;
		game.buildTrack(1);
		int[][] expected = { // curve, left type and gap, right type and gap
				{ -10, 7, 1, 6, 6 }, { 10, 12, 3, 13, 4 }, { 2, 3, 6, 4, 1 },
				{ 0, 1, 3, 1, 3 }, { 0, 0, 1, 0, 1 }, { 0, 15, 12, 0, 1 },
				{ 0, 1, 1, 1, 1 }, { 0, 1, 3, 1, 3 }, { 0, 1, 3, 1, 3 },
				{ 4, 1, 3, 1, 3 } };
		for (int q = 0; q < expected.length; q++) {
			int[] segment = { game.trackCurve[q], game.leftLaneTypes[q],
					game.leftLaneLengths[q], game.rightLaneTypes[q],
					game.rightLaneLengths[q] };
			for (int i = 0; i < 5; i++)
				assertEquals("segment " + q, expected[q][i], segment[i]);
		}

		game = start();
		// Builds every stored stage. Each must put its finish at its finishPositions entry, with
		// the finish at 2 or later and at least eight more segments, at two characters each, in
		// the string. Every segment up to f + 8 needs positive lane lengths and no lane type 9.
		for (int r = 1; r < 7; r++) {
			game.buildTrack(r);
			int f = game.finishSegment;
			assertEquals(game.finishPositions[r], f);
			assertTrue(f >= 2 && f + 8 <= game.trackData[r].length() / 2);
			for (int q = 0; q <= f + 8; q++)
				assertTrue(game.leftLaneLengths[q] > 0
						&& game.rightLaneLengths[q] > 0
						&& game.leftLaneTypes[q] != 9
						&& game.rightLaneTypes[q] != 9);
		}
	}
}
