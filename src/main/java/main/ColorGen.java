package main;

import java.awt.Color;

/**
 * Holds one of nine fixed colours; null until getColor first runs.
 */
public class ColorGen
{
	Color color = null;

	public void getColor()
	{
		// Uniform over 1..9, one value per colour branch below; 9 picks YELLOW.
		int randColor = 1 + (int)(Math.random()*9);

		if (randColor == 1)
		{
			color = color.BLUE;
		}
		if (randColor == 2)
		{
			color = color.RED;
		}
		if (randColor == 3)
		{
			color = color.GREEN;
		}
		if (randColor == 4)
		{
			color = color.CYAN;
		}
		if (randColor == 5)
		{
			color = color.ORANGE;
		}
		if (randColor == 6)
		{
			color = color.MAGENTA;
		}
		if (randColor == 7)
		{
			color = color.PINK;
		}
		if (randColor == 8)
		{
			color = color.WHITE;
		}
		if (randColor == 9)
		{
			color = color.YELLOW;
		}
	}
}
