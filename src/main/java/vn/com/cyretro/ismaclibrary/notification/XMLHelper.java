package vn.com.cyretro.ismaclibrary.notification;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import vn.com.cyretro.ismaclibrary.ISMAC;
import vn.com.cyretro.ismaclibrary.MISAISMACCommon;

/**
 * Stores notifications as attributes of Notification elements under one iSMACNotification root, in
 * a single file in the app's data folder. Every call re-parses and rewrites the whole file.
 */
public class XMLHelper {
    public XMLHelper(){}
	/**
	 * With '/' as the separator and package "p.q", this gives
	 * "/data/data/p.q/listnotificaiton.xml".
	 */
	final String FILE_PATH_NAME = "%sdata%sdata%s%s%slistnotificaiton.xml"; // Đường dẫn file.
	/**
	 * Hàm tạo file xml đối tượng Notifications
	 */
	private void createXMLFileNotificaiton(Context context){
		try {

			String fullPath = getfullPath(context);
			File file = new File(fullPath);
			// An existing file is left untouched; only a missing file is created, with an empty
			// root.
			if (!file.exists()) {
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder dBuilder;

				dBuilder = dbFactory.newDocumentBuilder();

				Document doc = dBuilder.newDocument();
				Element iSMACNotification = doc.createElement("iSMACNotification");
				doc.appendChild(iSMACNotification);
				
				// write the content into xml file
				TransformerFactory transformerFactory = TransformerFactory
						.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);
				StreamResult result = new StreamResult(new File(fullPath));
				transformer.transform(source, result);
			}

			Log.w("Created XML", "File saved");
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Trả về đường dẫn đầy đủ đến file xml thông báo.
	 * @param context
	 * @return
	 */
	private String getfullPath(Context context){
        return String.format(
                FILE_PATH_NAME, File.separator, File.separator,
                File.separator, context.getPackageName(),
                File.separator);
	}

	/**
	 * Hàm này dung se thêm record vào xml.
	 * 
	 * @param context
	 *            Context model.
	 * @param note
	 * @return Luôn trả về false.
	 */
	public boolean addNoteXMLFileNotificaiton(Context context,
			NotificationEntity note) {
		try {
			// Makes sure the file exists so the check and parse below can read it. Duplicates are
			// detected by ISMACID, not by the entity's NotificationID UUID. A note with an ISMACID
			// already stored is skipped, and the total stays unchanged.
			createXMLFileNotificaiton(context);
			// Kiểm tra xem có tôn tại hay chưa.
			if (!checkExistNote(context, String.valueOf(note.getISMACID()))) {
				// full path chứa file
				String fullPath = getfullPath(context);
				File file = new File(fullPath);

				DocumentBuilderFactory docFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder docBuilder;

				docBuilder = docFactory.newDocumentBuilder();
				Document doc = null;

				// Đọc file để thêm xml.
				doc = docBuilder.parse(file);

				// Đổ root element vào xml.
				Element rootElement = doc.getDocumentElement();

				// Tạo element Notification.
				Element note1 = doc.createElement("Notification");

				rootElement.appendChild(note1);

				// Gán ID note
				Attr idAttr = doc.createAttribute("NotificationID");
				// The stored NotificationID attribute holds ISMACID, and getAllNotifications reads
				// it back with Integer.parseInt.
				idAttr.setValue(String.valueOf(note.getISMACID()));
				note1.setAttributeNode(idAttr);
				// Tiêu đề notificaiton.
				Attr title = doc.createAttribute("Title");
				title.setValue(note.getTitle());
				note1.setAttributeNode(title);
				// Nội dung con notifiation.
				Attr subContent = doc.createAttribute("SubContent");
				subContent.setValue(note.getSubContent());
				note1.setAttributeNode(subContent);
				// Uri chi tiết.
				Attr detailUri = doc.createAttribute("DetailUri");
				detailUri.setValue(note.getDetailUri());
				note1.setAttributeNode(detailUri);
				// Nội dung chi tiết.
				Attr contentDetial = doc.createAttribute("ContentDetail");
				contentDetial.setValue(note.getContentDetail());
				note1.setAttributeNode(contentDetial);
				// Có đọc hay chưa đọc.
				Attr isRead = doc.createAttribute("IsRead");
				isRead.setValue(String.valueOf(note.isRead()));
				note1.setAttributeNode(isRead);
				// Có hiện lên dạng popup hay không.
				Attr isForceRead = doc.createAttribute("IsForceRead");
				isForceRead.setValue(String.valueOf(note.isForceRead()));
				note1.setAttributeNode(isForceRead);
				// Ngày khởi tạo.
				Attr createDate = doc.createAttribute("CreateDate");
				createDate.setValue(note.getCreatedDate());
				note1.setAttributeNode(createDate);

				// Save lại file.
				TransformerFactory transformerFactory = TransformerFactory
						.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(doc);
				StreamResult result = new StreamResult(new File(fullPath));
				// The file is written before the total is incremented, so a failed write leaves
				// the count unchanged and sends no broadcast.
				transformer.transform(source, result);

				// Thêm tổng số record thông báo trong file.
				// Lưu lại tổng số lượng thông báo.
				ISMAC.SetTotalNotification(context,
						ISMAC.GetTotalNotification(context)+1);
				MISAISMACCommon.raiseLocalBroadcast_CountNotifycation(context);

				Log.w("AddXMLdone", "Done");
			}
			return false;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Kiểm tra xem item có tồn tại trong xml không.
	 * 
	 * @param context
	 *            Context model.
	 * @param id
	 * @return - True trường hợp ID đã tồn tại. False trường hợp còn lại.
	 */
	public boolean checkExistNote(Context context, String id) {
		if (id != null) {
			try {
				String fullPath = getfullPath(context);
				File file = new File(fullPath);

				DocumentBuilderFactory docFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder docBuilder;

				docBuilder = docFactory.newDocumentBuilder();
				Document doc;

				// A missing file throws IOException here, which leads to returning false.
				doc = docBuilder.parse(file);
				// Đổ root element vào xml.
				Element rootElement = doc.getDocumentElement();

				NodeList childNodes = rootElement.getChildNodes();
				// Relies on every child of the root being a Notification element with a
				// NotificationID attribute. The default Transformer output has no indentation, so
				// no whitespace text nodes appear between elements.
				for (int i = 0; i < childNodes.getLength(); i++) {
					String notificationID = childNodes.item(i).getAttributes()
							.getNamedItem("NotificationID").getTextContent();
					// Case-insensitive comparison against the decimal ISMACID text.
					if (id.equalsIgnoreCase(notificationID)) {
						return true;
					}
				}

			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Tìm về toàn bộ notification.
	 * 
	 * @param context
	 *            Context model.
	 * @return danh sách NotificationEntity, rỗng nếu không có.
	 */
	public ArrayList<NotificationEntity> getAllNotifications(Context context) {
		ArrayList<NotificationEntity> listNotifications = new ArrayList<NotificationEntity>();

		try {
			String fullPath = getfullPath(context);
			File file = new File(fullPath);

			// A missing file gives an empty list, not an error.
			if (file.exists()) {
				DocumentBuilderFactory docFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder docBuilder;

				docBuilder = docFactory.newDocumentBuilder();
				Document doc;

				doc = docBuilder.parse(file);
				// Đổ root element vào xml.
				Element rootElement = doc.getDocumentElement();

				NodeList childNodes = rootElement.getChildNodes();

				for (int i = 0; i < childNodes.getLength(); i++) {
					Node node = childNodes.item(i);

					String notificationID = node.getAttributes()
							.getNamedItem("NotificationID").getTextContent();// Id.
					String title = node.getAttributes().getNamedItem("Title")
							.getTextContent();
					String subContent = node.getAttributes()
							.getNamedItem("SubContent").getTextContent();

					// ContentDetail and CreateDate may be absent and fall back to ""; the other
					// attributes are required.
					Node nodeContentDetial = node.getAttributes()
							.getNamedItem("ContentDetail");// Nội dung chi
															// tiết.
					String contentDetial = nodeContentDetial != null ? nodeContentDetial
							.getTextContent() : "";

					String detailUri = node.getAttributes()
							.getNamedItem("DetailUri").getTextContent();
					boolean isRead = Boolean.valueOf(node.getAttributes()
							.getNamedItem("IsRead").getTextContent());
					boolean isForceRead = Boolean.valueOf(node.getAttributes()
							.getNamedItem("IsForceRead").getTextContent());

					Node nodeCreateDate = node.getAttributes().getNamedItem(
							"CreateDate");// Ngày tạo.
					String createDate = nodeCreateDate != null ? nodeCreateDate.getTextContent() : "";
					
					// Tạo đối tượng.
					NotificationEntity notification = new NotificationEntity(
							Integer.parseInt(notificationID), title,
							subContent, contentDetial, detailUri, isRead,
							isForceRead,createDate);
					// Each loaded entity gets a fresh UUID, the current receive time and UNREAD
					// status from the constructor; Status is not read from the file.
					listNotifications.add(notification);

				}
			}

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return listNotifications;
	}

	/**
	 * Update thông tin nội dung chi tiết và trạng thác đã đọc. Quá trình update
	 * sẽ dựa vào ID truyền vào. Null là ko xét tới.
	 * 
	 * @param context
	 *            Context model
	 * @param id
	 *            ID cần update vào xml.
	 * @param isRead
	 *            Trạng thái đọc.
	 * @param subContent
	 *            Nội dung tóm tắt.
	 * @param contentDetail
	 *            Nội dung chi tiết.
	 * @return True nếu tìm thấy và cập nhật được thông báo.
	 */
	public boolean updateNoteXMLFileNotification(Context context, String id,
			boolean isRead, String subContent, String contentDetail) {
		boolean updated = false;
		try {
			// Makes sure the file exists so checkExistNote can parse it.
			createXMLFileNotificaiton(context);
		// A null or unknown id returns false without rewriting the file.
		if (checkExistNote(context, id)) {
			if (id != null) {
				
				// full path chứa file
				String fullPath = getfullPath(context);
				File file = new File(fullPath);

				DocumentBuilderFactory docFactory = DocumentBuilderFactory
						.newInstance();

				// Đọc file để thêm xml.
				DocumentBuilder builder = docFactory.newDocumentBuilder();
				Document xml = builder.parse(file);

				Element documentElement = xml.getDocumentElement();

				NodeList notifications = documentElement.getChildNodes();

				for (int index = 0; index < notifications.getLength(); index++) {
					Node node = notifications.item(index);

					String notificationID = node.getAttributes()
							.getNamedItem("NotificationID").getTextContent();
					// Only IsRead, SubContent and ContentDetail change; title, URI and dates stay
					// as they are. The matched node must carry all three attributes.
					if (id.equalsIgnoreCase(notificationID)) {
						// Edit read
						node.getAttributes().getNamedItem("IsRead")
								.setTextContent(String.valueOf(isRead));
						node.getAttributes().getNamedItem("SubContent")
								.setTextContent(subContent);
						node.getAttributes().getNamedItem("ContentDetail")
								.setTextContent(contentDetail);

						updated = true;
						break;
					}
				}

				// Save lại file.
				TransformerFactory transformerFactory = TransformerFactory
						.newInstance();
				// The file is rewritten whenever the id exists, and updated is true only when the
				// loop found a match.
				Transformer transformer = transformerFactory.newTransformer();
				DOMSource source = new DOMSource(xml);
				StreamResult result = new StreamResult(new File(fullPath));
				transformer.transform(source, result);
				Log.w("UpdateXMLdone", "Done");
				return updated;
			}
		}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return updated;
	}
}
