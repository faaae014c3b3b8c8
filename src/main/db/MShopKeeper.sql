-- Schema of MShopKeeper.db, the database that DatabaseManager copies from assets on first start.
-- One table per entity class under entities/base: each column is named and typed after the field
-- that EntityMapper reads and the Proc_Insert/Proc_Update procedures write (dates as
-- 'yyyy-MM-dd HH:mm:ss' text, booleans as 0/1). Text ids compare without case, as callers pass
-- lower-cased ids. The build turns this file into assets/MShopKeeper.db.

CREATE TABLE AccessTime (
    TuesdayStartTime INTEGER,
    TuesdayEndTime INTEGER,
    Tuesday INTEGER,
    CreatedBy TEXT,
    WednesdayStartTime INTEGER,
    WednesdayEndTime INTEGER,
    Wednesday INTEGER,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    ThursdayStartTime INTEGER,
    ThursdayEndTime INTEGER,
    Thursday INTEGER,
    FridayStartTime INTEGER,
    FridayEndTime INTEGER,
    Friday INTEGER,
    Saturday INTEGER,
    SaturdayStartTime INTEGER,
    SaturdayEndTime INTEGER,
    Sunday INTEGER,
    SundayStartTime INTEGER,
    SundayEndTime INTEGER,
    Monday INTEGER,
    MondayStartTime INTEGER,
    MondayEndTime INTEGER,
    EmployeeID TEXT COLLATE NOCASE NOT NULL,
    PRIMARY KEY (EmployeeID)
);

CREATE TABLE AspNetRoles (
    Name TEXT,
    Id TEXT COLLATE NOCASE NOT NULL,
    PRIMARY KEY (Id)
);

CREATE TABLE AspNetUserClaims (
    ClaimType TEXT,
    ClaimValue TEXT,
    UserId TEXT COLLATE NOCASE,
    Id INTEGER NOT NULL,
    PRIMARY KEY (Id)
);

CREATE TABLE AspNetUserLogins (
    UserId TEXT COLLATE NOCASE NOT NULL,
    LoginProvider TEXT NOT NULL,
    ProviderKey TEXT NOT NULL,
    PRIMARY KEY (UserId, LoginProvider, ProviderKey)
);

CREATE TABLE AspNetUserRoles (
    UserId TEXT COLLATE NOCASE NOT NULL,
    RoleId TEXT COLLATE NOCASE NOT NULL,
    PRIMARY KEY (UserId, RoleId)
);

CREATE TABLE AspNetUsers (
    UserName TEXT,
    Id TEXT COLLATE NOCASE NOT NULL,
    AccessFailedCount INTEGER,
    PhoneNumberConfirmed INTEGER,
    Email TEXT,
    SecurityStamp TEXT,
    LockoutEnabled INTEGER,
    TwoFactorEnabled INTEGER,
    EmailConfirmed INTEGER,
    PasswordHash TEXT,
    PhoneNumber TEXT,
    LockoutEndDateUtc TEXT,
    PRIMARY KEY (Id)
);

CREATE TABLE AuditingLog (
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    UserID TEXT COLLATE NOCASE,
    Description TEXT,
    EntityID TEXT COLLATE NOCASE,
    SubSystemName TEXT,
    RefType INTEGER,
    Action INTEGER,
    AuditingLogID TEXT COLLATE NOCASE NOT NULL,
    EntityName TEXT,
    LogTime TEXT,
    BranchID TEXT COLLATE NOCASE,
    ClientIP TEXT,
    PRIMARY KEY (AuditingLogID)
);

CREATE TABLE AutoID (
    Suffix TEXT,
    BookName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    LastUserName TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    LengthOfValue INTEGER,
    LastClientID TEXT COLLATE NOCASE,
    RefType INTEGER,
    BranchID TEXT COLLATE NOCASE,
    Prefix TEXT,
    ID TEXT COLLATE NOCASE NOT NULL,
    LastClientName TEXT,
    IsUsed INTEGER,
    EmployeeID TEXT COLLATE NOCASE,
    BookNumber INTEGER,
    Value INTEGER,
    RefTypeName TEXT,
    PRIMARY KEY (ID)
);

CREATE TABLE BADeposit (
    ObjectName TEXT,
    CardName TEXT,
    RefDate TEXT,
    TotalAmount REAL,
    Reason TEXT,
    CreatedBy TEXT,
    RefNo TEXT,
    EmployeeName TEXT,
    ModifiedBy TEXT,
    ContactName TEXT,
    EmployeeID TEXT COLLATE NOCASE,
    CreatedDate TEXT,
    DataJson TEXT,
    ModifiedDate TEXT,
    ObjectType INTEGER,
    RefID TEXT COLLATE NOCASE NOT NULL,
    InvNoHistory TEXT,
    ShiftRecordID TEXT COLLATE NOCASE,
    ObjectID TEXT COLLATE NOCASE,
    Address TEXT,
    BranchID TEXT COLLATE NOCASE,
    IsCalculatorDebt INTEGER,
    BankAccountName TEXT,
    ReasonType INTEGER,
    BankReconside TEXT,
    BankReconsideDate TEXT,
    RefType INTEGER,
    BankAccountID TEXT COLLATE NOCASE,
    PRIMARY KEY (RefID)
);

CREATE TABLE BADepositDetail (
    RefDetailID TEXT COLLATE NOCASE NOT NULL,
    RefID TEXT COLLATE NOCASE,
    BudgetItemID TEXT COLLATE NOCASE,
    Description TEXT,
    Amount REAL,
    SortOrder INTEGER,
    PRIMARY KEY (RefDetailID)
);

CREATE TABLE BAWithdraw (
    RefID TEXT COLLATE NOCASE NOT NULL,
    RefType INTEGER,
    RefNo TEXT,
    RefDate TEXT,
    ObjectType INTEGER,
    ObjectID TEXT COLLATE NOCASE,
    ObjectName TEXT,
    EmployeeName TEXT,
    EmployeeID TEXT COLLATE NOCASE,
    Address TEXT,
    BankReconside INTEGER,
    BankReconsideDate TEXT,
    Reason TEXT,
    TotalAmount REAL,
    IsCalculatorDebt INTEGER,
    IsCost INTEGER,
    SAInvoiceID TEXT COLLATE NOCASE,
    ShiftRecordID TEXT COLLATE NOCASE,
    DeviceID TEXT COLLATE NOCASE,
    ReasonType INTEGER,
    EditVersion TEXT,
    BranchID TEXT COLLATE NOCASE,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (RefID)
);

CREATE TABLE BAWithdrawDetail (
    RefDetailID TEXT COLLATE NOCASE NOT NULL,
    RefID TEXT COLLATE NOCASE,
    BudgetItemID TEXT COLLATE NOCASE,
    Description TEXT,
    Amount REAL,
    SortOrder INTEGER,
    PRIMARY KEY (RefDetailID)
);

CREATE TABLE BankAccount (
    BankAccountID TEXT COLLATE NOCASE NOT NULL,
    AccountNumber TEXT,
    BankName TEXT,
    AccountHolder TEXT,
    SortOrder INTEGER,
    Description TEXT,
    Inactive INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (BankAccountID)
);

CREATE TABLE Branch (
    BranchID TEXT COLLATE NOCASE NOT NULL,
    BranchCode TEXT,
    BranchName TEXT,
    Tel TEXT,
    Email TEXT,
    Address TEXT,
    ProvinceOrCityCode TEXT,
    ProvinceOrCity TEXT,
    WardOrCommuneCode TEXT,
    WardOrCommune TEXT,
    DistrictCode TEXT,
    District TEXT,
    Country TEXT,
    Street TEXT,
    TaxCode TEXT,
    CurrencyID TEXT COLLATE NOCASE,
    IsVirtualBranch INTEGER,
    Inactive INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (BranchID)
);

CREATE TABLE CAPayment (
    RefID TEXT COLLATE NOCASE NOT NULL,
    RefType INTEGER,
    RefNo TEXT,
    RefDate TEXT,
    ObjectType INTEGER,
    ObjectID TEXT COLLATE NOCASE,
    ObjectName TEXT,
    EmployeeName TEXT,
    EmployeeID TEXT COLLATE NOCASE,
    Address TEXT,
    Reason TEXT,
    TotalAmount REAL,
    IsCalculatorDebt INTEGER,
    IsCost INTEGER,
    SAInvoiceID TEXT COLLATE NOCASE,
    ShiftRecordID TEXT COLLATE NOCASE,
    DeviceID TEXT COLLATE NOCASE,
    ReasonType INTEGER,
    BranchID TEXT COLLATE NOCASE,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    ContactName TEXT,
    PRIMARY KEY (RefID)
);

CREATE TABLE CAPaymentDetail (
    RefDetailID TEXT COLLATE NOCASE NOT NULL,
    RefID TEXT COLLATE NOCASE,
    BudgetItemID TEXT COLLATE NOCASE,
    Description TEXT,
    Amount REAL,
    SortOrder INTEGER,
    PRIMARY KEY (RefDetailID)
);

CREATE TABLE CAReceipt (
    RefID TEXT COLLATE NOCASE NOT NULL,
    RefType INTEGER,
    RefNo TEXT,
    RefDate TEXT,
    ObjectType INTEGER,
    ObjectID TEXT COLLATE NOCASE,
    ObjectName TEXT,
    EmployeeName TEXT,
    EmployeeID TEXT COLLATE NOCASE,
    Address TEXT,
    ContactName TEXT,
    Reason TEXT,
    TotalAmount REAL,
    IsCalculatorDebt INTEGER,
    ShiftRecordID TEXT COLLATE NOCASE,
    ReasonType INTEGER,
    BranchID TEXT COLLATE NOCASE,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    InvNoHistory TEXT,
    DataJson TEXT,
    PRIMARY KEY (RefID)
);

CREATE TABLE CAReceiptDetail (
    RefDetailID TEXT COLLATE NOCASE NOT NULL,
    RefID TEXT COLLATE NOCASE,
    BudgetItemID TEXT COLLATE NOCASE,
    Description TEXT,
    Amount REAL,
    SortOrder INTEGER,
    PRIMARY KEY (RefDetailID)
);

CREATE TABLE Card (
    IsSystem INTEGER,
    Icon INTEGER,
    SortOrder INTEGER,
    Inactive INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    Description TEXT,
    CardID TEXT COLLATE NOCASE NOT NULL,
    CardName TEXT,
    CardType INTEGER,
    PRIMARY KEY (CardID)
);

CREATE TABLE CashDrawer (
    CashDrawerID TEXT COLLATE NOCASE NOT NULL,
    BranchID TEXT COLLATE NOCASE,
    CashDrawerName TEXT,
    IsSystem INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    Inactive INTEGER,
    Description TEXT,
    PRIMARY KEY (CashDrawerID)
);

CREATE TABLE CommonPickList (
    BranchID TEXT COLLATE NOCASE,
    PickListID TEXT COLLATE NOCASE NOT NULL,
    PickListName TEXT,
    PickListType INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (PickListID)
);

CREATE TABLE Customer (
    MembershipID INTEGER,
    MemberCardNo TEXT,
    CustomerID TEXT COLLATE NOCASE NOT NULL,
    CustomerName TEXT,
    BranchID TEXT COLLATE NOCASE,
    MemberLevelID TEXT COLLATE NOCASE,
    Tel TEXT,
    Email TEXT,
    Address TEXT,
    Description TEXT,
    CreatedBy TEXT,
    ModifiedBy TEXT,
    CompanyName TEXT,
    CompanyTaxCode TEXT,
    AddressDistrict TEXT,
    ExportDistrict TEXT,
    AddressProvince TEXT,
    ExportProvince TEXT,
    AddressVillage TEXT,
    ExportVillage TEXT,
    CustomerCategoryID TEXT COLLATE NOCASE,
    CustomerCode TEXT,
    CustomerNameAbbr TEXT,
    NormalizedTel TEXT,
    StandardTel TEXT,
    MembershipCode TEXT,
    IdentifyNumber TEXT,
    Inactive INTEGER,
    Gender INTEGER,
    Birthday TEXT,
    CreatedDate TEXT,
    ModifiedDate TEXT,
    IsInviteUseFiveShop INTEGER,
    PRIMARY KEY (CustomerID)
);

CREATE TABLE CustomerCategory (
    CustomerCategoryID TEXT COLLATE NOCASE NOT NULL,
    BranchID TEXT COLLATE NOCASE,
    CustomerCategoryCode TEXT,
    CustomerCategoryName TEXT,
    ParentID TEXT COLLATE NOCASE,
    IsLeaf INTEGER,
    Grade INTEGER,
    Inactive INTEGER,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    Description TEXT,
    MISACode TEXT,
    PRIMARY KEY (CustomerCategoryID)
);

CREATE TABLE DBOption (
    DBOptionID TEXT COLLATE NOCASE NOT NULL,
    IsUserOption INTEGER,
    IsBranchOption INTEGER,
    IsSynchronizeOption INTEGER,
    BranchID TEXT COLLATE NOCASE,
    UserID TEXT COLLATE NOCASE,
    ClientID TEXT COLLATE NOCASE,
    OptionID TEXT COLLATE NOCASE,
    OptionValue TEXT,
    IsSystem INTEGER,
    ValueType INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    Description TEXT,
    PRIMARY KEY (DBOptionID)
);

CREATE TABLE EInvoice (
    EInvoiceID TEXT COLLATE NOCASE NOT NULL,
    RefID TEXT COLLATE NOCASE,
    ReleaseStatus INTEGER,
    RefDateReleaseEInvoice TEXT,
    SendEmailStatus INTEGER,
    ClientID TEXT COLLATE NOCASE,
    TransactionID TEXT COLLATE NOCASE,
    InvoiceTemplateID TEXT COLLATE NOCASE,
    InvoiceTemplateName TEXT,
    InvoiceType TEXT,
    TemplateCode TEXT,
    InvoiceSeries TEXT,
    MeInvoiceNumber TEXT,
    SellerTaxCode TEXT,
    CustomerName TEXT,
    CustomerTaxCode TEXT,
    Email TEXT,
    Tel TEXT,
    Address TEXT,
    ReceiverName TEXT,
    TotalAmount REAL,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (EInvoiceID)
);

CREATE TABLE EcomMapping (
    EcomMappingID TEXT COLLATE NOCASE NOT NULL,
    CustomData TEXT,
    BranchID TEXT COLLATE NOCASE,
    TypeEcomMapping INTEGER,
    EcomCustomerAmount REAL,
    EcomTotalPromotion REAL,
    EcomDeliveryAmount REAL,
    EcomRebate REAL,
    EcomShopAmount REAL,
    EcomTotalServiceFee REAL,
    ShippingInfo TEXT,
    PRIMARY KEY (EcomMappingID)
);

CREATE TABLE Employee (
    EmployeeID TEXT COLLATE NOCASE NOT NULL,
    EmployeeCode TEXT,
    EmployeeName TEXT,
    Phone TEXT,
    Mobile TEXT,
    Email TEXT,
    WorkingStatus INTEGER,
    Salary REAL,
    DepositMoney REAL,
    PictureID TEXT COLLATE NOCASE,
    Files TEXT,
    Gender INTEGER,
    Birthday TEXT,
    IdentifyNumber TEXT,
    IdentifyNumberIssuedDate TEXT,
    IdentifyNumberIssuedPlace TEXT,
    AllowUseSoftware INTEGER,
    OnlyAccessByTime INTEGER,
    ReceiveDate TEXT,
    ProbationDate TEXT,
    MaritalStatus INTEGER,
    NativeCountry TEXT,
    NativeProvince TEXT,
    NativeDistrict TEXT,
    NativeVillage TEXT,
    NativeAddress TEXT,
    CurrentCountry TEXT,
    CurrentProvince TEXT,
    CurrentDistrict TEXT,
    CurrentVillage TEXT,
    CurrentAddress TEXT,
    EmergencyContactName TEXT,
    EmergencyContactRelation TEXT,
    EmergencyContactPhone TEXT,
    EmergencyContactMobile TEXT,
    EmergencyContactEmail TEXT,
    EmergencyContactAddress TEXT,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (EmployeeID)
);

CREATE TABLE EmployeeRole (
    EmployeeRoleID TEXT COLLATE NOCASE NOT NULL,
    EmployeeID TEXT COLLATE NOCASE,
    RoleID INTEGER,
    BranchID TEXT COLLATE NOCASE,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (EmployeeRoleID)
);

CREATE TABLE FileResource (
    FileResourceID TEXT COLLATE NOCASE NOT NULL,
    FileName TEXT,
    Extension TEXT,
    IsSystem INTEGER,
    FileType INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (FileResourceID)
);

CREATE TABLE ForceSynchronizeTable (
    ForceSynchronizeTableID TEXT COLLATE NOCASE NOT NULL,
    TableName TEXT,
    IsSynchronized INTEGER,
    SortOrder INTEGER,
    PRIMARY KEY (ForceSynchronizeTableID)
);

CREATE TABLE InventoryItem (
    Barcode TEXT,
    Color TEXT,
    ColourCode TEXT,
    CostPrice REAL,
    CreatedBy TEXT,
    CreatedDate TEXT,
    DateOfNewArrival TEXT,
    Description TEXT,
    Height REAL,
    ImportDate TEXT,
    InventoryItemCategoryID TEXT COLLATE NOCASE,
    InventoryItemID TEXT COLLATE NOCASE NOT NULL,
    InventoryItemNameHash TEXT,
    InventoryItemNameNoAccent TEXT,
    IsPrintedStamp INTEGER,
    Length REAL,
    Material TEXT,
    MaximumStock REAL,
    MinimumStock REAL,
    ModelPrice REAL,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    ParentID TEXT COLLATE NOCASE,
    PictureID TEXT COLLATE NOCASE,
    PictureType INTEGER,
    SKUCode TEXT,
    SaleQuantity REAL,
    SellBeforeDay REAL,
    ShowLocation TEXT,
    Size TEXT,
    StockLocation TEXT,
    UnitID TEXT COLLATE NOCASE,
    UnitPrice REAL,
    Weight REAL,
    Width REAL,
    InventoryItemName TEXT,
    InventoryItemNameAbbr TEXT,
    BranchID TEXT COLLATE NOCASE,
    InventoryItemType INTEGER,
    ShowInMenu INTEGER,
    Inactive INTEGER,
    IsInventoryItem INTEGER,
    ManageType INTEGER,
    SellBeforeType INTEGER,
    PRIMARY KEY (InventoryItemID)
);

CREATE TABLE InventoryItemCategory (
    CreatedBy TEXT,
    CreatedDate TEXT,
    Description TEXT,
    Inactive INTEGER,
    MISACode TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    ParentID TEXT COLLATE NOCASE,
    SortOrder INTEGER,
    InventoryItemCategoryID TEXT COLLATE NOCASE NOT NULL,
    ItemCategoryCode TEXT,
    ItemCategoryName TEXT,
    IsLeaf INTEGER,
    Grade INTEGER,
    PRIMARY KEY (InventoryItemCategoryID)
);

CREATE TABLE InventoryItemClosing (
    Amount REAL,
    CreatedBy TEXT,
    CreatedDate TEXT,
    InventoryItemID TEXT COLLATE NOCASE,
    InventoryItemParentID TEXT COLLATE NOCASE,
    IsNegative INTEGER,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    Quantity REAL,
    RefDate TEXT,
    StockID TEXT COLLATE NOCASE,
    InventoryItemClosingID TEXT COLLATE NOCASE NOT NULL,
    PRIMARY KEY (InventoryItemClosingID)
);

CREATE TABLE InventoryItemDetail (
    ComponentID INTEGER,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    InventoryItemDetailID TEXT COLLATE NOCASE NOT NULL,
    ParentID TEXT COLLATE NOCASE,
    ChildID TEXT COLLATE NOCASE,
    Quantity REAL,
    PRIMARY KEY (InventoryItemDetailID)
);

CREATE TABLE Location (
    AreaCode TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    Kind INTEGER,
    LocationID TEXT COLLATE NOCASE NOT NULL,
    LocationCode TEXT,
    LocationName TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    PostalCode TEXT,
    SortOrder INTEGER,
    UsedCount INTEGER,
    ZIPCode TEXT,
    PRIMARY KEY (LocationID)
);

CREATE TABLE Lot (
    BranchID TEXT COLLATE NOCASE,
    CreatedBy TEXT,
    CreatedDate TEXT,
    Inactive INTEGER,
    IsDefault INTEGER,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    Quantity INTEGER,
    LotID TEXT COLLATE NOCASE NOT NULL,
    LotNo TEXT,
    PRIMARY KEY (LotID)
);

CREATE TABLE LotDetail (
    BuyPrice REAL,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ExpiryDate TEXT,
    Inactive INTEGER,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    SellBeforeDate TEXT,
    SortOrder INTEGER,
    InventoryItemID TEXT COLLATE NOCASE,
    LotDetailID TEXT COLLATE NOCASE NOT NULL,
    LotID TEXT COLLATE NOCASE,
    PRIMARY KEY (LotDetailID)
);

CREATE TABLE MemberLevel (
    CreatedBy TEXT,
    CreatedDate TEXT,
    Description TEXT,
    Inactive INTEGER,
    IsSystem INTEGER,
    MemberLevelID TEXT COLLATE NOCASE NOT NULL,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    MemberLevelName TEXT,
    SortOrder INTEGER,
    PRIMARY KEY (MemberLevelID)
);

CREATE TABLE Notification (
    BranchID TEXT COLLATE NOCASE,
    ContentDetail TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    DetailUri TEXT,
    IsForceRead INTEGER,
    IsRead INTEGER,
    ListRefID TEXT COLLATE NOCASE,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    NotificationType INTEGER,
    OldOrderStatus INTEGER,
    OrderStatus INTEGER,
    PushDate TEXT,
    RefNo TEXT,
    SubContent TEXT,
    Title TEXT,
    VendorName TEXT,
    NotificationKey TEXT,
    NotificationID TEXT COLLATE NOCASE NOT NULL,
    PRIMARY KEY (NotificationID)
);

CREATE TABLE PricePolicy (
    AllowEditPricePolicyForAllEmployee INTEGER,
    BranchID TEXT COLLATE NOCASE,
    CreatedBy TEXT,
    CreatedDate TEXT,
    CustomerCategoryIDs TEXT,
    Description TEXT,
    EmployeeIDs TEXT,
    EmployeeIDsAllowEditPricePolicy TEXT,
    FormulaOperator INTEGER,
    FormulaPriceType INTEGER,
    FormulaUnit INTEGER,
    FormulaValue INTEGER,
    Inactive INTEGER,
    IsAllCustomer INTEGER,
    IsAllEmployee INTEGER,
    IsApplyAllBranch INTEGER,
    ItemApplyType INTEGER,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    PricePolicyID TEXT COLLATE NOCASE NOT NULL,
    PricePolicyName TEXT,
    PRIMARY KEY (PricePolicyID)
);

CREATE TABLE PricePolicyBranchApply (
    CreatedBy TEXT,
    CreatedDate TEXT,
    IsDefault INTEGER,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    PricePolicyBranchApplyID TEXT COLLATE NOCASE NOT NULL,
    PricePolicyID TEXT COLLATE NOCASE,
    BranchID TEXT COLLATE NOCASE,
    PRIMARY KEY (PricePolicyBranchApplyID)
);

CREATE TABLE PricePolicyDetail (
    BuyPriceLastest REAL,
    CreatedBy TEXT,
    CreatedDate TEXT,
    FormulaOperator INTEGER,
    FormulaPriceType INTEGER,
    FormulaUnit INTEGER,
    FormulaValue INTEGER,
    InventoryItemCategoryID TEXT COLLATE NOCASE,
    InventoryItemID TEXT COLLATE NOCASE,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    NewPrice REAL,
    Price REAL,
    PricePolicyDetailID TEXT COLLATE NOCASE NOT NULL,
    PricePolicyID TEXT COLLATE NOCASE,
    SortOrder INTEGER,
    UnitID TEXT COLLATE NOCASE,
    PRIMARY KEY (PricePolicyDetailID)
);

CREATE TABLE PrintInvoiceOption (
    CreatedBy TEXT,
    CreatedDate TEXT,
    MarginBottom INTEGER,
    MarginLeft INTEGER,
    MarginRight INTEGER,
    MarginTop INTEGER,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    PageType INTEGER,
    PrintOptionID TEXT COLLATE NOCASE NOT NULL,
    Template INTEGER,
    ValueType INTEGER,
    OptionID TEXT COLLATE NOCASE,
    OptionValue TEXT,
    PRIMARY KEY (PrintOptionID)
);

CREATE TABLE PrintStamp (
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    PrintStampID TEXT COLLATE NOCASE NOT NULL,
    PrintStampName TEXT,
    TotalItem REAL,
    TotalTem REAL,
    PRIMARY KEY (PrintStampID)
);

CREATE TABLE PrintStampDetail (
    Barcode TEXT,
    Colour TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    InventoryItemCode TEXT,
    InventoryItemID TEXT COLLATE NOCASE,
    InventoryItemName TEXT,
    ModelDescription TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    PrintStampDetailID TEXT COLLATE NOCASE NOT NULL,
    PrintStampID TEXT COLLATE NOCASE,
    QuantityTemPrint INTEGER,
    Size TEXT,
    UnitPrice REAL,
    PRIMARY KEY (PrintStampDetailID)
);

CREATE TABLE Promotion (
    PromotionID TEXT COLLATE NOCASE NOT NULL,
    PromotionName TEXT,
    PromotionType INTEGER,
    FromDate TEXT,
    ToDate TEXT,
    FromTime TEXT,
    ToTime TEXT,
    Monday INTEGER,
    Tuesday INTEGER,
    Wednesday INTEGER,
    Thursday INTEGER,
    Friday INTEGER,
    Saturday INTEGER,
    Sunday INTEGER,
    DiscountRate REAL,
    DiscountAmount REAL,
    PromotionObject INTEGER,
    MemberLevelID TEXT COLLATE NOCASE,
    DateApplyType INTEGER,
    EDateApplyType INTEGER,
    DateApplyBefore INTEGER,
    DateApplyAfter INTEGER,
    BuyItemCondition INTEGER,
    EDiscountItemType INTEGER,
    GiftItemCondition INTEGER,
    EGiftItemCondition INTEGER,
    IsAutoApplyPromotion INTEGER,
    Description TEXT,
    CustomerCategoryID TEXT COLLATE NOCASE,
    ConditionType INTEGER,
    ConditionAmount REAL,
    ScopeOfApplication INTEGER,
    EScopeOfApplication INTEGER,
    ApplyType INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    Priority INTEGER,
    MemberLevelName TEXT,
    IsApplyAllBranch INTEGER,
    ScopeQuantity REAL,
    ScopeAmount REAL,
    AmountAfterLimited REAL,
    QuantityAfterLimited INTEGER,
    IsAutoApplyPromotionForCustomer INTEGER,
    FromTimeAsInt INTEGER,
    ToTimeAsInt INTEGER,
    ChannelType INTEGER,
    ReferenceID TEXT COLLATE NOCASE,
    Inactive INTEGER,
    MaximumValue REAL,
    DiscountType INTEGER,
    DiscountValueType INTEGER,
    ItemGiftType INTEGER,
    ItemGiftQuantity REAL,
    ItemBuyQuantity REAL,
    PRIMARY KEY (PromotionID)
);

CREATE TABLE PromotionBranchApply (
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    PromotionBranchApplyID TEXT COLLATE NOCASE NOT NULL,
    PromotionID TEXT COLLATE NOCASE,
    BranchID TEXT COLLATE NOCASE,
    PRIMARY KEY (PromotionBranchApplyID)
);

CREATE TABLE PromotionDetail (
    PromotionDetailID TEXT COLLATE NOCASE NOT NULL,
    PromotionID TEXT COLLATE NOCASE,
    PromotionName TEXT,
    InventoryItemID TEXT COLLATE NOCASE,
    InventoryItemCategoryID TEXT COLLATE NOCASE,
    ListInventoryItemCategoryID TEXT COLLATE NOCASE,
    SKUCode TEXT,
    UnitPrice TEXT,
    UnitID TEXT COLLATE NOCASE,
    InventoryItemName TEXT,
    Quantity REAL,
    Amount REAL,
    DiscountRate REAL,
    DiscountAmount REAL,
    SortOrder INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PromotionCategoryID TEXT COLLATE NOCASE,
    PromotionCategoryName TEXT,
    PRIMARY KEY (PromotionDetailID)
);

CREATE TABLE PromotionQuantityCondition (
    PromotionQuantityConditionID TEXT COLLATE NOCASE NOT NULL,
    PromotionID TEXT COLLATE NOCASE,
    InventoryItemID TEXT COLLATE NOCASE,
    InventoryItemCategoryID TEXT COLLATE NOCASE,
    ListInventoryItemIDForModel TEXT,
    ConditionType INTEGER,
    Quantity REAL,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    InventoryItemName TEXT,
    SKUCode TEXT,
    UnitID TEXT COLLATE NOCASE,
    SortOrder INTEGER,
    PRIMARY KEY (PromotionQuantityConditionID)
);

CREATE TABLE PromotionValueCondition (
    PromotionValueConditionID TEXT COLLATE NOCASE NOT NULL,
    PromotionID TEXT COLLATE NOCASE,
    PromotionCategoryID TEXT COLLATE NOCASE,
    FromValue REAL,
    ToValue REAL,
    Amount REAL,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    PRIMARY KEY (PromotionValueConditionID)
);

CREATE TABLE RefType (
    RefType INTEGER NOT NULL,
    RefTypeName TEXT,
    MasterTableName TEXT,
    DetailTableName TEXT,
    Description TEXT,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    SortOrder INTEGER,
    SubSystem TEXT,
    PRIMARY KEY (RefType)
);

CREATE TABLE Role (
    RoleID INTEGER NOT NULL,
    RoleCode TEXT,
    RoleName TEXT,
    Description TEXT,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (RoleID)
);

CREATE TABLE SAInvoice (
    RefID TEXT COLLATE NOCASE NOT NULL,
    BranchID TEXT COLLATE NOCASE,
    BranchName TEXT,
    RefType INTEGER,
    RefNo TEXT,
    PostOfficeID TEXT COLLATE NOCASE,
    ToProvinceOrCityID TEXT COLLATE NOCASE,
    ToDistrictID TEXT COLLATE NOCASE,
    ToWardOrCommuneID TEXT COLLATE NOCASE,
    ToStreet TEXT,
    VillageAddress TEXT,
    PickupAddressID TEXT COLLATE NOCASE,
    PickupAddress TEXT,
    PickupBranch TEXT,
    EmployeeID TEXT COLLATE NOCASE,
    EmployeeName TEXT,
    CashierID TEXT COLLATE NOCASE,
    CashierName TEXT,
    CreatedBy TEXT,
    StockID TEXT COLLATE NOCASE,
    RefDate TEXT,
    CompleteInvoiceDate TEXT,
    CreateInvoiceDate TEXT,
    Description TEXT,
    CustomerID TEXT COLLATE NOCASE,
    RecipientID TEXT COLLATE NOCASE,
    RecipientName TEXT,
    RecipientNameNoAccent TEXT,
    RecipientTel TEXT,
    CustomerCategoryID TEXT COLLATE NOCASE,
    PaymentStatus INTEGER,
    PricePolicyID TEXT COLLATE NOCASE,
    TypeSendOrder INTEGER,
    TotalAmount REAL,
    VATRate REAL,
    VATAmount REAL,
    DiscountRate REAL,
    DiscountAmount REAL,
    TotalItemAmount REAL,
    TotalItemDiscountAmount REAL,
    ShippingPartnerAmount REAL,
    DeliveryAddress TEXT,
    ServiceID TEXT COLLATE NOCASE,
    OrderNo TEXT,
    ShiftRecordID TEXT COLLATE NOCASE,
    PromotionID TEXT COLLATE NOCASE,
    ShippingPartnerID TEXT COLLATE NOCASE,
    ShippingPartnerName TEXT,
    ShippingPartnerTel TEXT,
    ShippingPartnerNameNoAccent TEXT,
    AdditionDate TEXT,
    PartnerStatus INTEGER,
    EcomOrderCode TEXT,
    IsFromOCM INTEGER,
    IsCOD INTEGER,
    OCMPartnerID TEXT COLLATE NOCASE,
    OrderDate TEXT,
    DeliveryDate TEXT,
    PartnerStatusName TEXT,
    LocationPartner TEXT,
    InvoiceValueAmount REAL,
    DepositRefID TEXT COLLATE NOCASE,
    DepositRefDate TEXT,
    DepositRefType INTEGER,
    DepositAmount REAL,
    IsChangeDeliveryStatus INTEGER,
    PromotionName TEXT,
    ReceiveAmount REAL,
    ChangeAmount REAL,
    RemainAmount REAL,
    RemainAmountAtShop REAL,
    ItemWeight REAL,
    ItemHeight REAL,
    ItemWidth REAL,
    ItemLength REAL,
    SaleChannelID TEXT COLLATE NOCASE,
    SaleChannelName TEXT,
    DeliveryCode TEXT,
    DeliveryService TEXT,
    DeliveryAmount REAL,
    DeliveryNote TEXT,
    AdditionBillType INTEGER,
    IsDebit INTEGER,
    IsReceiveCOD INTEGER,
    DeviceID TEXT COLLATE NOCASE,
    CancelReasonType INTEGER,
    CancelDeviceType INTEGER,
    CancelReson TEXT,
    CancelDate TEXT,
    PickupType INTEGER,
    ShippingPaymentType INTEGER,
    ShippingCustomerAmount REAL,
    ReturnExchangeBranchID TEXT COLLATE NOCASE,
    ReturnExchangeRefNo TEXT,
    ReturnExchangeAmount REAL,
    Birthday TEXT,
    ManagerID TEXT COLLATE NOCASE,
    ManagerName TEXT,
    CreatedDate TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    MemberLevelID TEXT COLLATE NOCASE,
    AddPoint INTEGER,
    UsedPoint INTEGER,
    AvailablePoint INTEGER,
    ExchangeAmount REAL,
    IsAccounted INTEGER,
    ChangeDeductedAmount REAL,
    CompanyCode TEXT,
    ClientID TEXT COLLATE NOCASE,
    TypeViewable INTEGER,
    PreOrder INTEGER,
    HasConnectedShippingPartner INTEGER,
    ScopeOfApplication INTEGER,
    NotTakeChangeAmount REAL,
    ReferenceRefNo TEXT,
    TotalActualAmount REAL,
    ShippingPartnerType INTEGER,
    PRIMARY KEY (RefID)
);

CREATE TABLE SAInvoiceCoupon (
    SAInvoiceCouponID TEXT COLLATE NOCASE NOT NULL,
    RefID TEXT COLLATE NOCASE,
    CouponID INTEGER,
    CouponCode TEXT,
    DiscountPercent REAL,
    DiscountAmount REAL,
    DiscountMax REAL,
    ApplyNumber INTEGER,
    ApplyCondition TEXT,
    ApplyConditionBy INTEGER,
    ApplyConditionTotalAmount REAL,
    ApplyConditionType INTEGER,
    DiscountType INTEGER,
    InvoiceDiscountAmount REAL,
    IsUnlimitedApply INTEGER,
    ApplyFromDate TEXT,
    ApplyToDate TEXT,
    PromotionName TEXT,
    CouponCodeTimeoutDateTime TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    DeviceID TEXT COLLATE NOCASE,
    PRIMARY KEY (SAInvoiceCouponID)
);

CREATE TABLE SAInvoiceDetail (
    ExpiryDate TEXT,
    UnitName TEXT,
    UnitPrice REAL,
    RefDetailID TEXT COLLATE NOCASE NOT NULL,
    RefID TEXT COLLATE NOCASE,
    RefDetailType INTEGER,
    UnitPriceOriginal REAL,
    RateConvert REAL,
    Quantity REAL,
    Amount REAL,
    SortOrder INTEGER,
    ManageType INTEGER,
    LotID TEXT COLLATE NOCASE,
    LotDetailID TEXT COLLATE NOCASE,
    Size TEXT,
    ModelID TEXT COLLATE NOCASE,
    AllocationAmount REAL,
    ParentID TEXT COLLATE NOCASE,
    PromotionID TEXT COLLATE NOCASE,
    PromotionName TEXT,
    InventoryItemName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    UnitID TEXT COLLATE NOCASE,
    InventoryItemID TEXT COLLATE NOCASE,
    DiscountRate REAL,
    DiscountAmount REAL,
    Color TEXT,
    SKUCode TEXT,
    InventoryItemType INTEGER,
    Serials TEXT,
    ColourCode TEXT,
    QuantityReturned REAL,
    PRIMARY KEY (RefDetailID)
);

CREATE TABLE SAInvoicePayment (
    SAInvoicePaymentID TEXT COLLATE NOCASE NOT NULL,
    RefID TEXT COLLATE NOCASE,
    PaymentName TEXT,
    PaymentType INTEGER,
    Amount REAL,
    BankAccountID TEXT COLLATE NOCASE,
    CardID TEXT COLLATE NOCASE,
    CardName TEXT,
    VoucherID TEXT COLLATE NOCASE,
    VoucherName TEXT,
    VoucherCode TEXT,
    SortOrder INTEGER,
    DebitCustomerID TEXT COLLATE NOCASE,
    VoucherQuantity REAL,
    DebitCustomerName TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    VoucherAmount REAL,
    PRIMARY KEY (SAInvoicePaymentID)
);

CREATE TABLE SAInvoiceReceiptReference (
    SAInvoiceReceiptReferenceID TEXT COLLATE NOCASE NOT NULL,
    ParentRefID TEXT COLLATE NOCASE,
    RefID TEXT COLLATE NOCASE,
    RefNo TEXT,
    RemainAmount REAL,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    Description TEXT,
    PRIMARY KEY (SAInvoiceReceiptReferenceID)
);

CREATE TABLE SAOrder (
    TypeViewable INTEGER,
    TypeSendOrder INTEGER,
    OrderID TEXT COLLATE NOCASE NOT NULL,
    OrderNo TEXT,
    OrderSourceType INTEGER,
    OrderStatus INTEGER,
    OrderDate TEXT,
    GetOrderDate TEXT,
    CustomerID TEXT COLLATE NOCASE,
    CustomerName TEXT,
    CustomerTel TEXT,
    AddressLV4 TEXT,
    BranchID TEXT COLLATE NOCASE,
    DeliveryAddress TEXT,
    DeliveryDate TEXT,
    DiscountRate REAL,
    DiscountAmount TEXT,
    TotalItemDiscountAmount REAL,
    DeliveryAmount REAL,
    DeliveryCouponCode TEXT,
    TotalAmount REAL,
    TotalItemAmount REAL,
    ShippingPartnerID TEXT COLLATE NOCASE,
    PickupAddressID TEXT COLLATE NOCASE,
    PickupType INTEGER,
    IsReadyToShip INTEGER,
    PostOfficeID TEXT COLLATE NOCASE,
    Height INTEGER,
    Length INTEGER,
    Weight INTEGER,
    Width INTEGER,
    DeliveryCode TEXT,
    Description TEXT,
    ShippingPartnerAmount REAL,
    ShippingServiceID TEXT COLLATE NOCASE,
    ShippingServiceName TEXT,
    ShippingPartnerName TEXT,
    CompleteInvoiceDate TEXT,
    IsMapped INTEGER,
    ShippingCustomerAmount REAL,
    DepositAmount REAL,
    ProductValue REAL,
    FromWardOrCommuneID TEXT COLLATE NOCASE,
    FromDistrictID TEXT COLLATE NOCASE,
    FromProvinceOrCityID TEXT COLLATE NOCASE,
    ToWardOrCommuneID TEXT COLLATE NOCASE,
    ToDistrictID TEXT COLLATE NOCASE,
    ToProvinceOrCityID TEXT COLLATE NOCASE,
    ShippingPartnerType INTEGER,
    OCMShippingPartnerID TEXT COLLATE NOCASE,
    OCMChannelID TEXT COLLATE NOCASE,
    EcomOrderCode TEXT,
    EcomOrderStatus INTEGER,
    RecipientName TEXT,
    RecipientTel TEXT,
    PickupBranch TEXT,
    EmployeeID TEXT COLLATE NOCASE,
    EmployeeName TEXT,
    PickupAddress TEXT,
    PricePolicyID TEXT COLLATE NOCASE,
    PricePolicyName TEXT,
    StockID TEXT COLLATE NOCASE,
    StockName TEXT,
    RecipientID TEXT COLLATE NOCASE,
    CustomerEmail TEXT,
    ShippingPaymentType INTEGER,
    CancelReason TEXT,
    DepositRefType INTEGER,
    DepositRefID TEXT COLLATE NOCASE,
    CreateInvoiceDate TEXT,
    SAPromotionID TEXT COLLATE NOCASE,
    PromotionName TEXT,
    IsCOD INTEGER,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    ToWardOrCommuneName TEXT,
    ToDistrictName TEXT,
    ToProvinceOrCityName TEXT,
    BankWallet INTEGER,
    CustomData TEXT,
    ScopeOfApplication INTEGER,
    SAPaymentStatus INTEGER,
    PRIMARY KEY (OrderID)
);

CREATE TABLE SAOrderCoupon (
    OrderID TEXT COLLATE NOCASE,
    CouponID INTEGER,
    CouponCode TEXT,
    PromotionName TEXT,
    DiscountType INTEGER,
    DiscountMax REAL,
    DiscountPercent REAL,
    DiscountAmount REAL,
    ApplyConditionType INTEGER,
    ApplyConditionBy INTEGER,
    ApplyConditionTotalAmount REAL,
    ApplyCondition TEXT,
    IsUnlimitedApply INTEGER,
    ApplyNumber INTEGER,
    ApplyFromDate TEXT,
    ApplyToDate TEXT,
    InvoiceDiscountAmount REAL,
    CouponCodeTimeoutDateTime TEXT,
    DeviceID TEXT COLLATE NOCASE,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    SAOrderCouponID TEXT COLLATE NOCASE NOT NULL,
    PRIMARY KEY (SAOrderCouponID)
);

CREATE TABLE SAOrderDetail (
    OrderDetailID TEXT COLLATE NOCASE NOT NULL,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    OrderID TEXT COLLATE NOCASE,
    ChannelItemId TEXT COLLATE NOCASE,
    SortOrder TEXT,
    InventoryItemID TEXT COLLATE NOCASE,
    InventoryItemCategoryID TEXT COLLATE NOCASE,
    InventoryItemType INTEGER,
    InventoryItemName TEXT,
    UnitID TEXT COLLATE NOCASE,
    Quantity REAL,
    UnitPrice REAL,
    DiscountRate REAL,
    DiscountAmount REAL,
    Amount REAL,
    Serials TEXT,
    LotNo TEXT,
    ConvertRate REAL,
    UnitName TEXT,
    ParentID TEXT COLLATE NOCASE,
    ExpiryDate TEXT,
    SAPromotionID TEXT COLLATE NOCASE,
    PromotionName TEXT,
    SKUCode TEXT,
    ManageType INTEGER,
    PictureID TEXT COLLATE NOCASE,
    PictureType INTEGER,
    FileType INTEGER,
    Extension TEXT,
    CustomData TEXT,
    UnitItemID TEXT COLLATE NOCASE,
    LotID TEXT COLLATE NOCASE,
    LotDetailID TEXT COLLATE NOCASE,
    PRIMARY KEY (OrderDetailID)
);

CREATE TABLE SATag (
    SATagID TEXT COLLATE NOCASE NOT NULL,
    TagName TEXT,
    Color TEXT,
    TextColor TEXT,
    PRIMARY KEY (SATagID)
);

CREATE TABLE SaleChannel (
    SaleChannelID TEXT COLLATE NOCASE NOT NULL,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    SaleChannelName TEXT,
    OCMChannelID TEXT COLLATE NOCASE,
    IsSystem INTEGER,
    Inactive INTEGER,
    SortOrder INTEGER,
    PRIMARY KEY (SaleChannelID)
);

CREATE TABLE Serial (
    SerialID TEXT COLLATE NOCASE NOT NULL,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    SerialNo TEXT,
    PRIMARY KEY (SerialID)
);

CREATE TABLE SerialDetail (
    SerialDetailID TEXT COLLATE NOCASE NOT NULL,
    Status INTEGER,
    SerialID TEXT COLLATE NOCASE,
    RefID TEXT COLLATE NOCASE,
    RefDetailID TEXT COLLATE NOCASE,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    InventoryItemID TEXT COLLATE NOCASE,
    SAInvoiceRefID TEXT COLLATE NOCASE,
    SAInvoiceRefNo TEXT,
    StockID TEXT COLLATE NOCASE,
    AccountObjectID TEXT COLLATE NOCASE,
    BranchID TEXT COLLATE NOCASE,
    AccountObjectName TEXT,
    PRIMARY KEY (SerialDetailID)
);

CREATE TABLE Shift (
    ShiftID TEXT COLLATE NOCASE NOT NULL,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    BranchID TEXT COLLATE NOCASE,
    ShiftCode TEXT,
    ShiftName TEXT,
    StartTime TEXT,
    StartTimeAsInt INTEGER,
    EndTime TEXT,
    EndTimeAsInt INTEGER,
    StartBreakTime TEXT,
    StartBreakTimeAsInt INTEGER,
    EndBreakTime TEXT,
    EndBreakTimeAsInt INTEGER,
    IsSystem INTEGER,
    Inactive INTEGER,
    ShiftType INTEGER,
    PRIMARY KEY (ShiftID)
);

CREATE TABLE ShiftRecord (
    ShiftRecordID TEXT COLLATE NOCASE NOT NULL,
    ShiftID TEXT COLLATE NOCASE,
    CashDrawerID TEXT COLLATE NOCASE,
    CashierID TEXT COLLATE NOCASE,
    BranchID TEXT COLLATE NOCASE,
    OpeningCashAmount REAL,
    OpeningTime TEXT,
    DeliveryCODTotalAmount REAL,
    DeliveryCashTotalAmount REAL,
    DeliveryVoucherTotalAmount REAL,
    DepositCashTotalAmount REAL,
    DepositCardTotalAmount REAL,
    DebtCardTotalAmount REAL,
    DebtCashTotalAmount REAL,
    DebtTransferTotalAmount REAL,
    DepositTransferTotalAmount REAL,
    SaleCashTotalAmount REAL,
    SaleCardTotalAmount REAL,
    SaleTransferTotalAmount REAL,
    SaleDebitTotalAmount REAL,
    SaleVoucherTotalAmount REAL,
    ClosingTime TEXT,
    ClosingCashAmount REAL,
    ActualCashAmount REAL,
    Unequal REAL,
    PrevCashierID TEXT COLLATE NOCASE,
    HandoverEmployeeName TEXT,
    HandoverCashAmount REAL,
    SAInvoiceQuantity INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    IsExamineDetail INTEGER,
    Note TEXT,
    ReturnCashTotalAmount REAL,
    ReturnCardTotalAmount REAL,
    ReturnTransferTotalAmount REAL,
    ReturnDebitTotalAmount REAL,
    UnequalDispose INTEGER,
    CardQuantity INTEGER,
    VoucherQuantity INTEGER,
    DeviceID TEXT COLLATE NOCASE,
    PRIMARY KEY (ShiftRecordID)
);

CREATE TABLE ShiftRecordDetail (
    ShiftRecordDetailID TEXT COLLATE NOCASE NOT NULL,
    ShiftRecordID TEXT COLLATE NOCASE,
    Quantity INTEGER,
    DenominationID REAL,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (ShiftRecordDetailID)
);

CREATE TABLE ShippingBill (
    ShippingBillID TEXT COLLATE NOCASE NOT NULL,
    ShippingDate TEXT,
    ShippingName TEXT,
    SAInvoiceQuantity INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (ShippingBillID)
);

CREATE TABLE ShippingBillDetail (
    ShippingBillDetailID TEXT COLLATE NOCASE NOT NULL,
    ShippingBillID TEXT COLLATE NOCASE,
    RefID TEXT COLLATE NOCASE,
    SortOrder INTEGER,
    PRIMARY KEY (ShippingBillDetailID)
);

CREATE TABLE ShippingPartnerAccount (
    PartnerAccountID TEXT COLLATE NOCASE NOT NULL,
    VendorID TEXT COLLATE NOCASE,
    AccountName TEXT,
    BranchRegister TEXT,
    BranchIDs TEXT,
    Token TEXT,
    IsSameShippingAmount INTEGER,
    ShippingAmount REAL,
    SortOrder INTEGER,
    IsApplyAllBranch INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    IsConnected INTEGER,
    PRIMARY KEY (PartnerAccountID)
);

CREATE TABLE Stock (
    StockID TEXT COLLATE NOCASE NOT NULL,
    StockCode TEXT,
    StockName TEXT,
    BranchID TEXT COLLATE NOCASE,
    Address TEXT,
    StockType INTEGER,
    IsSystem INTEGER,
    Description TEXT,
    Inactive INTEGER,
    CreatedDate TEXT,
    CreatedBy TEXT,
    ModifiedDate TEXT,
    ModifiedBy TEXT,
    PRIMARY KEY (StockID)
);

CREATE TABLE SyncDownloadError (
    SyncDownloadErrorID TEXT COLLATE NOCASE NOT NULL,
    Description TEXT,
    Action INTEGER,
    TableName TEXT,
    ObjectID TEXT COLLATE NOCASE,
    ObjectValue TEXT,
    PRIMARY KEY (SyncDownloadErrorID)
);

CREATE TABLE SyncDownloadGroupLastSyncDate (
    SyncDownloadGroupID INTEGER NOT NULL,
    LastSyncDate TEXT,
    SyncBusinessType INTEGER,
    PRIMARY KEY (SyncDownloadGroupID)
);

-- The download groups a new device asks for at its first sync (SyncController.loadGroupIds reads this table
-- then; later syncs ask for the groups the server names). One group per table that
-- SyncRepositoryImpl.getTableEntry applies, in its order, less the device's own sync bookkeeping
-- (SyncUploadData, SyncUploadArchive, SyncDownloadError, SyncDownloadGroupLastSyncDate): group N brings the
-- table named beside it. No LastSyncDate yet: the first download of each group is a full one.
INSERT INTO SyncDownloadGroupLastSyncDate (SyncDownloadGroupID, SyncBusinessType) VALUES
    (1, 0), -- SAInvoice
    (2, 0), -- Vendor
    (3, 0), -- Customer
    (4, 0), -- Unit
    (5, 0), -- DBOption
    (6, 0), -- EInvoice
    (7, 0), -- CashDrawer
    (8, 0), -- CAPayment
    (9, 0), -- CAPaymentDetail
    (10, 0), -- ShippingBill
    (11, 0), -- ShippingBillDetail
    (12, 0), -- Promotion
    (13, 0), -- PromotionValueCondition
    (14, 0), -- PromotionQuantityCondition
    (15, 0), -- PromotionDetail
    (16, 0), -- PromotionBranchApply
    (17, 0), -- BADeposit
    (18, 0), -- BADepositDetail
    (19, 0), -- BAWithdraw
    (20, 0), -- BAWithdrawDetail
    (21, 0), -- CustomerCategory
    (22, 0), -- EcomMapping
    (23, 0), -- Employee
    (24, 0), -- EmployeeRole
    (25, 0), -- Notification
    (26, 0), -- PricePolicy
    (27, 0), -- PricePolicyBranchApply
    (28, 0), -- PricePolicyDetail
    (29, 0), -- PrintStampDetail
    (30, 0), -- PrintInvoiceOption
    (31, 0), -- TransferOrder
    (32, 0), -- TransferOrderDetail
    (33, 0), -- LotDetail
    (34, 0), -- SaleChannel
    (35, 0), -- SAOrder
    (36, 0), -- SAOrderDetail
    (37, 0), -- InventoryItemDetail
    (38, 0), -- InventoryItemCategory
    (39, 0), -- InventoryItem
    (40, 0), -- SerialDetail
    (41, 0), -- Serial
    (42, 0), -- Branch
    (43, 0), -- Lot
    (44, 0), -- InventoryItemClosing
    (45, 0), -- FileResource
    (46, 0), -- SAOrderCoupon
    (47, 0), -- SAInvoiceCoupon
    (48, 0), -- Stock
    (49, 0), -- PrintStamp
    (50, 0), -- ShippingPartnerAccount
    (51, 0), -- AspNetUsers
    (52, 0), -- RefType
    (53, 0), -- CAReceipt
    (54, 0), -- CAReceiptDetail
    (55, 0), -- SAInvoiceDetail
    (56, 0), -- SAInvoiceReceiptReference
    (57, 0), -- SAInvoicePayment
    (58, 0), -- SyncUploadConfig
    (59, 0), -- ForceSynchronizeTable
    (60, 0), -- Location
    (61, 0), -- Shift
    (62, 0), -- Role
    (63, 0), -- Card
    (64, 0), -- MemberLevel
    (65, 0), -- Voucher
    (66, 0), -- AutoID
    (67, 0), -- VendorCategory
    (68, 0), -- AccessTime
    (69, 0), -- CommonPickList
    (70, 0), -- ShiftRecord
    (71, 0), -- ShiftRecordDetail
    (72, 0) -- UnitConvert
;

CREATE TABLE SyncUploadArchive (
    SyncUploadDataID TEXT COLLATE NOCASE NOT NULL,
    RefNo TEXT,
    AggregateObjectID TEXT COLLATE NOCASE,
    AggregateObjectName TEXT,
    Data TEXT,
    CreatedDate TEXT,
    PRIMARY KEY (SyncUploadDataID)
);

CREATE TABLE SyncUploadConfig (
    Description TEXT,
    SyncUploadConfigID INTEGER NOT NULL,
    AggregateObjectName TEXT,
    ItemPerPackage INTEGER,
    PRIMARY KEY (SyncUploadConfigID)
);

CREATE TABLE SyncUploadData (
    CreatedDate TEXT,
    SyncUploadDataID TEXT COLLATE NOCASE NOT NULL,
    AggregateObjectID TEXT COLLATE NOCASE,
    AggregateObjectName TEXT,
    Data TEXT,
    PRIMARY KEY (SyncUploadDataID)
);

CREATE TABLE TransferOrder (
    BranchID TEXT COLLATE NOCASE,
    Reason TEXT,
    RefDate TEXT,
    RefID TEXT COLLATE NOCASE NOT NULL,
    RefNo TEXT,
    RefType INTEGER,
    ReferenceRefNo TEXT,
    Status INTEGER,
    ToBranchID TEXT COLLATE NOCASE,
    PRIMARY KEY (RefID)
);

CREATE TABLE TransferOrderDetail (
    InventoryItemID TEXT COLLATE NOCASE,
    InventoryItemName TEXT,
    Quantity INTEGER,
    RefDetailID TEXT COLLATE NOCASE NOT NULL,
    RefID TEXT COLLATE NOCASE,
    SKUCode TEXT,
    SortOrder INTEGER,
    StockID TEXT COLLATE NOCASE,
    UnitID TEXT COLLATE NOCASE,
    PRIMARY KEY (RefDetailID)
);

CREATE TABLE Unit (
    CreatedBy TEXT,
    CreatedDate TEXT,
    Description TEXT,
    Inactive INTEGER,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    UnitID TEXT COLLATE NOCASE NOT NULL,
    UnitName TEXT,
    PRIMARY KEY (UnitID)
);

CREATE TABLE UnitConvert (
    ConvertRate REAL,
    CostPrice REAL,
    CreatedBy TEXT,
    CreatedDate TEXT,
    Description TEXT,
    IsBaseUnit INTEGER,
    IsCostUnit INTEGER,
    IsSaleUnit INTEGER,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    SalePrice REAL,
    SortOrder INTEGER,
    UnitConvertID TEXT COLLATE NOCASE NOT NULL,
    InventoryItemID TEXT COLLATE NOCASE,
    UnitID TEXT COLLATE NOCASE,
    ConvertRateOperator TEXT,
    PRIMARY KEY (UnitConvertID)
);

CREATE TABLE Vendor (
    Address TEXT,
    BankAccount TEXT,
    BankBranchName TEXT,
    BankName TEXT,
    ContactAddress TEXT,
    ContactEmail TEXT,
    ContactName TEXT,
    ContactPrefix TEXT,
    ContactTel TEXT,
    ContactTitle TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    DueTime INTEGER,
    Email TEXT,
    Fax TEXT,
    IdentificationNumber TEXT,
    Inactive INTEGER,
    IsConnected INTEGER,
    IsSameShippingAmount INTEGER,
    IsSystem INTEGER,
    IssueBy TEXT,
    IssueDate TEXT,
    ListService TEXT,
    MaximizeDebtAmount REAL,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    OCMPartnerID TEXT COLLATE NOCASE,
    ShippingAmount REAL,
    TaxCode TEXT,
    Tel TEXT,
    Type INTEGER,
    VendorCategoryID TEXT COLLATE NOCASE,
    VendorCode TEXT,
    VendorID TEXT COLLATE NOCASE NOT NULL,
    VendorName TEXT,
    VendorType INTEGER,
    PRIMARY KEY (VendorID)
);

CREATE TABLE VendorCategory (
    CreatedBy TEXT,
    CreatedDate TEXT,
    Description TEXT,
    Grade INTEGER,
    Inactive INTEGER,
    IsLeaf INTEGER,
    MISACode TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    ParentID TEXT COLLATE NOCASE,
    VendorCategoryID TEXT COLLATE NOCASE NOT NULL,
    VendorCategoryCode TEXT,
    VendorCategoryName TEXT,
    PRIMARY KEY (VendorCategoryID)
);

CREATE TABLE Voucher (
    CreatedBy TEXT,
    CreatedDate TEXT,
    Description TEXT,
    ModifiedBy TEXT,
    ModifiedDate TEXT,
    PublisherName TEXT,
    SortOrder INTEGER,
    VoucherName TEXT,
    VoucherID TEXT COLLATE NOCASE NOT NULL,
    Price REAL,
    PRIMARY KEY (VoucherID)
);

CREATE INDEX IX_SAInvoice_RefNo ON SAInvoice (RefNo);
CREATE INDEX IX_SAInvoice_ShiftRecordID ON SAInvoice (ShiftRecordID);
CREATE INDEX IX_SAInvoiceDetail_RefID ON SAInvoiceDetail (RefID);
CREATE INDEX IX_SAInvoicePayment_RefID ON SAInvoicePayment (RefID);
CREATE INDEX IX_SAOrderDetail_OrderID ON SAOrderDetail (OrderID);
CREATE INDEX IX_InventoryItem_ParentID ON InventoryItem (ParentID);
CREATE INDEX IX_InventoryItem_Barcode ON InventoryItem (Barcode);
CREATE INDEX IX_UnitConvert_InventoryItemID ON UnitConvert (InventoryItemID);
CREATE INDEX IX_SerialDetail_SerialID ON SerialDetail (SerialID);
CREATE INDEX IX_LotDetail_InventoryItemID ON LotDetail (InventoryItemID);
CREATE INDEX IX_Customer_Tel ON Customer (Tel);
CREATE INDEX IX_PricePolicyDetail_PricePolicyID ON PricePolicyDetail (PricePolicyID);
CREATE INDEX IX_InventoryItemClosing_InventoryItemID ON InventoryItemClosing (InventoryItemID);
