/*
 * Declares the HTTP contract the app uses to reach its servers, and Retrofit builds the
 * implementation at runtime from these annotations. Each method maps one verb and relative path to
 * a Kotlin call. Request objects go out as bodies through the configured converter, loose values
 * go as query, path or form fields, and per-call headers go through header maps. Paths are
 * resolved against the base URL of whichever Retrofit instance creates the interface. Most methods
 * are suspend functions that return the decoded body; reLogin instead returns a Call that can run
 * outside a coroutine. The only outside state read here is SessionCache, which supplies default
 * branch IDs.
 */
package vn.com.cyretro.mshopsalephone.worker.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.CustomerUpdateMemberLevel
import vn.com.cyretro.mshopsalephone.entities.model.InsertDeviceResponse
import vn.com.cyretro.mshopsalephone.entities.model.MembershipOn5Shop
import vn.com.cyretro.mshopsalephone.entities.model.RequestDevice
import vn.com.cyretro.mshopsalephone.entities.model.UpdateDeviceResponse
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
import vn.com.cyretro.mshopsalephone.entities.request.ExchangeInvoiceParam
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptDetailParam
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptParam
import vn.com.cyretro.mshopsalephone.entities.request.GetInvoiceForExchangeParam
import vn.com.cyretro.mshopsalephone.entities.request.GetListProvinceLV4Param
import vn.com.cyretro.mshopsalephone.entities.request.GetListSAInvoiceOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.GetListSAOrderOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.GetLogisticBranchParam
import vn.com.cyretro.mshopsalephone.entities.request.GetNotificationsOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.GetSAOrderDetailsOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.GetShopPickupAddressParam
import vn.com.cyretro.mshopsalephone.entities.request.GetShopPickupAddressParamNew
import vn.com.cyretro.mshopsalephone.entities.request.GetVendorInfoParam
import vn.com.cyretro.mshopsalephone.entities.request.InventoryItemInStockParam
import vn.com.cyretro.mshopsalephone.entities.request.MISAIDLoginParam
import vn.com.cyretro.mshopsalephone.entities.request.ReadNotificationParam
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtRequest
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtVendorParam
import vn.com.cyretro.mshopsalephone.entities.request.RegisterDeviceParam
import vn.com.cyretro.mshopsalephone.entities.request.ResendVerifyCodeParam
import vn.com.cyretro.mshopsalephone.entities.request.SearchSAInvoiceParam
import vn.com.cyretro.mshopsalephone.entities.request.SyncSAOrderFromOCMParam
import vn.com.cyretro.mshopsalephone.entities.request.UnlockCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.UpdateCancelCountParam
import vn.com.cyretro.mshopsalephone.entities.request.UpdateOrderStatusParam
import vn.com.cyretro.mshopsalephone.entities.request.UpdateSAOrderStatusFromOCMParam
import vn.com.cyretro.mshopsalephone.entities.request.UseCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep1Param
import vn.com.cyretro.mshopsalephone.entities.request.VerifyAccountStep2Param
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.ConfirmUsePointParam
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.FiveShopSAInvoice
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.UpdateMembershipHistoryParam
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.ValidateUsePointParam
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
import vn.com.cyretro.mshopsalephone.entities.response.CheckExceedItemInStockResponse
import vn.com.cyretro.mshopsalephone.entities.response.ConfirmAuthen2StepResponse
import vn.com.cyretro.mshopsalephone.entities.response.CreateOrderResponse
import vn.com.cyretro.mshopsalephone.entities.response.CustomerDebtInfoResponse
import vn.com.cyretro.mshopsalephone.entities.response.DomainAndLicenseResponse
import vn.com.cyretro.mshopsalephone.entities.response.ForgetPasswordResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetAllBranchResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetAllowMISAIDStatusResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetCouponResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetCustomerReceiptDetailResult
import vn.com.cyretro.mshopsalephone.entities.response.GetCustomerReceiptResponse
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
import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.entities.response.ListDepositResponse
import vn.com.cyretro.mshopsalephone.entities.response.PromotionLimitResponse
import vn.com.cyretro.mshopsalephone.entities.response.RecoverDebtDataResponse
import vn.com.cyretro.mshopsalephone.entities.response.RecoverDebtVendorResponse
import vn.com.cyretro.mshopsalephone.entities.response.ResendVerifyCodeResponse
import vn.com.cyretro.mshopsalephone.entities.response.SearchSAInvoiceOnlineResponse
import vn.com.cyretro.mshopsalephone.entities.response.ShippingOrderInfoResponse
import vn.com.cyretro.mshopsalephone.entities.response.UnlockCouponResponse
import vn.com.cyretro.mshopsalephone.entities.response.UpdateOrderStatusFromOCMResponse
import vn.com.cyretro.mshopsalephone.entities.response.UpdateOrderStatusFromWebsiteResponse
import vn.com.cyretro.mshopsalephone.entities.response.UseCouponResponse
import vn.com.cyretro.mshopsalephone.entities.response.VerifyAccountStep1Response
import vn.com.cyretro.mshopsalephone.entities.response.VerifyAccountStep2Response
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.ConfirmUsedPointResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.GetAddPointResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.MembershipCardPolicyResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.Save5ShopSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UpdateMembershipLevelResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UsedPointBaseResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetAddPointFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetAmountByPointFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetCouponInfoFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetMembershipInfoFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.ValidatePointFromLomasResponse
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.ResponseLoginObject
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.request.ParamSyncUpload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseAutoID
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncChangedInfo
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncDownload
import vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response.ResponseSyncUpload
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Retrofit implements this interface through a dynamic proxy. For the suspend methods, a non-2xx
 * status is thrown as an HttpException rather than returned, so callers see failures as exceptions
 * and not as response objects.
 */
interface IServiceAPI {

    /**
     * The whole ResendVerifyCodeParam is serialized as the request body, so renaming its fields
     * changes what the server receives.
     */
    @POST("misaidv3/ResendCode")
    suspend fun resendVerifyCode(@Body param: ResendVerifyCodeParam): ResendVerifyCodeResponse

    /**
     * Posts one Customer object as the body and returns the server's answer as an
     * AddCustomerResponse.
     */
    @POST("MobileCommon/AddCustomers")
    suspend fun saveCustomer(@Body param: Customer): AddCustomerResponse

    /**
     * Each entry of the header map becomes a request header on this call only; nothing here adds
     * headers for later calls.
     */
    @POST("api/POSDevice")
    suspend fun insertDeviceInfo(@HeaderMap header: Map<String, String>, @Body requestDevice: RequestDevice) : InsertDeviceResponse

    /**
     * Uses the same path and body type as insertDeviceInfo, but with PUT. The server tells an
     * update from an insert by the verb alone, and the caller decides which of the two to call.
     */
    @PUT("api/POSDevice")
    suspend fun updateDeviceInfo(@HeaderMap header: Map<String, String>, @Body requestDevice: RequestDevice) : UpdateDeviceResponse


    /**
     * Retrofit base URLs end in a slash, so the path "." resolves to the base URL's own directory.
     * Where sync uploads go therefore depends entirely on the base URL of the Retrofit instance
     * that builds this interface.
     */
    @POST(".")
    suspend fun upload(@Body requestUpload: ParamSyncUpload): ResponseSyncUpload

    //Get session info
    @GET("api/Environment")
    suspend fun getGroupID(@HeaderMap headers: Map<String, String>,): ResponseAutoID

    // Get Info device
    @GET("Mobiles/GetDeviceByID")
    suspend fun getDeviceByID(@Query("deviceID") deviceID: String): CheckDeviceInfoResponse

    // Get Info config Domain
    @GET("api/common/CheckDomainAndLicense")
    suspend fun checkDomainAndLicense(@HeaderMap headers: Map<String, String>,) :DomainAndLicenseResponse

    //Get autoID
    @GET("AutoIDByDevice")
    suspend fun getAutoID(
        @Query("companyCode") companyCode: String?,
        @Query("refType") refType: Int,
        @Query("refTypeName") refTypeName: String,
        @Query("bookName") bookName: String,
        @Query("userName") userName: String,
        @Query("branchID") branchID: String?,
        @Query("deviceID") deviceID: String?,
        @Query("deviceName") deviceName: String,
        @Query("UserID") userId: String?
    ): ResponseAutoID

    //check if company exits
    @GET("Common/CheckExitsCompanyCode")
    suspend fun checkIfCompanyExits(@HeaderMap headers: Map<String, String>,) : CheckCompanyExitsResponse

    /**
     * First of two verification calls; verifyAccountStep2 posts to the matching VerifyStep2 path
     * under the same misaidv3 prefix.
     */
    @POST("misaidv3/VerifyStep1")
    suspend fun verifyAccountStep1(@Body param: VerifyAccountStep1Param): VerifyAccountStep1Response

    /**
     * Nothing in this interface carries data from step 1 to step 2. Whatever links the two steps
     * must travel in VerifyAccountStep2Param or in state kept outside this interface.
     */
    @POST("misaidv3/VerifyStep2")
    suspend fun verifyAccountStep2(@Body param: VerifyAccountStep2Param): VerifyAccountStep2Response

    /**
     * Returns only the generic BaseResponseModel, so callers read the outcome from its shared
     * fields rather than from a login-specific type.
     */
    @POST("misaidv3/VerifyLoginMISAID")
    suspend fun verifyLoginMISAID(@Body param: MISAIDLoginParam):  BaseResponseModel

    //Login
    @FormUrlEncoded
    @POST("token")
    suspend fun login(
        @HeaderMap headers: Map<String, String>,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grant_type: String,
        @Field("client_id") client_id: String,
        @Field("client_secret") client_secret: String
    ): ResponseLoginObject

    //ReLogin
    @FormUrlEncoded
    @POST("token")
    fun reLogin(
        @HeaderMap headers: Map<String, String>,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grant_type: String,
        @Field("client_id") client_id: String,
        @Field("client_secret") client_secret: String
    ): Call<ResponseLoginObject>

    /**
     * Although it is a POST, it sends no body. The user name travels as a URL-encoded query
     * parameter alongside the caller's headers.
     */
    @POST("ForgotPassword/ConfirmMobile")
    suspend fun requestForgetPasswordService(
        @HeaderMap headers: Map<String, String>,
        @Query("userName") username: String
    ): ForgetPasswordResponse

    //Register device with server core
    @POST("DBOptions/MobileDevice")
    suspend fun registerDevice(@Body param: RegisterDeviceParam): BaseResponseModel

    //Unregister device with server core
    @HTTP(method = "DELETE", path = "DBOptions/MobileDevice", hasBody = true)
    suspend fun unRegisterDevice(@Body param: RegisterDeviceParam): BaseResponseModel

    //get option isUseOCM from core
    @GET("DBOptions/DBOptionMobileByBranchID")
    suspend fun getDBOptionByBranchID(@Query("branchId") branchId: String?): GetDBOptionsResponse

    // synchronize data
    @GET("ChangedDataForMobile")
    suspend fun changedData(
        @Query("CompanyCode") companyCode:String?,
        @Query("BranchID") branchID:String?,
        @Query("ClientVersion") clientVersion:String?,
        @Query("IsFirstSync") isFirstSync: Boolean,
        @Query("AppType") appType: Int,
        @Query("SyncDownloadGroupID") syncDownloadGroupID:Int,
        @Query("LastSyncDate") lastSyncDate: String?,
        @Query("ClientID") clientID: String?,
        @Query("ForceTableName") forceTableName:String?
    ): ResponseSyncDownload


    // Synchronize platformCore
    @POST("ChangedInfo")
    suspend fun changedInfo(@Body params:ParamSyncChangedInfo):ResponseSyncChangedInfo

    //get invoice when return
    @POST("Mobiles/ListSAinvoiceReturnPaging")
    suspend fun getSAInvoiceForExchangePagingService(@Body param: GetInvoiceForExchangeParam): GetInvoiceForExchangeResponse

    // Update status return invoice
    @POST("UpdateExchangeInvoice")
    suspend fun requestUpdateExchangeInvoice(@Body params:List<ExchangeInvoiceParam>):BaseResponseModel

    // save customer debt
    @POST("RecoverDebt")
    suspend fun recoverDebt(@Body params:RecoverDebtRequest):BaseResponseModel

    // get detail SAinvoiceReturn
    @GET("Mobiles/GetSAInvoiceDetailReturnMobile")
    suspend fun getSAInvoiceDetailReturnMobile(@Query("RefID") refId: String):GetSAInvoiceDetailReturnResponse

    //get customer debt
    @POST("CustomerReceiptMobile")
    suspend fun getCustomerDebt(@Body params:GetCustomerReceiptParam):GetCustomerReceiptResponse

    //get customer debt detail
    @POST("CustomerReceiptDetailMobile")
    suspend fun getCustomerDebtDetail(@Body params:GetCustomerReceiptDetailParam):GetCustomerReceiptDetailResult

    // edit deposit
    @POST("SAInvoices/EditDeposit")
    suspend fun editDeposit(@Body params:EditDepositParam):RecoverDebtDataResponse

    // check is this invoice has deposit collected out of shift or not
    @GET("SAInvoices/CheckIsCollectedOutOfShift")
    suspend fun checkIsCollectedOutOfShift(@Query("RefID") refID:String, @Query("DepositRefType") depositRefType:String, @Query("ShiftRecordID") shiftRecordID:String):BaseResponseModel

    /**
     * All search criteria live in SearchSAInvoiceParam, which is posted as the body; only the
     * matching results come back.
     */
    @POST("SAInvoices/SearchSAInvoiceOnline")
    suspend fun searchSAInvoice(@Body params: SearchSAInvoiceParam): SearchSAInvoiceOnlineResponse

    /**
     * Looks up a single invoice by its RefID. The parameter is nullable, so a null lets the
     * request go out with no RefID at all, and the server then decides the result.
     */
    @GET("Mobiles/SAInvoiceDetailForMobile")
    suspend fun getSAInvoiceOnlineDetails(@Query("RefID") refID: String?): GetSAInvoiceOnlineDetailsResponse

    /**
     * The notification list is driven entirely by GetNotificationsOnlineParam; readNotification
     * below reports which entries were read.
     */
    @POST("Mobiles/ListNoti")
    suspend fun getNotificationsForConsultant(@Body param: GetNotificationsOnlineParam): GetNotificationsForConsultantResponse

    /**
     * Marks the notification described by ReadNotificationParam as read and returns only the
     * shared BaseResponseModel.
     */
    @POST("Mobiles/ReadNoti")
    suspend fun readNotification(@Body param: ReadNotificationParam): BaseResponseModel

    /**
     * Takes no parameters, so the request is the bare path. Any scoping of the branch list comes
     * from the server or from client-wide configuration, not from this call.
     */
    @GET("Mobiles/getAllBranch")
    suspend fun getAllBranch(): GetAllBranchResponse

    /**
     * typeSearch is nullable and is left out when null, while refNo and deviceID are non-null and
     * so are always sent.
     */
    @GET("SearchSAInvoice")
    suspend fun getInvoiceByRefNo(@Query("RefNo") refNo : String, @Query("typeSearch") typeSearch : String?,@Query("deviceID") deviceID : String) : InfoSAInvoiceResponse

    /**
     * The invoice ID is inserted into the {id} segment. Retrofit URL-encodes it by default, so an
     * ID containing a slash stays one segment instead of splitting the path.
     */
    @GET("SAInvoices/GetListDeposit/{id}")
    suspend fun getListDeposit(@Path("id") saInvoiceID: String): ListDepositResponse

    /**
     * All three filters are nullable, and only the ones with values reach the query string.
     * Passing only customerID, for example, sends just customerID=… to common/customer.
     */
    @GET("common/customer")
    suspend fun getCustomerDebtInfo(@Query("customerID") customerID: String?, @Query("refID") refID: String?, @Query("refDate") refDate: String?): CustomerDebtInfoResponse

    /**
     * Sends one employee ID under the key employeeID and returns the status wrapped in
     * GetAllowMISAIDStatusResponse.
     */
    @GET("Employee/GetAllowMISAIDStatus")
    suspend fun getAllowMISAIDStatus(@Query("employeeID") employeeID: String): GetAllowMISAIDStatusResponse

    /**
     * Kotlin applies the default false at the call site, so a plain getLicenseInfo() still sends
     * compress=false rather than leaving the key out.
     */
    @GET("License/LicenseInfo")
    suspend fun getLicenseInfo(@Query("compress") compress:Boolean = false):GetLicenseResponse

    /**
     * The return type is non-null, as its callers read it, so an empty body (such as a 204)
     * throws. Null query arguments are omitted from the URL rather than sent as empty values.
     */
    @GET("Notification/GetListNotification")
    suspend fun getNotificationsFromMShop(
        @Query("applicationID") applicationID: String?,
        @Query("longFEVersion") longFEVersion: String?,
        @Query("lastPushDate") lastPushDate: String?,
        @Query("domain") domain: String?
    ): GetMShopNotificationResponse

    /**
     * Companion to getNotificationsFromMShop: fetches one notification's detail by ID. A null ID
     * omits the key, just as the list call does.
     */
    @GET("Notification/GetNotificationDetail")
    suspend fun getNotificationDetailFromMShop(@Query("notificationID") notificationID: String?): GetMShopNotificationDetailResponse

    /**
     * The list criteria travel in GetListSAOrderOnlineParam; getSAOrderDetailsOnline below fetches
     * the detail for a chosen order.
     */
    @POST("MobileSAOrder/GetSAOrder")
    suspend fun getListSAOrderOnline(@Body param: GetListSAOrderOnlineParam): GetListSAOrderOnlineResponse

    /**
     * Posts the detail request as a body rather than as a query, so the lookup keys are whatever
     * fields GetSAOrderDetailsOnlineParam holds.
     */
    @POST("MobileSAOrder/GetSAOrderDetail")
    suspend fun getSAOrderDetailsOnline(@Body param: GetSAOrderDetailsOnlineParam): GetSAOrderDetailsOnlineResponse

    /**
     * The ID fills the {id} segment and is URL-encoded as a single segment.
     */
    @GET("MobileSAOrder/EcomMapping/{id}")
    suspend fun getEComMappingData(@Path("id") id: String): GetEComMappingResponse

    /**
     * This is one of two getComponentDetail overloads that Kotlin tells apart by parameter types:
     * String?, Int, String here versus String, String, Int below. They hit different paths, and
     * both return the generic BaseResponseModel, so each caller must know which payload shape it
     * gets back.
     */
    @GET("ItemDetailCombo")
    suspend fun getComponentDetail(@Query("comboID") comboId: String?, @Query("componentID") componentId: Int, @Query("companyCode") companyCode: String): BaseResponseModel

    /**
     * The second overload looks up by modelID and type. inventoryItemType is sent as a plain
     * decimal, so a value of 2 becomes type=2.
     */
    @GET("InventoryItem")
    suspend fun getComponentDetail(@Query("modelID") modelID: String, @Query("companyCode") companyCode: String, @Query("type") inventoryItemType: Int): BaseResponseModel

    /**
     * Uses the older parameter and response types. getShopPickupAddressFromShopeeNew posts a
     * different type to another path, and the compiler keeps the two apart.
     */
    @POST("SAOrder/Shopee/GetShopPickupAddressNew")
    suspend fun getShopPickupAddressFromShopee(@Body param: GetShopPickupAddressParam): GetShopPickupAddressResponse

    /**
     * The New variant pairs GetShopPickupAddressParamNew with GetShopPickupAddressResponseNew. A
     * caller moving to it must switch the request and response types together.
     */
    @POST("SAOrder/Shopee/GetListShopPickupAddress")
    suspend fun getShopPickupAddressFromShopeeNew(@Body param: GetShopPickupAddressParamNew): GetShopPickupAddressResponseNew

    /**
     * Shares GetVendorInfoParam with getVendorInfo, which posts to CalculateAllFee. The same
     * request object can therefore feed both the single fee calculation here and the all-fee call.
     */
    @POST("SAOrder/CalculateFee")
    suspend fun calculateFee(@Body param: GetVendorInfoParam): CalculateFeeResponse

    /**
     * All inputs for the logistic branch lookup are carried in GetLogisticBranchParam.
     */
    @POST("SAOrder/Shopee/GetLogisticBranch")
    suspend fun getLogisticBranchFromShopee(@Body param: GetLogisticBranchParam): GetLogisticBranchResponse

    /**
     * Creates an order from CreateOrderParam and returns the server's CreateOrderResponse.
     */
    @POST("MobileSAOrder/CreateOrder")
    suspend fun createOrder(@Body param: CreateOrderParam): CreateOrderResponse

    /**
     * Takes the same UpdateOrderStatusParam as updateOrderStatusFromWebsite, but posts to
     * UpdateSAOrderInfo and returns only the generic model. The caller chooses between the two.
     */
    @POST("MobileSAOrder/UpdateSAOrderInfo")
    suspend fun updateOrderStatusFromConsultant(@Body param: UpdateOrderStatusParam): BaseResponseModel

    /**
     * Its result is read through UpdateOrderStatusFromWebsiteResponse rather than the shared model
     * that the consultant variant returns.
     */
    @POST("MobileSAOrder/UpdateSAOrderWebsite")
    suspend fun updateOrderStatusFromWebsite(@Body param: UpdateOrderStatusParam): UpdateOrderStatusFromWebsiteResponse

    /**
     * Takes no inputs. The promotion data arrives inside the generic BaseResponseModel, so the
     * caller converts the payload itself.
     */
    @GET("Promotion")
    suspend fun getPromotionInfo(): BaseResponseModel

    /**
     * productPromotionId is sent under the key promotionID. The Kotlin name and the wire name
     * differ, so match requests by the annotation value. All three values are nullable and are
     * dropped when null.
     */
    @GET("promotions/PromotionLimitInfo")
    suspend fun getPromotionLimitInfo(@Query("promotionID") productPromotionId: String?, @Query("customerID") customerID: String?, @Query("refID") refID: String?): PromotionLimitResponse


    /**
     * Posts to the CalculateAllFee path with the same GetVendorInfoParam that calculateFee uses,
     * but returns GetVendorInfoResponse instead of a single fee.
     */
    @POST("SAOrder/CalculateAllFee")
    suspend fun getVendorInfo(@Body param: GetVendorInfoParam): GetVendorInfoResponse

    /**
     * Takes no inputs and returns the list inside the generic BaseResponseModel.
     */
    @GET("BestSaleItem")
    suspend fun getListBestSale(): BaseResponseModel

    /**
     * All five inputs are required query values, and deviceType is sent as a decimal. Retrofit
     * sends the path spelling exactly as written, so it must match the server's route.
     */
    @GET("Survey/GetListServeyForUser")
    suspend fun getListSurveyForUser(
        @Query("ApplicationCode") applicationCode: String,
        @Query("ApplicationURL") applicationURL: String,
        @Query("UserName") userName: String,
        @Query("UserId") userId: String,
        @Query("DeviceType") deviceType: Int
    ): GetListSurveyForUserResponse

    /**
     * Mixes a body with a query value: the survey ID goes into the URL as surveyID, while the
     * UpdateCancelCountParam fields go in the body.
     */
    @POST("Survey/UpdateCancelCount")
    suspend fun updateCancelCount(@Body param: UpdateCancelCountParam, @Query("surveyID") surveyID: String): BaseResponseModel

    /**
     * branchID defaults to the cached branch ID, or to an empty string when none is cached.
     * Because the fallback is "" and not null, the request carries BranchID= with an empty value
     * instead of dropping the key. The default is recomputed on every call that omits the
     * argument, so it follows SessionCache changes.
     */
    @GET("SAOrder/GetListLocationPartner")
    suspend fun getListPostOffice(
        @Query("ShippingPartnerID") shippingPartnerID: String,
        @Query("WardCode") wardCode: String,
        @Query("DistrictID") districtID: Int,
        @Query("BranchID") branchID: String? = SessionCache.getBranchId() ?: ""
    ): GetListPostOfficeResponse

    /**
     * The location query is built entirely from GetListProvinceLV4Param and posted as the body.
     */
    @POST("SAOrder/GetListLocationDetail")
    suspend fun getListProvinceLV4(@Body param: GetListProvinceLV4Param): GetListProvinceLV4Response

    /**
     * Uses the same BranchID default as getListPostOffice: read from SessionCache at call time,
     * falling back to an empty value rather than an absent key.
     */
    @GET("SAOrder/GetListLogisticShopID")
    suspend fun getListShopAddressGHN(
        @Query("ShippingPartnerID") shippingPartnerID: String,
        @Query("BranchID") branchID: String? = SessionCache.getBranchId() ?: ""
    ): GetListShopAddressGHNResponse

    /**
     * These keys start in lower case, while neighbouring SAOrder endpoints use capitalized keys.
     * Retrofit sends names exactly as written, so each must match what its server route reads.
     */
    @GET("saorder/ShippingOrderInfo")
    suspend fun getShippingOrderInfo(
        @Query("shippingPartnerID") shippingPartnerID: String,
        @Query("orderCode") orderCode: String
    ): ShippingOrderInfoResponse

    /**
     * Posts InventoryItemInStockParam to a single-segment path with no controller prefix, and
     * returns the stock check result.
     */
    @POST("quantitybylistidLotNumber")
    suspend fun getItemExceedInStockByListID(@Body param: InventoryItemInStockParam): CheckExceedItemInStockResponse

    /**
     * Lists invoices from the body criteria. searchSAInvoice uses a different parameter type and
     * path, so the two are not interchangeable.
     */
    @POST("Mobiles/ListSAInvoice")
    suspend fun getListSAInvoiceOnline(@Body param: GetListSAInvoiceOnlineParam): GetListSAInvoiceOnlineResponse

    /**
     * Sends the caller's headers together with the code to confirm. getCodeAuthen2Step below posts
     * to the resend path under the same misaid prefix.
     */
    @POST("misaid/VerifyTwoFactor")
    suspend fun confirmCodeAuthen2Step(
        @HeaderMap headers: Map<String, String>,
        @Body confirmAuthen2StepParam: ConfirmAuthen2StepParam
    ): ConfirmAuthen2StepResponse

    /**
     * Posts to ResendTwoFactorCode and returns only the generic model, so success is read from its
     * shared fields.
     */
    @POST("misaid/ResendTwoFactorCode")
    suspend fun getCodeAuthen2Step(
        @HeaderMap headers: Map<String, String>,
        @Body param : CodeAuthen2StepParam
    ) : BaseResponseModel

    /**
     * Takes no inputs and returns the reason list in its own response type.
     */
    @GET("SAOrder/Lazada/GetFailureReason")
    suspend fun getFailureReasonFromLazada() : GetFailureReasonFromLazadaResponse

    /**
     * Has the same shape as the previous method, but with its own path and response type, so the
     * two lists are never mixed.
     */
    @GET("SAOrder/Sendo/GetFailureReason")
    suspend fun getFailureReasonFromSendo() : GetFailureReasonFromSendoResponse

    /**
     * This and the three Init calls below all take ConfirmReadyToShipParam and return the generic
     * model, differing only in path. The caller selects the channel by picking the method.
     */
    @POST("SAOrder/Shopee/InitOrderShopee")
    suspend fun initOrderShopeeFromOCM(@Body param: ConfirmReadyToShipParam) : BaseResponseModel

    /**
     * Posts the cancellation details in CancelOrderFromOCMParam and returns a dedicated
     * CancelOrderFromOCMResponse.
     */
    @POST("SAOrder/SellerCancelOrder")
    suspend fun cancelOrderFromOCM(@Body param: CancelOrderFromOCMParam) : CancelOrderFromOCMResponse

    /**
     * Sends the new status inside UpdateSAOrderStatusFromOCMParam and returns
     * UpdateOrderStatusFromOCMResponse.
     */
    @POST("SAOrder/UpdateSAOrderStatus")
    suspend fun updateSAOrderStatusFromOCM(@Body param: UpdateSAOrderStatusFromOCMParam) : UpdateOrderStatusFromOCMResponse

    /**
     * Same parameter and result as the other Init calls, on its own path.
     */
    @POST("SAOrder/Lazada/InitOrderLazada")
    suspend fun initOrderLazadaFromOCM(@Body param: ConfirmReadyToShipParam) : BaseResponseModel

    /**
     * Same parameter and result as the other Init calls, on its own path.
     */
    @POST("SAOrder/Sendo/InitOrderSendo")
    suspend fun initOrderSendoFromOCM(@Body param: ConfirmReadyToShipParam) : BaseResponseModel

    /**
     * Same parameter and result as the other Init calls, on its own path.
     */
    @POST("SAOrder/Zalo/InitOrderZalo")
    suspend fun initOrderZaloFromOCM(@Body param: ConfirmReadyToShipParam) : BaseResponseModel

    /**
     * Creates a shipment from CreateShippingParam. Its response type comes from entities.other,
     * not entities.response like most types here.
     */
    @POST("saorder/CreateShipping2")
    suspend fun createShipping(@Body param: CreateShippingParam) : CreateShippingResponse

    /**
     * Posts SyncSAOrderFromOCMParam and returns only the generic model.
     */
    @POST("SAOrder/SyncSAOrderFromOCM")
    suspend fun syncSAOrderFromOCM(@Body param: SyncSAOrderFromOCMParam) : BaseResponseModel

    /**
     * Cancels a shipment described by CancelOrderShippingParam and returns a dedicated response
     * type.
     */
    @POST("SAOrder/CancelShipping")
    suspend fun cancelOrderShipping(@Body param: CancelOrderShippingParam) : CancelOrderShippingResponse

    /**
     * The password data travels in the ChangePasswordParam body rather than in the URL.
     */
    @POST("Employee/ChangePassword")
    suspend fun changePassword(@Body param: ChangePasswordParam): ChangePasswordResponse

    /**
     * All six inputs are non-null Strings, so every key is always present. isGetMembership is a
     * String rather than a Boolean, so callers pass its text form.
     */
    @GET("promotion/CouponInfo")
    suspend fun getCoupon(
        @Query("CompanyCode") companyCode: String,
        @Query("BranchID") branchID: String,
        @Query("couponCode") couponCode: String,
        @Query("refID") refID: String,
        @Query("isGetMembership") isGetMembership: String,
        @Query("feVersion") feVersion: String
    ): GetCouponResponse

    /**
     * Posts UnlockCouponParam and returns UnlockCouponResponse.
     */
    @POST("promotion/UnlockCoupon")
    suspend fun unlockCoupon(@Body param: UnlockCouponParam): UnlockCouponResponse

    /**
     * Posts UseCouponParam to UsedCouponCode and returns UseCouponResponse.
     */
    @POST("promotion/UsedCouponCode")
    suspend fun useCoupon(@Body param: UseCouponParam): UseCouponResponse

    /**
     * The Kotlin name and the path differ: receiveCOD posts to SAInvoices/RecoverDebtVendor.
     */
    @POST("SAInvoices/RecoverDebtVendor")
    suspend fun receiveCOD(@Body param: RecoverDebtVendorParam): RecoverDebtVendorResponse

    /**
     * Posts the MembershipOn5Shop model to the bare membership path; the other membership calls
     * add a sub-path under the same prefix.
     */
    @POST("membership")
    suspend fun addMembershipTo5Shop(@Body param : MembershipOn5Shop) : BaseResponseModel

    /**
     * Takes no inputs and returns the default card in GetMemberLevelDefaultResponse.
     */
    @GET("fiveshops/membershipcard/GetCardDefault")
    suspend fun getMemberLevelIdDefault(): GetMemberLevelDefaultResponse

    /**
     * Posts ConfirmUsePointParam and returns ConfirmUsedPointResponse, the same type the query
     * form of validateUsePoint returns.
     */
    @POST("membership/ConfirmUsedPoint")
    suspend fun confirmUsePoint(@Body param: ConfirmUsePointParam): ConfirmUsedPointResponse

    /**
     * The Kotlin parameter longFEVersion is sent under the key feVersion, and membershipId is sent
     * as a decimal.
     */
    @GET("membership/MembershipCardPolicy")
    suspend fun getMemberShipCardPolicy(@Query("membershipId") membershipId: Int, @Query("feVersion") longFEVersion: String): MembershipCardPolicyResponse

    /**
     * totalAmount and payAmount are Longs sent as full decimal text, so 1500000 becomes
     * totalAmount=1500000. As a GET, this call puts every input in the URL.
     */
    @GET("membership/AddPoint")
    suspend fun get5ShopAddPoint(
        @Query("membershipId") membershipId: Int,
        @Query("totalAmount") totalAmount: Long,
        @Query("payAmount") payAmount: Long,
        @Query("feVersion") longFEVersion: String
    ): GetAddPointResponse

    /**
     * This is the query overload of validateUsePoint: membership ID, points and version all go in
     * the URL. Retrofit sends the path spelling verbatim.
     */
    @GET("membership/UsePointValidatation")
    suspend fun validateUsePoint(
        @Query("membershipId") membershipId: Int,
        @Query("usedPoint") usedPoint: Int,
        @Query("feVersion") feVersion: String
    ): ConfirmUsedPointResponse

    /**
     * This is the body overload of validateUsePoint. It takes ValidateUsePointParam and is typed
     * to return MembershipCardPolicyResponse, and Kotlin picks between the overloads by argument
     * types.
     */
    suspend fun validateUsePoint(@Body param: ValidateUsePointParam): MembershipCardPolicyResponse

    /**
     * All three inputs are query values, and usedPoint is an Int sent as a decimal.
     */
    @GET("membership/UsedPoint")
    suspend fun usedPoint(@Query("membershipId") membershipId: Int, @Query("usedPoint") usedPoint: Int, @Query("feVersion") feVersion: String): UsedPointBaseResponse

    /**
     * Shares UsedPointBaseResponse with usedPoint, so both are read the same way.
     */
    @POST("membership/UpdateMembershipHistory")
    suspend fun updateMembershipHistory(@Body param: UpdateMembershipHistoryParam): UsedPointBaseResponse

    /**
     * Posts FiveShopSAInvoice to the bare sainvoice path and returns Save5ShopSAInvoiceResponse.
     */
    @POST("sainvoice")
    suspend fun save5ShopSAInvoice(@Body param: FiveShopSAInvoice): Save5ShopSAInvoiceResponse

    /**
     * Posts CustomerUpdateMemberLevel to UpdateCardId and returns UpdateMembershipLevelResponse.
     */
    @POST("membership/UpdateCardId")
    suspend fun updateMemberShipCard(@Body customerUpdateMemberLevel : CustomerUpdateMemberLevel) : UpdateMembershipLevelResponse

    //Lomas
    @POST("lomas/couponinfo")
    suspend fun getCouponInfoFromLomas(@Body param: GetCouponInfoFromLomasParam): GetCouponInfoFromLomasResponse


    /**
     * Each lomas call posts its own parameter type to a lower-case lomas path and returns a
     * matching response type from the lomas packages. Nothing is sent as a query.
     */
    @POST("lomas/search")
    suspend fun getMembershipInfoFromLomas(@Body param: GetMembershipInfoFromLomasParam): GetMembershipInfoFromLomasResponse


    /**
     * Posts GetAddPointFromLomasParam to lomas/addpoint.
     */
    @POST("lomas/addpoint")
    suspend fun getAddPointFromLomas(@Body param: GetAddPointFromLomasParam): GetAddPointFromLomasResponse


    /**
     * The name speaks of amount by point, but the path is lomas/usedpoint.
     */
    @POST("lomas/usedpoint")
    suspend fun getAmountByPointFromLomas(@Body param: GetAmountByPointFromLomasParam): GetAmountByPointFromLomasResponse


    /**
     * Posts to lomas/usedpointvalid, next to the usedpoint path used by getAmountByPointFromLomas.
     */
    @POST("lomas/usedpointvalid")
    suspend fun validatePointFromLomas(@Body param: ValidatePointFromLomasParam): ValidatePointFromLomasResponse

}
