/*
 * Copies every protein of a FASTA file, read through FastaLoader, into a new FASTA file. When
 * asked, each protein is followed by a decoy entry whose sequence is a random permutation of the
 * original. DbCreatot runs the loop and calls shuffleSeq for each decoy, and main runs it with
 * fixed file names. Any exception is printed to standard error and ends the run.
 */
package FenbeZo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import protein.FastaLoader;
import protein.Protein;

public class FenbeZoCreator {
	
	/**
	 * Each protein is written as its own header and sequence. When type is "shuffle" a decoy
	 * follows, headed "rev_" and its lookup, with the shuffled sequence; any other type writes no
	 * decoy.
	 */
	public void DbCreatot(String input, String output, String type) //type="shuffle"
	{
		try{
			File outputfile = new File(output);			
			// FileWriter replaces any existing file at this path rather than appending to it.
			BufferedWriter out = new BufferedWriter(new FileWriter(outputfile));
			FastaLoader loader=null;
			File fastaFile=new File(input);
			loader=new FastaLoader(fastaFile);		
			Iterator it = loader.iterator();
			while (it.hasNext()) {
				Protein p = (Protein) it.next();
				out.write(new StringBuffer(">").append(p.getHeader()).append("\n").toString());
				out.write(new StringBuffer(String.valueOf(p.getSequenceAsString())).append("\n").toString());
				if(type.equals("shuffle")){
					out.write(new StringBuffer(">rev_").append(p.getLookup()).append("\n").toString());
					out.write(new StringBuffer(String.valueOf(shuffleSeq(p.getSequenceAsString()))).append("\n").toString());
				}
			}
			// Closing flushes the buffered writer; without it the tail of the output file could be
			// missing.
			out.close();
		}
		catch(Exception x) {
			x.printStackTrace(System.err);
		}
	}
	
	/**
	 * Prints the lookup and the sequence of each protein in the input to standard output.
	 */
	public void test(String input)
	{
		try{
			FastaLoader loader=null;
			File fastaFile=new File(input);
			loader=new FastaLoader(fastaFile);		
			Iterator it = loader.iterator();
			while (it.hasNext()) {
				Protein p = (Protein) it.next();
				System.out.println(p.getLookup());
				System.out.println(p.getSequenceAsString());
			}
		}
		catch(Exception x) {
			x.printStackTrace(System.err);
		}
	}
	
	/**
	 * Builds a permutation by drawing one character at a time, without replacement, from a
	 * shrinking list, so the result keeps the length and composition of the input. For "ABC",
	 * picking index 1 gives "B" and leaves [A, C]; picking index 0 then gives "BA", and "BAC"
	 * follows. An empty string returns "". An unseeded Random is made on each call, so output
	 * differs between runs.
	 */
	public String shuffleSeq(String seq)
	{
		ArrayList chars=new ArrayList();
		int size=seq.length();
		for(int i=0; i<size; i++)
			chars.add(seq.subSequence(i, i+1));
		String shuffledSeq="";
		Random random=new Random();
		for(int i=0; i<size;i++){
			int pos=random.nextInt(chars.size());
			shuffledSeq=new StringBuffer(shuffledSeq).append(chars.get(pos)).toString();
			// Removing the drawn character stops it from being used twice and shrinks the bound
			// passed to nextInt.
			chars.remove(pos);
			chars.trimToSize();
		}
		return shuffledSeq;
	}
	
	public static void main(String[] args)
	{
		FenbeZoCreator dc =new FenbeZoCreator();
		String input="uniprot_sprot(56.6).fasta";
		String output="uniprot_sprot(56.6)_target_decoy_shuffle.fasta";
		String type="shuffle";
		dc.DbCreatot(input, output, type);
	}
	
	
}
