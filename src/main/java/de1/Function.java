/*
 * Evaluates one of six test formulas on the first Main.Ob coordinates of a vector, with
 * Main.Func_no (the combo box index) choosing the formula. Lower is better: Main keeps a trial
 * only when it scores lower and sorts ascending. Func copies the input first, so no formula can
 * change the caller's array. A Func_no outside 0 to 5 matches no branch and yields 0.0.
 */
package de1;

public class Function {


	static double  Func(double[] arry){
		double a = 0.0;
		double[] arry2 = new double[Main.Ob];
		
		for(int j = 0 ;j <Main.Ob;j++){
			arry2[j] = arry[j];
		}

		if(Main.Func_no== 0.0)a = function1(arry2);
		if(Main.Func_no== 1.0)a = function2(arry2);
		if(Main.Func_no== 2.0)a = function3(arry2);
		if(Main.Func_no== 3.0)a = function4(arry2);
		if(Main.Func_no== 4.0)a = function5(arry2);
		if(Main.Func_no== 5.0)a = function6(arry2);
		return  a;
	}

	//function1  Schwefel Function
	static double function1(double[] arry){
		double a3 = 0.0;
		double[] aa = new double [Main.Ob];
		for(int i = 0 ; i <Main.Ob ; i++){
			aa[i] = -( arry[i]*Math.sin(Math.sqrt( Math.abs(arry[i])) ));
		}

		for(int i = 0 ; i <Main.Ob ; i++){
			a3 = a3 + aa[i];
		}
		return  a3;
	}

	static double function2(double[] arry){
		double A = 0.0;
		double a1 = 0.0;
		double a2 = 0.0;

		double[] aa = new double [Main.Ob];
		double[] aa2 = new double[Main.Ob];
		for(int i = 0 ; i <Main.Ob ; i++){
			aa[i] = Math.pow(arry[i],2.0);
		}
		for(int i = 0 ; i <Main.Ob ; i++){
				a1 = a1 + aa[i];
		}
		for(int i = 0 ; i <Main.Ob ; i++){
		aa2[i] =Math.cos(2*Main.PI*arry[i]);
		}
		for(int i=0 ; i <Main.Ob ; i++ ){
			a2 = a2 + aa2[i];
		}
		// Mean of squares and mean of cos(2πx) feed the two exponentials; at the origin they are 0
		// and 1, giving 20 - 20 + e - e = 0.
		A = 20-(20*Math.exp(-0.2*Math.sqrt((1/(double)Main.Ob)*a1)) )+Math.E - Math.exp((1/(double)Main.Ob)*a2);
		return A;
	}
	//function3 Rosenbrock function
	static double function3(double[] arry){
		double a3 = 0.0;
		double[] aa = new double[Main.Ob];

		// Stops at Ob-1 so that arry[i+1] stays in bounds; with Ob = 1 the sum is empty and the
		// result is 0.
		for(int i = 0;i<Main.Ob-1;i++){
			aa[i] = 100*Math.pow(arry[0]- Math.pow(arry[i+1],2.0),2.0)+Math.pow((1-arry[i+1]),2.0);

		}
		for(int i = 0;i<Main.Ob-1;i++){
			a3 = a3 + aa[i];
		}

		return a3;
	}

	static double function4(double[] arry){
		double sum1 = 0.0;
		double sum2 =1.0;
		double a3 = 0.0;
		double[] aa = new double[Main.Ob];
		double[] aa2 = new double[Main.Ob];
		for(int i=0; i<Main.Ob;i++ ){
			aa[i] = Math.pow(arry[i],2.0)/4000;
		}
		for(int i=0; i<Main.Ob;i++ ){
			sum1 = sum1 + aa[i];
		}


		for(int i=0;i<Main.Ob;i++){
			aa2[i] =Math.cos(	(arry[i]/Math.sqrt(i+1))  );
		}
		for(int i=0;i<Main.Ob;i++){
			sum2 = sum2 * aa2[i];
		}
		// At the origin sum1 is 0 and every cosine is 1, so the result is 1 + 0 - 1 = 0.
		a3 = 1+sum1-sum2;

		return a3;
	}

	static double function5(double[] arry){
		double sum1 = 0.0;
		double sum2 = 1.0;
		double a2 = 0.0;
		for(int i=0; i<Main.Ob;i++ ){
			sum1 = Math.pow(arry[i],2.0) - (10 * Math.cos(2*Main.PI*arry[i]) );
			a2 = a2 + sum1;
		}

		// Adding 10 per dimension makes each term x² + 10(1 - cos 2πx), which is never negative
		// and is 0 at x = 0.
		double a3 = 10*Main.Ob + a2;

		return a3;
	}
	
	static double function6(double[] arry){
		double a = 0;
		for(int i=0; i<Main.Ob;i++ ){
			 a += (Math.pow(arry[i],2.0));
		}

		return a;
	}

}
