/*
 * Implements Selectable with no members of its own, for ReturnFeePresenter.
 */
package app.enummap.discount

class ReturnFeeRepository : Selectable
