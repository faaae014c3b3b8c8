/*
 * Builds one Retrofit client over OkHttp and serves it as the MShopSalesApi implementation,
 * reached through the companion's singleton accessors. Every call goes through HeaderInterceptor,
 * which stamps session-derived client headers onto the request and fills CompanyCode only when the
 * caller has not set one. OkHttp consults TokenAuthenticator when a response asks for
 * authentication. Most methods hand their arguments straight to IServiceAPI and let its exceptions
 * reach the caller; a few build per-call header maps, reshape parameters, or turn failures into
 * null. Base URL, timeouts and converter are fixed when an instance is built, so changing them
 * means replacing the instance through the companion.
 */
package vn.com.cyretro.mshopsalephone.worker.network.api

import app.util.ExceptionLogger
import app.util.StringUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.other.CreateShippingResponse
import vn.com.cyretro.mshopsalephone.entities.request.CancelOrderFromOCMParam
import vn.com.cyretro.mshopsalephone.entities.request.CancelOrderShippingParam
import vn.com.cyretro.mshopsalephone.entities.request.ChangePasswordParam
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
import vn.com.cyretro.mshopsalephone.enums.ApplicationType
import vn.com.cyretro.mshopsalephone.worker.network.IServiceAPI
import vn.com.cyretro.mshopsalephone.worker.network.TokenAuthenticator
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException

/**
 * The constructor is private, so instances come only from the companion's getInstance and
 * recreateInstance. Each construction builds a fresh OkHttpClient and Retrofit proxy.
 */
class ApiServiceImpl private constructor() : MShopSalesApi {
    /**
     * Retrofit-generated proxy that every override below delegates to. It is assigned once in init
     * and never reassigned, so an instance keeps the base URL and client it was built with.
     */
    private val api: IServiceAPI

    init {
        val httpClient = OkHttpClient.Builder()
        // Registered as an application interceptor, so it runs once per call. Follow-up requests
        // that OkHttp makes after the authenticator answers a 401 do not pass through it again,
        // and carry only the headers the authenticator sets on them.
        httpClient.addInterceptor(HeaderInterceptor)
        // OkHttp calls this authenticator when a response comes back 401. If it returns a request,
        // OkHttp sends that request instead; if it returns null, the 401 response is handed back
        // to the call.
        httpClient.authenticator(TokenAuthenticator.getInstance())
        // With this on, OkHttp may silently retry a request after some connection-level failures,
        // before any response is read.
        httpClient.retryOnConnectionFailure(true)
        // Each of the three timeouts is one minute, but OkHttp applies the read and write timeouts
        // to each individual I/O operation. A slow call that keeps trickling bytes can therefore
        // run longer than a minute in total.
        httpClient.readTimeout(1, TimeUnit.MINUTES)
        httpClient.connectTimeout(1, TimeUnit.MINUTES)
        httpClient.writeTimeout(1, TimeUnit.MINUTES)
        // One client per ApiServiceImpl. Recreating the instance gives it a new connection pool
        // and dispatcher, while the old client stays alive for anyone still holding the old
        // instance.
        val client = httpClient.build()
        val retrofit = Retrofit.Builder()
            .baseUrl(UrlHelper.getInstance().baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
            .client(client)
            .build()

        api = retrofit.create(IServiceAPI::class.java)
    }


    /**
     * Sends an explicit header map. Only its CompanyCode survives for sure: HeaderInterceptor
     * keeps a CompanyCode already on the request but replaces Content-Type, X-MISA-BranchID,
     * X-MISA-Language and X-MISA-DeviceID with its own values. Any exception from the api call
     * reaches the caller.
     */
    override suspend fun forgetPassword(companyCode: String, account: String): ForgetPasswordResponse {
        val headers = hashMapOf<String, String>()
        headers["CompanyCode"] = companyCode
        headers["Content-Type"] = "application/json"
        // A null session branch becomes "" before uppercasing, so this never throws on a missing
        // branch. A branch id "ab-1" becomes "AB-1", using the device's default locale.
        headers["X-MISA-BranchID"] = StringUtils.nullToEmpty(SessionCache.getBranchId()).uppercase(Locale.getDefault())
        headers["X-MISA-Language"] = "vi-VN"
        headers["X-MISA-DeviceID"] = MISACommon.deviceId
        return api.requestForgetPasswordService(headers, account)
    }

    /**
     * Builds the same five headers as forgetPassword; the two maps must be kept in step by hand if
     * one changes.
     */
    override suspend fun checkCompanyExists(companyCode: String): CheckCompanyExitsResponse {
        val headers = hashMapOf<String, String>().apply {
            put("CompanyCode", companyCode)
            put("Content-Type", "application/json")
            put("X-MISA-BranchID", StringUtils.nullToEmpty(SessionCache.getBranchId()).uppercase(Locale.getDefault()))
            put("X-MISA-Language", "vi-VN")
            put("X-MISA-DeviceID", MISACommon.deviceId)
        }
        return api.checkIfCompanyExits(headers)
    }

    /**
     * The four string fields are sent as "" when null, so the request always carries them.
     * deviceType is forwarded unchanged.
     */
    override suspend fun getListSurveyForUser(param: GetListSurveyForUserParam): GetListSurveyForUserResponse {
        return api.getListSurveyForUser(
            applicationCode = param.applicationCode.orEmpty(),
            applicationURL = param.applicationURL.orEmpty(),
            userName = param.userName.orEmpty(),
            userId = param.userId.orEmpty(),
            deviceType = param.deviceType
        )
    }

    /**
     * Takes the same GetVendorInfoParam type as getVendorInfo but calls a different endpoint. Like
     * the other pass-throughs, it does not catch anything, so HTTP and network errors from the api
     * reach the caller as exceptions.
     */
    override suspend fun calculateFee(param: GetVendorInfoParam): CalculateFeeResponse {
        return api.calculateFee(param)
    }

    override suspend fun cancelOrderFromOCM(param: CancelOrderFromOCMParam): CancelOrderFromOCMResponse {
        return api.cancelOrderFromOCM(param)
    }

    override suspend fun cancelOrderShipping(param: CancelOrderShippingParam): CancelOrderShippingResponse {
        return api.cancelOrderShipping(param)
    }

    /**
     * All three strings are forwarded exactly as given, with no trimming or null handling.
     */
    override suspend fun checkIsCollectedOutOfShift(deviceId: String, userCode: String, orderStatus: String): BaseResponseModel {
        return api.checkIsCollectedOutOfShift(deviceId, userCode, orderStatus)
    }

    override suspend fun createShipping(param: CreateShippingParam): CreateShippingResponse {
        return api.createShipping(param)
    }

    override suspend fun getLicense(): GetLicenseResponse {
        return api.getLicenseInfo()
    }

    override suspend fun getListShopAddressGHN(shopId: String): GetListShopAddressGHNResponse {
        return api.getListShopAddressGHN(shopId)
    }

    override suspend fun editDeposit(param: EditDepositParam): RecoverDebtDataResponse {
        return api.editDeposit(param)
    }

    /**
     * wardCode is an Int while the province and district codes are strings; each is forwarded
     * unchanged.
     */
    override suspend fun getListPostOffice(provinceCode: String, districtCode: String, wardCode: Int): GetListPostOfficeResponse {
        return api.getListPostOffice(provinceCode, districtCode, wardCode)
    }

    /**
     * Adds X-MISA-ClientType and X-MISA-ClientVersion and omits X-MISA-BranchID, unlike
     * forgetPassword. The interceptor still adds its own values for all the X-MISA headers on the
     * outgoing request.
     */
    override suspend fun submitCodeAuthen2Step(param: CodeAuthen2StepParam): BaseResponseModel {
        val headers = hashMapOf<String, String>().apply {
            put("CompanyCode", param.companyCode.orEmpty())
            put("Content-Type", "application/json")
            put("X-MISA-ClientType", ApplicationType.Android_Sale.value.toString())
            put("X-MISA-ClientVersion", AppVersion.versionName)
            put("X-MISA-Language", "vi-VN")
            put("X-MISA-DeviceID", MISACommon.deviceId)
            // The token comes from the param, not the session. HeaderInterceptor replaces this
            // Authorization value when SessionCache holds a non-empty token, so this one is sent
            // only while the session has none.
            put("Authorization", String.format("Bearer %s", param.accessToken))
        }
        return api.getCodeAuthen2Step(headers, param)
    }

    override suspend fun getAddPointFromLomas(param: GetAddPointFromLomasParam): GetAddPointFromLomasResponse {
        return api.getAddPointFromLomas(param)
    }

    /**
     * Same pass-through pattern as the block-bodied methods, written as an expression body.
     */
    override suspend fun getAllBranch(): GetAllBranchResponse = api.getAllBranch()
   

    override suspend fun getAmountByPointFromLomas(param: GetAmountByPointFromLomasParam): GetAmountByPointFromLomasResponse {
        return api.getAmountByPointFromLomas(param)
    }

    override suspend fun getCouponInfoFromLomas(param: GetCouponInfoFromLomasParam): GetCouponInfoFromLomasResponse {
        return api.getCouponInfoFromLomas(param)
    }

    override suspend fun getDBOptionByBranchID(branchId: String): GetDBOptionsResponse {
        return api.getDBOptionByBranchID(branchId)
    }

    override suspend fun getDeviceByID(deviceId: String): CheckDeviceInfoResponse {
        return api.getDeviceByID(deviceId)
    }

    override suspend fun getEComMappingData(accessToken: String): GetEComMappingResponse? {
        // Returns null when the request is not allowed or fails
        return try {
            // Regular users do not see marketplace orders: no request is sent and the caller gets null.
            if (!RolePermissions.isRegularUser())
                // The access token is handed to the api call as an argument, separately from the
                // session token that HeaderInterceptor puts in Authorization.
                api.getEComMappingData(accessToken)
            else
                null
        } catch (e: CancellationException) {
            // This clause must stay above the general Exception clause, because
            // CancellationException is itself an Exception and would otherwise be logged and
            // swallowed.
            throw e
        } catch (e: Exception) {
            // Any other exception is logged and turned into null. Cancellation of the coroutine
            // is passed on to the caller.
            ExceptionLogger.logException(e)
            // A failed request and a request skipped for a regular user both give null, so callers
            // cannot tell the two apart from the result.
            null
        }
    }

    override suspend fun getFailureReasonFromLazada(): GetFailureReasonFromLazadaResponse {
        return api.getFailureReasonFromLazada()
    }

    override suspend fun getFailureReasonFromSendo(): GetFailureReasonFromSendoResponse {
        return api.getFailureReasonFromSendo()
    }

    override suspend fun getListDeposit(customerID: String): ListDepositResponse {
        return api.getListDeposit(customerID)
    }

    override suspend fun getListProvinceLV4(param: GetListProvinceLV4Param): GetListProvinceLV4Response {
        return api.getListProvinceLV4(param)
    }

    override suspend fun getListSAInvoiceOnline(param: GetListSAInvoiceOnlineParam): GetListSAInvoiceOnlineResponse {
        return api.getListSAInvoiceOnline(param)
    }

    override suspend fun getListSAOrderOnline(param: GetListSAOrderOnlineParam): GetListSAOrderOnlineResponse {
        return api.getListSAOrderOnline(param)
    }

    override suspend fun getLogisticBranchFromShopee(param: GetLogisticBranchParam): GetLogisticBranchResponse {
        return api.getLogisticBranchFromShopee(param)
    }

    override suspend fun getMemberLevelIdDefault(): GetMemberLevelDefaultResponse {
        return api.getMemberLevelIdDefault()
    }

    override suspend fun getMembershipInfoFromLomas(param: GetMembershipInfoFromLomasParam): GetMembershipInfoFromLomasResponse {
        return api.getMembershipInfoFromLomas(param)
    }

    override suspend fun getNotificationDetailFromMShop(notificationId: String): GetMShopNotificationDetailResponse {
        return api.getNotificationDetailFromMShop(notificationId)
    }

    override suspend fun getNotificationsForConsultant(param: GetNotificationsOnlineParam): GetNotificationsForConsultantResponse {
        return api.getNotificationsForConsultant(param)
    }

    /**
     * Paging and search values travel as strings and are forwarded as given; any numeric parsing
     * happens on the other side.
     */
    override suspend fun getNotificationsFromMShop(currentItemCount: String, limit: String, search: String, cacheNo: String): GetMShopNotificationResponse {
        return api.getNotificationsFromMShop(currentItemCount, limit, search, cacheNo)
    }

    /**
     * Each of the three ids may be null and is handed to the api as null. No defaulting happens
     * here.
     */
    override suspend fun getPromotionLimitInfo(promotionId: String?, customerId: String?, refId: String?): PromotionLimitResponse {
        return api.getPromotionLimitInfo(promotionId, customerId, refId)
    }

    override suspend fun getSAInvoiceDetailReturnMobile(saInvoiceId: String): GetSAInvoiceDetailReturnResponse {
        return api.getSAInvoiceDetailReturnMobile(saInvoiceId)
    }

    override suspend fun getSAInvoiceForExchangePagingService(param: GetInvoiceForExchangeParam): GetInvoiceForExchangeResponse {
        return api.getSAInvoiceForExchangePagingService(param)
    }

    override suspend fun getSAInvoiceOnlineDetails(outboundDeliveryID: String): GetSAInvoiceOnlineDetailsResponse {
        return api.getSAInvoiceOnlineDetails(outboundDeliveryID)
    }

    override suspend fun getSAOrderDetailsOnline(param: GetSAOrderDetailsOnlineParam): GetSAOrderDetailsOnlineResponse {
        return api.getSAOrderDetailsOnline(param)
    }

    override suspend fun getShippingOrderInfo(orderID: String, shopBranchID: String): ShippingOrderInfoResponse {
        return api.getShippingOrderInfo(orderID, shopBranchID)
    }

    override suspend fun getShopPickupAddressFromShopee(param: GetShopPickupAddressParam): GetShopPickupAddressResponse {
        return api.getShopPickupAddressFromShopee(param)
    }

    override suspend fun getShopPickupAddressFromShopeeNew(param: GetShopPickupAddressParamNew): GetShopPickupAddressResponseNew {
        return api.getShopPickupAddressFromShopeeNew(param)
    }

    override suspend fun getVendorInfo(param: GetVendorInfoParam): GetVendorInfoResponse {
        return api.getVendorInfo(param)
    }

    /**
     * Builds its own request param instead of taking one from the caller, so callers pass plain
     * password strings.
     */
    override suspend fun changePassword(oldPassword: String, newPassword: String): ChangePasswordResponse {
        val param = ChangePasswordParam().apply {
            // The param carries the results of StringUtils.toBase64 for both passwords, not the
            // passwords as given.
            this.oldPassword = StringUtils.toBase64(oldPassword)
            this.newPassword = StringUtils.toBase64(newPassword)
            // Uses AppVersion.buildVersion, while the headers elsewhere use
            // AppVersion.versionName.
            fEVersion = AppVersion.buildVersion
        }
        return api.changePassword(param)
    }

    override suspend fun getAllowMISAIDStatus(tenant: String): GetAllowMISAIDStatusResponse {
        return api.getAllowMISAIDStatus(tenant)
    }

    /**
     * This method and the next three share ConfirmReadyToShipParam and differ only in the endpoint
     * they call. A caller picks the method that matches the order's channel.
     */
    override suspend fun initOrderLazadaFromOCM(param: ConfirmReadyToShipParam): BaseResponseModel {
        return api.initOrderLazadaFromOCM(param)
    }

    override suspend fun initOrderSendoFromOCM(param: ConfirmReadyToShipParam): BaseResponseModel {
        return api.initOrderSendoFromOCM(param)
    }

    override suspend fun initOrderShopeeFromOCM(param: ConfirmReadyToShipParam): BaseResponseModel {
        return api.initOrderShopeeFromOCM(param)
    }

    override suspend fun initOrderZaloFromOCM(param: ConfirmReadyToShipParam): BaseResponseModel {
        return api.initOrderZaloFromOCM(param)
    }

    override suspend fun createOrder(param: CreateOrderParam): CreateOrderResponse {
        return api.createOrder(param)
    }

    /**
     * Builds exactly the same headers as submitCodeAuthen2Step, including the per-call bearer
     * token, so the interceptor rule about Authorization applies here too.
     */
    override suspend fun confirmAuthen2Step(param: ConfirmAuthen2StepParam): ConfirmAuthen2StepResponse {
        val headers = hashMapOf<String, String>().apply {
            put("CompanyCode", param.companyCode.orEmpty())
            put("Content-Type", "application/json")
            put("X-MISA-ClientType", ApplicationType.Android_Sale.value.toString())
            put("X-MISA-ClientVersion", AppVersion.versionName)
            put("X-MISA-Language", "vi-VN")
            put("X-MISA-DeviceID", MISACommon.deviceId)
            put("Authorization", String.format("Bearer %s", param.accessToken))
        }
        return api.confirmCodeAuthen2Step(headers, param)
    }

    override suspend fun getCustomerDebtInfo(param: GetCustomerDebtInfoParam): CustomerDebtInfoResponse {
        // Only refDate is transformed, turned into a string with this pattern by DateFormatter.
        // customerID and refID are forwarded unchanged.
        return api.getCustomerDebtInfo(param.customerID, param.refID, DateFormatter.format(param.refDate, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZZZZ"))
    }

    override suspend fun updateCancelCount(param: UpdateCancelCountParam): BaseResponseModel {
        // The survey id travels twice: inside the body param, and as a separate argument where
        // null becomes "".
        return api.updateCancelCount(param, param.serveyCustomID.orEmpty())
    }

    override suspend fun readNotification(param: ReadNotificationParam): BaseResponseModel {
        return api.readNotification(param)
    }

    override suspend fun receiveCOD(param: RecoverDebtVendorParam): RecoverDebtVendorResponse {
        return api.receiveCOD(param)
    }

    /**
     * registerDevice and unRegisterDevice take the same RegisterDeviceParam. The caller decides
     * the direction by which method it calls.
     */
    override suspend fun registerDevice(param: RegisterDeviceParam): BaseResponseModel {
        return api.registerDevice(param)
    }

    override suspend fun resendVerifyCode(param: ResendVerifyCodeParam): ResendVerifyCodeResponse {
        return api.resendVerifyCode(param)
    }

    /**
     * The Customer model itself is sent as the request body, so its Gson serialization decides the
     * payload.
     */
    override suspend fun saveCustomer(param: Customer): AddCustomerResponse {
        return api.saveCustomer(param)
    }

    override suspend fun searchSAInvoice(param: SearchSAInvoiceParam): SearchSAInvoiceOnlineResponse {
        return api.searchSAInvoice(param)
    }

    override suspend fun syncSAOrderFromOCM(param: SyncSAOrderFromOCMParam): BaseResponseModel {
        return api.syncSAOrderFromOCM(param)
    }

    override suspend fun unRegisterDevice(param: RegisterDeviceParam): BaseResponseModel {
        return api.unRegisterDevice(param)
    }

    /**
     * Shares UpdateOrderStatusParam with updateOrderStatusFromWebsite but returns the plain
     * BaseResponseModel.
     */
    override suspend fun updateOrderStatusFromConsultant(param: UpdateOrderStatusParam): BaseResponseModel {
        return api.updateOrderStatusFromConsultant(param)
    }

    override suspend fun updateOrderStatusFromWebsite(param: UpdateOrderStatusParam): UpdateOrderStatusFromWebsiteResponse {
        return api.updateOrderStatusFromWebsite(param)
    }

    override suspend fun updateSAOrderStatusFromOCM(param: UpdateSAOrderStatusFromOCMParam): UpdateOrderStatusFromOCMResponse {
        return api.updateSAOrderStatusFromOCM(param)
    }

    override suspend fun validatePointFromLomas(param: ValidatePointFromLomasParam): ValidatePointFromLomasResponse {
        return api.validatePointFromLomas(param)
    }

    override suspend fun verifyAccountStep1(param: VerifyAccountStep1Param): VerifyAccountStep1Response {
        return api.verifyAccountStep1(param)
    }

    override suspend fun verifyAccountStep2(param: VerifyAccountStep2Param): VerifyAccountStep2Response {
        return api.verifyAccountStep2(param)
    }

    override suspend fun verifyLoginMISAID(param: MISAIDLoginParam): BaseResponseModel {
        return api.verifyLoginMISAID(param)
    }

    // Adds the auth and client headers to every request
    private object HeaderInterceptor : Interceptor {
        /**
         * Starts from the original request, so its URL, method and body pass through untouched.
         * Each header() call replaces every earlier value of that name, so values set here
         * override headers the call already carried, except for CompanyCode and, when the session
         * has no token, Authorization.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val requestBuilder = original.newBuilder().header("Content-Type", "application/json")
            val accessToken = SessionCache.getAccessToken()
            // When the session token is null or empty, no Authorization is written here. Any
            // Authorization header already on the request, such as the per-call bearer from the
            // two-step methods, then stays.
            if (!accessToken.isNullOrEmpty()) {
                requestBuilder.header("Authorization", String.format("Bearer %s", accessToken))
            }
            // A CompanyCode that is already present, as in forgetPassword or the two-step calls,
            // is kept. Otherwise the session's company code is used, or "" when the session has
            // none.
            val companyCodes = original.headers("CompanyCode")
            if (companyCodes.isEmpty()) {
                requestBuilder.header("CompanyCode", StringUtils.nullToEmpty(SessionCache.getCompanyCode()))
            }
            requestBuilder.header("Content-Type", "application/json")
            // The session branch id is written unchanged, not uppercased. It replaces the
            // uppercased value that forgetPassword and checkCompanyExists put in their own maps.
            requestBuilder.header("X-MISA-BranchID", StringUtils.nullToEmpty(SessionCache.getBranchId()))
            requestBuilder.header("X-MISA-Language", "vi-VN")
            requestBuilder.header("X-MISA-DeviceID", MISACommon.deviceId)
            // ClientType and ClientVersion go on every request, so the per-call maps that also set
            // them end up with these same values.
            requestBuilder.header("X-MISA-ClientType", ApplicationType.Android_Sale.value.toString())
            requestBuilder.header("X-MISA-ClientVersion", AppVersion.versionName)
            val request = requestBuilder.build()
            // The call continues down the chain with the rebuilt request. Exceptions from later
            // stages pass straight through this method.
            return chain.proceed(request)
        }
    }

    companion object {
        private var cached: MShopSalesApi? = null

        /**
         * Uses lazy creation under the companion lock, so concurrent first calls build only one
         * instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): MShopSalesApi {
            // The first access builds the client. Later accesses reuse it until
            // recreateInstance replaces it or clearInstance drops it.
            if (cached == null) {
                // If the constructor throws, for example on a rejected base URL, cached stays null
                // and the next call tries again.
                cached = ApiServiceImpl()
            }
            // Cannot be null here, because the lock is still held and the branch above has just
            // filled it.
            return cached!!
        }

        /** Same as [getInstance]. */
        val instance: MShopSalesApi
            /**
             * The JVM name is renamed because the getter would otherwise be named getInstance(),
             * which clashes with the function above.
             */
            @JvmName("instanceValue") get() = getInstance()

        /** Same as [getInstance], under the other names its callers use. */
        @JvmStatic
        fun getApi(): MShopSalesApi = getInstance()

        /**
         * A further alias that Java callers can reach as a static method.
         */
        @JvmStatic
        fun getService(): MShopSalesApi = getInstance()

        @JvmStatic
        fun get(): MShopSalesApi = getInstance()

        /** Drops the client, so the next call builds one on the current base URL. */
        @JvmStatic
        @Synchronized
        fun clearInstance() {
            // Callers that already hold the old instance keep using it, along with its old base
            // URL, after this. Only later lookups get a new one.
            cached = null
        }

        @Synchronized
        fun recreateInstance(): MShopSalesApi {
            // The old instance is dropped from the cache but not shut down. Its client stays
            // usable by whoever still holds it.
            cached = ApiServiceImpl()
            return cached!!
        }
    }
}
