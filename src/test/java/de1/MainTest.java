/*
 * Drives the differential evolution window end to end through its own controls and static state.
 * start() calls Main.main once and keeps the Main frame from the open frames, and all tests share
 * that one window and Main's static fields. Tests that run a search first set the function,
 * generation limit and population through reset, and then poll Main.G until it reaches G_MAX.
 */
package de1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

//Main.main で窓を開き、窓のボタンと欄を通して各機能を試す
class MainTest {

	/**
	 * The one Main window found by start(); tests reach its buttons and fields through it.
	 */
	static Main frame;

	@BeforeAll
	static void start() {
		Main.main(new String[0]);
		// Frame.getFrames lists the frames created in this process; if several are Main, the last
		// one found is kept.
		for(Frame f : Frame.getFrames()){
			if(f instanceof Main) frame = (Main)f;
		}
	}

	static void click(JButton b) throws Exception {
		// invokeAndWait blocks until the button's listeners have run on the event thread, so
		// whatever they set can be read right after this returns.
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/**
	 * The fields are filled before the click because the button's listener reads them.
	 */
	static void reset(JButton b, int func, String gMax, String kotai) throws Exception {
		Main.combo.setSelectedIndex(func);
		frame.text_init_G.setText(gMax);
		frame.text_kotai.setText(kotai);
		click(b);
	}

	static void waitForEnd() throws Exception {
		// Polls every 10 ms for at most 60 seconds; the assert below fails the test if the run had
		// not reached G_MAX by then.
		long end = System.currentTimeMillis() + 60000;
		while(Main.G < Main.G_MAX && System.currentTimeMillis() < end) Thread.sleep(10);
		assertEquals(Main.G_MAX, Main.G);
	}

	static boolean near(double x, double yose) {
		// True when x lies in the band from yose up to yose plus RANGE/HIROSA.
		return x >= yose && x <= yose + Main.RANGE / Main.HIROSA;
	}

	@Test
	void startOpensTheWindow() throws Exception {
		assertTrue(frame.isShowing());
		assertEquals("Original Diffrential Evolution  次元数:10", frame.getTitle());
		assertEquals(6, Main.combo.getItemCount());
		assertEquals("F6  Sphere関数", Main.combo.getItemAt(5));
		MainPanel panel = (MainPanel)Arrays.stream(frame.getContentPane().getComponents())
				.filter(c -> c instanceof MainPanel).findFirst().get();
		assertTrue(panel.isShowing());
		assertEquals("実行", frame.startButton.getText());

		//盤が窓の中で下にずれていても、軸は盤の oy に引く
		BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight() + 50, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = img.createGraphics();
			g.translate(0, 50);
			panel.paint(g);
		});
		assertEquals(Color.black.getRGB(), img.getRGB(panel.getWidth() - 1, panel.oy + 50));
	}

	@Test
	void reset1ReadsTheFieldsAndShowsTheNewBest() throws Exception {
		// CR and S are set before reset, which reads them into Main.CR and Main.S.
		frame.text_CR.setText("0.8");
		frame.text_init_S.setText("0.6");
		reset(frame.reset1Button, 1, "100", "50");
		assertEquals(0.8, Main.CR);
		assertEquals(0.6, Main.S);
		assertEquals(100, Main.G_MAX);
		assertEquals(50, Main.KOTAI_MAX);
		// Function index 1 gives a range of 32.768.
		assertEquals(32.768, Main.RANGE);
		assertEquals(1, Main.exe);
		for(int i = 0 ; i < Main.KOTAI_MAX ; i++){
			for(double x : Main.kotai[i].vector) assertTrue(Math.abs(x) <= Main.RANGE);
		}
		// Before a run, the label shows kotai[0]'s fitness in blue.
		assertEquals(Main.nf.format(Function.Func(Main.kotai[0].vector)), frame.label_best_fit.getText());
		assertEquals(Color.blue, frame.label_best_fit.getForeground());
		assertEquals(Main.nf.format(Main.kotai[0].vector[9]), frame.Gbest_L[9].getText());

		reset(frame.reset1Button, 1, "100", "300");	//個体数は配列の 200 まで、変異に要る 4 から
		assertEquals(200, Main.KOTAI_MAX);
		reset(frame.reset1Button, 1, "100", "3");
		assertEquals(4, Main.KOTAI_MAX);
	}

	@Test
	void reset2MovesThroughTheClusteredStarts() throws Exception {
		reset(frame.reset1Button, 0, "100", "50");
		// Each reset2 click moves to the next start: every variable near -YOSE, then only the
		// first variable stays there, then every variable near +YOSE.
		click(frame.reset2Button);
		for(int i = 0 ; i < Main.KOTAI_MAX ; i++){
			for(double x : Main.kotai[i].vector) assertTrue(near(x, -Main.YOSE));
		}
		click(frame.reset2Button);
		boolean spread = false;
		for(int i = 0 ; i < Main.KOTAI_MAX ; i++){
			assertTrue(near(Main.kotai[i].vector[0], -Main.YOSE));
			// At least one individual's second variable must leave the band.
			spread |= !near(Main.kotai[i].vector[1], -Main.YOSE);
		}
		assertTrue(spread);
		click(frame.reset2Button);
		for(int i = 0 ; i < Main.KOTAI_MAX ; i++){
			for(double x : Main.kotai[i].vector) assertTrue(near(x, Main.YOSE));
		}
		assertEquals(Main.nf.format(Function.Func(Main.kotai[0].vector)), frame.label_best_fit.getText());
	}

	@Test
	void runReachesTheOptimumAndIgnoresResetsAndRepeats() throws Exception {
		frame.text_CR.setText("0.9");
		frame.text_init_S.setText("0.5");
		frame.radio1.setSelected(true);
		frame.radio_e1.setSelected(true);
		reset(frame.reset1Button, 5, "40000", "20");
		click(frame.startButton);
		// Waits up to about 5 seconds for G to leave 0, so the next reset arrives while the search
		// is running.
		for(int i = 0 ; Main.G == 0 && i < 5000 ; i++) Thread.sleep(1);
		reset(frame.reset1Button, 5, "40000", "30");	//実行中の Reset は何もしない
		assertEquals(20, Main.KOTAI_MAX);
		waitForEnd();
		// After the run, the label turns red and shows kotai[0]'s fitness, which must lie within
		// delta_kotae.
		assertEquals(Color.red, frame.label_best_fit.getForeground());
		assertEquals(Main.nf.format(Main.kotai[0].fitness), frame.label_best_fit.getText());
		assertTrue(Main.kotai[0].fitness <= Main.delta_kotae);

		click(frame.startButton);		//Reset なしの実行は何もしない
		// A started run would change G in this time, so an unchanged G shows the click did
		// nothing.
		Thread.sleep(200);
		assertEquals(Main.G_MAX, Main.G);
	}

	@Test
	void eachFunctionHasItsOptimumAtKotae() {
		// Rows not filled stay at zero, which this test treats as the optimum of those functions.
		double[][] best = new double[6][Main.Ob];
		Arrays.fill(best[0], 420.968746);
		Arrays.fill(best[2], 1.0);
		for(int n = 0 ; n < 6 ; n++){
			Main.combo.setSelectedIndex(n);
			// range_set is called after the combo changes so that Func evaluates the newly
			// selected function.
			frame.range_set();
			assertEquals(Main.KOTAE, Function.Func(best[n]), Main.delta_kotae, "F" + (n + 1));
			// Moving one variable by 0.5 must push the value past the tolerance.
			best[n][3] += 0.5;
			assertTrue(Function.Func(best[n]) > Main.KOTAE + Main.delta_kotae, "F" + (n + 1));
		}
	}

	@Test
	void mutationClampsToTheRangeAndCountsTheOverrun() throws Exception {
		reset(frame.reset1Button, 5, "100", "20");
		for(int i = 0 ; i < Main.KOTAI_MAX ; i++){
			// Individual i has every variable equal to i, so with S = 100 the differences push
			// every mutant variable past the range.
			Arrays.fill(Main.kotai[i].vector, i);
		}
		Main.S = 100;
		Main.E_flag = 0;
		Main.over = 0;
		Main.target_set();
		Main.mutation();
		for(double x : Main.m_vector) assertEquals(Main.RANGE, Math.abs(x));
		// Clamping this mutant raises over by exactly one.
		assertEquals(1, Main.over);
	}

	@Test
	void crossoverTakesOneMutantVariableAtLeastAndAllAtCrOne() {
		// The trial can only hold 1.0 or 2.0, so counting 2.0 counts the variables taken from the
		// mutant: one at CR 0 and all Ob at CR 1.
		Arrays.fill(Main.target_vector, 1.0);
		Arrays.fill(Main.m_vector, 2.0);
		for(double cr : new double[]{0.0, 1.0}){
			Main.CR = cr;
			int expected = cr == 0.0 ? 1 : Main.Ob;
			Main.crossover_exp();
			assertEquals(expected, Arrays.stream(Main.trial_vector).filter(x -> x == 2.0).count(), "exp");
			Main.crossover_bin();
			assertEquals(expected, Arrays.stream(Main.trial_vector).filter(x -> x == 2.0).count(), "bin");
		}
	}

	@Test
	void theLogWritesAverageBestAndBestVector() throws Exception {
		// finally turns logging off again, so later tests write no files.
		Main.FILE_ON = 1;
		try{
			// The file is filled first, so its zero size after the reset shows that reset empties
			// it.
			Files.writeString(Path.of("file3.txt"), "old");
			frame.radio2.setSelected(true);
			frame.radio_e2.setSelected(true);
			reset(frame.reset1Button, 0, "350", "20");
			assertEquals(0, Files.size(Path.of("file3.txt")));
			click(frame.startButton);
			waitForEnd();
			assertEquals(1, Main.C_flag);
			assertEquals(1, Main.E_flag);
			List<String> file1 = Files.readAllLines(Path.of("file1.txt"));
			// 350 generations give four log lines, each with four comma-separated fields.
			assertEquals(4, file1.size());
			for(String line : file1) assertEquals(4, line.split(",").length);
			List<String> file2 = Files.readAllLines(Path.of("file2.txt"));
			file2.removeIf(String::isEmpty);
			assertEquals(4, file2.size());
			for(String line : file2){
				String[] v = line.split(",");
				// Each line holds one leading field and then the Ob vector values, each within
				// ±RANGE.
				assertEquals(Main.Ob + 1, v.length);
				for(int j = 1 ; j <= Main.Ob ; j++) assertTrue(Math.abs(Double.parseDouble(v[j])) <= Main.RANGE);
			}
		}finally{
			Main.FILE_ON = 0;
		}
	}
}
