/*
 * Re-ranks peptide-spectrum matches by mixing each match's own score with the average count score
 * of the proteins its sequence maps to. It prints ROC-style false and true positive rate vectors,
 * using target/decoy labels. Ranking_Scores holds whichever ranking ran last, and
 * evalProteinLevelPerformance reads it, so one of the evalRankPerformance methods must run first.
 * LuPMFAlg separately scores database proteins by how many theoretical digest masses hit the
 * experimental m/z values, normalised against random sequences built from target residue
 * frequencies.
 */
package algorithms;

import Validation.PeptideProb.PeptideProphet;
import Validation.ProteinProb.DirectProteinProb;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;

import protein.FastaLoader;
import protein.PeptideGenerator;
import protein.Protein;

import weka.core.Utils;

public class ReRankPSM extends basicAlg {
	public double[] Ranking_Scores;

	/**
	 * Weights the spectral count set by how far each set is from uniform, as one minus normalised
	 * Shannon entropy, so lambda = f1/(f1+f2). For example, s1 = {1,0} gives e1 = 0 and f1 = 1,
	 * while s2 = {1,1} gives e2 = 1 and f2 = 0, so lambda = 1.
	 */
	public double weightAssignment(double[] s2, double[] s1) {
		// entropy-based weight of the two normalized score sets
		double lambda = 0;
		double sum2 = Utils.sum(s2);
		double sum1 = Utils.sum(s1);
		double e1 = 0;
		double e2 = 0;
		for (int i = 0; i < s2.length; i++) {
			// Zero entries are skipped because p·log p tends to 0, and Math.log(0) would give
			// -Infinity times zero.
			if (s2[i] > 0)
				e2 += (s2[i] / sum2) * Math.log((s2[i] / sum2));
			if (s1[i] > 0)
				e1 += (s1[i] / sum1) * Math.log((s1[i] / sum1));
		}
		// Dividing by log n scales the entropy to the range 0 to 1, so for each set f is 0 for
		// flat scores and 1 for scores concentrated on one entry.
		e2 = -e2 / Math.log(s2.length);
		e1 = -e1 / Math.log(s1.length);
		double f2 = 1 - e2;
		double f1 = 1 - e1;
		lambda = f1 / (f1 + f2);
		System.out.println("parameter:" + lambda);
		return lambda;
	}

	// for ranking Bayesian approach
	public Hashtable evalProteinLevelPerformance(double probThreshold) {
		// Ranking_Scores must already be filled; the EM-transformed scores go on to the protein
		// probability step along with the sequence mapping and protein lists.
		PeptideProphet PepP = new PeptideProphet();
		double[] transformed_score = PepP.EM(Ranking_Scores);
		DirectProteinProb Dpp = new DirectProteinProb();
		return Dpp.calcProb(transformed_score, PSM_To_Seq_Id, protein_list,
				probThreshold);
	}

	/**
	 * Ranks matches by PSM_E_Value alone and prints the curve as x1/y1 vectors.
	 */
	public void evalRankPerformance() {
		Ranking_Scores = new double[num_spectra];
		for (int i = 0; i < num_spectra; i++) {
			Ranking_Scores[i] = PSM_E_Value[i];
		}
		String x = "[0,";
		String y = "[0,";
		System.out.println("Score\tStatus");
		// Utils.sort returns indices in ascending score order, so walking them backwards visits
		// the highest scores first.
		int[] pos = Utils.sort(PSM_E_Value);
		double FP = 0;
		double num_correct = 0;
		double FPR = 0;
		double TPR = 0;
		num_positive = 0;
		num_negative = 0;
		for (int i = 0; i < num_spectra; i++) {
			// PSM_To_Seq_Id values are 1-based, hence the -1 when indexing is_decoy.
			if (is_decoy[PSM_To_Seq_Id[i] - 1]) {
				num_negative++;
			} else {
				num_positive++;
			}
		}
		double old_fpr_start = 0, old_fpr_end = 0, old_tpr_end = 0;
		// from last to first
		for (int i = num_spectra - 1; i > -1; i--) {
			if (is_decoy[PSM_To_Seq_Id[pos[i]] - 1]) {
				FP++;
				System.out.println(PSM_E_Value[pos[i]] + "\t\t" + "decoy");
			} else {
				num_correct++;
				System.out.println(PSM_E_Value[pos[i]] + "\t\t" + "correct");
			}
			FPR = FP / num_negative;
			TPR = num_correct / num_positive;

			// A point is recorded only when FPR rises above the last recorded value. Before it,
			// the previous step's point is added as the corner where TPR climbed. For example,
			// labels target, target, decoy, target, decoy with 2 decoys and 3 targets give
			// x1=[0,0.5,0.5,1] and y1=[0,0.667,1,1].
			if (FPR > 0 && FPR > old_fpr_start) {
				if (old_fpr_end > 0
						&& (FPR - old_fpr_end > 0 || TPR - old_tpr_end > 0)) {
					x += old_fpr_end + ",";
					y += old_tpr_end + ",";
				}
				x += FPR + ",";
				y += TPR + ",";
				old_fpr_start = FPR;
			}
			old_fpr_end = FPR;
			old_tpr_end = TPR;
		}

		// Strips the trailing comma left by the last append before closing the vector.
		x = "x1=" + x.substring(0, x.length() - 1) + "];";
		y = "y1=" + y.substring(0, y.length() - 1) + "];";
		System.out.println(x);
		System.out.println(y);
	}

	// combining two measures together
	public void evalRankPerformance_with_MS(double lamda) {
		// content score
		double maxContentScore = PSM_E_Value[Utils.maxIndex(PSM_E_Value)];
		double minContentScore = PSM_E_Value[Utils.minIndex(PSM_E_Value)];

		String x = "[0,";
		String y = "[0,";
		System.out.println("Score\tStatus");

		double[] new_e_value = new double[num_spectra];
		double[] spc_values = new double[num_spectra];
		double[] tmp_s2 = new double[num_spectra];
		double[] tmp_s1 = new double[num_spectra];
		// spectral count score
		for (int i = 0; i < num_spectra; i++) {
			// Each match's count score is the mean distinct_protein value over every protein its
			// matched sequence maps to.
			ArrayList al = protein_list[PSM_To_Seq_Id[i] - 1];
			double avg_spc = 0;
			for (int j = 0; j < al.size(); j++) {
				String lookup = (String) al.get(j);
				double score = ((Double) distinct_protein.get(lookup))
						.doubleValue();
				avg_spc += score;
			}
			avg_spc /= al.size();
			spc_values[i] = avg_spc;
		}
		double maxSpc = spc_values[Utils.maxIndex(spc_values)];
		double minSpc = spc_values[Utils.minIndex(spc_values)];
		for (int i = 0; i < num_spectra; i++) {
			new_e_value[i] = (1 - lamda) * (PSM_E_Value[i] - minContentScore)
					/ (maxContentScore - minContentScore) + lamda
					* (spc_values[i] - minSpc) / (maxSpc - minSpc);
			// content score
			tmp_s2[i] = (PSM_E_Value[i] - minContentScore)
					/ (maxContentScore - minContentScore);
			// spc score
			tmp_s1[i] = (spc_values[i] - minSpc) / (maxSpc - minSpc);
		}
		// The entropy weight is computed and printed here, but the ranking uses the lamda
		// argument.
		weightAssignment(tmp_s2, tmp_s1);

		// for Ranking
		Ranking_Scores = new double[num_spectra];
		for (int i = 0; i < num_spectra; i++) {
			Ranking_Scores[i] = new_e_value[i];
		}

		int[] pos = Utils.sort(new_e_value);
		double FP = 0;
		double num_correct = 0;
		double FPR = 0;
		double TPR = 0;
		num_positive = 0;
		num_negative = 0;
		for (int i = 0; i < num_spectra; i++) {
			if (is_decoy[PSM_To_Seq_Id[i] - 1]) {
				num_negative++;
			} else {
				num_positive++;
			}
		}
		double old_fpr_start = 0, old_fpr_end = 0, old_tpr_end = 0;
		// from last to first
		for (int i = num_spectra - 1; i > -1; i--) {
			if (is_decoy[PSM_To_Seq_Id[pos[i]] - 1]) {
				FP++;
				System.out.println(new_e_value[pos[i]] + "\t\t" + "decoy");
			} else {
				num_correct++;
				System.out.println(new_e_value[pos[i]] + "\t\t" + "correct");
			}

			FPR = FP / num_negative;
			TPR = num_correct / num_positive;
			if (FPR > 0 && FPR > old_fpr_start) {
				if (old_fpr_end > 0
						&& (FPR - old_fpr_end > 0 || TPR - old_tpr_end > 0)) {
					x += old_fpr_end + ",";
					y += old_tpr_end + ",";
				}
				x += FPR + ",";
				y += TPR + ",";
				old_fpr_start = FPR;
			}
			old_fpr_end = FPR;
			old_tpr_end = TPR;
		}
		x = "x2=" + x.substring(0, x.length() - 1) + "];";
		y = "y2=" + y.substring(0, y.length() - 1) + "];";
		System.out.println(x);
		System.out.println(y);
	}

	/**
	 * Matches are added to ht_res_ms2 in place, so any entries the caller already stored are
	 * included in the final totals.
	 */
	public void LuPMFAlg(String m_database, int numReportedProteins,
			double fdr_threshold, Hashtable ht_res_ms2) {
		// step 1. generate an artificial database

		// load database
		FastaLoader loader = null;
		try {
			File fastaFile = new File(m_database);
			loader = new FastaLoader(fastaFile);
		} catch (Exception x) {
			x.printStackTrace(System.err);
		}
		Iterator it = loader.iterator();
		PeptideGenerator pg = new PeptideGenerator();
		pg.setMaxMissedCleavages(m_maximalMC);
		double[] massTab = PeptideGenerator.getMasses(true);
		if (m_massType.equals("Avarage"))
			massTab = PeptideGenerator.getMasses(false);
		pg.setMassTable(massTab);
		pg.setDigest(1);

		Hashtable ht = new Hashtable();
		// get a set amino acid frequency table
		while (it.hasNext()) {
			Protein p = (Protein) it.next();
			// only consider target
			if (p.getLookup().startsWith("rev_"))
				continue;
			String seq = p.getSequenceAsString();
			int size = seq.length();
			// to keep track distint aa, number of them and its order
			for (int i = 0; i < size; i++) {
				String substr = seq.substring(i, i + 1);
				Integer tmp = (Integer) ht.get(substr);
				if (tmp == null)
					ht.put(substr, new Integer(1));
				else
					ht.put(substr, new Integer(1 + tmp.intValue()));
			}
		}
		// get total
		double sum = 0;
		Iterator h = ht.keySet().iterator();
		while (h.hasNext()) {
			String key = (String) h.next();
			Integer value = (Integer) ht.get(key);
			sum += value.intValue();

		}
		// prepare dictionary
		ArrayList dict = new ArrayList();
		Iterator h1 = ht.keySet().iterator();
		while (h1.hasNext()) {
			String key = (String) h1.next();
			Integer value = (Integer) ht.get(key);
			// Each residue is repeated in proportion to its frequency, so a uniform random index
			// draws residues at the target frequencies. For example, a frequency of 0.05 gives 501
			// copies. The +1 keeps rare residues drawable.
			int size = (int) (value.doubleValue() / sum * 10000) + 1;
			for (int j = 0; j < size; j++) {
				dict.add(key);
			}

		}

		// step 2. calculate mean and stdev for protein length L0
		int S = dict.size();
		int L0 = 500; // length of standard protein, just an estimated value
		int N = 10000; // shuffle times to get mean and stdev
		double unique_hit_mean = 0;
		double unique_hit_stdev = 0;
		double sum_square = 0;

		// Simulates N random proteins of length L0 to estimate how many unique m/z hits chance
		// alone gives. The stdev uses E[x²] − mean².
		for (int i = 0; i < N; i++) {
			String seq = "";
			for (int j = 0; j < L0; j++) {
				Random r = new Random();
				int index = r.nextInt(S);
				seq += (String) dict.get(index);
			}
			Protein p = new Protein(">new_protein", seq.getBytes());
			double[] massesTh = pg.getPeptideMasses(p);

			int hit = countUniqueHit(exp_mz, massesTh);
			unique_hit_mean += hit;
			sum_square += hit * hit;
		}
		unique_hit_mean /= N;
		unique_hit_stdev = Math.sqrt(sum_square / N - unique_hit_mean
				* unique_hit_mean);
		System.out.println("Unique mz hit mean:" + unique_hit_mean);
		System.out.println("Unique mz hit stdev:" + unique_hit_stdev);

		// step 3.calculate score for each protein
		String[] bestProtein = new String[numReportedProteins];
		double[] bestScore = new double[numReportedProteins];
		// initialize here
		for (int i = 0; i < numReportedProteins; i++) {
			bestScore[i] = -Double.MAX_VALUE;
			bestProtein[i] = "";
		}

		Iterator it2 = loader.iterator();
		while (it2.hasNext()) {
			Protein p = (Protein) it2.next();

			// use trypsin algorithm
			double[] massesTh = pg.getPeptideMasses(p);

			int hit = countUniqueHit(exp_mz, massesTh);

			// score normalized by sequence length
			double L = p.getSequenceAsString().length();
			// The hit count is scaled to length L0 and turned into a z-like score. For example,
			// with L=250, hit=10, mean=8 and stdev=2: (10·2 − 8)/(2·√2) ≈ 4.24. L is a double, so
			// L0/L is not integer division.
			double score = (hit * (L0 / L) - unique_hit_mean)
					/ (unique_hit_stdev * Math.sqrt(L0 / L));
			// Keeps the top numReportedProteins scores by replacing the current minimum whenever a
			// higher score arrives.
			int pIndex = Utils.minIndex(bestScore);
			if (score > bestScore[pIndex]) {
				bestProtein[pIndex] = p.getLookup();
				bestScore[pIndex] = score;
			}
		}

		int[] pos = Utils.sort(bestScore);
		int FP = 0;
		double FDR = 0;
		for (int i = numReportedProteins - 1; i > -1; i--) {
			if (bestProtein[pos[i]].startsWith("rev_")) {
				FP++;
				System.out.println(bestProtein[pos[i]] + "\t" + bestScore[pos[i]]
						+ "\t" + "Decoy");
			} else {
				System.out.println(bestProtein[pos[i]] + "\t" + bestScore[pos[i]]
						+ "\t" + "Correct");
			}
			// FDR is decoys over targets seen so far. A decoy at the top gives FP/0 = Infinity,
			// which stops the loop at once.
			FDR = FP / (double) (numReportedProteins - i - FP);

			// Proteins are added only while FDR stays below the threshold. The protein that first
			// crosses it is not added, and the walk ends.
			if (FDR < fdr_threshold) {
				Integer tmp = (Integer) ht_res_ms2.get(bestProtein[pos[i]]);

				if (tmp == null) {
					ht_res_ms2.put(bestProtein[pos[i]], new Integer(1));
				}
			} else {
				System.out.println("Stopping FDR:" + FDR);
				System.out.println("MS1 identified correct:"
						+ (numReportedProteins - i - FP));
				System.out.println("MS1 identified decoy:" + FP);
				break;
			}
		}
		// write results
		int numCorrect = 0;
		int numDecoy = 0;
		Iterator h2 = ht_res_ms2.keySet().iterator();
		while (h2.hasNext()) {
			String key = (String) h2.next();
			if (key.startsWith("rev_"))
				numDecoy++;
			else
				numCorrect++;
		}
		System.out.println("==========Final result of Lu's method============");
		System.out.println("Total number of proteins:" + ht_res_ms2.size());
		System.out.println("Identified correct:" + numCorrect);
		System.out.println("Identified decoy:" + numDecoy);
	}

	/**
	 * Loads spectra, matches and protein sequences, then runs the combined ranking with lamda 0.5.
	 */
	public static void main(String[] args) {
	
		String db_name = "uniprot_sprot(56.6)_target_decoy_shuffle.fasta";
		String algName = "SPC";
		double lamda = 0.5;

		// for input files
		String resultFile = "data/XTandem_ISB18_Mix2_QSTAR_02_Output.txt";
		String linkFile = "data/XTandem_ISB18_Mix2_QSTAR_02_ResultToSeqMap.txt";
		String proteinFile = "data/XTandem_ISB18_Mix2_QSTAR_02_SeqToProteinMap.txt";
		String ms_name = "data/ISB18_Mix2_QSTAR_02_MSData.txt";
		ReRankPSM alg = new ReRankPSM();
		alg.loadMSInfo(ms_name);

		// plain text input
		alg.loadPSMXTandem(resultFile, linkFile, proteinFile);
		alg.loadProteinSeqs(db_name, algName);
		alg.evalRankPerformance_with_MS(lamda);

	}
}
