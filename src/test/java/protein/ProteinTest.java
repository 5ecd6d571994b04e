/*
 * Checks the protein package: PeptideGenerator's tryptic digest and mass tables on short
 * sequences, and FastaLoader's parsing of a small temporary file. sortedMasses wraps a sequence in
 * a Protein and sorts the peptide masses, so the assertions do not depend on the order in which
 * the digest returns them.
 */
package protein;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProteinTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static double[] sortedMasses(PeptideGenerator pg, String seq) {
		double[] masses = pg.getPeptideMasses(new Protein(">p", seq.getBytes()));
		Arrays.sort(masses);
		return masses;
	}

	@Test
	public void trypsinCutsAfterKOrRUnlessProlineFollows() {
		PeptideGenerator pg = new PeptideGenerator();
		double[] masses = sortedMasses(pg, "MKWVTFISLLFLFSSAYSR");
		assertEquals(2, masses.length);
		// The sequence splits into MK and WVTFISLLFLFSSAYSR; the smaller is M + K + water =
		// 131.04049 + 128.09496 + 18.01056 = 277.14601.
		assertEquals(277.146, masses[0], 0.001);
		// The K in AK is followed by P, so there is no cut and one peptide; an empty sequence
		// gives no peptide.
		assertEquals(1, sortedMasses(pg, "AKPEPTIDER").length);
		assertEquals(0, sortedMasses(pg, "").length);
		// a peptide with a letter outside the 20 residues has no mass
		assertEquals(1, sortedMasses(pg, "MKWXR").length);
	}

	@Test
	public void missedCleavagesAddSpanningPeptides() {
		PeptideGenerator pg = new PeptideGenerator();
		pg.setMaxMissedCleavages(1);
		double[] masses = sortedMasses(pg, "MKWVTFISLLFLFSSAYSR");
		assertEquals(3, masses.length);
		// the spanning peptide carries one water, not two
		assertEquals(masses[0] + masses[1] - 18.01056, masses[2], 1e-6);
		pg.setMaxMissedCleavages(2);
		// AKGRGK cuts into AK, GR and GK; with up to two missed cleavages, every run of one to
		// three pieces counts: 3 + 2 + 1 = 6.
		assertEquals(6, sortedMasses(pg, "AKGRGK").length);
	}

	@Test
	public void averageMassesDifferFromMonoisotopic() {
		PeptideGenerator pg = new PeptideGenerator();
		pg.setMassTable(PeptideGenerator.getMasses(false));
		pg.setDigest(1);
		// The smallest average-mass peptide is again MK: M, K and the average water from the
		// table's last entry.
		assertEquals(131.1926 + 128.1741 + 18.01528, sortedMasses(pg, "MKWVTFISLLFLFSSAYSR")[0], 1e-6);
	}

	@Test
	public void fastaJoinsSequenceLinesAndKeepsEmptyEntries() throws Exception {
		File fasta = tmp.newFile();
		// The space in the second sequence line is dropped, and the header-only rev_ entry still
		// yields a Protein with an empty sequence.
		Files.write(fasta.toPath(), ">sp|P1 first protein\nMKW VT\nFIS\n>rev_sp|P1\n>P2\nAKR\n".getBytes());
		FastaLoader loader = new FastaLoader(fasta);
		// Two passes show that iterator starts from the first protein each time.
		for (int pass = 0; pass < 2; pass++) {
			Iterator it = loader.iterator();
			Protein p = (Protein) it.next();
			assertEquals("sp|P1 first protein", p.getHeader());
			assertEquals("sp|P1", p.getLookup());
			assertEquals("MKWVTFIS", p.getSequenceAsString());
			p = (Protein) it.next();
			assertEquals("rev_sp|P1", p.getLookup());
			assertEquals("", p.getSequenceAsString());
			assertEquals("AKR", ((Protein) it.next()).getSequenceAsString());
			assertFalse(it.hasNext());
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFastaThrows() throws Exception {
		// FileReader throws FileNotFoundException for a missing file before anything is read.
		new FastaLoader(new File(tmp.getRoot(), "missing.fasta"));
	}
}
