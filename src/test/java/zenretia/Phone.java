package zenretia;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/* Starts the game the way the emulator does, headless, and presses its keys. */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5,
			SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private static boolean running;

	/* A first start: nothing in the record store. */
	static zenretia_2 start() throws Exception {
		if (running) {
			MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet())
					.destroyApp(true);
			try {
				RecordStore.deleteRecordStore(zenretia_2.recordStoreName);
			} catch (RecordStoreNotFoundException e) {
			}
		}
		return restart();
	}

	/* The next start, which reads back what the last one saved. */
	static zenretia_2 restart() {
		if (running) {
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		} else {
			Headless.main(new String[] { "--appclassloader", "system",
					"zenretia.zenretia_2" });
			running = true;
		}
		return (zenretia_2) MIDletBridge.getCurrentMIDlet();
	}

	/* A start that has passed the credit screen. */
	static zenretia_2 menu() throws Exception {
		zenretia_2 game = start();
		press(game, '0');
		return game;
	}

	/* Picks a level in the menu and starts a race on it. */
	static void race(zenretia_2 game, int stage) {
		while (game.selectedStage != stage)
			press(game, FIRE);
		press(game, UP);
		press(game, FIRE);
	}

	/*
	 * One look at the road as a player takes it: accelerate, and steer back
	 * to the middle.
	 */
	static void steer(zenretia_2 game) {
		press(game, UP);
		if (game.roadOffset > 20)
			press(game, LEFT);
		else if (game.roadOffset < -20)
			press(game, RIGHT);
		else
			release(game, LEFT);
	}

	/* Drives to the finish line, lets go there and waits for the results. */
	static void drive(zenretia_2 game) throws InterruptedException {
		long end = System.currentTimeMillis() + 120000;
		while (game.screenState != 50 && System.currentTimeMillis() < end) {
			if (game.segmentIndex < game.finishSegment)
				steer(game);
			Thread.sleep(20);
		}
	}

	/* The screen shown once the emulator has handled what is queued. */
	static Displayable current(zenretia_2 game) {
		final Display display = Display.getDisplay(game);
		final Object done = new Object();
		synchronized (done) {
			display.callSerially(new Runnable() {
				public void run() {
					synchronized (done) {
						done.notify();
					}
				}
			});
			try {
				done.wait(5000);
			} catch (InterruptedException e) {
			}
		}
		return display.getCurrent();
	}

	static void press(zenretia_2 game, int key) {
		Displayable d = current(game);
		if (d instanceof zenretia_2.GameCanvas) {
			((zenretia_2.GameCanvas) d).keyPressed(key);
		} else {
			((zenretia_2.MenuCanvas) d).keyPressed(key);
		}
	}

	static void release(zenretia_2 game, int key) {
		((zenretia_2.GameCanvas) current(game)).keyReleased(key);
	}

	/*
	 * Paints the current screen on a 128x128 image, which fails where a
	 * picture is missing, then returns the strings it draws, one a line.
	 */
	static String shown(zenretia_2 game) {
		Screen screen = new Screen();
		Displayable d = current(game);
		Graphics g = Image.createImage(128, 128).getGraphics();
		if (d instanceof zenretia_2.GameCanvas) {
			((zenretia_2.GameCanvas) d).paint(g);
			((zenretia_2.GameCanvas) d).paint(screen);
		} else {
			((zenretia_2.MenuCanvas) d).paint(g);
			((zenretia_2.MenuCanvas) d).paint(screen);
		}
		return screen.text.toString();
	}

	/* Keeps the text drawn on it and drops the rest. */
	static class Screen extends Graphics {
		final StringBuffer text = new StringBuffer();

		public void drawString(String s, int x, int y, int anchor) {
			text.append(s).append('\n');
		}

		public void drawImage(Image image, int x, int y, int anchor) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void setClip(int x, int y, int width, int height) {
		}

		public void setColor(int red, int green, int blue) {
		}

		public void setFont(Font font) {
		}
	}
}
