/*
 * Draws the title menu with three options and moves one selection among them with the arrow keys,
 * wrapping at both ends; Enter starts a game, opens the instructions or exits the program. Three
 * booleans hold the selection, and exactly one stays true because every arrow branch clears one
 * flag and sets another.
 */
package main;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

public class MainMenu implements Main.Screen{

	boolean playIsSelected = true;
	boolean insIsSelected = false;
	boolean quitIsSelected = false;
	
	ImageIcon allTheThingsImg = new ImageIcon(getClass().getResource("/textures/allTheThings.png"));
	
    public Image allTheThings = allTheThingsImg.getImage();
	
	private Main m;
	
	public MainMenu(Main m){
		this.m = m;
	}
	
	@Override
	public void render(Graphics g) {
		// The negative y offset draws the picture partly above the top edge of the image.
		g.drawImage(allTheThings, 10, -40, null);
		
		g.drawString("Eat ALL the Fruits!", 10, 120);
		
		if (playIsSelected){
		g.drawString(">Play<", 10, 140);
		}
		else{
		g.drawString("Play", 10, 140);	
		}
		if (insIsSelected){
		g.drawString(">Instructions<", 10, 160);
		}
		else{
		g.drawString("Instructions", 10, 160);	
		}
		if (quitIsSelected){
		g.drawString(">Quit<", 10, 180);
		}
		else{
		g.drawString("Quit", 10, 180);
		}
	}
	
	@Override
	public void keyPressed(int key) {
		// Up from Play wraps to Quit, and Down from Quit wraps to Play; the else-if chains move
		// the selection one step per press.
		if (key == KeyEvent.VK_UP){
			if (playIsSelected){
				playIsSelected = false;
				quitIsSelected = true;
			}
			else if (insIsSelected){
				insIsSelected = false;
				playIsSelected = true;
			}
			else if (quitIsSelected){
				quitIsSelected = false;
				insIsSelected = true;
			}
		}
		
		if (key == KeyEvent.VK_DOWN){
			if (playIsSelected){
				playIsSelected = false;
				insIsSelected = true;
			}
			else if (insIsSelected){
				insIsSelected = false;
				quitIsSelected = true;
			}
			else if (quitIsSelected){
				quitIsSelected = false;
				playIsSelected = true;
			}
		}
		
		// Only one branch can run because only one flag is true; Quit ends the JVM at once.
		if (key == KeyEvent.VK_ENTER){
			if (playIsSelected){
				m.key = 0;
				m.gameInit();
			}
			if (insIsSelected){
				m.key = 0;
				m.instructionsInit();
			}
			if (quitIsSelected){
				System.exit(0);
			}
		}
		
	}
	
	@Override
	public void keyReleased(int key) {
		
	}

}
