/*
 * Names the four sides, using start and end for the horizontal ones.
 */
package shared.compose

enum class InsetDirection { start, top, end, bottom }
