package Validation.Distribution;

import java.util.ArrayList;

//Gamma distribution whose parameters are estimated from the weighted mean and stdev
//of the added values (shifted by zero).
public class GammaDistribution extends ContinuousDistribution
{
    //These parameters are used by the gamma function
    double invscale, shape;


    /**
     * This field hides Distribution.minval; aboveMin and setDistrMinval use this one.
     */
    double minval = -1; //smallest accepted value; -1 means no lower bound.
    //values below minval get no probability.

    double zero; //this is the number to shift the whole gamma distribution
    //in case the minimum value is negative.


    public GammaDistribution(double maxdiff)
    {
	super(maxdiff);
	mean=0; stdev=0; zero=0; invscale=0; shape=0;
    }

    /**
     * prior holds two parameters at indices 0 and 1 and zero at index 2. A null prior keeps the
     * constructor's zeros. For example, invscale 2 and shape 8 give mean 4 and stdev sqrt(2),
     * about 1.41.
     */
    public void init(ArrayList prior, boolean alphabeta)
    //prior holds either invscale, shape (alphabeta) or mean, stdev, followed by zero
    {
	init();
	if(prior!=null)
	{
	    zero=((Double)prior.get(2)).doubleValue();
	    if(alphabeta)
	    {
		invscale=((Double)prior.get(0)).doubleValue();
		shape=((Double)prior.get(1)).doubleValue();
		mean = shape/invscale;
		stdev = Math.sqrt(mean/invscale);
	    }
	    else
	    {
		mean=((Double)prior.get(0)).doubleValue();
		stdev=((Double)prior.get(1)).doubleValue();
		computeAlphaBeta();
	    }
	}
    } 

    double getZero() //helper just for output purposes
    {
	return zero;
    }
    
    boolean zeroProb(double val)   //true when the prob is small and val lies below the mode
    {
	// (shape-1)/invscale plus zero is the mode of the shifted gamma.
	if(getProb(val)<.01&&val<(1/invscale)*(shape-1)+zero)
	    return true;
	else
	    return false;

    } 

    /**
     * Method of moments: invscale is mean/var and shape is mean²/var; mean 4 and stdev 2 give
     * invscale 1 and shape 4. Capping the shape recomputes invscale so the mean is kept. A zero
     * stdev gives shape 999, which is then capped.
     */
    public void computeAlphaBeta()
    {
	double maxbeta = 125;
	//the shape is capped at maxbeta; a zero stdev gives fixed large parameters.
	

	if(stdev ==0)
	{
	    invscale=999;
	    shape=999;
	}
	else{
	    invscale = mean/(stdev*stdev);
	    shape = mean*mean/(stdev*stdev);
	}
	if(shape>maxbeta)
	{
	    shape = maxbeta;
	    invscale = shape/mean;
	}
    }

    public void initUpdate()
    {
	newtot=0;
	newtotsq=0;
	newtotwt=0;
    }

    public void addVal(double wt, double val)
    {
	// Values are shifted by zero so the fitted gamma starts at 0.
	if(val<zero|| !aboveMin(val))
	    return;
	//values below zero or minval are ignored
	double adjval=val-zero;
	newtot+=wt*adjval;
	newtotsq+=wt*adjval*adjval;
	newtotwt+=wt;
    } 

    public boolean update()
	//this currently updates on both the mean and stdev
    //returns whether this interval has changed significantly enough
    //that it should be saved.
    {
	// With no weight the parameters are kept, which avoids dividing 0 by 0.
	if(newtotwt==0)
	    return false;

	double newmean = newtot/newtotwt;
	// The variance is E[x²]-mean². Rounding can make it slightly negative, and the sqrt then gives
	// NaN.
	double newstdev = newtotsq/newtotwt - newmean*newmean;
	newstdev=Math.sqrt(newstdev);

	boolean output=false;


	double delta = newmean-mean;
	// The parameters change only when the mean or the stdev moves by at least maxdiff.
	if(Math.abs(delta)>=maxdiff)
	    output=true;
	
	
	
	delta = newstdev-stdev;
	if(Math.abs(delta)>=maxdiff)
	    output=true;
	
	if(output)
	{
	    mean = newmean;
	    stdev = newstdev;
	    computeAlphaBeta();
	}

	return output;
    }


    public double getGammaProb(double val, double invscale, double shape, double zero)
    {
	double prob = 0;
	double value = val-zero;
	// Non-positive parameters give density 0, and so do values at or below zero.
	if(shape<= 0|| invscale <= 0)
	    return 0;

	if(value > 0 && invscale > 0 && aboveMin(val))
	{
	    double loggamma = gammln(shape);
	    // The log density (shape-1)ln x + shape ln invscale - lnΓ(shape) - invscale x is formed in
	    // logs to avoid overflow.
	    double helper = (shape-1)*Math.log(value) + shape*Math.log(invscale)-loggamma-invscale*value;
	    prob = Math.exp(helper);
	    double gamm = Math.exp(loggamma);
	    if(gamm ==0)
		return 1;
	    helper = shape*Math.log(invscale)+loggamma;
	    helper=Math.exp(helper);
	    if(helper ==0)
		return 0;
	}
	return prob;
    }

    public double getProb(double val)
    {
	//density of the gamma distribution with the current parameters
	return getGammaProb(val, invscale, shape, zero);
    }

    //log of the gamma function (Lanczos approximation)
    public double gammln(double xx)
    {
	// Expects xx > 0.
	double[] cof = {76.18009172947146, -86.50532032941678,
			24.01409824083091, -1.231739572450155,
			0.1208650973866179e-2, -.5395239384953e-5};
	
	double x=xx;
	double y=xx;
	double tmp=x+5.5;
	tmp -= ((x+0.5)*Math.log(tmp));
	double ser=1.000000000190015;
	int j;
	//j loops over the six coefficients
	for(j=0; j<=5; j++)
	    ser += cof[j]/(++y);
	
	return -tmp+Math.log(2.5066282746310007*ser/x);
    } 


    public void setDistrMinval(double val)
    {
	//the first call sets minval, later calls raise it by 0.5
	if(minval==-1)
	    minval=val;
	else
	    minval+=0.5;
    } 

    public boolean aboveMin(double val)
    {
	if(minval==-1||val>=minval)
	    return true;
	return false;
    }

    public double slice(double num, double left_val, double right_val)
    {
	//integrate the gamma density over the interval
	return gammaSlice(num, left_val, right_val, mean, stdev);
    } 

    public double gammaSlice(double num, double left_val, double right_val, double m1, double m2)
    {
	//numeric integration with the trapezoidal rule
	
	if(m2 ==0)
	{
	    if(m1>=left_val&&m1<=right_val)
		return num;
	    else
		return 0;
	}
	
	// Trapezoidal rule over 21 points with half weight at both ends; for example, [0,2] gives
	// steps of 0.1.
	int num_windows=20;
	
	//break it into num_windows sub-windows.
	double window_width = (right_val-left_val)/num_windows;
	double tot=0;
	
	int k;
	for(k=0; k<=num_windows; k++)
	{
	    double next = getProb(k*window_width+left_val);
	    
	    if(k!=0&&k!=num_windows)
		tot+= next;
	    else
		tot+=next/2;
	}
	
	// The result is scaled by num, giving an expected count.
	return tot*window_width*num;
    } 


    public void print()
    {
	System.out.println("Mean:"+mean+"\tstdev:"+stdev);
    } 
}
