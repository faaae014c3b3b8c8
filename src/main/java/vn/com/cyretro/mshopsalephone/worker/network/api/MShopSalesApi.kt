/*
 * Declares the suspending operations the sales app calls, each taking request data (a Param
 * object, an entity, or a few plain strings) and returning a typed response model. The interface
 * holds no state and has no default bodies, so every result comes from whatever implementation is
 * supplied. A caller builds the request, awaits the call, and reads the returned model; nothing
 * carries over from one call to the next. Because every member is suspend, calls must be made from
 * a coroutine or another suspend function. Several request types are reused by more than one
 * operation, so editing one of those classes changes what all of them send.
 */
package vn.com.cyretro.mshopsalephone.worker.network.api

import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.other.CreateShippingResponse
import vn.com.cyretro.mshopsalephone.entities.request.CancelOrderFromOCMParam
import vn.com.cyretro.mshopsalephone.entities.request.CancelOrderShippingParam
import vn.com.cyretro.mshopsalephone.entities.request.CodeAuthen2StepParam
import vn.com.cyretro.mshopsalephone.entities.request.ConfirmAuthen2StepParam
import vn.com.cyretro.mshopsalephone.entities.request.ConfirmReadyToShipParam
import vn.com.cyretro.mshopsalephone.entities.request.CreateOrderParam
import vn.com.cyretro.mshopsalephone.entities.request.CreateShippingParam
import vn.com.cyretro.mshopsalephone.entities.request.EditDepositParam
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerDebtInfoParam
import vn.com.cyretro.mshopsalephone.entities.request.GetInvoiceForExchangeParam
import vn.com.cyretro.mshopsalephone.entities.request.GetListProvinceLV4Param
import vn.com.cyretro.mshopsalephone.entities.request.GetListSAInvoiceOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.GetListSAOrderOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.GetListSurveyForUserParam
import vn.com.cyretro.mshopsalephone.entities.request.GetLogisticBranchParam
import vn.com.cyretro.mshopsalephone.entities.request.GetNotificationsOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.GetSAOrderDetailsOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.GetShopPickupAddressParam
import vn.com.cyretro.mshopsalephone.entities.request.GetShopPickupAddressParamNew
import vn.com.cyretro.mshopsalephone.entities.request.GetVendorInfoParam
import vn.com.cyretro.mshopsalephone.entities.request.MISAIDLoginParam
import vn.com.cyretro.mshopsalephone.entities.request.ReadNotificationParam
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtVendorParam
import vn.com.cyretro.mshopsalephone.entities.request.RegisterDeviceParam
import vn.com.cyretro.mshopsalephone.entities.request.ResendVerifyCodeParam
import vn.com.cyretro.mshopsalephone.entities.request.SearchSAInvoiceParam
import vn.com.cyretro.mshopsalephone.entities.request.SyncSAOrderFromOCMParam
import vn.com.cyretro.mshopsalephone.entities.request.UpdateCancelCountParam
import vn.com.cyretro.mshopsalephone.entities.request.UpdateOrderStatusParam
import vn.com.cyretro.mshopsalephone.entities.request.UpdateSAOrderStatusFromOCMParam
import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep1Param
import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep2Param
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetAddPointFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetAmountByPointFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetCouponInfoFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetMembershipInfoFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.request.lomas.ValidatePointFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.response.AddCustomerResponse
import vn.com.cyretro.mshopsalephone.entities.response.BaseResponseModel
import vn.com.cyretro.mshopsalephone.entities.response.CalculateFeeResponse
import vn.com.cyretro.mshopsalephone.entities.response.CancelOrderFromOCMResponse
import vn.com.cyretro.mshopsalephone.entities.response.CancelOrderShippingResponse
import vn.com.cyretro.mshopsalephone.entities.response.ChangePasswordResponse
import vn.com.cyretro.mshopsalephone.entities.response.CheckCompanyExitsResponse
import vn.com.cyretro.mshopsalephone.entities.response.CheckDeviceInfoResponse
import vn.com.cyretro.mshopsalephone.entities.response.ConfirmAuthen2StepResponse
import vn.com.cyretro.mshopsalephone.entities.response.CreateOrderResponse
import vn.com.cyretro.mshopsalephone.entities.response.CustomerDebtInfoResponse
import vn.com.cyretro.mshopsalephone.entities.response.ForgetPasswordResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetAllBranchResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetAllowMISAIDStatusResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetDBOptionsResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetEComMappingResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetFailureReasonFromLazadaResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetFailureReasonFromSendoResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetInvoiceForExchangeResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetLicenseResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetListPostOfficeResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetListProvinceLV4Response
import vn.com.cyretro.mshopsalephone.entities.response.GetListSAInvoiceOnlineResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetListSAOrderOnlineResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetListShopAddressGHNResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetListSurveyForUserResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetLogisticBranchResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetMShopNotificationDetailResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetMShopNotificationResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetMemberLevelDefaultResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetNotificationsForConsultantResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetSAInvoiceDetailReturnResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetSAInvoiceOnlineDetailsResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetSAOrderDetailsOnlineResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetShopPickupAddressResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetShopPickupAddressResponseNew
import vn.com.cyretro.mshopsalephone.entities.response.GetVendorInfoResponse
import vn.com.cyretro.mshopsalephone.entities.response.ListDepositResponse
import vn.com.cyretro.mshopsalephone.entities.response.PromotionLimitResponse
import vn.com.cyretro.mshopsalephone.entities.response.RecoverDebtDataResponse
import vn.com.cyretro.mshopsalephone.entities.response.RecoverDebtVendorResponse
import vn.com.cyretro.mshopsalephone.entities.response.ResendVerifyCodeResponse
import vn.com.cyretro.mshopsalephone.entities.response.SearchSAInvoiceOnlineResponse
import vn.com.cyretro.mshopsalephone.entities.response.ShippingOrderInfoResponse
import vn.com.cyretro.mshopsalephone.entities.response.UpdateOrderStatusFromOCMResponse
import vn.com.cyretro.mshopsalephone.entities.response.UpdateOrderStatusFromWebsiteResponse
import vn.com.cyretro.mshopsalephone.entities.response.VerifyAccountStep1Response
import vn.com.cyretro.mshopsalephone.entities.response.VerifyAccountStep2Response
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetAddPointFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetAmountByPointFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetCouponInfoFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetMembershipInfoFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.ValidatePointFromLomasResponse

/**
 * None of the members has a body, so all are abstract: adding, removing or changing a signature
 * breaks every implementation and every test double until they are updated to match.
 */
interface MShopSalesApi {
    /**
     * Takes no argument, so anything that decides which license is returned lies outside this
     * signature.
     */
    suspend fun getLicense(): GetLicenseResponse

    /**
     * The account is identified only by company code plus user name, both non-null Strings.
     */
    suspend fun forgetPassword(
        companyCode: String,
        userName:String): ForgetPasswordResponse

    /**
     * Takes the company value as a bare String rather than a Param object.
     */
    suspend fun checkCompanyExists(param: String): CheckCompanyExitsResponse

    suspend fun getListSurveyForUser(param: GetListSurveyForUserParam): GetListSurveyForUserResponse

    /**
     * Uses GetVendorInfoParam, the same request type as getVendorInfo, so a field added to that
     * class reaches both calls.
     */
    suspend fun calculateFee(param: GetVendorInfoParam): CalculateFeeResponse

    /**
     * Has its own Param and response types, distinct from cancelOrderFromOCM below, so the two
     * cannot be swapped without the compiler noticing.
     */
    suspend fun cancelOrderShipping(param: CancelOrderShippingParam): CancelOrderShippingResponse

    suspend fun cancelOrderFromOCM(param: CancelOrderFromOCMParam): CancelOrderFromOCMResponse

    /**
     * The date is a plain String, so its format is not checked by the type. The result is only a
     * BaseResponseModel, so the outcome must be read from that model's own fields.
     */
    suspend fun checkIsCollectedOutOfShift(companyCode: String,
                                           userName: String,
                                           date: String): BaseResponseModel

    /**
     * CreateShippingResponse is imported from entities.other, not from entities.response like the
     * other response types here.
     */
    suspend fun createShipping(param: CreateShippingParam): CreateShippingResponse

    /**
     * The argument is an untyped String rather than a Param object.
     */
    suspend fun getListShopAddressGHN(param: String): GetListShopAddressGHNResponse

    /**
     * Returns RecoverDebtDataResponse, a type whose name does not follow this call's name.
     */
    suspend fun editDeposit(param: EditDepositParam): RecoverDebtDataResponse

    /**
     * The province and district codes are both required, and level is an Int.
     */
    suspend fun getListPostOffice(provinceCode: String, districtCode: String, level: Int): GetListPostOfficeResponse

    /**
     * Returns only a BaseResponseModel, while confirmAuthen2Step returns its own response type;
     * the interface does not enforce which of the two is called first.
     */
    suspend fun submitCodeAuthen2Step(param: CodeAuthen2StepParam): BaseResponseModel

    /**
     * Each Lomas call pairs a Param from entities.request.lomas with a response from
     * entities.response.lomas, kept apart from the other request and response packages.
     */
    suspend fun getAddPointFromLomas(param: GetAddPointFromLomasParam): GetAddPointFromLomasResponse

    /**
     * Takes no filter argument.
     */
    suspend fun getAllBranch(): GetAllBranchResponse

    suspend fun getAmountByPointFromLomas(param: GetAmountByPointFromLomasParam): GetAmountByPointFromLomasResponse

    suspend fun getCouponInfoFromLomas(param: GetCouponInfoFromLomasParam): GetCouponInfoFromLomasResponse

    /**
     * The branch is passed as a String id.
     */
    suspend fun getDBOptionByBranchID(branchId: String): GetDBOptionsResponse

    /**
     * The device is looked up by a String id.
     */
    suspend fun getDeviceByID(deviceId: String): CheckDeviceInfoResponse

    /**
     * The only call here with a nullable return, so callers must handle null with a safe call or
     * an explicit check before reading fields.
     */
    suspend fun getEComMappingData(channel: String): GetEComMappingResponse?

    suspend fun getFailureReasonFromLazada(): GetFailureReasonFromLazadaResponse

    /**
     * Takes no argument.
     */
    suspend fun getFailureReasonFromSendo(): GetFailureReasonFromSendoResponse

    /**
     * Deposits are requested for one customer id.
     */
    suspend fun getListDeposit(customerId: String): ListDepositResponse

    suspend fun getListProvinceLV4(param: GetListProvinceLV4Param): GetListProvinceLV4Response

    /**
     * The online invoice list takes a Param, while its detail call, getSAInvoiceOnlineDetails,
     * takes only a bare invoice id.
     */
    suspend fun getListSAInvoiceOnline(param: GetListSAInvoiceOnlineParam): GetListSAInvoiceOnlineResponse

    /**
     * The online order list and its detail call, getSAOrderDetailsOnline, both take Param objects.
     */
    suspend fun getListSAOrderOnline(param: GetListSAOrderOnlineParam): GetListSAOrderOnlineResponse

    suspend fun getLogisticBranchFromShopee(param: GetLogisticBranchParam): GetLogisticBranchResponse

    /**
     * Takes no argument.
     */
    suspend fun getMemberLevelIdDefault(): GetMemberLevelDefaultResponse

    suspend fun getMembershipInfoFromLomas(param: GetMembershipInfoFromLomasParam): GetMembershipInfoFromLomasResponse

    /**
     * Fetches one notification by its id.
     */
    suspend fun getNotificationDetailFromMShop(notificationId: String): GetMShopNotificationDetailResponse

    suspend fun getNotificationsForConsultant(param: GetNotificationsOnlineParam): GetNotificationsForConsultantResponse

    /**
     * The date range is passed as two Strings, so their format and ordering are not checked by the
     * types.
     */
    suspend fun getNotificationsFromMShop(companyCode: String,
                                          userId: String,
                                          fromDate: String,
                                          toDate: String): GetMShopNotificationResponse

    /**
     * How far a promotion may still be used (promotions/PromotionLimitInfo). A null argument is
     * left out of the query.
     */
    suspend fun getPromotionLimitInfo(promotionId: String?,
                                      customerId: String?,
                                      refId: String?): PromotionLimitResponse

    /**
     * Takes only the invoice id.
     */
    suspend fun getSAInvoiceDetailReturnMobile(invoiceId: String): GetSAInvoiceDetailReturnResponse

    /**
     * Any paging values travel inside the Param; the signature has none of its own.
     */
    suspend fun getSAInvoiceForExchangePagingService(param: GetInvoiceForExchangeParam): GetInvoiceForExchangeResponse

    /**
     * Takes only the invoice id, unlike the order detail call, which takes a Param object.
     */
    suspend fun getSAInvoiceOnlineDetails(invoiceId: String): GetSAInvoiceOnlineDetailsResponse

    suspend fun getSAOrderDetailsOnline(param: GetSAOrderDetailsOnlineParam): GetSAOrderDetailsOnlineResponse

    /**
     * Both the order id and the shipping code are required, non-null Strings.
     */
    suspend fun getShippingOrderInfo(orderId: String,
                                     shippingCode: String): ShippingOrderInfoResponse

    /**
     * This call and the New variant below each have their own Param and response types; both stay
     * declared, so an implementation must supply both.
     */
    suspend fun getShopPickupAddressFromShopee(param: GetShopPickupAddressParam): GetShopPickupAddressResponse

    suspend fun getShopPickupAddressFromShopeeNew(param: GetShopPickupAddressParamNew): GetShopPickupAddressResponseNew

    /**
     * Shares GetVendorInfoParam with calculateFee.
     */
    suspend fun getVendorInfo(param: GetVendorInfoParam): GetVendorInfoResponse

    /**
     * Takes no company or user argument, unlike forgetPassword; only the old and new passwords
     * appear in the signature.
     */
    suspend fun changePassword(oldPassword: String,
                               newPassword: String): ChangePasswordResponse

    /**
     * Takes a single String id.
     */
    suspend fun getAllowMISAIDStatus(misaId: String): GetAllowMISAIDStatusResponse

    /**
     * The four initOrder…FromOCM calls share ConfirmReadyToShipParam and BaseResponseModel, so
     * calling the wrong one still type-checks and the compiler will not catch the mix-up.
     */
    suspend fun initOrderLazadaFromOCM(param: ConfirmReadyToShipParam): BaseResponseModel

    suspend fun initOrderSendoFromOCM(param: ConfirmReadyToShipParam): BaseResponseModel

    suspend fun initOrderShopeeFromOCM(param: ConfirmReadyToShipParam): BaseResponseModel

    suspend fun initOrderZaloFromOCM(param: ConfirmReadyToShipParam): BaseResponseModel

    /**
     * Returns CreateOrderResponse rather than the shared base model.
     */
    suspend fun createOrder(param: CreateOrderParam): CreateOrderResponse

    /**
     * Pairs with submitCodeAuthen2Step above but returns its own response type.
     */
    suspend fun confirmAuthen2Step(param: ConfirmAuthen2StepParam): ConfirmAuthen2StepResponse

    /**
     * Debt details come back as CustomerDebtInfoResponse, whose name does not follow this call's
     * name.
     */
    suspend fun getCustomerDebtInfo(param: GetCustomerDebtInfoParam): CustomerDebtInfoResponse

    /**
     * Returns only a BaseResponseModel.
     */
    suspend fun updateCancelCount(param: UpdateCancelCountParam): BaseResponseModel

    /**
     * Takes a Param object, whereas the notification detail call takes a bare id.
     */
    suspend fun readNotification(param: ReadNotificationParam): BaseResponseModel

    /**
     * Uses RecoverDebtVendorParam and RecoverDebtVendorResponse, whose names do not follow this
     * call's name.
     */
    suspend fun receiveCOD(param: RecoverDebtVendorParam): RecoverDebtVendorResponse

    /**
     * Shares RegisterDeviceParam with unRegisterDevice, so the same object type can be passed to
     * both.
     */
    suspend fun registerDevice(param: RegisterDeviceParam): BaseResponseModel

    suspend fun resendVerifyCode(param: ResendVerifyCodeParam): ResendVerifyCodeResponse

    /**
     * Takes the Customer entity itself rather than a dedicated Param type, so changes to Customer
     * change what is sent.
     */
    suspend fun saveCustomer(customer: Customer): AddCustomerResponse

    /**
     * The response type carries Online in its name although the call does not.
     */
    suspend fun searchSAInvoice(param: SearchSAInvoiceParam): SearchSAInvoiceOnlineResponse

    /**
     * Returns only a BaseResponseModel.
     */
    suspend fun syncSAOrderFromOCM(param: SyncSAOrderFromOCMParam): BaseResponseModel

    /**
     * Shares RegisterDeviceParam with registerDevice.
     */
    suspend fun unRegisterDevice(param: RegisterDeviceParam): BaseResponseModel

    /**
     * Shares UpdateOrderStatusParam with updateOrderStatusFromWebsite but returns only a
     * BaseResponseModel, while the website call returns its own response type.
     */
    suspend fun updateOrderStatusFromConsultant(param: UpdateOrderStatusParam): BaseResponseModel

    suspend fun updateOrderStatusFromWebsite(param: UpdateOrderStatusParam): UpdateOrderStatusFromWebsiteResponse

    /**
     * Uses UpdateSAOrderStatusFromOCMParam, not the UpdateOrderStatusParam shared by the two calls
     * above.
     */
    suspend fun updateSAOrderStatusFromOCM(param: UpdateSAOrderStatusFromOCMParam): UpdateOrderStatusFromOCMResponse

    /**
     * Follows the same lomas package pairing as the other Lomas calls.
     */
    suspend fun validatePointFromLomas(param: ValidatePointFromLomasParam): ValidatePointFromLomasResponse

    /**
     * Step 1 and step 2 take separate Param types, and the interface keeps nothing between calls,
     * so anything step 2 needs from step 1 must be put into VerifyAccountStep2Param by the caller.
     */
    suspend fun verifyAccountStep1(param: VerifyAccountStep1Param): VerifyAccountStep1Response

    suspend fun verifyAccountStep2(param: VerifyAccountStep2Param): VerifyAccountStep2Response

    /**
     * Returns only a BaseResponseModel, so the login outcome must be read from that model's own
     * fields.
     */
    suspend fun verifyLoginMISAID(param: MISAIDLoginParam): BaseResponseModel
}
