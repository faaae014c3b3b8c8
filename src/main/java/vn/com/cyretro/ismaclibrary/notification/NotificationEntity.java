package vn.com.cyretro.ismaclibrary.notification;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import vn.com.cyretro.ismaclibrary.ReadStatus;

/**
 * Plain holder for one notification. XMLHelper stores only ISMACID, Title, SubContent, DetailUri,
 * ContentDetail, IsRead, IsForceRead and CreatedDate; the other fields are not kept there.
 */
public class NotificationEntity {
	/* NotificationID : dạng uuid được tạo từ thiết bị đọc. */
	String NotificationID;
	/* ISMACID : Lấy từ ra từ thông tin ở notification của hệ thống. */
	int ISMACID;
	/* Tiêu đề notification */
	String Title;
	/*
	 * Nội dung tóm tắt của notification, hiển thị ở bên ngoài danh sách thông
	 * báo
	 */
	String SubContent;
	/* Nội dung chi tiết đầy đủ của notification */
	String ContentDetail;
	/*
	 * Link chi tiết của thông báo. Dùng đi request về lấy chi tiết thông báo
	 * theo link.
	 */
	String DetailUri;
	/*
	 * Thời gian đẩy lên của notification. Format yyyy-MM-dd HH:mm:ss. CÓ kiểu
	 * String để dễ convert với các hệ thống khác nhau.
	 */
	String PushDate;
	/*
	 * Thời gian nhận đầy đủ của notification. Format yyyy-MM-dd HH:mm:ss. Có
	 * kiểu String để dễ convert với các hệ thống khác nhau.
	 */
	String ReceiveDate;
	/*
	 * Trạng thái đọc của notification theo từng client. Mặc định là UNREAD.
	 */
	int Status;
	/* Đánh dấu có hay không đánh đã đọc. */
	boolean IsRead;
	/*
	 * Có đánh dấu có force đọc hay ko để hiện thông tin chi tiết lên. Trường
	 * hợp này sẽ hiện luôn nội dung chi tiết theo dạng popup.
	 */
	boolean IsForceRead;
	/* Loại thông báo. */
	int NotificationType;
	/*
	 * ObjectID : ID của object đính kèm (hóa đơn, chứng từ ..).
	 */
	String ObjectID;
	/* Thời gian sửa đổi. */
	String ModifiedDate;
	/*
	 * Trường này là nơi để chứa các đường link thông tin quảng cáo đính kèm có
	 * thể null
	 */
	String ThumbnailsImage;
	/* Người sửa đổi. */
	String ModifiedBy;
	/* Thời gian tạo. */
	String CreatedDate;
	/* Người tạo push notification */
	String CreatedBy;

	/*
	 * @param ismacId : ID của tin nhắn trên hệ thống ISMAC
	 * 
	 * @param title : Tiêu đề thông báo.
	 * 
	 * @param subContent : Nội dung tóm tắt thông báo.
	 * 
	 * @param detailUri : Uri đính kèm thông báo hoặc url tải chi tiết nội dung
	 * thông báo.
	 * 
	 * @param isRead : Trạng thái đã đọc hay chưa của thông báo.
	 * 
	 * @param isForceRead : Trạng thái bắt buộc phải đọc hay không đọc.
	 * 
	 * @param createdDate : Thời gian tạo thông báo trên hệ thống ISMAC.
	 */
	public NotificationEntity(int ismacId, String title, String subContent,
			String contentDetail, String detailUri, boolean isRead,
			boolean isForceRead, String createdDate) {
		// Every call creates a new random NotificationID and stamps ReceiveDate with the current
		// local time. Entities rebuilt from storage therefore get a different id and a load-time
		// receive date on each load, and they are not equal to earlier copies. Locale.US keeps
		// ASCII digits in the yyyy-MM-dd HH:mm:ss text whatever the user's language. Status starts
		// as UNREAD even when isRead is true, because the two are kept separately.
		this.ISMACID = ismacId;
		this.Title = title;
		this.SubContent = subContent;
		this.ContentDetail = contentDetail;
		this.DetailUri = detailUri;
		this.IsRead = isRead;
		this.IsForceRead = isForceRead;
		this.CreatedDate = createdDate;
		// ID khi tạo
		NotificationID = UUID.randomUUID().toString(); // creates an id.
		// Thời gian nhận đầy đủ của notification
		this.ReceiveDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US).format(Calendar.getInstance().getTime());
		// Trạng thái chưa đọc.
		Status = ReadStatus.UNREAD.getValue();

	}

	/**
	 * Used when fields are filled through setters; the id, receive time and status are still
	 * initialised here.
	 */
	public NotificationEntity() {
		// ID khi tạo
		NotificationID = UUID.randomUUID().toString(); // creates an id.
		// Thời gian nhận đầy đủ của notification
		this.ReceiveDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.US).format(Calendar.getInstance().getTime());
		// Trạng thái chưa đọc.
		Status = ReadStatus.UNREAD.getValue();
	}

	// Two entities are equal when their NotificationID is equal.
	@Override
	public boolean equals(Object object) {
		// Identity depends only on NotificationID; ISMACID and content are ignored. NotificationID
		// must not be null on this side.
		if (this == object)
			return true;
		if (!(object instanceof NotificationEntity))
			return false;
		NotificationEntity p = (NotificationEntity) object;
		return this.NotificationID.equals(p.NotificationID);
	}

	@Override
	public int hashCode() {
		return NotificationID == null ? 0 : NotificationID.hashCode();
	}

	public String getNotificationID() {
		return NotificationID;
	}

	/**
	 * Replacing the id changes which entities this one equals.
	 */
	public void setNotificationID(String notificationID) {
		NotificationID = notificationID;
	}

	public int getISMACID() {
		return ISMACID;
	}

	public void setISMACID(int iSMACID) {
		ISMACID = iSMACID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSubContent() {
		return SubContent;
	}

	public void setSubContent(String subContent) {
		SubContent = subContent;
	}

	public String getContentDetail() {
		return ContentDetail;
	}

	public void setContentDetail(String contentDetail) {
		ContentDetail = contentDetail;
	}

	public String getDetailUri() {
		return DetailUri;
	}

	public void setDetailUri(String detailUri) {
		DetailUri = detailUri;
	}

	public String getPushDate() {
		return PushDate;
	}

	public void setPushDate(String pushDate) {
		PushDate = pushDate;
	}

	public String getReceiveDate() {
		return ReceiveDate;
	}

	public void setReceiveDate(String receiveDate) {
		ReceiveDate = receiveDate;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public boolean isRead() {
		return IsRead;
	}

	public void setRead(boolean isRead) {
		IsRead = isRead;
	}

	public boolean isForceRead() {
		return IsForceRead;
	}

	public void setForceRead(boolean isForceRead) {
		IsForceRead = isForceRead;
	}

	public int getNotificationType() {
		return NotificationType;
	}

	public void setNotificationType(int notificationType) {
		NotificationType = notificationType;
	}

	public String getObjectID() {
		return ObjectID;
	}

	public void setObjectID(String objectID) {
		ObjectID = objectID;
	}

	public String getModifiedDate() {
		return ModifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		ModifiedDate = modifiedDate;
	}

	public String getThumbnailsImage() {
		return ThumbnailsImage;
	}

	public void setThumbnailsImage(String thumbnailsImage) {
		ThumbnailsImage = thumbnailsImage;
	}

	public String getModifiedBy() {
		return ModifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		ModifiedBy = modifiedBy;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}
	
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}
}
