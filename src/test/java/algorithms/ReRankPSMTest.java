/*
 * Checks ReRankPSM's rankings and protein-level steps on the sample spectra and search results.
 * The load method copies the sample FASTA into a temporary file and appends two reversed decoy
 * entries. It then loads the peak list and the PSMs, so every test starts from that state. The
 * ranking tests read the ROC points printed as x and y arrays, and the protein tests read the
 * table that each step fills.
 */
package algorithms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Captured;

public class ReRankPSMTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	ReRankPSM alg = new ReRankPSM();
	String db;

	@Before
	public void load() throws Exception {
		// the sample database with fixed decoys: the reversed albumin and myoglobin
		File fasta = tmp.newFile();
		// REPLACE_EXISTING is needed because newFile has already created the target file.
		Files.copy(new File(basicAlgTest.SAMPLE + "uniprot_sprot(56.6).fasta").toPath(), fasta.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Files.write(fasta.toPath(), (">rev_ALBU_BOVIN\nKECGAHSEDAVCTKAFETLENVLKVHEDFPCQQLYQSFAILVLGKFHEEGLDKFRHAIESKHTDRRFVGRSYASSFLLLLSIFTVWKM\n"
				+ ">rev_MYG_HORSE\nKLHKFKDFKELTEPHGTFLRILVEQGHGAIDAEVKGWVNLVQQWEGDSLG\n").getBytes(), StandardOpenOption.APPEND);
		db = fasta.getPath();
		alg.loadMSInfo(basicAlgTest.DATA + "ISB18_Mix2_QSTAR_02_MSData.txt");
		basicAlgTest.loadXTandem(alg);
	}

	@Test
	public void rankingBySearchScorePrintsRocPoints() {
		String printed = Captured.out(() -> alg.evalRankPerformance());
		assertTrue(printed.contains("-0.01\t\tcorrect\n-0.3\t\tdecoy\n-0.5\t\tcorrect\n-2.0\t\tdecoy\n"));
		assertTrue(printed.endsWith("x1=[0,0.5,0.5,1.0];\ny1=[0,0.8333333333333334,1.0,1.0];\n"));
		// Ranking by search score alone leaves Ranking_Scores equal to PSM_E_Value.
		assertArrayEquals(alg.PSM_E_Value, alg.Ranking_Scores, 0);
	}

	@Test
	public void combinedRankingBlendsSearchAndFingerprintScores() {
		alg.loadProteinSeqs(db, "SPC");
		// a ranking run first must not change the counts the ROC points rest on
		String printed = Captured.out(() -> {
			alg.evalRankPerformance();
			alg.evalRankPerformance_with_MS(0.5);
		});
		// spectrum 1: best E-value and albumin, the best SPC
		assertEquals(1.0, alg.Ranking_Scores[0], 1e-12);
		assertTrue(printed.contains("0.7361612398801758\t\tcorrect\n0.6532821206277706\t\tdecoy\n"));
		// The ROC points equal those of the search-score ranking, so here the blend keeps the
		// order of correct and decoy hits.
		assertTrue(printed.endsWith("x2=[0,0.5,0.5,1.0];\ny2=[0,0.8333333333333334,1.0,1.0];\n"));
	}

	@Test
	public void proteinProbabilityKeepsProteinsOfProbablePeptides() {
		// These are the same eight scores as in the PeptideProphet test: five high and three low.
		alg.Ranking_Scores = new double[] {0.71, 0.67, 0.6, 0.56, 0.58, 0.03, 0.08, 0.03};
		Hashtable[] table = new Hashtable[1];
		String printed = Captured.out(() -> table[0] = alg.evalProteinLevelPerformance(0.9));
		// Only the three target proteins of probable peptides pass 0.9, and no decoy does.
		assertEquals(3, table[0].size());
		assertTrue(table[0].keySet().containsAll(java.util.Arrays.asList("ALBU_BOVIN", "LYSC_CHICK", "MYG_HORSE")));
		assertTrue(printed.contains("Number of decoy proteins above the threshold:0"));
	}

	@Test
	public void luAddsTheProteinsUnderTheFdr() {
		Hashtable table = new Hashtable();
		table.put("X", new Integer(5));
		// LuPMFAlg adds to the given table: the entry X is kept, and each added protein maps to 1.
		String printed = Captured.out(() -> alg.LuPMFAlg(db, 4, 0.3, table));
		// albumin and lysozyme, then the reversed albumin stops at FDR 1/2
		assertTrue(printed.contains("rev_ALBU_BOVIN"));
		assertTrue(printed.contains("Stopping FDR:0.5"));
		// There are three entries, X plus albumin and lysozyme; the reversed albumin that stops
		// the walk is printed but not added.
		assertEquals(3, table.size());
		assertEquals(new Integer(1), table.get("ALBU_BOVIN"));
		assertEquals(new Integer(1), table.get("LYSC_CHICK"));
		assertEquals(new Integer(5), table.get("X"));
	}
}
