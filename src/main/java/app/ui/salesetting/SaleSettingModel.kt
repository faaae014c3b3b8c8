/*
 * Empty SaleSettingDataSource implementation that the fragment passes to SaleSettingPresenterImpl.
 */
package app.ui.salesetting

class SaleSettingModel : SaleSettingDataSource
