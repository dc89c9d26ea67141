/*
 * Plain enum constants with no fields or methods name the easing curves; the first 21 form in, out
 * and in-out triples for seven curve families.
 */
package ixbevik.memoryowlhd;

/**
 * Easing curves MaEasing.ease can apply.
 */
public enum MaEasingType
{
	easeInQuad,
	easeOutQuad,
	easeInOutQuad,
	easeInCubic,
	easeOutCubic,
	easeInOutCubic,
	easeInQuart,
	easeOutQuart,
	easeInOutQuart,
	easeInQuint,
	easeOutQuint,
	easeInOutQuint,
	easeInSine,
	easeOutSine,
	easeInOutSine,
	easeInExpo,
	easeOutExpo,
	easeInOutExpo,
	easeInCirc,
	easeOutCirc,
	easeInOutCirc,
	/**
	 * Elastic and bounce curves appear only as ease-out forms, in several suffixed variants.
	 */
	easeOutElasticSmall,
	easeOutElasticFantastic,
	easeOutElasticVerySmall,
	easeOutBounceHigh,
	easeOutBounceLow
}
