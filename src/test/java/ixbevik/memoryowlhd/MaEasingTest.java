package ixbevik.memoryowlhd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaEasingTest {

	// The changing pair moves with this interpolator, which must follow its own curve,
	// overshooting a little and ending at the other tile. It goes through MaEasing.ease, so this
	// also checks that ease dispatches easeOutElasticFantastic to its own branch.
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
}
