/*
 * Runs FenbeZoCreator over the sample FASTA and checks what it produces. DbCreatot writes a
 * database to a fresh temporary file, and test prints each protein's lookup and sequence. The
 * helper written reads that file back as lines. The helper sorted puts a sequence's letters in
 * order, so a shuffled decoy can be compared with its source whatever the letter order.
 */
package FenbeZo;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Utils.Captured;

public class FenbeZoCreatorTest {
	static final String FASTA = "src/test/resources/sample/uniprot_sprot(56.6).fasta";
	static final String ALBU = "MKWVTFISLLLLFSSAYSRGVFRRDTHKSEIAHRFKDLGEEHFKGLVLIAFSQYLQQCPFDEHVKLVNELTEFAKTCVADESHAGCEK";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String sorted(String s) {
		char[] c = s.toCharArray();
		Arrays.sort(c);
		return new String(c);
	}

	List written(String type) throws Exception {
		File out = tmp.newFile();
		new FenbeZoCreator().DbCreatot(FASTA, out.getPath(), type);
		return Files.readAllLines(out.toPath());
	}

	@Test
	public void shuffleWritesEachProteinThenItsDecoyOfTheSameLetters() throws Exception {
		List lines = written("shuffle");
		// Sixteen lines are eight header and sequence pairs: four targets, each followed by its
		// decoy.
		assertEquals(16, lines.size());
		assertEquals(">ALBU_BOVIN Serum albumin", lines.get(0));
		assertEquals(ALBU, lines.get(1));
		assertEquals(">rev_ALBU_BOVIN", lines.get(2));
		// A shuffled decoy keeps its target's letter counts, so the sorted letters match even
		// though the order differs.
		assertEquals(sorted(ALBU), sorted((String) lines.get(3)));
		assertEquals(">rev_CAH2_BOVIN", lines.get(14));
		assertEquals(sorted((String) lines.get(13)), sorted((String) lines.get(15)));
	}

	@Test
	public void otherTypeWritesNoDecoy() throws Exception {
		List lines = written("reverse");
		// The type "reverse" writes no decoys here: eight lines for the four targets.
		assertEquals(8, lines.size());
		assertEquals(Arrays.asList(">ALBU_BOVIN Serum albumin", ALBU, ">LYSC_CHICK Lysozyme C"), lines.subList(0, 3));
	}

	@Test
	public void listingPrintsLookupAndSequence() {
		String printed = Captured.out(() -> new FenbeZoCreator().test(FASTA));
		String[] lines = printed.split("\n");
		// The listing has two lines per protein, lookup then sequence, so the fourth protein's
		// lookup is at index 6.
		assertEquals(8, lines.length);
		assertEquals("ALBU_BOVIN", lines[0]);
		assertEquals(ALBU, lines[1]);
		assertEquals("CAH2_BOVIN", lines[6]);
	}
}
