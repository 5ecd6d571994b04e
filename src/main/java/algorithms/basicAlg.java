/*
 * Loads peptide-spectrum matches from tab-separated result files into parallel arrays: a score per
 * spectrum, the 1-based peptide id of each spectrum, and a protein list and decoy flag per
 * peptide. distinct_protein maps each protein name to the 0-based peptide indexes that name it.
 * loadMSInfo fills exp_mz with experimental masses. loadProteinSeqs then walks a FASTA database,
 * digests every protein already in distinct_protein, and replaces its entry with a fingerprint
 * score against exp_mz, so a PSM loader and loadMSInfo must run first. Every scorer shares a
 * sorted two-pointer walk that pairs masses within the configured tolerance.
 */
package algorithms;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import protein.FastaLoader;
import protein.PeptideGenerator;
import protein.Protein;

import weka.core.Utils;

public class basicAlg {
	public int num_spectra;
	public int num_positive=0;
	public int num_negative=0;
	
	/**
	 * One score per spectrum; in both loaders a larger value ranks higher.
	 */
	public double[] PSM_E_Value;
	/**
	 * Peptide id of each spectrum, 1-based, so protein_list and is_decoy are indexed with this
	 * value minus 1.
	 */
	public int[] PSM_To_Seq_Id;
	
	public int num_peptide;
	public boolean[] is_decoy;
	public ArrayList[] protein_list;
		
	/**
	 * After a PSM loader, maps protein name to an ArrayList of 0-based peptide indexes;
	 * loadProteinSeqs overwrites matched entries with a Double score, so values can be of either
	 * type.
	 */
	Hashtable distinct_protein = new Hashtable ();
	public int m_maximalMC =1;
	public String m_massType ="Monoisotopic";
	public double m_massTolerance =50.0;
	/**
	 * calculateMassDiff treats any value other than "Da" as ppm.
	 */
	public String m_massToleranceType ="ppm";
	/**
	 * Only the exact value "M/Z" makes loadMSInfo convert peak values; anything else is read as a
	 * mass.
	 */
	public String m_MZorMass = "Mass";
	public double[] exp_mz ;
	
	/**
	 * Each of the three files has one header row, skipped by counter > 0, and any exception aborts
	 * loading with fields left partly filled.
	 */
	public void loadPSMXTandem(String resultFile, String linkFile,String proteinFile) {
		try {
		File rfile = new File(resultFile);
		BufferedReader r_in = new BufferedReader(new FileReader(rfile));
		File lfile = new File(linkFile);
		BufferedReader l_in =new BufferedReader(new FileReader(lfile));
		
		File pfile = new File(proteinFile);
		BufferedReader p_in =new BufferedReader(new FileReader(pfile));
		
		StringTokenizer token=null;
		
		String tuple;
		
		ArrayList PSM_Evalue = new ArrayList ();
		
		int counter =0;	
		
		while ( (tuple = r_in.readLine()) != null) {
			if (counter>0){
				token = new StringTokenizer(tuple,"\t");
				token.nextToken();//protein id
				token.nextToken();//protein length
				token.nextToken(); // pepstart
				token.nextToken();//delta M 
				token.nextToken();//score
				token.nextToken();//resciduals
				Double Evalue = new Double (token.nextToken()); //E-value
					
				// Negated so that smaller E-values give larger scores, keeping "larger is better"
				// as with the other loader's xcorr.
				PSM_Evalue.add(new Double (-Evalue));
				
			}
			counter++;
		}
		r_in.close();
		
		
		num_spectra = PSM_Evalue.size();
		
		PSM_E_Value = new double[ num_spectra];
		for (int i=0; i< num_spectra; i++){
			PSM_E_Value[i]=(Double) PSM_Evalue.get(i);
		}
		
		PSM_To_Seq_Id = new int[ num_spectra];
		
		counter=0;
		num_peptide = 0;
		while ( (tuple = l_in.readLine()) != null) {
			if (counter>0){
				token = new StringTokenizer(tuple,"\t");
				token.nextToken(); //spectra ID
				String seq_id = token.nextToken(); //peptide ID
					
				// Link rows must be in the same order as result rows: data row k gives the peptide
				// of spectrum k-1, and more link rows than result rows overflow the array and
				// abort.
				PSM_To_Seq_Id[counter -1 ] = new Integer(seq_id).intValue();
				// num_peptide ends as the largest id on any link row, whatever the row order.
				num_peptide = Math.max(num_peptide, new Integer(seq_id).intValue()); 	
			}
			counter++;
		}
		l_in.close();
		
		
		
		protein_list = new ArrayList[ num_peptide];
		is_decoy = new boolean [num_peptide];
		counter =0;
		
		while ((tuple = p_in.readLine())!=null){
			if (counter > 0){
				token = new StringTokenizer(tuple,"\t");
				// The file's peptide ids are 1-based; an id above num_peptide throws and stops
				// loading.
				int seq_id = (new Integer (token.nextToken())).intValue()-1;
				if (protein_list[seq_id] == null){
					 protein_list[seq_id] = new ArrayList ();
					
					 is_decoy[seq_id] =false;
				}
			

				token.nextToken();//rank
				token.nextToken(); //peptide
				
				String proteinName = token.nextToken();
				 protein_list[seq_id].add(proteinName);
				 // A single "rev_" protein marks the whole peptide as a decoy, even if its other
				 // proteins are targets.
				 if (proteinName.startsWith("rev_")){
					 is_decoy[seq_id]=true;
				 }
				 ArrayList po = (ArrayList)distinct_protein.get(proteinName);
				 if (po==null){
					 po = new ArrayList ();
					 po.add(new Integer(seq_id));
					 distinct_protein.put(proteinName, po);
				 }
				 else {
					 // A repeated row adds the same peptide index again, so lists can hold
					 // duplicates.
					 po.add(new Integer(seq_id));
				 }
				
			}
			counter++;
		}
		p_in.close();
		
	} catch (Exception x) {
	x.printStackTrace( System.err );
	}
	}
	
	
	/*
	 * load peptide,  spectra information from Crux results
	 */
	public void  loadPSMCrux(String target, String decoy, double threshold) {
		// scan maps a scan id to its slot in the parallel lists scanAl, xcorr, pepSeq, proteinId
		// and status; status 1 is a target hit and 0 a decoy hit. Charge is not part of the key,
		// so hits for different charges of one scan compete for one slot.
		Hashtable scan = new Hashtable ();
		ArrayList scanAl = new ArrayList ();
		ArrayList xcorr = new ArrayList ();	
		ArrayList pepSeq = new ArrayList ();
		ArrayList proteinId = new ArrayList ();
		ArrayList status = new ArrayList ();
		
		try {
			
			// keep the best target hit above the threshold for each scan
			File tfile = new File(target);
			BufferedReader target_in = new BufferedReader(new FileReader(tfile));
			StringTokenizer token=null;
			int counter =0;	
			String tuple;

			while ( (tuple = target_in.readLine()) != null) {
				if (counter>0){
					token = new StringTokenizer(tuple,"\t");
					String scanId = token.nextToken();//scan 
					token.nextToken(); //charge
					token.nextToken(); // spectrum precursor M/Z
					token.nextToken();//spectrum neutral mass 
					token.nextToken();//peptide mass 
					token.nextToken();//delta M
					token.nextToken();//ppM
					token.nextToken(); //total intensity
					String xcorrStr = token.nextToken(); //xcorr
					token.nextToken(); //p-value 
					token.nextToken(); //delta cn
					
					token.nextToken();//sp score 
					token.nextToken(); //ions matched
					
					String peptide = token.nextToken();//peptide
					
					token.nextToken(); //sequence number
					String proteinIds = token.nextToken(); //proteinId
					
					// Hits below the threshold are dropped before they can claim or replace a
					// slot.
					if ( new Double (xcorrStr).doubleValue() >= threshold){	
					
					Integer tmp= (Integer)scan.get(scanId);
					if ( tmp ==null){
						scan.put(scanId, new Integer (xcorr.size()));
						scanAl.add (scanId);
						xcorr.add( xcorrStr);		
						pepSeq.add(peptide);
						proteinId.add(proteinIds);
						status.add(new Integer(1));
					}
					else {
						// Only a strictly higher xcorr replaces the stored hit, so on ties the
						// earlier row wins; status needs no update here because only target hits
						// exist so far.
						if (new Double( xcorrStr ).doubleValue()> new Double((String) xcorr.get(tmp.intValue())).doubleValue() ) {
							xcorr.set(tmp, xcorrStr);
							pepSeq.set(tmp, peptide);
							proteinId.set(tmp, proteinIds);
						}
					}
				}
			}
		
			
		counter++;
		}
		target_in.close();
			System.out.println("============= decoy =========================");
		// merge decoy hits, a better decoy hit replaces the scan's target hit
		
		File dfile = new File(decoy);
		BufferedReader decoy_in = new BufferedReader(new FileReader(dfile));
		counter =0;
		
		while ( (tuple = decoy_in.readLine()) != null) {
			if (counter>0){
				token = new StringTokenizer(tuple,"\t");
				String scanId = token.nextToken();//scan 
				token.nextToken(); //charge
				token.nextToken(); // spectrum precursor M/Z
				token.nextToken();//spectrum neutral mass 
				token.nextToken();//peptide mass 
				token.nextToken();//delta M
				token.nextToken();//ppM
				token.nextToken(); //total intensity
				String xcorrStr = token.nextToken(); //xcorr
				token.nextToken(); //p-value 
				token.nextToken(); //delta cn
				
				token.nextToken();//sp score 
				token.nextToken(); //ions matched
				
				String peptide = token.nextToken();//peptide
				
				token.nextToken(); //sequence number
				String proteinIds = token.nextToken(); //proteinId
				
				if ( new Double (xcorrStr).doubleValue() >= threshold){	
					Integer tmp= (Integer)scan.get(scanId);
					
					if ( tmp ==null){
						scan.put(scanId, new Integer (xcorr.size()));
						scanAl.add (scanId);
						xcorr.add( xcorrStr);		
						pepSeq.add(peptide);
						proteinId.add(proteinIds);
						status.add(new Integer(0));
					}
					else {
						// A decoy replaces the scan's hit only when strictly better, e.g. target
						// 2.1 and decoy 2.5 leaves the decoy with status 0; an equal decoy score
						// keeps the target.
						if (new Double( xcorrStr ).doubleValue()> new Double((String) xcorr.get(tmp.intValue())).doubleValue() ) {
							xcorr.set(tmp, xcorrStr);
							pepSeq.set(tmp, peptide);
							proteinId.set(tmp, proteinIds);
							status.set(tmp, new Integer (0));
						}
					}
				}
			}
		
			
		counter++;
	}
		decoy_in.close();
		Hashtable ht = new Hashtable ();
		Hashtable pointer = new Hashtable ();
		 num_spectra = scanAl.size();
		 PSM_E_Value = new double[num_spectra];
		 PSM_To_Seq_Id = new int[num_spectra];
		 
		 for (int i =0; i< num_spectra; i++){
			 PSM_E_Value[i]= new Double ((String) xcorr.get(i));
			 
			 Integer tmp = (Integer) ht.get(pepSeq.get(i));
			 // Peptide ids are assigned 1, 2, ... in order of first appearance, e.g. peptides A,
			 // B, A give ids 1, 2, 1; pointer remembers the first spectrum carrying each peptide.
			 int pos= ht.size()+1;
			 if (tmp == null){
			    	ht.put(pepSeq.get(i), new Integer (pos));
			   	 	PSM_To_Seq_Id[i] = pos;
			   	 	pointer.put(pepSeq.get(i), new Integer (i));
			 }
			 else {
				 PSM_To_Seq_Id[i] = tmp.intValue();
			 }
		 }
		
		
		 num_peptide = ht.size();	
		 protein_list = new ArrayList[ num_peptide];
		 is_decoy = new boolean [num_peptide];
		 
		 for (int i=0; i< num_spectra; i++){
			 // Decoy flag and proteins of a peptide come only from its first spectrum, so every
			 // spectrum of that peptide shares them.
			 int posSpectraLevel = ((Integer) pointer.get(pepSeq.get(i))).intValue();
			 int posPeptideLevel = ((Integer) ht.get(pepSeq.get(i))).intValue();
			 
			 
			 if ( ((Integer) status.get(posSpectraLevel)).intValue()==1){
				 is_decoy[posPeptideLevel-1]=false;
			 }
			 else {
				 is_decoy[posPeptideLevel-1]=true;
			 }
			 
			 // This loop visits every spectrum, but each peptide's protein list is built once, the
			 // first time it is seen.
			 if (protein_list[posPeptideLevel -1 ] == null){
				 protein_list[posPeptideLevel -1 ] = new ArrayList ();
				 
				 // Protein ids are comma-separated; decoy names get the "rev_" prefix so they
				 // follow the same naming the tab-file loader uses for decoys.
				 token = new StringTokenizer ((String)proteinId.get(posSpectraLevel),",");
				 int size = token.countTokens();
				 for (int j =0; j< size;j++){
					 String proteinName = token.nextToken();
				 if (is_decoy[posPeptideLevel -1]) {
					 proteinName= (new StringBuffer( "rev_").append(proteinName)).toString();
				 }
				 
				  protein_list[posPeptideLevel -1].add(proteinName);
				  ArrayList po = (ArrayList)distinct_protein.get(proteinName);
					 if (po==null){
						 po = new ArrayList ();
						 po.add(new Integer(posPeptideLevel-1));
						 distinct_protein.put(proteinName, po);
					 }
					 else {
						 po.add(new Integer(posPeptideLevel-1));
					 }
				 }
			} 
		}
		
		
		
	} catch (Exception x) {
	x.printStackTrace( System.err );
	}
	}
	
	/*
	 * read the protein sequences from the sequence database and score each protein seen in the PSMs
	 */
	public void loadProteinSeqs (String db_name, String algName){
		try{
			
	
		FastaLoader loader = null;
	
		File fastaFile = new File(db_name);
		loader = new FastaLoader(fastaFile);
		Iterator it = loader.iterator();
		PeptideGenerator pg = new PeptideGenerator();
		pg.setMaxMissedCleavages(m_maximalMC);
		// getMasses(true) is used for every m_massType except the exact string "Avarage", which
		// switches to getMasses(false).
		double []massTab = PeptideGenerator.getMasses(true);
		if (m_massType.equals("Avarage")){
			massTab =PeptideGenerator.getMasses(false);
		}
		pg.setMassTable(massTab);
		
		while (it.hasNext()) {
			Protein p = (Protein) it.next();
			String lookup = p.getLookup();
			// Only proteins seen in the PSMs are scored; the FASTA lookup must equal the stored
			// name exactly, including any "rev_" prefix.
			ArrayList al = (ArrayList)distinct_protein.get(lookup);
			
				if (al!=null){
					double[] massesTh = pg.getPeptideMasses(p);
					double score = PMFScore(algName, exp_mz, massesTh);
					// Proteins never found in the FASTA keep their peptide-index list instead of a
					// score.
					distinct_protein.put(lookup, new Double (score));
				}
			
		}
		
	} catch (Exception x) {
		x.printStackTrace( System.err );
	}
	}
	
	/*
	 * load ms spectra information
	 */
	
	public void loadMSInfo(String ms_name){
		// Reads one value per line, taking the first comma-separated field.
		try{
			File inputfilePeaks = new File( ms_name  );
			BufferedReader peaks = new BufferedReader( new FileReader( inputfilePeaks ) );
			
			String tuple="";
			StringTokenizer token=null;
			
			ArrayList mz = new ArrayList ();
			
			while ( (tuple = peaks.readLine()) != null  ){
				token = new StringTokenizer (tuple, ",");
				double value = new Double (token.nextToken()).doubleValue();
				
				// In m/z mode each value is treated as singly charged and one hydrogen mass is
				// subtracted, the monoisotopic value when m_massType is "Monoisotopic" and the
				// average value otherwise.
				if (m_MZorMass.equals("M/Z")){
					if (m_massType.equals("Monoisotopic")){
						value = value - 1.007825;
					}
					else {
						value= value -1.00794;
					}
				}
				mz.add (new Double (value));
				
			}
			peaks.close();
			
			
			exp_mz =new double[mz.size()];
			for (int i=0; i< exp_mz.length; i++){
				exp_mz[i]= ((Double) mz.get(i)).doubleValue();
			}
			
		}  catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the absolute difference in Da, or in ppm relative to the theoretical mass; e.g.
	 * 1000.05 against 1000.00 gives 0.05 Da or 50 ppm, which matches at the default tolerance of
	 * 50 because the test is <=.
	 */
	public double calculateMassDiff(double expMass, double thMass){
		if ("Da".equals(m_massToleranceType)){
			return Math.abs(expMass - thMass);
		}
		else{
			return Math.abs(  (expMass - thMass)/thMass)*1e6;
		}
		
	}
	
	/**
	 * Returns two parallel lists: [0] holds matched experimental indexes, [1] for each of them the
	 * list of theoretical indexes within tolerance. Empty input gives two empty lists.
	 */
	public ArrayList[] findMathedPeptideMasses(double[] massesExp, double[] massesTh){
		ArrayList[] matchedPeptidesMasses = new ArrayList[2];
		matchedPeptidesMasses[0] = new ArrayList ();
		matchedPeptidesMasses[1] = new ArrayList ();
		
		// Utils.sort returns index arrays in ascending order of value, so both walks move through
		// the masses from low to high while the original indexes are kept.
		int[] exp = Utils.sort(massesExp);
		int[] th =  Utils.sort(massesTh);
		int counterExp =0;
		int counterTh=0;
		
		while( counterExp < exp.length && counterTh<th.length){
			if (calculateMassDiff(massesExp[exp[counterExp]], massesTh[th[counterTh]])<= m_massTolerance){
				
				matchedPeptidesMasses[0].add (new Integer (exp[counterExp]));
				ArrayList al = new ArrayList ();
				
				// Collects every theoretical mass from counterTh upward until the first one out of
				// tolerance; counterTh is not advanced, so the next experimental mass can match
				// the same theoretical masses.
				for (int itr =counterTh; itr <th.length && calculateMassDiff(massesExp[exp[counterExp]], massesTh[th[itr]])<= m_massTolerance; itr++){
					al.add( new Integer (th[itr]));
				}
				
				matchedPeptidesMasses[1].add(al);
				counterExp++;
			}
			else {
				// The smaller of the two unmatched masses is skipped, since it cannot match
				// anything further up the other list.
				if (massesExp[exp[counterExp]] < massesTh[th[counterTh]]){
					counterExp++;
				}
				else {
					counterTh ++;
				}
			}
		}
		return matchedPeptidesMasses;
	}
	
	/*
	 * Score the experimental masses against the theoretical peptide masses with the chosen algorithm.
	 */
	public double PMFScore(String algName, double []massesExp, double []massesTh){
		double score =0;
		
		if (algName.equals("SPC")){
			return SPC(massesExp, massesTh);
		}
		
		if (algName.equals("ProFound")){
			return ProFoundScore (massesExp, massesTh);
		}
		
		if (algName.equals("Piums")){
			return PiumsScore(massesExp, massesTh);
		}
		
		if (algName.equals("ZScore")){
			return ZScore (massesExp, massesTh);
		}
		
		return score;
	}
	




	/* number of matched experimental masses relative to the number of theoretical peptide masses */
	public double  SPC(double[] sub_massesExp, double[] massesTh){
		ArrayList [] tpep = findMathedPeptideMasses(sub_massesExp, massesTh);
		double r =1.0* tpep[0].size();
		double n_spc =  r /massesTh.length ;
	
		return n_spc ;
	}
	
	/**
	 * Negative log of the binomial probability of r hits among L experimental masses, where each
	 * mass hits with probability P. Fewer than two masses return 0.
	 */
	public double PiumsScore(double[] sub_massesExp, double[] massesTh){
		if (sub_massesExp.length<2)
			return 0;
		double score =0;
		
		ArrayList [] tpep = findMathedPeptideMasses(sub_massesExp, massesTh);
		
		double r = tpep[0].size();
		double N = massesTh.length;
		double L = sub_massesExp.length;
		
		int m_maxIndex = Utils.maxIndex(sub_massesExp);
		int m_minIndex = Utils.minIndex(sub_massesExp);
		double m_massRange = sub_massesExp[m_maxIndex]-sub_massesExp[m_minIndex];
	
		// Chance that one random theoretical mass falls in a tolerance window across the
		// experimental mass range; for ppm the ratio is further divided by 1000.
		double pl = 2*m_massTolerance/m_massRange;
		if (m_massToleranceType.equals("ppm")){
			pl /= 1000;
		}
		
		// Q is the chance that none of the N theoretical masses lands in one window, and P the
		// chance of a hit.
		double Q = Math.pow(1-pl, N);
		double P = 1-Q;
		
		// log of the binomial coefficient C(L, r)
		double log_L_r =0;
		// Uses the symmetry C(L,r)=C(L,L-r) to loop fewer times; e.g. L=10, r=3 sums
		// log(10/3)+log(9/2)+log(8/1), which is log 120, i.e. log C(10,3).
		double newr = Math.min(r, L-r);
		for (int i=0;i<newr;i++){
			 log_L_r += Math.log(L-i)-Math.log(newr-i);
		}
		
		score = -r*Math.log(P) - (L-r)*Math.log(Q) - log_L_r;
		
		return score ;
		
	}
	
	/**
	 * Log-scale score that penalizes the number of ways to pick r of N theoretical masses and
	 * rewards tight Gaussian agreement of each match. Fewer than two masses return 0.
	 */
	public double ProFoundScore(double[] sub_massesExp, double []massesTh){
		if (sub_massesExp.length<2)
			return 0;
		double score =1;
		
		double PkI =1;
		
		ArrayList [] tpep = findMathedPeptideMasses(sub_massesExp, massesTh);
		
		double r = tpep[0].size();
		double N = massesTh.length;
		
		int m_maxIndex = Utils.maxIndex(sub_massesExp);
		int m_minIndex = Utils.minIndex(sub_massesExp);
		double m_massRange = sub_massesExp[m_maxIndex]-sub_massesExp[m_minIndex];
		
		double[] sd =  new double[ (int) r]; 
		
		
		for (int i=0;i<r;i++){
			
			double mi =sub_massesExp[((Integer)tpep[0].get(i)).intValue()];
			ArrayList ts = (ArrayList)tpep[1].get(i);
			int gi =ts.size();
			double gema=0.0;
			for (int j=0;j<gi;j++){
				
				double mij0 =massesTh[((Integer)ts.get(j)).intValue()];
				
				gema += (mi-mij0)*(mi-mij0);
			}
			
			// sd[i] is the root-mean-square deviation between experimental mass i and its matched
			// theoretical masses; a zero is replaced by a tiny value so the later division and
			// exponent stay finite.
			gema = Math.sqrt(gema/gi);
			sd[i] =gema;
			if (sd[i] ==0){
				sd[i]=0.00000001;
			}
		}
		
		double F_Pattern=1.0;
		// PkI and F_Pattern are 1, so their log terms add 0 and the score starts from 1.
		score += Math.log(PkI);
		
		if (N>=r){
			// Subtracts log(N!/(N-r)!); e.g. N=5, r=2 subtracts log 4 + log 5, that is log 20.
			for (int i=(int)(N-r+1);i<N+1;i++){
				score -= Math.log(i);
			}
		}
		
		for (int i =0;i<r;i++){
			if (sd[i]!=0){
			score += Math.log(Math.sqrt(2/Math.PI)*m_massRange/sd[i]);
			double mi =sub_massesExp[((Integer)tpep[0].get(i)).intValue()];
			ArrayList ts = (ArrayList)tpep[1].get(i);
			int gi =ts.size();
			double gsum=0.0;
			for (int j=0;j<gi;j++){
				
				double mij0 =massesTh[((Integer)ts.get(j)).intValue()];
				
				gsum += Math.exp(-((mi-mij0)*(mi-mij0))/(2.0*sd[i]*sd[i]));
			}
				
			score += Math.log(gsum);
		}
		}
		score += Math.log(F_Pattern);
	
		return score;
}
	
	
	/**
	 * Counts unique hits against the exp_mz field, not against sub_massesExp, and returns that
	 * count as the score.
	 */
	public double ZScore(double[] sub_massesExp, double []massesTh){
	
		int hit = countUniqueHit(exp_mz, massesTh);
		return hit;
	}
	
	/**
	 * Same walk as findMathedPeptideMasses, but counts experimental masses whose in-tolerance run
	 * starting at counterTh holds one theoretical mass; the run always holds at least the mass at
	 * counterTh, so the test means exactly one.
	 */
	public int countUniqueHit(double[] massesExp, double[] massesTh) {
		int unique_hit =0;
		int[] exp = Utils.sort(massesExp);
		int[] th =  Utils.sort(massesTh);
		int counterExp =0;
		int counterTh=0;
		
		while( counterExp < exp.length && counterTh<th.length){
			if (calculateMassDiff(massesExp[exp[counterExp]], massesTh[th[counterTh]])<= m_massTolerance){
				ArrayList al = new ArrayList ();
				
				for (int itr =counterTh; itr <th.length && calculateMassDiff(massesExp[exp[counterExp]], massesTh[th[itr]])<= m_massTolerance; itr++){
					al.add( new Integer (th[itr]));
				}
				if (al.size() <=1)
					unique_hit++;
				counterExp++;
			}
			else {
				if (massesExp[exp[counterExp]] < massesTh[th[counterTh]]){
					counterExp++;
				}
				else {
					counterTh ++;
				}
			}
		}
		return unique_hit;
		
	}
}
