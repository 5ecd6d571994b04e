/*
 * Checks the two score distributions. Each is set up by init and refit from weighted values
 * through initUpdate, addVal and update. Each is then queried through slice, N or getProb. The
 * expected result of update is true after a first refit, and false when the same values or no
 * values are given.
 */
package Validation.Distribution;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class DistributionTest {
	@Test
	public void gaussianUpdateAndSlice() {
		GaussianDistribution g = new GaussianDistribution(0.01);
		g.init(0, 1);
		// slice(n, a, b) scales the probability in [a, b] by n: about 68.27 of 100 lies within one
		// standard deviation.
		assertEquals(68.27, g.slice(100, -1, 1), 0.01);
		assertEquals(0.5, g.N(0), 1e-6);
		assertEquals(1 - g.N(1), g.N(-1), 1e-12);
		assertEquals(1.0, g.N(7), 0);
		assertEquals(0.0, g.N(-7), 0);

		g.initUpdate();
		g.addVal(1, 1);
		g.addVal(1, 3);
		// Values 1 and 3 at weight 1 give mean 2 and the population deviation sqrt((1 + 1) / 2) =
		// 1.
		assertTrue(g.update());
		assertEquals(2.0, g.mean, 1e-12);
		assertEquals(1.0, g.stdev, 1e-12);
		g.initUpdate();
		g.addVal(0.5, 1);
		g.addVal(0.5, 3);
		assertFalse(g.update());
		g.initUpdate();
		assertFalse(g.update());
		assertEquals(2.0, g.mean, 0);

		// A zero stdev puts all the mass at the mean, so a slice holding 2 gets all 10 and one
		// beyond it gets none.
		g.init(2, 0);
		assertEquals(10.0, g.slice(10, 1, 3), 0);
		assertEquals(0.0, g.slice(10, 3, 4), 0);
	}

	@Test
	public void gammaParametersFromMomentsWithTheShapeCapped() {
		GammaDistribution g = new GammaDistribution(0.01);
		g.init(new ArrayList(Arrays.asList(new Double(2), new Double(8), new Double(0))), true);
		assertEquals(4.0, g.mean, 1e-12);
		assertEquals(Math.sqrt(2), g.stdev, 1e-12);

		g.mean = 4;
		g.stdev = 2;
		// Shape is mean²/variance and invscale is mean/variance: 16/4 = 4 and 4/4 = 1.
		g.computeAlphaBeta();
		assertEquals(1.0, g.invscale, 1e-12);
		assertEquals(4.0, g.shape, 1e-12);
		assertEquals(1.0, g.slice(1, 0, 30), 0.01);
		g.stdev = 1;
		g.mean = 100;
		// The shape is capped at 125, and invscale then becomes shape/mean, 125/100 = 1.25, which
		// keeps the mean; a zero stdev hits the same cap, giving 125/4 = 31.25.
		g.computeAlphaBeta();
		assertEquals(125.0, g.shape, 0);
		assertEquals(1.25, g.invscale, 1e-12);
		g.mean = 4;
		g.stdev = 0;
		g.computeAlphaBeta();
		assertEquals(125.0, g.shape, 0);
		assertEquals(31.25, g.invscale, 1e-12);
	}

	@Test
	public void gammaUpdateShiftsByZeroAndIgnoresValuesBelowIt() {
		GammaDistribution g = new GammaDistribution(0.01);
		g.init(new ArrayList(Arrays.asList(new Double(1), new Double(1), new Double(1))), false);
		assertEquals(0.0, g.getProb(1.0), 0);
		g.initUpdate();
		g.addVal(1, 3);
		g.addVal(1, 5);
		g.addVal(1, 0.5);
		// With 0.5 left out and 3 and 5 shifted down by 1, the fit sees 2 and 4: mean 3, stdev 1,
		// shape 9/1 = 9, invscale 3/1 = 3.
		assertTrue(g.update());
		assertEquals(3.0, g.mean, 1e-12);
		assertEquals(1.0, g.stdev, 1e-12);
		assertEquals(9.0, g.shape, 1e-9);
		assertEquals(3.0, g.invscale, 1e-9);
		g.initUpdate();
		assertFalse(g.update());
	}
}
