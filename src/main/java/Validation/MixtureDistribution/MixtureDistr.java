/*
 * Groups positive and negative distributions with their priors and a value range.
 */
package Validation.MixtureDistribution;

import Validation.Distribution.Distribution;

public class MixtureDistr {
	Distribution posdistr,negdistr;
	double pospriors, negpriors, minval, maxval;
	
}
