/*
 * Checks that PeptideProphet's EM splits eight scores into a high group of five, with
 * probabilities above 0.99, and a low group of three, below 0.01.
 */
package Validation.PeptideProb;

import static org.junit.Assert.*;

import org.junit.Test;

import Utils.Captured;

public class PeptideProphetTest {
	@Test
	public void emSeparatesHighFromLowScores() {
		double[] score = {0.71, 0.67, 0.6, 0.56, 0.58, 0.03, 0.08, 0.03};
		double[][] prob = new double[1][];
		Captured.out(() -> prob[0] = new PeptideProphet().EM(score));
		for (int i = 0; i < 5; i++)
			assertTrue(prob[0][i] > 0.99);
		for (int i = 5; i < 8; i++)
			assertTrue(prob[0][i] < 0.01);
	}
}
