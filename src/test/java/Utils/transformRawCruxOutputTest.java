/*
 * Checks transformRawCruxOutput. Its transform method merges a Crux target and decoy result file
 * under a score threshold, prints one row per kept scan, and fills the arrays that the scoring
 * code reads. Its evaluate methods compare protein names with a list of true proteins.
 */
package Utils;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class transformRawCruxOutputTest {
	static final String DATA = "src/test/resources/sample/data/";

	@Test
	public void mergeKeepsBestHitPerScanAndDecoysTakeScansOnlyByHigherScores() {
		transformRawCruxOutput rco = new transformRawCruxOutput();
		String printed = Captured.out(() -> rco.transform(DATA + "Crux_ISB_search.target.txt",
				DATA + "Crux_ISB_search.decoy.txt", 3.0));
		// scan 4 is under the threshold, scan 2's decoy only ties, scan 3's decoy is higher
		assertTrue(printed.endsWith("1\t1\t4.1\tLVNELTEFAK\tALBU_BOVIN\n"
				+ "1\t2\t3.5\tGYSLGNWVCAAK\tLYSC_CHICK\n"
				+ "0\t3\t3.8\tRYNDLGH\tLYSC_CHICK\n"
				+ "1\t6\t3.0\tLVNELTEFAK\tALBU_BOVIN\n"
				+ "0\t5\t3.1\tNGAIPFDRE\tCAH2_BOVIN,MYG_HORSE\n"));
		// Five kept spectra point at four peptides; the first and fourth PSMs share peptide 1, so
		// the ids are 1-based and is_decoy is indexed by id minus one.
		assertEquals(5, rco.num_spectra);
		assertArrayEquals(new double[] {4.1, 3.5, 3.8, 3.0, 3.1}, rco.PSM_E_Value, 0);
		assertArrayEquals(new int[] {1, 2, 3, 1, 4}, rco.PSM_To_Seq_Id);
		assertEquals(4, rco.num_peptide);
		assertTrue(Arrays.equals(new boolean[] {false, false, true, true}, rco.is_decoy));
		// A decoy peptide stores its proteins with a rev_ prefix, while its printed row shows the
		// plain names.
		assertEquals(Arrays.asList("rev_CAH2_BOVIN", "rev_MYG_HORSE"), rco.protein_list[3]);
		assertEquals(Arrays.asList("ALBU_BOVIN"), rco.protein_list[0]);
	}

	@Test
	public void evaluateCountsTruePositivesWithoutDecoys() {
		String[] truth = {"ALBU_BOVIN", "LYSC_CHICK", "MYG_HORSE", "CAH2_BOVIN", "BGAL_ECOLI", "CYC_HORSE"};
		String[] selected = {"sp|ALBU_BOVIN|", "LYSC_CHICK", "MYG_HORSE", "rev_CAH2_BOVIN"};
		int[] hits = new int[1];
		String printed = Captured.out(() -> hits[0] = transformRawCruxOutput.evaluate(selected, truth));
		// Three hits, since sp|ALBU_BOVIN| still counts for albumin but rev_CAH2_BOVIN does not:
		// precision 3/4 = 0.75, recall 3/6 = 0.5, F1 = 2·0.75·0.5/1.25 = 0.6.
		assertEquals(3, hits[0]);
		assertTrue(printed.contains("Precision:0.75\nRecall:0.5\nF1:0.6"));

		String none = Captured.out(() -> transformRawCruxOutput.evaluate(new String[] {"rev_ALBU_BOVIN"}, truth));
		assertTrue(none.contains("F1:0.0"));

		transformRawCruxOutput rco = new transformRawCruxOutput();
		// Unlike the array form, the single-name evaluate matches a rev_ name against its target
		// in the list.
		assertTrue(rco.evaluate("rev_ALBU_BOVIN", truth));
		assertFalse(rco.evaluate("TRY1_BOVIN", truth));
	}
}
