/*
 * Runs whole races in the headless emulator and also calls the game's update and build steps
 * directly. The full-race tests work against the live game thread, so they poll fields between
 * short sleeps and stop after two minutes. The physics, track and ranking tests call GameThread
 * update methods on a thread that is never started, or call buildTrack and updateRanking on a
 * started instance, so their numbers can be checked exactly.
 */
package zenretia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zenretia.Phone.*;

import java.util.Arrays;

import org.junit.Test;

public class RaceTest {

	@Test
	public void raceOnRandomRunsFromCountdownToTheRankedResults()
			throws Exception {
		zenretia_2 game = menu();
		// race(game, 0) keeps the level on Random, moves the cursor UP to item 0 and fires to
		// start the race.
		race(game, 0);
		assertTrue(current(game) instanceof zenretia_2.GameCanvas);
		// Waits up to about half a second for the countdown to begin.
		for (int i = 0; i < 100 && game.startCountdown == 0; i++)
			Thread.sleep(5);
		// UP is held during the countdown, yet the speed stays 0 while startCountdown is still
		// positive.
		press(game, UP);
		Thread.sleep(200);
		assertTrue(game.startCountdown > 0);
		assertEquals(0, game.speed);
		String checkpoint = "";
		long end = System.currentTimeMillis() + 120000;
		// Steers until the finish segment. Once a checkpoint has been passed, each step captures
		// the screen, so the last capture shows the latest split.
		while (game.segmentIndex < game.finishSegment
				&& System.currentTimeMillis() < end) {
			steer(game);
			Thread.sleep(20);
			if (game.checkpointIndex > 0)
				checkpoint = shown(game);
		}
		// The split ends with a sign, a space and seconds with one decimal, such as "+ 3.4".
		assertTrue(checkpoint, checkpoint.matches("(?s).*[-+] \\d+\\.\\d\n"));
		drive(game);
		assertTrue(current(game) instanceof zenretia_2.MenuCanvas);
		assertTrue(game.segmentIndex >= game.finishSegment);
		assertEquals(0, game.speed);
		// Milliseconds divided by 100 give tenths: 52,345 ms becomes 523, the unit used by
		// rankTimes and bestTimes. Slot 0 of bestTimes holds the Random level.
		int time = (int) (game.raceTimeMs / 100);
		assertEquals(time, game.rankTimes[game.playerRank]);
		assertEquals("PLAYER", game.driverNames[game.playerRank]);
		assertEquals(time, game.bestTimes[0]);
		String results = shown(game);
		assertTrue(results, results.startsWith("Your ranking:\n"));
		// Each of the four rows prints the place, the time as seconds.tenths, and then the
		// driver's name on the next line.
		for (int q = 0; q < 4; q++)
			assertTrue(results, results.contains((q + 1) + ": "
					+ game.rankTimes[q] / 10 + "." + game.rankTimes[q] % 10
					+ "\n" + game.driverNames[q] + "\n"));
		// FIRE leaves the results screen in place at state 50; SOFT_RIGHT returns to the menu.
		press(game, FIRE);
		assertEquals(50, game.screenState);
		press(game, SOFT_RIGHT);
		assertEquals(0, game.screenState);
	}

	@Test
	public void pauseContinuesOrEndsTheRace() throws Exception {
		zenretia_2 game = menu();
		race(game, 0);
		press(game, UP);
		// Waits up to four seconds for the car to move, so that a stopped distance later proves
		// the pause rather than a standstill.
		for (int i = 0; i < 200 && game.speed == 0; i++)
			Thread.sleep(20);
		press(game, SOFT_LEFT);
		assertEquals("Pause...\nMenu\nContinue\n", shown(game));
		// The first sleep lets any tick already in progress finish before distance is sampled.
		Thread.sleep(100);
		int distance = game.distance;
		Thread.sleep(300);
		assertEquals(distance, game.distance);
		press(game, SOFT_LEFT);
		Thread.sleep(300);
		assertTrue(game.distance > distance);
		// SOFT_RIGHT on the pause screen first sets pauseState to 10, and only a second press
		// leaves for the menu. Distance then stops changing because the race no longer advances.
		press(game, SOFT_RIGHT);
		assertEquals(10, game.pauseState);
		press(game, SOFT_RIGHT);
		assertTrue(current(game) instanceof zenretia_2.MenuCanvas);
		assertEquals(0, game.screenState);
		Thread.sleep(100);
		distance = game.distance;
		Thread.sleep(300);
		assertEquals(distance, game.distance);
	}

	@Test
	public void keysAccelerateBrakeAndSteer() throws Exception {
		zenretia_2 game = menu();
		race(game, 0);
		// Each row holds a key, the throttle it should give and the steering it should give. '5'
		// brakes like DOWN, '1' and '3' accelerate while steering, and '7' and '9' brake while
		// steering.
		int[][] keys = { { UP, 1, 0 }, { DOWN, -1, 0 }, { '5', -1, 0 },
				{ '1', 1, -1 }, { '3', 1, 1 }, { '7', -1, -1 },
				{ '9', -1, 1 } };
		for (int[] key : keys) {
			press(game, key[0]);
			assertEquals(key[1], game.throttle);
			assertEquals(key[2], game.steerDirection);
			release(game, key[0]);
			assertEquals(0, game.throttle);
		}
		// RIGHT overrides a held LEFT, and releasing RIGHT sets the steering to 0 instead of going
		// back to LEFT.
		press(game, LEFT);
		assertEquals(-1, game.steerDirection);
		press(game, RIGHT);
		assertEquals(1, game.steerDirection);
		release(game, RIGHT);
		assertEquals(0, game.steerDirection);
	}

	@Test
	public void curvesPushTheCarAndTheRoadsideMakesItSkid() throws Exception {
		zenretia_2 game = start();
		game.selectedStage = 0;
		zenretia_2.GameThread thread = new zenretia_2.GameThread(game);
		game.throttle = 1;
		// Sixty full-throttle ticks followed by one coasting tick leave the speed at exactly 200,
		// with no skid.
		for (int i = 0; i < 60; i++) {
			thread.updateSpeed();
			thread.updateSprites();
		}
		game.throttle = 0;
		thread.updateSpeed();
		thread.updateSprites();
		assertEquals(200, game.speed);
		assertEquals(0, game.skidding);
		// Curve 8 at speed 200 pushes the car by -(8 * 200 >> 6) = -(1600 >> 6) = -25.
		game.trackCurve[0] = 8;
		game.speed = 200;
		thread.updateTrack();
		assertEquals(-(8 * 200 >> 6), game.roadOffset);

		// At offset 104 one sprite update pulls the car back by 20 to 84, cuts the throttle and
		// sets recoverTicks to 5.
		game.roadOffset = 104;
		game.throttle = 1;
		thread.updateSprites();
		assertEquals(84, game.roadOffset);
		assertEquals(0, game.throttle);
		assertEquals(5, game.recoverTicks);
		// updateSpeed counts recoverTicks down to 0, leaving a tilt of -2 and a speed below 10.
		for (int i = 0; i < 20 && game.recoverTicks > 0; i++)
			thread.updateSpeed();
		assertEquals(0, game.recoverTicks);
		assertEquals(-2, game.displayTilt);
		assertTrue(game.speed < 10);
	}

	@Test
	public void randomTrackHasItsFinishOnAFlatRunIn() throws Exception {
		zenretia_2 game = start();
		// The random layout differs on each call, so it is built fifty times. The finish must land
		// on segment 68 or 69, with straight segments from two before it to three after it.
		for (int i = 0; i < 50; i++) {
			game.buildTrack(0);
			int f = game.finishSegment;
			assertTrue(f == 68 || f == 69);
			for (int q = f - 2; q <= f + 3; q++)
				assertEquals(0, game.trackCurve[q]);
			assertEquals(15, game.leftLaneTypes[f]);
			assertEquals(0, game.rightLaneTypes[f]);
			for (int q = 0; q < 200; q++)
				assertTrue(game.leftLaneLengths[q] > 0
						&& game.rightLaneLengths[q] > 0);
		}
	}

	@Test
	public void rankingSortsTheTimesAndFindsThePlayer() throws Exception {
		zenretia_2 game = start();
		// Times are in milliseconds. 1000 ms must rank first and 100000 ms last; the ranks of the
		// middle times depend on the opponents' times, so they are marked -1 and not checked.
		long[] times = { 40000, 1000, 41000, 100000 };
		int[] ranks = { -1, 0, -1, 3 };
		for (int i = 0; i < times.length; i++) {
			game.raceTimeMs = times[i];
			game.updateRanking(0);
			int[] sorted = game.rankTimes.clone();
			Arrays.sort(sorted);
			assertTrue(Arrays.equals(sorted, game.rankTimes));
			assertEquals((int) (times[i] / 100),
					game.rankTimes[game.playerRank]);
			assertEquals("PLAYER", game.driverNames[game.playerRank]);
			if (ranks[i] >= 0)
				assertEquals(ranks[i], game.playerRank);
			// Sorting the names shows that the same four drivers remain, only reordered.
			String[] names = game.driverNames.clone();
			Arrays.sort(names);
			assertEquals("[CARLOS, MARCUS, MARTIN, PLAYER]",
					Arrays.toString(names));
		}
	}
}
