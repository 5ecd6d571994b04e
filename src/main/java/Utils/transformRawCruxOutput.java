/*
 * Merges a target and a decoy table of tab-separated search results into arrays indexed by
 * spectrum and by peptide. transform keeps, for each scan id, only the highest-scoring row that
 * reaches the threshold, and marks whether that row came from the target or the decoy file. Each
 * distinct peptide then gets a 1-based id in first-seen order. Its decoy flag and protein list are
 * taken from the first spectrum that matched it. The evaluate methods match selected protein names
 * against a truth list by substring.
 */
package Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class transformRawCruxOutput {
	/**
	 * Number of distinct scans kept by transform, which is the length of PSM_E_Value and
	 * PSM_To_Seq_Id.
	 */
	public int num_spectra;
	public int num_positive=0;
	public int num_negative=0;
	public double[] PSM_E_Value;
	/**
	 * 1-based peptide id of each kept scan; subtract 1 to index is_decoy and protein_list.
	 */
	public int[] PSM_To_Seq_Id;
	public int num_peptide;
	public boolean[] is_decoy;
	public ArrayList[] protein_list;
	/**
	 * Maps each protein name, with "rev_" prefixed for decoys, to the 0-based peptide indexes that
	 * list it; transform never clears it, so a second call adds to the first.
	 */
	Hashtable distinct_protein=new Hashtable();
	
	
	/**
	 * The lists scanAl, xcorr, pepSeq, proteinId and status are parallel: scan maps a scan id to
	 * the shared index of its slot. Any exception, such as a short row or a non-numeric score, is
	 * printed and abandons the rest, leaving the public fields partly set.
	 */
	public void transform(String target, String decoy, double threshold)
	{
		Hashtable scan=new Hashtable();
		ArrayList scanAl=new ArrayList();
		ArrayList xcorr=new ArrayList();
		ArrayList pepSeq=new ArrayList();
		ArrayList proteinId=new ArrayList();
		ArrayList status=new ArrayList();
		try{
			//target
			File tfile=new File(target);
			BufferedReader target_in=new BufferedReader(new FileReader(tfile));
			StringTokenizer token=null;
			//tab-separated: scan id is column 1, score column 9, peptide column 14, proteins column 16
			String tuple=null;
			String scanId=null, peptide=null, proteins=null;
			String score=null;
			int counter=0;
			while((tuple=target_in.readLine())!=null)
			{
				// Skips the first line of the file, which is read as a header.
				if(counter>0)
				{
					token=new StringTokenizer(tuple, "\t");
					scanId=token.nextToken(); token.nextToken();token.nextToken(); token.nextToken(); token.nextToken(); token.nextToken(); token.nextToken(); token.nextToken();
					score=token.nextToken();	token.nextToken(); token.nextToken(); token.nextToken(); token.nextToken();
					peptide=token.nextToken(); token.nextToken(); proteins=token.nextToken();
					if(new Double(score)>=threshold)
					{
						Integer tmp=(Integer)(scan.get(scanId));
						if(tmp==null)
						{
							// The current list size is the index of the slot about to be appended,
							// so the map and the lists stay aligned.
							scan.put(scanId, new Integer(xcorr.size()));
							scanAl.add(scanId);
							xcorr.add(score);
							pepSeq.add(peptide);
							proteinId.add(proteins);
							status.add(new Integer(1));
						}else{
							// A strictly higher score replaces the stored row, and a tie keeps the
							// earlier row; for scan "5" scored 2.5 and then 3.1, the 3.1 row wins.
							if(new Double(score)	>new Double((String)xcorr.get(tmp.intValue())))
							{
								xcorr.set(tmp, score);
								pepSeq.set(tmp, peptide);
								proteinId.set(tmp, proteins);
							}
						}
						
					}
				}		
				counter++;
			}
			target_in.close();
			
			System.out.println("============= decoy =========================");
			//decoy
			File dfile=new File(decoy);
			BufferedReader decoy_in=new BufferedReader(new FileReader(dfile));
			counter=0;
			// Read after the target file, so a decoy row can take a scan away from a target row,
			// but a target row can never take one back.
			while((tuple=decoy_in.readLine())!=null)
			{
				if(counter>0)
				{
					token=new StringTokenizer(tuple, "\t");
					scanId=token.nextToken(); token.nextToken();token.nextToken(); token.nextToken(); token.nextToken(); token.nextToken(); token.nextToken(); token.nextToken();
					score=token.nextToken();	token.nextToken(); token.nextToken(); token.nextToken(); token.nextToken();
					peptide=token.nextToken(); token.nextToken(); proteins=token.nextToken();
					if(new Double(score)>=threshold)
					{
						Integer tmp=(Integer)(scan.get(scanId));
						if(tmp==null)
						{
							scan.put(scanId, new Integer(xcorr.size()));
							scanAl.add(scanId);
							xcorr.add(score);
							pepSeq.add(peptide);
							proteinId.add(proteins);
							status.add(new Integer(0));
						}else{
							// A decoy that only ties a stored target score leaves the target row
							// and status 1 in place.
							if(new Double(score)	>new Double((String)xcorr.get(tmp.intValue())))
							{
								xcorr.set(tmp, score);
								pepSeq.set(tmp, peptide);
								proteinId.set(tmp, proteins);
								// A decoy row that wins a scan first held by a target row turns
								// its status to 0.
								status.set(tmp, new Integer(0));
							}
						}
						
					}
				}		
				counter++;
			}
			decoy_in.close();
			
			// Prints each kept scan as status, scan id, score, peptide and proteins.
			for(int i=0; i<scanAl.size(); i++)
				System.out.println(new StringBuffer().append(status.get(i)).append("\t").append(scanAl.get(i)).append("\t").append(xcorr.get(i)).append("\t").append(pepSeq.get(i)).append("\t").append(proteinId.get(i)).toString());
			
			Hashtable ht=new Hashtable();
			Hashtable pointer=new Hashtable();
			num_spectra=scanAl.size();
			PSM_E_Value=new double[num_spectra];
			PSM_To_Seq_Id=new int[num_spectra];
			for(int i=0; i<num_spectra; i++)
			{
				PSM_E_Value[i]=new Double((String)xcorr.get(i)).doubleValue();
				Integer tmp=(Integer)ht.get(pepSeq.get(i));
				// ht.size()+1 is the next unused 1-based id; peptides A, B, A get ids 1, 2, 1, and
				// pointer records spectra 0 and 1.
				int pos=ht.size()+1;
				if(tmp==null)
				{
					ht.put(pepSeq.get(i), new Integer(pos));
					PSM_To_Seq_Id[i]=pos;
					// pointer keeps the first spectrum index for each peptide; the status and
					// protein string of that spectrum later stand for the whole peptide.
					pointer.put(pepSeq.get(i), new Integer(i)); 
				}
				else
					PSM_To_Seq_Id[i]=tmp.intValue();
			}
			
			num_peptide=ht.size();
			protein_list=new ArrayList[num_peptide];
			is_decoy=new boolean[num_peptide];
			
			// Every spectrum of a peptide reads the status of the same first spectrum, so is_decoy
			// is rewritten with the same value, and the null check fills protein_list only once.
			for(int i=0; i<num_spectra;i++)
			{
				int posSpectraLevel=(Integer)pointer.get(pepSeq.get(i));
				int posPeptideLevel=(Integer)ht.get(pepSeq.get(i));
				if(((Integer)status.get(posSpectraLevel)).intValue()==1)
					is_decoy[posPeptideLevel-1]=false;
				else
					is_decoy[posPeptideLevel-1]=true;
				
				if(protein_list[posPeptideLevel-1]==null)
				{
					protein_list[posPeptideLevel-1]=new ArrayList();
					// The protein column holds comma-separated names.
					token=new StringTokenizer((String)proteinId.get(posSpectraLevel), ",");
					int size=token.countTokens();
					for(int j=0; j<size; j++)
					{
						String proteinName=token.nextToken();
						if(is_decoy[posPeptideLevel-1])
							proteinName=new StringBuffer("rev_").append(proteinName).toString();
						protein_list[posPeptideLevel-1].add(proteinName);
						
						// A protein named for several peptides collects all their indexes; a name
						// repeated within one field adds the same index twice.
						ArrayList positions=(ArrayList)distinct_protein.get(proteinName);
						if(positions==null)
						{
							positions=new ArrayList();
							positions.add(new Integer(posPeptideLevel-1));
							distinct_protein.put(proteinName, positions);
						}else{
							positions.add(new Integer(posPeptideLevel-1));
						}
					}
				}
			}
			
		}
		catch(Exception x) {
			x.printStackTrace(System.err);
		}
	}
	
	
	/**
	 * Counts the selected names that contain any truth string and do not start with "rev_", each
	 * counted once because of the break. With 4 selected, 3 truth and 2 hits, precision is 0.5,
	 * recall is 0.667 and F1 is about 0.571. An empty selection makes precision NaN, and F1 is 0
	 * whenever recall is 0.
	 */
	public static int evaluate(String[] selectedProteins, String[] truth)
	{
		
		int identified=0;
		for(int i=0; i<selectedProteins.length; i++)
		{
			String res=selectedProteins[i];
			for(int j=0;j<truth.length;j++){
				if((res.contains(truth[j]))&&(!res.startsWith("rev_")))
				{
					identified=identified+1;
					break;
				}
			}
		}
		System.out.println(new StringBuffer("Number of true positives:").append(identified).toString());
		double precision=(double)identified/(double)selectedProteins.length;
		double recall=(double)identified/(double)truth.length;
		double F1=0;
		if(precision==0||recall==0)
			F1=0;
		else
			F1=2*precision*recall/(precision+recall);
			
		System.out.println(new StringBuffer("Precision:").append(precision).toString());
		System.out.println(new StringBuffer("Recall:").append(recall).toString());
		System.out.println(new StringBuffer("F1:").append(F1).toString());
		return identified;
	}
	
	/**
	 * Unlike the static version, this one does not exclude "rev_" names; it returns true on the
	 * first substring hit and false for an empty truth array.
	 */
	public boolean evaluate(String selectedProtein, String[] truth)
	{
		for(int j=0;j<truth.length;j++){
			if(selectedProtein.contains(truth[j]))
			{
				return true;
			}
		}
		return false;
	}
	
	public static void main(String[] args)
	{
		String target="data/Crux_ISB_search.target.txt";
		String decoy="data/Crux_ISB_search.decoy.txt";
		transformRawCruxOutput rco=new transformRawCruxOutput();
		// Keeps only rows scoring at least 3.0.
		rco.transform(target, decoy, 3.0);
	}

}
