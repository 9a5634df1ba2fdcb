/*
 * Holds one population member, its Main.Ob-long coordinate vector and its fitness.
 */
package de1;

public class Kotai {
	
	static final int BORN = 2;
	public double[] vector = new double[Main.Ob] ;
	public double F;
	public double fitness;
	
	
}
