/*
 * Draws a static help page and goes back to the main menu on Enter; Main calls render each frame
 * and forwards key presses here while its instructions flag is set.
 */
package main;

import java.awt.Graphics;
import java.awt.event.KeyEvent;

public class Instructions implements Main.Screen{
	
	/**
	 * Text baselines 20 pixels apart in the 217x220 image.
	 */
	final int LINE_1 = 15, LINE_2 = 35, LINE_3 = 55, LINE_4 = 75, LINE_5 =  95, LINE_6 = 115;
	
	private Main m;
	
	public Instructions(Main m){
		this.m = m;
	}
	
	@Override
	public void render(Graphics g) {

		g.drawString("Use the arrow keys to move,", 4, LINE_1);
		g.drawString("and escape to quit.", 4, LINE_2);
		g.drawString("Eat the fruit to gain points.", 4, LINE_4);
		g.drawString("Don't touch the walls!", 4, LINE_5);		
		g.drawString("Made by Alex Sample(2012)", 4, 190);		
		g.drawString("(press ENTER to continue)", 4, 210);		
		
		
	}
	
	@Override
	public void keyPressed(int key) {
		// menuInit clears the instructions flag and swaps the key listeners, so later keys reach a
		// fresh MainMenu.
		if (key == KeyEvent.VK_ENTER){
			m.menuInit();
		}
	}

	@Override
	public void keyReleased(int key) {
		
	}
}
