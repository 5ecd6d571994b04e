/*
 * Scores proteins by summing the scores of every spectrum match whose peptide maps to them, then
 * ranks the proteins and prints each as decoy or correct, treating names that start with "rev_" as
 * decoys. The single method builds a protein-to-scores table and reduces it to parallel name and
 * score arrays. It then sorts by score and walks from best to worst while tracking false and true
 * positive rates. Along that walk it collects ROC curve points and finally prints them as two
 * bracketed lists.
 */
package Validation.ProteinProb;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import weka.core.Utils;

public class APS {
	 public void ProteinIDWithAPS( double[] Ranking_Scores, int[] PSM_To_Seq_Id, ArrayList[] protein_list){
		// ProteinScore:
		 /*
		  *       Calculating protein scores based on 
		  *       1. Score of each peptide
		  *       2. Each peptide mapped to proteins
		  */
		 
		 int num_spectra = Ranking_Scores.length;
		 
		 Hashtable ht = new Hashtable();
			
			for (int i=0; i<num_spectra; i++) {
				// Sequence ids are 1-based, so subtracting one indexes protein_list; a peptide
				// shared by several proteins adds its score to each of them.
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
			double [] proteinAPSScore = new double[numProtein];
			
			int counter = 0;
			
			double P = 0.0;
			double N = 0.0;
			
			
			for (Iterator h=ht.keySet().iterator(); h.hasNext(); ) {
				String key = (String)h.next();
				ArrayList al = (ArrayList)ht.get(key);
				proteinNames[counter] = key;
				if (proteinNames[counter].startsWith("rev_"))
					N = N + 1.0;
				else
					P = P + 1.0;
				proteinAPSScore[counter] = 0.0;
				int size = al.size();
				for (int i=0; i<size;i++)
					proteinAPSScore[counter] = proteinAPSScore[counter]+(Double)al.get(i);
				
				counter++;
			}
			String x = "[0,";
			String y = "[0,";
				
			System.out.println("============= Protein Level =============");

			System.out.println("Score\tStatus");
			//Calculate FDR and ROC points for each SCORE:
			int [] pos = Utils.sort(proteinAPSScore);
			double FP = 0.0;
			double num_correct=0.0;
			double FDR = 0.0;
			double FPR = 0.0;
			double TPR = 0.0;
			double old_fpr_start = 0.0;
			double old_fpr_end = 0.0;
			double old_tpr_end = 0.0;
			// Utils.sort returns indices in ascending score order, so walking i downward visits
			// the best-scoring protein first, and numProtein-i is the number visited so far.
			for (int i=numProtein-1; i>-1; i--){
				if (proteinNames[pos[i]].startsWith("rev_")){
					FP = FP+1;
					System.out.println(new StringBuffer(String.valueOf(proteinNames[pos[i]])).append("\t\t").append("decoy").toString());
				}else{
					num_correct=num_correct+1;
					System.out.println(new StringBuffer(String.valueOf(proteinNames[pos[i]])).append("\t\t").append("correct").toString());
				}
				FDR = FP/(numProtein-i-FP);
				FPR = FP/N;
				TPR = num_correct/P;
				if (FPR>0.0 && FPR>old_fpr_start){
					// When FPR rises, the previous step's point (the top of the vertical run) is
					// appended first, then the new point. Example with P=3, N=2 and order
					// T,D,T,T,D: x becomes 0,0.5,0.5,1 and y becomes 0,1/3,1,1; targets ranked
					// after the last decoy add no point.
					if (old_fpr_end>0.0 && (FPR-old_fpr_end>0.0 || TPR-old_tpr_end>0.0)){
						x = new StringBuffer(String.valueOf(x)).append(old_fpr_end).append(",").toString();
						y=new StringBuffer(String.valueOf(y)).append(old_tpr_end).append(",").toString();
					}
					x = new StringBuffer(String.valueOf(x)).append(FPR).append(",").toString();
					y=new StringBuffer(String.valueOf(y)).append(TPR).append(",").toString();
					 old_fpr_start = FPR;
				}
				old_fpr_end = FPR;
				old_tpr_end = TPR;
			}
			
			// Drops the trailing comma and wraps each list as an assignment, e.g. x1=[0,0.5];.
			x=new StringBuffer("x1=").append(x.substring(0,x.length()-1)).append("];").toString();
			y=new StringBuffer("y1=").append(y.substring(0,y.length()-1)).append("];").toString();
			System.out.println(x);
			System.out.println(y);
	 }
}
