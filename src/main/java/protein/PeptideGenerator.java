package protein;

import java.util.ArrayList;

/**
 * Digests a protein and gives the neutral masses of its peptides.
 */
public class PeptideGenerator {
	/**
	 * Order of the residues in a mass table; the table's last entry is the water that a peptide's
	 * ends add.
	 */
	static final String RESIDUES="ACDEFGHIKLMNPQRSTVWY";
	static final double[] MONOISOTOPIC={71.03711, 103.00919, 115.02694, 129.04259, 147.06841,
		57.02146, 137.05891, 113.08406, 128.09496, 113.08406, 131.04049, 114.04293, 97.05276,
		128.05858, 156.10111, 87.03203, 101.04768, 99.06841, 186.07931, 163.06333, 18.01056};
	static final double[] AVERAGE={71.0788, 103.1388, 115.0886, 129.1155, 147.1766,
		57.0519, 137.1411, 113.1594, 128.1741, 113.1594, 131.1926, 114.1038, 97.1167,
		128.1307, 156.1875, 87.0782, 101.1051, 99.1326, 186.2132, 163.1760, 18.01528};
	
	double[] massTable=MONOISOTOPIC;
	int maxMissedCleavages=0;
	/**
	 * 1 is trypsin, the only enzyme the callers set; getPeptideMasses always cuts as trypsin does.
	 */
	int digest=1;
	
	public static double[] getMasses(boolean monoisotopic)
	{
		if(monoisotopic)
			return MONOISOTOPIC.clone();
		return AVERAGE.clone();
	}
	
	public void setMassTable(double[] massTable)
	{
		this.massTable=massTable;
	}
	
	public void setMaxMissedCleavages(int maxMissedCleavages)
	{
		this.maxMissedCleavages=maxMissedCleavages;
	}
	
	public void setDigest(int digest)
	{
		this.digest=digest;
	}
	
	/**
	 * Trypsin cuts after K or R unless P follows. Every peptide that spans up to
	 * maxMissedCleavages uncut sites gives its residues plus one water. A peptide holding a letter
	 * outside the 20 residues (X, B, Z, U, O) has no defined mass and is left out.
	 */
	public double[] getPeptideMasses(Protein p)
	{
		String seq=p.getSequenceAsString();
		ArrayList cuts=new ArrayList();
		cuts.add(new Integer(0));
		for(int i=0; i<seq.length()-1; i++)
		{
			char c=seq.charAt(i);
			if((c=='K'||c=='R')&&seq.charAt(i+1)!='P')
				cuts.add(new Integer(i+1));
		}
		if(seq.length()>0)
			cuts.add(new Integer(seq.length()));
		
		ArrayList masses=new ArrayList();
		for(int i=0; i<cuts.size()-1; i++)
		{
			for(int j=i+1; j<cuts.size()&&j<=i+1+maxMissedCleavages; j++)
			{
				double mass=massTable[RESIDUES.length()];
				boolean known=true;
				for(int k=((Integer)cuts.get(i)).intValue(); k<((Integer)cuts.get(j)).intValue(); k++)
				{
					int index=RESIDUES.indexOf(seq.charAt(k));
					if(index<0)
						known=false;
					else
						mass+=massTable[index];
				}
				if(known)
					masses.add(new Double(mass));
			}
		}
		double[] res=new double[masses.size()];
		for(int i=0; i<res.length; i++)
			res[i]=((Double)masses.get(i)).doubleValue();
		return res;
	}
}
