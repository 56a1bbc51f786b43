/*
 * The four animation phases a wrapper records and passes to its page.
 */
package shared.viewsUi.pager

enum class AnimState {
    showed,
    showing,
    hidden,
    hidding,
}
