/*
 * Runs a differential evolution minimizer behind a Swing window. The reset buttons read parameters
 * from the text fields, choose a test function and bounds through range_set, and reseed the
 * population. Start launches a Count thread that calls DE_main once per generation. Each
 * generation picks a random target, builds a mutant from three other members, crosses it with the
 * target and keeps the trial if Function.Func scores it lower. The population is then sorted
 * ascending so index 0 holds the best, which Reprint displays. Nearly all state is static and is
 * read and written by both the event thread and the worker.
 */
package de1;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class Main extends JFrame implements ActionListener{

	//基本パラメータ
	static int Ob = 10;
	/**
	 * Sets the number of generations the worker runs; each button press overwrites it from
	 * text_init_G.
	 */
	static int G_MAX = 100000;
	/**
	 * Sets the generation interval between file writes and is also the divisor of the clamp rate
	 * logged by File1.file1.
	 */
	static int G_FILE = 100;	
	/**
	 * Gives the active population size. The kotai array is sized once from this initial 200, and
	 * the buttons later clamp it to between 4 and that length.
	 */
	static int KOTAI_MAX =200;
	/**
	 * Only when this is 1 are the log files cleared in init and appended every G_FILE generations.
	 */
	static int FILE_ON = 0;
	/**
	 * Acts as the difference scale when E_flag is 0, and as the chance of keeping each difference
	 * coordinate when E_flag is 1.
	 */
	static double S;
	static double CR = 0.9;
	static double mag = 0.35;
	/**
	 * Counts the mutations in which any coordinate was clamped, once per call; File1.file1 reads
	 * it and zeroes it.
	 */
	static int over = 0;
	static int Target;
	static int cooling_count = 0;

	//その他パラメータ
	static double T;
	static int G;
	static int C_flag;
	static int E_flag;
	static double KOTAE;
	/**
	 * Sets the tolerance within which Reprint shows the best fitness in red as matching KOTAE.
	 */
	static double delta_kotae = 0.000001;
	static double Func_no ;
	static double E;
	static double E_new;
	static double E_delta;
	static double a_p;
	static double ave_fit;
	/**
	 * Selects the init_pop seeding mode. In Java -1 % 4 is -1, so the initial value matches no
	 * mode and seeding is uniform over [-RANGE, RANGE].
	 */
	static int Switch =-1;
	static int exe;

	//表示用パラメータ
	static int label_max = 0;
	/**
	 * RANGE is the clamp bound for mutants; HIROSA and YOSE shape the offset seeding modes in
	 * init_pop.
	 */
	static double RANGE = 512.0;
	static int HIROSA = 15;
	static int YOSE = 350;
	Label[] Gbest_L = new Label[Ob];


	//UI関係変数
	JPanel[] under_p = new JPanel[4];
	JPanel[] upper_p = new JPanel[4];
	JPanel UNDER =new JPanel();

	JTextField text_G = new JTextField("0", 5);
	JTextField text_T = new JTextField("0", 5);
	JTextField text_E = new JTextField("0", 5);
	JTextField text_kotai = new JTextField(String.valueOf(KOTAI_MAX), 5);
	JTextField text_CR = new JTextField("0.9", 4);
	JTextField text_init_S = new JTextField("0.9", 5);
	JTextField text_init_G = new JTextField(String.valueOf(G_MAX), 7);
	JRadioButton radio1 = new JRadioButton("exp",true);
	JRadioButton radio2 = new JRadioButton("bin");
	JRadioButton radio_e1 = new JRadioButton("通常",true);
	JRadioButton radio_e2 = new JRadioButton("確率");
	

	ButtonGroup group1 = new ButtonGroup();
	ButtonGroup group2 = new ButtonGroup();
	

	Label label_best_vector;
	Label label_best_fit;
	Label label_G;
	Label label_kotai;
	Label label_T;
	Label label_E;
	Label label_CR;
	Label label_init_S;
	Label label_init_G;
	Label label_best;

	JButton startButton = new JButton("実行");
	JButton reset1Button = new JButton("Reset1");
	JButton reset2Button = new JButton("Reset2");

	static Kotai[] kotai ;
	static double[] m_vector = new double[Ob];
	static double[] target_vector = new double[Ob];
	static double[] trial_vector = new double[Ob];
	

	public static final double PI = Math.PI;

	static NumberFormat nf =NumberFormat.getInstance();
	static NumberFormat nf2 =NumberFormat.getInstance();
	static DecimalFormat f = new DecimalFormat("00.00000");
	static DecimalFormat f2 = new DecimalFormat("00.00000");

	static JComboBox combo = new JComboBox();


	public Main(){

		startButton.addActionListener(this);
		reset1Button.addActionListener(this);
		reset2Button.addActionListener(this);

		//初期設定

		label_best_fit = new Label("           .");
		label_best = new Label(" best_fit");
		label_best_vector = new Label("\t\tvector");
		label_G = new Label(" G");
		label_T = new Label(" T");
		label_kotai = new Label("個体数(max:)"+KOTAI_MAX);
		label_E = new Label(" E");
		label_CR = new Label(" CR");
		label_init_S = new Label("S");
		label_init_G = new Label("G_MAX");

		// The array is allocated only here, so later size changes just lower the active count
		// KOTAI_MAX.
		kotai = new Kotai[KOTAI_MAX ];
		for(int i = 0 ; i <KOTAI_MAX  ; i++){
			kotai[i] = new Kotai();
		}

		for(int i=0; i<4;i++){
			under_p[i] = new JPanel();

		}
		for(int i=0; i<4;i++){
			upper_p[i] = new JPanel();

		}

		label_max = Ob;

		for(int i = 0 ; i < label_max ; i ++){
			Gbest_L[i] = new Label("           ."+ i);
		}	



		for(int i=0; i<4;i++) {
			under_p[i].setFont(new Font("MS UI Gothic", Font.BOLD,15));
			upper_p[i].setFont(new Font("MS UI Gothic", Font.BOLD,15));
		}
		for(int i=0; i <label_max ;i ++){
			Gbest_L[i].setFont(new Font("MS UI Gothic", Font.BOLD,15));
		}		


		text_kotai.setFont(new Font("MS UI Gothic", Font.BOLD,15));
		text_T.setFont(new Font("MS UI Gothic", Font.BOLD,15));
		text_G.setFont(new Font("MS UI Gothic", Font.BOLD,15));
		text_E.setFont(new Font("MS UI Gothic", Font.BOLD,15));
		text_CR.setFont(new Font("MS UI Gothic", Font.BOLD,15));
		text_init_S.setFont(new Font("MS UI Gothic", Font.BOLD,15));
		text_init_G.setFont(new Font("MS UI Gothic", Font.BOLD,15));
		label_best_fit.setFont(new Font("MS UI Gothic", Font.BOLD,15));
		label_best_fit.setForeground(Color.blue);

		radio1.setFont(new Font("MS UI Gothic", Font.BOLD,18));
		radio2.setFont(new Font("MS UI Gothic", Font.BOLD,18));	
		radio_e1.setFont(new Font("MS UI Gothic", Font.BOLD,15));
		radio_e2.setFont(new Font("MS UI Gothic", Font.BOLD,15));	

		radio1.setForeground(new Color(204,21,22));
		radio2.setForeground(new Color(204,21,22));
		radio_e1.setForeground(new Color(68,39,209));
		radio_e2.setForeground(new Color(68,39,209));
		
		
		//Layout指定

		setLayout(new BorderLayout());
		add("South", this.UNDER);
		add("North", this.upper_p[0]);

		group1.add(radio1);
		group1.add(radio2);
		group2.add(radio_e1);
		group2.add(radio_e2);

		UNDER.setLayout(new GridLayout(3,1));
		UNDER.add(under_p[0]);
		UNDER.add(under_p[1]);
		UNDER.add(under_p[2]);
		upper_p[0].add(combo);
		upper_p[0].add(label_G);
		upper_p[0].add(text_G);
		upper_p[0].add(label_T);
		upper_p[0].add(text_T);
		upper_p[0].add(label_E);
		upper_p[0].add(text_E);

		under_p[0].add(startButton);

		under_p[0].add(reset1Button);
		under_p[0].add(reset2Button);
		under_p[1].add(label_init_G);
		under_p[1].add(text_init_G);
		under_p[1].add(label_kotai);
		under_p[1].add(text_kotai);
		under_p[1].add(label_init_S);
		under_p[1].add(text_init_S);
		under_p[1].add(label_CR);
		under_p[1].add(text_CR);
		under_p[1].add(radio1);
		under_p[1].add(radio2);
		under_p[1].add(radio_e1);
		under_p[1].add(radio_e2);
		under_p[2].add(label_best);
		under_p[2].add(label_best_fit);
		under_p[2].add(label_best_vector);
		for(int i = 0 ;i < label_max;i++)
			under_p[2].add(Gbest_L[i]);

		under_p[0].setBackground(Color.LIGHT_GRAY);

		setTitle("Original Diffrential Evolution  次元数:"+Ob);
		setResizable(false);
		MainPanel panel = new MainPanel();
		Container contentPane = getContentPane();
		contentPane.add(panel);
		pack();

		// Seeds with Func_no still at its default 0 and Switch at -1, so the first population is
		// uniform and scored with formula 0.
		init();
		init_pop();
	}

	public static void main(String[] args){

		combo.addItem("F1 Schwefel関数");
		combo.addItem("F2 Ackley関数");
		combo.addItem("F3 Rosenbrock関数");
		combo.addItem("F4 Griewank関数");
		combo.addItem("F5  Rastrigin関数");
		combo.addItem("F6  Sphere関数");

		Main frame = new Main();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);

		
	}

	
	
	/**
	 * Swaps fitness and every vector coordinate between two members, which keeps each score paired
	 * with its own vector.
	 */
	static void youso_sort(int c,int min_no){
		double temp = 0.0;
		
		temp =kotai[c].fitness;
		kotai[c].fitness = kotai[min_no].fitness;
		kotai[min_no].fitness = temp;
		for(int j = 0 ; j < Ob ; j++){
			temp = kotai[c].vector[j];
			kotai[c].vector[j] = kotai[min_no].vector[j];
			kotai[min_no].vector[j] = temp;	

		}
	}



	static void init_pop(){	
		int f;

		for(int i =0 ; i  < KOTAI_MAX  ;i++){
			for(int j = 0 ; j < Ob ;j++){
				// f picks the sign, so the default seed is uniform over [-RANGE, RANGE].
				f = (int)(Math.random()*2);
				double k = Math.random();
				if(f==0){
					kotai[i].vector[j]=k*RANGE;
				}
				if(f==1){
					kotai[i].vector[j] = -k*RANGE;
				}
				
				// These modes overwrite the signed value with a narrow offset band. For formula 0,
				// 512/15 ≈ 34.13, so mode 0 seeds in [-350, -315.87).
				if(Switch%4==0){
					kotai[i].vector[j] = k*RANGE/HIROSA-YOSE;	
				}
				// Only coordinate 0 is overwritten here, so the other coordinates keep their
				// signed uniform values.
				if(Switch%4==1){
					kotai[i].vector[0] = k*RANGE/HIROSA-YOSE;
				}
				if(Switch%4==2){
					kotai[i].vector[j] = k*RANGE/HIROSA+YOSE;	
				}
				if(Switch%4==3){
					kotai[i].vector[j] = k*RANGE/HIROSA+YOSE;
				}
				 
			}
		}
		// Scores the new vectors at once, so the fitness fields match before any sort or display.
		fit_cal();
	}


	static void target_set(){
		Target = (int)(Math.random() * KOTAI_MAX);
		for(int j = 0 ; j < Ob ; j++){
			target_vector[j] = kotai[Target].vector[j];
		}
	}


	/**
	 * Starting at a random coordinate, copies consecutive mutant coordinates, wrapping past the
	 * end, until a draw is at least CR or all Ob are copied. At least one coordinate always comes
	 * from the mutant. E.g. with Ob = 10 and a start of 8, coordinates 8, 9, 0 and so on are taken
	 * in turn.
	 */
	static void crossover_exp(){

		//交叉－指数型
		int l = 0;
		double d ;


		int j = (int)(Math.random()* Ob);

		for(int i = 0 ; i < Ob ; i ++){
			trial_vector[i] = target_vector[i];
		}
		do{
			d = Math.random();
			trial_vector[j] = m_vector[j];
			j = (j+1)%Ob;
			l++;
		}while(!(l==Ob  ||  d>=CR ));

	}


	/**
	 * Takes each coordinate from the mutant with chance CR; the coordinate at jr always comes from
	 * the mutant, so the trial differs from the target in at least one place.
	 */
	static void crossover_bin(){
		//交叉-２項分布

		int jr;

		jr = (int)(Math.random() * Ob);

		//2項交叉
		for(int j= 0 ; j < Ob ; j++){
			double d = Math.random();
			if(d <= CR || j==jr ){
				trial_vector[j] = m_vector[j];
			}else{
				trial_vector[j] =target_vector[j];
			}

		}
	}


	/**
	 * Builds m_vector from base p1 plus the difference of p2 and p3. All three indices must differ
	 * from each other and from Target, so the retry loops need at least 4 members to end, which is
	 * why the buttons clamp KOTAI_MAX to 4 or more.
	 */
	static void mutation(){
		double[] sabun = new double[Ob];
		int p1; 		//ベースとなるベクトルの番号
		int p2;		//差分ペア1
		int p3;		//差分ペア2
		int over_f =0;	//境界超え判定

		//DEベース
		do{
			p1 = (int)(Math.random()*KOTAI_MAX  );

		}while(p1 == Target);

		do{
			p2 = (int)(Math.random()*KOTAI_MAX );

		}while(p2 == Target|| p1 == p2);



		do{
			p3 = (int)(Math.random()*KOTAI_MAX );
		}while(p3 == Target || p3==p1 || p3==p2);			



		
		for(int j = 0 ; j < Ob  ; j++){
			sabun[j] = kotai[p2].vector[j] - kotai[p3].vector[j];
		}

		if(E_flag == 0){
			for(int j = 0 ; j < Ob  ; j++){
				m_vector[j] = kotai[p1].vector[j] + (S)*sabun[j];
			}
		}
		if(E_flag == 1){

			for(int j = 0 ; j < Ob ; j++){
				double d = Math.random();
				// With S = 0.9, each difference coordinate survives with chance 0.9 and is
				// otherwise zeroed, and the survivors are added unscaled.
				if( d < S  ){
					sabun[j] = sabun[j];
				}else{
					sabun[j] = 0;
				}
			}

			for(int j = 0 ; j < Ob  ; j++){
				m_vector[j] = kotai[p1].vector[j] + sabun[j];
			}
		}

		//境界の設定
		for(int j = 0 ; j < Ob ; j ++){
			// Clamps each coordinate to [-RANGE, RANGE]; over_f makes over rise at most once per
			// call, however many coordinates were clipped.
			if(m_vector[j]  > RANGE ){
				m_vector[j] =RANGE;
				over_f =1;
			}
			 
			if(m_vector[j]  < -RANGE ){
				m_vector[j] = -RANGE;
				over_f =1;
			}
		}
		if(over_f == 1){
			over++;
		}

		
	}



	/**
	 * Runs a selection sort over a copy of the fitness values and mirrors each swap onto kotai
	 * through youso_sort, so after it kotai[0] has the lowest stored fitness.
	 */
	static void sort_by_fit(){

		//各個体を適応度順に並び替え

		double min = 0.0;
		int  min_no = 0;

		int c=0;
		double temp =0.0;


		double[] ally = new double[KOTAI_MAX ] ;


		for(int j=0;j < KOTAI_MAX  ;j++){
			ally[j] = kotai[j].fitness;
		}

		c=0;


		for(int i=0;i<KOTAI_MAX ;i++){
			min =ally[c];
			min_no = c;
			for(int j=c;j<KOTAI_MAX ;j++){

				if(min>ally[j]){
					min = ally[j];
					min_no = j;
				}

			}

			temp = ally[c];
			ally[c] = ally[min_no];
			ally[min_no] = temp;

			youso_sort(c,min_no);
			c ++;
		}  
	}


	static void DE_main(){
		
		target_set();
		mutation();
		
		if(C_flag==0){
			crossover_exp();
		}
		if(C_flag==1){
			crossover_bin();
		}
		
		comparing();
		// The sort uses the scores stored by the previous fit_cal, and the fitness of a trial
		// accepted in comparing is only recomputed by the fit_cal that follows.
		sort_by_fit();	
		fit_cal();

		if (FILE_ON ==1){     //ファイル書き込み
			// G starts at 0, so the first write happens in the first generation, then again every
			// G_FILE generations.
			if(G%G_FILE ==0){
			File1.file1();
			File1.file2();
			}
		}
	}


	static void init(){
		if (FILE_ON == 1){       //ファイル初期化-----------------------
			File1.file_clear();
		}

		G = 0;

	}

	
	
	/**
	 * Needs target_set, mutation and a crossover to have filled target_vector and trial_vector. A
	 * strict comparison keeps the target on ties. Only the vector is replaced; its fitness field
	 * is left for fit_cal.
	 */
	static void comparing(){
		double fu;
		double fx;

		//比較の結果,trialベクトルの方が良い場合
		
		
		fu = Function.Func(trial_vector);
		fx = Function.Func(target_vector);

		if(fu < fx){
			for(int j=0;j<Ob;j++){
				kotai[Target].vector[j] = trial_vector[j];
			}
		}
	}


	static void fit_cal(){
		ave_fit = 0.0;
		for(int i = 0 ; i < KOTAI_MAX ; i++){
			kotai[i].fitness = Function.Func(kotai[i].vector);
		}

		for(int i =0 ; i < KOTAI_MAX ; i++){
			ave_fit = ave_fit + kotai[i].fitness;
		}
		ave_fit = ave_fit / KOTAI_MAX;
	}


	/**
	 * Runs from the Count thread once per generation and writes the counter fields and the best
	 * member's fitness and coordinates.
	 */
	public void Reprint(){


		text_G.setText(""+ nf.format(G));
		text_T.setText(""+ nf.format(T));
		text_E.setText(""+ nf.format(E));

		
		if(Math.abs(KOTAE - kotai[0].fitness)<=delta_kotae)
			label_best_fit.setForeground(Color.red);	
		else
			label_best_fit.setForeground(Color.blue);

		label_best_fit.setText(""+nf.format(kotai[0].fitness));

		for(int i = 0 ;i < label_max ;i++){

			Gbest_L[i].setText( ""+ nf.format(kotai[0].vector[i]) );
		}

	}






	class Count extends Thread{
		public void run(){

			System.out.println("** running *****");

			repaint();
			// G ends equal to G_MAX, which is one of the two conditions the reset buttons check
			// before acting.
			for(G = 0;G < G_MAX;){
				DE_main();
				repaint();
				Reprint();

				G = G + 1;

			}
			try{
				sleep(1);
			}catch(InterruptedException e){
			}
			System.out.println("** end *****");
		}
	}

	
	
	/**
	 * Maps the combo index onto Func_no, the clamp bound, the seeding band and the target value
	 * KOTAE for the chosen formula.
	 */
	public void range_set(){
		Func_no = combo.getSelectedIndex();

		if(Func_no == 0.0){

			mag = 0.35;
			RANGE= 512.0;
			HIROSA = 15;
			YOSE = 350;
			// The target scales with the dimension; with Ob = 10 it is -4189.8288727.
			KOTAE =-418.98288727*Ob;
		}


		if(Func_no == 1.0){
			mag = 4.0;
			RANGE= 32.768;
			HIROSA = 50;
			YOSE = 30;
			KOTAE =0;
		}


		if(Func_no ==2.0){   //Rosen
			mag = 75.0;
			RANGE = 2.048;
			HIROSA = 30;
			YOSE = 1;
			KOTAE =0;
		}

		if(Func_no ==3.0){
			mag = 0.35;
			RANGE = 512.0;
			HIROSA = 10;
			YOSE = 450;
			KOTAE =0;			
		}

		if(Func_no == 4.0){
			mag = 35.0;
			RANGE = 5.12;
			HIROSA = 20;
			YOSE = 4;
			KOTAE =0;			
		}

		if(Func_no == 5.0){
			mag = 35.0;
			RANGE = 5.12;
			HIROSA = 20;
			YOSE = 4;
			KOTAE =0;			
		}

	}



	public void actionPerformed(ActionEvent ae){
		if(ae.getSource().equals(reset1Button)){
			if(G_MAX == G || G == 0){
				CR = Double.valueOf(text_CR.getText());
				S = Double.valueOf(text_init_S.getText());
				G_MAX = Integer.valueOf(text_init_G.getText());
				// Clamps the requested size to between 4 and the array length, e.g. 500 becomes
				// 200 and 2 becomes 4. A non-numeric field throws NumberFormatException and the
				// rest of the handler is skipped.
				KOTAI_MAX = Math.max(4, Math.min(Integer.valueOf(text_kotai.getText()), kotai.length));
				exe = 1;
				Switch=-1;
				
				range_set();
				init();
				init_pop();

				repaint();
				Reprint();
				
				
			}
		}
		
		if(ae.getSource().equals(reset2Button)){
			if(G_MAX == G || G == 0){
				CR = Double.valueOf(text_CR.getText());
				S = Double.valueOf(text_init_S.getText());
				G_MAX = Integer.valueOf(text_init_G.getText());
				KOTAI_MAX = Math.max(4, Math.min(Integer.valueOf(text_kotai.getText()), kotai.length));
				exe = 1;
				
					
				// Moves to the next seeding mode on each press; the first press after Reset1 goes
				// from -1 to 0, and later presses cycle through the 4 modes by % 4.
				Switch++;
					
					
				range_set();
				init();
				init_pop();

				repaint();
				Reprint();
			}
		}
		
		if(ae.getSource().equals(startButton)){
			// Start acts only after a reset has set exe to 1. Clearing it afterwards stops a
			// second press from launching another worker on the same shared state. The crossover
			// and mutation flags are read only here.
			if(exe ==1){
				CR = Double.valueOf(text_CR.getText());
				S = Double.valueOf(text_init_S.getText());
				G_MAX = Integer.valueOf(text_init_G.getText());
				KOTAI_MAX = Math.max(4, Math.min(Integer.valueOf(text_kotai.getText()), kotai.length));
				if(radio1.isSelected()) C_flag = 0;
				if(radio2.isSelected()) C_flag = 1;
				if(radio_e1.isSelected()) E_flag = 0;
				if(radio_e2.isSelected()) E_flag = 1;

				Count thread = new Count();

				thread.start();
				exe =0;
			}
		}
		
	}
}
