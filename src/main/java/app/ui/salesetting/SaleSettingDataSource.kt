/*
 * Declares no members; SaleSettingModel implements it and SaleSettingPresenterImpl accepts it.
 */
package app.ui.salesetting

interface SaleSettingDataSource
