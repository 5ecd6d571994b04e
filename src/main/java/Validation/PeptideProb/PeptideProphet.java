package Validation.PeptideProb;

import Validation.Distribution.GammaDistribution;
import Validation.Distribution.GaussianDistribution;

import java.util.ArrayList;

import weka.core.Utils;

/*
 *             Peptide Prophet
 */

public class PeptideProphet {
	public void PeptideProphet (){
	}

	// Use EM algorithm to figure out mixture model:
	
	public double[] EM(double[] score) {
		/*
		 *   Statistical model for peptide probability computation
		 *   Gaussian Dist: used for positive group
		 *   Gamma Dist: used for negative group
		 */
		
		int max_iter = 1000;
		
		int num = score.length;
		
		// Half of the minimum score serves as the zero point.
		
		double zero = score[Utils.minIndex(score)]/2.0;
		

		double maxdiff = 0.01; // small value: stopping criteria
		
		int [] pos  = Utils.sort(score);
		// The initial means read sorted positions step and num-step, so step is bounded by the
		// data: 10 from 40 scores on. The positive mean comes from near the top of the order and
		// the negative mean from near the bottom.
		int step = Math.min(10, num/4);
		// Positive and negative distribution initial mean 
		double p_initial_mean = score[pos[num-step]];
		double n_initial_mean = score[pos[step]];
		
		// Each spread is the root mean square distance from that component's initial mean, not
		// from the sample mean. For example, scores {0,1} with a mean of 1 give sqrt((1+0)/2) =
		// 0.707.
		double p_initial_stdev = 0.0;
		double n_initial_stdev = 0.0;
		for (int i=0; i<num; i++){
			p_initial_stdev = p_initial_stdev + (p_initial_mean-score[i])*(p_initial_mean-score[i]);
			n_initial_stdev = n_initial_stdev + (n_initial_mean-score[i])*(n_initial_mean-score[i]);
		}
		p_initial_stdev = Math.sqrt(p_initial_stdev/num);
		n_initial_stdev = Math.sqrt(n_initial_stdev/num);
		
		// Initialize distributions
		ArrayList pr= new ArrayList();
		// The order is mean, stdev, zero, which is the order neg_distr.init reads.
		pr.add(new Double(n_initial_mean));
		pr.add(new Double(n_initial_stdev));
		pr.add(new Double(zero));
		
		
		double [] pos_likelihood = new double[num];
		double [] neg_likelihood = new double[num];
		
		double [] pos_prob = new double[num];
		double [] neg_prob = new double[num];
		
		double pos_prior = 0.0;
		double neg_prior = 0.0;
		
		GaussianDistribution pos_distr = new GaussianDistribution(maxdiff);
		pos_distr.init(p_initial_mean,p_initial_stdev);

		GammaDistribution neg_distr = new GammaDistribution(maxdiff);
		neg_distr.init(pr,false);
		pos_prior = 0.5;
		neg_prior = 0.5;
		
		boolean pos_ok = true, neg_ok=true;
		int iter = 0;
		// The loop runs until both update() calls report no further change. The else branch ends
		// it after max_iter rounds.
		while (pos_ok || neg_ok){
			if (iter<max_iter){
				iter ++;
				System.out.println(new StringBuffer("Iteration:").append(iter).toString());
				// E-step: Calculate the probabilities that every sample belongs to positive/negative class
				for (int i=0; i<num; i++){
					pos_likelihood[i] = pos_distr.getProb(score[i]);
					neg_likelihood[i] = neg_distr.getProb(score[i]);
					
					// This is Bayes' rule. If both likelihoods are 0, the result is 0/0 = NaN.
					pos_prob[i] = pos_likelihood[i]*pos_prior/(pos_likelihood[i]*pos_prior+neg_likelihood[i]*neg_prior);
					neg_prob[i] = 1-pos_prob[i];
				}
				// M-step: Recalculate the distribution parameters.
				pos_prior = 0.0;
				neg_prior = 0.0;
				for (int i=0; i<num; i++){
					pos_prior = pos_prior + pos_prob[i];
				}
				// The new prior is the mean posterior over all samples.
				pos_prior = pos_prior/num;
				neg_prior = 1-pos_prior;
				
				// initUpdate has to come before the addVal calls. Each sample feeds each
				// component, weighted by its posterior for that component.
				pos_distr.initUpdate();
				neg_distr.initUpdate();
				for (int i=0; i<num; i++){
					pos_distr.addVal(pos_prob[i],score[i]);
					neg_distr.addVal(neg_prob[i],score[i]);
				}
				pos_ok = pos_distr.update();
				neg_ok = neg_distr.update();
			}else{
				pos_ok = false;
				neg_ok = false;
			}
		}
		// A last E-step with the final parameters and priors. It returns positive posteriors in
		// input order.
		for (int i=0; i<num; i++){
			pos_likelihood[i] = pos_distr.getProb(score[i]);
			neg_likelihood[i] = neg_distr.getProb(score[i]);
			
			pos_prob[i] = pos_likelihood[i]*pos_prior/(pos_likelihood[i]*pos_prior+neg_likelihood[i]*neg_prior);
			neg_prob[i] = 1-pos_prob[i];
			System.out.println(pos_prob[i]);
		}
		
		return pos_prob;
		
		
	}


	public static void main(String[] args) {
		// Input scores:
		double[] score = {0.71,0.67,0.6,0.56,0.58,0.03,0.08,0.03};
		PeptideProphet pp = new PeptideProphet();
		
		pp.EM(score);
	}

}
