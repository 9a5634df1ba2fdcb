/*
 * Draws one fixed red bold string at (70, 40) in a 20-point font.
 */
package de1;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

public class MyPanel1 extends JPanel {
	public void paint(Graphics g) {
		Font f = new Font("ffffffa", Font.BOLD, 20);
		g.setColor(Color.red);
		g.setFont(f);
		g.drawString("ddfs", 70, 40);

	}

}
