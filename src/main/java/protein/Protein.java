package protein;

/**
 * One FASTA entry: its header line and its residues.
 */
public class Protein {
	String header;
	byte[] sequence;
	
	public Protein(String header, byte[] sequence)
	{
		if(header.startsWith(">"))
			header=header.substring(1);
		this.header=header;
		this.sequence=sequence;
	}
	
	/**
	 * The header line without its leading '>'.
	 */
	public String getHeader()
	{
		return header;
	}
	
	/**
	 * The identifier: the header's first word.
	 */
	public String getLookup()
	{
		String[] words=header.trim().split("\\s+", 2);
		return words[0];
	}
	
	public String getSequenceAsString()
	{
		return new String(sequence);
	}
}
