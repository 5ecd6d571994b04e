package Validation.Distribution;

public class GaussianDistribution extends ContinuousDistribution
{

    public GaussianDistribution(double maxdiff)
    {
	super(maxdiff);
    }
    
    /**
     * True only strictly above mean plus one stdev.
     */
    public boolean oneProb(double val)   //(note: this function is just for determining the time
    //when the prob is 1 to round to 1 when printing the output.
    {
	if(val>mean+stdev)
	    return true;
	else
	    return false;
    } 


    public void init(double mean, double stdev)
    {
	init();
	//just for the gaussian: can give it a mean and stdev
	this.mean=mean;
	this.stdev=stdev;
    } 

    public void initUpdate()
    {
	newtot=0;
	newtotsq=0;
	newtotwt=0;
    } 

    public void addVal(double wt, double val)
    {
	newtot+=wt*val;
	newtotsq+=wt*val*val;
	newtotwt+=wt;
    } 

    public boolean update()
	//this currently updates on both the mean and stdev
    //returns whether this interval has changed significantly enough
    //that it should be saved.
    {
	// With zero total weight newmean is NaN. Every NaN comparison is false, so update returns
	// false and keeps the parameters.
	double newmean = newtot/newtotwt;
	double newstdev = newtotsq/newtotwt - newmean*newmean;
	newstdev=Math.sqrt(newstdev);

	boolean output=false;


	double delta = newmean-mean;
	if(Math.abs(delta)>=maxdiff)
	    output=true;
	
	
	
	// When use_stdev is false, delta still holds the mean difference, so only the mean decides;
	// stdev is still replaced if output is set.
	if(use_stdev)
	    delta = newstdev-stdev;
	if(Math.abs(delta)>=maxdiff)
	    output=true;
	
	if(output)
	{
	    mean = newmean;
	    stdev = newstdev;
	}

	return output;
    } 

    public double getGaussianProb(double val, double mean, double stdev)
    {
	if(stdev ==0)
	{
	    if(val==mean)
		return 1;
	    else
		return 0;
	}
	else
	{
	    double exponent = -.5*(val-mean)*(val-mean)/(stdev*stdev);
	    // 6.28318 is 2π, the normal density's normalising constant.
	    return Math.exp(exponent)/(stdev*Math.sqrt(6.28318));
	}
    }


    public double getProb(double val)
    {
	//in this case, the mean/stdev are the parameters that we'll readjust,
	//from this the Gaussian is constructed
	return getGaussianProb(val, mean, stdev);
    }

    public double slice(double num, double left_val, double right_val)
    {
	//probability mass of the interval, scaled by num
	return gaussianSlice(num, left_val, right_val, mean, stdev);
    } 


    public double gaussianSlice(double num, double left_val, double right_val, double mean, double stdev)
    {
	//difference of the cumulative normal at both interval ends
	if(stdev==0)
	{
	    if(mean>=left_val&&mean<=right_val)
		return num;
	    else
		return 0;
	}

	// The interval mass is Φ(right) - Φ(left) of the standardised ends.
	double left=N((left_val-mean)/stdev);
	double right=N((right_val-mean)/stdev);
	return num*(right-left);
    }





    //polynomial approximation of the standard normal cumulative distribution
    public double N(double z)
    {
	// Polynomial in t = 1/(1+p|z|); c2 is 1/sqrt(2π). At z = 0 the result is about 0.5.
	double b1 = 0.31938153;
	double b2 = -0.356563782;
	double b3=1.781477937;
	double b4 = -1.821255978;
	double b5 = 1.330274429;
	double p=0.2316419;
	double c2=0.3989423;

	// Beyond ±6 the value is clamped to exactly 1 or 0.
	if(z>6) return 1.0;
	if(z<-6) return 0.0;
	
	double absZ = Math.abs(z);
	double t = 1.0/(1.0+absZ*p);
	double density = c2*Math.exp((-z)*(z/2.0));
	double n = ((((b5*t+b4)*t+b3)*t+b2)*t+b1)*t;
	n=1-density*n;
	
	// Symmetry: Φ(-z) = 1 - Φ(z).
	if(z<0)
	    n = 1-n;
	

	return n;

    } 

    public void print()
    {
	System.out.println("Mean:"+mean+"\tstdev:"+stdev);
    } 
}
