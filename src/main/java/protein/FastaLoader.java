package protein;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads a FASTA file: a line starting with '>' opens an entry, and the lines up to the next '>'
 * are its sequence, joined with white space dropped.
 */
public class FastaLoader {
	ArrayList proteins=new ArrayList();
	
	public FastaLoader(File fastaFile) throws IOException
	{
		BufferedReader in=new BufferedReader(new FileReader(fastaFile));
		String tuple=null;
		String header=null;
		StringBuffer seq=new StringBuffer();
		while((tuple=in.readLine())!=null)
		{
			if(tuple.startsWith(">"))
			{
				if(header!=null)
					proteins.add(new Protein(header, seq.toString().getBytes()));
				header=tuple.trim();
				seq=new StringBuffer();
			}
			else
				seq.append(tuple.replaceAll("\\s", ""));
		}
		if(header!=null)
			proteins.add(new Protein(header, seq.toString().getBytes()));
		in.close();
	}
	
	/**
	 * The proteins in file order, from the first on each call.
	 */
	public Iterator iterator()
	{
		return proteins.iterator();
	}
}
