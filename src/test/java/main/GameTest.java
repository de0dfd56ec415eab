/*
 * Tests build a Main as it stands on the menu, press keys by calling keyPressed on whatever
 * listeners are attached at that moment, and control player steps by setting p.lastTime relative
 * to the current time before each tick. Most tests run without a window or loop thread, so each
 * tick happens only when a test calls it. One test launches main and watches the shown frame and
 * the printed tick lines. Another runs this class's own main in a child JVM to check the exit code
 * after Quit.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Before;
import org.junit.Test;

/**
 * One test for each of the game's jobs, with keys pressed through the listener that Main has
 * attached.
 */
public class GameTest{

	/**
	 * A new menu-state instance is assigned before each test by setUp, so no state carries over
	 * between tests.
	 */
	Main m;

	/** Sets the menu up as Main.start does, without the loop thread. */
	static Main menu(){
		Main m = new Main();
		m.cg = new ColorGen();
		m.menuInit();
		return m;
	}

	@Before
	public void setUp(){
		m = menu();
	}

	static void press(Main m, int code){
		// Screens swap their listener, so looping over the current listeners sends the key to
		// whichever screen is active.
		for (KeyListener l : m.getKeyListeners()){
			l.keyPressed(new KeyEvent(m, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		}
	}

	/** One tick with a step due at once. */
	void step(){
		// Backdating lastTime by exactly one move interval means the full interval has passed when
		// tick checks it.
		m.p.lastTime = System.currentTimeMillis() - m.p.TIME_BETWEEN_MOVES;
		m.tick();
	}

	/** One tick in which the player must not step. */
	void hold(){
		// A lastTime a minute in the future keeps the elapsed time negative, so this tick runs
		// without a move.
		m.p.lastTime = System.currentTimeMillis() + 60000;
		m.tick();
	}

	/** Starts a game and places the player on (6,6). */
	void play(){
		press(m, KeyEvent.VK_ENTER);
		hold();
	}

	void assertFruitOnCells1To12(){
		assertTrue(m.p.fruitX >= 1 && m.p.fruitX <= 12);
		assertTrue(m.p.fruitY >= 1 && m.p.fruitY <= 12);
	}

	@Test
	public void startOpensTheWindowAndTheLoopDrawsTheMenuThenPrintsTicks() throws Exception{
		Main.main(new String[0]);
		JFrame frame = null;
		for (Frame f : Frame.getFrames()){
			if (Main.GAME_TITLE.equals(f.getTitle()) && f.isShowing()){
				frame = (JFrame) f;
			}
		}
		assertNotNull(frame);
		assertFalse(frame.isResizable());
		Main game = (Main) frame.getContentPane().getComponent(0);
		// A window manager may lay the frame out again once it is shown: wait for it to settle.
		Dimension size = new Dimension(651, 660);
		// Polls up to 50 times at 100 ms, about five seconds, until there is a buffer strategy and
		// the size is 651 by 660.
		for (int w = 0; w < 50 && (game.getBufferStrategy() == null || !size.equals(game.getSize())); w++){
			Thread.sleep(100);
		}
		assertEquals(size, game.getSize());
		assertTrue(game.mainMenu);
		assertArrayEquals(new KeyListener[]{game.alMenu}, game.getKeyListeners());
		assertNotNull(game.getBufferStrategy());

		// The (?s) flag lets the dots match newlines, so a tick line is found anywhere in
		// multi-line output.
		String tickLine = "(?s).*\\d+ ticks, \\d+ fps.*";
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush sends each printed line into the buffer at once, so the polling loop can see
		// it.
		System.setOut(new PrintStream(printed, true));
		try{
			press(game, KeyEvent.VK_ENTER);
			for (int w = 0; w < 50 && !printed.toString().matches(tickLine); w++){
				Thread.sleep(100);
			}
		}
		finally{
			// The stream is restored and the loop flags are cleared even if waiting is
			// interrupted.
			System.setOut(out);
			game.running = false;
			game.playing = false;
			frame.dispose();
		}
		assertTrue(printed.toString(), printed.toString().matches(tickLine));
	}

	@Test
	public void upAndDownMoveTheSelectionAndWrap(){
		// From Play, Down goes to Instructions, then Quit, then wraps back to Play. Up from Play
		// wraps to Quit.
		press(m, KeyEvent.VK_DOWN);
		assertTrue(m.mm.insIsSelected);
		press(m, KeyEvent.VK_DOWN);
		assertTrue(m.mm.quitIsSelected);
		press(m, KeyEvent.VK_DOWN);
		assertTrue(m.mm.playIsSelected);
		press(m, KeyEvent.VK_UP);
		assertTrue(m.mm.quitIsSelected);
		assertFalse(m.mm.playIsSelected || m.mm.insIsSelected);
	}

	@Test
	public void enterOnInstructionsShowsThemAndEnterThereReturnsToTheMenu(){
		press(m, KeyEvent.VK_DOWN);
		press(m, KeyEvent.VK_ENTER);
		assertTrue(m.instructions);
		assertFalse(m.mainMenu);
		assertArrayEquals(new KeyListener[]{m.alInstructions}, m.getKeyListeners());
		press(m, KeyEvent.VK_ENTER);
		assertTrue(m.mainMenu);
		assertFalse(m.instructions);
		assertArrayEquals(new KeyListener[]{m.alMenu}, m.getKeyListeners());
	}

	@Test
	public void enterOnPlayStartsAGameOnTheOpenCellMovingDown(){
		play();
		assertTrue(m.playing);
		assertFalse(m.mainMenu);
		assertArrayEquals(new KeyListener[]{m.alGame}, m.getKeyListeners());
		assertEquals(6, m.p.px);
		assertEquals(6, m.p.py);
		assertFruitOnCells1To12();
		// Moving the fruit to column 0 keeps it off the player's path, so no eating changes the
		// score or positions.
		m.p.fruitX = 0;
		step();
		assertEquals(6, m.p.px);
		assertEquals(7, m.p.py);
	}

	@Test
	public void arrowKeysSteerThePlayer(){
		play();
		m.p.fruitX = 0;
		// Each row holds a key, the expected x and the expected y. From (6,6): right to (7,6),
		// down to (7,7), left to (6,7), up to (6,6).
		int[][] turns = {{KeyEvent.VK_RIGHT, 7, 6}, {KeyEvent.VK_DOWN, 7, 7}, {KeyEvent.VK_LEFT, 6, 7}, {KeyEvent.VK_UP, 6, 6}};
		for (int[] turn : turns){
			press(m, turn[0]);
			step();
			assertEquals(turn[1], m.p.px);
			assertEquals(turn[2], m.p.py);
		}
	}

	@Test
	public void eatingTheFruitScoresFiftyAndPlacesANewOne(){
		play();
		// The first fruit may have landed on the start cell and been eaten already.
		int score = m.p.score;
		m.p.fruitX = 6;
		// (6,7) is the cell the first downward step from (6,6) reaches.
		m.p.fruitY = 7;
		step();
		hold();
		assertEquals(score + 50, m.p.score);
		assertFruitOnCells1To12();
		assertTrue(Arrays.asList(m.p.apple.getImage(), m.p.orange.getImage(), m.p.banana.getImage()).contains(m.p.foodImage));
	}

	@Test
	public void steppingOffTheGridLosesAndReturnsToTheMenu(){
		play();
		m.p.fruitX = 0;
		press(m, KeyEvent.VK_UP);
		// Seven upward steps from row 6 pass rows 5 to 0 and end on row -1, off the grid.
		for (int k = 0; k < 7; k++){
			step();
		}
		assertEquals(-1, m.p.py);
		// The next tick marks the player dead and py reads 0 again, while playing is still set.
		hold();
		assertFalse(m.p.alive);
		assertEquals(0, m.p.py);
		assertTrue(m.playing);
		long before = System.currentTimeMillis();
		// This tick takes at least 1800 ms before control returns to the menu.
		hold();
		assertTrue(System.currentTimeMillis() - before >= 1800);
		assertTrue(m.mainMenu);
		assertFalse(m.playing);
		assertArrayEquals(new KeyListener[]{m.alMenu}, m.getKeyListeners());
	}

	@Test
	public void escapeDuringAGameReturnsToTheMenu(){
		play();
		press(m, KeyEvent.VK_ESCAPE);
		assertTrue(m.mainMenu);
		assertFalse(m.playing);
		assertArrayEquals(new KeyListener[]{m.alMenu}, m.getKeyListeners());
	}

	/** Run in a child JVM by the quit test: Up selects Quit, then Enter must end the program. */
	public static void main(String[] args){
		Main m = menu();
		press(m, KeyEvent.VK_UP);
		press(m, KeyEvent.VK_ENTER);
		// Reached only if Enter on Quit did not end the JVM, so the parent then sees 3 instead of
		// 0.
		System.exit(3);
	}

	@Test
	public void enterOnQuitEndsTheProgramWithZero() throws Exception{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child uses this JVM's own java binary and class path, and its output appears in the
		// test's console.
		Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), GameTest.class.getName()).inheritIO().start();
		assertEquals(0, child.waitFor());
	}

	@Test
	public void colorGenAlwaysPicksOneOfItsNineColours(){
		ColorGen cg = new ColorGen();
		List<Color> nine = Arrays.asList(Color.BLUE, Color.RED, Color.GREEN, Color.CYAN, Color.ORANGE, Color.MAGENTA, Color.PINK, Color.WHITE, Color.YELLOW);
		// Two hundred picks give many chances for a colour outside the nine to show up.
		for (int k = 0; k < 200; k++){
			cg.pickColor();
			assertTrue(nine.contains(cg.color));
		}
	}
}
