package ixbevik.memoryowlhd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaEasingTest {

	// Job 32: the changing pair moves with this interpolator, which must follow its own curve,
	// overshooting a little and ending at the other tile.
	@Test
	public void changingPairMoveFollowsElasticFantastic() {
		MaEasingInterpolator i = MaEasingInterpolator.$(MaEasingType.easeOutElasticFantastic);
		for (float t = 0.1f; t < 1; t += 0.2f) {
			assertEquals(MaEasing.easeOutElasticFantastic(t, 0, 1, 1), i.getInterpolation(t), 1e-6f);
			assertEquals(1, i.getInterpolation(t), 0.5f);
		}
		assertEquals(1, i.getInterpolation(1), 0.02f);
		i.finished();
	}

	// Unlisted or null types fall back to easeInQuad; listed ones keep their own curve.
	@Test
	public void easeDispatchesByType() {
		assertEquals(MaEasing.easeInQuad(0.3f, 0, 1, 1), MaEasing.ease(null, 0.3f, 0, 1, 1), 0);
		assertEquals(MaEasing.easeOutBounceLow(0.95f, 0, 1, 1),
				MaEasing.ease(MaEasingType.easeOutBounceLow, 0.95f, 0, 1, 1), 0);
		assertEquals(MaEasing.easeInExpo(0.5f, 0, 1, 1), MaEasingInterpolator.$().getInterpolation(0.5f), 0);
	}
}
