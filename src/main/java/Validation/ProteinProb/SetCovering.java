/*
 * Selects proteins that explain the confidently identified peptides, as a greedy weighted set
 * cover. generateDataForProteinInference must run first. It walks spectrum matches from the best
 * score down until the estimated FDR reaches the threshold, and fills candidateList, proteinNames
 * and pm from the peptides seen. greedySC then repeatedly picks the protein whose not-yet-covered
 * peptides have the largest summed score, until the covered score reaches percent of pm. It
 * returns the chosen names in pick order.
 */
package Validation.ProteinProb;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import weka.core.Utils;

public class SetCovering {
	
	
	/**
	 * Index-aligned with proteinNames; each table maps a 0-based peptide id to that peptide's best
	 * kept score.
	 */
	public Hashtable[] candidateList; 
	public String[] proteinNames;
	/**
	 * Summed best scores of the peptides to be covered, recomputed by each
	 * generateDataForProteinInference call.
	 */
	public double pm = 0.0; // maximally could be covered
	/**
	 * Count of distinct peptides kept by the FDR walk, stored as a double.
	 */
	public double numPeptidesToBeCovered;
	 
	
		// Find out all the proteins which are corresponding to peptides below the given FDR threshold
	 public void generateDataForProteinInference( double[] Ranking_Scores, int[] PSM_To_Seq_Id, boolean[] is_decoy, ArrayList[] protein_list, double fdr_threshold){
		
		 int num_spectra = Ranking_Scores.length;
		 int [] pos = Utils.sort(Ranking_Scores);
		 double FP = 0.0;
		 double FDR = 0.0;
		 
		 
		 
		 Hashtable nonRedundentPeptide = new Hashtable();
		 Hashtable nonRedundentProtein = new Hashtable();
		 
		 // Indices from Utils.sort are ascending, so counting i down visits the highest scores
		 // first.
		 for (int i=num_spectra-1; i>-1 ; i--) {
			 
			 Double tmp =(Double) nonRedundentPeptide.get(new Integer(PSM_To_Seq_Id[pos[i]]-1));
			 // Only a peptide's first match adds it to its proteins and may count it as a decoy;
			 // later matches of the same peptide only keep the larger score.
			 if (tmp==null){
				 nonRedundentPeptide.put(new Integer(PSM_To_Seq_Id[pos[i]]-1), new Double(Ranking_Scores[pos[i]]));
				 int size = protein_list[PSM_To_Seq_Id[pos[i]]-1].size();

					for (int j=0; j<size; j++) {
						String name = (String)protein_list[PSM_To_Seq_Id[pos[i]]-1].get(j);
						ArrayList al = (ArrayList) nonRedundentProtein.get(name);
						if (al==null) {
							al = new ArrayList();
							al.add(new Integer(PSM_To_Seq_Id[pos[i]]-1));
							nonRedundentProtein.put(name,al);
						}
						else {
							al.add(new Integer(PSM_To_Seq_Id[pos[i]]-1));
						}
					}
				
				 
				 
				 if (is_decoy[PSM_To_Seq_Id[pos[i]]-1]){
						FP=FP+1;
					}
				
			 }else{
				 if (tmp<Ranking_Scores[pos[i]]){
					 nonRedundentPeptide.put(new Integer(PSM_To_Seq_Id[pos[i]]-1), new Double(Ranking_Scores[pos[i]]));
				 }
			 }
			 // num_spectra-i counts the matches seen so far, repeats included, and FP counts decoy
			 // peptides, so 5 matches with 1 decoy give 1/4. The match that reaches the threshold
			 // is already recorded before the break.
			 FDR = FP/(num_spectra-i-FP);
			 if (FDR>=fdr_threshold){
				 break;
			 } 
		
				 
			 }
		 candidateList = new Hashtable[nonRedundentProtein.size()];
		 proteinNames = new String[nonRedundentProtein.size()];
		 numPeptidesToBeCovered = nonRedundentPeptide.size();
		 pm = 0.0;
		 
		 for (Iterator h=nonRedundentPeptide.keySet().iterator(); h.hasNext(); ) {
				Integer key = (Integer) h.next();
				Double value = (Double)nonRedundentPeptide.get(key);
				pm = pm + value; 	
		 }
		 
		 
		 int counter = 0;
		 int pep2 = 0;
		 for (Iterator h=nonRedundentProtein.keySet().iterator(); h.hasNext(); ) {
				String key = (String)h.next();
				ArrayList al = (ArrayList)nonRedundentProtein.get(key);
				proteinNames[counter] = key;
				candidateList[counter] = new Hashtable();
				String str = "";
				for (int i=0; i<al.size(); i++){
					Double score = (Double)nonRedundentPeptide.get(al.get(i));
					candidateList[counter].put(al.get(i), score);
					str = new StringBuffer(String.valueOf(str)).append(" (").append(al.get(i)).append(",").append(score.doubleValue()).append(")  ").toString();
				}
				if (al.size()>1)
					pep2++;
				counter++;
				System.out.println(new StringBuffer(String.valueOf(key)).append("\t").append(str).toString());
		 }
		 
		 
		 System.out.println(new StringBuffer("Number of peptides above FDR:").append(numPeptidesToBeCovered).toString());
		 System.out.println(new StringBuffer("Number of proteins with >=1 peptides:").append(nonRedundentProtein.size()).toString());
		 System.out.println(new StringBuffer("Number of proteins with >=2 peptides:").append(pep2).toString());
	 }
	 
	 
	 
 	// Greedy solution to solve the set covering problem
	 // Stop when reaching percent*Pm
 public String[] greedySC(double percent){
	 
	 int TotalProteins = candidateList.length;
	 boolean[] selected = new boolean[TotalProteins];
	 for (int i=0; i<TotalProteins; i++){
		 selected[i] = false;
	 } 
	 ArrayList res = new ArrayList();
	 ArrayList numC = new ArrayList();

	 // ht marks each covered peptide id with the number of selected proteins that contain it; the
	 // gain loop reads only whether an id is present.
	 Hashtable ht = new Hashtable();
	 double numCovered = 0.0;
	// The loop also ends when no unselected protein adds any score, e.g. when rounding leaves
	// numCovered just below pm at percent 1.0.
	while (numCovered<pm*percent){ 
		// If no unselected protein remains, bestIndex stays -1 and bestValue stays -1, so the
		// check below ends the loop before any indexing.
		int bestIndex = -1;
		double bestValue = -1;
		for (int i=0; i<TotalProteins; i++){
			 if (!selected[i]){
				 double gain = 0.0;
				 for (Iterator h=candidateList[i].keySet().iterator(); h.hasNext(); ) {
						Integer key = (Integer) h.next();
						Double value =(Double) candidateList[i].get(key);
						Integer num = (Integer)ht.get(key);
						if (num==null){
							gain = gain + value;
						}
				 }
				// The strict comparison keeps the lowest index among equal gains. Example:
				// A={1:5,2:3}, B={2:3,3:2}, pm=10, percent 0.9: A wins with 8, then B gains only
				// 2, covered reaches 10 and the loop ends.
				if (gain>bestValue){
					 bestValue = gain;
					 bestIndex = i;
				 }
			 }
		 }
		 if (bestValue <= 0)
			 break;
		 selected[bestIndex] = true;
		 res.add(proteinNames[bestIndex]);
		 // numC records each pick's marginal gain, which is printed next to its name.
		 numC.add(new Double(bestValue));
		 numCovered = numCovered + bestValue;
		 
		 for (Iterator h=candidateList[bestIndex].keySet().iterator(); h.hasNext(); ) {
			 	Integer key = (Integer) h.next();
			 	Integer num = (Integer)ht.get(key);


				if (num==null){
					ht.put(key, new Integer(1));
				}else{
					ht.put(key, new Integer(1+num.intValue()));

				}
		 }
	}
	String[] result = new String[res.size()];
	int positive = 0;
	for (int i=0; i<res.size(); i++){
		result[i]=(String) res.get(i);
		// Names without the "rev_" prefix are counted as non-decoy.
		if (!result[i].startsWith("rev_"))
			positive++;
		System.out.println(new StringBuffer(String.valueOf(result[i])).append("\t").append(((Double)numC.get(i)).doubleValue()).toString());
	}
	System.out.println(new StringBuffer("Total number of proteins:").append(res.size()).toString());
	System.out.println(new StringBuffer("Number of non-decoy proteins:").append(positive).toString());
	System.out.println(new StringBuffer("Number of decoy proteins:").append(res.size()-positive).toString());

	 // Return 
	return result;
 }
	 
	 
	 
public static void main(String[] args) {
 }


}
