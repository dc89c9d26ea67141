/*
 * Names two element kinds, a sprite and an animator.
 */
package ixbevik.memoryowlhd;

public enum MaElementType
{
  SPRITE,
  ANIMATOR
}
