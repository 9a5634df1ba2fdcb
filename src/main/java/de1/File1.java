/*
 * Keeps the optimizer's run logs in text files in the working directory. file_clear empties them,
 * and file1 and file2 append one comma-led row each from Main's static state. Each method opens,
 * writes and closes its file within the call, so rows build up across calls only through append
 * mode. Failures print a short marker and are otherwise swallowed.
 */
package de1;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class File1 {
	
	
	//過去のファイルデータを消去
	static void file_clear(){
		try {
			// A FileWriter opened without the append flag truncates the file, so closing it at
			// once leaves it empty.
			PrintWriter pw1 = new PrintWriter(
				new BufferedWriter(
					new FileWriter("file1.txt")
				)
			);
			pw1.close();
		} catch (IOException e) {
			System.out.print("error");
		}
		
		try {
			PrintWriter pw2 = new PrintWriter(
				new BufferedWriter(
					new FileWriter("file2.txt")
				)
			);
			pw2.close();
		} catch (IOException e) {
			System.out.print("error");
		}

		try {
			PrintWriter pw3 = new PrintWriter(
					new BufferedWriter(
						new FileWriter("file3.txt")
					)
				);
				pw3.close();
			} catch (IOException e) {
				System.out.print("error");
		}
	}

	//file1 個体平均値_最良値_失敗率 
	static void file1(){
		try {
			PrintWriter pw1 = new PrintWriter(
					new BufferedWriter(
						new FileWriter("file1.txt",true )
						)
					);
			
			// Each value is written after a comma, so every row begins with an empty field.
			pw1.print(","+Main.ave_fit);
			pw1.print(","+Main.kotai[0].fitness);
			// Gives the share of the last G_FILE generations whose mutant was clamped, e.g. 25 of
			// 100 gives 0.25; resetting over below starts the next window.
			pw1.print(","+(double)Main.over/Main.G_FILE);
			
			pw1.print("\n");
			Main.over=0;
			pw1.close();
		} catch (IOException e) {
			System.out.println("error_b");
	   }
	}
	//file2  個体.ベクトル
	static void file2(){
		try {
			PrintWriter pw2 = new PrintWriter(
					new BufferedWriter(
						new FileWriter("file2.txt", true)
						)
					);
			// Only index 0 is written, and DE_main's ascending sort puts the lowest fitness there.
			for(int i = 0 ; i < 1 ; i++){
				for(int j=0;j<Main.Ob;j++){
					pw2.print(","+Main.kotai[i].vector[j]);
				}

				pw2.print("\n");
			}
			pw2.print("\n");
			pw2.close();
		} catch (IOException e) {
			System.out.println("error_b");
	   }
	}
	
	static void item_input(){
		
		int i = 0;
		int[] dataArray = new int[1000]; 
		
		try {
			File csv = new File("tsp_data.txt");
			BufferedReader br = new BufferedReader(new FileReader(csv));
			
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ;
	}
	
	static void file3(){
		try {
			PrintWriter pw3 = new PrintWriter(
					new BufferedWriter(
						new FileWriter("file3.txt", true)
						)
					);
			
			pw3.close();
		} catch (IOException e) {
			System.out.println("error_b");
	   }

	}
	
}
