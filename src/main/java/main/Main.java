/*
 * Runs the game window: main fixes a canvas at three times the size of a 217x220 image, and start
 * launches a thread whose run loop renders whichever screen is active. The init methods switch
 * screens by setting the mainMenu, instructions and playing flags and by swapping which AL key
 * listener is attached; render and the AL listeners dispatch on the same flags. While playing, the
 * loop runs ticks from elapsed time, and each tick updates the Player. Frames render as fast as
 * the loop spins.
 */
package main;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

public class Main extends Canvas implements Runnable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every screen draws into this fixed-size image, and render stretches it onto the canvas;
	 * WIDTH and HEIGHT are this class's constants, 217 and 220.
	 */
	private BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	 
	Player p;
	ColorGen cg;
	MainMenu mm;
	Instructions i;
	Graphics g;

	static final int WIDTH = 217;
	static final int HEIGHT = 220;
	static final int SCALE = 3;
	static final String GAME_TITLE = "Eat ALL the Fruits!";
	
	/**
	 * Point size for the text of every screen; Player's render sets its own fonts.
	 */
	int TITLE_FONT_SIZE = 15;
	int ticks = 0;
	int frames = 0;
	int fps = 0;

	/**
	 * The init methods write these flags on the key-event thread or the game thread, and the run
	 * loop polls them; volatile makes each write visible to the loop.
	 */
	volatile boolean running = true;
	volatile boolean mainMenu = false;
	volatile boolean playing = false;
	volatile boolean instructions = false;
	
	long lastTimer1 = System.currentTimeMillis();
	/**
	 * Fixed at construction; updateTime counts whole seconds from here.
	 */
	long startingTime = lastTimer1;
	long currentTime;

	int time;
	int key;
	
	/**
	 * There is one listener object per screen, so each init method can remove exactly the one the
	 * previous screen added; all three share the same dispatch code.
	 */
	AL alMenu = new AL();
	AL alGame = new AL();
	AL alInstructions = new AL();
	
	public void start(){
	
		// Key events only reach the canvas while it has focus.
		requestFocus();
		
		// cg must exist before menuInit, because menuInit calls pickColor; the loop thread starts
		// after both, so it first finds mainMenu set.
		cg = new ColorGen();
		menuInit();
		
		
		(new Thread(this)).start();
	}
	
	public void stop(){
		running = false;
	}

	/**
	 * Places the fruit on a random cell from 1 to 12 on each axis, attaches the game listener,
	 * then sets playing so the run loop leaves its menu wait.
	 */
	public synchronized void gameInit(){
		
		p = new Player(this);
		
		p.fruitX = 1 + (int)(Math.random()*12);
		p.fruitY = 1 + (int)(Math.random()*12);
		
		removeKeyListener(alMenu);
		addKeyListener(alGame);
		
		mainMenu = false;
		playing = true;
		
	}
	
	/**
	 * A new MainMenu each time resets the selection to Play; removing a listener that is not
	 * attached has no effect.
	 */
	public synchronized void menuInit(){
		
		cg.pickColor();
		
		mm = new MainMenu(this);
		
		instructions = false;
		playing = false;
		mainMenu = true;
		
		removeKeyListener(alGame);
		removeKeyListener(alInstructions);
		addKeyListener(alMenu);
	}

	/**
	 * Only the menu calls this, so only the menu listener is swapped out.
	 */
	public synchronized void instructionsInit(){
		cg.pickColor();
		
		i = new Instructions(this);
		
		mainMenu = false;
		instructions = true;
		
		removeKeyListener(alMenu);
		addKeyListener(alInstructions);		
	}
	
	@Override
	public void run(){
		long lastTime = System.nanoTime();
		double unprocessed = 0;
		// About 16.67 ms, so unprocessed counts sixtieths of a second.
		double nsPerTick = 1000000000.0 / 60;
		
		boolean shouldRender;

		while (running) {
			// The menu and help screens have no timing: they re-render as fast as the thread can
			// spin until their flag clears.
			while (instructions){
				render();
			}
				
			while (mainMenu){
				render();
			}
			
			// Time spent on the other screens is not played: the game's clocks start with it.
			lastTime = System.nanoTime();
			lastTimer1 = System.currentTimeMillis();
			while (playing){
				
				
				long now = System.nanoTime();
				unprocessed += (now - lastTime) / nsPerTick;
				lastTime = now;
				shouldRender = true;

				// Each tick uses 0.2 of a sixtieth, or 1/300 s; 50 ms of elapsed time adds 3.0 and
				// runs 15 ticks. Rechecking playing stops the batch once a tick has left the game.
				while (playing && unprocessed >= (1.0 / 5.0)) {
					tick();

					unprocessed -= 1.0 / 5.0;
					shouldRender = true;
				}
				
				Thread.yield();
				
				if (shouldRender) {
					frames++;
					render();
				}

				// Once a second this prints the current second's ticks, but fps still holds the
				// previous second's frames because it is updated after the print.
				if (System.currentTimeMillis() - lastTimer1 > 1000) {
					lastTimer1 += 1000;
					System.out.println(ticks + " ticks, " + fps + " fps");
					fps = frames;
					frames = 0;
					ticks = 0;
				}
			}
			
		}
	}
	
	/**
	 * Refreshes Main's elapsed seconds, then advances the player.
	 */
	public void tick(){
		updateTime();
		logicUpdates();
		
		ticks++;
		
	}

	/**
	 * Something that advances once per tick.
	 */
	public static interface Entity{
		abstract public void update();
		
	}
	
	private void logicUpdates(){
		
		p.update();
	}

	public void render() {
		// Draws into the fixed-size image; pickColor must have run first or setColor receives null.
		g = image.getGraphics();
		
		g.setFont(new Font("Arial", 5, TITLE_FONT_SIZE));

		BufferStrategy bs = getBufferStrategy();

		g.setColor(cg.color);

		// The first call only creates a triple-buffer strategy and draws nothing; later calls
		// draw.
		if (bs == null) {
			createBufferStrategy(3);
			return;
		}

		// Canvas.paint clears to the background colour over the canvas's own 651x660 area, which
		// covers the whole smaller image and wipes the previous frame.
		super.paint(g);

		renderUpdates();

		g.dispose();
		g = bs.getDrawGraphics();
		// Scales the 217x220 image up to the canvas size, three times larger.
		g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
		g.dispose();
		bs.show();
	}


	/**
	 * A full-window mode that draws itself and receives the key codes that Main forwards.
	 */
	public static interface Screen{
		abstract public void render(Graphics g);
		abstract public void keyPressed(int key);
		abstract public void keyReleased(int key);
	}
	
	private void renderUpdates(){

		if (mainMenu){
			mm.render(g);
		}
		
		if (instructions){
			i.render(g);	
		}

		if (playing){
			p.render(g);
		}
	}

	public static void main(String[] args){
		Main game = new Main();

		// Pins the canvas to 651x660 so the layout cannot resize it.
		game.setMinimumSize(new Dimension(WIDTH * SCALE, HEIGHT * SCALE));
		game.setMaximumSize(new Dimension(WIDTH * SCALE, HEIGHT * SCALE));
		game.setPreferredSize(new Dimension(WIDTH * SCALE, HEIGHT * SCALE));

		JFrame frame = new JFrame(GAME_TITLE);

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLayout(new BorderLayout());
		frame.add(game);
		frame.pack();
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);

		game.start();

	}

	/**
	 * Stores each key code in Main's shared key field and passes it to whichever screens' flags
	 * are set when each check runs.
	 */
	private class AL extends KeyAdapter{
		public void keyReleased(KeyEvent e) {
			key = e.getKeyCode();

			if (playing){	
				p.keyReleased(key);	
			}
				
		}
		
		public void keyPressed(KeyEvent e) {
			key = e.getKeyCode();
			
			if (mainMenu){
				mm.keyPressed(key);
			}

			if (playing){	
				p.keyPressed(key);		
             }
			
			if (instructions){
				i.keyPressed(key);
			}
		}

	}
	
	public void updateTime(){
		currentTime = System.currentTimeMillis();
		
		// The cast applies to the millisecond difference before the integer division, so 4500 ms
		// gives 4.
		time = (int) (currentTime - startingTime) / 1000;
	}
	
	/**
	 * Spins on the clock without sleeping until ms milliseconds have passed, keeping the calling
	 * thread busy; it returns after one check if ms is zero or negative.
	 */
	public void busyWait(int ms){
        long time;
        long startTime;
        boolean done = false;
        long timePast;

        startTime = System.currentTimeMillis();

        while(!done)
        {
            time = System.currentTimeMillis();

            timePast = time - startTime;

            if(timePast >= ms) 
            {

                done = true;
            }

        }
     
     }
	
}
