/*
 * Turns spectrum-match scores into protein probabilities and returns the proteins whose
 * probability reaches a threshold. Scores are first gathered per protein name through 1-based
 * sequence ids into protein_list. Each protein's probability is then one minus the product of one
 * minus each of its scores. Every protein at or above probThreshold is stored with the value 1 in
 * the returned table, and the counts of decoy ("rev_" names) and other such proteins are printed.
 */
package Validation.ProteinProb;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class DirectProteinProb {

	public Hashtable calcProb(double[] Ranking_Scores, int[] PSM_To_Seq_Id, ArrayList[] protein_list, double probThreshold) {
		
		 
		 int num_spectra = Ranking_Scores.length;
		
		 Hashtable ht = new Hashtable();
			
			for (int i=0; i<num_spectra; i++) {
				int index = PSM_To_Seq_Id[i]-1;
				int size = protein_list[index].size();
				for (int j=0; j<size; j++) {
					String name = (String)protein_list[index].get(j);
					ArrayList al = (ArrayList)ht.get(name);
					if (al==null) {
						al = new ArrayList();
						al.add(new Double(Ranking_Scores[i]));
						ht.put(name,al);
					}
					else {
						al.add(new Double(Ranking_Scores[i]));
					}
				}
			}
			//Analysis of scores:
			int numProtein = ht.size();
			String [] proteinNames = new String[numProtein];
			double [] proteinProb = new double[numProtein];
			
			int counter = 0;
			 double P = 0.0;
			 double N = 0.0;
			 
			 int numCorrect=0;
			 int numDecoy=0;
			 Hashtable ht_res = new Hashtable();

			for (Iterator h=ht.keySet().iterator(); h.hasNext(); ) {
				String key = (String)h.next();
				ArrayList al = (ArrayList)ht.get(key);
				proteinNames[counter] = key;
				if (proteinNames[counter].startsWith("rev_"))
					N = N + 1.0;
				else
					P = P + 1.0;
				proteinProb[counter] = 1.0;
				int size = al.size();
				for (int i=0; i<size;i++){
					proteinProb[counter] = proteinProb[counter]*(1-(Double)al.get(i));
				}
				// Example: scores 0.9 and 0.5 give 1-(0.1*0.5)=0.95; a protein with a single score
				// keeps that score.
				proteinProb[counter] = 1-proteinProb[counter];
				if (proteinProb[counter]>=probThreshold){
					ht_res.put(proteinNames[counter], new Integer(1));
					if (proteinNames[counter].startsWith("rev_"))
						numDecoy++;
					else
						numCorrect++;
				}		
				
				counter++;
			}
		
		
		System.out.println(new StringBuffer("Number of correct proteins above the threshold:").append(numCorrect).toString());
		System.out.println(new StringBuffer("Number of decoy proteins above the threshold:").append(numDecoy).toString());
		return ht_res;
	}

}
