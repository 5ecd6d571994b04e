/*
 * Base state: running totals, the change threshold maxdiff, a set flag and minval; both totals
 * start at -1.
 */
package Validation.Distribution;

public class Distribution
{

    double tot, totwt;
    double newtot, newtotwt;
    double maxdiff;
    boolean set;
    double minval;

    public Distribution()
    {
	newtot=-1;
	tot=-1;
    }

    public Distribution(double maxdiff)
    {
	this.maxdiff = maxdiff;
	set=false;
	newtot=-1;
	tot=-1;
	minval=0;
    }




}
