package ixbevik.memoryowlhd;

/**
 * Animation kinds. The LOOP variants return to the start after reaching the target.
 */
public enum MaAnimType
{
	MOVETO, 	  //!< animate to set position
	MOVESTEP,	  //!< animate set step
	MOVETO_LOOP,  //!< animate to set position and than animate back 
	MOVESTEP_LOOP,//!< animate set step and than in back direction
	SHOW,		  //!< just show after x frames 
	SLIDEDOWN,	  //!< Slide down animation - animating step is random
	SLIDEUP		  //!< Slide up animation - animating step is random
}
