package ixbevik.memoryowlhd;

/**
 * Easing curves: t elapsed time, b start value, c total change, d duration. Most return b at t=0
 * and b+c at t=d.
 */
public class MaEasing
{

	// quadratic easing in - accelerating from zero velocity
	public static final float easeInQuad (float t,float b, float c, float d) {
		// t/=d rescales t in place to 0..1.
		return c*(t/=d)*t + b;
	}

	// quadratic easing out - decelerating to zero velocity
	public static final float easeOutQuad(float t,float b, float c, float d) {
		return -c *(t/=d)*(t-2) + b;
	}

	// quadratic easing in/out - acceleration until halfway, then deceleration
	public static final float easeInOutQuad(float t,float b, float c, float d) {
		// t/=d/2 maps t to 0..2; values below 1 are the first half.
		if ((t/=d/2) < 1) return c/2*t*t + b;
		// --t shifts the second half back to 0..1.
		return -c/2 * ((--t)*(t-2) - 1) + b;
	}

	// cubic easing in - accelerating from zero velocity
	public static final float easeInCubic(float t,float b, float c, float d) {
		return c*(t/=d)*t*t + b;
	}

	// cubic easing out - decelerating to zero velocity
	public static final float easeOutCubic (float t,float b, float c, float d) {
		// t/d-1 maps to -1..0, so the curve ends flat at b+c.
		return c*((t=t/d-1)*t*t + 1) + b;
	}

	// cubic easing in/out - acceleration until halfway, then deceleration
	public static final float easeInOutCubic(float t,float b, float c, float d) {
		if ((t/=d/2) < 1) return c/2*t*t*t + b;
		return c/2*((t-=2)*t*t + 2) + b;
	}

	// quartic easing in - accelerating from zero velocity
	public static final float easeInQuart (float t,float b, float c, float d) {
		return c*(t/=d)*t*t*t + b;
	}

	// quartic easing out - decelerating to zero velocity
	public static final float easeOutQuart (float t,float b, float c, float d) {
		return -c * ((t=t/d-1)*t*t*t - 1) + b;
	}

	// quartic easing in/out - acceleration until halfway, then deceleration
	public static final float easeInOutQuart (float t,float b, float c, float d) {
		if ((t/=d/2) < 1) return c/2*t*t*t*t + b;
		return -c/2 * ((t-=2)*t*t*t - 2) + b;
	}

	// quintic easing in - accelerating from zero velocity
	public static final float easeInQuint (float t,float b, float c, float d) {
		return c*(t/=d)*t*t*t*t + b;
	}

	// quintic easing out - decelerating to zero velocity
	public static final float easeOutQuint (float t,float b, float c, float d) {
		return c*((t=t/d-1)*t*t*t*t + 1) + b;
	}

	// quintic easing in/out - acceleration until halfway, then deceleration
	public static final float easeInOutQuint (float t,float b, float c, float d) {
		if ((t/=d/2) < 1) return c/2*t*t*t*t*t + b;
		return c/2*((t-=2)*t*t*t*t + 2) + b;
	}

	// sinusoidal easing in - accelerating from zero velocity
	public static final float easeInSine (float t,float b, float c, float d) {
		return (float) (-c * Math.cos(t/d * (Math.PI/2)) + c + b);
	}

	// sinusoidal easing out - decelerating to zero velocity
	public static final float easeOutSine (float t,float b, float c, float d) {
		return (float) (c * Math.sin(t/d * (Math.PI/2)) + b);
	}

	// sinusoidal easing in/out - accelerating until halfway, then decelerating
	public static final float easeInOutSine (float t,float b, float c, float d) {
		return (float) (-c/2 * (Math.cos(Math.PI*t/d) - 1) + b);
	}

	// exponential easing in - accelerating from zero velocity
	public static final float easeInExpo (float t,float b, float c, float d) {
		// Never exactly b at t=0: with c=1 it returns 2^-10, about 0.000977.
		return (float) (c * Math.pow( 2, 10 * (t/d - 1) ) + b);
	}

	// exponential easing out - decelerating to zero velocity
	public static final float easeOutExpo (float t,float b, float c, float d) {
		// Reaches only about b+0.999c at t=d, since 2^-10 remains.
		return (float) (c * ( -Math.pow( 2, -10 * t/d ) + 1 ) + b);
	}

	// exponential easing in/out - accelerating until halfway, then decelerating
	public static final float easeInOutExpo (float t,float b, float c, float d) {
		if ((t/=d/2) < 1) return (float) (c/2 * Math.pow( 2, 10 * (t - 1) ) + b);
		return (float) (c/2 * ( -Math.pow( 2, -10 * --t ) + 2 ) + b);
	}

	// circular easing in - accelerating from zero velocity
	public static final float easeInCirc (float t,float b, float c, float d) {
		// For t beyond d, 1-t*t goes negative and Math.sqrt returns NaN.
		return (float) (-c * (Math.sqrt(1 - (t/=d)*t) - 1) + b);
	}

	// circular easing out - decelerating to zero velocity
	public static final float easeOutCirc(float t,float b, float c, float d) {
		return (float) (c * Math.sqrt(1 - (t=t/d-1)*t) + b);
	}

	// circular easing in/out - acceleration until halfway, then deceleration
	public static final float easeInOutCirc (float t,float b, float c, float d) {
		if ((t/=d/2) < 1) return (float) (-c/2 * (Math.sqrt(1 - t*t) - 1) + b);
		return (float) (c/2 * (Math.sqrt(1 - (t-=2)*t) + 1) + b);
	}

	// elastic easing out - quintic polynomial with overshoot
	public static final float easeOutElasticSmall (float t,float b, float c, float d) {
		float ts=(t/=d)*t;
		float tc=ts*t;
		// Coefficients sum to 15-67+126-106+33 = 1, so t=d gives b+c.
		return b+c*( 15*t+-67 *ts+126* tc + -106* ts*ts+33*ts*tc);
	}
	public static final float easeOutElasticFantastic (float t,float b, float c, float d) {
		float ts=(t/=d)*t;
		float tc=ts*t;
		return (float) (b+c*( 11.79750*t+-49.2970 *ts+91.6800* tc + -77.680000* ts*ts+24.490000*ts*tc));
	}
	public static final float easeOutElasticVerySmall (float t,float b, float c, float d) {
		float ts=(t/=d)*t;
		float tc=ts*t;
		return (b+c*(4.09f*t+-16.5f *ts+38.6f* tc + -38.7f* ts*ts+13.5f*ts*tc));
	}

	// bounce easing out
	public static final float easeOutBounceHigh (float t,float b, float c, float d) {
		// Four parabolic arcs split at 1/2.75, 2/2.75 and 2.5/2.75. 7.5625 = 2.75^2, so the first
		// arc reaches 1 exactly at t = 1/2.75.
		if ((t/=d) < (1/2.75f)) {
			return c*(7.5625f*t*t) + b;
		} else if (t < (2/2.75f)) {
			return c*(7.5625f*(t-=(1.5f/2.75f))*t + 0.75f) + b;
		} else if (t < (2.5/2.75f)) {
			return c*(7.5625f*(t-=(2.25f/2.75f))*t + 0.9375f) + b;
		} else {
			return c*(7.5625f*(t-=(2.625f/2.75f))*t + 0.984375f) + b;
		}
	}
	/**
	 * Same arcs as easeOutBounceHigh, with lower curvature (3.5625, 1.5625) in the last two
	 * segments for shallower bounces.
	 */
	public static final float easeOutBounceLow (float t,float b, float c, float d) {
		if ((t/=d) < (1/2.75f)) {
			return c*(7.5625f*t*t) + b;
		} else if (t < (2/2.75f)) {
			return c*(7.5625f*(t-=(1.5f/2.75f))*t + 0.75f) + b;
		} else if (t < (2.5/2.75f)) {
			return c*(3.5625f*(t-=(2.25f/2.75f))*t + 0.9375f) + b;
		} else {
			return c*(1.5625f*(t-=(2.625f/2.75f))*t + 0.984375f) + b;
		}
	}
	
	/**
	 * Any type not listed here, including null, falls back to easeInQuad.
	 */
	public static final float ease(MaEasingType type,float a,float b, float c, float d)
	{
		return  (type==MaEasingType.easeInQuad)	?easeInQuad			(a,b,c,d)	:
			(type==MaEasingType.easeOutQuad)	?easeOutQuad		(a,b,c,d)	:
			(type==MaEasingType.easeInOutQuad)	?easeInOutQuad		(a,b,c,d)	:
			(type==MaEasingType.easeInCubic)	?easeInCubic		(a,b,c,d)	:
			(type==MaEasingType.easeOutCubic)	?easeOutCubic		(a,b,c,d)	:
			(type==MaEasingType.easeInOutCubic)	?easeInOutCubic		(a,b,c,d)	:
			(type==MaEasingType.easeInQuart)	?easeInQuart		(a,b,c,d)	:
			(type==MaEasingType.easeOutQuart)	?easeOutQuart		(a,b,c,d)	:
			(type==MaEasingType.easeInOutQuart)	?easeInOutQuart		(a,b,c,d)	:
			(type==MaEasingType.easeInQuint)	?easeInQuint		(a,b,c,d)	:
			(type==MaEasingType.easeOutQuint)	?easeOutQuint		(a,b,c,d)	:
			(type==MaEasingType.easeInOutQuint)	?easeInOutQuint		(a,b,c,d)	:
			(type==MaEasingType.easeInSine)		?easeInSine			(a,b,c,d)	:
			(type==MaEasingType.easeOutSine)	?easeOutSine		(a,b,c,d)	:
			(type==MaEasingType.easeInOutSine)	?easeInOutSine		(a,b,c,d)	:
			(type==MaEasingType.easeInExpo)		?easeInExpo			(a,b,c,d)	:
			(type==MaEasingType.easeOutExpo)	?easeOutExpo		(a,b,c,d)	:
			(type==MaEasingType.easeInOutExpo)	?easeInOutExpo		(a,b,c,d)	:
			(type==MaEasingType.easeInCirc)		?easeInCirc			(a,b,c,d)	:
			(type==MaEasingType.easeOutCirc)	?easeOutCirc		(a,b,c,d)	:
			(type==MaEasingType.easeInOutCirc)	?easeInOutCirc		(a,b,c,d)	:
			(type==MaEasingType.easeOutElasticSmall)?easeOutElasticSmall	(a,b,c,d)	:
			(type==MaEasingType.easeOutElasticFantastic)?easeOutElasticFantastic	(a,b,c,d)	:
			(type==MaEasingType.easeOutElasticVerySmall)?easeOutElasticVerySmall	(a,b,c,d)	:
			(type==MaEasingType.easeOutBounceHigh)?easeOutBounceHigh		(a,b,c,d)	:
			(type==MaEasingType.easeOutBounceLow)?easeOutBounceLow			(a,b,c,d) 	:
			easeInQuad			(a,b,c,d);
	}
}
