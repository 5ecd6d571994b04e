package Validation.ProteinProb;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import Utils.Captured;

public class ProteinInferenceTest {
	// peptides 0..5 map to {A,B}, {B}, {C}, {rev_D}, {rev_E}, {F}; peptide 0 has two PSMs
	double[] scores = {0.9, 0.8, 0.7, 0.6, 0.1, 0.05, 0.01};
	int[] psmToSeq = {1, 2, 3, 1, 4, 5, 6};
	boolean[] isDecoy = {false, false, false, true, true, false};
	ArrayList[] proteins = {new ArrayList(Arrays.asList("A", "B")), new ArrayList(Arrays.asList("B")),
			new ArrayList(Arrays.asList("C")), new ArrayList(Arrays.asList("rev_D")),
			new ArrayList(Arrays.asList("rev_E")), new ArrayList(Arrays.asList("F"))};

	@Test
	public void setCoveringPicksProteinsByUncoveredScoreUntilTheShareIsCovered() {
		SetCovering sc = new SetCovering();
		String[][] picked = new String[1][];
		String printed = Captured.out(() -> {
			sc.generateDataForProteinInference(scores, psmToSeq, isDecoy, proteins, 0.3);
			picked[0] = sc.greedySC(0.7);
		});
		// the second decoy reaches FDR 2/4 and stops the walk: peptide 5 is left out
		assertEquals(5.0, sc.numPeptidesToBeCovered, 0);
		assertEquals(2.55, sc.pm, 1e-12);
		assertEquals(5, sc.proteinNames.length);
		// B covers 0.9 + 0.8 first; A then adds nothing, C adds 0.7 and reaches 0.7 * 2.55
		assertArrayEquals(new String[] {"B", "C"}, picked[0]);
		assertTrue(printed.contains("Number of proteins with >=2 peptides:1"));
		assertTrue(printed.endsWith("Number of decoy proteins:0\n"));
	}

	@Test
	public void setCoveringStartsAfreshAndStopsWhenNothingIsLeftToCover() {
		// the covered sum 1.97 + 0.96 + 0.1 + 0.05 rounds just below pm, summed in another order
		double[] close = {0.99, 0.98, 0.96, 0.6, 0.1, 0.05, 0.01};
		SetCovering sc = new SetCovering();
		String[][] picked = new String[2][];
		Captured.out(() -> {
			sc.generateDataForProteinInference(close, psmToSeq, isDecoy, proteins, 0.3);
			sc.generateDataForProteinInference(close, psmToSeq, isDecoy, proteins, 0.3);
			picked[0] = sc.greedySC(0.7);
			picked[1] = sc.greedySC(1.0);
		});
		assertEquals(3.08, sc.pm, 1e-12);
		assertArrayEquals(new String[] {"B", "C"}, picked[0]);
		// A adds nothing once B is picked, so it is never picked
		assertArrayEquals(new String[] {"B", "C", "rev_D", "rev_E"}, picked[1]);
	}

	@Test
	public void apsRanksProteinsBySummedScores() {
		String printed = Captured.out(() -> new APS().ProteinIDWithAPS(scores, psmToSeq, proteins));
		assertTrue(printed.contains("B\t\tcorrect\nA\t\tcorrect\nC\t\tcorrect\nrev_D\t\tdecoy\nrev_E\t\tdecoy\nF\t\tcorrect\n"));
		assertTrue(printed.endsWith("x1=[0,0.5,0.5,1.0];\ny1=[0,0.75,0.75,0.75];\n"));
	}
}
