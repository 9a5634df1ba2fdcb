/*
 * Draws a plot of the individuals in Main.kotai on a white panel. drawAxis paints the background,
 * the range labels and the axes, and leaves g2D translated and flipped so that y points up from
 * (ox, oy). paint then draws each individual's first two vector components as an x/y scatter, plus
 * a per-variable strip on the left. When Main.G is non-zero it also marks Main.trial_vector in
 * magenta.
 */
package de1;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class MainPanel extends JPanel {
	private static final double X = 5e-2;
	private static final int GS = 135;
	private static final int MASU = 66;
	private static final int WIDTH = 1000 - 400;
	private static final int HEIGHT = 700 - 140;
	

	private static final int BLANK = 0;
	
	private int[][] board = new int[MASU][MASU];
	Graphics2D g2D;
	int ox, oy;

	
	public MainPanel() {
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// g2D is cached here because drawAxis reads it, so it must be assigned before any drawAxis
		// call.
		g2D = (Graphics2D) g;
		drawAxis();
	}
	// Clears the panel and draws the axes, range labels and variable indices
	public void drawAxis() {
		Dimension size = this.getSize();
		int w = size.width;
		int h = size.height + 210;
		int jx = 2, jy = -5; // offset of the "0" label from the origin
		g2D.setColor(Color.white);
		g2D.fillRect(0, 0, w, h);
		g2D.setColor(Color.black);
		// With the 600x560 preferred size, ox = 300+200 = 500 and h = 770, so oy = 385-100 = 285.
		ox = size.width/2 + 200;
		oy = h / 2 - 100;
		 String aa= Double.toString(Main.RANGE);
		 String aa2= Double.toString(-Main.RANGE);

		// variable indices along the bottom of the per-variable plot
		for(int j=0;j<Main.Ob;j++){
			int k = 11;
      g2D.drawString(j + "", ox+ 2 -600+k*j, (int)(oy*0.9)+ (int) (Main.RANGE * Main.mag) + 15);
		}
		g2D.drawString(aa2, ox+5, (int) (oy*0.9)+(int) (Main.RANGE * Main.mag) + 20);
		g2D.drawString(aa, ox+5, (int) (oy*0.9)- (int) (Main.RANGE * Main.mag) - 30);
	    g2D.drawString(aa, (int) (ox*1.03)+ (int) (Main.RANGE * Main.mag),oy-40);
	    g2D.drawString(aa2, (int) (ox*0.93)- (int) (Main.RANGE * Main.mag),oy-40);
	    
	   
		// move the origin to (ox, oy) and flip the y axis upward
		AffineTransform T = new AffineTransform(1, 0, 0, -1, ox, oy);
		
		g2D.transform(T);
		g2D.drawLine(-w, 0, w, 0); // x
		g2D.drawLine(0, -h, 0, h); // y
		
		g2D.drawString("0", 0 + jx, 0 + jy);
		// tick marks at +/- RANGE on both axes
		g2D.drawLine(-10, (int)(Main.RANGE*Main.mag)+5, 10, (int)(Main.RANGE*Main.mag)+5);	
		g2D.drawLine(-10, (int)-(Main.RANGE*Main.mag)-5, 10, (int)-(Main.RANGE*Main.mag)-5);
		g2D.drawLine(-(int)(Main.RANGE*Main.mag)-5, -10, -(int)(Main.RANGE*Main.mag)-5, 10);
		g2D.drawLine((int)(Main.RANGE*Main.mag)+5, -10, (int)(Main.RANGE*Main.mag)+5, 10);
		 

	}

	public void paint(Graphics g) {
		// paint does not call super.paint, so the axes are redrawn here before the points.
		g2D=(Graphics2D)g;
		drawAxis();
		
		for(int i = 0; i <Main.KOTAI_MAX; i++) {
		// Each point is scaled by Main.mag; individual 0 is blue and the rest are red.
		Rectangle2D.Double f = new Rectangle2D.Double(Main.kotai[i].vector[0]*Main.mag,Main.kotai[i].vector[1]*Main.mag, 5.0, 5.0);
		if(i == 0) g2D.setColor(Color.blue);
		else g2D.setColor(Color.red);
		g2D.draw(f);
		}
		
		// i = 個体番号、　j = 変数番号
		for(int j =0; j<Main.Ob; j++) {
		for(int i = 0; i <Main.KOTAI_MAX; i++) {
			// Columns start at x = -595 and step 10.5 per variable, so j = 2 lands at -574.
			Rectangle2D.Double f = new Rectangle2D.Double(-595.0+(30*j*0.35),Main.kotai[i].vector[j]*Main.mag, 5.0, 5.0);
			if(i == 0) g2D.setColor(Color.blue);
			else g2D.setColor(Color.red);
			g2D.draw(f);
			}
		}
		
		if(Main.G != 0) {
		Rectangle2D.Double f = new Rectangle2D.Double(Main.trial_vector[0]*Main.mag,Main.trial_vector[1]*Main.mag, 5.0, 5.0);
		g2D.setColor(Color.MAGENTA);
		g2D.draw(f);
		}

		}

}
