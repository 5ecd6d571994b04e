/*
 * Adds a weighted mean and standard deviation to Distribution; init resets the sum, weight and
 * square totals and clears set.
 */
package Validation.Distribution;

public class ContinuousDistribution extends Distribution{
	double mean;
	double stdev;
	double newtotsq;
	
	boolean use_stdev=true;
	public ContinuousDistribution(double maxdiff)
	{
		super(maxdiff);
	}
	
	public void init()
	{
		newtot=0;
		newtotwt=0;
		newtotsq=0;
		set=false;
	} 
	
	
	
	
	
	
	
	
	
	
	
	
	
	
}
