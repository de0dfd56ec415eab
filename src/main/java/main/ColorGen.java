/*
 * Picks the screens' drawing colour at random: pickColor maps a number from 1 to 9 onto one of
 * nine AWT colours, and Main.render reads the result from color.
 */
package main;

import java.awt.Color;

/**
 * Holds one of nine fixed colours; null until pickColor first runs.
 */
public class ColorGen
{
	Color color = null;

	public void pickColor()
	{
		// Math.random() is below 1, so this ranges from 1 to 9; for example, 0.95 gives (int)8.55
		// + 1 = 9, which is YELLOW.
		int randColor = 1 + (int)(Math.random()*9);

		if (randColor == 1)
		{
			color = Color.BLUE;
		}
		if (randColor == 2)
		{
			color = Color.RED;
		}
		if (randColor == 3)
		{
			color = Color.GREEN;
		}
		if (randColor == 4)
		{
			color = Color.CYAN;
		}
		if (randColor == 5)
		{
			color = Color.ORANGE;
		}
		if (randColor == 6)
		{
			color = Color.MAGENTA;
		}
		if (randColor == 7)
		{
			color = Color.PINK;
		}
		if (randColor == 8)
		{
			color = Color.WHITE;
		}
		if (randColor == 9)
		{
			color = Color.YELLOW;
		}
	}
}
