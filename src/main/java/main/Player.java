/*
 * Runs the play screen: a 13x13 grid of 15-pixel cells on which the player steps one cell in its
 * current direction at most every 120 ms and scores by reaching the fruit. Main calls update on
 * every tick, which checks collisions and then moves, and calls render each frame; arrow keys only
 * change direction. Stepping off the grid puts the player back on the edge cell and marks it dead,
 * and a later update blocks in die before returning to the menu.
 */
package main;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class Player implements Main.Screen, Main.Entity{
	
	
	ImageIcon up = new ImageIcon(getClass().getResource("/textures/Up.png"));
	ImageIcon up2 = new ImageIcon(getClass().getResource("/textures/Up2.png"));
	
	ImageIcon down = new ImageIcon(getClass().getResource("/textures/Down.png"));
	ImageIcon down2 = new ImageIcon(getClass().getResource("/textures/Down2.png"));
	
	ImageIcon leftRunning = new ImageIcon(getClass().getResource("/textures/LeftRunning.png"));
	ImageIcon leftRunning2 = new ImageIcon(getClass().getResource("/textures/LeftRunning2.png"));
	ImageIcon leftStill = new ImageIcon(getClass().getResource("/textures/LeftStill.png"));
	
	ImageIcon rightRunning = new ImageIcon(getClass().getResource("/textures/RightRunning.png"));
	ImageIcon rightRunning2 = new ImageIcon(getClass().getResource("/textures/RightRunning2.png"));
	ImageIcon rightStill = new ImageIcon(getClass().getResource("/textures/RightStill.png"));
	
	ImageIcon apple = new ImageIcon(getClass().getResource("/textures/Apple.png"));
	ImageIcon banana = new ImageIcon(getClass().getResource("/textures/Banana.png"));
	ImageIcon orange = new ImageIcon(getClass().getResource("/textures/Orange.png"));
	
    public Image pImage = down.getImage();
    public Image foodImage = apple.getImage();
	
	int negChange = -1;
	int posChange = 1;
	int key;
	/**
	 * These are one step outside the grid's 0 to 12 range, so reaching either value means the
	 * player has left the grid.
	 */
	int minPosX = -1;
	int maxPosX = 13;
	int minPosY = -1;
	int maxPosY = 13;
	int fruitX, fruitY;
	int playerData = 0;
	int mapData = 0;
	int score = 0;
	int leftWait = 0;
	int rightWait = 0;
	int downWait = 0;
	int upWait = 0;
	int px,py;

	/**
	 * Milliseconds between steps, about 8 cells per second no matter how often tick runs.
	 */
	final int TIME_BETWEEN_MOVES = 120;
	
	long time;
	long lastTime = System.currentTimeMillis();
	
	boolean imgSwitchHoriz = false;
	boolean imgSwitchVert = false;
	boolean dirLeft,dirRight,dirUp,dirDown;
	boolean leftPressed = false;
	boolean rightPressed = false;
	boolean downPressed = false;
	boolean upPressed = false;
	boolean starting = true;//On the first collision check the player is placed on the map's open cell
	boolean move;
	boolean alive = true;
	
	private final int RIGHT = 0;
    private final int LEFT = 1;
    private final int UP = 2;
    private final int DOWN = 3;

    /**
     * A new game starts heading down.
     */
    private int currentDirection = DOWN;
	
	private Main m;
	
	public Player(Main m){
		this.m = m;
	}
	
	/**
	 * Steps at most once per 120 ms. lastTime jumps to the current time instead of advancing by
	 * 120, so leftover time is dropped: calls at 0, 130 and 245 ms step at 130 and then at 250 or
	 * later.
	 */
	public void move(){
		
		time = System.currentTimeMillis();
		
		if ((time - lastTime) >= TIME_BETWEEN_MOVES)
		{
			move = true;
			lastTime = time;
		}
		
		// move is cleared after each step, so only a time check that passes can allow the next
		// one.
		if (move){
		switch (currentDirection){
		
			case RIGHT:{
				px = px+1;
                break;
			}
			case LEFT:{
				
				px = px-1;           
                break;
			}
			case UP:{
				py = py-1;           
                break;
			}
			case DOWN:{
				py = py+1;  
                break;
			}
		}
		
		move = false;
		
		}
		
	
	}
	
	@Override
	public void keyPressed(int key) {
        
        // Keys only set the heading, and position changes on the next timed step, so holding or
        // repeating a key gives no extra speed.
        switch (key) {
	        case KeyEvent.VK_RIGHT:
	                currentDirection = RIGHT;
	                break;
	                
	        case KeyEvent.VK_LEFT:
	                currentDirection = LEFT;
	                break;

	        case KeyEvent.VK_UP:
	                currentDirection = UP;
	                break;

	        case KeyEvent.VK_DOWN:
	                currentDirection = DOWN;
	                break;
	}
		// Escape leaves mid-game; menuInit clears playing, which ends the play loop.
		if(key == KeyEvent.VK_ESCAPE){
			m.menuInit();
		}
	}
	
	@Override
	public void keyReleased(int key) {
	
		
	}
	
	public void checkCollision(){
		
		// Death is acted on at the start of the update after the one that set alive to false.
		if (alive == false)
		{
			die();
		}
		
		

		// Clamping must come before indexing coll, or an index of 13 or -1 would throw; for
		// example, px 13 becomes 12 and px -1 becomes 0.
		if (px == maxPosX || px == minPosX || py == maxPosY || py == minPosY)
		{
			if (px == maxPosX)
			{
				px = 12;
			}
			if (px == minPosX)
			{
				px = 0;	
			}
			if (py == maxPosY)
			{
				py = 12;
			}
			if (py == minPosY)
			{
				py = 0;	
			}
			alive = false;
		}
		
		// Indexed as coll[y][x]; the single 0 at row 6, column 6 is the open cell where the player
		// starts.
		int[][] coll = {
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
				  { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
	              { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}
		};
		
		// With starting set, the scan moves the player to the first 0 cell, here (6, 6), and then
		// clears the flag; later calls change nothing in this loop.
		for (int x = 0; x < 13; x++){
			for (int y = 0; y < 13; y++){
				
				playerData = coll[py][px];
				mapData = coll[y][x];
				
				
				if (starting)
				{
					if (mapData == 0){
					px = x;
					py = y;
					starting = false;
					}
				}
			}
		}
		
		
		// On a hit the fruit moves to a random cell from 1 to 12 on each axis and takes one of
		// three images chosen at random, and the score rises by 50 each time.
		if (px == fruitX && py == fruitY){
			fruitX = 1 + (int)(Math.random()*12);
			fruitY = 1 + (int)(Math.random()*12);
			int fruitKind = 1 + (int)(Math.random()*3);
			
			if (fruitKind == 1)
				foodImage = apple.getImage();
			if (fruitKind == 2)
				foodImage = orange.getImage();
			if (fruitKind == 3)
				foodImage = banana.getImage();
			
			score += 50;
		}

	}

	public void render(Graphics g) {
		
		g.setColor(Color.WHITE);
		// The white board spans x 10 to 207, enough for 13 cells of 15 px starting at 10, which
		// end at 205.
		g.fillRect(10, 10, 197, 200);

		g.setFont(new Font("Arial", 5, 10));
		
		// m.fps is refreshed once per second by the run loop.
		g.drawString(m.fps + "fps", 1, 8);
		g.drawString("ESC for menu", 50, 8);
		
		g.drawString("Score: " + score, 130, 8);
		
		g.drawImage(pImage, (px * 15) + 10, (py * 15) + 10, null);//Grid cell to pixels: 15px tiles inside the 10px border
		// Drawn after the player, so the fruit appears on top when both share a cell.
		g.drawImage(foodImage, (fruitX * 15) + 10, (fruitY * 15) + 10, null);
		
		if (alive == false){
			g.setColor(Color.BLACK);
			// Starts at -10 and runs 227x230, so it covers the whole 217x220 image.
			g.fillRect(-10, -10, 227, 230);
			
			g.setColor(Color.WHITE);
			g.setFont(new Font("Arial", 5, 15));
			
			g.drawString("You Lose!", 73, 110);
		}
	}
	
	/**
	 * Collision runs before move, so a step off the grid is clamped and caught on the next update.
	 */
	public void update(){
		
		checkCollision();
		move();	

	}
	
	/**
	 * Blocks for 1.8s and then returns to the menu, unless a key has left this game meanwhile;
	 * menuInit clears playing, which ends the play loop.
	 */
	public void die(){
		System.out.println("working");
		m.busyWait(1800);
		// Holds Main's monitor, the same lock the synchronized init methods take, so no screen
		// switch can slip in between the check and menuInit.
		synchronized (m){
			if (m.playing && m.p == this){
				m.menuInit();
			}
		}
	}

}
