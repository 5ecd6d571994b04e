/*
 * Checks basicAlg's loaders and scoring on the sample data. loadXTandem reads a result file, a
 * spectrum-to-peptide map and a peptide-to-protein map. scoreOfAlbumin loads peaks, PSMs and the
 * FASTA, scores the proteins with the named algorithm, and returns albumin's score from
 * distinct_protein. The remaining tests call the mass difference, window matching and PMFScore
 * directly on hand-made masses.
 */
package algorithms;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class basicAlgTest {
	static final String SAMPLE = "src/test/resources/sample/";
	static final String DATA = SAMPLE + "data/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static void loadXTandem(basicAlg alg) {
		alg.loadPSMXTandem(DATA + "XTandem_ISB18_Mix2_QSTAR_02_Output.txt",
				DATA + "XTandem_ISB18_Mix2_QSTAR_02_ResultToSeqMap.txt",
				DATA + "XTandem_ISB18_Mix2_QSTAR_02_SeqToProteinMap.txt");
	}

	static double scoreOfAlbumin(String algName, String massType) {
		basicAlg alg = new basicAlg();
		// The mass type must be set before loadMSInfo and loadProteinSeqs, since both results
		// depend on it.
		alg.m_massType = massType;
		alg.loadMSInfo(DATA + "ISB18_Mix2_QSTAR_02_MSData.txt");
		loadXTandem(alg);
		alg.loadProteinSeqs(SAMPLE + "uniprot_sprot(56.6).fasta", algName);
		// proteins missing from the database keep their peptide list
		assertTrue(alg.distinct_protein.get("rev_ALBU_BOVIN") instanceof ArrayList);
		return ((Double) alg.distinct_protein.get("ALBU_BOVIN")).doubleValue();
	}

	@Test
	public void xTandemLoadNegatesEValuesAndMarksRevPeptidesDecoy() {
		basicAlg alg = new basicAlg();
		loadXTandem(alg);
		assertEquals(8, alg.num_spectra);
		// E-values are stored negated: 1.0e-4 becomes -1.0e-4.
		assertEquals(-1.0e-4, alg.PSM_E_Value[0], 0);
		assertEquals(-2.0, alg.PSM_E_Value[7], 0);
		// Peptide ids are 1-based; PSMs 1 and 5 share peptide 1, giving seven peptides.
		assertArrayEquals(new int[] {1, 2, 3, 4, 1, 5, 6, 7}, alg.PSM_To_Seq_Id);
		assertEquals(7, alg.num_peptide);
		assertTrue(Arrays.equals(new boolean[] {false, false, false, false, false, true, true}, alg.is_decoy));
		assertEquals(Arrays.asList("CAH2_BOVIN", "MYG_HORSE"), alg.protein_list[4]);
		// distinct_protein first maps each protein to its peptide ids; for found proteins,
		// loadProteinSeqs replaces that list with a Double score.
		assertEquals(Arrays.asList(new Integer(1), new Integer(2)), alg.distinct_protein.get("LYSC_CHICK"));
	}

	@Test
	public void xTandemLoadSizesPeptidesByTheLargestLinkedId() throws Exception {
		File r = tmp.newFile(), l = tmp.newFile(), p = tmp.newFile();
		Files.write(r.toPath(), "h\nP\t9\t1\t0\t50\t0\t0.01\nP\t9\t1\t0\t40\t0\t0.5\n".getBytes());
		Files.write(l.toPath(), "spectrum\tpeptide\n1\t2\n2\t1\n".getBytes());
		Files.write(p.toPath(), "peptide\trank\tsequence\tprotein\n1\t1\tAK\tP1\n2\t1\tCK\trev_P2\n".getBytes());
		basicAlg alg = new basicAlg();
		alg.loadPSMXTandem(r.getPath(), l.getPath(), p.getPath());
		// The first linked peptide is 2, yet both peptides get slots: the size follows the largest
		// id, so peptide 1, linked later, still fits.
		assertEquals(2, alg.num_peptide);
		assertEquals(Arrays.asList("rev_P2"), alg.protein_list[1]);
		// Decoy status follows the rev_ prefix of the protein name.
		assertTrue(Arrays.equals(new boolean[] {false, true}, alg.is_decoy));
	}

	@Test
	public void cruxLoadMergesTargetAndDecoy() {
		basicAlg alg = new basicAlg();
		alg.loadPSMCrux(DATA + "Crux_ISB_search.target.txt", DATA + "Crux_ISB_search.decoy.txt", 3.0);
		// These are the same files and threshold as the transformRawCruxOutput test, and the
		// arrays match it.
		assertArrayEquals(new double[] {4.1, 3.5, 3.8, 3.0, 3.1}, alg.PSM_E_Value, 0);
		assertArrayEquals(new int[] {1, 2, 3, 1, 4}, alg.PSM_To_Seq_Id);
		assertTrue(Arrays.equals(new boolean[] {false, false, true, true}, alg.is_decoy));
		assertEquals(Arrays.asList("rev_CAH2_BOVIN", "rev_MYG_HORSE"), alg.protein_list[3]);
		assertEquals(Arrays.asList(new Integer(2)), alg.distinct_protein.get("rev_LYSC_CHICK"));
	}

	@Test
	public void peakListTakesMassesOrMzLessAHydrogen() {
		basicAlg alg = new basicAlg();
		alg.loadMSInfo(DATA + "ISB18_Mix2_QSTAR_02_MSData.txt");
		// Nine peaks; by default they are read as masses and left unchanged.
		assertEquals(9, alg.exp_mz.length);
		assertEquals(711.3664, alg.exp_mz[0], 0);
		alg.m_MZorMass = "M/Z";
		alg.loadMSInfo(DATA + "ISB18_Mix2_QSTAR_02_MSData.txt");
		// With M/Z each value loses a hydrogen mass: 1.007825 for monoisotopic, and 1.00794 for
		// the type spelled "Avarage"; the M/Z setting carries over between loads.
		assertEquals(711.3664 - 1.007825, alg.exp_mz[0], 1e-9);
		alg.m_massType = "Avarage";
		alg.loadMSInfo(DATA + "ISB18_Mix2_QSTAR_02_MSData.txt");
		assertEquals(711.3664 - 1.00794, alg.exp_mz[0], 1e-9);
	}

	@Test
	public void fingerprintScoresOfTheFoundProteins() {
		// albumin: 4 of its 21 peptide masses (one missed cleavage) are in the 9 peaks
		assertEquals(4.0 / 21, scoreOfAlbumin("SPC", "Monoisotopic"), 1e-12);
		assertEquals(56.01663109715509, scoreOfAlbumin("ProFound", "Monoisotopic"), 1e-6);
		assertEquals(21.429504929168452, scoreOfAlbumin("Piums", "Monoisotopic"), 1e-9);
		assertEquals(4.0, scoreOfAlbumin("ZScore", "Monoisotopic"), 0);
		// the peaks are monoisotopic, so average masses match none
		assertEquals(0.0, scoreOfAlbumin("SPC", "Avarage"), 0);
	}

	@Test
	public void massDifferenceInPpmOrDa() {
		basicAlg alg = new basicAlg();
		// The default tolerance is in ppm: 0.05 / 1000 × 10^6 = 50.
		assertEquals(50.0, alg.calculateMassDiff(1000.05, 1000.0), 1e-6);
		alg.m_massToleranceType = "Da";
		// In Da the difference is absolute: 999.95 against 1000 gives 0.05, not -0.05.
		assertEquals(0.05, alg.calculateMassDiff(999.95, 1000.0), 1e-9);
	}

	@Test
	public void matchingPairsEachExperimentalMassWithItsWindow() {
		basicAlg alg = new basicAlg();
		alg.m_massToleranceType = "Da";
		alg.m_massTolerance = 0.05;
		double[] exp = {1000.0, 500.0, 2000.0};
		double[] th = {3000.0, 1000.02, 500.01, 1000.03};
		// matched[0] lists the experimental indices with a hit, 1 (500) then 0 (1000). matched[1]
		// holds, for each hit, the theoretical indices in its window: 500.01 for 500, and 1000.02
		// and 1000.03 for 1000. The mass 2000 has no hit, and 3000 matches nothing.
		ArrayList[] matched = alg.findMathedPeptideMasses(exp, th);
		assertEquals(Arrays.asList(new Integer(1), new Integer(0)), matched[0]);
		assertEquals(Arrays.asList(new Integer(2)), matched[1].get(0));
		assertEquals(Arrays.asList(new Integer(1), new Integer(3)), matched[1].get(1));
		// only the 500 window holds a single theoretical mass
		assertEquals(1, alg.countUniqueHit(exp, th));
	}

	@Test
	public void unknownNamesAndSinglePeaksScoreZero() {
		basicAlg alg = new basicAlg();
		double[] th = {500.0, 1000.0};
		// An unrecognized name scores 0, as do Piums and ProFound with a single peak, while SPC
		// gives 1 of 2 theoretical masses matched, 0.5.
		assertEquals(0.0, alg.PMFScore("Mascot", new double[] {500.0, 1000.0}, th), 0);
		assertEquals(0.0, alg.PMFScore("Piums", new double[] {500.0}, th), 0);
		assertEquals(0.0, alg.PMFScore("ProFound", new double[] {500.0}, th), 0);
		assertEquals(0.5, alg.PMFScore("SPC", new double[] {500.0}, th), 0);
	}
}
